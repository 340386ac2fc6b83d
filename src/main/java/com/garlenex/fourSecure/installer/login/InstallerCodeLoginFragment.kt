/*
 * Lets an installer sign in to one panel by typing an access code. The panel comes from the host
 * activity's intent and is shown by name and by IMEI or MAC. The length of the code field decides
 * whether the confirm button is enabled. Confirming posts the panel MAC and the code to the
 * server. On success, GlobalInfo, the network service's auth token and UrlRepository are filled
 * in, then a second request fetches the panel provision before MainActivity starts and this
 * activity finishes. Failures at either request are shown in a dialog.
 */
package com.garlenex.fourSecure.installer.login

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MainActivity
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.maxLength
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.panel.InstallerPanelData
import com.garlenex.fourSecure.models.panel.PanelXmlVersion
import com.garlenex.fourSecure.models.server.Provision
import com.garlenex.fourSecure.models.server.installer.InstallerAccessResponse
import com.garlenex.fourSecure.models.server.link.UrlFunction
import com.garlenex.fourSecure.models.server.link.UrlRepository
import com.garlenex.fourSecure.models.user.UserRole
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException
import com.garlenex.fourSecure.ui.interfaces.ICustomizeToolbar
import java.io.Serializable

class InstallerCodeLoginFragment : CommandFragment(), ICustomizeToolbar {
    /**
     * VERIFY_CODE_LENGTH is used only as the field's maximum length, while VERIFY_CODE_MINI is the
     * minimum length that enables confirm, so any code from 4 characters up to the flavor's digit
     * count can be sent.
     */
    private val VERIFY_CODE_LENGTH = FlavorFactory.getFlavorInstance().installerCodeDigits()
    private val VERIFY_CODE_MINI = 4

    private lateinit var mPanelNameTextView : TextView
    private lateinit var mPanelMacTextView : TextView
    lateinit var mInstallerCodeEditText : EditText
    private lateinit var mConfirmButton: Button

    /**
     * This is null when the intent lacks the extra or holds another type. The panel labels then
     * keep their layout text and the MAC sent to the server falls back to an empty string.
     */
    private var mInstallerPanelData : InstallerPanelData? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // ADJUST_RESIZE shrinks the window while the keyboard is up. onDestroyView sets the mode
        // back to unspecified.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        // The as? cast yields null instead of throwing when the extra is missing or of the wrong
        // type.
        mInstallerPanelData =  activity?.intent?.getSerializableExtra("installer_login_panel") as? InstallerPanelData
        val v = inflater.inflate(R.layout.fragment_installer_code_login, container, false)

