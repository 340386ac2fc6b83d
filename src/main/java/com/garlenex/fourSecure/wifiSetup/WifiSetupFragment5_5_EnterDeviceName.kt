/*
 * Runs the device-naming step of the Wi-Fi setup in one of two modes, picked by the fragment's
 * tag. In the default mode, Next posts a learn request over Volley; on result 1 a VDP reset
 * follows, and its listeners hide the waiting overlay and move on. In VDP5 mode, Next posts a new
 * key and then drives a BLE exchange through the bound BackgroundService. WRITE_DATA_SUCCESS
 * broadcasts pop mBleCharacteristicList and request a read, and ACTION_DATA_AVAILABLE broadcasts
 * write the next queued value and record the reported host. A timer then polls until that host
 * contains the panel MAC, or until a timeout shows an error.
 */
package com.garlenex.fourSecure.wifiSetup

import android.app.Activity
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.FragmentTransaction

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.camTab.p2pSession.P2PSession
import com.garlenex.fourSecure.command.ApiCommandSender
import com.garlenex.fourSecure.command.Command
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.VDPCommands
import com.garlenex.fourSecure.command.VolleyClient
import com.garlenex.fourSecure.helpers.AppType
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.registerReceiverCompat
import com.garlenex.fourSecure.services.bluetooth.BackgroundService

import java.nio.charset.StandardCharsets
import java.util.Timer
import java.util.TimerTask

import org.json.JSONException
import org.json.JSONObject

/**
 * Some lateinit fields are set in only one mode: mVolleyClient and mWaitingCursorFragment in the
 * default mode, and mLoadingDialog in VDP5 mode. mCheckCommandTimer is set only after the key post
 * succeeds. Code that touches them runs only on that mode's path or behind an isInitialized check.
 */
class WifiSetupFragment5_5_EnterDeviceName : CommandFragment() {
    /**
     * Null until mServiceConnection connects, and null again after a disconnect or unbind; calls
     * go through ?., so BLE reads and writes made while it is null are skipped.
     */
    private var backgroundService: BackgroundService? = null
    private lateinit var mNextButton: Button
    /**
     * VDP5 mode only, read from the "vdp5_device_id" argument.
     */
    private var mVDP5DeviceId: String? = null
    /**
     * BLE address from the "vdp5_address" argument; every BLE call asserts it non-null with !!.
     */
    private var mBleAddress: String? = null
    /**
     * Random session key with its dashes removed; it is posted to the server first and then
     * written to the device.
     */
    private var mBleKey: String? = null
    /**
     * Queue of values still to write over BLE, in the order panel MAC, device name, key, "1234".
     * Its size tells the receiver which write comes next, and one entry is removed per
     * WRITE_DATA_SUCCESS.
     */
    private var mBleCharacteristicList: ArrayList<String> = arrayListOf()
    /**
     * Last host parsed from a device notification; the timer treats the setup as done once it
     * contains the panel MAC.
     */
    private var mHost: String = ""
    private var mServiceBind = false
    private lateinit var mLoadingDialog: ProgressDialog
    /**
     * Main-thread handler used to delay the BLE disconnect after advertising is stopped.
     */
    private val mHandler: Handler = Handler(Looper.getMainLooper())
    private lateinit var mApiCommandSender: ApiCommandSender

    /**
     * Lazy because requireContext() throws before the fragment is attached.
     */
    private val backgroundServiceIntent by lazy {
        Intent(requireContext(), BackgroundService::class.java)
    }

