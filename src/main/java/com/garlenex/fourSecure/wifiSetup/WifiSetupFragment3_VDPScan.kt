/*
 * Joins the phone to a VDP device's open access point, waits until that link works, then asks the
 * device over HTTP for nearby Wi-Fi networks and passes the list to
 * WifiSetupFragment4_ScannedListShown. onResume chooses the path. If an auto-scanned AP was set,
 * it rewrites the phone's saved network for that SSID and polls once a second until the phone is
 * on it. Otherwise, if operations are enabled, it sends the survey request at once. Failed replies
 * are retried after a delay on a main-thread handler, and a dialog then offers Retry or a move to
 * WifiSetupFragment2_LeaveAppDescription. onPause cancels the tagged requests, the pending retries
 * and the timers.
 */
package com.garlenex.fourSecure.wifiSetup

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.Command
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.VDPCommands
import com.garlenex.fourSecure.command.VolleyClient
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.DevicesCenter

import java.util.Timer
import java.util.TimerTask

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Configures wifi for a VDP device through its soft-AP.
 * Once the handset is connected to the VDP it executes 'Command.makeCommandRequest(ACTION_WLSITESURVEYLIST)' to retrieve all the nearby wifi APs.
 */
class WifiSetupFragment3_VDPScan : CommandFragment() {
    /**
     * Delay in milliseconds between a failed survey request and its retry.
     */
    private val GET_WIFI_SCANNED_RESULT_DELAY_TIME = 5000L
    /**
     * With mRetryCount starting at 0, failures at counts 0 and 1 schedule retries and the third
     * failure shows the dialog. That makes at most three requests per round.
     */
    private val GET_WIFI_SCANNED_RESULT_RETRY_LIMIT = 2
    /**
     * Passed to Volley as the maximum number of retries, so each request may be sent twice. With a
     * backoff multiplier of 1.0, the timeout grows by its own value, from 15 s on the first try to
     * 30 s on the second.
     */
    private val HTTP_POST_RETRY_TIMES = 1

    /**
     * When set, onResume first joins the phone to this AP before asking for the scan. Its ssid is
     * dereferenced with !!, so it must be non-null.
     */
    private var mAutoScannedWifiAP: WifiAP? = null
    private var mDescription = ""
    /**
     * Only consulted when no auto-scanned AP is set.
     */
    private var mDoOperation = true
    /**
     * Counts retries in the current round. It goes back to 0 only when the limit is reached, not
     * on success.
     */
    private var mRetryCount = 0
    private var mVolleyClient: VolleyClient? = null
    /**
     * Bound to the main looper, so delayed retries run on the UI thread. onPause removes all of
     * its callbacks.
     */
    private val mRetryHandler = Handler(Looper.getMainLooper())

    // waiting cursor
    private var mWaitingCursor : ImageView? = null

    // Number of one-second checks for the phone to join the VDP AP before giving up.
    private val PHONE_CONNECTION_AVAIBLE_WAIT_TIMES = 20
    /**
     * Countdown decremented on each timer tick and reset to the full count each time
     * connectPhoneWifiToVDP_AP starts.
     */
    private var mPhoneReconnectionWaitTimes = PHONE_CONNECTION_AVAIBLE_WAIT_TIMES
    private var mWaitForPhoneReconnectionTimer: Timer? = null
    private var mWaitForPhoneWifiFunctionalTimer: Timer? = null

    fun setDoOperation(doOperation: Boolean) {
        mDoOperation = doOperation
    }

    fun setmAutoScannedWifiAP(ap : WifiAP){
        mAutoScannedWifiAP = ap
    }

