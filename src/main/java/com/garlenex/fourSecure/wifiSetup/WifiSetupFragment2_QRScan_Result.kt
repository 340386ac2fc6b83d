/*
 * Collects a device serial (or user id) and a code, prefilled from QR scan arguments, and enables
 * OK only while both hold non-blank text. On OK it picks a registration path from
 * GlobalInfo.sWifiSetupType and sends it through ApiCommandSender, whose listeners move on to the
 * finished screen, the route or network selection screens, or an alert. mSNcode and mSafetyCode
 * are kept current by text watchers and onResume, and mDahuaData is rebuilt on each OK press and
 * reused by later retries and callbacks. onCreateView must run first, because it assigns the
 * lateinit views and the sender that every other method reads.
 */
package com.garlenex.fourSecure.wifiSetup

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.camTab.vestaSDK.VestaCamSDKManager
import com.garlenex.fourSecure.command.ApiCommandSender
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.ErrorHandler
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.toCheckEnable
import com.garlenex.fourSecure.models.OnvifDeviceInfo
import com.garlenex.fourSecure.models.User
import com.garlenex.fourSecure.models.wifisetup.WifiDeviceType
import com.garlenex.fourSecure.ui.widget.CompatEditText
import com.garlenex.fourSecure.wifiSetup.dahuaBusiness.Business
import com.garlenex.fourSecure.wifiSetup.hikvision.HikBusiness
import com.garlenex.fourSecure.wifiSetup.hikvision.HikWifiSetupViewModel
import com.garlenex.fourSecure.wifiSetup.onvif.WifiSetupFragment0_3_OnvifIPCamEdit
import com.garlenex.fourSecure.wifiSetup.selectnetworkconnection.WifiSetupSelectNetworkConnectionFragment
import com.google.gson.Gson

import kotlin.text.Charsets

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * Every server reply and error is handled by the anonymous listeners below, and each alert they
 * raise goes through showAlertDialog so it is tracked in mDialogs.
 */
class WifiSetupFragment2_QRScan_Result : CommandFragment() {
    /**
     * Holds one channel's id and online flag, parsed in doGetDahuaDeviceOnline, where the list is
     * only written to the debug log.
     */
    data class ChannelInfo(
        val channelID: String,
        val isOnline: Boolean
    )

    /**
     * Current serial, or user id in WIFI_SETUP_ITEM_VESTA mode; written by the serial watcher, the
     * QR arguments and onResume, and a blank value keeps OK disabled.
     */
    private var mSNcode = ""
    /**
     * Current code field value, read by checkSNSCisEmpty and used as the password of the User in
     * the VESTA path; the OK handler reads the edit text directly when it builds QRCodeDahuaData.
     */
    private var mSafetyCode = ""
    private lateinit var mSNTextView: TextView
    private lateinit var mOKButton: Button
    /**
     * Read from arguments; when it is null, an IMOU OK press falls into the empty else branch and
     * does nothing.
     */
    private var mImouEntry: ImouEntry? = null
    /**
     * Set to "" when arguments exist but carry no KEY_VESTA_ID, and left null when there are no
     * arguments at all.
     */
    private var mVestaId: String? = null

    private lateinit var mApiCommandSender: ApiCommandSender
    /**
     * Set from arguments or replaced on each OK press; the retry, route-selection and online-check
     * code all read this latest value.
     */
    private lateinit var mDahuaData: QRCodeDahuaData

    /**
     * AddToEquipment sends the user to network selection without a server call, while AddToCloud
     * registers through doRegisterDahuaDevice and also selects SetupMethod.CLOUD on the finished
     * screen.
     */
    enum class ImouEntry {
        AddToEquipment,
        AddToCloud
    }

