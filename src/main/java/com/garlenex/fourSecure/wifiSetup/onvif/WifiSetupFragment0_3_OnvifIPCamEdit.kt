/*
 * Lets the user name a camera being added or edited, and for the Optex setup type also its RTSP
 * URL and transport. It then saves the name through the panel device-set command and moves the
 * wizard on. The setup type in GlobalInfo decides where the device info comes from, the default
 * name, the request body and the follow-up after a successful save. Devices already registered to
 * the cloud finish; Dahua-style ids go to Dahua registration; Vesta ids go through SDK binding and
 * then a bind call; EZVIZ devices skip the panel command and post their name directly.
 * Registration failures go through showErrorDialog, which may schedule delayed retries or chain
 * alerts that close the activity. The RTSP transport choice is stored per device id as a JSON map
 * in shared preferences.
 */
package com.garlenex.fourSecure.wifiSetup.onvif

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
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
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.toCheckEnable
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.OnvifDeviceInfo
import com.garlenex.fourSecure.models.User
import com.garlenex.fourSecure.models.wifisetup.WifiDeviceType
import com.garlenex.fourSecure.wifiSetup.QRCodeDahuaData
import com.garlenex.fourSecure.wifiSetup.WifiSetupActivity
import com.garlenex.fourSecure.wifiSetup.WifiSetupFragment1_QRCodeScanner
import com.garlenex.fourSecure.wifiSetup.WifiSetupFragment2_QRScan_Result
import com.garlenex.fourSecure.wifiSetup.WifiSetupFragment3_Dahua_SelectRoute
import com.garlenex.fourSecure.wifiSetup.WifiSetupFragment6_Finished
import com.garlenex.fourSecure.wifiSetup.dahuaBusiness.Business
import com.garlenex.fourSecure.wifiSetup.hikvision.HikWifiSetupViewModel
import com.google.gson.Gson
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class WifiSetupFragment0_3_OnvifIPCamEdit : CommandFragment() {
    /**
     * Assigned in onCreateView after the save button's click listener is registered; that is fine
     * because the listener only reads it when clicked.
     */
    lateinit var mNameEditText: EditText
    /**
     * Created on first use and bound to this fragment. The same sender serves the Dahua online
     * check, Dahua registration, the EZVIZ name post and the Vesta bind.
     */
    private val mApiCommandSender:ApiCommandSender by lazy{
        ApiCommandSender(this)
    }

    /**
     * Taken from the hosting activity's intent extras, not from the fragment arguments. When set,
     * it takes priority over the device info sid in the Optex request, and it keys both the
     * DevicesCenter lookup and the stored transport map.
     */
    private var mOptexDeviceId: String? = null
    /**
     * Counts the delayed re-registrations triggered by the "DV1007" message. It goes back to 0
     * only when the retry limit is reached.
     */
    private var mRetryCount  = 0
    private lateinit var mRtspBlock: View
    private lateinit var mRtspTypeBlock: View
    private lateinit var mRtspType: RTSPType
    /**
     * Its listener sets mRtspType; saveOptexCamSetting reads that field, so a selection callback
     * must have run before saving.
     */
    private lateinit var mRtspTypeSpinner: Spinner
    private lateinit var mRtspEditText: EditText
    private lateinit var mSaveButton: Button

    /**
     * Worked out once, on first access, and cached for the life of the fragment; later changes to
     * the setup type or device info do not update it. The pattern comes from the setup type and is
     * applied to the sid; capture group 1 of the first match becomes the id. The result is an
     * empty string when the type is not Dahua series, there is no device info, or nothing matches.
     * An empty result makes doPostPanelDeviceSet skip registration.
     */
    val mDahuaDeviceId: String by lazy {
        var deviceID = ""
        val wifiDeviceType = WifiDeviceType.from(GlobalInfo.sWifiSetupType)
        if (wifiDeviceType?.isDahuaSeries == true && mOnvifDeviceInfo != null) {
            val pattern: Pattern = wifiDeviceType.deviceIdPattern
            val matcher: Matcher = pattern.matcher(mOnvifDeviceInfo!!.sid)
            if (matcher.find()) {
                deviceID = matcher.group(1) ?: ""
            }
        }
        deviceID
    }

    /**
     * Read from the arguments on every access. It is null when the key is absent or holds another
     * type; most callers then fall back to an empty password, while the Vesta branch asserts it is
     * non-null.
     */
    val mDahuaUser: User?
        get() = arguments?.getSerializable("dahua_user") as? User

    // Setup types 8 (HV) and 9 (EZ) keep the device info in the shared Hikvision view model
    val mOnvifDeviceInfo: OnvifDeviceInfo?
        get() = if (GlobalInfo.sWifiSetupType == Constants.WIFI_SETUP_ITEM_HV
                || GlobalInfo.sWifiSetupType == Constants.WIFI_SETUP_ITEM_EZ) {
            // The getter is evaluated again on each access, so every `!!` below reads the current
            // value at that moment rather than a saved copy.
            HikWifiSetupViewModel.onvifDeviceInfo
        } else {
            arguments?.getSerializable("dahua_device_info") as? OnvifDeviceInfo
        }

    private var mVestaDeviceSn: String? =null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The window resizes while the keyboard is up so the fields stay visible; onDestroyView
        // puts pan mode back.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        val intent = requireActivity().intent
        val bundle: Bundle? = intent.extras
        mOptexDeviceId = bundle?.getString("optex_device_sid")


        val shadowRootView = inflater.inflate(R.layout.fragment_wifi_setup0_3_onvif_ipcam_name, container, false)
        mRtspBlock = shadowRootView.findViewById(R.id.rtsp_url_block)
        mRtspTypeBlock = shadowRootView.findViewById(R.id.rtsp_type_block)
        mRtspEditText = shadowRootView.findViewById(R.id.rtsp_url_edit_text)
        mRtspTypeSpinner = shadowRootView.findViewById(R.id.rtsp_type_spinner)
        mSaveButton = shadowRootView.findViewById(R.id.next_button)
        // Setup type 12 edits an RTSP camera
        if (GlobalInfo.sWifiSetupType == Constants.WIFI_SETUP_ITEM_OPTEX) {
            mRtspBlock.visibility = View.VISIBLE
            mRtspTypeBlock.visibility = View.VISIBLE
            mSaveButton.text = getString(R.string.v2_save)
        }else{
            mRtspBlock.visibility = View.GONE
            mRtspTypeBlock.visibility = View.GONE
        }
        // Starts disabled. The name watcher below switches it on once the field holds at least one
        // character.
        mSaveButton.isEnabled = false;
        mSaveButton.setOnClickListener {
            // EZVIZ devices are named through their own API call, and the panel device-set command
            // is skipped. The device info must be non-null here.
            if (GlobalInfo.sWifiSetupType == Constants.WIFI_SETUP_ITEM_EZ) {
                doPostEZVIZDeviceName(mOnvifDeviceInfo!!.sid, mNameEditText.text.toString())
            } else {
                doPostPanelDeviceSet()
            }
        }
        mNameEditText = shadowRootView.findViewById(R.id.device_name_edit_text)
        mNameEditText.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any non-empty text, even whitespace, enables saving; clearing the field disables
                // it again.
                mSaveButton.isEnabled = s?.isNotEmpty() == true
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        // Setting the text fires the watcher, so a non-empty default name already enables the
        // button. For Optex the default is empty, so the button stays off until a name is typed or
        // the stored device name below fills it.
        mNameEditText.setText(getDefaultDeviceName())
        // When the Optex id matches a known device, its stored name and RTSP URL replace the
        // default. This runs after the default, so the stored values win.
        val deviceBySID = DevicesCenter.getInstace().getDeviceBySID(mOptexDeviceId)
        deviceBySID?.let { device->
            mNameEditText.setText(device.name)
            mRtspEditText.setText(device.getmRtspURL())
        }


        // The list order matters: position 0 maps to UDP and every other position to TCP in the
        // listener below.
        val data = listOf("UDP", "TCP")
        val adapter = ArrayAdapter<String>(context, R.layout.spinner_register_phone,  data)
        adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
        mRtspTypeSpinner.adapter = adapter
        mRtspTypeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                mRtspType = when (position) {
                    0 -> {
                        RTSPType.UDP
                    }
                    else -> {
                        RTSPType.TCP
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                mRtspType = RTSPType.UDP
            }

        }
        // A stored value equal to "udp" selects position 0; any other value selects TCP. A device
        // with no stored entry reads back "udp".
        val optexTypeHidden = getOptexSetting()
        mRtspTypeSpinner.setSelection(
            if(optexTypeHidden == RTSPType.UDP.type)
                0
            else
                1)

        return shadowRootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the resize mode set in onCreateView and hides any keyboard left open.
        activity?.window?.setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        UIHelper.hideSoftKeyboard(requireActivity())
    }


    /**
     * Adds the setup type's prefix to the sid unless it is already there. For example, EZ with sid
     * "12345" gives "EZ:12345", while sid "EZ:12345" stays as it is. Optex starts blank and
     * unknown types use the raw sid.
     */
    private fun getDefaultDeviceName(): String {
        return if (mOnvifDeviceInfo == null) ""
        else when (GlobalInfo.sWifiSetupType){
            Constants.WIFI_SETUP_ITEM_EZ ->
                if (mOnvifDeviceInfo!!.sid.startsWith("EZ:"))  mOnvifDeviceInfo!!.sid else  "EZ:${mOnvifDeviceInfo?.sid}"
            Constants.WIFI_SETUP_ITEM_DH ->
                if (mOnvifDeviceInfo!!.sid.startsWith("DH:")) mOnvifDeviceInfo!!.sid else  "DH:${mOnvifDeviceInfo!!.sid}"
            Constants.WIFI_SETUP_ITEM_HV ->
                if (mOnvifDeviceInfo!!.sid.startsWith("HV:")) mOnvifDeviceInfo!!.sid else   "HV:${mOnvifDeviceInfo?.sid}"
            Constants.WIFI_SETUP_ITEM_VESTA ->
                if (mOnvifDeviceInfo!!.sid.startsWith("VT:")) mOnvifDeviceInfo!!.sid else   "VT:${mOnvifDeviceInfo?.sid}"
            Constants.WIFI_SETUP_ITEM_OPTEX ->
                ""
            else -> mOnvifDeviceInfo!!.sid
        }
    }


    private fun doPostPanelDeviceSet() {
        val setDevicesPost = HomePortalCommands.SET_DEVICES_POST
        val jsonObject = JSONObject()
        // Optex sends the device id, the name and the RTSP URL. Other types send the sid and name
        // only when device info exists; otherwise the request goes out with an empty body.
        when (GlobalInfo.sWifiSetupType){
            Constants.WIFI_SETUP_ITEM_OPTEX -> {
                if(mOptexDeviceId != null) jsonObject.put("device_sid", mOptexDeviceId)
                else jsonObject.put("device_sid", mOnvifDeviceInfo?.sid)
                jsonObject.put("name", mNameEditText.text.toString())
                jsonObject.put("rtsp_url", mRtspEditText.text.toString())
            }
            else -> {
                try {
                    if (mOnvifDeviceInfo != null) {
                        jsonObject.put("device_sid", mOnvifDeviceInfo!!.sid)
                        jsonObject.put("name", mNameEditText.text.toString())
                    }
                } catch (e: JSONException) {
                    Helper.logExecptionStackTrace(e)
                }
            }
        }
        sendRESTCommand(setDevicesPost, GlobalInfo.sToken, jsonObject,
            object : VolleyResponseListener(this, true) {
                override fun onResponseExecute(
                    responseJsonObject: JSONObject,
                    referencedFragment: CommandFragment
                ) {
                    // Routing only happens when device info exists. The Dahua id is checked for
                    // emptiness before the setup type, so the Vesta branch is reached only when an
                    // id was parsed from the sid.
                    if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                        mOnvifDeviceInfo?.let {  onvifDeviceInfo ->
                            when(onvifDeviceInfo.isRegisteredToCloud){
                                true -> {
                                    val nextFragment = WifiSetupFragment6_Finished.newInstance()
                                    UIHelper.replaceFragmentWithAnimationNext(activity as SingleFragmentActivity, nextFragment,"wifi_setup_fragment_onvif_success")
                                }
                                else ->{
                                    when {
                                        // With no parsed id, Optex finishes the wizard and every
                                        // other type returns to the QR scanner to add another
                                        // device.
                                        mDahuaDeviceId.isEmpty() -> {
                                            if (GlobalInfo.sWifiSetupType == Constants.WIFI_SETUP_ITEM_OPTEX) {
                                                val nextFragment = WifiSetupFragment6_Finished.newInstance()
                                                UIHelper.replaceFragmentWithAnimationNext(activity as SingleFragmentActivity, nextFragment, "wifi_setup_fragment_onvif_success")
                                            }else {
                                                val nextFragment = WifiSetupFragment1_QRCodeScanner.newInstance()
                                                UIHelper.replaceFragmentWithAnimationNext(
                                                    activity as SingleFragmentActivity,
                                                    nextFragment,
                                                    null)
                                            }
                                        }
                                        GlobalInfo.sWifiSetupType == Constants.WIFI_SETUP_ITEM_VESTA -> {
                                            // The progress dialog is shown before the SDK binding
                                            // starts. Both doBindVestaDevice's callbacks and the
                                            // failure branch here clear it.
                                            lifecycleScope.launch {
                                                showCommandSentDialog()
                                                VestaCamSDKManager.getInstance().executeZNSDKAPIBinding(mDahuaDeviceId, mDahuaUser!!) { result ->
                                                    if (result.isSuccess) {
                                                        doBindVestaDevice()
                                                    } else {
                                                        clearCommandSentDialog()
                                                        showAlertDialog(getString(R.string.v2_mg_cm_lost_connection_message))
                                                    }
                                                }
                                            }
                                        }
                                        else -> doRegisterDahuaDevice(mDahuaDeviceId, mDahuaUser?.password ?: "")
                                    }
                                }
                            }
                        }
                        // This check runs separately from the routing above, so it runs whenever
                        // the response passes the check, even if a fragment change was already
                        // requested. It stores the transport choice and returns the entered name
                        // to the caller with RESULT_OK. The activity must be a WifiSetupActivity,
                        // or the cast throws.
                        if((activity as WifiSetupActivity).mSource == WifiSetupActivity.ENTER_SOURCE.CAMTAB_SETUP_OPTEX){
                            saveOptexCamSetting()
                            val intent = Intent()
                            intent.putExtra("optex_device_name", mNameEditText.text.toString())
                            requireActivity().setResult(Activity.RESULT_OK, intent)
                            finishCurrentActivity()
                        }
                    }
                }
            },
            object : VolleyErrorListener(this@WifiSetupFragment0_3_OnvifIPCamEdit, true, setDevicesPost) {
                override fun onErrorExecute(
                    volleyError: VolleyError,
                    referencedFragment: CommandFragment
                ) {
                    // Shows a toast only when the error can be parsed into a response; otherwise
                    // nothing more is shown here.
                    val errorResponse = ErrorHandler.getErrorResponse(volleyError, setDevicesPost)
                    errorResponse?.let {
                        UIHelper.showToast(errorResponse.message)
                    }
                }
            }, false, null)
    }

    private fun doGetDahuaDeviceOnline(deviceID: String) {
        mApiCommandSender.doGetDahuaDeviceOnline(deviceID,
            true, object: ApiCommandSender.OnSendCommandListener{

                override fun onPreExecute() {
                }

                override fun onResponse(
                    response: JSONObject,
                    referencedFragment: CommandFragment
                ) {
                    // Reads the device's "onLine" flag and channel list. The per-channel
                    // ChannelInfo list is only logged. An online device is registered right away,
                    // and an offline one goes to route selection.
                    if (checkCommandResponseAndShowServerErrorToast(response)) {
                        val data = response.getJSONObject("data")
                        val onLine = data.optString("onLine")
                        val isOnLine = onLine.toCheckEnable()
                        val channelArray = data.getJSONArray("channels")

                        val stringList = ArrayList<WifiSetupFragment2_QRScan_Result.ChannelInfo>()
                        for (index in 0 until channelArray.length()) {
                            val channelJson = channelArray.getJSONObject(index)
                            val channelId = channelJson.optString("channelId")
                            val channelOnLine = channelJson.optString("onLine")
                            val isEnable = channelOnLine.toCheckEnable()
                            stringList.add(WifiSetupFragment2_QRScan_Result.ChannelInfo(channelId, isEnable))
                        }
                        LogUtils.d("[WifiSetupFragment0_3_DahuaIPCamEdit][qrscan]", stringList.toString())

                        if (isOnLine) {
                            doRegisterDahuaDevice(deviceID, mDahuaUser?.password?:"")
                        } else {
                            navigateToSelectRouteStep(deviceID)
                        }
                    }else {
                        // Server-side failures are sent to the shared code mapping in
                        // showErrorDialog.
                        val code = response.optString("code")
                        val message = response.optString("message")
                        showErrorDialog(code,message)
                    }
                }

                override fun onErrorResponse(
                    volleyError: VolleyError,
                    referencedFragment: CommandFragment,
                    command: String
                ) {
                    // A parsed error goes through the code mapping. Otherwise a combined
                    // completion-and-provision message is shown, and dismissing it closes the
                    // activity.
                    val errorResponse = ErrorHandler.getErrorResponse(volleyError, command)
                    errorResponse?.let {
                        // 顯示錯誤訊息
                        showErrorDialog(it.code, it.message)
                    } ?: run {
                        val error = "%s %s".format(getString(R.string.v2_mg_add_device_complete),
                            getString(R.string.v2_mg_dahua_provision_error))
                        showAlertDialog(error) { finishCurrentActivity() }
                    }
                }
            }
        )
    }


    /**
     * The scCode is passed through as the registration's security code; callers use the Dahua
     * user's password or an empty string. Success opens the finished step. Codes "022" and "503"
     * go to showErrorDialog, and any other failure code sends the user to route selection for this
     * device id.
     */
    fun doRegisterDahuaDevice(deviceID: String, scCode: String){
        mApiCommandSender.doRegisterDahuaDevice(null, deviceID, scCode, true, object :ApiCommandSender.OnSendCommandListener{
            override fun onPreExecute() {
            }

            override fun onResponse(
                response: JSONObject,
                referencedFragment: CommandFragment
            ) {
                if (checkCommandResponseAndShowServerErrorToast(response)) {
                    UIHelper.replaceFragmentWithAnimationNext(activity as SingleFragmentActivity,
                        WifiSetupFragment6_Finished.newInstance(),"wifi_setup_fragment_onvif_success")
                }else{
                    val code = response.optString("code")
                    val message = response.optString("message")
                    when(code){
                        "022","503" ->{
                            showErrorDialog(code,message)
                        }
                        else ->{
                            navigateToSelectRouteStep(deviceID)
                        }
                    }
                }
            }

            override fun onErrorResponse(
                volleyError: VolleyError,
                referencedFragment: CommandFragment,
                command: String
            ) {
                val errorResponse = ErrorHandler.getErrorResponse(volleyError, command)
                // Timeouts are checked first, even when a parsed error response is also available.
                // The message comes from the Dahua error lookup for the timeout string, with a
                // generic timeout text as fallback.
                if(volleyError is TimeoutError){
                    val message = Business.getInstance()?.getDahuaErrorCodeMessage(
                        getString(R.string.v2_setting_panel_report_end_condition_timeout))
                        ?: getString(R.string.v2_mg_action_timeout)
                    showAlertDialog(message)
                }
                else if (errorResponse != null) {
                    showErrorDialog(errorResponse.code, errorResponse.message)
                } else {
                    val error = "%s %s".format(getString(R.string.v2_mg_add_device_complete),
                        getString(R.string.v2_mg_dahua_provision_error))
                    showAlertDialog(error) { finishCurrentActivity() }
                }
            }
        })

    }

    private fun navigateToSelectRouteStep(deviceID: String) {
        // The route step receives the device id and the Dahua password (empty if no user) as one
        // QRCodeDahuaData under "key_qrcode_data".
        val nextFragment = WifiSetupFragment3_Dahua_SelectRoute.newInstance().apply {
            // 設定這個 Fragment 需要的參數
            arguments = Bundle().apply {
                putSerializable(
                    "key_qrcode_data",
                    QRCodeDahuaData(deviceID, mDahuaUser?.password ?: "")
                )
            }
        }
        // 切換到下一個 Fragment
        UIHelper.replaceFragmentWithAnimationNext(activity as SingleFragmentActivity, nextFragment)
    }

    private fun showErrorDialog(code: String, errorMessage: String) {
        // Runs when the first alert is dismissed: it shows a second, combined message, and
        // dismissing that one closes the activity. Every code below therefore ends the flow in two
        // alerts, except the retry path, which passes the listener on.
        val onDismissListener = {
            val error = "%s %s".format(getString(R.string.v2_mg_add_device_complete),
                getString(R.string.v2_mg_dahua_provision_error))
            showAlertDialog(error) { finishCurrentActivity() }
        }
        // Codes "004" and "022" map to their own strings. "503" with message "DV1007" retries
        // registration. Other "503" messages look up a Dahua-specific text, falling back to the
        // generic could-not-connect message, which also covers all other codes.
        when(code){
            "004" -> showAlertDialog(getString(R.string.v2_mg_cm_lost_connection_message), onDismissListener)
            "022" -> showAlertDialog(getString(R.string.v2_wifi_wizard_sn_used), onDismissListener)
            "503" ->
                if(errorMessage == "DV1007") retryRegisterDahuaDevice(onDismissListener)
                else {
                    val message = Business.getInstance()?.getDahuaErrorCodeMessage(errorMessage) ?: getString(R.string.v2_mg_could_not_connect)
                    showAlertDialog(message, onDismissListener)
                }
            else ->  showAlertDialog(getString(R.string.v2_mg_could_not_connect), onDismissListener)
        }
    }

    /**
     * Two delayed retries are allowed. Counts 0 and 1 each schedule a new registration 20 seconds
     * later and increment the count. At 2 the count resets and the lost-connection alert is shown
     * with the given dismiss listener. A device that keeps answering DV1007 is therefore tried
     * three times in total. The retry re-registers with mDahuaDeviceId, not with the id of the
     * call that failed.
     */
    private fun retryRegisterDahuaDevice(onDismissListener: (() -> Unit)? = null) {
        if(mRetryCount <2) {
            // retry when status is "DV1007"
            val delayMillis = 20000L
            // The no-argument Handler posts to the current thread's looper, so the retry runs on
            // the thread that handled the failed response.
            Handler().postDelayed({
                mRetryCount += 1
                doRegisterDahuaDevice(mDahuaDeviceId, mDahuaUser?.password ?: "")
                LogUtils.d("climax.4secure", "[WifiSetupFragment0_3_DahuaIPCamEdit] Retry counts = $mRetryCount")
            }, delayMillis)
        }
        else{
            mRetryCount = 0
            showAlertDialog(getString(R.string.v2_mg_cm_lost_connection_message), onDismissListener)
        }
    }


    /**
     * Success opens the finished step under an EZVIZ-specific tag. Failures show a single alert
     * without the chained dismiss handling: "503" uses the Dahua error lookup for the server
     * message, and any other code shows the generic text.
     */
    private fun doPostEZVIZDeviceName(deviceSerial: String,deviceName: String){
        mApiCommandSender.doPostEZVIZDeviceName(deviceSerial, deviceName, true, object :ApiCommandSender.OnSendCommandListener{
            override fun onPreExecute() {
            }

            override fun onResponse(
                response: JSONObject,
                referencedFragment: CommandFragment
            ) {
                // The cast ties this callback to this fragment type; the alerts below are shown on
                // the fragment passed back by the sender.
                val referencedFragment1 = referencedFragment as WifiSetupFragment0_3_OnvifIPCamEdit
                if (checkCommandResponseAndShowServerErrorToast(response)){
                    UIHelper.replaceFragmentWithAnimationNext(activity as SingleFragmentActivity, WifiSetupFragment6_Finished.newInstance(),"wifi_setup_fragment_ezviz_success")
                }else{
                    val code = response.optString("code")
                    val message = response.optString("message")
                    when(code){
                        "503" ->{
                            val message = Business.getInstance()?.getDahuaErrorCodeMessage(message) ?: UIHelper.getResString(R.string.v2_mg_could_not_connect)
                            referencedFragment1.showAlertDialog(message)
                        }
                        else ->{
                            referencedFragment1.showAlertDialog(UIHelper.getResString(R.string.v2_mg_could_not_connect))
                        }
                    }
                }

            }

            override fun onErrorResponse(
                volleyError: VolleyError,
                referencedFragment: CommandFragment,
                command: String
            ) {
            }
        })
    }

    /**
     * Each dialog is added to the inherited mDialogs list. The optional callback runs on
     * dismissal, and that is how showErrorDialog chains its follow-up alert.
     */
    private fun showAlertDialog(text: String, onDismissListener: (() -> Unit)? = null) {
        val dialog = DialogUtils.showCommonDialog(
            context = requireContext(),
            message = text
        ).apply { setOnDismissListener { onDismissListener?.invoke() } }
        mDialogs.add(dialog)
    }

    /**
     * This device's entry is added to the stored map, keeping other devices' entries. mOptexDeviceId must be
     * non-null, and mRtspType must already have been set by the spinner.
     */
    fun saveOptexCamSetting(){
        // The stored value is a JSON object of device id to transport string, read with an
        // empty-string default. A null parse result leaves the map empty, so a first save begins a
        // new map.
        val storedMap = SharedPreferencesHelper(requireContext()).getOptexTypeMap("")
        val optexTypeMap = HashMap<String,String>()
        (Gson().fromJson(storedMap, HashMap::class.java) as HashMap<String, String>?)?.let { optexTypeMap.putAll(it) }
        // Replaces any earlier entry for the same device id, so saving again keeps only the latest
        // choice.
        optexTypeMap[mOptexDeviceId!!] = mRtspType.type
        val stringMap = Gson().toJson(optexTypeMap)
        SharedPreferencesHelper(requireContext()).putOptexTypeMap(stringMap)
    }

    private fun getOptexSetting(): String{
        // Uses the same preference key and JSON format as saveOptexCamSetting. With no stored map,
        // or no entry for this device id, it falls back to "udp".
        val optexTypeMap = SharedPreferencesHelper(context).getOptexTypeMap("")
        val map: HashMap<String, String>? = Gson().fromJson(optexTypeMap, HashMap::class.java) as HashMap<String, String>?
        return map?.get(mOptexDeviceId) ?: "udp"
    }
    /**
     * Called only after the Vesta SDK binding succeeds. Both callbacks clear the progress dialog
     * shown before that binding. Success opens the finished step, and failures use the same code
     * mapping and timeout handling as Dahua registration.
     */
    fun doBindVestaDevice(){
        LogUtils.i("Vesta cam", "sId = ${mOnvifDeviceInfo?.sid}")
        // The device info must be non-null here; the whole sid, prefix included, is sent rather
        // than the parsed id.
        mApiCommandSender.doBindVestaDevice(mOnvifDeviceInfo!!.sid, false, object :ApiCommandSender.OnSendCommandListener{
            override fun onPreExecute() {
            }

            override fun onResponse(response: JSONObject, referencedFragment: CommandFragment){
                clearCommandSentDialog()
                if (checkCommandResponseAndShowServerErrorToast(response)) {
                    UIHelper.replaceFragmentWithAnimationNext(activity as SingleFragmentActivity,
                        WifiSetupFragment6_Finished.newInstance(),"wifi_setup_fragment_onvif_success")
                }else{
                    val code = response.optString("code")
                    val message = response.optString("message")
                    showErrorDialog(code, message)
                }
            }

            override fun onErrorResponse(
                volleyError: VolleyError,
                referencedFragment: CommandFragment,
                command: String
            ) {
                clearCommandSentDialog()
                val errorResponse = ErrorHandler.getErrorResponse(volleyError, command)
                if(volleyError is TimeoutError){
                    val message = Business.getInstance()?.getDahuaErrorCodeMessage(
                        getString(R.string.v2_setting_panel_report_end_condition_timeout))
                        ?: getString(R.string.v2_mg_action_timeout)
                    showAlertDialog(message)
                }
                else if (errorResponse != null) {
                    showErrorDialog(errorResponse.code, errorResponse.message)
                } else {
                    val error = "%s %s".format(getString(R.string.v2_mg_add_device_complete),
                        getString(R.string.v2_mg_dahua_provision_error))
                    showAlertDialog(error) { finishCurrentActivity() }
                }
            }
        })

    }

    companion object {
        /**
         * Each pattern strips a leading run of its bracketed characters and captures the rest. For
         * example, "DH:ABC123" gives group 1 "ABC123".
         */
        const val DAHUA_IPCAM_PATTERN = "^[DH:]+(.*)"
        const val IMOU_IPCAM_PATTERN = "^[IM:]+(.*)"
        const val VESTA_IPCAM_PATTERN = "^[VT:]+(.*)"

        fun newInstance(): WifiSetupFragment0_3_OnvifIPCamEdit {
            return WifiSetupFragment0_3_OnvifIPCamEdit()
        }
    }

/**
 * The type strings are what the transport map stores and what onCreateView compares against to
 * choose the spinner position.
 */
private enum class RTSPType(val type: String){
    UDP("udp"),
    TCP("tcp")
}

}
