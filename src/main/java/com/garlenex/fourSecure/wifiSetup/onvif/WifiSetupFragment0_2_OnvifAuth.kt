/*
 * Collects a camera login name and password, sends them to the panel with the ONVIF learning info
 * as an add-device request, and moves to the next setup screen based on the reply. The learning
 * info and optional QR data arrive as arguments from newInstance and are read in onCreate.
 * onResume fills the fields in from the QR data, and text watchers keep the Next button enabled
 * only while both fields hold text. Pressing Next attaches a User and posts ADD_DEVICE. A good
 * reply stops learning, builds an OnvifDeviceInfo from the reply's "data" object and picks the
 * next fragment from GlobalInfo.sWifiSetupType. Learning is also stopped on an error reply, on
 * cancel and when the view is torn down.
 */
package com.garlenex.fourSecure.wifiSetup.onvif

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.ApiCommandSender
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.ErrorHandler
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LearningUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.OnvifCamLearningInfo
import com.garlenex.fourSecure.models.OnvifDeviceInfo
import com.garlenex.fourSecure.models.User
import com.garlenex.fourSecure.ui.widget.CompatEditText
import com.garlenex.fourSecure.wifiSetup.QRCodeDahuaData
import com.garlenex.fourSecure.wifiSetup.WifiSetupFragment1_QRCodeScanner
import com.garlenex.fourSecure.wifiSetup.hikvision.HikWifiSetupViewModel
import org.json.JSONException
import org.json.JSONObject
import java.lang.ref.WeakReference

class WifiSetupFragment0_2_OnvifAuth : OnvifWifiSetupFragment() {

    /**
     * The three view fields are set in initEditText and initButton during onCreateView, so any use
     * before onCreateView throws for an uninitialized lateinit.
     */
    private lateinit var mUserNameEditText: EditText
    private lateinit var mPasswordEditText: CompatEditText
    private lateinit var mNextButton: Button

    /**
     * Null when the argument is missing or has another type; pressing Next then does nothing.
     */
    private var mOnvifCamLearningInfo: OnvifCamLearningInfo? = null
    /**
     * When present, onResume fills in the login fields from it.
     */
    private var mDahuaData: QRCodeDahuaData? = null
    override fun onBack() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The safe casts turn a missing or wrongly typed argument into null instead of
            // throwing.
            mDahuaData = it.getSerializable(QRCODE_DAHUA_DATA) as? QRCodeDahuaData
            mOnvifCamLearningInfo = it.getSerializable(EXTRA_KEY_ONVIF_CAM_LEARNING_INFO) as? OnvifCamLearningInfo
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        context.let {
            // Switches the window to resize mode while this view exists; onDestroyView sets it
            // back to pan.
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }

        val root = inflater.inflate(R.layout.fragment_wifi_setup0_2_onvif_auth, container, false)

        // Runs before initButton, which is fine because the watchers read mNextButton only when
        // text changes, and no text changes until the view is built.
        initEditText(root)
        initButton(root)

        return root

    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so each return to this screen overwrites anything the user typed
        // with the QR values. The setText calls fire the watchers, which can enable Next.
        mDahuaData?.let {
            mUserNameEditText.setText(DEFAULT_ONVIF_USERNAME)
            // The QR code's scCode is used as the password.
            mPasswordEditText.setText(it.scCode)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Tells the panel to stop learning whenever the view goes away, whether or not a device
        // was added.
        stopLearning()
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        UIHelper.hideSoftKeyboard(requireActivity())
    }

    override fun onCancel() {
        // Cancel stops learning in the same way as view teardown.
        stopLearning()
    }

    private fun initEditText(v: View) {

        mUserNameEditText = v.findViewById(R.id.user_name_edit_text)
        mUserNameEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkNextButtonEnable()
            }