    companion object Companion {
        const val KEY_QRCODE_DATA = "key_qrcode_data"
        const val KEY_IMOU_ENTRY = "key_imou_entry"
        const val KEY_VESTA_ID = "key_vesta_id"

        /**
         * Returns a fragment with no arguments, so the caller must attach a bundle, and a bundle
         * that is present has to carry KEY_QRCODE_DATA, because onCreateView casts that entry to a
         * non-null type.
         */
        fun newInstance(): WifiSetupFragment2_QRScan_Result {
            return WifiSetupFragment2_QRScan_Result()
        }

         /**
          * With a limit of 2, a DV1007 reply triggers at most two delayed re-registrations, and a
          * third DV1007 shows the lost-connection alert.
          */
         const val DAHUA_REGISTER_RESULT_RETRY_LIMIT = 2
         /**
          * The wait is in milliseconds: 20000 ms is 20 s before each retry, so two retries add
          * about 40 s.
          */
         const val DAHUA_REGISTER_RESULT_DELAY_TIME = 20000L

        val TAG = this::class.java.simpleName
    }

    /**
     * Counts delayed re-registrations. It is reset only when the limit is reached, so retries used
     * by an earlier OK press count toward the limit of a later one.
     */
    private var mRetryCount = 0

    // This function is called to have the fragment instantiate its user interface view.
    // This will be called between onCreate(Bundle) and onActivityCreated(Bundle).
    // @param inflater : The LayoutInflater object that can be used to inflate any views in the fragment.
    // @param container : If non-null, this is the parent view that the fragment's UI should be attached to.
    // The fragment should not add the view itself, but this can be used to generate the LayoutParams of the view.
    // @param savedInstanceState : If non-null, this fragment is being re-constructed from a previous saved state.
    // @return Return : Return the View for the fragment's UI, or null.
    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_wifi_setup2_qrscan_result, container, false)

        val snEditText = view.findViewById<EditText>(R.id.sn_editText)
        mSNTextView = view.findViewById<TextView>(R.id.sn_textView)

        // In VESTA mode the first field holds a user id, so it gets that label in place of the
        // serial number label.
        view.findViewById<TextView>(R.id.serial_number_text_view).text = if (GlobalInfo.sWifiSetupType == Constants.WIFI_SETUP_ITEM_VESTA) {
            getString(R.string.v2_userid)
        } else {
            getString(R.string.v2_serial_number)
        }

        val verifyCodeText = view.findViewById<TextView>(R.id.verify_code_text_view)
        // DH and IMOU show the safety code label and HV shows the verification code label; every
        // other type, EZ and VESTA among them, shows the password label.
        verifyCodeText.text =
            when (GlobalInfo.sWifiSetupType) {
                Constants.WIFI_SETUP_ITEM_DH, Constants.WIFI_SETUP_ITEM_IMOU -> {
                    getString(R.string.v2_wifi_wizard_safety_code)
                }

                Constants.WIFI_SETUP_ITEM_HV -> {
                    getString(R.string.v2_verification_code)
                }

                else -> {
                    getString(R.string.v2_pw)
                }
            }

        val sccodeEditText = view.findViewById<CompatEditText>(R.id.sccode_editText)

        // The input mode is chosen by comparing the resolved label text, not the type constant.
        // For example, HV gives the verification label, which leads to a visible-password field
        // with no toggle, while VESTA gives the password label and a masked field with the toggle.
        val isVerificationCodeText = (verifyCodeText.text == getString(R.string.v2_verification_code))
        val isSafetyCodeText = (verifyCodeText.text == getString(R.string.v2_wifi_wizard_safety_code))

        if(isVerificationCodeText || isSafetyCodeText){
            // The visible-password variation shows the code in clear text.
            sccodeEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        }else{
            sccodeEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            // Only the masked password field gets the toggle.
            sccodeEditText.enableTogglePasswordFeature()
        }

        mOKButton = view.findViewById<Button>(R.id.ok_button)

        // Created here, before the click handler that uses it is set up, so every request is sent
        // with this fragment as its owner.
        mApiCommandSender = ApiCommandSender(this)

        // With arguments, the QR data prefills both fields. Without them, the user types the
        // serial by hand and mDahuaData stays unassigned until OK builds it.
        if (null != arguments) {
            mDahuaData = requireArguments().getSerializable(KEY_QRCODE_DATA) as QRCodeDahuaData
            mImouEntry = requireArguments().getSerializable(KEY_IMOU_ENTRY) as ImouEntry?
            mVestaId = requireArguments().getString(KEY_VESTA_ID) ?: ""

            // A non-empty scanned id hides the editable field and shows the id as fixed text; an
            // empty id leaves the field open for typing.
            if (mDahuaData.deviceID != "") {
                snEditText.visibility = View.GONE
                mSNTextView.text = mDahuaData.deviceID
                mSNcode = mDahuaData.deviceID
            }

            // The code watcher is added further down, so this setText does not update mSafetyCode;
            // that is why the field and the button state are set by hand on the next two lines.
            sccodeEditText.setText(mDahuaData.scCode)
            mSafetyCode = mDahuaData.scCode
            checkSNSCisEmpty()
        } else {
            // With no QR data there is no fixed serial to show, so only the editable field
            // remains.
            mSNTextView.setVisibility(View.GONE)
        }

        // Each callback rechecks the button. afterTextChanged first copies the new text into
        // mSNcode, so its check sees the updated value, while the earlier two see the old one.
        snEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(cs: CharSequence, arg1: Int, arg2: Int, arg3: Int) {
                checkSNSCisEmpty()
            }

            override fun onTextChanged(cs: CharSequence, arg1: Int, arg2: Int, arg3: Int) {
                checkSNSCisEmpty()
            }

            override fun afterTextChanged(arg0: Editable) {
                mSNcode = snEditText.text.toString()
                checkSNSCisEmpty()
            }
        })

        // Mirrors the serial watcher, copying the code into mSafetyCode before the final recheck.
        sccodeEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(cs: CharSequence, arg1: Int, arg2: Int, arg3: Int) {
                checkSNSCisEmpty()
            }

            override fun onTextChanged(cs: CharSequence, arg1: Int, arg2: Int, arg3: Int) {
                checkSNSCisEmpty()
            }

            override fun afterTextChanged(arg0: Editable) {
                mSafetyCode = sccodeEditText.text.toString()
                checkSNSCisEmpty()
            }
        })

        // The handler checks only that the serial is non-blank; a blank code is blocked solely by
        // the button being disabled through checkSNSCisEmpty.
        mOKButton.setOnClickListener {
            when{
                mSNcode.isNotEmpty() && mSNcode.trim() != "" -> {
                    // Replaces any QR-provided data with what is on screen now; the retry and all
                    // the callbacks below read this object.
                    mDahuaData = QRCodeDahuaData(mSNcode, sccodeEditText.text.toString())
                    when(GlobalInfo.sWifiSetupType){
                        // HV and EZ share one registration call, with the serial and the code
                        // passed as the device serial and validate code.
                        Constants.WIFI_SETUP_ITEM_HV, Constants.WIFI_SETUP_ITEM_EZ -> {
                            doRegisterHikvisionDevice(deviceSerial = mDahuaData.deviceID, validateCode = mDahuaData.scCode)
                        }

                        // mImouEntry decides whether an IMOU device is registered now or only
                        // handed on to network selection.
                        Constants.WIFI_SETUP_ITEM_IMOU -> {
                            when(mImouEntry){
                                ImouEntry.AddToEquipment -> navigateToWifiSetupSelectNetworkConnectionView(mDahuaData)
                                ImouEntry.AddToCloud -> doRegisterDahuaDevice(mImouEntry, mDahuaData.deviceID, mDahuaData.scCode)
                                else -> {}
                            }
                        }

                        // Here the serial field carries the user id and the code field carries the
                        // password for the SDK User.
                        Constants.WIFI_SETUP_ITEM_VESTA -> {
                            val user = User(mSNcode, mSafetyCode)
                            // A null type or a null pattern makes sId empty, and the empty id is
                            // still handed to the SDK.
                            val id_prefix = WifiDeviceType.from(GlobalInfo.sWifiSetupType)?.deviceIdPattern
                            // The device id is the first capture group of the type's id pattern
                            val sId = id_prefix?.matcher(mVestaId!!)?.let { matcher ->
                                if (matcher.find()) {
                                    matcher.group(1) ?: ""
                                } else {
                                    ""
                                }
                            } ?: ""
                            // The progress dialog is shown before the SDK binding.
                            // doBindVestaDevice clears it on both response and error, and a
                            // failed SDK binding clears it too.
                            lifecycleScope.launch {
                                showCommandSentDialog()
                                // The SDK gets the extracted sId, but on success doBindVestaDevice
                                // sends the full mVestaId to the server.
                                VestaCamSDKManager.getInstance().executeZNSDKAPIBinding(sId, user) { result ->
                                    if (result.isSuccess) {
                                        doBindVestaDevice()
                                    } else {
                                        clearCommandSentDialog()
                                        showAlertDialog(getString(R.string.v2_mg_cm_lost_connection_message))
                                    }
                                }
                            }
                        }

                        else -> {
                            // Every other type, DH among them, registers with a null entry
                            // argument; the finished-screen method still comes from the mImouEntry
                            // field.
                            doRegisterDahuaDevice(deviceID = mDahuaData.deviceID, scCode = mDahuaData.scCode)
                        }
                    }
                }
            }
        }
        return view
    }

    /**
     * A non-blank fixed serial text, such as a scanned id, is copied back into mSNcode when the
     * screen returns to the foreground, and the button is then rechecked.
     */
    override fun onResume() {
        super.onResume()
        if (mSNTextView.text.toString().length > 0) {
            if (mSNTextView.text.toString().trim() != "") {
                mSNcode = mSNTextView.text.toString()
            }
        }
        checkSNSCisEmpty()
    }

    /**
     * Both values must be non-empty and not whitespace-only. For example, "  " has length 2 but
     * trims to "", so the button stays disabled. The call needs mOKButton to be assigned first.
     */
    private fun checkSNSCisEmpty() {
        mOKButton.isEnabled = mSNcode.length > 0 &&
                mSNcode.trim() != "" &&
                mSafetyCode.length > 0 &&
                mSafetyCode.trim() != ""
    }

    /**
     * The imouEntry parameter only goes to the sender; the finished-screen SetupMethod is read
     * from the mImouEntry field.
     */
    private fun doRegisterDahuaDevice(imouEntry: ImouEntry? = null, deviceID: String, scCode: String) {
        mApiCommandSender.doRegisterDahuaDevice(imouEntry, deviceID, scCode,true,
            object : ApiCommandSender.OnSendCommandListener {
                override fun onPreExecute() {}

                override fun onResponse(responseJsonObject: JSONObject, fragment: CommandFragment) {
                    // A true return takes the success path, and otherwise the reply's code and
                    // message decide the outcome.
                    if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                        val wifiSetupSuccessFragment = WifiSetupFragment6_Finished.newInstance()
                        wifiSetupSuccessFragment.arguments = Bundle().apply {
                            // CLOUD is used only for AddToCloud; AddToEquipment and null both give
                            // EQUIPMENT.
                            putSerializable("setup_method", when (mImouEntry) {
                                ImouEntry.AddToCloud -> WifiSetupFragment6_Finished.SetupMethod.CLOUD
                                else -> WifiSetupFragment6_Finished.SetupMethod.EQUIPMENT
                            })
                        }
                        UIHelper.replaceFragmentWithAnimationNext(
                            activity as SingleFragmentActivity,
                            wifiSetupSuccessFragment,
                            "wifi_setup_fragment_onvif_success"
                        )
                    } else {
                        val code = responseJsonObject.optString("code")
                        val msg = responseJsonObject.optString("message")

                        // Order of handling: code 503 with message DV1007 schedules a retry, any
                        // other 503 shows the Business message or the could-not-connect text, and
                        // 022 reports the serial as already used. Any other code, including ""
                        // when the key is missing, continues to route selection.
                        if (code == "503") {
                            if (msg == "DV1007") {
                                retryRegisterDahuaDevice()
                            } else {
                                val dahuaMessage = Business.getInstance()?.getDahuaErrorCodeMessage(msg) ?: getString(R.string.v2_mg_could_not_connect)
                                showAlertDialog(dahuaMessage)
                            }
                        } else if (code == "022") {
                            showAlertDialog(getString(R.string.v2_wifi_wizard_sn_used))
                        } else {
                            val wifiSetupSelectRouteFragmeng = WifiSetupFragment3_Dahua_SelectRoute.newInstance()
                            wifiSetupSelectRouteFragmeng.arguments = Bundle().apply {
                                putSerializable(KEY_QRCODE_DATA, mDahuaData)
                            }
                            UIHelper.replaceFragmentWithAnimationNext(activity as SingleFragmentActivity, wifiSetupSelectRouteFragmeng)
                        }
                    }
                }

                // Timeouts are handled first. A non-timeout error with no network response shows
                // nothing.
                override fun onErrorResponse(error: VolleyError, fragment: CommandFragment, command: String) {

                    val errorResponse = error.networkResponse

                    if (error is TimeoutError) {
                        val dahuaMessage = Business.getInstance()?.getDahuaErrorCodeMessage(getString(R.string.v2_setting_panel_report_end_condition_timeout)) ?: getString(R.string.v2_mg_action_timeout)
                        showAlertDialog(dahuaMessage)
                    } else if (errorResponse != null) {

                        val errorCode = errorResponse.statusCode
                        val errorMessage = error.message
                        val data = errorResponse.data

                        // Bodies with a status below 500 are parsed for a code; 500 and above, or
                        // a missing body, go to VolleyErrorListener.handleHTTPErrorCode.
                        if (data != null && errorCode < 500) {

                            var code: String
                            var msg: String

                            try {
                                val responseBody = String(error.networkResponse.data, Charsets.UTF_8)
                                LogUtils.d("climax.4secure", "[CommandFragment][sendCommand] body = $responseBody")
                                val gson = Gson()
                                // Gson parses JSON numbers into Doubles, so a numeric code or
                                // message fails the String cast below and ends in the catch, which
                                // only prints the stack trace.
                                val body = gson.fromJson(responseBody, Map::class.java) as Map<String, Any>?
                                body?.let {
                                    LogUtils.d("climax.4secure", "[CommandFragment][sendCommand] body json = $body")
                                    if (body.containsKey("code")) {
                                        code = body.get("code") as String
                                        msg = body.get("message") as String

                                        // Checks run in order: 022 means serial used, 004 means
                                        // lost connection, and then a DV1007 message retries
                                        // whatever the code; anything else goes to the Business
                                        // lookup.
                                        if (code == "022") {
                                            showAlertDialog(getString(R.string.v2_wifi_wizard_sn_used))
                                        }
                                        else if (code == "004") {
                                            showAlertDialog(getString(R.string.v2_mg_cm_lost_connection_message))
                                        }
                                        else if (msg == "DV1007") {
                                            retryRegisterDahuaDevice()
                                        }
                                        else {
                                            val dahuaMessage = Business.getInstance()?.getDahuaErrorCodeMessage(msg) ?: getString(R.string.v2_mg_could_not_connect)
                                            showAlertDialog(dahuaMessage)
                                        }
                                    }
                                }
                            }
                            catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            VolleyErrorListener.handleHTTPErrorCode(errorCode)
                        }
                    }
                }
            })
    }

    /**
     * Looks up whether the device is online. An online device is registered at once, and an
     * offline one goes to route selection with mDahuaData.
     */
    private fun doGetDahuaDeviceOnline(deviceID: String) {
        mApiCommandSender.doGetDahuaDeviceOnline(deviceID, true,
            object : ApiCommandSender.OnSendCommandListener {
                override fun onPreExecute() {}

                override fun onResponse(responseJsonObject: JSONObject, fragment: CommandFragment) {
                    if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                        // getJSONObject and getJSONArray throw JSONException when data or channels
                        // is missing, unlike the optString calls that return "".
                        val dataJsonObject = (responseJsonObject.getJSONObject("data"))
                        val device = dataJsonObject.optString("onLine")
                        // The text flag is turned into a Boolean by toCheckEnable, and each
                        // channel's flag is converted the same way.
                        val deviceOnlineStatus = toCheckEnable(device)
                        val channels = dataJsonObject.getJSONArray("channels")
                        val channelData = mutableListOf<ChannelInfo>()

                        for (i in 0 until channels.length()) {
                            val content = channels.getJSONObject(i)
                            val channel_id = content.optString("channelId")
                            val channel_status = content.optString("onLine")
                            val channel_status_bool = toCheckEnable(channel_status)

                            val channelInfo = ChannelInfo(
                                channelID = channel_id,
                                isOnline = channel_status_bool
                            )

                            channelData.add(channelInfo)
                        }

                        LogUtils.d("[WifiSetupFragment2][qrscan]", channelData.toString())

                        if (deviceOnlineStatus) {
                            // Registers with a null entry argument, the same as the default path
                            // from the OK button.
                            doRegisterDahuaDevice(null, mDahuaData.deviceID, mDahuaData.scCode)
                        } else {
                            val wifiSetupSelectRouteFragmeng = WifiSetupFragment3_Dahua_SelectRoute.newInstance()
                            wifiSetupSelectRouteFragmeng.arguments = Bundle().apply {
                                putSerializable(KEY_QRCODE_DATA, mDahuaData)
                            }
                            UIHelper.replaceFragmentWithAnimationNext(activity as SingleFragmentActivity, wifiSetupSelectRouteFragmeng)
                        }
                    } else {
                        val code = responseJsonObject.optString("code")
                        val msg = responseJsonObject.optString("message")

                        // Only 503 is looked up through Business; every other failing code shows
                        // the generic could-not-connect message.
                        if (code == "503") {
                            val dahuaMessage = Business.getInstance()?.getDahuaErrorCodeMessage(msg) ?: getString(R.string.v2_mg_could_not_connect)
                            showAlertDialog(dahuaMessage)
                        } else {
                            showAlertDialog(getString(R.string.v2_mg_could_not_connect))
                        }
                    }
                }

                // Same body parsing as in doRegisterDahuaDevice but with no timeout branch, so a
                // timeout with no network response shows nothing.
                override fun onErrorResponse(error: VolleyError, fragment: CommandFragment, command: String) {
                    val errorResponse = error.networkResponse
                    if (errorResponse != null) {
                        val errorCode = errorResponse.statusCode
                        val errorMessage = error.message
                        val data = errorResponse.data

                        if (data != null && errorCode < 500) {

                            var code: String
                            var msg: String

                            try {
                                val responseBody = String(error.networkResponse.data, Charsets.UTF_8)
                                LogUtils.d("climax.4secure", "[CommandFragment][sendCommand] body = $responseBody")
                                val gson = Gson()
                                val body = gson.fromJson(responseBody, Map::class.java) as Map<String, Any>?
                                body?.let {
                                    LogUtils.d("climax.4secure", "[CommandFragment][sendCommand] body json = $body")
                                    if (body.containsKey("code")) {
                                        code = body.get("code") as String
                                        msg = body.get("message") as String

                                        // In error bodies only code 503 gets the Business lookup,
                                        // and all other codes fall back to could-not-connect.
                                        if (code == "503") {
                                            val dahuaMessage = Business.getInstance()?.getDahuaErrorCodeMessage(msg) ?: getString(R.string.v2_mg_could_not_connect)
                                            showAlertDialog(dahuaMessage)
                                        } else {
                                            showAlertDialog(getString(R.string.v2_mg_could_not_connect))
                                        }
                                    }
                                }
                            }
                            catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            VolleyErrorListener.handleHTTPErrorCode(errorCode)
                        }
                    }
                }
            })
    }

    /**
     * Trace: the first DV1007 with a count of 0 schedules a retry and the count becomes 1, and the
     * second makes it 2. The third finds 2 < 2 false, shows the alert and resets the count.
     */
    private fun retryRegisterDahuaDevice() {
        if (mRetryCount < DAHUA_REGISTER_RESULT_RETRY_LIMIT) {

            // lifecycleScope cancels this coroutine when the lifecycle is destroyed, so a retry
            // pending during the delay is dropped if the screen goes away.
            lifecycleScope.launch {
                delay(DAHUA_REGISTER_RESULT_DELAY_TIME)
                // The count rises only after the delay, so it reflects retries that were actually
                // sent.
                mRetryCount++
                doRegisterDahuaDevice(mImouEntry, mDahuaData.deviceID, mDahuaData.scCode)
                LogUtils.d("climax.4secure", "[WifiSetupFragment2_QRScan_Result] Retry counts = $mRetryCount")
            }

        } else {
            mRetryCount = 0
            showAlertDialog(getString(R.string.v2_mg_cm_lost_connection_message))
        }
    }

    /**
     * Registers through doRegisterHikvisionDevice. Success marks the shared onvifDeviceInfo as
     * registered to the cloud, if one exists, and then continues according to how the activity was
     * entered.
     */
    private fun doRegisterHikvisionDevice(deviceSerial: String, validateCode: String) {
        mApiCommandSender.doRegisterHikvisionDevice(deviceSerial, validateCode,true,
            object : ApiCommandSender.OnSendCommandListener {
                override fun onPreExecute() {}

                override fun onResponse(responseJsonObject: JSONObject, fragment: CommandFragment) {
                    if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                        HikWifiSetupViewModel.onvifDeviceInfo?.isRegisteredToCloud = true
                        // The host activity must be a WifiSetupActivity for this cast to work.
                        if ((activity as WifiSetupActivity).mSource == WifiSetupActivity.ENTER_SOURCE.CAMTAB) {
                            if (GlobalInfo.sWifiSetupType == Constants.WIFI_SETUP_ITEM_EZ){
                                // For EZ, a new OnvifDeviceInfo built from the serial replaces the
                                // shared object after the flag has been set on the previous one.
                                HikWifiSetupViewModel.onvifDeviceInfo = OnvifDeviceInfo(mDahuaData.deviceID,"","","","",false)
                            }
                            UIHelper.replaceFragmentWithAnimationNext(activity as SingleFragmentActivity, WifiSetupFragment0_3_OnvifIPCamEdit.newInstance())
                        } else {
                            // Outside the camera tab, the result is announced by the
                            // "add_dahua_cam" broadcast and the activity is closed.
                            val intent = Intent("add_dahua_cam")
                            requireContext().sendBroadcast(intent)
                            finishCurrentActivity()
                        }
                    } else {
                        val code = responseJsonObject.optString("code")
                        val msg = responseJsonObject.optString("message")

                        // Only 503 gets a dialog from this listener, with text mapped by
                        // HikBusiness.
                        if (code == "503") {
                            val hikvisionMessage = HikBusiness.getHikvisionErrorCodeMessage(msg)
                            DialogUtils.showCommonDialog(requireContext(), hikvisionMessage)
                        }
                    }
                }

                override fun onErrorResponse(error: VolleyError, fragment: CommandFragment, command: String) {
                    // ErrorHandler builds the code and message. A null result, or any code other
                    // than 503, shows nothing here.
                    val errorResponse: ErrorHandler.ErrorResponse? = ErrorHandler.getErrorResponse(error, command)
                    errorResponse?.let {
                        when(errorResponse.code) {
                            "503" -> {
                                val hikvisionMessage = HikBusiness.getHikvisionErrorCodeMessage(errorResponse.message)
                                DialogUtils.showCommonDialog(requireContext(), hikvisionMessage)
                            }
                        }
                    }
                }
            })
    }

     /**
      * The progress dialog was already shown by the VESTA click path, so it is not requested again
      * here, and both callbacks clear it before doing anything else.
      */
     private fun doBindVestaDevice() {
         LogUtils.i("Vesta cam","sId = $mVestaId")

         mApiCommandSender.doBindVestaDevice (
             deviceID = mVestaId!!,
             showProgressDialog = false,
             object : ApiCommandSender.OnSendCommandListener {
                 override fun onPreExecute() {
                 }

                 override fun onResponse(
                     responseJsonObject: JSONObject,
                     fragment: CommandFragment
                 ) {
                     clearCommandSentDialog()
                     if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                         UIHelper.replaceFragmentWithAnimationNext(
                             activity as SingleFragmentActivity,
                             WifiSetupFragment6_Finished.newInstance(),
                             "wifi_setup_fragment_onvif_success")
                     } else {
                         val code = responseJsonObject.optString("code")
                         val msg = responseJsonObject.optString("message")
                         // The server message is shown as-is, and optString gives "" when the key
                         // is absent.
                         showAlertDialog(msg)
                     }
                 }

                 override fun onErrorResponse(
                     error: VolleyError,
                     fragment: CommandFragment,
                     command: String
                 ) {
                     clearCommandSentDialog()
                     val errorResponse : ErrorHandler.ErrorResponse? = ErrorHandler.getErrorResponse(error, command)
                     // Timeouts get the Business message with the action-timeout fallback; other
                     // errors show the ErrorHandler message, or nothing when it is null.
                     if (error is TimeoutError) {
                         val dahuaMessage = Business.getInstance()?.getDahuaErrorCodeMessage(getString(R.string.v2_setting_panel_report_end_condition_timeout)) ?: getString(R.string.v2_mg_action_timeout)
                         showAlertDialog(dahuaMessage)
                     } else {
                         errorResponse?.message?.let { showAlertDialog(it) }
                     }
                 }
             }
         )
    }

    /**
     * Goes on to network selection for the AddToEquipment path and does nothing when
     * WifiDeviceType.from gives no type for the current setup type.
     */
    private fun navigateToWifiSetupSelectNetworkConnectionView(dahuaData: QRCodeDahuaData) {
        LogUtils.d(TAG, "navigateToWifiSetupSelectNetworkConnectionView()")
        // wifi setup go to select network connection fragment
        val wifiDeviceType = WifiDeviceType.from(GlobalInfo.sWifiSetupType) ?: return

        val wifiSetupSelectNetworkConnectionFragment =
            WifiSetupSelectNetworkConnectionFragment.newInstance(
                selectedWifiDeviceType = wifiDeviceType, dahuaData = dahuaData
            )

        // TAG is passed as the tag for the replacement transaction.
        UIHelper.replaceFragmentWithAnimationNext(
            activity as SingleFragmentActivity,
            wifiSetupSelectNetworkConnectionFragment, TAG
        )
    }

    /**
     * requireContext throws IllegalStateException when the fragment is detached, so this must run
     * while attached. The dialog is kept in mDialogs, which is inherited from CommandFragment.
     */
    private fun showAlertDialog(message: String) {
        val alertDialog = DialogUtils.showCommonDialog(context = requireContext(), message = message)
        mDialogs.add(alertDialog)
    }
}
