/*
 * Binds the login layout chosen by the flavor and routes all state through a presenter built in
 * onCreate. The presenter's interactor works over shared preferences, the two network services and
 * the BLE database. onCreateView binds the views and then calls presenter.onCreateView; from then
 * on the presenter drives the screen through the LoginContract.View methods: setupView, the update
 * methods, dialogs, the biometric prompt and permission checks. The chosen identity is kept in
 * mLoginIdentity and copied into GlobalInfo.sLoginIdentity on each switch. Permission, overlay and
 * two-factor results come back through the callbacks at the end, and an accepted two-factor code
 * triggers a second login with the same fields.
 */
package com.garlenex.fourSecure.login.userlogin

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.drawerMenu.brpd.BRPDDB.BleDatabaseHandler
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.login.biometric.AuthenticationResult
import com.garlenex.fourSecure.login.biometric.BiometricAuthenticator
import com.garlenex.fourSecure.models.AppNameType
import com.garlenex.fourSecure.models.user.LoginUserIdentityType
import com.garlenex.fourSecure.register.Dealer
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.services.networking.http.apiService.SmartTrackApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseFragment

/**
 * The login screen: account and password, user or installer login, remember me, biometric login,
 * and the links to registration, forgotten password and Wi-Fi setup. It only shows what the
 * presenter tells it and passes every tap on to the presenter.
 */
class LoginFragment : BaseFragment<LoginContract.Presenter>(), LoginContract.View {

    /**
     * ERROR tints a field with R.color.wrongPW; DEFAULT clears the tint.
     */
    enum class EditTextStatus {
        DEFAULT,
        ERROR
    }

    private val TAG = javaClass.simpleName

    /**
     * The lateinit views must exist in every flavor layout, since a missing one fails at binding;
     * the nullable ones may be absent, and every use of them is null-checked.
     */
    private lateinit var mAppImageView: ImageView
    private var mAppTitleTextView: TextView? = null
    private lateinit var mLoginIdentityTextView: TextView
    private var mLoginTypeImageView: ImageView? = null
    private var mSwitchUserInstallerBlock: View? = null
    private var mSmartTrackImageView: ImageView? = null
    private lateinit var mUsernameTextField: AutoCompleteTextView
    private lateinit var mPasswordTextField: EditText
    private var mPasswordEyeBlock: View? = null
    private var mPasswordEyeImageView: ImageView? = null
    private lateinit var mRememberMeCheckBox: CheckBox
    private lateinit var mSubmitButton: Button
    private lateinit var mWrongPasswordTextView: TextView
    private var mForgetPasswordTextView: TextView? = null
    private var mNewUserButton: Button? = null
    private var mWifiSetupButton: Button? = null
    private var mCctvImageView: ImageView? = null
    private var mVersionTextView: TextView? = null
    private var mCopyrightTextView: TextView? = null

    /**
     * 0 installer, 1 user, 2 caregiver (LoginUserIdentityType.typeNumber).
     */
    private var mLoginIdentity = LoginUserIdentityType.User.typeNumber
    /**
     * Starts hidden; each eye tap flips it and reapplies the transformation.
     */
    private var mIsPasswordVisible = false
    /**
     * Held so this one dialog can be dismissed later on the presenter's request.
     */
    private var mUncheckedRememberMeDialog: AlertDialog? = null

    /**
     * Read again on each use and passed to the presenter on login, on biometric success and after
     * the storage permission.
     */
    private val appName: String
        get() = AppNameType.Alias.getName()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = requireContext()
        // The presenter has to exist before onCreateView, which calls it.
        presenter = LoginPresenter(
            this,
            LoginInteractor(
                SharedPreferencesHelper(context),
                DefaultServerApiNetworkService,
                SmartTrackApiNetworkService,
                BleDatabaseHandler(context)
            ),
            LoginRouter(this)
        )
        presenter?.onCreate()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The flavor picks the layout, so which of the views below exist depends on the flavor.
        val view = inflater.inflate(FlavorFactory.getFlavorInstance().loginFragmentLayoutResourceID(), container, false)

