/*
 * Sends the phone's current Wi-Fi name and a typed password to a device described by QR-code data,
 * then takes that device through search, init, an online check and server registration. Pressing
 * OK starts a Wi-Fi config broadcast and a device search, both bounded by a 60 s timeout. SDK
 * callbacks, background tasks and network replies all report back as messages to one handler,
 * WithoutLeakHandler, which picks the next step from the message code. The flow reads and writes
 * the fragment's fields curInitMode, isCheckOnline and isSecondInitByIP, and onDestroy clears
 * every pending message. Branches that end the flow stop the spinner and re-enable OK.
 */
package com.garlenex.fourSecure.wifiSetup

import android.app.AlertDialog
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.android.volley.NetworkResponse
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.ApiCommandSender
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.TaskPoolHelper
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.toCheckEnable
import com.garlenex.fourSecure.ui.widget.CompatEditText
import com.garlenex.fourSecure.wifiSetup.dahuaBusiness.Business
import com.google.gson.Gson
import com.lorreno.common.configwifi.LCSmartConfig
import com.lorreno.common.log.Logger
import com.lorreno.opensdk.api.bean.CheckDeviceBindOrNot
import com.lorreno.opensdk.configwifi.LCOpenSDK_ConfigWifi
import com.lorreno.opensdk.media.DeviceInitInfo
import java.lang.ref.WeakReference
import org.json.JSONArray
import org.json.JSONObject

/**
 * mDialogs and checkCommandResponseAndShowServerErrorToast, both used below, come from
 * CommandFragment.
 */
class WifiSetupFragment4_SSID_Setup : CommandFragment() {

    /**
     * startConfig reads the device ID back from this view and uppercases it, so the text shown
     * here is also the ID given to the config SDK.
     */
    private lateinit var mSNCode: TextView
    /**
     * The flow reads scCode from mDahuaData, not from this view, so editing this view would not
     * change what is sent.
     */
    private lateinit var mScCode: TextView
    /**
     * Filled from the phone's current Wi-Fi connection with quotes removed; startConfig sends this
     * text as the SSID, so the phone must already be on the network the device should join.
     */
    private lateinit var mSSID: TextView
    /**
     * Its text decides whether OK is enabled, and it is sent untrimmed as the Wi-Fi password.
     */
    private lateinit var mWifiPw: CompatEditText
    private lateinit var mOkButton: Button
    private lateinit var mWaitingCursor: ImageView
    private lateinit var mLoadingStatus: TextView
    private lateinit var mApiCommandSender: ApiCommandSender
    /**
     * Set in onCreateView only when arguments are present; searchDevice and each later step read
     * it, so the "key_qrcode_data" argument must be supplied before OK is pressed.
     */
    private lateinit var mDahuaData : QRCodeDahuaData
    /**
     * Set on DEVICE_SEARCH_SUCCESS; the init retries after DEVICE_INIT_FAILED and
     * DEVICE_INIT_BY_IP_FAILED reuse this same search result.
     */
    private lateinit var mDeviceInitInfo: DeviceInitInfo

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds the fragment; messages posted from the TaskPoolHelper task in checkPwdValidity
     * are handled there too.
     */
    private val mHandler: Handler = WithoutLeakHandler(this)
    /**
     * True while the online-check window is open; ON_LINE_TIMEOUT clears it so that an offline
     * reply ends polling instead of scheduling another check.
     */
    private var isCheckOnline = true
    /**
     * Marks that one unicast retry has already been issued, so the next by-IP failure ends the
     * chain.
     */
    private var isSecondInitByIP = false
    /**
     * Starts as multicast; DEVICE_INIT_FAILED switches it to unicast and the by-IP failure branch
     * switches it back.
     */
    private var curInitMode = INITMODE_MULTICAST
    /**
     * Posted by startConfig with CONFIG_WIFI_TIMEOUT_TIME delay; stopConfig removes it, so it runs
     * only if neither search result has arrived within that time.
     */
    private val progressRun = Runnable {
        // 超时结束配网
        stopConfig()
    }