            override fun afterTextChanged(p0: Editable?) {}
        })

        mPasswordEditText = v.findViewById(R.id.password_edit_text)
        mPasswordEditText.enableTogglePasswordFeature()
        mPasswordEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkNextButtonEnable()
            }

            override fun afterTextChanged(p0: Editable?) {
                // do nothing
            }
        })

    }

    private fun checkNextButtonEnable() {
        // Name "admin" with password "   " gives false, because whitespace counts as blank. Name
        // "admin" with password "1234" gives true.
        mNextButton.isEnabled = mUserNameEditText.text.isNotBlank() && !mPasswordEditText.text.isNullOrBlank()
    }

    private fun initButton(v: View) {

        mNextButton = v.findViewById(R.id.next_button)
        // Starts disabled and stays so until both fields hold non-blank text.
        mNextButton.isEnabled = false
        mNextButton.setOnClickListener {
            // With no learning info the click is ignored. Otherwise the typed name and password
            // replace any earlier user on the shared info object, so a second press sends the
            // latest values.
            mOnvifCamLearningInfo?.let { onvifCamLearningInfo ->
                onvifCamLearningInfo.user = User(mUserNameEditText.text.toString(), mPasswordEditText.text.toString())

                // Posts ADD_DEVICE with the flag set to true. stopLearning passes false, and the
                // stop calls in the callbacks leave it at its default.
                LearningUtils.doPostOnvifLearning(WeakReference(this), LearningUtils.PanelOperation.ADD_DEVICE, true, onvifCamLearningInfo, object :
                    ApiCommandSender.OnSendCommandListener {
                    override fun onResponse(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {

                        try {
                            // Continues only when the response check returns true; otherwise this
                            // handler does nothing more.
                            if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {

                                // Learning is stopped before the reply is parsed, so the stop
                                // request is sent even if parsing later throws.
                                LearningUtils.doPostOnvifLearning(WeakReference(this@WifiSetupFragment0_2_OnvifAuth),
                                    LearningUtils.PanelOperation.STOP_LEARNING
                                )

                                // getJSONObject throws JSONException when "data" is missing, which
                                // skips navigation and reaches the catch below.
                                val data = responseJsonObject.getJSONObject("data")

                                // the setup type decides which vendor block holds the device details
                                val nextFragment: CommandFragment
                                // Each branch reads device_id, area, zone and is_cloud_registered
                                // from "data", and type and name from its vendor object. A missing
                                // vendor object gives empty strings, and missing optString keys
                                // also come back empty.
                                nextFragment = when (GlobalInfo.sWifiSetupType) {
                                    Constants.WIFI_SETUP_ITEM_OPTEX -> {
                                        val deviceJson = data.optJSONObject("optex")
                                        val deviceId = data.optString("device_id")
                                        val deviceType = deviceJson?.optString("type") ?: ""
                                        val area = data.optString("area")
                                        val zone = data.optString("zone")
                                        val name = deviceJson?.optString("name") ?: ""
                                        // A missing key defaults to "0". Only the exact string "1"
                                        // gives true, so "true" or 1.0 gives false.
                                        val isCloudRegistered = data.optString("is_cloud_registered", "0") == "1"

                                        val deviceInfo = OnvifDeviceInfo(deviceId, deviceType, area, zone, name, isCloudRegistered)

                                        // The device info and the login user travel to the edit
                                        // screen as arguments under the EXTRA_KEY_DAHUA_* keys,
                                        // even for Optex.
                                        WifiSetupFragment0_3_OnvifIPCamEdit.newInstance().apply {
                                            arguments = Bundle().apply {
                                                putSerializable(EXTRA_KEY_DAHUA_DEVICE_INFO, deviceInfo)
                                                putSerializable(EXTRA_KEY_DAHUA_USER, onvifCamLearningInfo.user)
                                            }
                                        }

                                    }
                                    Constants.WIFI_SETUP_ITEM_VESTA -> {
                                        // The same as the Optex branch, except the details come
                                        // from the "vesta" object.
                                        val deviceJson = data.optJSONObject("vesta")
                                        val deviceId = data.optString("device_id")
                                        val deviceType = deviceJson?.optString("type") ?: ""
                                        val area = data.optString("area")
                                        val zone = data.optString("zone")
                                        val name = deviceJson?.optString("name") ?: ""
                                        val isCloudRegistered = data.optString("is_cloud_registered", "0") == "1"

                                        val deviceInfo = OnvifDeviceInfo(deviceId, deviceType, area, zone, name, isCloudRegistered)

                                        WifiSetupFragment0_3_OnvifIPCamEdit.newInstance().apply {
                                            arguments = Bundle().apply {
                                                putSerializable(EXTRA_KEY_DAHUA_DEVICE_INFO, deviceInfo)
                                                putSerializable(EXTRA_KEY_DAHUA_USER, onvifCamLearningInfo.user)
                                            }
                                        }

                                    }
                                    Constants.WIFI_SETUP_ITEM_HV -> {
                                        val deviceJson = data.optJSONObject("hikvision")
                                        val deviceId = data.optString("device_id")
                                        val deviceType = deviceJson?.optString("type") ?: ""
                                        val area = data.optString("area")
                                        val zone = data.optString("zone")
                                        val name = deviceJson?.optString("name") ?: ""
                                        val isCloudRegistered = data.optString("is_cloud_registered", "0") == "1"

                                        val deviceInfo = OnvifDeviceInfo(deviceId, deviceType, area, zone, name, isCloudRegistered)
                                        // The Hikvision path puts the device info into the shared
                                        // HikWifiSetupViewModel instead of into arguments. Neither
                                        // next fragment here gets arguments, and the user is not
                                        // passed on.
                                        HikWifiSetupViewModel.onvifDeviceInfo = deviceInfo
                                        if (deviceInfo.isRegisteredToCloud) {
                                            // already registered to the cloud, go straight to editing
                                            WifiSetupFragment0_3_OnvifIPCamEdit.newInstance()
                                        } else {
                                            // A device not yet registered to the cloud goes to the
                                            // QR scanner.
                                            WifiSetupFragment1_QRCodeScanner.newInstance()
                                        }
                                    }
                                    else -> {
                                        // The fallback covers any setup type not matched above and
                                        // always reads the "dahua" object.
                                        val deviceJson = data.optJSONObject("dahua")
                                        val deviceId = data.optString("device_id")
                                        val deviceType = deviceJson?.optString("type") ?: ""
                                        val area = data.optString("area")
                                        val zone = data.optString("zone")
                                        val name = deviceJson?.optString("name") ?: ""
                                        val isCloudRegistered = data.optString("is_cloud_registered", "0") == "1"

                                        val deviceInfo = OnvifDeviceInfo(deviceId, deviceType, area, zone, name, isCloudRegistered)

                                        WifiSetupFragment0_3_OnvifIPCamEdit.newInstance().apply {
                                            arguments = Bundle().apply {
                                                putSerializable(EXTRA_KEY_DAHUA_DEVICE_INFO, deviceInfo)
                                                putSerializable(EXTRA_KEY_DAHUA_USER, onvifCamLearningInfo.user)
                                            }
                                        }

                                    }
                                }

                                // The cast requires the host activity to be a
                                // SingleFragmentActivity; any other host throws
                                // ClassCastException.
                                UIHelper.replaceFragmentWithAnimationNext(
                                    activity as SingleFragmentActivity,
                                    nextFragment
                                )

                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            // After logging, the user stays on this screen with no message.
                            Helper.logExecptionStackTrace(e)
                        }
                    }

                    override fun onErrorResponse(volleyError: VolleyError, referencedFragment: CommandFragment, command: String) {
                        // Learning is stopped on every error reply, before the error is examined.
                        LearningUtils.doPostOnvifLearning(WeakReference(this@WifiSetupFragment0_2_OnvifAuth),
                            LearningUtils.PanelOperation.STOP_LEARNING
                        )

                        // A null errorResponse, or any code other than "996", leaves the user on
                        // this screen with no dialog from this handler.
                        val errorResponse = ErrorHandler.getErrorResponse(volleyError, command)
                        errorResponse?.let {
                            if (errorResponse.code == "996") {
                                // Confirming this dialog closes the whole activity, not just this
                                // fragment.
                                showWarningDialog(errorResponse.message) {
                                    finishCurrentActivity()
                                }
                            }
                        }
                    }

                    override fun onPreExecute() {

                    }
                })

            }
        }
    }

    private fun showWarningDialog(message: String, confirmListener: (() -> Unit)? = null) {
        // The dialog is added to mDialogs, the list held by the parent class.
        mDialogs += DialogUtils.showCommonDialog(context = requireContext(), message = message, confirmCallback = confirmListener)
    }

    private fun stopLearning() {
        // Passes false as the flag, unlike the ADD_DEVICE call.
        LearningUtils.doPostOnvifLearning(WeakReference(this), LearningUtils.PanelOperation.STOP_LEARNING, false)
    }

    companion object {
        /**
         * These two keys are public so other classes can use the same keys to read the bundle
         * built in the response handler.
         */
        const val EXTRA_KEY_DAHUA_DEVICE_INFO = "dahua_device_info"
        const val EXTRA_KEY_DAHUA_USER = "dahua_user"
        private const val EXTRA_KEY_ONVIF_CAM_LEARNING_INFO = "onvif_cam_learning_info"
        private const val QRCODE_DAHUA_DATA = "QRCodeDahuaData"
        /**
         * This name is filled in only when QR data was passed in.
         */
        private const val DEFAULT_ONVIF_USERNAME = "admin"

        /**
         * Both values may be null; putSerializable stores the null, and onCreate reads it back as
         * null.
         */
        fun newInstance(onvifCamLearningInfo: OnvifCamLearningInfo?, qrCodeDahuaData: QRCodeDahuaData? = null): WifiSetupFragment0_2_OnvifAuth {
            return WifiSetupFragment0_2_OnvifAuth().apply {
                arguments = Bundle().apply {
                    putSerializable(EXTRA_KEY_ONVIF_CAM_LEARNING_INFO, onvifCamLearningInfo)
                    putSerializable(QRCODE_DAHUA_DATA, qrCodeDahuaData)
                }
            }
        }
    }
}
