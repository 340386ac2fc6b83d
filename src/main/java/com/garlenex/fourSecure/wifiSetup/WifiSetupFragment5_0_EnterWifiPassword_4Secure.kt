/*
 * Takes the Wi-Fi password for an access point picked on an earlier screen, sends that network to
 * the device being set up, and moves the setup wizard on. The caller must hand in the access point
 * through setWifiAP before the view is built, because onCreateView reads its SSID at once. A Next
 * click, or building the view with custom Wi-Fi set, shows a hidden waiting screen and calls
 * configureDeviceWifi. That method runs either a soft-AP SDK flow or a chain of HTTP commands:
 * wireless-connect with delayed retries, then saving the config, then a name screen or a reset,
 * chosen by the activity's source. Most failures end in failToConnectToWifiAP, which offers retry
 * or cancel. Requests are tagged so onPause can cancel them, and pending retries are dropped when
 * the view is destroyed.
 */
package com.garlenex.fourSecure.wifiSetup

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.Command
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.VDPCommands
import com.garlenex.fourSecure.command.VolleyClient
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.helpers.AppType
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.network.WifiUtil
import com.garlenex.fourSecure.models.wifisetup.WifiAuthType
import com.garlenex.fourSecure.models.wifisetup.WifiDeviceType
import com.garlenex.fourSecure.ui.widget.CompatEditText
import com.garlenex.fourSecure.utils.lorreno.LCBusinessHandler
import com.garlenex.fourSecure.utils.lorreno.LCStartSoftAPConfigResponseCode
import com.garlenex.fourSecure.wifiSetup.onvif.WifiSetupFragment0_1_OnvifCamList
import com.garlenex.passphraselib.extensions.toUtf8HexString
import com.garlenex.passphraselib.utils.PassPhraseUtil
import com.lorreno.opensdk.softap.LCOpenSDK_SoftAPConfig

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

/**
 * Every Volley request is tagged with mTagString, so onPause can cancel all of this screen's
 * outstanding commands in one call.
 */
class WifiSetupFragment5_0_EnterWifiPassword_4Secure : CommandFragment() {

    companion object {
        val TAG: String = this::class.java.simpleName

        /**
         * Passed as the last argument of startSoftAPConfig, and logged there as timeoutMillis.
         */
        private const val LORRENO_START_SOFT_AP_CONFIG_TIMEOUT = 30_000

        /**
         * Bundle key that newInstance writes the QR data under and onCreate reads it back from.
         */
        private const val QRCODE_DAHUA_DATA = "QRCodeDahuaData"

        /**
         * The period of time, in milliseconds,
         * that to wait for the Wifi reconnection to the original Wifi.
         */
        private const val RECONNECT_TO_ORIGINAL_WIFI_TIME = 15_000

        /**
         * With no QR data a null is stored under the key, so onCreate's safe cast leaves
         * mDahuaData null and the soft-AP flow sends empty device ID and code.
         */
        fun newInstance(qrCodeDahuaData: QRCodeDahuaData? = null) = WifiSetupFragment5_0_EnterWifiPassword_4Secure().apply {
            arguments = Bundle().apply {
                putSerializable(QRCODE_DAHUA_DATA, qrCodeDahuaData)
            }
        }
    }

    /**
     * Read again from GlobalInfo.sWifiSetupType on every access, so a change to that global
     * between two calls can switch flows; a null result falls into the else branches.
     */
    private val selectedWifiDeviceType: WifiDeviceType?
        get() = WifiDeviceType.from(GlobalInfo.sWifiSetupType)

    /**
     * Must be set through setWifiAP before onCreateView, which reads its ssid straight away;
     * reading an unset lateinit throws.
     */
    private lateinit var mWifiAP: WifiAP
    private lateinit var mVolleyClient: VolleyClient
    private lateinit var mNextButton: Button
    /**
     * When true, the password comes from mWifiAP.wifipassword instead of the text field,
     * configuration starts without a click, and cancelling after a failure returns to the previous
     * screen.
     */
    private var mCustomWifi = false
    private lateinit var mSelectedAP: TextView
    private lateinit var mPasswordEditText: CompatEditText
    /**
     * Added hidden to fragment_container in onCreateView, then shown and hidden through the two
     * helper methods.
     */
    private lateinit var mWaitingCursorFragment: WifiSetupFragment3_VDPScan
    private var mPreviousFragment: Fragment? = null
    /**
     * Counts the delayed retries of the wireless-connect command; it is set back to 0 only when
     * the limit is reached.
     */
    private var mRetryCount = 0
    /**
     * Bound to the main looper so retries run on the UI thread; onDestroyView clears everything
     * posted to it.
     */
    private val mRetryHandler = Handler(Looper.getMainLooper())

