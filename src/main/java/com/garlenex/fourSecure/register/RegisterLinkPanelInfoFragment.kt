/*
 * Collects a name for a panel and either its MAC address, typed in six two-character boxes, or its
 * IMEI where the flavor allows. It checks them and posts a link-panel registration for the current
 * user. onCreateView wires the buttons and MAC boxes, and, depending on flavor, the MAC/IMEI
 * selector and the first three MAC boxes. The submit handler validates the input and calls
 * doRegisterLinkPanel, which builds the JSON body, sends it through sendRESTCommand and routes the
 * reply to the finished screen or to a dialog chosen by error code. mMacSelectType, set by the
 * selector, decides which input is checked and which key goes into the request.
 */
package com.garlenex.fourSecure.register

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.ErrorHandler
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.flavor.FlavorChubbFlavor
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.flavor.FlavorGXFlavor
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.LoginEntry
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper
import com.garlenex.fourSecure.helpers.decryptedWithAES128
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.validated
import com.garlenex.fourSecure.helpers.validation.ValidationException
import com.garlenex.fourSecure.helpers.validation.ValidatorType
import com.garlenex.fourSecure.login.LoginCaptchaActivity
import com.garlenex.fourSecure.ui.adapter.PopupAdapter
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.util.TimeZone
import org.json.JSONException
import org.json.JSONObject

class RegisterLinkPanelInfoFragment : CommandFragment() {
    private lateinit var mDeviceNameEditText: EditText
    /**
     * The six MAC octet boxes in order. mMac1 to mMac3 are assigned only in initGXEditTextFields.
     * The non-GX branches of the submit handler and doRegisterLinkPanel read only mMac4 to mMac6.
     */
    internal lateinit var mMac1: EditText
    internal lateinit var mMac2: EditText
    internal lateinit var mMac3: EditText
    internal lateinit var mMac4: EditText
    internal lateinit var mMac5: EditText
    internal lateinit var mMac6: EditText

    private lateinit var mMacIMEISelectorBlock: View
    private lateinit var mMacIMEISelector: Spinner
    private lateinit var mMacBlock: View
    private lateinit var mIMEIBlock: View
    private lateinit var mIMEIEditText: EditText
    private lateinit var mMacTitle: TextView
    /**
     * 0 means MAC entry and 1 means IMEI entry. It is written by the selector and read by the
     * submit handler and doRegisterLinkPanel; with any other value neither branch runs.
     */
    private var mMacSelectType: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without this call onCreateOptionsMenu is not invoked, so the cancel item could never
        // appear.
        setHasOptionsMenu(true)

        val theView = inflater.inflate(R.layout.fragment_register_link_panel_info, container, false)

        // initEditTextFields must run before initGXEditTextFields, because the GX watcher list
        // includes mMac4 and mMac5, which are assigned only in initEditTextFields.
        initButtons(theView)
        initEditTextFields(theView)
        if (FlavorFactory.getFlavorInstance().isSupportImeiRegistration()) {
            initMacImeiSelector(theView)
        }
        if (FlavorFactory.getFlavorInstance() is FlavorGXFlavor) {
            initGXEditTextFields(theView)
        }