        mAppImageView = view.findViewById(R.id.app_image_view)
        mAppTitleTextView = view.findViewById(R.id.app_title_text_view)
        mLoginIdentityTextView = view.findViewById(R.id.login_identity_text_view)
        mLoginTypeImageView = view.findViewById(R.id.login_type_image_view)
        mSwitchUserInstallerBlock = view.findViewById(R.id.switch_user_installer_block)
        mSmartTrackImageView = view.findViewById(R.id.switch_smart_track_system_image_view)
        mUsernameTextField = view.findViewById(R.id.username_text_field)
        mPasswordTextField = view.findViewById(R.id.password_text_field)
        mPasswordEyeBlock = view.findViewById(R.id.password_eye_block)
        mPasswordEyeImageView = view.findViewById(R.id.password_eye_image_view)
        mRememberMeCheckBox = view.findViewById(R.id.remember_me_checkBox)
        mSubmitButton = view.findViewById(R.id.submit_button)
        mWrongPasswordTextView = view.findViewById(R.id.wrong_password_reminder_text_view)
        mForgetPasswordTextView = view.findViewById(R.id.forget_password_text_view)
        mNewUserButton = view.findViewById(R.id.new_user_button)
        mWifiSetupButton = view.findViewById(R.id.wifiSetupButton)
        mCctvImageView = view.findViewById(R.id.cctv_image_view)
        mVersionTextView = view.findViewById(R.id.version_text_view)
        mCopyrightTextView = view.findViewById(R.id.copyright)

