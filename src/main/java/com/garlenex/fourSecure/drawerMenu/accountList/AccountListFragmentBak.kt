/*
 * Shows the panel's sub-accounts, lets a master user or installer add a new account or link an
 * existing one, and lets an installer change a listed account's media request setting. Each time
 * the fragment resumes, doGetPanelAccount fetches the account list, clears the row container and
 * rebuilds one row per record through getUserInfo and initSlaveBlock. A tapped row opens an info
 * dialog whose submit sends a media request update, which refreshes the list. The add button opens
 * a chooser, then a create or link form; after validation the form's fields are posted, and a
 * success dialog triggers another refresh. The EditText fields are shared state, reassigned by
 * whichever form was opened last and read later by the POST methods.
 */
package com.garlenex.fourSecure.drawerMenu.accountList

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.ApiCommandSender
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.ErrorHandler
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.drawerMenu.userinfo.DeleteAccountActivity
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.base64Encoded
import com.garlenex.fourSecure.helpers.md5Hashed
import com.garlenex.fourSecure.helpers.toCheckEnable
import com.garlenex.fourSecure.helpers.validated
import com.garlenex.fourSecure.helpers.validation.ValidationException
import com.garlenex.fourSecure.helpers.validation.ValidatorType
import com.garlenex.fourSecure.login.LoginCaptchaActivity
import com.garlenex.fourSecure.models.EncodeType

import org.json.JSONException
import org.json.JSONObject

/**
 * Registers itself as the token expiration listener so that an expired session logs the user out
 * from this screen.
 */
class AccountListFragmentBak : CommandFragment(), CommandFragment.TokenExpirationListener {

    companion object {
        fun newInstance(): AccountListFragmentBak {
            return AccountListFragmentBak()
        }
    }

    /**
     * The fully qualified class name is used as the log tag for validation failures.
     */
    private val TAG = AccountListFragmentBak::class.java.name

    // login identity 0 is the installer
    internal val isInstaller: Boolean = GlobalInfo.sLoginIdentity == Constants.LOGIN_IDENTITY_INSTALLER

    /**
     * Built on first use, which is the first media request update.
     */
    private val mApiCommandSender by lazy { ApiCommandSender(this) }

    /**
     * Assigned by both add dialogs; doAddSlaveAccount and doRegisterLinkUser read it, so those
     * calls must come after one of the dialogs has been built, or lateinit access throws.
     */
    lateinit var mNewUserPasswordEditText: EditText

    /**
     * Stays 0 until a response in the limited list format arrives, and is then set to the server
     * maximum plus one.
     */
    internal var mAccountLimit = 0

    /**
     * Container that holds one inflated row per listed account; it is emptied before every
     * rebuild.
     */
    internal lateinit var mSlaveAccountsBlock: LinearLayout
    internal lateinit var mEmptyListHintTextView: TextView

    private lateinit var mAddUserButton: ImageView
    private lateinit var mDeleteUserButton: ImageView

    private lateinit var mNewUseridEditText: EditText
    private lateinit var mNewUserEmailEditText: EditText
    /**
     * Initialized only in the installer branch of showAddNewUserDialog, and read only under the
     * same isInstaller check.
     */
    private lateinit var mNewUserConfirmPasswordEditText: EditText


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Runs on every view creation, so a recreated view registers the listener again through
        // this call.
        addUniqueTokenExpirationListener(this)

        val view = inflater.inflate(R.layout.fragment_account_list, container, false)

        mAddUserButton = view.findViewById(R.id.add_slave_user_button)
        mAddUserButton.setOnClickListener {
            showAddNewUserOptionsDialog()
        }

        mDeleteUserButton = view.findViewById(R.id.delete_slave_user_button)
        mDeleteUserButton.setOnClickListener {
            // Deletion is handled in a separate activity; onResume reloads the list when this
            // fragment returns to the foreground.
            startNewActivity(false, DeleteAccountActivity.newIntent(requireContext()))
        }