    /**
     * Pause in milliseconds before each retry of the wireless-connect command.
     */
    private val WIRELESS_CONNECT_DELAY_TIME = 5000L
    /**
     * With a limit of 5, one attempt sends at most 6 wireless-connect requests: the first one plus
     * 5 retries spaced 5 s apart.
     */
    private val WIRELESS_CONNECT_RETRY_LIMIT = 5

    internal var mDahuaData: QRCodeDahuaData? = null
        private set

    fun setWifiAP(wifiAP: WifiAP) {
        mWifiAP = wifiAP
    }

    fun setCustomWifi(customwifi: Boolean) {
        mCustomWifi = customwifi
    }

    /**
     * Used by the back button and the cancel path of the failure dialog; while it is null, both
     * leave the user on this screen.
     */
    fun setPreviousFragment(previousFragment: Fragment) {
        mPreviousFragment = previousFragment
    }

    /**
     * The safe cast leaves mDahuaData null if the stored value is missing or of another type.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            mDahuaData = it.getSerializable(QRCODE_DAHUA_DATA) as? QRCodeDahuaData
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Every request gets a 15 s timeout and 3 retries, and a multiplier of 1.0 keeps the
        // timeout at 15 s; one request can therefore take up to 4 × 15 s = 60 s before its error
        // listener runs.
        mVolleyClient = object : VolleyClient(context) {
            override fun <T> addToRequestQueue(req: Request<T>) {
                req.retryPolicy = DefaultRetryPolicy(
                    15000,
                    3,
                    1.0f
                )

                // Caching is turned off so every command really reaches the device.
                req.setShouldCache(false)
                req.tag = mTagString
                requestQueue.add(req)
            }
        }

        // Going back to this screen also brings back the waiting screen of its earlier view; that one is removed.
        if (::mWaitingCursorFragment.isInitialized) {
            requireActivity().supportFragmentManager.beginTransaction()
                .remove(mWaitingCursorFragment).commit()
        }
        // A new waiting screen is built on each view creation, showing the connecting message.
        mWaitingCursorFragment = WifiSetupFragment3_VDPScan().apply {
            setDoOperation(false)
            val description = this@WifiSetupFragment5_0_EnterWifiPassword_4Secure.getString(R.string.v2_wifi_wizard_device_connect_to_wifi_loading_message)
            setDescription(description)
        }
        // Added and hidden in the same commit, so it stays in the container unseen until
        // showWaitingCursorFragment is called.
        requireActivity()
            .supportFragmentManager
            .beginTransaction()
            .add(R.id.fragment_container, mWaitingCursorFragment)
            .hide(mWaitingCursorFragment)
            .commit()

        val rootView =
            inflater.inflate(R.layout.fragment_wifi_setup5, container, false)

        mNextButton = rootView.findViewById(R.id.next_button)
        // Enabled at start even with an empty field; the text watcher only disables it after the
        // text changes.
        mNextButton.isEnabled = true

        val backButton = rootView.findViewById<Button>(R.id.back_button)
        mSelectedAP = rootView.findViewById(R.id.selected_wifi_name)
        mPasswordEditText = rootView.findViewById(R.id.password_text_field)
        mPasswordEditText.enableTogglePasswordFeature()

        /** Step indicators */
        val stepdots = rootView.findViewById<CircleIndicator>(R.id.steps_indicator)
        setStepDotsCount(stepdots)

        // Appends the SSID to the label's text from the layout, for example "Network:" and "Home"
        // become "Network: Home".
        var text = mSelectedAP.text
        val ssid = mWifiAP.ssid
        text = "$text $ssid"
        mSelectedAP.text = text