    /**
     * Bound in onCreateView and unbound in onDestroyView, in VDP5 mode only.
     */
    private val mServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, service: IBinder) {
            mServiceBind = true
            backgroundService = (service as BackgroundService.LocalBinder).getService()
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            backgroundService = null
            mServiceBind = false
        }
    }

    companion object {
        /**
         * Delay in ms between the stop-advertising write and the disconnect.
         */
        const val DISCONNECT_BLE_TIME = 1000
        /**
         * Delay in ms before the first host check; CHECK_SEND_COMMAND_PERIOD is both the check
         * period and the amount added to mTimerTotalCount per tick.
         */
        const val TIMER_START_CHECK_TIME = 3000
        const val CHECK_SEND_COMMAND_PERIOD = 1000

        fun newInstance(): WifiSetupFragment5_5_EnterDeviceName {
            return WifiSetupFragment5_5_EnterDeviceName()
        }
    }

    private lateinit var mVolleyClient: VolleyClient
    /**
     * Reused scan screen, added as a hidden overlay in the same container; show and hide toggle it
     * while the learn and reset requests run.
     */
    private lateinit var mWaitingCursorFragment: WifiSetupFragment3_VDPScan
    /**
     * Created in the key post's success callback and used by startCheckWifiTimer, so that callback
     * must run first; it is cancelled in onDestroyView and when a later post replaces it.
     */
    private lateinit var mCheckCommandTimer: Timer
    /**
     * Milliseconds of polling so far, counted in CHECK_SEND_COMMAND_PERIOD steps.
     */
    private var mTimerTotalCount: Int = 0
    private lateinit var mDeviceNameEditText: EditText

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // The tag given when the fragment was added selects the mode; every later mode check
        // compares against the same tag string.
        val isVDP5SetupMode = tag == "wifi_setup_fragment3_vdp5_wifi_setup"
        if (!isVDP5SetupMode) {
            mVolleyClient = object : VolleyClient(context) {
                override fun <T> addToRequestQueue(req: Request<T>) {
                    // 15 s timeout and 3 retries, with backoff multiplier 1.0 so each retry keeps
                    // the 15 s timeout; tagging each request with mTagString lets onPause cancel
                    // them all at once.
                    req.retryPolicy = DefaultRetryPolicy(15000, 3, 1.0f)
                    req.setShouldCache(false)
                    req.tag = mTagString
                    requestQueue.add(req)
                }
            }

            // WifiSetupFragment3_VDPScan 在这里复用，用于学习组件时的等待动画的显示问题
            // Going back to this screen also brings back the waiting screen of its earlier view; that one is removed.
            if (::mWaitingCursorFragment.isInitialized) {
                // Removing the old overlay before making a fresh one keeps only one of them in
                // fragment_container.
                requireActivity().supportFragmentManager.beginTransaction()
                    .remove(mWaitingCursorFragment).commit()
            }
            mWaitingCursorFragment = WifiSetupFragment3_VDPScan()
            mWaitingCursorFragment.setDoOperation(false)
            mWaitingCursorFragment.setDescription(getString(R.string.v2_wifi_wizard_learning_loading_message))

            // Added already hidden, so showWaitingCursorFragment and hideWaitingCursorFragment
            // only need to toggle visibility.
            requireActivity().supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, mWaitingCursorFragment)
                .hide(mWaitingCursorFragment)
                .commit()
        }

        val view = inflater.inflate(R.layout.fragment_wifi_setup5_5, container, false)

        mDeviceNameEditText = view.findViewById(R.id.name_text_field)
        mNextButton = view.findViewById(R.id.next_button)
        // Disabled until the name field is non-empty; the TextWatcher below keeps it in step with
        // the text.
        mNextButton.setEnabled(false)

        val stepdots = view.findViewById<CircleIndicator>(R.id.steps_indicator)
        setStepDotsCount(stepdots)
        if (isVDP5SetupMode) {
            // VDP5 注册
            requireActivity().setTitle(getString(R.string.v2_wifi_wizard_new_ipcam_vdp_setup_header))
            mBleAddress = requireArguments().getString("vdp5_address")
            mVDP5DeviceId = requireArguments().getString("vdp5_device_id")
            mNextButton.text = getString(R.string.v2_save)
            view.findViewById<TextView>(R.id.descriptionA).visibility = View.GONE
            view.findViewById<TextView>(R.id.descriptionB).visibility = View.GONE
            // Binding is asynchronous, so backgroundService stays null until onServiceConnected
            // runs.
            requireActivity().bindService(backgroundServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE)
            mLoadingDialog = ProgressDialog(context, R.style.ProgressDialogStyle)
            mLoadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            mLoadingDialog.setMessage(getString(R.string.v2_mg_loading))
            // Back can cancel it but an outside touch cannot; the code dismisses it on key-post
            // error, polling timeout or a host match.
            mLoadingDialog.setCancelable(true)
            mLoadingDialog.setCanceledOnTouchOutside(false)
        }

        // The default mode shows the overlay before posting the learn request; VDP5 mode posts the
        // key and starts the BLE exchange.
        mNextButton.setOnClickListener(View.OnClickListener { view ->
            if (tag != "wifi_setup_fragment3_vdp5_wifi_setup") {
                showWaitingCursorFragment()
                doLearnDevice()
            } else {
                doPostVDP5Key()
            }
        })

        mDeviceNameEditText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                mNextButton.isEnabled = s.isNotEmpty()
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(editable: Editable) {}
        })

        mApiCommandSender = ApiCommandSender(this)

        return view
    }

    override fun onResume() {
        super.onResume()
        // Registered here and unregistered in onPause, in both modes, so broadcasts reach the
        // fragment only while it is resumed.
        requireActivity().registerReceiverCompat(mGattUpdateReceiver, makeGattUpdateIntentFilter())
    }

    override fun onPause() {
        super.onPause()

        if (tag != "wifi_setup_fragment3_vdp5_wifi_setup") {
            // mVolleyClient exists only in the default mode, so the cancel sits behind the same
            // tag test.
            mVolleyClient.cancelAllRequests(mTagString)
        }
        requireActivity().unregisterReceiver(mGattUpdateReceiver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A Timer keeps firing until cancelled, so it is stopped here before the view goes away.
        if (::mCheckCommandTimer.isInitialized) mCheckCommandTimer.cancel()
        if (tag == "wifi_setup_fragment3_vdp5_wifi_setup") {
            // Matches the bindService in onCreateView, which runs only in VDP5 mode.
            requireActivity().unbindService(mServiceConnection)
            backgroundService = null
            mServiceBind = false
        }
    }

    private val mGattUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.bydemes.smarthomesec.bluetooth.le.ACTION_GATT_CONNECTED" -> {
                }
                "com.bydemes.smarthomesec.bluetooth.le.ACTION_GATT_DISCONNECTED" -> {
                }
                "com.bydemes.smarthomesec.bluetooth.le.ACTION_DATA_AVAILABLE" -> {
                    // The list has lost its head after each successful write, so its size says
                    // which value is now at the head. Trace: 4 entries, MAC written; success
                    // leaves 3, so the name is written here; then 2 gives the key and 1 gives
                    // "1234" as COMMAND_LEARN. At 0 nothing is written.
                    if (mBleCharacteristicList.size == 3) {
                        backgroundService?.writeVdp5Data(
                            mBleAddress!!,
                            mBleCharacteristicList.first(),
                            BackgroundService.VDP5DataType.DEVICE_NAME
                        )
                    } else if (mBleCharacteristicList.size == 2) {
                        backgroundService?.writeVdp5Data(
                            mBleAddress!!,
                            mBleCharacteristicList.first(),
                            BackgroundService.VDP5DataType.BLE_KEY
                        )
                    } else if (mBleCharacteristicList.size == 1) {
                        backgroundService?.writeVdp5Data(
                            mBleAddress!!,
                            mBleCharacteristicList.first(),
                            BackgroundService.VDP5DataType.COMMAND_LEARN
                        )
                    }
                    // The payload starts after an 18-byte header
                    val data = intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA")
                        ?.takeIf { it.size >= 18 }
                        ?.let { it.copyOfRange(18, it.size) }

                    // A missing or short array leaves data null and mHost unchanged. An array of
                    // exactly 18 bytes gives an empty string, whose parse throws and is only
                    // printed.
                    try {
                        val jsonObject = data?.let { JSONObject(String(it, StandardCharsets.UTF_8)) }
                        // optString returns an empty string when "host" is absent; that clears
                        // mHost, so the timer's isNotEmpty test fails.
                        val host = jsonObject?.optString("host")
                        LogUtils.d("VDP5 Log","host = " + host)
                        if (host != null) {
                            mHost = host
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                "com.bydemes.smarthomesec.bluetooth.le.WRITE_DATA_SUCCESS" -> {
                    // Each success consumes the value just written. The read at the end runs on
                    // every success, whether or not the list was already empty.
                    if (mBleCharacteristicList.isNotEmpty()) {
                        mBleCharacteristicList.removeFirst()
                        // 启动检测，查看注册信息是否成功
                        if (mBleCharacteristicList.size == 0) {
                            // Polling starts only after the fourth value is acknowledged; it
                            // relies on mCheckCommandTimer from the key post's success callback.
                            startCheckWifiTimer()
                        }
                    }
                    backgroundService?.readVdp5Data(mBleAddress!!)
                }
            }
        }
    }

    /**
     * First tick after TIMER_START_CHECK_TIME, then one every CHECK_SEND_COMMAND_PERIOD, with each
     * body run on the UI thread. Each tick adds 1000 to mTimerTotalCount, so the 13000 limit is
     * reached on the 13th tick, about 3 s + 12 s = 15 s after scheduling.
     */
    private fun startCheckWifiTimer() {
        mCheckCommandTimer.schedule(object : TimerTask() {
            override fun run() {
                UIHelper.runOnUIThread {
                    mTimerTotalCount += CHECK_SEND_COMMAND_PERIOD

                    if (mTimerTotalCount >= 13000) {
                        // Resetting the count lets a later key post start a full new wait with a
                        // new timer.
                        mTimerTotalCount = 0
                        mLoadingDialog.dismiss()
                        mCheckCommandTimer.cancel()
                        showConnectFailedDialog()
                    }

                    val smacId = GlobalInfo.SMacID.uppercase()

                    if (mHost.isNotEmpty()) {
                        // Both sides are uppercased, so the match ignores case.
                        if (mHost.uppercase().contains(smacId)) {
                            mLoadingDialog.dismiss()
                            mCheckCommandTimer.cancel()
                            // Stops the device advertising, then waits DISCONNECT_BLE_TIME ms on
                            // the main handler before disconnecting and finishing the activity
                            // with RESULT_OK.
                            backgroundService?.writeVdp5Data(
                                mBleAddress!!,
                                "1234",
                                BackgroundService.VDP5DataType.COMMAND_STOP_ADV
                            )
                            mHandler.postDelayed({
                                backgroundService?.disconnectBleDevice(mBleAddress!!)
                                requireActivity().setResult(Activity.RESULT_OK)
                                finishCurrentActivity()
                            }, DISCONNECT_BLE_TIME.toLong())
                        }
                    }

                    // Writes a COMMAND_HOST request on every tick. Only the ACTION_DATA_AVAILABLE
                    // branch updates mHost, so a match can be seen no earlier than a later tick.
                    backgroundService?.writeVdp5Data(
                        mBleAddress!!,
                        "1234",
                        BackgroundService.VDP5DataType.COMMAND_HOST
                    )
                }
            }
        }, TIMER_START_CHECK_TIME.toLong(), CHECK_SEND_COMMAND_PERIOD.toLong())
    }


    private fun showConnectFailedDialog() {
        // Shows the learning error text with a single OK button and no action; it is used for both
        // a key-post failure and a polling timeout.
        DialogUtils.showCommonDialog(context, null,
            getString(R.string.v2_ok), null,
            getString(R.string.v2_wifi_wizard_learning_error)
        )
    }

    /**
     * Posts the panel MAC and the typed name. Only a "result" of 1 goes on to doResetVDP; any
     * other result, an unparseable body or a Volley error ends in failToLearnDevice, which hides
     * the overlay shown by Next.
     */
    private fun doLearnDevice() {
        val commandArgs = hashMapOf(
            "panel_mac" to GlobalInfo.SMacID,
            "dev_name" to mDeviceNameEditText.text.toString()
        )

        val learnDeviceRequest = Command.makePostStringRequest(
            VDPCommands.VDP_COMMAND_PREFIX,
            VDPCommands.ACTION_DO_LEARN,
            null,
            commandArgs,
            {
                LogUtils.d("app.log", "Command response: $it")
                try {
                    val jsonObject = JSONObject(it)
                    if (jsonObject.getInt("result") == 1) {
                        // The overlay stays visible here; the reset listeners hide it when the
                        // reset replies.
                        doResetVDP()
                        LogUtils.i("app.log", "[VDP_WIRELESS_SETUP] add to panel succeeded")
                    } else {
                        failToLearnDevice()
                    }
                } catch (e: JSONException) {
                    // A malformed response is logged and reported as a failure.
                    Helper.logExecptionStackTrace(e)
                    failToLearnDevice()
                }
            },
            {
                VolleyClient.handleVolleyClientError(VDPCommands.ACTION_DO_LEARN, it)
                failToLearnDevice()
            }
        )
        mVolleyClient.addToRequestQueue<String>(learnDeviceRequest)
    }

    /**
     * The dialog's button replaces this screen with a new scan screen, using the back animation.
     */
    private fun failToLearnDevice() {
        hideWaitingCursorFragment()
        DialogUtils.showCommonDialog(context, null,
            getString(R.string.v2_wifi_wizard_reconnect), null,
            getString(R.string.v2_wifi_wizard_learning_error), {
                UIHelper.replaceFragmentWithAnimationBack(
                    activity as SingleFragmentActivity,
                    WifiSetupFragment3_VDPScan.newInstance())
            }
        )
    }

    /**
     * Sends the reset with an empty JSON body; DoResetVdpResponseListener and
     * DoResetVdpErrorListener each hide the waiting overlay when the reply comes.
     */
    private fun doResetVDP() {
        val jsonParams = JSONObject()
        val request = Command.makeCommandRequest(
            VDPCommands.VDP_COMMAND_PREFIX,
            VDPCommands.ACTION_RESET,
            null, jsonParams,
            DoResetVdpResponseListener(this),
            DoResetVdpErrorListener(this, VDPCommands.ACTION_RESET))
        mVolleyClient.addToRequestQueue<JSONObject>(request)
    }

    private fun doPostVDP5Key() {
        // The dialog stays up through the whole BLE exchange.
        mLoadingDialog.show()
        mBleKey = P2PSession.generateRandomSessionKey().replace("-", "")

        // The device ID has its colons stripped and characters 6 to 11 are sent, so at least 12
        // characters must remain. For example, "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF" and
        // yields "DDEEFF".
        mVDP5DeviceId?.let { deviceId ->
            mApiCommandSender.doPostIPCamKey(deviceId.replace(":", "").substring(6, 12), mBleKey!!, false, object :
                ApiCommandSender.OnSendCommandListener {
                override fun onPreExecute() {
                }

                // Queues the four values, writes the first one (the panel MAC) at once, and
                // readies a fresh daemon timer for startCheckWifiTimer.
                override fun onResponse(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
                    mBleCharacteristicList.add(GlobalInfo.SMacID)
                    mBleCharacteristicList.add(mDeviceNameEditText.text.toString())
                    mBleCharacteristicList.add(mBleKey!!)
                    mBleCharacteristicList.add("1234")
                    backgroundService?.writeVdp5Data(
                        mBleAddress!!,
                        mBleCharacteristicList.first(),
                        BackgroundService.VDP5DataType.MAC
                    )
                    // A cancelled Timer cannot schedule again, so any earlier timer is cancelled
                    // and a new one is made.
                    if (::mCheckCommandTimer.isInitialized) mCheckCommandTimer.cancel()
                    mCheckCommandTimer = Timer(true)
                }

                override fun onErrorResponse(volleyError: VolleyError, referencedFragment: CommandFragment, command: String) {
                    mLoadingDialog.dismiss()
                    showConnectFailedDialog()
                }
            })
        }
    }

    /**
     * Default mode only; the overlay exists only when the tag is not the VDP5 tag.
     */
    private fun showWaitingCursorFragment() {
        requireActivity().supportFragmentManager
            .beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            .show(mWaitingCursorFragment)
            .commit()
    }

    /**
     * Internal so the reset listeners can call it; like showWaitingCursorFragment, it needs the
     * overlay made in the default mode.
     */
    internal fun hideWaitingCursorFragment() {
        requireActivity().supportFragmentManager
            .beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            .hide(mWaitingCursorFragment)
            .commit()
    }

    /**
     * AppType._4Both gets one more dot and a current index one higher than other app types, and
     * GlobalInfo.SXML_Version 6 has one dot fewer than any other version. For example, _4Both with
     * version 6 gives 5 dots at index 4.
     */
    private fun setStepDotsCount(stepdots: CircleIndicator) {
        if (AppType.current == AppType._4Both) {
            if (GlobalInfo.SXML_Version != 6) {
                stepdots.count = 6
                stepdots.setCurrent(4)
            } else {
                stepdots.count = 5
                stepdots.setCurrent(4)
            }
        } else {
            if (GlobalInfo.SXML_Version != 6) {
                stepdots.count = 5
                stepdots.setCurrent(3)
            } else {
                stepdots.count = 4
                stepdots.setCurrent(3)
            }
        }
    }

    /**
     * Lists the four actions mGattUpdateReceiver handles; its when branches compare against these
     * same strings.
     */
    private fun makeGattUpdateIntentFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.bydemes.smarthomesec.bluetooth.le.ACTION_GATT_CONNECTED")
        intentFilter.addAction("com.bydemes.smarthomesec.bluetooth.le.ACTION_GATT_DISCONNECTED")
        intentFilter.addAction("com.bydemes.smarthomesec.bluetooth.le.ACTION_DATA_AVAILABLE")
        intentFilter.addAction("com.bydemes.smarthomesec.bluetooth.le.WRITE_DATA_SUCCESS")
        return intentFilter
    }
}