        mSlaveAccountsBlock = view.findViewById(R.id.slave_accounts)
        mEmptyListHintTextView = view.findViewById(R.id.empty_hint_text_view)

        return view
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on every resume keeps the rows current after dialogs, the delete activity or
        // the captcha activity close.
        doGetPanelAccount()
    }

    override fun onTokenExpired() {
        UIHelper.logout(activity as SingleFragmentActivity, null)
    }

    /**
     * Inflates one row with a fixed height of 50 dp converted to pixels. For example, density 2.0
     * gives 100 px and density 3.0 gives 150 px. The row is appended to the container and keeps
     * the record for its click handler.
     */
    internal fun initSlaveBlock(userInfo: SimpleUserInfo) {
        val scale: Float = requireContext().resources.displayMetrics.density
        val heightInPixels = (50 * scale).toInt()

        val inflater = LayoutInflater.from(context)

        // Inflated with no parent, so the layout parameters are set explicitly before the row is
        // added.
        val layout = inflater.inflate(R.layout.include_slave_account_info, null)
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, heightInPixels)
        layout.layoutParams = layoutParams

        mSlaveAccountsBlock.addView(layout)

        val idTextView = layout.findViewById(R.id.id_text_view) as TextView
        idTextView.text = userInfo.userID

        layout.isClickable = true
        layout.setOnClickListener {
            showUserInfoDialog(userInfo)
        }
    }

    /**
     * Offers two choices, creating a new account or linking an existing one, and opens the
     * matching form.
     */
    private fun showAddNewUserOptionsDialog() {
        val alertDialog = AlertDialog.Builder(requireContext(), R.style.AlertDialogStyle)

        val items = arrayOf(
            getString(R.string.v2_newuser_wizard_create_new),
            getString(R.string.v2_newuser_wizard_link_to_existing)
        )

        alertDialog.setItems(items) { dialog, which ->
            dialog.dismiss()

            val option = items[which]

            // The choice is matched by comparing the label text, not by index, so both branches
            // depend on the same string resources as the item array.
            if (option == getString(R.string.v2_newuser_wizard_create_new)) {
                showAddNewUserDialog()
            } else if (option == getString(R.string.v2_newuser_wizard_link_to_existing)) {
                showAddLinkedNewUserDialog()
            }
        }

        val dialog = alertDialog.create()

        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)

        // Stored in the dialog list kept by CommandFragment.
        mDialogs.add(dialog)

        dialog.show()
    }

    /**
     * Builds the create-account form. Installers also get a confirm-password field, and the form
     * stays open until validation passes and the server accepts the request.
     */
    private fun showAddNewUserDialog() {
        val builder = AlertDialog.Builder(requireContext())

        val inflater = LayoutInflater.from(builder.context)
        val view = inflater.inflate(R.layout.dialog_add_slave_user, null)

        builder.setView(view)

        val submitButton = view.findViewById(R.id.submit_button) as Button
        val cancelButton = view.findViewById(R.id.cancel_button) as Button

        mNewUserPasswordEditText = view.findViewById(R.id.password_editText) as EditText
        mNewUseridEditText = view.findViewById(R.id.userid_editText) as EditText
        mNewUserEmailEditText = view.findViewById(R.id.email_editText) as EditText

        // The confirm block becomes visible only for installers, and only then is its EditText
        // field assigned.
        if (isInstaller) {
            view.findViewById<View>(R.id.confirm_password_block).visibility = View.VISIBLE
            mNewUserConfirmPasswordEditText = view.findViewById(R.id.confirm_password_editText) as EditText
        }

        val dialog = builder.create()

        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(false)

        // The submit handler is attached once the dialog is shown; the form's own layout buttons
        // are used, not the dialog's built-in buttons.
        dialog.setOnShowListener {
            (it as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
            submitButton.setOnClickListener {
                val password: String

                // Fields are checked in this order: id, password, confirmation (installers only),
                // then email. The first failing check throws and skips the rest. The id and
                // password receive the flavor's newUserDigits() and 63 as arguments, and the email
                // receives 0 and 63.
                try {
                    val userid = mNewUseridEditText.text.toString()
                    userid.validated(ValidatorType.username, FlavorFactory.getFlavorInstance().newUserDigits(), 63)

                    password = mNewUserPasswordEditText.text.toString()
                    password.validated(ValidatorType.password, FlavorFactory.getFlavorInstance().newUserDigits(), 63)

                    if (isInstaller) {
                        val confirmPw = mNewUserConfirmPasswordEditText.text.toString()
                        confirmPw.validated(ValidatorType.confirmPassword(mNewUserPasswordEditText.text.toString()))
                    }

                    val email = mNewUserEmailEditText.text.toString()
                    email.validated(ValidatorType.email, 0, 63)
                } catch (e: ValidationException.IsEmptyException) {
                    LogUtils.d(TAG, e.message ?: "")
                    if (e.message != null) UIHelper.showToast(e.message!!)
                    return@setOnClickListener
                } catch (e: ValidationException.LengthLimitException) {
                    LogUtils.d(TAG, e.message ?: "")
                    if (e.message != null) UIHelper.showToast(e.message!!)
                    return@setOnClickListener
                } catch (e: ValidationException.InvalidFormatException) {
                    LogUtils.d(TAG, e.message ?: "")
                    if (e.message != null) UIHelper.showToast(e.message!!)
                    return@setOnClickListener
                } catch (e: ValidationException.ContainsSpecialCharException) {
                    LogUtils.d(TAG, e.message ?: "")
                    if (e.message != null) UIHelper.showToast(e.message!!)
                    return@setOnClickListener
                } catch (e: ValidationException.ConfirmPasswordNotMatchPasswordException) {
                    LogUtils.d(TAG, e.message ?: "")
                    if (e.message != null) UIHelper.showToast(e.message!!)
                    return@setOnClickListener
                }

                // Reached only when every check passes. The dialog is handed over so it closes
                // only after the server accepts the request.
                doAddSlaveAccount(dialog)
            }
        }

        mDialogs.add(dialog)

        dialog.show()

        cancelButton.setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * Builds the link form, which has only id and password fields. Submitting it calls
     * doRegisterLinkUser, and there is no email or confirmation step.
     */
    private fun showAddLinkedNewUserDialog() {
        val builder = AlertDialog.Builder(requireContext())

        val inflater = LayoutInflater.from(builder.context)
        val view = inflater.inflate(R.layout.dialog_add_linked_slave_user, null)

        builder.setView(view)

        val submitButton = view.findViewById(R.id.submit_button) as Button
        val cancelButton = view.findViewById(R.id.cancel_button) as Button

        // Overwrites the shared fields, so any field left from an earlier create form no longer
        // refers to the visible dialog.
        mNewUseridEditText = view.findViewById(R.id.userid_editText) as EditText
        mNewUserPasswordEditText = view.findViewById(R.id.password_editText) as EditText

        val dialog = builder.create()

        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(false)

        dialog.setOnShowListener {
            (it as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
            submitButton.setOnClickListener {
                val password: String

                try {
                    val userId = mNewUseridEditText.text.toString()
                    userId.validated(
                        ValidatorType.username,
                        FlavorFactory.getFlavorInstance().newUserDigits(),
                        63
                    )

                    password = mNewUserPasswordEditText.text.toString()
                    password.validated(ValidatorType.password, FlavorFactory.getFlavorInstance().newUserDigits(), 63)
                } catch (e: ValidationException.IsEmptyException) {
                    LogUtils.d(TAG, e.message ?: "")
                    if (e.message != null) UIHelper.showToast(e.message!!)
                    return@setOnClickListener
                } catch (e: ValidationException.LengthLimitException) {
                    LogUtils.d(TAG, e.message ?: "")
                    if (e.message != null) UIHelper.showToast(e.message!!)
                    return@setOnClickListener
                } catch (e: ValidationException.InvalidFormatException) {
                    LogUtils.d(TAG, e.message ?: "")
                    if (e.message != null) UIHelper.showToast(e.message!!)
                    return@setOnClickListener
                } catch (e: ValidationException.ContainsSpecialCharException) {
                    LogUtils.d(TAG, e.message ?: "")
                    if (e.message != null) UIHelper.showToast(e.message!!)
                    return@setOnClickListener
                } catch (e: ValidationException.ConfirmPasswordNotMatchPasswordException) {
                    LogUtils.d(TAG, e.message ?: "")
                    if (e.message != null) UIHelper.showToast(e.message!!)
                    return@setOnClickListener
                }

                // The dialog is passed along and closes only on a successful response. Error codes
                // leave it open so the password can be corrected.
                doRegisterLinkUser(dialog)
            }
        }

        mDialogs.add(dialog)

        dialog.show()

        cancelButton.setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * Shows the tapped account's id and email. The password line shows a fixed string, because
     * getUserInfo always stores an empty password. Submit sends a media request update only for
     * installers; everyone else just closes the dialog.
     */
    private fun showUserInfoDialog(userInfo: SimpleUserInfo) {
        // Converts the record's string into the enum; submit sends back its isEnable value, "1" or
        // "0".
        var mediaRequest = MediaRequest.getType(userInfo.mediaRequest)

        val builder = AlertDialog.Builder(requireContext())

        val inflater = LayoutInflater.from(builder.context)
        val view = inflater.inflate(R.layout.dialog_slave_user_info, null)

        builder.setView(view)

        val submitButton = view.findViewById(R.id.submit_button) as Button
        val cancelButton = view.findViewById(R.id.cancel_button) as Button

        val useridTextView = view.findViewById(R.id.userid_text_view) as TextView
        useridTextView.text = userInfo.userID

        val passwordTextView = view.findViewById(R.id.password_text_view) as TextView
        passwordTextView.text = "1234567890"

        val emailTextView = view.findViewById(R.id.email_text_view) as TextView
        emailTextView.text = userInfo.mailAddress
        // Lets long email addresses scroll inside the text view.
        emailTextView.movementMethod = ScrollingMovementMethod.getInstance()

        val dialog = builder.create()

        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(false)

        mDialogs.add(dialog)

        dialog.show()

        submitButton.setOnClickListener {
            if (isInstaller) {
                doPutMediaRequest(userInfo.index, mediaRequest.isEnable)
            }
            dialog.dismiss()
        }

        cancelButton.setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * The OK callback reloads the account list, so rows added or linked earlier appear without
     * leaving the screen.
     */
    internal fun showSuccessfulDialog() {
        DialogUtils.showCommonDialog(
            requireContext(),
            null,
            getString(R.string.v2_ok),
            null,
            getString(R.string.v2_mg_update_successful),
            {
                doGetPanelAccount()
            }
        )
    }

    /**
     * The flavor decides between two commands and two response formats. In the limited format,
     * data is an object with accountListMaxLimit and a users array. In the other format, data is
     * the array itself. The flavor is checked again in the response so the parsing matches the
     * command sent.
     */
    private fun doGetPanelAccount() {
        val flavorInstance = FlavorFactory.getFlavorInstance()
        val isEnableUserAccountLimit = flavorInstance.isEnableUserAccountLimit()

        val command: String = if (isEnableUserAccountLimit) {
            HomePortalCommands.PANEL_ACCOUNT_LIST
        } else {
            HomePortalCommands.PANEL_ACCOUNT
        }

        val jsonParam = JSONObject()

        // This override adds no handling of its own for failed list requests.
        val errorListener = object : VolleyErrorListener(this@AccountListFragmentBak, true, command) {
            override fun onErrorExecute(volleyError: VolleyError, fragment: CommandFragment) {

            }
        }

        val listener = object : VolleyResponseListener(this, true) {
            override fun onResponseExecute(responseJsonObject: JSONObject, fragment: CommandFragment) {
                // The cast holds because the listener was built with this fragment as its owner.
                val frag = fragment as AccountListFragmentBak

                // Parsing happens only when this check returns true; otherwise the existing rows
                // stay as they are.
                if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                    val flavorInstance = FlavorFactory.getFlavorInstance()
                    val isEnableUserAccountLimit = flavorInstance.isEnableUserAccountLimit()

                    if (isEnableUserAccountLimit) {
                        val jsonData = responseJsonObject.getJSONObject("data")

                        val accountLimitString = jsonData.optString("accountListMaxLimit", "0")
                        // For example, "3" from the server gives a limit of 4. A missing key
                        // defaults to "0", giving 1. A value that is not numeric makes toInt throw
                        // NumberFormatException.
                        frag.mAccountLimit = accountLimitString.toInt() + 1

                        val jsonAccountArray = jsonData.getJSONArray("users")

                        // getJSONArray throws JSONException when users is missing or is not an
                        // array, so that case never reaches this check.
                        if (jsonAccountArray != null) {
                            var accountCount = 0

                            // Clearing first stops repeated refreshes from adding duplicate rows.
                            frag.mSlaveAccountsBlock.removeAllViews()

                            for (i in 0 until jsonAccountArray.length()) {
                                val json = jsonAccountArray.getJSONObject(i)

                                if (json != null) {
                                    val userInfo = getUserInfo(json)

                                    if (userInfo.userID != GlobalInfo.sUserID) { // do not add current user into slave list
                                        if (GlobalInfo.sIsMasterUser || isInstaller) {
                                            // Caps the shown rows at the limit. With limit 4 and
                                            // six other users returned, only the first four
                                            // records in array order get rows.
                                            if (accountCount < frag.mAccountLimit) {
                                                frag.initSlaveBlock(userInfo)
                                                accountCount++
                                            }
                                        }
                                    }
                                }
                            }

                            // The hint appears only when no row was added, for example when the
                            // only record is the current user or the viewer is neither master nor
                            // installer.
                            mEmptyListHintTextView.visibility = if (accountCount == 0) View.VISIBLE else View.GONE

                            if (GlobalInfo.sIsMasterUser || isInstaller) {
                                // Uses the full array length, including the current user and any
                                // records skipped by the cap. For example, limit 4 with 4 records
                                // disables the add button.
                                frag.checkMaxSlaveAccountNumber(jsonAccountArray.length())
                            }
                        }
                    } else {
                        // In this format there is no cap and no checkMaxSlaveAccountNumber call,
                        // so the add button keeps whatever state it already had.
                        val jsonAccountArray = responseJsonObject.getJSONArray("data")

                        if (jsonAccountArray != null) {
                            var accountCount = 0

                            frag.mSlaveAccountsBlock.removeAllViews()

                            for (i in 0 until jsonAccountArray.length()) {
                                val json = jsonAccountArray.getJSONObject(i)

                                if (json != null) {
                                    val userInfo = getUserInfo(json)

                                    if (userInfo.userID != GlobalInfo.sUserID) { // do not add current user into slave list
                                        if (GlobalInfo.sIsMasterUser || isInstaller) {
                                            frag.initSlaveBlock(userInfo)
                                            accountCount++
                                        }
                                    }
                                }
                            }

                            mEmptyListHintTextView.visibility = if (accountCount == 0) View.VISIBLE else View.GONE
                        }
                    }
                }
            }
        }

        // The request body is an empty JSON object, and the session token identifies the caller.
        sendRESTCommand(command, GlobalInfo.sToken, jsonParam, listener, errorListener, true, null)
    }

    /**
     * Returns true and enables the button with a white tint while the count is below
     * mAccountLimit; otherwise the button is disabled and tinted grey. For example, count 3 with
     * limit 4 gives true, and count 4 gives false.
     */
    internal fun checkMaxSlaveAccountNumber(accountAmount: Int): Boolean {
        val isMax = accountAmount < mAccountLimit

        mAddUserButton.isEnabled = isMax
        mAddUserButton.setColorFilter(if (isMax) Color.WHITE else Color.GRAY, PorterDuff.Mode.MULTIPLY)

        return isMax
    }

    /**
     * Posts a new account to the installer or user endpoint, depending on identity. With Base64 or
     * MD5 flavors, the password values are encoded and pw_encrypted is added. With any other type,
     * they are sent as typed and no flag is added. An encoder returning null becomes an empty
     * string.
     */
    private fun doAddSlaveAccount(newUserDialog: AlertDialog) {
        val command = if (isInstaller) {
            HomePortalCommands.INSTALLER_USER_POST
        } else {
            HomePortalCommands.REGISTER_USER_POST
        }

        val params = JSONObject()

        var pw = mNewUserPasswordEditText.text.toString()
        var confirmPw = mNewUserPasswordEditText.text.toString()

        val type = FlavorFactory.getFlavorInstance().getEncodeType()

        try {
            params.put("id", mNewUseridEditText.text.toString())

            when (type) {
                EncodeType.Base64 -> {
                    params.put("pw_encrypted", type.pwEncrypted)
                    pw = pw.base64Encoded() ?: ""
                    confirmPw = confirmPw.base64Encoded() ?: ""
                }
                EncodeType.MD5 -> {
                    params.put("pw_encrypted", type.pwEncrypted)
                    pw = pw.md5Hashed() ?: ""
                    confirmPw = confirmPw.md5Hashed() ?: ""
                }
                else -> {

                }
            }

            params.put("passwd", pw)
            params.put("passwd_confirm", confirmPw)
            params.put("mail", mNewUserEmailEditText.text.toString())
        } catch (e: JSONException) {
            Helper.logExecptionStackTrace(e)
        }

        // Shows the server's error message as a toast when one can be extracted and it is not
        // empty; the form stays open.
        val errorListener = object : VolleyErrorListener(this@AccountListFragmentBak, true, command) {
            override fun onErrorExecute(volleyError: VolleyError, fragment: CommandFragment) {
                val errorResponse = ErrorHandler.getErrorResponse(volleyError)
                if (errorResponse != null && !errorResponse.message.isEmpty()) {
                    UIHelper.showToast(errorResponse.message)
                }
            }
        }

        val listener = object : VolleyResponseListener(this, true) {
            override fun onResponseExecute(responseJsonObject: JSONObject, fragment: CommandFragment) {
                // On an accepted response the form is closed first, then the success dialog
                // appears, and its OK button refreshes the list.
                if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                    newUserDialog.dismiss()

                    showSuccessfulDialog()
                }

            }
        }

        sendRESTCommand(command, GlobalInfo.sToken, params, listener, errorListener, true, null)
    }

    /**
     * Links an existing account by id and password, using the same password encoding rules as
     * doAddSlaveAccount. Both listeners and the send call pass false where the create flow passes
     * true.
     */
    private fun doRegisterLinkUser(dialog: AlertDialog) {
        val command = if (isInstaller) {
            HomePortalCommands.INSTALLER_LINK_USER_POST
        } else {
            HomePortalCommands.REGISTER_LINK_USER_POST
        }

        val params = JSONObject()

        val userID = mNewUseridEditText.text.toString()
        var pw = mNewUserPasswordEditText.text.toString()

        val type = FlavorFactory.getFlavorInstance().getEncodeType()

        try {
            params.put("id", userID)

            when (type) {
                EncodeType.Base64 -> {
                    params.put("pw_encrypted", type.pwEncrypted)
                    pw = pw.base64Encoded() ?: ""
                }
                EncodeType.MD5 -> {
                    params.put("pw_encrypted", type.pwEncrypted)
                    pw = pw.md5Hashed() ?: ""
                }
                else -> {

                }
            }

            params.put("passwd", pw)
        } catch (e: JSONException) {
            Helper.logExecptionStackTrace(e)
        }

        val errorListener = object : VolleyErrorListener(this@AccountListFragmentBak, false, command) {
            override fun onErrorExecute(volleyError: VolleyError, fragment: CommandFragment) {
                // Code "011" tints the password field, and "018" opens the captcha screen with the
                // entered id. Any other code gets no special handling. For every code, a non-empty
                // server message is then shown as a toast.
                val errorResponse = ErrorHandler.getErrorResponse(volleyError, command)
                if (errorResponse != null) {
                    when (errorResponse.code) {
                        "011" -> { // wrong password
                            UIHelper.tintWidget(mNewUserPasswordEditText, R.color.wrongPW)
                        }
                        "018" -> {
                            startNewActivity(
                                false, LoginCaptchaActivity.newIntent(
                                    requireContext(),
                                    LoginCaptchaActivity.CaptchaEntry.ADD_LINKED_USER,
                                    userID
                                )
                            )
                        }
                    }
                    if (!errorResponse.message.isEmpty()) {
                        UIHelper.showToast(errorResponse.message)
                    }
                }
            }
        }

        val listener = object : VolleyResponseListener(this, false) {
            override fun onResponseExecute(responseJsonObject: JSONObject, fragment: CommandFragment) {
                if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                    dialog.dismiss()

                    showSuccessfulDialog()
                }
            }
        }

        sendRESTCommand(command, GlobalInfo.sToken, params, listener, errorListener, false, null)
    }


    /**
     * All values are kept as strings, including the numeric-looking index and the media request
     * flag.
     */
    internal data class SimpleUserInfo(
        val userID: String,
        val mailAddress: String,
        val index: String,
        val password: String,
        val phone: String,
        val hasMaster: String,
        val mediaRequest: String
    )

    /**
     * Maps one record with defaults for missing keys: an empty id and email, index "0", has_master
     * "1", and a media request of "1" (Enable). The display id comes from "id", while the index
     * used for updates comes from "user_id". The password is always empty.
     */
    internal fun getUserInfo(record: JSONObject): SimpleUserInfo {
        val userID = record.optString("id", "")
        val mailAddress = record.optString("mail_address", "")
        val index = record.optString("user_id", "0")
        val password = ""
        val phone = record.optString("mobile_phone", "")
        val hasMaster = record.optString("has_master", "1")
        val mediaRequest = record.optString("media_request", MediaRequest.Enable.isEnable)

        return SimpleUserInfo(userID, mailAddress, index, password, phone, hasMaster, mediaRequest)
    }

    /**
     * The start and error callbacks do nothing. Only a successful response reloads the list, so a
     * failed update leaves the rows unchanged.
     */
    private fun doPutMediaRequest(userID: String, mediaRequest: String) {
        mApiCommandSender.doPutMediaRequest(
            userID, mediaRequest, true,
            object : ApiCommandSender.OnSendCommandListener {
                override fun onPreExecute() {

                }

                override fun onResponse(responseJsonObject: JSONObject, fragment: CommandFragment) {
                    doGetPanelAccount()
                }

                override fun onErrorResponse(volleyError: VolleyError, fragment: CommandFragment, command: String) {

                }
            }
        )
    }

    /**
     * isEnable holds the values used in records and requests: Enable is "1" and Disable is "0".
     */
    enum class MediaRequest(val index: Int, val isEnable: String) {
        Enable(0, "1"), Disable(1, "0");

        companion object {
            /**
             * Returns Enable when the string's toCheckEnable() is true, and Disable in every other
             * case.
             */
            fun getType(response: String): MediaRequest {
                return if (response.toCheckEnable()) Enable else Disable
            }
        }
    }

}