        // initPanelBlock needs mInstallerPanelData, so it runs after the extra is read. The text
        // watcher set up in initEditTexts reaches mConfirmButton, which is assigned only in
        // initButtons. This works because no text changes before initButtons runs.
        initPanelBlock(v)
        initEditTexts(v)
        initButtons(v)

        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()

        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED)
        UIHelper.hideSoftKeyboard(requireActivity())
    }

    override fun initToolbarButtons() {
        (requireActivity() as SingleFragmentActivity).initToolbarHeadingButton(SingleFragmentActivity.ToolbarButtonType.TYPE_BACK, true) {
            // Back closes the whole host activity rather than popping this fragment. Returning
            // true reports the press as handled.
            finishCurrentActivity()
            true
        }
    }


    private fun initPanelBlock(v: View) {
        mPanelNameTextView = v.findViewById(R.id.panel_name_text_view)
        mPanelMacTextView = v.findViewById(R.id.panel_mac_text_view)

        mInstallerPanelData?.let {
            mPanelNameTextView.text = it.name
            // V11 panels are labelled by IMEI and all other versions by MAC, yet
            // doPostInstallerAccess always sends the MAC.
            mPanelMacTextView.text =  if (it.panelXmlVersion == PanelXmlVersion.V11) {
                it.imei
            }else {
                it.mac
            }
        }
    }

    private fun initEditTexts(v: View) {
        mInstallerCodeEditText = v.findViewById(R.id.installer_code_edit_text)

        //Add length limit filter.
        mInstallerCodeEditText.maxLength(VERIFY_CODE_LENGTH)

        mInstallerCodeEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                checkInfoForEnablingSubmitButton()
            }

            override fun afterTextChanged(editable: Editable?) {}
        })

        // The listener removes itself on its first call, so focus and the keyboard are requested
        // once, after the field has been laid out.
        mInstallerCodeEditText.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mInstallerCodeEditText.viewTreeObserver.removeOnGlobalLayoutListener(this)
                mInstallerCodeEditText.requestFocus()
                UIHelper.showSoftKeyboard(requireActivity(), mInstallerCodeEditText.findFocus())
            }
        })
    }

    private fun checkInfoForEnablingSubmitButton() {
        // Three characters leave the button disabled and four enable it. MULTIPLY by opaque white
        // leaves the background as it is, while #99ffffff scales its alpha by 0x99/0xff, about
        // 60%, which dims it.
        mConfirmButton.isEnabled = mInstallerCodeEditText.length() >= VERIFY_CODE_MINI
        if (mConfirmButton.isEnabled){
            mConfirmButton.background.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY)
        }else{
            mConfirmButton.background.setColorFilter(Color.parseColor("#99ffffff"), PorterDuff.Mode.MULTIPLY)
        }
    }

    private fun initButtons(v: View) {
        mConfirmButton = v.findViewById(R.id.confirm_button)

        // The field starts empty, so the button starts disabled and dimmed, matching what
        // checkInfoForEnablingSubmitButton would set.
        mConfirmButton.isEnabled = false
        if (!mConfirmButton.isEnabled){
            mConfirmButton.background.setColorFilter(Color.parseColor("#99ffffff"), PorterDuff.Mode.MULTIPLY)
        }

        mConfirmButton.setOnClickListener {
            UIHelper.hideSoftKeyboard(requireActivity())
            // A blank code shows a toast and returns without making a request.
            if (mInstallerCodeEditText.text.toString().isEmpty()) {
                val msg = getString(R.string.v2_mg_required_cannot_be_blank)
                UIHelper.showToast(msg)
                return@setOnClickListener
            }else {
                doPostInstallerAccess()
            }
        }
    }

    private fun doPostInstallerAccess() {
        // The progress dialog shown here is cleared first thing in the callback, for failure and
        // success alike.
        showCommandSentDialog()
        DefaultServerApiNetworkService.installerAccess( mInstallerPanelData?.mac ?: "", mInstallerCodeEditText.text.toString()) { result ->
            clearCommandSentDialog()
            when(result) {
                is Result.Failure -> {
                    // Only NoPermission closes the activity, on confirm, and shows the server's
                    // own message. Uptime errors and every other failure keep the user here to
                    // retry with a fixed local message.
                    when (val exception = result.exception) {
                        is ServerApiNetworkException.NoPermission -> {
                            val description =  exception.errorMessage
                            DialogUtils.showCommonDialog(requireContext(),
                                confirmCallback = {
                                    finishCurrentActivity()
                                }, message = description)
                        }
                        is ServerApiNetworkException.PanelUptimeError -> {
                            val description = getString(R.string.v2_mg_installer_reuse_panel)
                            DialogUtils.showCommonDialog(requireContext(),
                                confirmCallback = {}, message = description)
                        }
                        else -> {
                            val description = getString(R.string.v2_mg_installer_code_wrong)
                            DialogUtils.showCommonDialog(requireContext(),
                                confirmCallback = {}, message = description)
                        }
                    }

                }
                is Result.Success -> {
                    // The cast throws if the success payload is not an InstallerAccessResponse.
                    val response =  result.data as InstallerAccessResponse
                    GlobalInfo.sToken = response.token //save to static value
                    // The token is stored both globally and on the network service before
                    // doGetPanelProvision is called.
                    DefaultServerApiNetworkService.authToken = response.token
                    GlobalInfo.sMacID = mInstallerPanelData?.mac ?: ""
                    GlobalInfo.sUserRole = UserRole.INSTALLER
                    // Integer.valueOf converts the reported XML version into the integer
                    // GlobalInfo holds.
                    GlobalInfo.sXML_Version = Integer.valueOf(response.xmlVersion)
                    GlobalInfo.sFMVersion = response.fwVersion
                    GlobalInfo.sTempertureFormat = response.temperatureFormat
                    GlobalInfo.sWeightFormat = response.weightFormat
                    GlobalInfo.sPanelMaximum = response.maxPanelsAllowed
                    GlobalInfo.sPanelType = response.type
                    // This count rises by one on each successful code login and is not reset in
                    // this file.
                    GlobalInfo.sInstallerCodeCount += 1
                    GlobalInfo.sTopic = response.wsTopic
                    GlobalInfo.sIsDeviceStatusManualPooling = response.isDeviceStatusManualPooling
                    GlobalInfo.sFirmwareInfo = response.firmwareInfo

                    // Six server-supplied links are registered by function, and each call passes
                    // the response value unchanged.
                    UrlRepository.addUrlInfo(UrlFunction.INSTALLER_SETTING, response.settingLink)
                    UrlRepository.addUrlInfo(UrlFunction.SCENE, response.automationSceneLink)
                    UrlRepository.addUrlInfo(UrlFunction.RULE, response.automationRuleLink)
                    UrlRepository.addUrlInfo(UrlFunction.GPS_EVENT_HISTORY, response.gpsEventHistoryLink)
                    UrlRepository.addUrlInfo(UrlFunction.CUDY_ROUTER, response.cudyRouterLink)
                    UrlRepository.addUrlInfo(UrlFunction.INSTALLER_DEVICE_LEARNING, response.deviceLearningLink)

                    // The firmware version just saved is handed on to doGetPanelProvision and from
                    // there into the MainActivity intent.
                    doGetPanelProvision(GlobalInfo.sFMVersion)
                }
            }
        }
    }


    private fun doGetPanelProvision(version: String){
        showCommandSentDialog()
        DefaultServerApiNetworkService.getPanelProvision { result ->
            clearCommandSentDialog()
            when(result) {
                is Result.Failure -> {
                    // A provision failure only shows the server message. The token and panel
                    // globals from the access step stay set, and the user remains on this screen.
                    val description = result.exception.errorMessage
                    DialogUtils.showCommonDialog(requireContext(),
                        confirmCallback = {}, message = description)
                }
                is Result.Success -> {
                    val response = result.data as Provision
                    GlobalInfo.sFeaturePlan = response.featurePlan
                    GlobalInfo.sServicePlanLevel = response.servicePlan.level
                    GlobalInfo.sIpcamViewTime = response.servicePlan.streamingPerSession
                    GlobalInfo.sIPCamMaximum = response.servicePlan.totalIPCamAllow

                    // The billing notification is forwarded only when the flavor enables in-app
                    // purchase. Otherwise the extra is put as null.
                    val billingNotification = if (FlavorFactory.getFlavorInstance().isEnableInAppPurchase()) {
                        response.billingNotification
                    }else {
                        null
                    }

                    val intent = MainActivity.newIntentForLogin(this.context, version).apply {
                        putExtra("billing_notification", billingNotification as Serializable?)
                    }
                    // The current activity is finished as the main screen starts, so back from
                    // MainActivity does not return to the code entry.
                    startNewActivity(bFinishCurrentActivty = true, intent = intent)
                }
            }
        }
    }
}