        // The keyboard is hidden first, so it does not cover the waiting screen while configuring.
        mNextButton.setOnClickListener {
            UIHelper.hideSoftKeyboard(requireActivity())
            showWaitingCursorFragment()
            configureDeviceWifi()
        }

        backButton.setOnClickListener {
            if (mPreviousFragment != null) {
                UIHelper.replaceFragmentWithAnimationBack(activity as SingleFragmentActivity, mPreviousFragment!!)
            }
        }

        mPasswordEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // Next stays usable only while the field holds at least one character.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                mNextButton.isEnabled = s.isNotEmpty()
            }
        })

        // For custom Wi-Fi the stored password is used, so configuration starts as soon as the
        // view is built.
        if (mCustomWifi) {
            showWaitingCursorFragment()
            configureDeviceWifi()
        }

        return rootView
    }

    /**
     * Cancelled Volley requests deliver no response, so no command callback runs once this screen
     * is paused.
     */
    override fun onPause() {
        super.onPause()
        mVolleyClient.cancelAllRequests(mTagString)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A retry still waiting would send its command from a screen that is gone.
        mRetryHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Shared entry point for the Next button, the custom-Wi-Fi start, each delayed retry and the
     * dialog's retry button.
     */
    private fun configureDeviceWifi() {
        // Only IpcamImou uses the LorreNo soft-AP flow. Every other type, including an unknown or
        // null one, sends the HTTP commands.
        when (selectedWifiDeviceType) {
            WifiDeviceType.IpcamImou -> configureDeviceWifiForDahua()

            else -> configureDeviceWifiForClimax()
        }
    }

    /**
     * Hands the network to the camera through the LorreNo soft-AP SDK instead of HTTP commands.
     */
    private fun configureDeviceWifiForDahua() {
        LogUtils.d(TAG, "--------------------------------------------------")
        LogUtils.d(TAG, "configureDeviceWifiForDahua()")

        val wifiSsid = mWifiAP.ssid
        // Same password source rule as setupDeviceConfigs: the stored password for custom Wi-Fi,
        // else the typed one.
        val wifiPassword = when (mCustomWifi) {
            true -> mWifiAP.wifipassword
            false -> mPasswordEditText.text.toString()
        }

        // Without QR data, both device ID and code are sent as empty strings.
        val deviceId = mDahuaData?.deviceID ?: ""
        val devicePassword = mDahuaData?.scCode ?: ""

        // Always sent as true in this flow.
        val isDeviceEncrypted = true
        val timeoutMillis = LORRENO_START_SOFT_AP_CONFIG_TIMEOUT

        LogUtils.d(TAG, "--------------------------------------------------")
        LogUtils.d(TAG, "wifiSsid: $wifiSsid")
        // Passwords are masked in the log while the other values are printed.
        LogUtils.d(TAG, "wifiPassword: ***")
        LogUtils.d(TAG, "deviceId: $deviceId")
        LogUtils.d(TAG, "devicePassword: ***")
        LogUtils.d(TAG, "isSc: $isDeviceEncrypted")
        LogUtils.d(TAG, "timeout: $timeoutMillis")
        LogUtils.d(TAG, "--------------------------------------------------")

        LogUtils.d(TAG, "[LC] LCOpenSDK_SoftAPConfig.startSoftAPConfig()")

        // Made before the SDK call so the success callback can drop the current Wi-Fi connection.
        val wifiUtil = WifiUtil(context)

        // The result arrives through the handler below, which runs its callback on the main
        // looper.
        LCOpenSDK_SoftAPConfig.startSoftAPConfig(
            wifiSsid, wifiPassword, deviceId, devicePassword,
            isDeviceEncrypted,
            object: LCBusinessHandler(Looper.getMainLooper()) {
                // Callback of startSoftAPConfig; arg1 of the message carries its response code.
                override fun handleBusiness(msg: Message?) {
                    LogUtils.d(TAG, "[LC] LCOpenSDK_SoftAPConfig.startSoftAPConfig() callback")
                    LogUtils.d(TAG, "msg: $msg")

                    // A null message is treated as code -4, which goes through the same mapping as
                    // a real code.
                    val responseCode = msg?.arg1 ?: -4

                    when (LCStartSoftAPConfigResponseCode.from(responseCode)) {
                        is LCStartSoftAPConfigResponseCode.Success -> {
                            /** Let the user reconnect to the original Wifi. */
                            wifiUtil.disconnect()

                            /** Wait for the connection to the original Wifi. */
                            lifecycleScope.launch {
                                // The move to the camera list is delayed by
                                // RECONNECT_TO_ORIGINAL_WIFI_TIME (15 s) after the disconnect, to
                                // leave time to rejoin the original Wi-Fi. It waits for this screen
                                // to be in front again, and is dropped once the screen is gone.
                                delay(RECONNECT_TO_ORIGINAL_WIFI_TIME.toLong())
                                withResumed {
                                    // The QR data goes on to the camera list screen.
                                    val fragment = WifiSetupFragment0_1_OnvifCamList.newInstance(mDahuaData)
                                    UIHelper.replaceFragmentWithAnimationNext(activity as SingleFragmentActivity, fragment)
                                }
                            }
                        }

                        else -> {
                            // Every code other than Success, including the -4 fallback, shows the
                            // failure dialog; no automatic retry is made here.
                            failToConnectToWifiAP()
                        }
                    }
                }
            },
            LORRENO_START_SOFT_AP_CONFIG_TIMEOUT)
    }

    /**
     * Posts the network settings with ACTION_WIRELESS_CONNECT; only a result of 1 leads on to
     * doSaveVDPCondition.
     */
    private fun configureDeviceWifiForClimax() {
        val deviceConfigs = setupDeviceConfigs()
        val postStringRequest = Command.makePostStringRequest(VDPCommands.VDP_COMMAND_PREFIX,
            VDPCommands.ACTION_WIRELESS_CONNECT,
            null,
            deviceConfigs,
            { response ->
                LogUtils.d("climax.4secure", "Command response: $response")
                try {
                    val responseJsonObject = JSONObject(response)

                    // A result of 1 moves on to saving the config, and any other result retries.
                    // An unparsable body is logged and retried the same way.
                    if (responseJsonObject.getInt("result") == 1) {
                        doSaveVDPCondition()
                        LogUtils.i("climax.4secure", "[VDP_WIRELESS_SETUP] set wifi config succeeded")
                    } else {
                        retryWirelessConnection()
                    }
                } catch (e: JSONException) {
                    Helper.logExecptionStackTrace(e)
                    retryWirelessConnection()
                }
            },{
                // A Volley error, which comes only after the 15 s × 4 tries of the retry policy,
                // is retried the same way.
                retryWirelessConnection()
            })
        mVolleyClient.addToRequestQueue(postStringRequest)
    }

    /**
     * Trace: counts 0 to 4 each post a retry 5 s later, and the count grows to 5; the next failure
     * sees 5, resets it to 0 and shows the failure dialog.
     */
    private fun retryWirelessConnection() {
        if (mRetryCount < WIRELESS_CONNECT_RETRY_LIMIT) {
            mRetryHandler.postDelayed({
                // The count grows when the delayed retry runs, not when it is scheduled.
                mRetryCount++
                configureDeviceWifi()
                LogUtils.d("climax.4secure", "[VDP_WIRELESS_SETUP] Retry counts = $mRetryCount")
            }, WIRELESS_CONNECT_DELAY_TIME)
        } else {
            mRetryCount = 0
            failToConnectToWifiAP()
        }
    }

    /**
     * Hides the waiting screen and asks the user to retry or cancel; it is also called from the
     * soft-AP callback.
     */
    internal fun failToConnectToWifiAP() {
        hideWaitingCursorFragment()
        DialogUtils.showCommonDialog(
            context,
            null,
            getString(R.string.v2_retry),
            getString(R.string.v2_cancel),
            getString(R.string.v2_wifi_wizard_device_connect_to_wifi_error),
            {
                // Retry starts the whole flow again from configureDeviceWifi, with the waiting
                // screen shown again.
                showWaitingCursorFragment()
                configureDeviceWifi()
            },
            {
                // Cancel clears the typed password; only with custom Wi-Fi does it also go back,
                // since this screen has no field to use then.
                mPasswordEditText.setText("")
                if (mCustomWifi && mPreviousFragment != null) {
                    UIHelper.replaceFragmentWithAnimationBack(activity as SingleFragmentActivity, mPreviousFragment!!)
                }
            }
        )
    }

    /**
     * Sends the same settings map with ACTION_WIRELESS_POST once the connect command has
     * succeeded.
     */
    private fun doSaveVDPCondition() {
        val deviceConfigs = setupDeviceConfigs()
        val postStringRequest = Command.makePostStringRequest(VDPCommands.VDP_COMMAND_PREFIX,
            VDPCommands.ACTION_WIRELESS_POST,
            null,
            deviceConfigs,
            { response ->
                LogUtils.d("climax.4secure", "Command response: $response")

                try {
                    val responseJsonObject = JSONObject(response)

                    if (responseJsonObject.getInt("result") == 1) {
                        // The activity must be a WifiSetupActivity; its entry source chooses the
                        // next step after a saved config.
                        when ((activity as WifiSetupActivity).mSource) {
                            // Sources from the camera tab or a VDP camera edit go on to naming the
                            // device.
                            WifiSetupActivity.ENTER_SOURCE.CAMTAB, WifiSetupActivity.ENTER_SOURCE.CAMEDIT_VDP_A1, WifiSetupActivity.ENTER_SOURCE.CAMEDIT_VDP3 -> UIHelper.replaceFragmentWithAnimationNext(activity as SingleFragmentActivity, WifiSetupFragment5_5_EnterDeviceName.newInstance())
                            // Sources from login or an R1/R3 camera edit reset the device instead.
                            WifiSetupActivity.ENTER_SOURCE.LOGIN, WifiSetupActivity.ENTER_SOURCE.CAMEDIT_R1, WifiSetupActivity.ENTER_SOURCE.CAMEDIT_R3 -> doResetVDP()
                            else -> {}
                        }
                    } else {
                        // Unlike the connect command, a failed save is not retried and goes
                        // straight to the dialog.
                        failToConnectToWifiAP()
                    }
                } catch (e: JSONException) {
                    Helper.logExecptionStackTrace(e)
                    failToConnectToWifiAP()
                }
            },{ volleyError ->
                VolleyClient.handleVolleyClientError(VDPCommands.ACTION_WIRELESS_POST, volleyError)
                failToConnectToWifiAP()
            })
        mVolleyClient.addToRequestQueue(postStringRequest)
    }

    /**
     * Builds the form fields shared by the connect and save commands, as fresh values each call.
     */
    private fun setupDeviceConfigs(): HashMap<String, String> {
        val ssid = mWifiAP.ssid ?: ""
        var password: String

        if (mCustomWifi) {
            password = mWifiAP.wifipassword ?: ""
        } else {
            password = mPasswordEditText.text.toString()
        }

        val params = hashMapOf<String, String>()
        // Fixed values sent with every request, whatever the device type.
        params["ip_way"] = "2"
        // Encryption type is copied from the scanned access point unchanged.
        val encryptType = mWifiAP.encryptType as String
        params["encryp_type"] = encryptType
        params["default_key_id"] = "0"

        // Only VdpA1, Vdp3 and IpcamR3 may use the hex form, and only when shouldTransformToHex
        // accepts this access point; every other case sends the plain fields.
        when (selectedWifiDeviceType) {
            WifiDeviceType.VdpA1, WifiDeviceType.Vdp3, WifiDeviceType.IpcamR3 -> if (shouldTransformToHex(
                    mWifiAP
                )
            ) {
                // The SSID is sent as UTF-8 hex, and the output of PassPhraseUtil.encrypt over
                // SSID and password is sent both as wpapsk_hex and key, with auth_mode fixed to
                // WPA2PSK_HEX.
                val ssidHex = ssid.toUtf8HexString()
                val passwordHex = PassPhraseUtil.encrypt(ssid, password)
                params["ssid_hex"] = ssidHex
                params["auth_mode"] = WifiAuthType.WPA2PSK_HEX.stringValue
                params["wpapsk_hex"] = passwordHex
                params["key"] = passwordHex
            } else {
                // Plain form: raw SSID, the access point's own auth mode, and the password
                // repeated as both wpapsk and key.
                params["ssid"] = ssid
                params["auth_mode"] = mWifiAP.authMode as String
                params["wpapsk"] = password
                params["key"] = password
            }

            else -> {
                params["ssid"] = ssid
                params["auth_mode"] = mWifiAP.authMode as String
                params["wpapsk"] = password
                params["key"] = password
            }
        }

        return params
    }

    /**
     * Fades in the waiting screen added in onCreateView; the commit runs later, not at once.
     */
    private fun showWaitingCursorFragment() {
        requireActivity()
            .supportFragmentManager
            .beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            .show(mWaitingCursorFragment)
            .commit()
    }

    /**
     * Internal so the reset listeners, which get this fragment back as referencedFragment, can
     * call it.
     */
    internal fun hideWaitingCursorFragment() {
        requireActivity()
            .supportFragmentManager
            .beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            .hide(mWaitingCursorFragment)
            .commit()
    }

    /**
     * Sends ACTION_RESET with an empty JSON body through makeCommandRequest, the JSON-based
     * request helper, instead of a form post.
     */
    private fun doResetVDP() {
        val deviceConfigs = JSONObject()

        mVolleyClient
            .addToRequestQueue(
                Command.makeCommandRequest(
                    VDPCommands.VDP_COMMAND_PREFIX,
                    VDPCommands.ACTION_RESET,
                    null,
                    deviceConfigs,
                    object :
                        VolleyResponseListener(this@WifiSetupFragment5_0_EnterWifiPassword_4Secure, false) {
                        override fun onResponseExecute(
                            responseJsonObject: JSONObject,
                            referencedFragment: CommandFragment
                        ) {
                            LogUtils.d("climax.4secure", "Command response: $responseJsonObject")
                            // The listener gets this fragment back as referencedFragment and casts
                            // it to reach the waiting screen.
                            val f = referencedFragment as WifiSetupFragment5_0_EnterWifiPassword_4Secure
                            f.hideWaitingCursorFragment()
                            try {
                                // Only a result of 1 opens the finished screen; any other result,
                                // or a JSON error, leaves the user here with the waiting screen
                                // hidden and no dialog.
                                if (responseJsonObject.getInt("result") == 1) {
                                    LogUtils.i(
                                        "climax.4secure",
                                        "[VDP_WIRELESS_SETUP] reset VDP succeeded"
                                    )
                                    UIHelper.replaceFragmentWithAnimationNext(
                                        activity as SingleFragmentActivity,
                                        WifiSetupFragment6_Finished.newInstance()
                                    )
                                }
                            } catch (e: JSONException) {
                                Helper.logExecptionStackTrace(e)
                            }
                        }
                    },
                    object :
                        VolleyErrorListener(
                            this@WifiSetupFragment5_0_EnterWifiPassword_4Secure,
                            false,
                            VDPCommands.ACTION_RESET
                        ) {
                        // A reset error only hides the waiting screen; no dialog or retry follows.
                        override fun onErrorExecute(
                            volleyError: VolleyError,
                            referencedFragment: CommandFragment
                        ) {
                            (referencedFragment as WifiSetupFragment5_0_EnterWifiPassword_4Secure).hideWaitingCursorFragment()
                        }
                    })
            )
    }

    /**
     * _4Both has one step more than other app types, and XML version 6 one step fewer; for example
     * _4Both with version 6 gives count 5 and current 3.
     */
    private fun setStepDotsCount(stepdots: CircleIndicator) {
        when (AppType.getCurrent()) {
            AppType._4Both -> {
                if (GlobalInfo.sXML_Version != 6) {
                    stepdots.count = 6
                    stepdots.current = 3
                } else {
                    stepdots.count = 5
                    stepdots.current = 3
                }
            }
            else -> {
                if (GlobalInfo.sXML_Version != 6) {
                    stepdots.count = 5
                    stepdots.current = 2
                } else {
                    stepdots.count = 4
                    stepdots.current = 2
                }
            }
        }
    }

}
