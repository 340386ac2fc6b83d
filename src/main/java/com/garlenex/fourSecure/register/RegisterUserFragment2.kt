/*
 * Runs the second step of user registration: it collects account, device and contact details,
 * checks them, and sends one registration request to the portal. Which layout is inflated, and
 * which fields exist and are bound, depends on the active flavor from FlavorFactory and on
 * AppType. The standard layout is a single page whose submit button validates everything, then
 * calls doRegisterGX, doRegisterPanel or doRegisterIPCAM. The alternative layout is a three-page
 * wizard whose next button drives mPagePosition and collects values into mRegisterUser. Both paths
 * build a JSONObject and pass it to sendRESTCommand, and RegisterErrorListener turns portal error
 * codes into dialogs.
 */
package com.garlenex.fourSecure.register

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.flavor.FlavorNTactFlavor
import com.garlenex.fourSecure.flavor.FlavorOFFlavor
import com.garlenex.fourSecure.flavor.FlavorSSAMFlavor
import com.garlenex.fourSecure.flavor.FlavorSecomMergeFlavor
import com.garlenex.fourSecure.helpers.AppType
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.LoginEntry
import com.garlenex.fourSecure.helpers.StateHelper
import com.garlenex.fourSecure.helpers.TimeZoneHelper
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.base64Encoded
import com.garlenex.fourSecure.helpers.md5Hashed
import com.garlenex.fourSecure.helpers.maxLength
import com.garlenex.fourSecure.helpers.validated
import com.garlenex.fourSecure.helpers.validation.ValidationException
import com.garlenex.fourSecure.helpers.validation.ValidatorType
import com.garlenex.fourSecure.models.EncodeType
import com.garlenex.fourSecure.models.RegisterUser
import com.garlenex.fourSecure.ui.adapter.PopupAdapter
import com.garlenex.fourSecure.ui.widget.CompatEditText
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import java.io.UnsupportedEncodingException
import java.util.TimeZone

import org.json.JSONException
import org.json.JSONObject

/**
 * Most view fields are lateinit and bound only by the init method for the active layout. Any
 * method that reads a field must run only in the mode that binds it.
 */
class RegisterUserFragment2 : CommandFragment() {

    /**
     * Holds the wizard's collected values. It is created only in initBPRegister, so every `!!`
     * access assumes the wizard layout is active.
     */
    internal var mRegisterUser: RegisterUser? = null

    private lateinit var mStepdot1: ImageView
    private lateinit var mStepdot2: ImageView
    internal lateinit var mStepdot3: ImageView
    private lateinit var mStepdot4: ImageView
    internal lateinit var mPageOneBlock: View
    internal lateinit var mPageTwoBlock: View
    private lateinit var mPageThreeBlock: View

    private lateinit var mTimeZoneSpinner: Spinner
    /**
     * Current wizard page, one of TAG_PAGEONE, TAG_PAGETWO or TAG_PAGETHREE. Both the next button
     * and registerKeyDown switch on it and update it.
     */
    internal var mPagePosition = 1

    private lateinit var mNextButton: Button
    private lateinit var mSubmitButton: Button
    internal lateinit var mUsernameEditText: EditText
    internal lateinit var mPasswordEditText: CompatEditText
    internal lateinit var mConfirmPasswordEditText: CompatEditText
    internal lateinit var mEmailEditText: EditText
    private lateinit var mConfirmEmailEditText: EditText
    private lateinit var mPhoneEditText: EditText
    internal lateinit var mFirstNameEditText: EditText
    internal lateinit var mLastNameEditText: EditText
    internal lateinit var mMac1: EditText
    internal lateinit var mMac2: EditText
    internal lateinit var mMac3: EditText
    internal lateinit var mMac4: EditText
    internal lateinit var mMac5: EditText
    internal lateinit var mMac6: EditText
    internal lateinit var mDeviceNameEditText: EditText

    internal lateinit var mWrongUserIDTextView: TextView
    private lateinit var mWrongEmailTextView: TextView
    private lateinit var mWrongConfirmPWTextView: TextView
    private lateinit var mWrongPasswordTextView: TextView
    private lateinit var mWrongMobileTextView: TextView
    private lateinit var mWrongMacTextView: TextView
    private lateinit var mWrongPanelNameTextView: TextView
    private lateinit var mPanelStreetAddressEditText: EditText
    private lateinit var mPanelStreetAddressSecondEditText: EditText
    private lateinit var mPanelCityEditText: EditText
    private lateinit var mPanelZipCodeEditText: EditText
    private lateinit var mPanelStateSpinner: Spinner
    // BP
    internal lateinit var mMobilePhoneEditText: EditText
    internal lateinit var mLandlineEditText: EditText
    internal lateinit var mStateEditText: EditText
    internal lateinit var mStreetAddressEditText: EditText
    internal lateinit var mZIPcodeEditText: EditText

    private lateinit var mLanguageSpinner: Spinner
    private lateinit var mAgreesTerms: CheckBox
    private lateinit var mAllowNotice: CheckBox
    private lateinit var mToS: TextView
    private lateinit var mPrivacyLink: TextView
    private lateinit var mCountryCodeSpinner: Spinner
    internal lateinit var mCountryCodeEditText: EditText
    private lateinit var mCountryCodeEditTextBlock: View

    // Mac & IMEI block
    private lateinit var mPhoneNumberEditText: EditText
    private lateinit var mIMEIBlock: View
    private lateinit var mIMEIEditText: EditText
    private lateinit var mMacIMEISelector: Spinner
    /**
     * Tracks which identifier the user chose in the MAC/IMEI spinner. The submit validation and
     * doRegisterGX both read it to decide whether to check or send a MAC or an IMEI.
     */
    private var mMacSelectType = SELECT_MAC

    private lateinit var mMacBlock: View
    private lateinit var mMacIMEISelectorBlock: View
    private lateinit var mCountryCodeSpinnerPrompt: TextView
    private lateinit var mMacTitle: TextView

    /**
     * Page numbers used only by the wizard layout. Page one matches the initial value of
     * mPagePosition.
     */
    private val TAG_PAGEONE = 1
    internal val TAG_PAGETWO = 2
    private val TAG_PAGETHREE = 3
    private val TAG = RegisterUserFragment2::class.java.simpleName

    /**
     * Country code picked in the standard-layout spinner. It stays empty if no spinner selection
     * ever fires, and doRegisterGX and doRegisterPanel then send an empty country_code.
     */
    private var mCountryCode: String = ""
    private var mIsIDnotExist: Boolean = false

    companion object {
        /**
         * The first three octets put in front of the three user-entered octets when the flavor
         * uses a default prefix. With mac4 "ab", mac5 "cd" and mac6 "ef", the sent MAC is
         * "00:1d:94:ab:cd:ef".
         */
        private const val CLIMAX_MAC_PREFIX = "00:1d:94:"
        /**
         * Passed to validated() as both the minimum and the maximum length, so each MAC box must
         * hold exactly two characters.
         */
        const val MAC_SIZE = 2
        /**
         * These values double as spinner positions in initMacImeiSelector, so position 0 of
         * registration_mac_imei must be the MAC entry and position 1 the IMEI entry.
         */
        const val SELECT_MAC = 0
        const val SELECT_IMEI = 1
        /**
         * An IMEI is accepted only when its length falls in this range. A 14-character entry is
         * rejected, while 15 or 16 characters pass.
         */
        val RANGE_IMEI = 15..16

        fun newInstance(): RegisterUserFragment2 {
            return RegisterUserFragment2()
        }
    }

    /**
     * Stays null when the app style has its own toolbar, because the cancel menu is then never
     * inflated.
     */
    private var mMenuItemCancelButton: MenuItem? = null

    /**
     * Chooses the layout from the flavor flag, then binds only that layout's views. The order
     * matters on the standard path. initEditTextFields must bind mMac1..mMac6 before
     * initMacImeiSelector's listener can clear them. initOthers binds mMacBlock, which the submit
     * handler reads.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)

        val view = inflater.inflate(
            if (FlavorFactory.flavorInstance.isShowBlaupunktFirstTimeRegistration)
                R.layout.fragment_new_user_step2_bp
            else
                R.layout.fragment_new_user_setup2, container, false)

        if (!FlavorFactory.flavorInstance.isShowBlaupunktFirstTimeRegistration) {
            initButtons(view)
            initEditTextFields(view)
            initOthers(view)
            if (FlavorFactory.flavorInstance.isSupportImeiRegistration) {
                initMacImeiSelector(view)
            }
            initPhoneNumberBlock(view)
            initTimeZoneSpinner(view)
            initFullNameBlock(view)
            initPanelLocationBlock(view)
        } else {
            initBPRegister(view)
        }

        return view
    }

    /**
     * Adds a cancel item that leads to the exit-confirmation dialog, but only when the UI style
     * has no custom toolbar.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            inflater.inflate(R.menu.menu_cancel_button, menu)
            mMenuItemCancelButton = menu.findItem(R.id.cancel_button)
            mMenuItemCancelButton?.isVisible = true
        }
    }

    /**
     * Handles the cancel item itself and returns true so the event stops here; every other item
     * goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.cancel_button) {
            showExitWizardDialog()

            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Asks before leaving the wizard; only the positive button finishes the whole host activity.
     */
    private fun showExitWizardDialog() {
        DialogUtils.showCommonDialog(context,
            null,
            getString(R.string.v2_yes),
            getString(R.string.v2_cancel),
            getString(R.string.v2_wifi_wizard_exit_alert),
            { requireActivity().finish() })
    }