    fun setDescription(s: String) {
        mDescription = s
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Every request this fragment sends goes through this client. Each gets a 15 s timeout,
        // one Volley retry, no caching and the fragment's tag, so onPause can cancel them all
        // together.
        mVolleyClient = object : VolleyClient(context) {
            override fun <T> addToRequestQueue(req: Request<T>) {
                req.retryPolicy = DefaultRetryPolicy(15000, HTTP_POST_RETRY_TIMES, 1.0f)
                req.setShouldCache(false)
                req.setTag(mTagString)
                requestQueue.add(req)
            }
        }

        val v = inflater.inflate(R.layout.fragment_wifi_setup3, container, false)

        mWaitingCursor = v.findViewById(R.id.app_image_view)

        val descriptionTV = v.findViewById<View>(R.id.description) as TextView
        // The layout's own text stays unless a non-empty description was set before the view was
        // created.
        if (mDescription != "")
            descriptionTV.text = mDescription

        return v
    }

    /**
     * Runs on every resume, so returning to this fragment restarts the join or the survey from the
     * beginning.
     */
    override fun onResume() {
        super.onResume()
        UIHelper.startAnimation(mWaitingCursor)
        DevicesCenter.getInstace().invalidateIPCams()
        if (mAutoScannedWifiAP != null)
            connectPhoneWifiToVDP_AP()
        else if(mDoOperation)
            doGetWifiScannedResult()
    }

    override fun onPause() {
        super.onPause()
        // mVolleyClient is created in onCreateView, which always runs before onPause. Cancelling
        // requests, timers and pending retries here stops callbacks from reaching a paused fragment.
        mVolleyClient!!.cancelAllRequests(mTagString)
        mRetryHandler.removeCallbacksAndMessages(null)

        mWaitForPhoneReconnectionTimer?.cancel()
        mWaitForPhoneReconnectionTimer = null
        mWaitForPhoneWifiFunctionalTimer?.cancel()
        mWaitForPhoneWifiFunctionalTimer = null
    }