        // All views are bound before the presenter fills them.
        presenter?.onCreateView()
        return view
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, not only the first.
        presenter?.onResume()
    }

    override fun setupView() {
        (activity as? SingleFragmentActivity)?.hideToolbar(true)

        mAppTitleTextView?.text = AppNameType.Alias.getName()
        mAppTitleTextView?.visibility =
            if (FlavorFactory.getFlavorInstance().isHideLoginAppTitle()) View.GONE else View.VISIBLE

        // Only flavors with an installer login can switch between user and installer.
        mSwitchUserInstallerBlock?.visibility =
            if (FlavorFactory.getFlavorInstance().isShowInstallerLogin()) View.VISIBLE else View.GONE
        // Each tap flips between installer and user; from caregiver it goes to installer, since
        // caregiver is not the installer number.
        mSwitchUserInstallerBlock?.setOnClickListener {
            updateLoginTypeSelection(mLoginIdentity != LoginUserIdentityType.Installer.typeNumber)
        }

        // Caregivers log in to the SmartTrack system only where the flavor supports it.
        mSmartTrackImageView?.visibility =
            if (FlavorFactory.getFlavorInstance().isSupportSmartTrackSystem()) View.VISIBLE else View.GONE
        mSmartTrackImageView?.setOnClickListener {
            // A second tap on the selected caregiver icon goes back to user login.
            if (mLoginIdentity == LoginUserIdentityType.Caregiver.typeNumber) {
                updateLoginTypeSelection(false)
            } else {
                // This branch sets the state itself and leaves the user/installer icon and the
                // Wi-Fi button as they were.
                mLoginIdentity = LoginUserIdentityType.Caregiver.typeNumber
                GlobalInfo.sLoginIdentity = mLoginIdentity
                mLoginIdentityTextView.text = getString(R.string.login_caregiver)
                mSmartTrackImageView?.isSelected = true
                presenter?.onSelectLoginType(mLoginIdentity)
            }
        }

        mUsernameTextField.hint = getString(R.string.login_account_hint)
        mPasswordTextField.hint = getString(R.string.v2_pw)
        mRememberMeCheckBox.text = getString(R.string.login_remember_me)
        mForgetPasswordTextView?.text = getString(R.string.login_forget_password)
        mNewUserButton?.text = getString(R.string.v2_new_user)
        mWifiSetupButton?.text = getString(R.string.v2_wifi_setup)
        mWrongPasswordTextView.visibility = View.GONE
        mCctvImageView?.visibility = View.GONE

        // One watcher serves both fields; any change sends both current texts, so the presenter
        // sees the whole form each time.
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                presenter?.onUserOrPasswordTextChanged(
                    mUsernameTextField.text.toString(),
                    mPasswordTextField.text.toString()
                )
            }
        }
        mUsernameTextField.addTextChangedListener(textWatcher)
        mPasswordTextField.addTextChangedListener(textWatcher)

        mUsernameTextField.setOnClickListener {
            // The presenter is told whether the account drop-down is already open.
            presenter?.onClickUserNameEditText(mUsernameTextField.isPopupShowing)
        }
        // A chosen account is passed on as its text.
        mUsernameTextField.setOnItemClickListener { parent, _, position, _ ->
            presenter?.onClickUserNameDropDownItem(parent.getItemAtPosition(position).toString())
        }

        // Applied once at setup so the field starts masked.
        mPasswordTransformation()
        mPasswordEyeBlock?.setOnClickListener {
            mIsPasswordVisible = !mIsPasswordVisible
            mPasswordTransformation()
        }

        // The click listener runs after the box has toggled, so isChecked is already the new
        // state; the last argument is always null from here.
        mRememberMeCheckBox.setOnClickListener {
            presenter?.onClickRememberCheckBox(
                mRememberMeCheckBox.isChecked,
                mUsernameTextField.text.toString(),
                mPasswordTextField.text.toString(),
                null
            )
        }

        mSubmitButton.setOnClickListener {
            // The keyboard is hidden before the request is sent.
            hideSoftKeyboard()
            presenter?.onClickLogin(
                mLoginIdentity,
                mUsernameTextField.text.toString(),
                mPasswordTextField.text.toString(),
                appName
            )
        }
        mForgetPasswordTextView?.setOnClickListener { presenter?.onClickForgetPassword() }
        mNewUserButton?.setOnClickListener { presenter?.onClickRegister(mLoginIdentity) }
        mWifiSetupButton?.setOnClickListener { presenter?.onClickWifiSetup() }
        mCctvImageView?.setOnClickListener { presenter?.onClickCCTV() }
    }

    /**
     * Applies the mask for mIsPasswordVisible, moves the cursor back to the end of the text, and
     * marks the eye icon selected while the password shows.
     */
    private fun mPasswordTransformation() {
        mPasswordTextField.transformationMethod =
            if (mIsPasswordVisible) HideReturnsTransformationMethod.getInstance()
            else PasswordTransformationMethod.getInstance()
        mPasswordTextField.setSelection(mPasswordTextField.text.length)
        mPasswordEyeImageView?.isSelected = mIsPasswordVisible
    }

    /***********************************************************************************************
     * LoginContract.View
     */
    override fun updateLoginTypeSelection(isToggleInstaller: Boolean) {
        // true picks installer and false picks user; caregiver is only set from the SmartTrack
        // icon.
        mLoginIdentity = if (isToggleInstaller) LoginUserIdentityType.Installer.typeNumber
        else LoginUserIdentityType.User.typeNumber
        // The screens after login (and the idle timeout) read who logged in from here.
        GlobalInfo.sLoginIdentity = mLoginIdentity
        mLoginIdentityTextView.text =
            getString(if (isToggleInstaller) R.string.login_installer else R.string.v2_user)
        mLoginTypeImageView?.isSelected = isToggleInstaller
        // Switching here always clears the caregiver mark.
        mSmartTrackImageView?.isSelected = false
        // Installers don't register here or set up Wi-Fi devices from the login screen.
        mWifiSetupButton?.visibility = if (isToggleInstaller) View.GONE else View.VISIBLE
        // Called only after the fields and GlobalInfo are updated.
        presenter?.onSelectLoginType(mLoginIdentity)
    }

    override fun updateVersionTextView(version: String) {
        mVersionTextView?.text = version
    }

    override fun updateCopyrightTextView(copyright: String) {
        mCopyrightTextView?.text = copyright
    }

    override fun updateLoginLogo(bitmap: Bitmap?) {
        // A null bitmap leaves the current logo in place.
        if (bitmap != null) {
            mAppImageView.setImageBitmap(bitmap)
        }
    }

    override fun updateUserNameAutoCompleteList(userNameList: ArrayList<String>) {
        // Replaces the adapter; showUserNameDropDown opens it only when this list is not empty.
        mUsernameTextField.setAdapter(
            ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, userNameList)
        )
    }

    override fun updateUserNameEditText(userName: String) {
        mUsernameTextField.setText(userName)
        // setText can open the suggestion list for the new text, so it is closed again here.
        mUsernameTextField.dismissDropDown()
    }

    override fun updatePasswordEditText(password: String) {
        mPasswordTextField.setText(password)
    }

    override fun updatePasswordEditTextStatus(status: EditTextStatus) {
        UIHelper.setColorFilter(mPasswordTextField, if (status == EditTextStatus.ERROR) R.color.wrongPW else null)
    }

    override fun updateUserNameEditTextStatus(status: EditTextStatus) {
        UIHelper.setColorFilter(mUsernameTextField, if (status == EditTextStatus.ERROR) R.color.wrongPW else null)
    }

    override fun updateErrorTextView(isVisible: Boolean, networkException: NetworkException?, message: String?) {
        // A message wins over the exception's text; with neither, the line is emptied.
        mWrongPasswordTextView.text = message ?: networkException?.getErrorMessage() ?: ""
        // The text is set even when the line is hidden.
        mWrongPasswordTextView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun updateRegistrationButton(text: String) {
        mNewUserButton?.text = text
    }

    override fun updateRememberMeCheckBox(isChecked: Boolean) {
        mRememberMeCheckBox.isChecked = isChecked
    }

    override fun updateLoginButtonEnableState(isEnable: Boolean) {
        mSubmitButton.isEnabled = isEnable
    }

    override fun showBillingDialog() {
        // Only OK has a callback; Cancel passes none.
        val dialog = DialogUtils.showCommonDialog(
            requireContext(),
            null,
            getString(R.string.v2_ok),
            getString(R.string.v2_cancel),
            getString(R.string.v2_mg_login_service_suspend) + "\n" + getString(R.string.v2_mg_go_to_billing),
            { presenter?.okButtonOnBillingDialog() }
        )
        mDialogs.add(dialog)
    }

    override fun showBillingPageErrorToast() {
        Toast.makeText(requireContext(), getString(R.string.login_billing_page_error), Toast.LENGTH_LONG).show()
    }

    override fun showUserNameDropDown() {
        // With no adapter yet, or an empty list, nothing opens.
        if (mUsernameTextField.adapter != null && mUsernameTextField.adapter.count > 0) {
            mUsernameTextField.showDropDown()
        }
    }

    override fun showUncheckedRememberMeWarningDialog() {
        // OK and Cancel each go to their own presenter method.
        mUncheckedRememberMeDialog = DialogUtils.showCommonDialog(
            requireContext(),
            null,
            getString(R.string.v2_ok),
            getString(R.string.v2_cancel),
            getString(R.string.login_unchecked_remember_me_warning),
            { presenter?.okButtonOnUncheckedRememberMeWarningDialog() },
            { presenter?.cancelButtonOnUncheckedRememberMeWarningDialog() }
        )
        mUncheckedRememberMeDialog?.let { mDialogs.add(it) }
    }

    override fun dismissUncheckedRememberMeWarningDialog() {
        // With no dialog open, this only resets the field and the check box.
        mUncheckedRememberMeDialog?.dismiss()
        mUncheckedRememberMeDialog = null
        // Cancel keeps the credential, so the box shows remembered again.
        mRememberMeCheckBox.isChecked = SharedPreferencesHelper(requireContext()).getIsUserRemembered(false)
    }

    override fun showChangeAppIconDialog(dealerId: String) {
        // An id that Dealer.Brand does not know shows no dialog.
        val dealer = Dealer.Brand.from(dealerId) ?: return
        val dialog = DialogUtils.showCommonDialog(
            requireContext(),
            null,
            getString(R.string.v2_ok),
            getString(R.string.v2_cancel),
            getString(R.string.login_change_app_icon),
            { presenter?.onClickConfirmAppIconChanged(dealer) }
        )
        mDialogs.add(dialog)
    }

    override fun showExceptionDialog(networkException: NetworkException) {
        mDialogs.add(DialogUtils.showCommonDialog(requireContext(), networkException.getErrorMessage()))
    }

    override fun showExceptionToast(networkException: NetworkException) {
        Toast.makeText(requireContext(), networkException.getErrorMessage(), Toast.LENGTH_LONG).show()
    }

    override fun showBiometricPrompt() {
        // A new authenticator is made for each prompt, with a result handler bound to this
        // fragment.
        BiometricAuthenticator(this, BioResultHandler(this)).authenticate()
    }

    /**
     * Only success logs in, with the current app name; every error or other result is only logged,
     * and the screen stays as it is.
     */
    fun handleBioResult(result: AuthenticationResult) {
        when (result) {
            is AuthenticationResult.Success -> presenter?.onAuthenticationSuccess(appName)
            is AuthenticationResult.UnrecoverableError ->
                LogUtils.d(TAG, "[Biometric] ${result.code}: ${result.message}")
            else -> LogUtils.d(TAG, "[Biometric] $result")
        }
    }

    override fun hideSoftKeyboard() {
        // Needs an attached activity; otherwise nothing happens.
        activity?.let { UIHelper.hideSoftKeyboard(it) }
    }

    override fun checkStoragePermissions() {
        // From Android 10 the app's own folders need no storage permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
            || isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Proceeds at once when no request is needed; otherwise the grant reaches the
            // presenter through onRequestPermissionsResult.
            presenter?.onCheckedStoragePermissions(appName)
        } else {
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_CODE_PERMISSIONS)
        }
    }

    override fun requestOverlaysAndNotificationPermission() {
        val context = requireContext()
        // The overlay settings screen opens only when the permission is missing, and its result
        // goes to the activity with REQUEST_CODE_OVERLAYS.
        if (!Settings.canDrawOverlays(context)) {
            val intent = Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.packageName)
            )
            try {
                requireActivity().startActivityForResult(intent, REQUEST_CODE_OVERLAYS)
            } catch (e: android.content.ActivityNotFoundException) {
                // A device without that settings screen is only logged, and the notification check
                // below still runs.
                LogUtils.w(TAG, "[requestOverlaysAndNotificationPermission] ${e.message}")
            }
        }
        // The runtime notification permission exists from Android 13; earlier versions skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            && !isGranted(Manifest.permission.POST_NOTIFICATIONS)) {
            requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), REQUEST_CODE_PERMISSIONS)
        }
    }

    override fun requestPermissions() {
        // Collects the storage permission (below Android 10) and the Bluetooth permissions, then
        // asks only for those not yet granted. If all are held, nothing is requested and no
        // presenter callback follows.
        val permissions = ArrayList<String>()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        permissions.addAll(bluetoothPermissions())
        val missing = permissions.filter { !isGranted(it) }
        if (missing.isNotEmpty()) {
            requestPermissions(missing.toTypedArray(), REQUEST_CODE_PERMISSIONS)
        }
    }

    /**
     * True only when every Bluetooth permission needed on this Android version is granted.
     */
    override fun checkBluetoothPermissions(): Boolean = bluetoothPermissions().all { isGranted(it) }

    /**
     * Android 12 and later need scan and connect; earlier versions need fine location for
     * Bluetooth scanning.
     */
    private fun bluetoothPermissions(): List<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            listOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            listOf(Manifest.permission.ACCESS_FINE_LOCATION)
        }

    private fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // All requests here share one code, so each answer is matched by permission name.
        if (requestCode != REQUEST_CODE_PERMISSIONS) return
        // An empty grant array, as when the request is cancelled, counts as denied.
        permissions.forEachIndexed { index, permission ->
            val granted = grantResults.getOrNull(index) == PackageManager.PERMISSION_GRANTED
            // Denials are ignored. BLUETOOTH_SCAN and POST_NOTIFICATIONS have no branch, so on
            // Android 12 and later the Bluetooth callback comes from BLUETOOTH_CONNECT alone, once
            // per grant.
            when (permission) {
                Manifest.permission.WRITE_EXTERNAL_STORAGE ->
                    if (granted) presenter?.onCheckedStoragePermissions(appName)
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION ->
                    if (granted) presenter?.onCheckedBluetoothPermissions()
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The two-factor code was accepted and its token stored: log in again, now with the token.
        if (requestCode == REQUEST_CODE_TWO_FACTOR && resultCode == Activity.RESULT_OK) {
            // Uses the same identity and the fields' current text as the first attempt.
            presenter?.onClickLogin(
                mLoginIdentity,
                mUsernameTextField.text.toString(),
                mPasswordTextField.text.toString(),
                appName
            )
        }
    }

    companion object {
        /** LoginRouter.navigateToTwoFAActivity starts the two-factor screen with this code. */
        private const val REQUEST_CODE_TWO_FACTOR = 100
        /** LoginActivity hands results with these codes on to this fragment. */
        private const val REQUEST_CODE_OVERLAYS = 600
        /**
         * Every permission request in this fragment uses this one code.
         */
        private const val REQUEST_CODE_PERMISSIONS = 1000

        fun newInstance(): LoginFragment = LoginFragment()
    }
}