        return theView
    }

    private fun initMacImeiSelector(v: View) {
        mMacIMEISelectorBlock = v.findViewById(R.id.link_mac_imei_spinner_block)
        mMacIMEISelector = v.findViewById(R.id.link_mac_imei_spinner)
        mMacBlock = v.findViewById(R.id.mac)
        mIMEIBlock = v.findViewById(R.id.link_imei_edittext_block)
        mIMEIEditText = v.findViewById(R.id.link_imei_edittext)
        mMacTitle = v.findViewById(R.id.mac_label)

        // The selector starts on MAC, so the type is reset to 0 to match spinner position 0 before
        // any selection callback arrives.
        mMacIMEISelectorBlock.visibility = View.VISIBLE
        mMacTitle.text = "MAC/IMEI"
        mMacSelectType = 0

        // The order of the string array must match the positions handled below: index 0 is MAC and
        // index 1 is IMEI.
        val adapter = PopupAdapter(requireContext(), R.layout.spinner_left_registration,
            objects = resources.getStringArray(R.array.registration_mac_imei).toList())

        adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
        mMacIMEISelector.adapter = adapter

        mMacIMEISelector.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Switching input clears the hidden field so a stale value cannot be
                    // submitted. For example, typing six octets and then choosing IMEI empties all
                    // six boxes and sets the type to 1. INVISIBLE keeps the hidden block's layout
                    // space.
                    when (position) {
                        0 -> {
                            mMacBlock.visibility = View.VISIBLE
                            mIMEIBlock.visibility = View.INVISIBLE
                            mMacSelectType = 0
                            mIMEIEditText.text.clear()
                        }
                        1 -> {
                            mIMEIBlock.visibility = View.VISIBLE
                            mMacBlock.visibility = View.INVISIBLE
                            mMacSelectType = 1
                            mMac1.text.clear()
                            mMac2.text.clear()
                            mMac3.text.clear()
                            mMac4.text.clear()
                            mMac5.text.clear()
                            mMac6.text.clear()
                        }
                        else -> {}
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>) {}
            }
    }

    private fun initButtons(view: View) {
        view.findViewById<Button>(R.id.back_button).setOnClickListener {
            // Goes back one wizard step by replacing this screen with a new RegisterUserFragment1;
            // nothing typed here is kept.
            UIHelper.replaceFragmentWithAnimationBack(activity as SingleFragmentActivity, RegisterUserFragment1.newInstance())
        }

        view.findViewById<Button>(R.id.submit_button).setOnClickListener {
            try {
                // The device name is validated before any MAC or IMEI check. Only the
                // special-character case is caught here; it logs, shows the exception message and
                // aborts the submit.
                mDeviceNameEditText.text.toString().validated(ValidatorType.deviceName)
            } catch (e : ValidationException.ContainsSpecialCharException) {
                LogUtils.d(TAG, e.message ?: "")
                e.message?.let { it1 -> DialogUtils.showCommonDialog(requireContext(), it1) }
                return@setOnClickListener
            }

            // For GX, a flavor with IMEI support branches on mMacSelectType, and one without it
            // requires all six boxes. Other flavors require only mMac4 to mMac6, because
            // doRegisterLinkPanel supplies a fixed prefix for the first three octets.
            if (FlavorFactory.getFlavorInstance() is FlavorGXFlavor) {
                if (FlavorFactory.getFlavorInstance().isSupportImeiRegistration()) {
                    when (mMacSelectType) {
                        0 -> {
                            checkMacAddress()
                        }
                        1 -> {
                            val len = mIMEIEditText.text.toString().length
                            // The IMEI must be non-empty and its length must lie inclusively
                            // within RegisterUserFragment2.RANGE_IMEI. Only the length is checked,
                            // not the characters.
                            if (len == 0 ||
                                !(RegisterUserFragment2.RANGE_IMEI.first <= mIMEIEditText.text.length &&
                                        mIMEIEditText.text.length <= RegisterUserFragment2.RANGE_IMEI.last)) {
                                    DialogUtils.showCommonDialog(requireContext(), getString(R.string.v2_mg_invalid_format_imei))
                                } else {
                                    // The request is sent only while
                                    // GlobalInfo.sRegisterNewPanelUser is true. Otherwise valid
                                    // input produces no dialog and no request.
                                    if (GlobalInfo.sRegisterNewPanelUser) {
                                        doRegisterLinkPanel()
                                    }
                            }
                        }
                    }
                } else {
                    checkMacAddress()
                }
            } else {
                if (mMac4.text.toString().length == 0 ||
                    mMac5.text.toString().length == 0 ||
                    mMac6.text.toString().length == 0) {
                    DialogUtils.showCommonDialog(requireContext(), getString(R.string.v2_mg_required_mac))
                } else {
                    if (GlobalInfo.sRegisterNewPanelUser) {
                        doRegisterLinkPanel()
                    }
                }
            }
        }
    }

    /**
     * Each of the six boxes only has to be non-empty. Neither the characters nor the per-box
     * length are checked, so a single "a" in every box passes.
     */
    private fun checkMacAddress() {
        if (mMac1.text.toString().length == 0 ||
            mMac2.text.toString().length == 0 ||
            mMac3.text.toString().length == 0 ||
            mMac4.text.toString().length == 0 ||
            mMac5.text.toString().length == 0 ||
            mMac6.text.toString().length == 0) {
            // One shared message covers every empty box; the user is not told which octet is
            // missing.
            DialogUtils.showCommonDialog(requireContext(), getString(R.string.v2_mg_required_mac))
        } else {
            if (GlobalInfo.sRegisterNewPanelUser) {
                doRegisterLinkPanel()
            }
        }
    }

    private fun initEditTextFields(view: View) {
        mMac4 = view.findViewById(R.id.mac_address_4)
        mMac5 = view.findViewById(R.id.mac_address_5)
        mMac6 = view.findViewById(R.id.mac_address_6)

        mDeviceNameEditText = view.findViewById(R.id.device_name_text_field)
        // GX and the other flavor named on the next line show the BRPD-specific hint when
        // isSupportBRPD is true. Otherwise they, like all other flavors, show the generic name
        // hint.
        mDeviceNameEditText.hint =
            when(FlavorFactory.getFlavorInstance()){
                is FlavorGXFlavor, is FlavorChubbFlavor ->  if(FlavorFactory.getFlavorInstance().isSupportBRPD()) {"" + (getString(R.string.v2_setting_equipname_hint_care_alert))} else {getString(R.string.v2_setting_name)}
                else -> {getString(R.string.v2_setting_name)}
            }


        // Auto-advance: once a box holds exactly two characters, focus moves from mMac4 to mMac5
        // and from mMac5 to mMac6. mMac6 has no watcher, so focus stays there. In GX flavor,
        // initGXEditTextFields adds a second watcher to mMac4 and mMac5 that requests the same
        // next box.
        val splitEditTextList = listOf(mMac4, mMac5)
        for (editText in splitEditTextList) {
            editText.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }
                override fun afterTextChanged(s: Editable?) {
                    if (s != null) {
                        // Once the text remain in first input is 2 digital then go to next
                        if (s.length == 2) {
                            if (editText == mMac4) {
                                mMac5.requestFocus()
                            } else {
                                mMac6.requestFocus()
                            }
                        }
                    }
                }
            })
        }
    }
    private fun initGXEditTextFields(view: View) {
        mMac1 = view.findViewById(R.id.mac_address_1_edit)
        mMac2 = view.findViewById(R.id.mac_address_2_edit)
        mMac3 = view.findViewById(R.id.mac_address_3_edit)
        // GX lets the user type the first three octets, so the editable boxes are shown and the
        // TextViews that otherwise occupy those slots are hidden.
        mMac1.visibility = View.VISIBLE
        mMac2.visibility = View.VISIBLE
        mMac3.visibility = View.VISIBLE
        val tv1 = view.findViewById<TextView>(R.id.mac_address_1)
        val tv2 = view.findViewById<TextView>(R.id.mac_address_2)
        val tv3 = view.findViewById<TextView>(R.id.mac_address_3)
        tv1.visibility = View.GONE
        tv2.visibility = View.GONE
        tv3.visibility = View.GONE
        val splitEditTextList = listOf(mMac1, mMac2, mMac3, mMac4, mMac5)
        for (editText in splitEditTextList) {
            editText.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }
                override fun afterTextChanged(s: Editable?) {
                    if (s != null) {
                        // Once the text remain in first input is 2 digital then go to next
                        if (s.length == 2) {
                            // The when matches the box the watcher was attached to; the else
                            // branch can only be mMac5, which hands focus to mMac6.
                            when (editText) {
                                mMac1 -> {
                                    mMac2.requestFocus()
                                }
                                mMac2 -> {
                                    mMac3.requestFocus()
                                }
                                mMac3 -> {
                                    mMac4.requestFocus()
                                }
                                mMac4 -> {
                                    mMac5.requestFocus()
                                }
                                else -> {
                                    mMac6.requestFocus()
                                }
                            }
                        }
                    }
                }
            })
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // The cancel item is added only when the UI style has no custom toolbar.
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            inflater.inflate(R.menu.menu_cancel_button, menu)
            val menuItem = menu.findItem(R.id.cancel_button)
            // findItem can return null if the inflated menu lacks the id, hence the safe call.
            menuItem?.isVisible = true
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.cancel_button) {
            // Consumes the tap so the superclass never sees the cancel item.
            showExitWizardDialog()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Asks for confirmation; the yes action finishes the whole activity, leaving the wizard rather
     * than going back one step.
     */
    private fun showExitWizardDialog() {
        DialogUtils.showCommonDialog(
            context,
            null,
            getString(R.string.v2_yes),
            getString(R.string.v2_cancel),
            getString(R.string.v2_wifi_wizard_exit_alert),
            { requireActivity().finish() }
        )
    }

    private fun doRegisterLinkPanel() {
        val command = HomePortalCommands.REGISTER_LINK_PANEL_POST
        val jsonObject = JSONObject()
        val userID = GlobalInfo.sUserID
        // The password comes from the stored credential map for this user, or is an empty string
        // when none is found.
        val password = loadCredentialsIfPreferred(userID)
        jsonObject.put("id", userID)
        jsonObject.put("passwd", password)

        // GX joins all six boxes with colons, so "aa","bb","cc","dd","ee","ff" becomes
        // "aa:bb:cc:dd:ee:ff". Other flavors append the last three boxes to the fixed prefix, so
        // "12","34","56" becomes the prefix followed by "12:34:56". Box text is sent as typed,
        // with no case change or padding.
        val mac: String
        if (FlavorFactory.getFlavorInstance() is FlavorGXFlavor) {
            mac = String.format("%s:%s:%s:%s:%s:%s",
                mMac1.text.toString(),
                mMac2.text.toString(),
                mMac3.text.toString(),
                mMac4.text.toString(),
                mMac5.text.toString(),
                mMac6.text.toString())
        } else {
            val prefix = "00:1d:94:"
            mac = String.format("%s%s:%s:%s", prefix,
                mMac4.text.toString(),
                mMac5.text.toString(),
                mMac6.text.toString())
        }
        // With IMEI support exactly one of "mac" or "imei" is sent, chosen by mMacSelectType, even
        // though the mac string is always built.
        if (FlavorFactory.getFlavorInstance().isSupportImeiRegistration()) {
            when (mMacSelectType) {
                0 -> {
                    jsonObject.put("mac", mac)
                }
                1 -> {
                    jsonObject.put("imei", mIMEIEditText.text.toString())
                }
            }
        } else {
            jsonObject.put("mac", mac)
        }
        if(FlavorFactory.getFlavorInstance().isAddBRPDTimeZone()) {
            // The device's default zone ID, for example "Europe/Paris", is sent only for flavors
            // that ask for it.
            jsonObject.put("timezone", TimeZone.getDefault().id)
        }
        jsonObject.put("panel_name", mDeviceNameEditText.text.toString())
        // login_entry identifies the app type to the server through LoginEntry.
        jsonObject.put("login_entry", LoginEntry.getLoginEntryByAppType)
        sendRESTCommand(
            command,
            null,
            jsonObject,
            object : VolleyResponseListener(this, true) {
                override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
                    // On success, the user ID and password are handed to the finished screen as
                    // fragment arguments so it can use them after registration.
                    if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                        val fragment = RegisterUserFragmentFinished.newInstance()

                        val bundle = Bundle().apply {
                            putString("username", userID)
                            putString("password", password)
                        }

                        fragment.arguments = bundle

                        UIHelper.replaceFragmentWithAnimationNext(activity as SingleFragmentActivity, fragment)

                    } else {
                        // If "code" or "message" is missing, the JSONException is only logged and
                        // the empty defaults remain. Only code "997" shows a timeout dialog here;
                        // other failure codes get no further handling in this branch.
                        var errorCode = ""
                        var errorMessage = ""

                        try {
                            errorCode = responseJsonObject.getString("code")
                            errorMessage = responseJsonObject.getString("message")
                        } catch (e: JSONException) {
                            Helper.logExecptionStackTrace(e)
                        }
                        if(errorCode == "997") {
                            showDialog(referencedFragment.getString(R.string.v2_mg_action_timeout))
                        }
                    }
                }
            },
            object : VolleyErrorListener(this@RegisterLinkPanelInfoFragment, true, command) {
                override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
                    // Each listed code shows its own message and returns. An unlisted code falls
                    // through to the server message, shown only if non-empty. When ErrorHandler
                    // yields null, nothing is shown.
                    val errorResponse = ErrorHandler.getErrorResponse(volleyError, command)
                    if (errorResponse != null) {
                        when (errorResponse.code) {
                            "004" -> {
                                showDialog(referencedFragment.getString(R.string.v2_status_panel_offline) + "\n\n" +
                                        referencedFragment.getString(R.string.v2_newuser_wizard_powered_connected_without_wifi))
                                return
                            }

                            "018" -> {
                                // Code "018" opens the captcha screen with the ADD_LINKED_PANEL
                                // entry and the user ID, instead of showing a dialog.
                                val intent = LoginCaptchaActivity.newIntent(
                                    context,
                                    LoginCaptchaActivity.CaptchaEntry.ADD_LINKED_PANEL,
                                    userID)

                                startNewActivity(false, intent)

                                return
                            }

                            "009" -> {
                                val errorMsg = getString(R.string.v2_mg_panel_not_supported)
                                showDialog(errorMsg)
                                return
                            }

                            "021" -> {
                                val tipsUptimeError = getString(R.string.v2_mg_registration_panel_uptime_error)

                                showDialog(tipsUptimeError)
                                return
                            }

                            "024" -> {
                                val tipsWrongMac = getString(R.string.v2_mg_registration_wrong_mac)
                                showDialog(tipsWrongMac)
                                return
                            }


                            "996" -> {
                                // For "996", a panel code of "1002" maps to the
                                // already-registered-as-master text. Any other panel code shows
                                // the server's own message.
                                val tipsDataError = if(errorResponse.panelCode == "1002") {
                                    referencedFragment.getString(R.string.v2_mg_registration_has_been_registered_master)
                                } else {
                                    errorResponse.message
                                }
                                showDialog(tipsDataError)
                                return
                            }
                        }

                        if (errorResponse.message.length > 0) {
                            showDialog(errorResponse.message)
                        }
                    }
                }
            },
            true, null)
    }

    /**
     * Reads the stored credential map string, with "" as the default key argument, and decrypts
     * it. Gson parses the result into a map keyed by user ID, and the entry for userID is
     * returned. Only malformed JSON is caught; it is logged and yields an empty string.
     */
    private fun loadCredentialsIfPreferred(userID: String): String {
        return try {
            val credentialMapStrOrigin = SharedPreferencesHelper(context)
                .getCredentialMap("").decryptedWithAES128()
            val credentialMapStr = credentialMapStrOrigin ?: ""
            val credentialMap: HashMap<*, *>? = Gson().fromJson(credentialMapStr, HashMap::class.java)

            // Gson returns null for an empty string, i.e. when no credentials are stored
            (credentialMap?.get(userID) as String?) ?: ""

        } catch (e: JsonSyntaxException) {
            LogUtils.e("climax.4secure", "[${this::class.java.simpleName}] loadCredentialsIfPreferred(), load credential map failed.")
            ""
        }
    }

    internal fun showDialog(msg: String) {
        // Shows a plain one-message dialog. All error paths in doRegisterLinkPanel that show a
        // dialog go through here.
        DialogUtils.showCommonDialog(context, msg)
    }

    companion object {
        private val TAG = this::class.java.simpleName
        /**
         * Creates the fragment with no arguments; it reads everything it needs from GlobalInfo and
         * the flavor at runtime.
         */
        fun newInstance(): RegisterLinkPanelInfoFragment {
            return RegisterLinkPanelInfoFragment()
        }
    }
}
