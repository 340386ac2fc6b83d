/*
 * Repeatedly runs Wi-Fi scans and looks for access points whose SSID starts with one of a fixed
 * set of prefixes, handing any matches to the list step and otherwise offering a retry or manual
 * setup. onResume calls autoScan, which resets the countdown, sets mainWifi, registers the
 * receiver built in onCreateView and starts a Timer that calls startScan right away and then every
 * 30 seconds. Each results broadcast runs the receiver, which counts down mScannedTimes, filters
 * the results and either navigates or, at zero, stops the timer and shows a dialog. onPause
 * cancels the timer and unregisters the receiver, so scanning runs only while the fragment is
 * resumed.
 */
package com.garlenex.fourSecure.wifiSetup

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.registerReceiverCompat
import java.util.Timer
import java.util.TimerTask

class WifiSetupFragment2_5_AutoScanIPCamAP : CommandFragment() {
    companion object {
        fun newInstance() = WifiSetupFragment2_5_AutoScanIPCamAP()
    }

    private var mWaitingCursor: ImageView? = null
    private var mainWifi: WifiManager? = null
    private var mReceiver: BroadcastReceiver? = null
    /**
     * Every SCAN_RESULTS_AVAILABLE broadcast counts toward this limit, whatever started the scan;
     * with only this timer's scans at 0, 30, 60, 90 and 120 seconds, the fifth result ends the
     * countdown.
     */
    private val AUTO_SCAM_TIMES = 5
    /**
     * Reset to AUTO_SCAM_TIMES by each autoScan call, so Refresh and every resume start a full
     * countdown.
     */
    private var mScannedTimes = AUTO_SCAM_TIMES
    private var mScanTimer: Timer? = null
    /**
     * Replaced by the WifiManager's list on each broadcast.
     */
    private var mScannedResults: MutableList<ScanResult>? = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_wifi_setup3, container, false)
        mWaitingCursor = view.findViewById(R.id.app_image_view)

        // Only built here; it is registered in autoScan, which must run first so that mainWifi is
        // set before onReceive uses it.
        mReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                mScannedResults = mainWifi!!.scanResults
                // Decremented before filtering, so a scan that finds a match on the last count
                // still navigates instead of showing the dialog.
                mScannedTimes--

                val scannedIPCamAPs = ArrayList<ScanResult>()
                LogUtils.d(
                    "climax.4secure",
                    "[WifiSetupFragment2_5_AutoScanIPCamAP] [autoScan] scan times remains: $mScannedTimes"
                )
                if (mScannedResults != null) {
                    for (scanResult in mScannedResults!!) {
                        LogUtils.d(
                            "climax.4secure",
                            "[WifiSetupFragment2_5_AutoScanIPCamAP] [autoScan] found: ${scanResult.SSID}"
                        )
                        // Case-sensitive prefix match: "VDP_1234" is kept, "vdp_1234" and
                        // "MyVDP_1" are not.
                        if (scanResult.SSID.startsWith("VDP_") || scanResult.SSID.startsWith("1818_") || scanResult.SSID.startsWith(
                                "1818EX_"
                            ) || scanResult.SSID.startsWith("Z1_") || scanResult.SSID.startsWith("Gateway_") || scanResult.SSID.startsWith(
                                "FP_"
                            )
                        ) {
                            scannedIPCamAPs.add(scanResult)
                        }
                    }

                    // Returning here leaves the timer and receiver active until onPause runs, when
                    // the replace transaction removes this fragment.
                    if (scannedIPCamAPs.size > 0) {
                        val listShownFragment = WifiSetupFragment2_6_AutoScannedIPCamAPListShown.newInstance()
                        listShownFragment.setsScanResultList(scannedIPCamAPs)
                        requireActivity().supportFragmentManager.beginTransaction().setCustomAnimations(
                            R.anim.enter_from_right,
                            R.anim.exit_to_left
                        ).replace(
                            R.id.fragment_container,
                            listShownFragment,
                            WifiSetupActivity.TAG_WIFI_SETUP_FRAGMENT_2_6_AUTO_SCAN_IP_CAM_AP_LIST_SHOWN
                        ).commit()

                        return
                    }
                }

                // Uses <= 0 because broadcasts can keep arriving after the count reaches zero,
                // pushing it negative.
                if (mScannedTimes <= 0) {
                    if (mScanTimer != null) {
                        mScanTimer!!.cancel()
                        mScanTimer = null
                    }

                    if (activity != null) {
                        // The dialog is shown only while mDialogs is empty.
                        if (mDialogs.isEmpty()) {
                            requireActivity().runOnUiThread{
                                val errorMessage = getString(R.string.v2_wifi_wizard_auto_scan_error)
                                DialogUtils.showCommonDialog(requireContext(), null, getString(R.string.v2_refresh), getString(
                                    R.string.v2_wifi_wizard_manually_connect
                                ),
                                    errorMessage,
                                    {
                                        // Refresh calls autoScan, which resets the count,
                                        // registers the receiver again and starts a new timer.
                                        autoScan()
                                    },
                                    {
                                        // Manual connect returns to the leave-app description
                                        // step, using the reverse slide animation.
                                        requireActivity().supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right)
                                            .replace(
                                                R.id.fragment_container,
                                                WifiSetupFragment2_LeaveAppDescription.newInstance(),
                                                WifiSetupActivity.TAG_WIFI_SETUP_FRAGMENT_2_LEAVE_APP_DESCRIPTION
                                            ).commit()
                                    })
                            }
                        }
                    }
                }
            }
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // Animation and scanning restart on every resume, so returning to this screen begins a
        // fresh countdown.
        UIHelper.startAnimation(mWaitingCursor)

        autoScan()
    }

    override fun onPause() {
        super.onPause()

        if (mScanTimer != null) {
            mScanTimer!!.cancel()
            mScanTimer = null
        }

        // Pairs with the registration in autoScan.
        requireActivity().unregisterReceiver(mReceiver)
    }

    private fun autoScan() {
        mScannedTimes = AUTO_SCAM_TIMES
        mainWifi =
            requireActivity().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // Scanning needs Wi-Fi on, so it is switched on before the first startScan.
        if (mainWifi!!.isWifiEnabled == false) {
            // If WiFi disabled then enable it
            mainWifi!!.isWifiEnabled = true
        }

        // mReceiver is null only if onCreateView has not run.
        if (mReceiver != null) {
            registerReceiverCompat(requireActivity(), mReceiver!!, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        }

        // Cancels any previous timer so Refresh does not leave two timers scanning.
        if (mScanTimer != null) {
            mScanTimer!!.cancel()
            mScanTimer = null
        }

        // TimerTask runs on the Timer's own background thread; delay 0, then a 30000 ms (30 s)
        // period.
        mScanTimer = Timer()
        mScanTimer!!.schedule(object : TimerTask() {
            override fun run() {
                mainWifi!!.startScan()
            }
        }, 0, 30000)
    }
}