    /**
     * The back button swaps in step one with the backward animation. The submit button starts
     * dimmed with a multiply color filter while disabled; checkInfoForEnablingSubmitButton later
     * enables it and restores the filter when the terms box is ticked.
     */
    private fun initButtons(v: View) {
        val backButton = v.findViewById<Button>(R.id.back_button)
        backButton.setOnClickListener {
            UIHelper.replaceFragmentWithAnimationBack(activity as SingleFragmentActivity,
                RegisterUserFragment1.newInstance())
        }

        val submitButton = v.findViewById<Button>(R.id.submit_button)
        if (!submitButton.isEnabled) {
            submitButton.background.setColorFilter(Color.parseColor("#99ffffff"), PorterDuff.Mode.MULTIPLY)
        }
        mSubmitButton = submitButton
        mSubmitButton.setOnClickListener {

            // The two branches differ in which MAC boxes are checked and which device-name rule is
            // used. With a default prefix only octets four to six are editable. Without it all six
            // are checked, and the name uses ValidatorType.normal instead of deviceName.
            if (FlavorFactory.flavorInstance.isUsingDefaultMacPrefix) {
                // Each validated() call is made only so it can throw; the returned values are
                // discarded. The first failure ends validation and shows its message in a dialog.
                // Order matters: username, password, confirm password, email, optional confirm
                // email, MAC, then device name. The user therefore sees the earliest failing field
                // first.
                try {
                    val username = mUsernameEditText.text.toString().validated(ValidatorType.username)
                    val password = mPasswordEditText.text.toString().validated(ValidatorType.password,
                        FlavorFactory.flavorInstance.newUserDigits())
                    // The confirm rule is built from the already validated password, so a mismatch
                    // raises ConfirmPasswordNotMatchPasswordException instead of a format error.
                    val confirmPassword =
                        mConfirmPasswordEditText.text.toString().validated(ValidatorType.confirmPassword(password))
                    val email = mEmailEditText.text.toString().validated(ValidatorType.email)
                    if (FlavorFactory.flavorInstance.isShowConfirmEmail) {
                        val validatedEmail = mEmailEditText.text.toString().validated(ValidatorType.email)
                        val confirmEmail =
                            mConfirmEmailEditText.text.toString().validated(
                                ValidatorType.confirmEmail(validatedEmail))
                    }

                    // MAC boxes are skipped when the block is hidden. This happens when the IMEI
                    // option is selected in the MAC/IMEI spinner, which makes mMacBlock invisible.
                    if (mMacBlock.visibility == View.VISIBLE) {
                        val mac4 = mMac4.text.toString().validated(ValidatorType.mac, MAC_SIZE, MAC_SIZE)
                        val mac5 = mMac5.text.toString().validated(ValidatorType.mac, MAC_SIZE, MAC_SIZE)
                        val mac6 = mMac6.text.toString().validated(ValidatorType.mac, MAC_SIZE, MAC_SIZE)
                    }

                    val deviceName = mDeviceNameEditText.text.toString().validated(ValidatorType.deviceName)
                } catch (e: ValidationException.IsEmptyException) {
                    LogUtils.d(TAG, e.message ?: "")
                    e.message?.let { DialogUtils.showCommonDialog(requireContext(), it) }
                    return@setOnClickListener
                } catch (e: ValidationException.LengthLimitException) {
                    LogUtils.d(TAG, e.message ?: "")
                    e.message?.let { DialogUtils.showCommonDialog(requireContext(), it) }
                    return@setOnClickListener
                } catch (e: ValidationException.InvalidFormatException) {
                    LogUtils.d(TAG, e.message ?: "")
                    e.message?.let { DialogUtils.showCommonDialog(requireContext(), it) }
                    return@setOnClickListener
                } catch (e: ValidationException.ContainsSpecialCharException) {
                    LogUtils.d(TAG, e.message ?: "")
                    e.message?.let { DialogUtils.showCommonDialog(requireContext(), it) }
                    return@setOnClickListener
                } catch (e: ValidationException.ConfirmPasswordNotMatchPasswordException) {
                    LogUtils.d(TAG, e.message ?: "")
                    e.message?.let { DialogUtils.showCommonDialog(requireContext(), it) }
                    return@setOnClickListener
                } catch (e: ValidationException.ConfirmEmailNotMatchEmailException) {
                    LogUtils.d(TAG, e.message ?: "")
                    e.message?.let { DialogUtils.showCommonDialog(requireContext(), it) }
                    return@setOnClickListener
                }

                // Time Zone (Mandatory)
                if (FlavorFactory.flavorInstance.isShowTimeZone) {
                    if (Helper.isRequiredChecking(mTimeZoneSpinner.id)) {

                        if (mTimeZoneSpinner.selectedItemPosition == 0) {
                            UIHelper.showToast(getString(R.string.v2_mg_timezone_required))
                            return@setOnClickListener
                        }
                    }
                }

                // Panel Location (Mandatory)

                if (FlavorFactory.flavorInstance.isShowPanelLocation) {
                    if (Helper.isRequiredChecking(mPanelStreetAddressEditText.id)) {
                        if (mPanelStreetAddressEditText.text.isEmpty()) {

                            UIHelper.showToast(getString(R.string.v2_mg_geo_location_required))
                            return@setOnClickListener
                        }
                    }
                }

                if (Helper.isRequiredChecking(mPanelCityEditText.id)) {
                    if (mPanelCityEditText.text.isEmpty()) {

                        UIHelper.showToast(getString(R.string.v2_mg_geo_location_required))
                        return@setOnClickListener
                    }
                }

                if (Helper.isRequiredChecking(mPanelStateSpinner.id)) {
                    if (mPanelStateSpinner.selectedItemPosition == 0) {

                        UIHelper.showToast(getString(R.string.v2_mg_geo_location_required))
                        return@setOnClickListener
                    }
                }

                if (Helper.isRequiredChecking(mPanelZipCodeEditText.id)) {
                    if (mPanelZipCodeEditText.text.isEmpty()) {

                        UIHelper.showToast(getString(R.string.v2_mg_geo_location_required))
                        return@setOnClickListener
                    }
                }

                UIHelper.hideSoftKeyboard(requireActivity())

                // Routing in this branch: GX apps always register as GX. Otherwise, 4Both apps or
                // flavors with device selection follow GlobalInfo.sRegisterNewPanelUser. All
                // remaining apps follow the register type held by RegisterUserActivity. Any other
                // register type sends nothing.
                if (AppType.current == AppType._GX) {
                    doRegisterGX()
                } else {
                    if (AppType.current == AppType._4Both || FlavorFactory.flavorInstance.isShowDeviceSelectedMode) {
                        if (GlobalInfo.sRegisterNewPanelUser) {
                            doRegisterPanel()
                        } else {
                            doRegisterIPCAM()
                        }
                    } else {
                        if ((activity as RegisterUserActivity).mRegisterType == RegisterUserActivity.RegisterType.PANEL) {
                            doRegisterPanel()
                        } else if ((activity as RegisterUserActivity).mRegisterType == RegisterUserActivity.RegisterType.VDP) {
                            doRegisterIPCAM()
                        }
                    }
                }
            } else {
                // The labelled run block lets the checks after the try/catch stop with
                // return@breaking. That skips registration but still ends the click normally. The
                // catch handlers instead return from the whole listener.
                run breaking@{
                    try {
                        val username = mUsernameEditText.text.toString().validated(ValidatorType.username)
                        val password = mPasswordEditText.text.toString().validated(ValidatorType.password,
                            FlavorFactory.flavorInstance.newUserDigits())
                        val confirmPassword =
                            mConfirmPasswordEditText.text.toString().validated(ValidatorType.confirmPassword(password))
                        val email = mEmailEditText.text.toString().validated(ValidatorType.email)
                        if (FlavorFactory.flavorInstance.isShowConfirmEmail) {
                            val validatedEmail = mEmailEditText.text.toString().validated(ValidatorType.email)
                            val confirmEmail =
                                mConfirmEmailEditText.text.toString().validated(
                                    ValidatorType.confirmEmail(validatedEmail))
                        }
                        // All six boxes are editable here, so every octet must be exactly MAC_SIZE
                        // characters.
                        if (mMacBlock.visibility == View.VISIBLE) {
                            val mac1 = mMac1.text.toString().validated(ValidatorType.mac, MAC_SIZE, MAC_SIZE)
                            val mac2 = mMac2.text.toString().validated(ValidatorType.mac, MAC_SIZE, MAC_SIZE)
                            val mac3 = mMac3.text.toString().validated(ValidatorType.mac, MAC_SIZE, MAC_SIZE)
                            val mac4 = mMac4.text.toString().validated(ValidatorType.mac, MAC_SIZE, MAC_SIZE)
                            val mac5 = mMac5.text.toString().validated(ValidatorType.mac, MAC_SIZE, MAC_SIZE)
                            val mac6 = mMac6.text.toString().validated(ValidatorType.mac, MAC_SIZE, MAC_SIZE)
                        }

                        val deviceName = mDeviceNameEditText.text.toString().validated(ValidatorType.normal)
                    } catch (e: ValidationException.IsEmptyException) {
                        LogUtils.d(TAG, e.message ?: "")
                        e.message?.let { DialogUtils.showCommonDialog(requireContext(), it) }
                        return@setOnClickListener
                    } catch (e: ValidationException.LengthLimitException) {
                        LogUtils.d(TAG, e.message ?: "")
                        e.message?.let { DialogUtils.showCommonDialog(requireContext(), it) }
                        return@setOnClickListener
                    } catch (e: ValidationException.InvalidFormatException) {
                        LogUtils.d(TAG, e.message ?: "")
                        e.message?.let { DialogUtils.showCommonDialog(requireContext(), it) }
                        return@setOnClickListener
                    } catch (e: ValidationException.ContainsSpecialCharException) {
                        LogUtils.d(TAG, e.message ?: "")
                        e.message?.let { DialogUtils.showCommonDialog(requireContext(), it) }
                        return@setOnClickListener
                    } catch (e: ValidationException.ConfirmPasswordNotMatchPasswordException) {
                        LogUtils.d(TAG, e.message ?: "")
                        e.message?.let { DialogUtils.showCommonDialog(requireContext(), it) }
                        return@setOnClickListener
                    } catch (e: ValidationException.ConfirmEmailNotMatchEmailException) {
                        LogUtils.d(TAG, e.message ?: "")
                        e.message?.let { DialogUtils.showCommonDialog(requireContext(), it) }
                        return@setOnClickListener
                    }

                    // With IMEI support, the spinner choice decides what is checked. An IMEI must
                    // be non-empty and 15 or 16 characters long. For example, "35278809123456" (14
                    // digits) shows the invalid-format toast and stops.
                    if (FlavorFactory.flavorInstance.isSupportImeiRegistration) {
                        when (mMacSelectType) {
                            // checkMacAddress only shows a toast when a box is empty. It returns
                            // nothing, so execution continues to the later checks and the
                            // registration call.
                            SELECT_MAC -> checkMacAddress()
                            SELECT_IMEI -> {
                                if (mIMEIEditText.text.toString().isEmpty() || mIMEIEditText.text.length !in RANGE_IMEI) {
                                    UIHelper.showToast(getString(R.string.v2_mg_invalid_format_imei))
                                    return@breaking
                                }
                            }
                            else -> {
                            }
                        }
                    } else {
                        checkMacAddress()
                    }

                    // First and last name are read only when the flavor shows them.
                    // initFullNameBlock binds those fields under the same flag.
                    if (FlavorFactory.flavorInstance.isShowFullName) {
                        if (Helper.isRequiredChecking(mFirstNameEditText.id)) {
                            if (mFirstNameEditText.text.toString().isEmpty()) {
                                UIHelper.showToast(getString(R.string.v2_mg_required_name))
                                return@breaking
                            }
                        }

                        if (Helper.isRequiredChecking(mLastNameEditText.id)) {
                            if (mLastNameEditText.text.toString().isEmpty()) {
                                UIHelper.showToast(getString(R.string.v2_mg_required_name))
                                return@breaking
                            }
                        }
                    }

                    // The ntact phone field is bound unconditionally in initPhoneNumberBlock. Only
                    // the required check depends on this flag and on Helper.
                    if (FlavorFactory.flavorInstance.isShowPhoneNumber_ntact) {
                        if (Helper.isRequiredChecking(mPhoneNumberEditText.id)) {
                            if (mPhoneNumberEditText.text.toString().isEmpty()) {
                                UIHelper.showToast(getString(R.string.v2_mg_required_mobile))
                                return@breaking
                            }
                        }
                    }

                    UIHelper.hideSoftKeyboard(requireActivity())
                    // Routing here checks 4Both or device-selected mode before GX. A GX app in
                    // device-selected mode therefore registers as panel or IPCAM, not through
                    // doRegisterGX as in the other branch.
                    if (AppType.current == AppType._4Both || FlavorFactory.flavorInstance.isShowDeviceSelectedMode) {
                        if (GlobalInfo.sRegisterNewPanelUser) {
                            doRegisterPanel()
                        } else {
                            doRegisterIPCAM()
                        }
                    } else {
                        if (AppType.current == AppType._GX) {
                            doRegisterGX()
                        } else {
                            if ((activity as RegisterUserActivity).mRegisterType == RegisterUserActivity.RegisterType.PANEL) {
                                doRegisterPanel()
                            } else if ((activity as RegisterUserActivity).mRegisterType == RegisterUserActivity.RegisterType.VDP) {
                                doRegisterIPCAM()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Binds the account fields and the three always-editable MAC boxes. It picks the device-name
     * icon and hint from the registration target, and shows the first three MAC boxes only when
     * the flavor has no default prefix. It runs before initOthers, so mMacBlock is not yet bound
     * here.
     */
    private fun initEditTextFields(v: View) {
        mUsernameEditText = v.findViewById(R.id.username_text_field)

        mPasswordEditText = v.findViewById(R.id.password_text_field)
        // Both password fields are CompatEditText so they can offer the show/hide toggle.
        mPasswordEditText.enableTogglePasswordFeature()

        mConfirmPasswordEditText = v.findViewById(R.id.confirm_password_text_field)
        mConfirmPasswordEditText.enableTogglePasswordFeature()

        mEmailEditText = v.findViewById(R.id.email_text_field)
        // The confirm-email field is bound only under this flag. Every later read of
        // mConfirmEmailEditText is guarded by the same flag.
        if (FlavorFactory.flavorInstance.isShowConfirmEmail) {
            mConfirmEmailEditText = v.findViewById(R.id.confirm_email_text_field)
            mConfirmEmailEditText.visibility = View.VISIBLE
        }

        mPhoneEditText = v.findViewById(R.id.phone_text_field)
        mPhoneEditText.maxLength(Constants.INPUT_MAX_LENGTH_PHONE_NUMBER)

        mMac4 = v.findViewById(R.id.mac_address_4)
        mMac5 = v.findViewById(R.id.mac_address_5)
        mMac6 = v.findViewById(R.id.mac_address_6)

        if (FlavorFactory.flavorInstance.isHideRegisterPhone) {
            v.findViewById<View>(R.id.phone_block).visibility = View.GONE
        }

        // The icon and hint depend on the target. For a new panel, the GX icon is used on GX apps
        // and the other panel icon elsewhere, and the flavor picks the hint text. For a camera,
        // the camera icon and name are used, and GX apps hide the name field entirely.
        val panelHintResource: Int
        val panelHintName: String

        mDeviceNameEditText = v.findViewById(R.id.device_name_text_field)

        if (GlobalInfo.sRegisterNewPanelUser) {
            if (AppType.current == AppType._GX) {
                if (FlavorFactory.flavorInstance.isSupportBRPD) {
                    panelHintResource = R.drawable.icon_newuser_gx
                    panelHintName = getString(R.string.v2_setting_equipname_hint_care_alert)
                } else {
                    panelHintResource = R.drawable.icon_newuser_gx
                    panelHintName = getString(R.string.v2_setting_name)
                }
            } else {
                if (FlavorFactory.flavorInstance is FlavorSSAMFlavor
                    || FlavorFactory.flavorInstance is FlavorOFFlavor) {
                    panelHintResource = R.drawable.icon_newuser_h
                    panelHintName = getString(R.string.v2_setting_name)
                } else {
                    panelHintResource = R.drawable.icon_newuser_h
                    panelHintName = getString(R.string.v2_setting_equipname_hint)
                }
            }
        } else {
            panelHintResource = R.drawable.icon_newuser_vdp
            panelHintName = getString(R.string.v2_de_vdp_name)

            if (AppType.current == AppType._GX) {
                mDeviceNameEditText.visibility = View.GONE
            }
        }

        mDeviceNameEditText.setCompoundDrawablesRelativeWithIntrinsicBounds(panelHintResource, 0, 0, 0)
        mDeviceNameEditText.hint = panelHintName

        // Hides the name field only for panel registration. An empty name then fails the submit
        // validation unless the validator allows empty input.
        if (FlavorFactory.flavorInstance.isHideRegisterPanelName) {
            if (GlobalInfo.sRegisterNewPanelUser) {
                mDeviceNameEditText.visibility = View.GONE
            }
        }

        // Without a default prefix, editable boxes replace the fixed text labels for the first
        // three octets. The Secom merge flavor prefills them with the same octets as the fixed
        // prefix.
        if (!FlavorFactory.flavorInstance.isUsingDefaultMacPrefix) {

            mMac1 = v.findViewById(R.id.mac_address_1_edit)
            mMac2 = v.findViewById(R.id.mac_address_2_edit)
            mMac3 = v.findViewById(R.id.mac_address_3_edit)

            mMac1.visibility = View.VISIBLE
            mMac2.visibility = View.VISIBLE
            mMac3.visibility = View.VISIBLE

            if (FlavorFactory.flavorInstance is FlavorSecomMergeFlavor) {
                mMac1.setText("00")
                mMac2.setText("1d")
                mMac3.setText("94")
            }

            v.findViewById<TextView>(R.id.mac_address_1).visibility = View.GONE
            v.findViewById<TextView>(R.id.mac_address_2).visibility = View.GONE
            v.findViewById<TextView>(R.id.mac_address_3).visibility = View.GONE

            val macFields = listOf(mMac1, mMac2, mMac3, mMac4, mMac5)

            // Text watchers go on boxes one to five only; mMac6 gets none. In the default-prefix
            // case, only boxes four and five get watchers.
            for (field in macFields) {
                field.addTextChangedListener(Mac1To6Watcher(field, this@RegisterUserFragment2))
            }
        } else {
            val twoDigitMacFields = listOf(mMac4, mMac5)
            for (field in twoDigitMacFields) {
                field.addTextChangedListener(Mac4To6Watcher(field, this@RegisterUserFragment2))
            }
        }

        // Enter on the email field moves focus to the first editable MAC box: box four with a
        // default prefix, box one otherwise. The key is consumed on both down and up so the field
        // does not insert a line break, but focus moves only on ACTION_UP.
        mEmailEditText.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.action == KeyEvent.ACTION_UP) {
                    if (FlavorFactory.flavorInstance.isUsingDefaultMacPrefix) mMac4.requestFocus() else mMac1.requestFocus()
                }
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
    }

    /**
     * Reads all six boxes, so mMac1..mMac3 must have been bound. initEditTextFields binds them
     * only when the flavor has no default prefix.
     */
    private fun checkMacAddress() {
        if (mMac1.text.toString().isEmpty() ||
            mMac2.text.toString().isEmpty() ||
            mMac3.text.toString().isEmpty() ||
            mMac4.text.toString().isEmpty() ||
            mMac5.text.toString().isEmpty() ||
            mMac6.text.toString().isEmpty()) {
            UIHelper.showToast(getString(R.string.v2_mg_required_mac))
        }
    }

    /**
     * For ntact, the generic phone row becomes INVISIBLE, keeping its space, and a separate
     * phone-number row is shown. Every other flavor hides that row with GONE.
     */
    private fun initPhoneNumberBlock(v: View) {

        if (FlavorFactory.flavorInstance.isShowPhoneNumber_ntact) {
            v.findViewById<View>(R.id.phone_block).visibility = View.INVISIBLE
        }
        v.findViewById<View>(R.id.phone_number_block).visibility =
            (if (FlavorFactory.flavorInstance.isShowPhoneNumber_ntact) View.VISIBLE else View.GONE)

        // Country Code
        v.findViewById<EditText>(R.id.country_text_field).setText(
            FlavorFactory.flavorInstance.lockCountryCode?.let {
                "$it - ${CountryCode.valueOf(it.toString()).code}"
            } ?: ""
        )

        mPhoneNumberEditText = v.findViewById(R.id.phone_number_text_field)
    }

    /**
     * The adapter is attached even when the spinner is hidden, so the view is always bound and
     * populated. The submit check and doRegisterPanel read it only when isShowTimeZone is set.
     */
    private fun initTimeZoneSpinner(v: View) {
        mTimeZoneSpinner = v.findViewById(R.id.time_zone_spinner)
        mTimeZoneSpinner.visibility =
            (if (FlavorFactory.flavorInstance.isShowTimeZone)
                View.VISIBLE
            else
                View.GONE)

        val inflater = LayoutInflater.from(context)
        // The custom view is inflated without a parent because the adapter uses it to render the
        // selected item rather than adding it to the hierarchy.
        @SuppressLint("InflateParams") val customView = inflater.inflate(R.layout.spinner_custom_view, null, false)
        val timeZoneAdapter = TimeZoneAdapter(customView, TimeZoneHelper.getTimeZones(), context)
        timeZoneAdapter.setDropDownViewResource(R.layout.wifi_setup_spinner_text_dropdown)
        mTimeZoneSpinner.adapter = timeZoneAdapter
    }

    /**
     * The full-name views stay unbound unless the flavor shows them, so any new read of them must
     * sit behind isShowFullName.
     */
    private fun initFullNameBlock(v: View) {
        if (FlavorFactory.flavorInstance.isShowFullName) {
            v.findViewById<View>(R.id.full_name_block).visibility =
                (if (FlavorFactory.flavorInstance.isShowFullName) View.VISIBLE else View.GONE)

            mFirstNameEditText = v.findViewById(R.id.first_name_text_field)
            mLastNameEditText = v.findViewById(R.id.last_name_text_field)
        }
    }

    /**
     * Always binds the location views, even when the block is gone, because the city, state and
     * zip required checks in the submit handler run without the isShowPanelLocation guard.
     */
    private fun initPanelLocationBlock(v: View) {
        v.findViewById<View>(R.id.panel_location_block).visibility =
            (if (FlavorFactory.flavorInstance.isShowPanelLocation) View.VISIBLE else View.GONE)

        mPanelStreetAddressEditText = v.findViewById(R.id.address_text_field)
        mPanelStreetAddressSecondEditText = v.findViewById(R.id.address_text_field_second)
        mPanelCityEditText = v.findViewById(R.id.city_text_field)
        mPanelZipCodeEditText = v.findViewById(R.id.zip_code_text_field)

        mPanelStreetAddressSecondEditText.hint = resources.getString(R.string.v2_account_address) + " 2"

        mPanelStateSpinner = v.findViewById(R.id.state_spinner)

        val inflater = LayoutInflater.from(context)
        @SuppressLint("InflateParams") val customView = inflater.inflate(R.layout.spinner_custom_view, null, false)
        val stateAdapter = PanelLocationAdapter(customView, StateHelper.getStates(), context)
        stateAdapter.setDropDownViewResource(R.layout.wifi_setup_spinner_text_dropdown)
        mPanelStateSpinner.adapter = stateAdapter

    }

    /**
     * On the standard layout, the submit button's enabled state follows the terms checkbox and its
     * tint is updated to match. On the wizard layout, only the next button is affected, and only
     * once its text has become the submit label on page three. On pages one and two the checkbox
     * leaves navigation alone.
     */
    private fun checkInfoForEnablingSubmitButton() {
        val isShowBlaupunktFirstTimeRegistration = FlavorFactory.flavorInstance.isShowBlaupunktFirstTimeRegistration
        if (!isShowBlaupunktFirstTimeRegistration) {
            mSubmitButton.isEnabled = mAgreesTerms.isChecked
            if (mSubmitButton.isEnabled) {
                mSubmitButton.background.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY)
            } else {
                mSubmitButton.background
                    .setColorFilter(Color.parseColor("#99ffffff"), PorterDuff.Mode.MULTIPLY)
            }
        } else {
            if (mNextButton.text.toString() == resources.getString(R.string.v2_submit)) {
                mNextButton.isEnabled = mAgreesTerms.isChecked
            }
        }
    }

    /**
     * Binds mMacBlock, wires the terms checkbox to the submit-button check, and turns the terms
     * label into a tappable link. The country spinner is loaded from the server only when the
     * flavor gets countries by API and does not use the ntact phone field.
     */
    private fun initOthers(v: View) {
        mMacBlock = v.findViewById(R.id.mac)
        mAgreesTerms = v.findViewById(R.id.agree_terms_checkBox)
        mAgreesTerms.setOnCheckedChangeListener { buttonView, isChecked ->
            checkInfoForEnablingSubmitButton()
        }

        // The link is built as an HTML anchor. LinkMovementMethod makes it open on tap, and the
        // API-level branch picks the non-deprecated fromHtml overload on Android N and later.
        val tosLink = "<a href=${FlavorFactory.flavorInstance.getTOSLink()}>${getString(R.string.v2_terms_and_conditions)}</a>"
        mToS = v.findViewById(R.id.tos_label)
        mToS.movementMethod = LinkMovementMethod.getInstance()
        mToS.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(tosLink, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(tosLink)
        }

        if (FlavorFactory.flavorInstance.isGotCountriesByApi
            && !FlavorFactory.flavorInstance.isShowPhoneNumber_ntact) {
            initCountryCodeSpinner(v)
        }
    }

    /**
     * Both modes show a progress dialog and then fill the adapter when getCountriesByDealerId
     * calls back. The spinner is therefore empty until the response arrives. The modes differ in
     * where the chosen code goes: mRegisterUser in wizard mode, mCountryCode otherwise.
     */
    private fun initCountryCodeSpinner(v: View) {
        // Country Code
        mCountryCodeSpinner = v.findViewById(R.id.countrycode_spinner)

        val adapter: CountryCodeAdapter
        val isShowBlaupunktFirstTimeRegistration = FlavorFactory.flavorInstance.isShowBlaupunktFirstTimeRegistration

        if (isShowBlaupunktFirstTimeRegistration) {
            adapter = CountryCodeAdapter(context, R.layout.spinner_text_left_aligned, android.R.id.text1)
            mCountryCodeSpinner.adapter = adapter
            // In wizard mode, an entry with an empty code reveals the manual country-code field,
            // and any other entry hides it. This requires initPageOne to have bound
            // mCountryCodeEditTextBlock and initBPRegister to have created mRegisterUser before
            // any selection fires.
            mCountryCodeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    val countryCode = (parent.getItemAtPosition(position) as CountryInfo).code
                    mRegisterUser!!.mCountryCode = countryCode
                    mCountryCodeEditTextBlock.visibility =
                        if (countryCode.isEmpty())
                            View.VISIBLE
                        else
                            View.GONE
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        } else {
            adapter = CountryCodeAdapter(context, R.layout.spinner_register_phone, android.R.id.text1)
            mCountryCodeSpinner.adapter = adapter
            mCountryCodeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    mCountryCode = (parent.getItemAtPosition(position) as CountryInfo).code
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }

        showCommandSentDialog()

        // The dialog is cleared only inside this callback, so if the callback never runs the
        // dialog stays up.
        getCountriesByDealerId { countries ->
            clearCommandSentDialog()
            adapter.setData(countries)
        }
    }

    /**
     * Adds a MAC/IMEI choice. Selecting IMEI hides the MAC block and clears all six MAC boxes;
     * selecting MAC hides the IMEI block and clears the IMEI field. Only one identifier holds text
     * at submit time. Clearing mMac1..mMac3 assumes they were bound, which initEditTextFields does
     * only without a default prefix.
     */
    private fun initMacImeiSelector(v: View) {

        mMacIMEISelectorBlock = v.findViewById(R.id.mac_imei_spinner_block)

        mMacIMEISelector = v.findViewById(R.id.mac_imei_spinner)

        mIMEIBlock = v.findViewById(R.id.imei_edittext_block)
        mIMEIEditText = v.findViewById(R.id.imei_edittext)

        mMacTitle = v.findViewById(R.id.mac_label)
        mMacTitle.text = "MAC/IMEI"

        mMacIMEISelectorBlock.visibility = View.VISIBLE
        // MAC is the initial choice, matching the spinner's first position before the listener
        // first fires.
        mMacSelectType = SELECT_MAC

        val adapter = PopupAdapter(
            requireContext(),
            R.layout.spinner_left_registration,
            objects = resources.getStringArray(R.array.registration_mac_imei).toList()
        )
        adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
        mMacIMEISelector.adapter = adapter

        mMacIMEISelector.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                when (position) {
                    SELECT_MAC -> {
                        mMacBlock.visibility = View.VISIBLE
                        // The IMEI block uses INVISIBLE rather than GONE, so the row keeps its
                        // space while hidden.
                        mIMEIBlock.visibility = View.INVISIBLE
                        mMacSelectType = SELECT_MAC
                        mIMEIEditText.getText().clear()
                    }
                    SELECT_IMEI -> {
                        mIMEIBlock.visibility = View.VISIBLE
                        mMacBlock.visibility = View.INVISIBLE
                        mMacSelectType = SELECT_IMEI
                        mMac1.getText().clear()
                        mMac2.getText().clear()
                        mMac3.getText().clear()
                        mMac4.getText().clear()
                        mMac5.getText().clear()
                        mMac6.getText().clear()
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
    }

    /**
     * Sets up the three-page wizard and runs a small state machine on the single next button. Page
     * one validates locally and then asks the server whether the user ID is free, without changing
     * page itself. Page two slides to page three and relabels the button as submit. Page three
     * validates and calls doRegisterPanel. mRegisterUser must exist before the page init methods
     * run, because initPageOne's spinner listener and initPageThree both write to it.
     */
    private fun initBPRegister(v: View) {
        mPageOneBlock = v.findViewById(R.id.register_first_block)
        mPageTwoBlock = v.findViewById(R.id.register_second_block)
        mPageThreeBlock = v.findViewById(R.id.register_third_block)

        mStepdot1 = v.findViewById(R.id.step1_dot)
        mStepdot2 = v.findViewById(R.id.step2_dot)
        mStepdot3 = v.findViewById(R.id.step3_dot)
        mStepdot4 = v.findViewById(R.id.step4_dot)

        // animation
        val animLeftOut = AnimationUtils.loadAnimation(context, R.anim.exit_to_left)
        val animRightIn = AnimationUtils.loadAnimation(context, R.anim.enter_from_right)

        mNextButton = v.findViewById(R.id.next_button)
        mNextButton.setOnClickListener {
            if (mPagePosition == TAG_PAGEONE) {
                if (doCheckPageOneEditText()) {
                    doCheckUserID()
                }
            } else if (mPagePosition == TAG_PAGETWO) {
                // Page-two inputs are not validated before moving on; only pages one and three
                // have check methods.
                mPageTwoBlock.startAnimation(animLeftOut)
                mPageThreeBlock.startAnimation(animRightIn)
                mPageTwoBlock.visibility = View.GONE
                mPageThreeBlock.visibility = View.VISIBLE
                mNextButton.setText(R.string.v2_submit)

                mStepdot4.setImageResource(R.drawable.icon_step_1)

                mPagePosition = TAG_PAGETHREE
            } else if (mPagePosition == TAG_PAGETHREE) {
                if (doCheckPageThreeEditText()) {
                    doRegisterPanel()
                }
            }
        }

        mRegisterUser = RegisterUser()

        initPageOne(v)
        initPageTwo(v)
        initPageThree(v)
    }

    /**
     * Binds page-one fields and their watchers. Unless the country list comes from the API, it
     * builds the country spinner from a local array, sorted case-insensitively.
     */
    private fun initPageOne(v: View) {
        mUsernameEditText = v.findViewById(R.id.userid_editText)
        mPasswordEditText = v.findViewById(R.id.password_editText)
        mConfirmPasswordEditText = v.findViewById(R.id.password_confirm_editText)
        mEmailEditText = v.findViewById(R.id.email_editText)

        // Country Code block Spinner & EditText
        mCountryCodeSpinner = v.findViewById(R.id.countrycode_spinner)
        mCountryCodeSpinnerPrompt = v.findViewById(R.id.countrycode_spinner_prompt)

        mMobilePhoneEditText = v.findViewById(R.id.mobilephone_editText)
        mLandlineEditText = v.findViewById(R.id.landline_editText)
        // The manual country-code field starts hidden and appears only when the API-driven spinner
        // selects an entry with an empty code.
        mCountryCodeEditTextBlock = v.findViewById(R.id.cointrycode_edittext_block)
        mCountryCodeEditTextBlock.visibility = View.GONE
        mCountryCodeEditText = v.findViewById(R.id.countrycode_editText)

        mWrongUserIDTextView = v.findViewById(R.id.userid_error_text)
        mWrongPasswordTextView = v.findViewById(R.id.password_error_text)
        mWrongConfirmPWTextView = v.findViewById(R.id.password_confirm_error_text)
        mWrongEmailTextView = v.findViewById(R.id.email_error_text)
        mWrongMobileTextView = v.findViewById(R.id.mobilephone_error_text)

        // The username field gets no PageOneTextWatcher; it is checked only through
        // doCheckPageOneEditText and the server ID check.
        val fields = listOf(
            mPasswordEditText,
            mConfirmPasswordEditText,
            mEmailEditText,
            mCountryCodeEditText,
            mMobilePhoneEditText,
            mLandlineEditText)

        for (field in fields) {
            field.addTextChangedListener(PageOneTextWatcher(field, this))
        }

        if (FlavorFactory.flavorInstance.isGotCountriesByApi
            && !FlavorFactory.flavorInstance.isShowPhoneNumber_ntact) {
            initCountryCodeSpinner(v)
        } else {
            val countries = resources.getStringArray(R.array.bp_country_code_array)
            countries.sortWith(String.CASE_INSENSITIVE_ORDER)
            val countryInfo = Array(countries.size) { "" }
            for (i in countries.indices) {
                // Each label is "Name - code". Spaces are removed before looking up the enum, so
                // an entry such as "New Zealand" must match a constant named NewZealand, or
                // valueOf throws IllegalArgumentException and view creation fails.
                countryInfo[i] = "${countries[i]} - ${CountryCode.valueOf(countries[i].replace(" ", "")).code}"
            }
            val countryAdapter = ArrayAdapter(
                context, R.layout.spinner_text_left_aligned, countryInfo)
            mCountryCodeSpinner.adapter = countryAdapter
            mCountryCodeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    // The lookup uses the sorted countries array with the same position as the
                    // adapter, so positions stay aligned because both were built from that one
                    // sorted array.
                    mRegisterUser!!.mCountryCode = CountryCode.valueOf(countries[position].replace(" ", "")).code
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }

        // The prompt label covers the spinner until first tapped. Tapping hides it for good and
        // opens the spinner's dropdown programmatically.
        mCountryCodeSpinnerPrompt.setOnClickListener {
            it.visibility = View.GONE
            mCountryCodeSpinner.performClick()
        }
    }

    /**
     * Binds page-two fields; their values reach the request only through mRegisterUser, which the
     * page-two watchers receive via this fragment.
     */
    private fun initPageTwo(v: View) {
        mFirstNameEditText = v.findViewById(R.id.firstname_editText)
        mLastNameEditText = v.findViewById(R.id.lastname_editText)
        mStreetAddressEditText = v.findViewById(R.id.address_editText)
        mStateEditText = v.findViewById(R.id.state_editText)
        mZIPcodeEditText = v.findViewById(R.id.zip_editText)

        val fields = listOf(
            mFirstNameEditText,
            mLastNameEditText,
            mStreetAddressEditText,
            mStateEditText,
            mZIPcodeEditText)

        for (field in fields) {
            field.addTextChangedListener(PageTwoTextWatcher(field, this))
        }
    }

    /**
     * Binds page three. Only MAC octets four to six are editable because the wizard always sends
     * the fixed prefix. The language row is hidden and the default language used instead, and that
     * language picks the terms and privacy link targets.
     */
    private fun initPageThree(v: View) {
        mMac4 = v.findViewById(R.id.mac_address_4)
        mMac5 = v.findViewById(R.id.mac_address_5)
        mMac6 = v.findViewById(R.id.mac_address_6)
        mDeviceNameEditText = v.findViewById(R.id.panelname_editText)
        mLanguageSpinner = v.findViewById(R.id.language_spinner)
        mWrongMacTextView = v.findViewById(R.id.mac_error_text)
        mWrongPanelNameTextView = v.findViewById(R.id.panelname_error_text)
        mAgreesTerms = v.findViewById(R.id.agree_terms_checkBox)
        mAllowNotice = v.findViewById(R.id.bp_agree_terms_checkBox)
        mToS = v.findViewById(R.id.tos_label)
        mPrivacyLink = v.findViewById(R.id.bptos_label)

        val fields = listOf(
            mDeviceNameEditText,
            mMac4,
            mMac5,
            mMac6)

        for (field in fields) {
            field.addTextChangedListener(PageThreeTextWatcher(field, this))
        }

        v.findViewById<View>(R.id.language_block).visibility = View.GONE
        mRegisterUser!!.mLanguage = getDefaultLanguage()

        // set up TOS link
        val userLanguage = mRegisterUser!!.mLanguage

        val tosLink = "<a href=${getBasicTosLink(userLanguage)}>${getString(R.string.v2_terms_and_conditions)}</a>"
        val privacyLink = "<a href=${getPrivacyLink(userLanguage)}>${getString(R.string.v2_privacy_notice)}</a>"
        mToS.movementMethod = LinkMovementMethod.getInstance()
        mToS.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(tosLink, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(tosLink)
        }

        mPrivacyLink.movementMethod = LinkMovementMethod.getInstance()
        mPrivacyLink.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(privacyLink, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(privacyLink)
        }

        // Ticking the terms box can enable the next button, which by page three reads as submit.
        mAgreesTerms.setOnCheckedChangeListener { _, _ -> checkInfoForEnablingSubmitButton() }

        // The notice choice is stored as "1" or "0" and sent unchanged as allow_receive_message.
        // If the box is never toggled, the field keeps whatever RegisterUser starts with.
        mAllowNotice.setOnCheckedChangeListener { _, _ ->
            if (mAllowNotice.isChecked) {
                mRegisterUser!!.mNotice = "1"
            } else {
                mRegisterUser!!.mNotice = "0"
            }
        }
    }

    /**
     * Every check runs even after an earlier one fails, so all error labels update in one tap. The
     * user ID and password each need at least 8 characters: "abc1234" (7) shows the too-short
     * message, while "abc12345" passes. The confirm field must equal the password exactly, and
     * mobile only needs to be non-empty. Returns true only when all five pass.
     */
    private fun doCheckPageOneEditText(): Boolean {
        // Check if user enters all required info
        var checkUserID = false
        var checkPassword = false
        var checkConfirmPW = false
        var checkEmail = false
        var checkMobile = false

        val inputUserID = mUsernameEditText.text
        // The password field's text is treated as possibly null, so it falls back to an empty
        // sequence and then reports the required-password message.
        val inputPassword: CharSequence = mPasswordEditText.text ?: ""
        if (inputUserID.isEmpty()) {
            mWrongUserIDTextView.visibility = View.VISIBLE
            mWrongUserIDTextView.setText(R.string.v2_mg_required_userid)
        } else if (inputUserID.length < 8) {
            mWrongUserIDTextView.visibility = View.VISIBLE
            mWrongUserIDTextView.setText(R.string.v2_mg_account_username_too_short)
        } else {
            mWrongUserIDTextView.visibility = View.GONE
            checkUserID = true
        }

        if (inputPassword.isEmpty()) {
            mWrongPasswordTextView.visibility = View.VISIBLE
            mWrongPasswordTextView.setText(R.string.v2_mg_required_pw)
        } else if (inputPassword.length < 8) {
            mWrongPasswordTextView.visibility = View.VISIBLE
            mWrongPasswordTextView.setText(R.string.v2_mg_account_pw_too_short)
        } else {
            mWrongPasswordTextView.visibility = View.GONE
            checkPassword = true
        }

        if (mConfirmPasswordEditText.text.toString() != inputPassword.toString()) {
            mWrongConfirmPWTextView.visibility = View.VISIBLE
        } else {
            mWrongConfirmPWTextView.visibility = View.GONE
            checkConfirmPW = true
        }

        val inputEmail = mEmailEditText.text
        if (inputEmail.isEmpty()) {
            mWrongEmailTextView.visibility = View.VISIBLE
            mWrongEmailTextView.setText(R.string.v2_mg_required_email)
        } else if (!Helper.isEmailValid(mEmailEditText.text.toString())) {
            mWrongEmailTextView.visibility = View.VISIBLE
            mWrongEmailTextView.setText(R.string.v2_mg_invalid_format_email)
        } else {
            mWrongEmailTextView.visibility = View.GONE
            checkEmail = true
        }

        val inputMobile = mMobilePhoneEditText.text
        if (inputMobile.isEmpty()) {
            mWrongMobileTextView.visibility = View.VISIBLE
        } else {
            mWrongMobileTextView.visibility = View.GONE
            checkMobile = true
        }

        return if (!(checkUserID && checkPassword && checkConfirmPW && checkEmail
                && checkMobile)) {
            false
        } else {
            true
        }
    }

    /**
     * Requires all three MAC octets and a panel name to be non-empty; unlike the standard layout,
     * no length or format rule is applied here. Both labels are updated before returning.
     */
    private fun doCheckPageThreeEditText(): Boolean {

        val inputMac4 = mMac4.text
        val inputMac5 = mMac5.text
        val inputMac6 = mMac6.text
        val inputPanelName = mDeviceNameEditText.text

        val checkMac = if (inputMac4.isEmpty() || inputMac5.isEmpty() || inputMac6.isEmpty()) {
            mWrongMacTextView.visibility = View.VISIBLE
            false
        } else {
            mWrongMacTextView.visibility = View.GONE
            true
        }

        val checkName = if (inputPanelName.isEmpty()) {
            mWrongPanelNameTextView.visibility = View.VISIBLE
            false
        } else {
            mWrongPanelNameTextView.visibility = View.GONE
            true
        }

        return if (!checkMac || !checkName) {
            false
        } else {
            true
        }
    }

    /**
     * Steps the wizard back by one page with reverse animations and restores the step dot of the
     * page being left. On page one it does nothing, so handling a back press there is up to the
     * caller. The key code argument does not affect the result.
     */
    fun registerKeyDown(keycode: Int) {
        val animRightOut = AnimationUtils.loadAnimation(context, R.anim.exit_to_right)
        val animLeftIn = AnimationUtils.loadAnimation(context, R.anim.enter_from_left)
        if (mPagePosition == TAG_PAGEONE) {

        } else if (mPagePosition == TAG_PAGETWO) {
            mPageOneBlock.startAnimation(animLeftIn)
            mPageTwoBlock.startAnimation(animRightOut)
            mPageOneBlock.visibility = View.VISIBLE
            mPageTwoBlock.visibility = View.GONE
            mStepdot3.setImageResource(R.drawable.icon_step_2)

            mPagePosition = TAG_PAGEONE
        } else if (mPagePosition == TAG_PAGETHREE) {
            mPageTwoBlock.startAnimation(animLeftIn)
            mPageThreeBlock.startAnimation(animRightOut)
            mPageTwoBlock.visibility = View.VISIBLE
            mPageThreeBlock.visibility = View.GONE
            mStepdot4.setImageResource(R.drawable.icon_step_2)

            mPagePosition = TAG_PAGETWO
        }
    }

    // ---------------------------- IPCAM commands
    private fun doRegisterIPCAM() {
        val jsonVolleyRequest = JSONObject()

        var passwd = mPasswordEditText.text.toString()
        var confirmPasswd = mConfirmPasswordEditText.text.toString()

        val encodeType = FlavorFactory.flavorInstance.encodeType

        // A JSONException is only logged. The request below is still sent with whatever keys were
        // added before the failure.
        try {
            jsonVolleyRequest.put("id", mUsernameEditText.text.toString())
            jsonVolleyRequest.put("mail", mEmailEditText.text.toString())

            when (encodeType) {
                EncodeType.None -> {
                }
                EncodeType.Base64 -> {
                    jsonVolleyRequest.put("pw_encrypted", encodeType.pwEncrypted)
                    passwd = passwd.base64Encoded() ?: ""
                    confirmPasswd = confirmPasswd.base64Encoded() ?: ""
                }
                EncodeType.MD5 -> {
                    jsonVolleyRequest.put("pw_encrypted", encodeType.pwEncrypted)
                    passwd = passwd.md5Hashed() ?: ""
                    confirmPasswd = confirmPasswd.md5Hashed() ?: ""
                }
            }

            jsonVolleyRequest.put("passwd", passwd)
            jsonVolleyRequest.put("passwd_confirm", confirmPasswd)
            jsonVolleyRequest.put("login_entry", LoginEntry.getLoginEntryByAppType)

            // With a default prefix, the three typed octets follow the fixed prefix. Otherwise all
            // six boxes are joined with colons, for example "aa:bb:cc:dd:ee:ff".
            if (FlavorFactory.flavorInstance.isUsingDefaultMacPrefix) {
                val mac4 = mMac4.text
                val mac5 = mMac5.text
                val mac6 = mMac6.text
                val macAddress = "$CLIMAX_MAC_PREFIX$mac4:$mac5:$mac6"
                jsonVolleyRequest.put("mac", macAddress)
            } else {
                val mac1 = mMac1.text
                val mac2 = mMac2.text
                val mac3 = mMac3.text
                val mac4 = mMac4.text
                val mac5 = mMac5.text
                val mac6 = mMac6.text
                val macAddress = "$mac1:$mac2:$mac3:$mac4:$mac5:$mac6"
                jsonVolleyRequest.put("mac", macAddress)
            }

            // An empty device name is replaced with the localized camera type name, so panel_name
            // is never sent empty.
            val deviceName = if (mDeviceNameEditText.text.toString().isEmpty())
                requireActivity().resources.getString(R.string.v2_de_type_vdp)
            else
                mDeviceNameEditText.text.toString()
            jsonVolleyRequest.put("panel_name", deviceName)

            jsonVolleyRequest.put("dealer", "Climax")
            jsonVolleyRequest.put("panel_type", "security")
        } catch (e: JSONException) {
            Helper.logExecptionStackTrace(e)
        }

        // Errors from this request go through RegisterErrorListener tagged with REGISTER_IPCAM
        // instead of its default REGISTER_PANEL.
        sendRESTCommand(HomePortalCommands.REGISTER_IPCAM, null, jsonVolleyRequest,
            RegisterIpcamListener(true, this),
            RegisterErrorListener(this, HomePortalCommands.REGISTER_IPCAM), true, null)
    }

    // ---------------------------- GX commands
    private fun doRegisterGX() {
        val jsonVolleyRequest = JSONObject()

        var passwd = mPasswordEditText.text.toString()
        var confirmPasswd = mConfirmPasswordEditText.text.toString()

        val encodeType = FlavorFactory.flavorInstance.encodeType

        try {
            jsonVolleyRequest.put("id", mUsernameEditText.text.toString())
            jsonVolleyRequest.put("mail", mEmailEditText.text.toString())

            when (encodeType) {
                EncodeType.None -> {
                }
                EncodeType.Base64 -> {
                    jsonVolleyRequest.put("pw_encrypted", encodeType.pwEncrypted)
                    passwd = passwd.base64Encoded() ?: ""
                    confirmPasswd = confirmPasswd.base64Encoded() ?: ""
                }
                EncodeType.MD5 -> {
                    jsonVolleyRequest.put("pw_encrypted", encodeType.pwEncrypted)
                    passwd = passwd.md5Hashed() ?: ""
                    confirmPasswd = confirmPasswd.md5Hashed() ?: ""
                }
            }

            jsonVolleyRequest.put("passwd", passwd)
            jsonVolleyRequest.put("passwd_confirm", confirmPasswd)
            // Country code comes from the standard-layout spinner's last selection, and phone from
            // the generic phone field even when that row is hidden.
            jsonVolleyRequest.put("country_code", mCountryCode)
            jsonVolleyRequest.put("phone", mPhoneEditText.text.toString())

            if (FlavorFactory.flavorInstance.isSupportImeiRegistration) {
                when (mMacSelectType) {
                    SELECT_MAC -> {
                        val mac1 = mMac1.text
                        val mac2 = mMac2.text
                        val mac3 = mMac3.text
                        val mac4 = mMac4.text
                        val mac5 = mMac5.text
                        val mac6 = mMac6.text
                        val macAddress = "$mac1:$mac2:$mac3:$mac4:$mac5:$mac6"
                        jsonVolleyRequest.put("mac", macAddress)
                    }
                    // In IMEI mode, only "imei" is sent and the "mac" key is left out entirely.
                    SELECT_IMEI -> {
                        jsonVolleyRequest.put("imei", mIMEIEditText.text.toString())
                    }
                    else -> {
                    }
                }
            } else if (!FlavorFactory.flavorInstance.isUsingDefaultMacPrefix) {
                val mac1 = mMac1.text
                val mac2 = mMac2.text
                val mac3 = mMac3.text
                val mac4 = mMac4.text
                val mac5 = mMac5.text
                val mac6 = mMac6.text
                val macAddress = "$mac1:$mac2:$mac3:$mac4:$mac5:$mac6"
                jsonVolleyRequest.put("mac", macAddress)
            } else {
                val mac4 = mMac4.text.toString()
                val mac5 = mMac5.text.toString()
                val mac6 = mMac6.text.toString()
                val macAddress = String.format("%s%s:%s:%s", CLIMAX_MAC_PREFIX, mac4, mac5, mac6)
                jsonVolleyRequest.put("mac", macAddress)
            }

            jsonVolleyRequest.put("panel_type", "security")
            jsonVolleyRequest.put("login_entry", LoginEntry.getLoginEntryByAppType)

            if (FlavorFactory.flavorInstance.isAddBRPDTimeZone) {
                // Uses the device's default zone ID, such as "Europe/Berlin", rather than the
                // time-zone spinner.
                jsonVolleyRequest.put("timezone", TimeZone.getDefault().id)
            }

            // panel_name is added only when registering a new panel; otherwise the key is absent.
            if (GlobalInfo.sRegisterNewPanelUser) {
                jsonVolleyRequest.put("panel_name", mDeviceNameEditText.text.toString())
            }

            jsonVolleyRequest.put("language", Helper.getDefaultLanguage())
            jsonVolleyRequest.put("ui_language", Helper.getDefaultLanguage())
        } catch (e: JSONException) {
            Helper.logExecptionStackTrace(e)
        }

        sendRESTCommand(HomePortalCommands.REGISTER_PANEL, null, jsonVolleyRequest,
            RegisterGxListener(true, this),
            RegisterErrorListener(this), true, null)
    }

    /**
     * Builds the panel registration request either from the standard-layout views or, on the
     * wizard layout, from the values collected in mRegisterUser. Both paths share the same
     * password encoding rules and send to REGISTER_PANEL.
     */
    private fun doRegisterPanel() {
        val jsonVolleyRequest = JSONObject()

        if (!FlavorFactory.flavorInstance.isShowBlaupunktFirstTimeRegistration) {
            var passwd = mPasswordEditText.text.toString()
            var confirmPasswd = mConfirmPasswordEditText.text.toString()

            val encodeType = FlavorFactory.flavorInstance.encodeType

            try {
                jsonVolleyRequest.put("id", mUsernameEditText.text.toString())
                jsonVolleyRequest.put("mail", mEmailEditText.text.toString())

                when (encodeType) {
                    EncodeType.None -> {
                    }
                    EncodeType.Base64 -> {
                        jsonVolleyRequest.put("pw_encrypted", encodeType.pwEncrypted)
                        passwd = passwd.base64Encoded() ?: ""
                        confirmPasswd = confirmPasswd.base64Encoded() ?: ""
                    }
                    EncodeType.MD5 -> {
                        jsonVolleyRequest.put("pw_encrypted", encodeType.pwEncrypted)
                        passwd = passwd.md5Hashed() ?: ""
                        confirmPasswd = confirmPasswd.md5Hashed() ?: ""
                    }
                }

                jsonVolleyRequest.put("passwd", passwd)
                jsonVolleyRequest.put("passwd_confirm", confirmPasswd)
                jsonVolleyRequest.put("login_entry", LoginEntry.getLoginEntryByAppType)

                // The short MAC form with the fixed prefix is chosen by isUsingAlarmNotifySound,
                // not by isUsingDefaultMacPrefix. The long form reads mMac1..mMac3, which are
                // bound only when the flavor has no default prefix.
                if (FlavorFactory.flavorInstance.isUsingAlarmNotifySound) {
                    val mac4 = mMac4.text
                    val mac5 = mMac5.text
                    val mac6 = mMac6.text
                    val macAddress = "$CLIMAX_MAC_PREFIX$mac4:$mac5:$mac6"
                    jsonVolleyRequest.put("mac", macAddress)
                } else {
                    val mac1 = mMac1.text
                    val mac2 = mMac2.text
                    val mac3 = mMac3.text
                    val mac4 = mMac4.text
                    val mac5 = mMac5.text
                    val mac6 = mMac6.text
                    val macAddress = "$mac1:$mac2:$mac3:$mac4:$mac5:$mac6"
                    jsonVolleyRequest.put("mac", macAddress)
                }

                jsonVolleyRequest.put("panel_name", mDeviceNameEditText.text.toString())

                jsonVolleyRequest.put("panel_type", "security")
                // For ntact, the country code comes from the flavor's locked country, or is empty
                // if none is set, and the phone comes from the dedicated phone-number field. Other
                // flavors use the spinner code and send the generic phone only when that row is
                // shown.
                if (FlavorFactory.flavorInstance.isShowPhoneNumber_ntact) {
                    jsonVolleyRequest.put("country_code", FlavorFactory.flavorInstance.lockCountryCode?.code ?: "")
                    jsonVolleyRequest.put("phone", mPhoneNumberEditText.text.toString())
                } else {
                    jsonVolleyRequest.put("country_code", mCountryCode)
                    if (!FlavorFactory.flavorInstance.isHideRegisterPhone) {
                        jsonVolleyRequest.put("phone", mPhoneEditText.text.toString())
                    }
                }

                // Timezone
                if (FlavorFactory.flavorInstance.isShowTimeZone) {
                    // The spinner's display text is mapped back to the raw zone value the server
                    // expects.
                    val timeZone = TimeZoneHelper.mapTimeZoneToRawValue(mTimeZoneSpinner.selectedItem.toString())
                    jsonVolleyRequest.put("timezone", timeZone)
                }

                // FullName
                if (FlavorFactory.flavorInstance.isShowFullName) {
                    jsonVolleyRequest.put("first_name", mFirstNameEditText.text.toString())
                    jsonVolleyRequest.put("last_name", mLastNameEditText.text.toString())
                }

                // Panel Location
                if (FlavorFactory.flavorInstance.isShowPanelLocation) {
                    jsonVolleyRequest.put("address", mPanelStreetAddressEditText.text.toString())
                    jsonVolleyRequest.put("address2", mPanelStreetAddressSecondEditText.text.toString())
                    jsonVolleyRequest.put("city", mPanelCityEditText.text.toString())
                    // The state spinner's display name is converted to its short form before
                    // sending.
                    jsonVolleyRequest.put("state", StateHelper.mapStateToShortForm(mPanelStateSpinner.selectedItem.toString()))
                    jsonVolleyRequest.put("zipcode", mPanelZipCodeEditText.text.toString())
                }

                if (FlavorFactory.flavorInstance is FlavorNTactFlavor) {
                    jsonVolleyRequest.put("syncPanelAddrTZ", "1")
                }

                jsonVolleyRequest.put("language", Helper.getDefaultLanguage())
                jsonVolleyRequest.put("ui_language", Helper.getDefaultLanguage())
            } catch (e: JSONException) {
                Helper.logExecptionStackTrace(e)
            }
        } else {
            // The wizard path reads every value from mRegisterUser instead of from views, so it
            // depends on the page watchers and listeners having stored them first.
            var passwd = mRegisterUser!!.mUserPW
            var confirmPasswd = mRegisterUser!!.mUserConfirmPW

            val encodeType = FlavorFactory.flavorInstance.encodeType

            try {
                jsonVolleyRequest.put("id", mRegisterUser!!.mUserID)

                when (encodeType) {
                    EncodeType.None -> {
                    }
                    EncodeType.Base64 -> {
                        jsonVolleyRequest.put("pw_encrypted", encodeType.pwEncrypted)
                        passwd = passwd.base64Encoded() ?: ""
                        confirmPasswd = confirmPasswd.base64Encoded() ?: ""
                    }
                    EncodeType.MD5 -> {
                        jsonVolleyRequest.put("pw_encrypted", encodeType.pwEncrypted)
                        passwd = passwd.md5Hashed() ?: ""
                        confirmPasswd = confirmPasswd.md5Hashed() ?: ""
                    }
                }

                jsonVolleyRequest.put("passwd", passwd)
                jsonVolleyRequest.put("passwd_confirm", confirmPasswd)
                jsonVolleyRequest.put("mail", mRegisterUser!!.mEmail)
                jsonVolleyRequest.put("country_code", mRegisterUser!!.mCountryCode)
                jsonVolleyRequest.put("phone", mRegisterUser!!.mMobile)
                jsonVolleyRequest.put("landline", mRegisterUser!!.mLandline)
                jsonVolleyRequest.put("first_name", mRegisterUser!!.mFirstName)
                jsonVolleyRequest.put("last_name", mRegisterUser!!.mLastName)
                jsonVolleyRequest.put("address", mRegisterUser!!.mStreetAddress)
                jsonVolleyRequest.put("state", mRegisterUser!!.mState)
                jsonVolleyRequest.put("zipcode", mRegisterUser!!.mZipCode)
                // The wizard always sends the fixed prefix plus the three stored octets.
                jsonVolleyRequest.put("mac", "${CLIMAX_MAC_PREFIX}${mRegisterUser!!.mMac4}:${mRegisterUser!!.mMac5}:${mRegisterUser!!.mMac6}")
                jsonVolleyRequest.put("panel_name", mRegisterUser!!.mPanelName)
                jsonVolleyRequest.put("language", mRegisterUser!!.mLanguage.value)
                jsonVolleyRequest.put("allow_receive_message", mRegisterUser!!.mNotice)

                jsonVolleyRequest.put("panel_type", "security")

                // JSONObject.put replaces an existing key, so this overwrites the "language" value
                // put above, and the request carries Helper.getDefaultLanguage().
                jsonVolleyRequest.put("language", Helper.getDefaultLanguage())
                jsonVolleyRequest.put("ui_language", Helper.getDefaultLanguage())
            } catch (e: JSONException) {
                Helper.logExecptionStackTrace(e)
            }
        }

        sendRESTCommand(HomePortalCommands.REGISTER_PANEL, null, jsonVolleyRequest,
            RegisterPanelListener(true, this),
            RegisterErrorListener(this), true, null)
    }

    /**
     * Sends only the typed user ID to REGISTER_CHECK_USER_ID. Both listeners get false as their
     * first argument, and false is also passed to sendRESTCommand where the registration calls
     * pass true. This method does not change mPagePosition.
     */
    private fun doCheckUserID() {
        val jsonVolleyRequest = JSONObject()
        try {
            jsonVolleyRequest.put("id", mUsernameEditText.text.toString())
        } catch (e: JSONException) {
            Helper.logExecptionStackTrace(e)
        }

        sendRESTCommand(HomePortalCommands.REGISTER_CHECK_USER_ID, null, jsonVolleyRequest,
            CheckUserIdSuccessListener(false, this),
            CheckUserIdErrorListener(false, this, HomePortalCommands.REGISTER_CHECK_USER_ID), false, null)
    }

    /**
     * Shared error handler for registration requests. The command defaults to REGISTER_PANEL
     * unless a caller passes another, as doRegisterIPCAM does.
     */
    private class RegisterErrorListener constructor(
        fragment: CommandFragment,
        command: String = HomePortalCommands.REGISTER_PANEL
    ) : VolleyErrorListener(fragment, true, command) {
        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
            // A timeout shows its own dialog and skips body parsing.
            if (volleyError is TimeoutError) {
                DialogUtils.showCommonDialog(referencedFragment.context,
                    referencedFragment.getString(R.string.v2_mg_action_timeout))

                return
            }

            // Code-specific messages are parsed only when the configured base URL contains "v2";
            // for any other URL this handler shows nothing beyond the timeout case.
            if (!UIHelper.getResString(R.string.base_url).contains("v2")) {
                return
            }

            // A missing network response ends handling silently, and so do responses with status
            // 500 or above.
            val networkResponse = volleyError.networkResponse ?: return
            val statusCode = networkResponse.statusCode
            volleyError.message
            if (networkResponse.data != null && statusCode < 500) {
                var body: String? = null
                val errorCode: String?
                var errorMsg: String?
                var errorInfo = ""

                try {
                    body = String(volleyError.networkResponse.data, Charsets.UTF_8)
                    LogUtils.d("climax.4secure", "[CommandFragment][sendCommand] body = $body")
                    // Gson reads the body into a generic map, so a JSON number becomes a Double,
                    // and the `as? String` casts below give null for codes sent as numbers. The
                    // when branches then match nothing and no dialog appears.
                    val jsonBody = Gson().fromJson(body, MutableMap::class.java)

                    if (jsonBody != null) {
                        LogUtils.d("climax.4secure", "[CommandFragment][sendCommand] body json = $jsonBody")
                        if (jsonBody.containsKey("code")) {
                            errorCode = jsonBody["code"] as? String
                            errorMsg = jsonBody["message"] as? String

                            // Each status has its own small code table. For example, status 404
                            // with code "015" shows the wrong-MAC message, while 404 with any
                            // other code leaves errorInfo empty, so no dialog appears.
                            when (statusCode) {
                                404 -> when (errorCode) {
                                    "015" -> errorInfo = referencedFragment.getString(R.string.v2_mg_registration_wrong_mac)
                                }
                                405 -> when (errorCode) {
                                    "021" -> errorInfo = referencedFragment.getString(R.string.v2_mg_registration_panel_uptime_error)
                                    "025" -> errorInfo = referencedFragment.getString(R.string.v2_mg_registration_has_been_registered_master)
                                }
                                406 -> when (errorCode) {
                                    "009" -> errorInfo = referencedFragment.getString(R.string.v2_mg_panel_not_supported)
                                }
                                409 -> when (errorCode) {
                                    "023" -> errorInfo = referencedFragment.getString(R.string.v2_mg_name_exists_try_another)
                                }
                                410 -> when (errorCode) {
                                    "004" -> errorInfo = referencedFragment.getString(R.string.v2_status_panel_offline) +
                                            "\n\n" + referencedFragment.getString(R.string.v2_newuser_wizard_powered_connected_without_wifi)
                                }
                            }

                            // A dialog appears only when the status and code pair matched one of
                            // the entries above.
                            if (errorInfo != "") {
                                DialogUtils.showCommonDialog(referencedFragment.requireContext(), errorInfo)
                            }
                        }
                    }
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                }

            }
        }
    }
}