    companion object {
        /**
         * Shared by the Logger and LogUtils calls in this file.
         */
        const val TAG = "LCOpenSDK-DeviceConfig-Wifi"

        fun newInstance(): WifiSetupFragment4_SSID_Setup {
            return WifiSetupFragment4_SSID_Setup()
        }

        /**
         * Passed to Business.searchDevice as its search time and reused as the Wi-Fi config
         * timeout, so the broadcast and the search stop together.
         */
        const val CONFIG_SEARCH_DEVICE_TIME = 60000
        /**
         * Length of the polling window in ms. With a 3000 ms gap after each reply, at most 60000 /
         * 3000 = 20 checks fit, fewer once server reply time is added.
         */
        private const val CHECK_ONLINE_TIMEOUT = 60000
        private const val CHECK_ONLINE_INTERVAL = 3000L
        /**
         * mRetryCount lives in the companion object, so every instance shares it and it outlasts
         * this screen. It returns to 0 when a registration succeeds or once the retries run out.
         */
        private var mRetryCount = 0
        /**
         * initDevice tests only for INITMODE_UNICAST; any other value takes the status-based
         * multicast path.
         */
        private const val INITMODE_UNICAST = 0
        private const val INITMODE_MULTICAST = 1

        private const val CONFIG_WIFI_TIMEOUT_TIME = CONFIG_SEARCH_DEVICE_TIME

        /**
         * Message codes dispatched on by WithoutLeakHandler; they must stay distinct. The two
         * internal codes are also posted by checkPwdValidity to whatever handler it is given.
         */
        private const val ON_LINE_SUCCESS = 17
        private const val ON_LINE_FAILED = 18
        private const val ADD_DEVICE_SUCCESS = 19
        internal const val DEVICE_INIT_SUCCESS = 24
        internal const val DEVICE_INIT_FAILED = 25
        private const val DEVICE_INIT_BY_IP_FAILED = 26
        private const val CHECK_DEVICE_ONLINE = 27
        private const val DEVICE_SEARCH_SUCCESS = 28
        private const val DEVICE_SEARCH_FAILED = 29
        private const val ON_LINE_TIMEOUT = 30

        /**
         * Holds the fragment through a WeakReference, so messages delayed by up to 60 s do not
         * keep a destroyed fragment in memory; a message that arrives after the fragment is
         * collected is dropped.
         */
        private class WithoutLeakHandler(fragment: WifiSetupFragment4_SSID_Setup): Handler() {

            private val mFragment: WeakReference<WifiSetupFragment4_SSID_Setup> = WeakReference<WifiSetupFragment4_SSID_Setup>(fragment)

            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)

                Logger.d(TAG, "msg.what  " + msg.what)
                val fragment: WifiSetupFragment4_SSID_Setup? = mFragment.get()
                if (fragment != null) {
                    when (msg.what) {
                        // Stopping config first removes progressRun, so the timeout cannot fire
                        // later in the flow. msg.obj must be a DeviceInitInfo, which searchDevice
                        // forwards from the search result.
                        DEVICE_SEARCH_SUCCESS -> {
                            Logger.d(TAG, "deviceSearchSuccess")
                            fragment.stopConfig()
                            fragment.mDeviceInitInfo = msg.obj as DeviceInitInfo
                            val scCode = fragment.mDahuaData.scCode
                            // 先初始化设备，然后再添加
                            // 设备密码模式
                            if (scCode.length == 8) {
                                LogUtils.e(TAG, " SC_initDevice, devSc : $scCode")
                                fragment.mHandler.obtainMessage(DEVICE_INIT_SUCCESS).sendToTarget()
                            } else {
                                LogUtils.d(TAG, "initDevice")
                                fragment.initDevice(fragment.mDeviceInitInfo, fragment.curInitMode)
                            }
                        }

                        // Both search error texts end here; the text in msg.obj is not shown, only
                        // the generic could-not-connect dialog.
                        DEVICE_SEARCH_FAILED -> {
                            fragment.stopConfig()
                            UIHelper.stopAnimation(fragment.mWaitingCursor)
                            fragment.mWaitingCursor.visibility = View.INVISIBLE
                            fragment.mOkButton.isEnabled = true
                            fragment.showAlertDialog(fragment.getString(R.string.v2_mg_could_not_connect))
                        }

                        // The first online check is sent at once. ON_LINE_TIMEOUT is sent
                        // CHECK_ONLINE_TIMEOUT (60 s) later unless the check finishes first.
                        DEVICE_INIT_SUCCESS -> {
                            fragment.isCheckOnline = true
                            fragment.mHandler.obtainMessage(CHECK_DEVICE_ONLINE).sendToTarget()
                            fragment.mHandler.sendEmptyMessageDelayed(ON_LINE_TIMEOUT, CHECK_ONLINE_TIMEOUT.toLong())
                        }

                        DEVICE_INIT_FAILED -> {
                            // DEVICE_INIT_FAILED comes from checkPwdValidity or the multicast
                            // init. Once the mode is unicast, the by-IP chain alone decides the
                            // outcome, so a late failure of this kind is ignored.
                            if (fragment.curInitMode == INITMODE_UNICAST) {
                                return
                            }

                            // The first multicast failure re-inits by MAC and IP; the dialog is
                            // shown while the spinner keeps running for that retry.
                            fragment.curInitMode = INITMODE_UNICAST
                            fragment.initDevice(fragment.mDeviceInitInfo, fragment.curInitMode)
                            fragment.showAlertDialog(fragment.getString(R.string.v2_wifi_wizard_dahua_failed))
                        }

                        // The first unicast failure retries the same unicast init once more.
                        // curInitMode is switched back to multicast only after that call is made,
                        // so the retry still goes by IP. A second failure resets both flags and
                        // ends the chain with the failure dialog.
                        DEVICE_INIT_BY_IP_FAILED -> {
                            if (fragment.isSecondInitByIP) {
                                fragment.curInitMode = INITMODE_MULTICAST
                                fragment.isSecondInitByIP = false
                                UIHelper.stopAnimation(fragment.mWaitingCursor)
                                fragment.mWaitingCursor.visibility = View.INVISIBLE
                                fragment.mOkButton.isEnabled = true
                                fragment.showAlertDialog(fragment.getString(R.string.v2_wifi_wizard_dahua_failed))
                                return
                            }

                            fragment.isSecondInitByIP = true
                            fragment.initDevice(fragment.mDeviceInitInfo, fragment.curInitMode)
                            fragment.curInitMode = INITMODE_MULTICAST
                            fragment.showAlertDialog(fragment.getString(R.string.v2_wifi_wizard_dahua_failed))
                        }

                        // requireActivity is cast to SingleFragmentActivity, so this screen must
                        // be hosted by that activity type or the cast throws ClassCastException.
                        ADD_DEVICE_SUCCESS -> {
                            UIHelper.stopAnimation(fragment.mWaitingCursor)
                            fragment.mWaitingCursor.visibility = View.INVISIBLE
                            fragment.mOkButton.isEnabled = true

                            Logger.d(TAG, "add_device_success")

                            UIHelper.replaceFragmentWithAnimationNext(
                                fragment.requireActivity() as SingleFragmentActivity,
                                WifiSetupFragment6_Finished.newInstance(),
                                "wifi_setup_fragment_onvif_success"
                            )

                        }

                        // Removing the timeout stops it from clearing isCheckOnline or reporting
                        // failure after success. Registration then uses the device ID and scCode
                        // from the QR data.
                        ON_LINE_SUCCESS -> {
                            Logger.d(TAG, "check_online_success")
                            fragment.mHandler.removeMessages(ON_LINE_TIMEOUT)
                            val devID = fragment.mDahuaData.deviceID
                            val scCode = fragment.mDahuaData.scCode
                            fragment.doRegisterDahuaDevice(devID, scCode)
                        }

                        // Removing both the queued check and the timeout stops a later message
                        // from restarting polling or reporting failure twice; the sender of this
                        // message shows the dialog itself.
                        ON_LINE_FAILED -> {
                            Logger.d(TAG, "check_online_failed")
                            UIHelper.stopAnimation(fragment.mWaitingCursor)
                            fragment.mWaitingCursor.visibility = View.INVISIBLE
                            fragment.mOkButton.isEnabled = true
                            fragment.mHandler.removeMessages(CHECK_DEVICE_ONLINE)
                            fragment.mHandler.removeMessages(ON_LINE_TIMEOUT)
                        }

                        // One server query per message; the reply handler decides whether to queue
                        // the next one.
                        CHECK_DEVICE_ONLINE -> {
                            fragment.doGetDahuaDeviceOnline(fragment.mDahuaData.deviceID)
                        }

                        // A check still waiting is dropped and the failure shown here. A check already
                        // sent shows it when its reply reports the device offline.
                        ON_LINE_TIMEOUT -> {
                            Logger.d(TAG, "check_online_timeout")
                            // Clearing the flag makes a reply that is still in flight report
                            // failure instead of polling again.
                            fragment.isCheckOnline = false
                            if (fragment.mHandler.hasMessages(CHECK_DEVICE_ONLINE)) {
                                fragment.mHandler.removeMessages(CHECK_DEVICE_ONLINE)
                                fragment.mHandler.obtainMessage(ON_LINE_FAILED).sendToTarget()
                                fragment.showAlertDialog(fragment.getString(R.string.v2_mg_could_not_connect))
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * OK is enabled only through the password watcher below and the end branches of the flow.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_wifi_setup4_ssid_setup,container,false)
        mSNCode = view.findViewById(R.id.sn_textView)
        mScCode = view.findViewById(R.id.sccode_textView)
        mSSID = view.findViewById(R.id.ssid_textView)
        mWifiPw = view.findViewById(R.id.pw_editText)
        mWifiPw.enableTogglePasswordFeature()
        mOkButton = view.findViewById(R.id.ok_button)
        mWaitingCursor = view.findViewById(R.id.loading_image_view)
        mLoadingStatus = view.findViewById(R.id.loading_status_textview)

        mApiCommandSender = ApiCommandSender(this)

        val fragArgs = arguments
        if (fragArgs != null) {
            // The key must match the one the previous screen uses; a missing entry or a different
            // type makes the cast on the next line throw.
            val args = fragArgs.getSerializable("key_qrcode_data")
            mDahuaData = args as QRCodeDahuaData
            mSNCode.text = mDahuaData.deviceID
            mScCode.text = mDahuaData.scCode
        }

        val ctx = requireActivity().applicationContext
        // WifiManager reports a UTF-8 SSID wrapped in double quotes, so "\"HomeNet\"" becomes
        // HomeNet before it is shown and later sent.
        val mWifiManager: WifiManager = ctx.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val info = mWifiManager.connectionInfo
        val wiFiName = info.ssid // get Wi-Fi name
        mSSID.text = wiFiName.replace("\"", "")

        mWifiPw.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // True only if the text holds a non-blank character: "   " keeps OK disabled while
                // " a " enables it.
                val hasPw: Boolean = (mWifiPw.text != null && mWifiPw.text?.isNotEmpty() == true) && mWifiPw.text.toString().trim().isNotEmpty()
                mOkButton.isEnabled = hasPw
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        // Disabling the button keeps a second press from starting another config run while this
        // one is active.
        mOkButton.setOnClickListener {
            mWaitingCursor.visibility = View.VISIBLE
            mOkButton.isEnabled = false
            UIHelper.startAnimation(mWaitingCursor)
            startConfig()
        }

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending online checks and the timeout stop with the screen.
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * The timeout is posted before the SDK starts, so a stopConfig from any later path can cancel
     * it. The config call gets the uppercased ID ("abc123" becomes "ABC123"), while searchDevice
     * uses mDahuaData.deviceID as it stands. The broadcast and the search run at the same time.
     */
    private fun startConfig() {
        val ssid = mSSID.text.toString()
        val wifiPW = mWifiPw.text.toString()
        val devID = mSNCode.text.toString().uppercase()
        mHandler.postDelayed(progressRun, CONFIG_WIFI_TIMEOUT_TIME.toLong())
        LCOpenSDK_ConfigWifi.configWifiStart(devID, ssid, wifiPW, "WPA2", LCSmartConfig.ConfigType.LCConfigWifi_Type_ALL, true, 11000, 1)
        searchDevice(CONFIG_SEARCH_DEVICE_TIME)
    }

    /**
     * The anonymous Handler receives the SDK result. A negative what is a failure, with -2
     * labelled "device not found" and other negatives "StartSearchDevices failed"; zero or more
     * forwards message.obj as DEVICE_SEARCH_SUCCESS.
     */
    private fun searchDevice(i: Int) {
        var snCode = mDahuaData.deviceID
        Business.getInstance()!!.searchDevice(snCode, i, object : Handler() {
            override fun handleMessage(message: Message) {
                if (message.what < 0) {
                    if (message.what == -2) {
                        mHandler.obtainMessage(DEVICE_SEARCH_FAILED, "device not found").sendToTarget()
                    } else {
                        mHandler.obtainMessage(DEVICE_SEARCH_FAILED, "StartSearchDevices failed").sendToTarget()
                    }
                } else {
                    mHandler.obtainMessage(DEVICE_SEARCH_SUCCESS, message.obj).sendToTarget()
                }
            }
        })
    }

    /**
     * Called from progressRun and from both search results; removing a progressRun that is no
     * longer queued has no effect. The !! throws if Business has no instance.
     */
    private fun stopConfig() {
        mHandler.removeCallbacks(progressRun)
        LCOpenSDK_ConfigWifi.configWifiStop()
        Business.getInstance()!!.stopSearchDevice()
    }

    /**
     * Runs the password check on a TaskPoolHelper task and reports back through handler: a result
     * of 0 posts DEVICE_INIT_SUCCESS, any other result posts DEVICE_INIT_FAILED. A null Business
     * also reports failure rather than throwing.
     */
    fun checkPwdValidity(deviceId: String?, ip: String?, port: Int, key: String?, handler: Handler) {
        TaskPoolHelper.addTask(object : TaskPoolHelper.RunnableTask("real") {
            override fun run() {
                val business = Business.getInstance()

                if (business != null) {
                    if (business.checkPwdValidity(deviceId, ip, port, key) == 0) {
                        handler.obtainMessage(DEVICE_INIT_SUCCESS, "checkPwdValidity success")
                            .sendToTarget()
                    } else {
                        handler.obtainMessage(DEVICE_INIT_FAILED, "checkPwdValidity failed")
                            .sendToTarget()
                    }
                } else {
                    handler.obtainMessage(DEVICE_INIT_FAILED, "checkPwdValidity failed")
                        .sendToTarget()
                }
            }
        })
    }

    /**
     * Unicast mode inits by MAC, IP and scCode and reports success or DEVICE_INIT_BY_IP_FAILED.
     * Otherwise mStatus chooses the step: 0 or 2 checks the password over IP and port, 1 inits by
     * MAC. Any other mStatus value matches no branch and sends no message.
     */
    fun initDevice(deviceInitInfo: DeviceInitInfo, initMode: Int) {
        if (initMode == INITMODE_UNICAST) {
            Business.getInstance()!!.initDeviceByIP(
                deviceInitInfo.mMac,
                deviceInitInfo.mIp,
                mDahuaData.scCode,
                object : Handler() {
                    override fun handleMessage(msg: Message) {
                        // The SDK result must carry a String in obj for this cast to succeed.
                        val str = msg.obj as String
                        if (msg.what == 0) {
                            mHandler.obtainMessage(DEVICE_INIT_SUCCESS, str).sendToTarget()
                        } else {
                            mHandler.obtainMessage(DEVICE_INIT_BY_IP_FAILED, str).sendToTarget()
                        }
                    }
                })
            return
        }

        val devID: String = mDahuaData.deviceID
        when (deviceInitInfo.mStatus) {
            0, 2 -> {
                val ip = deviceInitInfo.mIp
                val port = deviceInitInfo.mPort
                checkPwdValidity(devID, ip, port, mDahuaData.scCode, mHandler)
            }

            1 -> {
                Business.getInstance()!!.initDevice(deviceInitInfo.mMac, mDahuaData.scCode, object : Handler() {
                    override fun handleMessage(msg: Message) {
                        val str = msg.obj as String
                        if (msg.what == 0) {
                            mHandler.obtainMessage(DEVICE_INIT_SUCCESS, str).sendToTarget()
                        } else {
                            mHandler.obtainMessage(DEVICE_INIT_FAILED, str).sendToTarget()
                        }
                    }
                })
            }
        }
    }

    /**
     * Each reply stops the spinner and re-enables OK before deciding, so while polling goes on the
     * button is already active.
     */
    private fun doGetDahuaDeviceOnline(deviceId: String) {
        mApiCommandSender.doGetDahuaDeviceOnline(deviceId, false, object :
            ApiCommandSender.OnSendCommandListener {
            override fun onPreExecute() {}

            override fun onResponse(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
                val isResponseSuccess = checkCommandResponseAndShowServerErrorToast(responseJsonObject)
                UIHelper.stopAnimation(mWaitingCursor)
                mWaitingCursor.visibility = View.INVISIBLE
                mOkButton.isEnabled = true

                if (isResponseSuccess) {
                    // The "data" object and its "channels" array must be present, or org.json
                    // throws JSONException inside this callback.
                    val data = responseJsonObject.getJSONObject("data")
                        val onLine = data.optString("onLine").toCheckEnable()
                        val jsonArrayChannels: JSONArray = data.getJSONArray("channels")
                        val checkDeviceBindOrNot = CheckDeviceBindOrNot()

                        // Example: the timeout is due 60 s after init success. If an offline reply
                        // comes at 58 s, the next check is queued for 61 s; at 60 s
                        // ON_LINE_TIMEOUT finds it queued, removes it and shows the failure.
                        if (onLine) {
                            mHandler.obtainMessage(ON_LINE_SUCCESS).sendToTarget()
                        } else if (isCheckOnline) {
                            // A device that has just joined the Wi-Fi may not be online yet, so it
                            // is checked again until ON_LINE_TIMEOUT.
                            mHandler.sendEmptyMessageDelayed(CHECK_DEVICE_ONLINE, CHECK_ONLINE_INTERVAL)
                        } else {
                            mHandler.obtainMessage(ON_LINE_FAILED).sendToTarget()
                            showAlertDialog(getString(R.string.v2_mg_could_not_connect))
                        }
                }
                else {
                    // A non-success body ends polling at once with no retry. Code "503" lets
                    // Business map the message to display text, with the generic string as
                    // fallback.
                    mHandler.obtainMessage(ON_LINE_FAILED).sendToTarget()
                    val code = responseJsonObject.optString("code")
                    val message = responseJsonObject.optString("message")
                    if (code == "503") {
                        val displayMessage: String =
                            Business.getInstance()?.getDahuaErrorCodeMessage(message) ?: getString(R.string.v2_mg_could_not_connect)
                        showAlertDialog(displayMessage)
                    } else {
                        showAlertDialog(getString(R.string.v2_mg_could_not_connect))
                    }
                }
            }
            // Posting ON_LINE_FAILED first ends polling whatever the error. A status below 500
            // with a body is parsed for code and message; 500 and above, or no body, goes to
            // VolleyErrorListener. With no networkResponse at all, only the spinner and button are
            // reset.
            override fun onErrorResponse(volleyError: VolleyError, referencedFragment: CommandFragment, command: String) {
                mHandler.obtainMessage(ON_LINE_FAILED).sendToTarget()
                val body: String
                val headerTxt: String?
                val networkResponse: NetworkResponse? = volleyError.networkResponse
                UIHelper.stopAnimation(mWaitingCursor)
                mWaitingCursor.visibility = View.INVISIBLE
                mOkButton.isEnabled = true

                if (networkResponse != null) {
                    val httpStatusCode = networkResponse.statusCode
                    headerTxt = volleyError.message
                    if (volleyError.networkResponse.data != null && httpStatusCode < 500) {
                        try {
                            body = String(
                                volleyError.networkResponse.data,
                                Charsets.UTF_8
                            )
                            LogUtils.d("climax.4secure", "[CommandFragment][sendCommand] body = $body")
                            val responseMap =
                                Gson().fromJson(body, Map::class.java) as Map<String?, Any?>?
                            if (responseMap != null) {
                                LogUtils.d(
                                    "climax.4secure",
                                    "[CommandFragment][sendCommand] body json = $responseMap"
                                )
                                if (responseMap.containsKey("code")) {
                                    // Gson reads JSON numbers in a Map as Double, so a numeric
                                    // code or message fails this String cast and falls into the
                                    // catch with no dialog.
                                    val code = responseMap["code"] as String
                                    val message = responseMap["message"] as String
                                    if (code == "503") {
                                        val displayMessage: String =
                                            Business.getInstance()?.getDahuaErrorCodeMessage(message)
                                                ?: getString(R.string.v2_mg_could_not_connect)
                                        showAlertDialog(displayMessage)
                                    } else {
                                        showAlertDialog(getString(R.string.v2_mg_could_not_connect))
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        VolleyErrorListener.handleHTTPErrorCode(httpStatusCode)
                    }
                }
            }
        })
    }

    /**
     * Success resets the shared retry count and posts ADD_DEVICE_SUCCESS, which moves to the
     * finished screen. A non-success body is sorted by code: "503" may retry or map the message,
     * "022" shows the SN-used dialog, and anything else shows the generic dialog.
     */
    private fun doRegisterDahuaDevice(snCode: String, scCode: String) {
        mApiCommandSender.doRegisterDahuaDevice(null, snCode, scCode, false, object :
            ApiCommandSender.OnSendCommandListener {
            override fun onPreExecute() {}

            override fun onResponse(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
                val isResponseSuccess = checkCommandResponseAndShowServerErrorToast(responseJsonObject)
                UIHelper.stopAnimation(mWaitingCursor)
                mWaitingCursor.visibility = View.INVISIBLE
                mOkButton.isEnabled = true

                if (isResponseSuccess) {
                    mRetryCount = 0
                    mHandler.obtainMessage(ADD_DEVICE_SUCCESS).sendToTarget()

                } else {
                    val code = responseJsonObject.optString("code")
                    val message = responseJsonObject.optString("message")
                    if (code == "503") {
                        // Only this message value under code 503 schedules a retry; any other 503
                        // message is shown at once.
                        if (message == "DV1007") {
                            retryRegisterDahuaDevice()
                        } else {
                            val displayMessage: String =
                                Business.getInstance()?.getDahuaErrorCodeMessage(message) ?: getString(R.string.v2_mg_could_not_connect)
                            showAlertDialog(displayMessage)
                        }
                    }
                    else if (code == "022") {
                        // duplicate SN number.
                        showAlertDialog(getString(R.string.v2_wifi_wizard_sn_used))
                    }
                    else {
                        showAlertDialog(getString(R.string.v2_mg_could_not_connect))
                    }
                }
            }

            // TimeoutError is checked first, before the status code. The timeout text is passed to
            // getDahuaErrorCodeMessage, and if that returns null the action-timeout string is
            // shown; a timeout does not retry.
            override fun onErrorResponse(volleyError: VolleyError, referencedFragment: CommandFragment, command: String) {
                val body: String
                val headerTxt: String?
                val networkResponse: NetworkResponse? = volleyError.networkResponse
                UIHelper.stopAnimation(mWaitingCursor)
                mWaitingCursor.visibility = View.INVISIBLE
                mOkButton.isEnabled = true


                if (volleyError is TimeoutError) {
                    val message = getString(R.string.v2_setting_panel_report_end_condition_timeout)
                    val displayMessage: String =
                        Business.getInstance()?.getDahuaErrorCodeMessage(message) ?: getString(R.string.v2_mg_action_timeout)
                    showAlertDialog(displayMessage)
                } else if (networkResponse != null) {
                    val httpStatusCode = networkResponse.statusCode
                    headerTxt = volleyError.message
                    if (volleyError.networkResponse.data != null && httpStatusCode < 500) {
                        try {
                            body = String(
                                volleyError.networkResponse.data,
                                Charsets.UTF_8
                            )
                            LogUtils.d("climax.4secure", "[CommandFragment][sendCommand] body = $body")
                            val responseMap =
                                Gson().fromJson(body, Map::class.java) as Map<String?, Any?>?
                            if (responseMap != null) {
                                LogUtils.d(
                                    "climax.4secure",
                                    "[CommandFragment][sendCommand] body json = $responseMap"
                                )
                                if (responseMap.containsKey("code")) {
                                    val code = responseMap["code"] as String
                                    val message = responseMap["message"] as String
                                    if (code == "503") {
                                        // Same retry rule as onResponse, so this code and message
                                        // trigger a retry whether they arrive in a success body or
                                        // in an error body.
                                        if (message == "DV1007") {
                                            retryRegisterDahuaDevice()
                                        } else {
                                            val displayMessage: String =
                                                Business.getInstance()?.getDahuaErrorCodeMessage(message)
                                                    ?: getString(R.string.v2_mg_could_not_connect)
                                            showAlertDialog(displayMessage)
                                        }
                                    } else {
                                        showAlertDialog(getString(R.string.v2_mg_could_not_connect))
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        VolleyErrorListener.handleHTTPErrorCode(httpStatusCode)
                    }
                }
            }
        })
    }

    /**
     * The count goes up when the delayed block runs, not when it is scheduled. Trace: failure at
     * count 0 registers again 20 s later with count 1; failure at 1 does the same with count 2;
     * failure at 2 resets it to 0 and shows lost connection. That is at most three attempts. Both
     * callers have already reset the spinner, so the wait runs with OK active.
     */
    private fun retryRegisterDahuaDevice() {
        if (mRetryCount < 2) {
            // stopConfig does not cancel the delay, but leaving the screen does (onDestroy).
            mHandler.postDelayed({
                mRetryCount++
                val snCode: String = mDahuaData.deviceID
                val scCode: String = mDahuaData.scCode
                doRegisterDahuaDevice(snCode, scCode)

                LogUtils.d("climax.4secure", "[WifiSetupFragment2_QRScan_Result] Retry counts = $mRetryCount")
            }, 20000L)
        } else {
            mRetryCount = 0

            UIHelper.stopAnimation(mWaitingCursor)
            mWaitingCursor.visibility = View.INVISIBLE
            mOkButton.isEnabled = true
            showAlertDialog(getString(R.string.v2_mg_cm_lost_connection_message))
        }
    }
    /**
     * requireContext throws IllegalStateException if the fragment is no longer attached; this
     * matters because it is called from network callbacks and delayed messages. The dialog cannot
     * be dismissed by back or an outside tap, and it is kept in mDialogs.
     */
    private fun showAlertDialog(dialogMessage: String) {
        val dialog: AlertDialog = DialogUtils.showCommonDialog(
            requireContext(),
            message = dialogMessage,
            isCancelable = false
        )
        mDialogs.add(dialog)
    }


}