    /**
     * Rewrites the phone's network config for the AP, then polls on a Timer thread every 1000 ms,
     * starting immediately. The first tick brings the count from 20 to 19, so the twentieth tick,
     * about 19 s in, reaches 0 and shows the dialog.
     */
    private fun connectPhoneWifiToVDP_AP(){
        if (mAutoScannedWifiAP != null) {
            mPhoneReconnectionWaitTimes = PHONE_CONNECTION_AVAIBLE_WAIT_TIMES
            val filter = IntentFilter()
            filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)

            setVDPAp(mAutoScannedWifiAP!!.ssid!!)

            // Cancelling any earlier timer keeps a Retry from the dialog from running two pollers
            // at once.
            mWaitForPhoneReconnectionTimer?.cancel()
            mWaitForPhoneReconnectionTimer = null
            mWaitForPhoneReconnectionTimer = Timer()
            mWaitForPhoneReconnectionTimer!!.schedule(object : TimerTask(){
                override fun run() {
                    // Runs on the Timer's background thread, not the UI thread. That is why the
                    // dialog below is posted with runOnUiThread.
                    mPhoneReconnectionWaitTimes--
                    val wifiManager = requireActivity().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                    val wifiInfo = wifiManager.connectionInfo
                    LogUtils.d("climax.4secure", "[WifiSetupFragment3_VDPScan][mWaitForPhoneReconnectionTimer] check WifiInfo, ssid = " + wifiInfo.ssid)
                    // WifiInfo reports the SSID wrapped in double quotes. Stripping them lets it
                    // compare with the AP's plain ssid.
                    val currentSSID = wifiInfo.ssid.replace("\"","")
                    // Succeeds only when all three hold: the phone is on the AP's SSID, Wi-Fi is
                    // enabled, and an active network reports connected.
                    if (currentSSID == mAutoScannedWifiAP!!.ssid && wifiManager.wifiState == WifiManager.WIFI_STATE_ENABLED &&
                        isNetworkAvailable()) {
                        /*
                         * All the conditions are met, so we stop the timer
                         * and request the scanned wifi list.
                         */
                        mWaitForPhoneReconnectionTimer?.cancel()
                        mWaitForPhoneReconnectionTimer = null
                        LogUtils.d("climax.4secure", "[WifiSetupFragment3_VDPScan][connectPhoneWifiToVDP_AP] wait for 15 secs " +
                            "to actually  new wifi connection functional " + wifiInfo.ssid)
                        doGetWifiScannedResult()
                    } else if (mPhoneReconnectionWaitTimes <= 0){
                        mWaitForPhoneReconnectionTimer?.cancel()
                        mWaitForPhoneReconnectionTimer = null
                        // Skips the dialog when the fragment is no longer attached to an activity.
                        if (activity != null)
                            requireActivity().runOnUiThread {
                                DialogUtils.showCommonDialog(
                                    context, null, getString(R.string.v2_retry),
                                    getString(R.string.v2_cancel), getString(R.string.v2_wifi_wizard_device_connect_to_wifi_error),
                                    {
                                        // Retry runs the whole join again with a fresh countdown.
                                        connectPhoneWifiToVDP_AP()
                                    },
                                    {
                                        // Cancel leaves this step by replacing the fragment with
                                        // the leave-app description screen.
                                        requireActivity().supportFragmentManager
                                            .beginTransaction()
                                            .setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right)
                                            .replace(
                                                R.id.fragment_container,
                                                WifiSetupFragment2_LeaveAppDescription.newInstance(),
                                                WifiSetupActivity.TAG_WIFI_SETUP_FRAGMENT_2_LEAVE_APP_DESCRIPTION
                                            )
                                            .commit()
                                    }
                                )
                            }
                    }
                }
            }, 0, 1000)
        }
    }

    /**
     * Uses the application context, so it does not depend on the fragment being attached. Returns
     * false when there is no active network.
     */
    private fun isNetworkAvailable(): Boolean {
        val connectivityManager = MyApplication.getInstance()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    /**
     * Replaces any saved config for the SSID with a new open network (KeyMgmt.NONE) at priority
     * 100, then switches the phone to it.
     */
    private fun setVDPAp(ssid: String) {
        val wifiManager =
            requireActivity().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

        // Saved configurations store the SSID in quotes, so the search compares against the quoted
        // form. An entry with a null SSID never matches.
        val wifiConfig = wifiManager.configuredNetworks.find {
            // Check if this configuration matches our target SSID
            it.SSID?.let {cfgSsid ->
                cfgSsid == "\"$ssid\""
            } ?: false
        }

        // Removes the old entry for this SSID first, so the added config below is the one the
        // phone uses.
        wifiConfig?.apply {
            wifiManager.disableNetwork(this.networkId)
            wifiManager.disconnect()
            wifiManager.removeNetwork(this.networkId)
            wifiManager.saveConfiguration()
        }

        val wifiConfiguration = WifiConfiguration()
        wifiConfiguration.SSID = "\"$ssid\""
        wifiConfiguration.status = WifiConfiguration.Status.DISABLED
        wifiConfiguration.priority = 100
        wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
        wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.WPA)
        wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.RSN)
        wifiConfiguration.allowedAuthAlgorithms.clear()
        wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
        wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
        wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
        wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104)
        wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
        wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
        wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
        wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.WPA)
        wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.RSN)
        wifiConfiguration.allowedAuthAlgorithms.clear()
        wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
        wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
        wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
        wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104)
        wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
        wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
        // addNetwork returns -1 on failure. In that case no connect is attempted, and the polling
        // timer eventually times out into the dialog.
        val i = wifiManager.addNetwork(wifiConfiguration)
        wifiManager.saveConfiguration()
        if (i != -1) {
            wifiManager.disconnect()
            // Passing true to enableNetwork disables the other saved networks, so the phone moves
            // to this AP.
            wifiManager.enableNetwork(i, true)
            wifiManager.reconnect()
        }
    }

    /**
     * Sends ACTION_WLSITESURVEYLIST with empty JSON args. It moves on to the list screen only when
     * the reply carries a result of 1 and an "aps" array; every other outcome goes through
     * retryGetWifiScannedResult.
     */
    private fun doGetWifiScannedResult() {
        val args = JSONObject()
        val responseListener =
            Response.Listener<JSONObject> { response ->
                LogUtils.d("climax.4secure", "Command response: $response")
                var apListArray: JSONArray? = null
                try {
                    // A result of 1 means success. Any other value schedules a retry. A response
                    // with no "result" key, or success without "aps", also schedules a retry.
                    if (response.getInt("result") == 1) {
                        try {
                            apListArray = response.getJSONArray("aps")
                        } catch (e: JSONException) {
                            Helper.logExecptionStackTrace(e)
                            retryGetWifiScannedResult()
                        }

                    } else {    // result not pass
                        retryGetWifiScannedResult()
                    }
                } catch (e: JSONException) {
                    Helper.logExecptionStackTrace(e)
                    retryGetWifiScannedResult()
                }

                // Stays null on every failure path above, so navigation happens only for a parsed
                // list.
                if (apListArray != null) {
                    val nextFragment = WifiSetupFragment4_ScannedListShown.newInstance()
                    // The next fragment receives the JSONArray exactly as the device sent it.
                    nextFragment.setsWifiList(apListArray)
                    requireActivity().supportFragmentManager.beginTransaction()
                    .setCustomAnimations(
                        R.anim.enter_from_right, R.anim.exit_to_left)
                    .replace(
                        R.id.fragment_container,
                        nextFragment,
                        WifiSetupActivity.TAG_WIFI_SETUP_FRAGMENT_4_SCANNED_LIST_SHOWN
                    )
                    .commit()
                }

                // Runs for every response, including ones that just scheduled a retry. Error
                // responses do not reach this line.
                UIHelper.stopAnimation(mWaitingCursor)
            }

        // Any Volley error, after Volley's own retry, takes the same delayed-retry path as a bad
        // result.
        val errorListener = Response.ErrorListener {
            retryGetWifiScannedResult()
        }

        val req = Command.makeCommandRequest(
            VDPCommands.VDP_COMMAND_PREFIX,
            VDPCommands.ACTION_WLSITESURVEYLIST,
            null,
            args,
            responseListener,
            errorListener
        )
        // mVolleyClient is created in onCreateView, so this must run after the view exists.
        mVolleyClient!!.addToRequestQueue(req)
    }

    private fun retryGetWifiScannedResult() {
        // Retry after a delay until the limit is reached, then show the failure dialog.
        if (mRetryCount < GET_WIFI_SCANNED_RESULT_RETRY_LIMIT) {
            mRetryHandler.postDelayed({
                // The count rises when the delayed retry actually runs, not when it is scheduled.
                mRetryCount++
                doGetWifiScannedResult()
                LogUtils.d("climax.4secure", "[WifiSetupFragment3_VDPScan] Retry counts = $mRetryCount")
            }, GET_WIFI_SCANNED_RESULT_DELAY_TIME)
        } else {
            // Resetting here lets a Retry from the dialog start a new round of up to three
            // requests.
            mRetryCount = 0
            failToGetWifiScannedResult()
        }
    }

    /**
     * Called from the Volley listeners on the main thread. Retry sends the survey again without
     * rejoining the AP, while Cancel replaces this fragment with the leave-app description screen.
     */
    private fun failToGetWifiScannedResult() {
        DialogUtils.showCommonDialog(
            context, null, getString(R.string.v2_retry),
            getString(R.string.v2_cancel), getString(R.string.v2_wifi_wizard_device_connect_to_wifi_error),
            {
                doGetWifiScannedResult()
            },
            {
                requireActivity().supportFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right)
                    .replace(
                        R.id.fragment_container,
                        WifiSetupFragment2_LeaveAppDescription.newInstance(),
                        WifiSetupActivity.TAG_WIFI_SETUP_FRAGMENT_2_LEAVE_APP_DESCRIPTION
                    )
                    .commit()
            }
        )
    }

    companion object {

        /**
         * Returns a fragment with no AP, operations enabled and no description. Any setters must
         * be called before it resumes.
         */
        fun newInstance(): WifiSetupFragment3_VDPScan {
            return WifiSetupFragment3_VDPScan()
        }
    }
}
