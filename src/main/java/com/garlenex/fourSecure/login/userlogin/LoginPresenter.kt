/*
 * Runs the login screen as a presenter that sits between a view, an interactor and a router. It
 * loads remembered usernames, passwords and fingerprint bindings from the interactor into three
 * in-memory maps, fills the form from them, and writes every change back through the interactor's
 * put calls. A login click is checked locally first and then sent to the installer, user or
 * caregiver login. Each login shows a loading dialog, waits for an interactor callback, copies the
 * response into GlobalInfo statics, and then either routes onward or turns the failure into a
 * dialog, field errors or a captcha screen. The user path makes one more request, for panel
 * provision, before it navigates. onCreate registers this presenter as the interactor's output.
 */
package com.garlenex.fourSecure.login.userlogin

import android.util.Log

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.isValidUrl
import com.garlenex.fourSecure.helpers.validated
import com.garlenex.fourSecure.helpers.validation.ValidationException
import com.garlenex.fourSecure.helpers.validation.ValidatorType
import com.garlenex.fourSecure.login.LoginCaptchaActivity
import com.garlenex.fourSecure.login.panelselect.PanelListAdapter
import com.garlenex.fourSecure.login.tabLogin.TabMainActivity
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.dealer.DealerInfo
import com.garlenex.fourSecure.models.server.GeoFenceSettings
import com.garlenex.fourSecure.models.server.link.UrlFunction
import com.garlenex.fourSecure.models.server.link.UrlRepository
import com.garlenex.fourSecure.models.user.LoginUserIdentityType
import com.garlenex.fourSecure.models.user.UserRole
import com.garlenex.fourSecure.register.Dealer
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException
import com.garlenex.fourSecure.services.networking.http.exception.SmartTrackApiNetworkException
import com.garlenex.fourSecure.ui.base.BasePresenter

import java.io.File

/**
 * The view, interactor and router are nullable, and every call goes through ?. so a null
 * collaborator silently skips that step. Values read from a null interactor fall back to empty
 * strings, empty maps, false or 0.
 */
class LoginPresenter(view: LoginContract.View?,
                     interactor: LoginContract.Interactor?,
                     router: LoginContract.Router?) :
        BasePresenter<LoginContract.View, LoginContract.Interactor, LoginContract.Router>(),
        LoginContract.Presenter, LoginContract.InteractorOutput {

    /**
     * Taken from the runtime class name and used as the tag for every log line in this class.
     */
    private val TAG = javaClass.simpleName
    override var view = view
    override var interactor = interactor
    override var router = router

    /**
     * Maps each remembered username to its password. Its keys become the username dropdown list.
     * Every change is persisted as a whole map through putUserNameMap.
     */
    private var savedUsernameMap: HashMap<String, String>
    /**
     * Maps a server id to a username. It gains an entry only when a login response supplies an id.
     * removeCredential deletes every entry whose value is the removed username.
     */
    private var userIdToUsernameMap: HashMap<String, String>
    /**
     * Maps a username to the password that onAuthenticationSuccess and loadCredentialsIfPreferred
     * put into the form for the fingerprint-bound user.
     */
    private var fingerprintUserInfoMap: HashMap<String, String>
    /**
     * Assigned only through setCurrentUser. Reading it before the first assignment throws
     * UninitializedPropertyAccessException, and it is read by the billing, forget-password,
     * biometric and remember-me handlers.
     */
    private lateinit var currentUser: String
    /**
     * Set only in doLogin's success branch just before doGetPanelProvision runs.
     * doGetPanelProvision is the only reader and is called only from there, so the value is always
     * set before it is read.
     */
    private lateinit var favoritesPanel: String
    /**
     * Set when the user navigates away to forget password, Wi-Fi setup or register, so that
     * onResume resets the field error styling on return. Nothing here sets it back to false, so
     * every later onResume clears the status as well.
     */
    private var shouldClearEditTextStatus = false
    /**
     * Limits requestStorageAndBluetoothPermission to a single request for the lifetime of this
     * presenter instance.
     */
    private var storagePermissionHasBeenRequested: Boolean = false

    companion object {
        val LEVEL_MANAGER = "0"
        val LEVEL_NORMAL = "9"
    }

    /**
     * Fills the maps at construction, so they hold stored data even before onCreateView reloads
     * them. With a null interactor all three start empty.
     */
    init {
        savedUsernameMap = this.interactor?.getUserNameMap() ?: hashMapOf()
        userIdToUsernameMap = this.interactor?.getUserIdToUserNameMap() ?: hashMapOf()
        fingerprintUserInfoMap = this.interactor?.getFingerprintUserInfoMap() ?: hashMapOf()
    }

    /**
     * The output registration comes first, so that interactor callbacks started from here on reach
     * this presenter. The background service is launched only when the Bluetooth permission check
     * returns true and shouldLaunchBackgroundService agrees.
     */
    override fun onCreate() {
        this.interactor?.output = this
        if (view?.checkBluetoothPermissions() == true) {
            if (shouldLaunchBackgroundService()) {
                router?.launchBackgroundService()
            }
        }
        // Whether overlay and notification permissions are requested depends on the build flavor.
        if (FlavorFactory.getFlavorInstance().isShowOverlaysAndNotificationPermission()) {
            view?.requestOverlaysAndNotificationPermission()
        }
    }

    /**
     * setupView runs before updateData, so the widgets exist when their text and checkbox state
     * are filled in. A null interactor gives false, which leaves the installer toggle off.
     */
    override fun onCreateView() {
        view?.setupView()
        updateData()
        val loginType = this.interactor?.getInstallerToggleState()
                ?: false
        view?.updateLoginTypeSelection(loginType)
    }

    /**
     * The prompt needs the stored bio-login flag here and also passes showBiometricPrompt's own
     * login-type and user check. Tablets reload the stored credentials on every resume.
     */
    override fun onResume() {
        if (this.interactor?.getIsBioLoginActive()
                        ?: false) {
            showBiometricPrompt()
        }

        if (shouldClearEditTextStatus) {
            clearEditTextStatus()
        }

        if (FlavorFactory.getFlavorInstance().isTablet()) {
            loadCredentialsIfPreferred()
        }
    }

    /**
     * Puts the fingerprint-bound user and the password stored for it in fingerprintUserInfoMap
     * into the form, with an empty string if none is stored. It then logs in according to
     * GlobalInfo.sLoginIdentity.
     */
    override fun onAuthenticationSuccess(appName: String) {
        val fingerprintBindingUser = this.interactor?.getFingerprintBindingUser() ?: ""
        val password = fingerprintUserInfoMap[fingerprintBindingUser] ?: ""
        view?.updateUserNameEditText(fingerprintBindingUser)
        view?.updatePasswordEditText(password)
        GlobalInfo.sIsFingerprintLogin = true

        // 0: installer, 1: user
        when (GlobalInfo.sLoginIdentity) {
            // The installer login here passes no two-step token, unlike onClickLogin. A value
            // other than 0 or 1, for example 2, starts no login at all.
            0 -> {
                doInstallerLogin(fingerprintBindingUser, password)
            }
            1 -> {
                doLogin(fingerprintBindingUser, password, appName)
            }
        }
    }

    /**
     * Reached once the view has checked storage permission, after doLogin found a newer
     * translation version. On success the returned info is handed to the interactor to download,
     * unzip and import. A failure is only logged and does not block login.
     */
    override fun onCheckedStoragePermissions(appName: String) {
        LogUtils.d(TAG, "🌏 [Step1] getTranslInfo")
        this.interactor?.getTranslInfo(appName) { result ->
            when (result) {
                is Result.Success -> {
                    LogUtils.d(TAG, "[getTranslInfo] Success")
                    this.interactor?.downloadTranslationAndUnzipFilesThenImportToRestring(result.data)
                }
                is Result.Failure -> {
                    LogUtils.e(TAG, "[getTranslInfo] Failure : ${result.exception.errorMessage}")
                }
            }
        }
    }

    override fun onCheckedBluetoothPermissions() {
        if (shouldLaunchBackgroundService()) {
            router?.launchBackgroundService()
        }
    }

    /**
     * Follows a chain: last login username, then the panel MAC stored for that name in doLogin,
     * then the BLE device list for that MAC and user. The result is true only when every step is
     * non-null and the list has at least one entry.
     */
    override fun shouldLaunchBackgroundService(): Boolean {
        val userId = this.interactor?.getLastLoginUserName()
        if (userId != null) {
            val mac = this.interactor?.getPanelMacByUserID(userId)
            if (mac != null) {
                val bleDevices = this.interactor?.getBleDevices(mac, userId)
                if (bleDevices != null) {
                    if (bleDevices.size > 0) return true
                }
            }
        }
        return false
    }

    /**
     * An empty logoUrl is taken as meaning there is no dealer logo. In that case the "<stored
     * name>.png" under PanelListAdapter.FILE_PATH is deleted and the stored name forgotten, and
     * any exception is only logged. Otherwise the new name is stored before the download starts,
     * and only when shouldDownloadAppLogo says so.
     */
    override fun onCheckedDownloadAppLogo(dealerInfo: DealerInfo) {
        val logoURL = dealerInfo.logoUrl
        val path = PanelListAdapter.FILE_PATH
        if (logoURL.isEmpty()) {
            try {
                val lastAppLogoNameFromRemote = this.interactor?.getAppLogoFileNameFromLocal()
                        ?: ""
                val lastAppLogo = File(path, "$lastAppLogoNameFromRemote.png")
                lastAppLogo.delete()
                this.interactor?.removeAppLogoFileName()
            } catch (e: Exception) {
                Log.e(TAG, "", e)
            }
        } else {
            if (shouldDownloadAppLogo(logoURL)) {
                val newAppLogoNameFromRemote = this.interactor?.getAppLogoFileNameFromServer(logoURL)
                        ?: ""
                this.interactor?.putAppLogoFileName(newAppLogoNameFromRemote)
                this.interactor?.downloadAppLogoByDealer(arrayOf(logoURL),
                        path,
                        newAppLogoNameFromRemote)
            }
        }
    }

    /**
     * Returns true when the name derived from the URL differs from the stored name, or when no
     * file exists for that name. Example: stored "a", derived "a" and a.png present gives false;
     * if a.png is deleted, the same call gives true.
     */
    override fun shouldDownloadAppLogo(url: String): Boolean {
        if (url.isEmpty()) return false

        val lastAppLogoNameFromRemote = this.interactor?.getAppLogoFileNameFromLocal()
                ?: ""
        val newAppLogoNameFromRemote = this.interactor?.getAppLogoFileNameFromServer(url)
                ?: ""
        val isFileExists =
                File(PanelListAdapter.FILE_PATH, "$newAppLogoNameFromRemote.png").exists()

        return (lastAppLogoNameFromRemote != newAppLogoNameFromRemote) || !isFileExists
    }

    /***********************************************************************************************
     * UI And User Interaction
     */
    override fun onSelectLoginType(loginIdentity: Int) {

        // Clears field errors first, then stores the toggle and reloads the credentials, so the
        // form shows the remembered data for the newly chosen identity. The logo is rebuilt from
        // the locally stored logo name.
        clearEditTextStatus()

        // isInstaller is false for both User and Caregiver. Since Caregiver is not stored,
        // choosing it leaves the previously stored toggle in place.
        val isInstaller = (LoginUserIdentityType.from(loginIdentity) == LoginUserIdentityType.Installer)

        // 不儲存 Caregiver 的 toggle 狀態
        if (LoginUserIdentityType.from(loginIdentity) != LoginUserIdentityType.Caregiver) {
            this.interactor?.putInstallerToggleState(isInstaller)
        }

        loadCredentialsIfPreferred()
        if (this.interactor?.getIsBioLoginActive()
                        ?: false) {
            showBiometricPrompt()
        }

        val newAppLogoNameFromLocal = this.interactor?.getAppLogoFileNameFromLocal()
                ?: ""
        val logo = this.interactor?.getAppLogoBitmap(PanelListAdapter.FILE_PATH,
                newAppLogoNameFromLocal)
        view?.updateLoginLogo(logo)
    }

    /**
     * Opens the dropdown only when it is not already showing, so a second tap does not reopen it.
     */
    override fun onClickUserNameEditText(isPopupShowing: Boolean) {
        if (!isPopupShowing) {
            view?.showUserNameDropDown()
        }
    }

    /**
     * Only names present in savedUsernameMap fill the form, and any other item is ignored.
     * setCurrentUser runs before the biometric check, so the binding is compared against the name
     * just picked.
     */
    override fun onClickUserNameDropDownItem(item: String) {
        if (savedUsernameMap.containsKey(item)) {
            val password = savedUsernameMap[item] ?: ""
            setCurrentUser(item)
            view?.updateRememberMeCheckBox(true)
            view?.updateUserNameEditText(item)
            view?.updatePasswordEditText(password)
            view?.hideSoftKeyboard()
            if (this.interactor?.getIsBioLoginActive()
                            ?: false) {
                showBiometricPrompt()
            }
        }
    }

    /**
     * Every edit updates currentUser. The login button is enabled only when both fields are
     * non-empty, and whitespace counts as content here.
     */
    override fun onUserOrPasswordTextChanged(userName: String, password: String) {
        setCurrentUser(userName)
        view?.updateLoginButtonEnableState(userName.isNotEmpty() && password.isNotEmpty())
    }

    /**
     * The remembered flag is always stored, but credentials are changed only when both fields are
     * non-blank. Checking the box saves the pair and refreshes the dropdown. Unchecking it with a
     * null userId asks for confirmation through the warning dialog; with a userId it changes
     * nothing further.
     */
    override fun onClickRememberCheckBox(
            isChecked: Boolean,
            userName: String,
            password: String,
            userId: String?
    ) {
        // if remember then store it
        // else remove it

        interactor?.putIsUserRemembered(isChecked)

        if (!userName.isBlank() && !password.isBlank()) {
            if (isChecked) {
                saveNewCredential(userName, password, userId)
                // update userName AutoCompleteList
                view?.updateUserNameAutoCompleteList(ArrayList(savedUsernameMap.keys))
            } else {
                if (userId == null) {
                    // show AlertDialog
                    view?.showUncheckedRememberMeWarningDialog()
                }
            }
        }
    }

    /**
     * On confirmation this removes currentUser's saved credentials and refreshes the dropdown. It
     * stores the password and username as the last login, clears the remembered PIN and all
     * fingerprint binding data, turns off bio login for the last user on the GlobalInfo.sMacID
     * panel, and clears the remember flag.
     */
    override fun okButtonOnUncheckedRememberMeWarningDialog() {
        // The password is read before removeCredential deletes the entry; reading it afterwards
        // would give an empty string, which would then be stored by putPassword.
        val password = savedUsernameMap[currentUser] ?: ""

        removeCredential(currentUser)
        // update userName AutoCompleteList
        view?.updateUserNameAutoCompleteList(ArrayList(savedUsernameMap.keys))

        // save password and last login userName to SharedPreferences
        interactor?.putPassword(password)
        interactor?.putPasswordEncrypted(true)
        interactor?.putLastLoginUserName(currentUser)
        interactor?.putLastLoginUserNameEncrypted(true)

        // read lastLoginUserName from SharedPreferences
        val lastLoginUserId = this.interactor?.getLastLoginUserName() ?: ""

        // remove SharedPreference PIN and Biometric
        val panelMac = GlobalInfo.sMacID

        this.interactor?.removeRememberPIN()

        // showBiometricPrompt requires a login type of 1, so storing 0 here stops the prompt from
        // appearing again.
        this.interactor?.putLoginType(0)
        this.interactor?.putFingerprintMap(HashMap())
        this.interactor?.putFingerprintMapEncrypted(true)
        this.interactor?.putFingerprintBindingUser("")
        this.interactor?.putFingerprintBindingUserEncrypted(true)

        this.interactor?.putIsBioLoginActive(false)
        this.interactor?.putIsBioLoginActiveForUserWithBindingPanelAndArea(lastLoginUserId,
                panelMac,
                false)

        this.interactor?.putIsUserRemembered(false)

        // The countdown alert data is cleared only in flavors that support that feature.
        if (FlavorFactory.getFlavorInstance().isSupportCountDownAlert()) {
            this.interactor?.clearCountdownAlertEntity()
        }

        view?.dismissUncheckedRememberMeWarningDialog()
    }

    override fun cancelButtonOnUncheckedRememberMeWarningDialog() {
        view?.dismissUncheckedRememberMeWarningDialog()
    }

    /**
     * Uses the remembered password for currentUser, or an empty string if the user is not
     * remembered. The loading dialog is dismissed in the callback before branching. A URL is
     * opened only if the response's "data" value passes isValidUrl; any other outcome shows the
     * error toast.
     */
    override fun okButtonOnBillingDialog() {

        val userName = currentUser
        val password = savedUsernameMap[userName] ?: ""

        // show loading dialog
        view?.showLoadingDialog()

        this.interactor?.getBillingUrl(userName, password) { result ->
            // dismiss dialog
            view?.dismissLoadingDialog()

            when (result) {
                is Result.Success -> {
                    // launch web
                    val url = result.data.optString("data")
                    if (url.isValidUrl()) {
                        router?.launchUrl(url)
                    } else {
                        view?.showBillingPageErrorToast()
                    }
                }
                is Result.Failure -> {
                    view?.showBillingPageErrorToast()
                }
            }
        }
    }

    /**
     * Passes currentUser so the forget-password screen can start from the typed name, and marks
     * the fields to be cleared on return.
     */
    override fun onClickForgetPassword() {
        router?.navigateToLoginForgetPasswordActivity(currentUser)
        shouldClearEditTextStatus = true
    }

    /**
     * Resets both field styles, then validates the username and then the password. The first
     * failure shows its message, marks that field and returns before any network call. If
     * validation passes, the login is chosen by identity type.
     */
    override fun onClickLogin(
            loginIdentity: Int,
            userName: String,
            password: String,
            appName: String
    ) {
        setCurrentUser(userName)

        // reset userName and password EditText status
        view?.updateUserNameEditTextStatus(LoginFragment.EditTextStatus.DEFAULT)
        view?.updatePasswordEditTextStatus(LoginFragment.EditTextStatus.DEFAULT)

        try {
            // validated signals failure by throwing a ValidationException subtype. Only the
            // subtypes caught below are handled here, and any other exception propagates out of
            // onClickLogin.
            userName.validated(ValidatorType.username)
        } catch (e: ValidationException.IsEmptyException) {
            LogUtils.d(TAG, e.message ?: "")
            e.message?.let {
                view?.updateErrorTextView(true, null, it)
            }
            view?.updateUserNameEditTextStatus(LoginFragment.EditTextStatus.ERROR)
            return
        } catch (e: ValidationException.LengthLimitException) {
            LogUtils.d(TAG, e.message ?: "")
            e.message?.let {
                view?.updateErrorTextView(true, null, it)
            }
            view?.updateUserNameEditTextStatus(LoginFragment.EditTextStatus.ERROR)
            return
        } catch (e: ValidationException.ContainsSpecialCharException) {
            // A special character in the username blocks login only when the flavor enables this
            // check. Otherwise execution falls through to the password validation.
            if (FlavorFactory.getFlavorInstance().isCheckContainsSpecialCharException()) {
                LogUtils.d(TAG, e.message ?: "")
                e.message?.let {
                    view?.updateErrorTextView(true, null, it)
                }
                view?.updateUserNameEditTextStatus(LoginFragment.EditTextStatus.ERROR)
                return
            }
        }


        try {
            password.validated(ValidatorType.password)
        } catch (e: ValidationException.IsEmptyException) {
            LogUtils.d(TAG, e.message ?: "")
            e.message?.let {
                view?.updateErrorTextView(true, null, it)
            }
            view?.updatePasswordEditTextStatus(LoginFragment.EditTextStatus.ERROR)
            return
        } catch (e: ValidationException.LengthLimitException) {
            LogUtils.d(TAG, e.message ?: "")
            e.message?.let {
                view?.updateErrorTextView(true, null, it)
            }
            view?.updatePasswordEditTextStatus(LoginFragment.EditTextStatus.ERROR)
            return
        } catch (e: ValidationException.InvalidFormatException) {
            LogUtils.d(TAG, e.message ?: "")
            e.message?.let {
                view?.updateErrorTextView(true, null, it)
            }
            view?.updatePasswordEditTextStatus(LoginFragment.EditTextStatus.ERROR)
            return
        }

        when (LoginUserIdentityType.from(loginIdentity)) {
            LoginUserIdentityType.Installer -> {
                // The installer path looks up a two-step token stored for this username, which may
                // be null.
                val twoStepLoginToken = this.interactor?.getTwoStepToken(
                        userName)
                doInstallerLogin(userName, password, twoStepLoginToken)
            }
            LoginUserIdentityType.User -> {
                doLogin(userName, password, appName)
            }
            LoginUserIdentityType.Caregiver -> {
                doCaregiverLogin(userName, password)
            }
        }
    }

    override fun onClickLanScan() {
        router?.navigateToLanScanActivity()
    }

    override fun onClickWifiSetup() {
        router?.navigateToWifiSetupActivity()
        shouldClearEditTextStatus = true
    }

    /**
     * Tablets go to one tablet page with a register source, while other devices open a separate
     * activity per identity. Caregiver has no register destination in either branch, yet the clear
     * flag below is still set.
     */
    override fun onClickRegister(loginIdentity: Int) {
        val loginUserType = LoginUserIdentityType.from(loginIdentity)
        if (FlavorFactory.getFlavorInstance().isTablet()) {
            when (loginUserType) {
                LoginUserIdentityType.Installer -> {
                    router?.navigateToTabletPage(TabMainActivity.TABLET_ENTER_SOURCE.INSTALLER_REGISTER)
                }
                LoginUserIdentityType.User -> {
                    router?.navigateToTabletPage(TabMainActivity.TABLET_ENTER_SOURCE.USER_REGISTER)
                }

                LoginUserIdentityType.Caregiver -> {

                }
            }
        } else {
            when (loginUserType) {
                LoginUserIdentityType.Installer -> {
                    router?.navigateToRegisterInstallerActivity()
                }
                LoginUserIdentityType.User -> {
                    router?.navigateToRegisterUserActivity()
                }

                LoginUserIdentityType.Caregiver -> {

                }
            }
        }
        shouldClearEditTextStatus = true
    }

    override fun onClickSecomInstaller() {
        router?.navigateToSecomInstallerLoginActivity()
    }

    override fun onClickCall(callNumber: String) {
        router?.launchDial(callNumber)
    }

    override fun onClickCCTV() {
        router?.launchBitVisionApp()
    }

    override fun onClickConfirmAppIconChanged(dealer: Dealer.Dealer) {
        this.interactor?.changeAppIcon(dealer)
    }

    /**
     * The flag is set before the view is asked for permissions. Because it lives in this instance,
     * a newly created presenter will ask again.
     */
    override fun requestStorageAndBluetoothPermission() {
        // only request once
        if (!storagePermissionHasBeenRequested) {
            storagePermissionHasBeenRequested = true
            view?.requestPermissions()
        }
    }

    /**
     * Private
     */
    private fun updateData() {
        val copyright = this.interactor?.getCopyright() ?: ""
        view?.updateCopyrightTextView(copyright)

        val appVersion = this.interactor?.getAppVersion() ?: ""
        view?.updateVersionTextView(appVersion)

        loadCredentialsIfPreferred()
    }

    /**
     * Reloads all three maps from the interactor on every call, replacing whatever is in memory.
     * It then decides whether the form comes from the fingerprint binding, from the last
     * remembered login, or stays empty, and always finishes by rebuilding the dropdown from
     * savedUsernameMap.
     */
    private fun loadCredentialsIfPreferred() {
        Log.d(TAG, "loadCredentialsIfPreferred()")

        var isUserRemembered: Boolean
        var lastLoginUserName: String
        var bindingFingerprintUserID: String
        var password: String = ""

        // Resets the current user first, so the branches that fill nothing leave currentUser empty
        // rather than holding a stale name.
        setCurrentUser("")

        // load saved credential
        isUserRemembered = this.interactor?.getIsUserRemembered() ?: false
        savedUsernameMap = this.interactor?.getUserNameMap() ?: hashMapOf()
        userIdToUsernameMap = this.interactor?.getUserIdToUserNameMap() ?: hashMapOf()
        lastLoginUserName = this.interactor?.getLastLoginUserName() ?: ""
        Log.d(TAG,
              "lastLoginUserName = $lastLoginUserName, savedUsernameMap = ${savedUsernameMap.keys}, userIdToUsernameMap = $userIdToUsernameMap")

        // load fingerprint mapping
        fingerprintUserInfoMap = this.interactor?.getFingerprintUserInfoMap() ?: hashMapOf()
        bindingFingerprintUserID = this.interactor?.getBindingFingerprintUserName() ?: ""
        Log.d(TAG,
              "bindingFingerprintUserID = $bindingFingerprintUserID, fingerprintUserInfoMap = ${fingerprintUserInfoMap.keys}")

        if (isUserRemembered) {
            // show userName and password
            if (!fingerprintUserInfoMap.isEmpty() && bindingFingerprintUserID.isNotEmpty() && bindingFingerprintUserID == lastLoginUserName) {
                if (fingerprintUserInfoMap.containsKey(bindingFingerprintUserID)) {
                    password = fingerprintUserInfoMap[bindingFingerprintUserID] ?: ""
                    // Saving with a null id puts the fingerprint user into savedUsernameMap and
                    // the stored password, so it also appears in the dropdown built at the end.
                    saveNewCredential(bindingFingerprintUserID, password, null)
                    setCurrentUser(bindingFingerprintUserID)
                    view?.updateRememberMeCheckBox(true)
                    view?.updateUserNameEditText(bindingFingerprintUserID)
                    view?.updatePasswordEditText(password)
                }
            } else if (savedUsernameMap.containsKey(lastLoginUserName)) {
                // When the flavor hides multiple accounts, the map is cut down in memory to the
                // last user only. Example: {a:p1, b:p2} with last user b becomes {b:p2}, and the
                // dropdown shows only b. This cut-down map is written back the next time
                // saveNewCredential or removeCredential persists the map.
                if (!FlavorFactory.getFlavorInstance().isShowMultipleAccountDropDown()) {
                    val lastPassword = savedUsernameMap[lastLoginUserName] ?: ""
                    savedUsernameMap.clear()
                    savedUsernameMap[lastLoginUserName] = lastPassword
                }
                password = savedUsernameMap[lastLoginUserName] ?: ""
                setCurrentUser(lastLoginUserName)
                view?.updateRememberMeCheckBox(true)
                view?.updateUserNameEditText(lastLoginUserName)
                view?.updatePasswordEditText(password)
            } else {
                view?.updateUserNameEditText("")
                view?.updatePasswordEditText("")
                view?.updateRememberMeCheckBox(false)
            }
        } else {
            view?.updateUserNameEditText("")
            view?.updatePasswordEditText("")
            view?.updateRememberMeCheckBox(false)
        }

        // update userName AutoCompleteList
        view?.updateUserNameAutoCompleteList(ArrayList(savedUsernameMap.keys))
    }

    /**
     * The only writer of currentUser; each change is also logged.
     */
    fun setCurrentUser(userName: String) {
        currentUser = userName
        Log.d(TAG, "currentUser = $currentUser")
    }

    /**
     * Does nothing if either value is empty. Otherwise it stores the whole map again, stores the
     * password as a single value, and links the id only when one is given. Example: ("a", "p",
     * "7") gives savedUsernameMap["a"] = "p" and userIdToUsernameMap["7"] = "a".
     */
    private fun saveNewCredential(userName: String, password: String, userId: String?) {
        Log.d(TAG, "saveNewCredential()")
        if (userName.isNotEmpty() && password.isNotEmpty()) {
            savedUsernameMap[userName] = password
            interactor?.putUserNameMap(savedUsernameMap)
            interactor?.putUserNameEncrypted(true)

            interactor?.putPassword(password)
            interactor?.putPasswordEncrypted(true)

            if (userId != null) {
                // save userId if userId exists
                userIdToUsernameMap[userId] = userName
                interactor?.putUserIdToUserNameMap(userIdToUsernameMap)
                interactor?.putUserIdEncrypted(true)
            }
            Log.d(TAG,
                  "userName = $userName, savedUsernameMap = ${savedUsernameMap.keys}, userIdToUsernameMap = $userIdToUsernameMap")
        }
    }

    /**
     * An empty name changes nothing. Otherwise the name is removed and the map persisted, and then
     * every id pointing at that name is removed too. Example: {"7":"a", "8":"a", "9":"b"} with "a"
     * removed leaves {"9":"b"}.
     */
    private fun removeCredential(userName: String) {
        Log.d(TAG, "removeCredential()")
        if (userName.isNotEmpty()) {
            savedUsernameMap.remove(userName)
            interactor?.putUserNameMap(savedUsernameMap)
            interactor?.putUserNameEncrypted(true)

            // Entries are deleted through the iterator, because removing from the map inside a
            // for-loop over it would throw ConcurrentModificationException.
            val iterator = userIdToUsernameMap.entries.iterator()
            while (iterator.hasNext()) {
                val (_, value) = iterator.next()
                if (userName == value) {
                    iterator.remove()
                }
            }

            interactor?.putUserIdToUserNameMap(userIdToUsernameMap)
            interactor?.putUserIdEncrypted(true)

            Log.d(TAG,
                  "userName = $userName, savedUsernameMap = ${savedUsernameMap.keys}, userIdToUsernameMap = $userIdToUsernameMap")
        }
    }

    /**
     * Acts only when currentUser is the fingerprint-bound user. It then stores login type 0, an
     * empty map and an empty binding, the same resets the remember-me confirmation makes. The
     * in-memory fingerprintUserInfoMap stays as it is until loadCredentialsIfPreferred reloads it.
     */
    private fun removeFingerPrintBindingUserID() {
        val fingerprintBindingUser = this.interactor?.getFingerprintBindingUser() ?: ""
        if (currentUser == fingerprintBindingUser) {
            val emptyFingerprintUserID = HashMap<String, String>()
            this.interactor?.putLoginType(0)
            this.interactor?.putFingerprintMap(emptyFingerprintUserID)
            this.interactor?.putFingerprintMapEncrypted(true)
            this.interactor?.putFingerprintBindingUser("")
            this.interactor?.putFingerprintBindingUserEncrypted(true)
        }
    }

    /**
     * Login
     */
    private fun doCaregiverLogin(userName: String, password: String) {

        // sUserID is set before the request, so that a LoginFailedTooManyTimes failure can pass
        // this name to the captcha screen.
        GlobalInfo.sUserID = userName

        view?.showLoadingDialog()

        this.interactor?.caregiverLogin(userName, password) { result ->
            // dismiss loading dialog
            view?.dismissLoadingDialog()
            when (result) {
                is Result.Success -> {
                    // The caregiver token is set on a different network service from the one the
                    // user and installer paths use.
                    GlobalInfo.sToken = (result.data).token
                    this.interactor?.setSmartTrackApiNetworkServiceToken(GlobalInfo.sToken)

                    GlobalInfo.sUserRole = UserRole.CAREGIVER

                    GlobalInfo.sUserID = userName
                    GlobalInfo.sUserPw = password

                    // save userName to SharedPreferences
                    this.interactor?.putLastLoginUserName(userName)
                    this.interactor?.putLastLoginUserNameEncrypted(true)

                    // Caregiver credentials are saved without an id, so userIdToUsernameMap is not
                    // changed.
                    if (this.interactor?.getIsUserRemembered()
                                    ?: false) {
                        saveNewCredential(userName, password, null)
                    }

                    router?.navigateToSmartTrackSystemMainActivity()
                }
                is Result.Failure -> {
                    handleServerApiNetworkException(result.exception)
                }
            }


        }
    }

    /**
     * On success this stores the token, checks the translation version, handles the dealer logo,
     * copies the response into GlobalInfo, stores the last user and that user's panel MAC, saves
     * the credentials when remembered, and records the feature URLs. It then continues to
     * doGetPanelProvision instead of navigating directly.
     */
    private fun doLogin(userName: String, password: String, appName: String) {
        GlobalInfo.sUserID = userName

        // show login loading dialog
        view?.showLoadingDialog()

        this.interactor?.userLogin(userName, password, appName) { result ->
            // dismiss login loading dialog
            view?.dismissLoadingDialog()
            when (result) {
                is Result.Success -> {
                    GlobalInfo.sToken = (result.data).token
                    this.interactor?.setDefaultServerApiNetworkServiceToken(GlobalInfo.sToken)

                    // 判断是否需要下载翻译
                    val remoteTranslVer = result.data.translationVersion
                    val localTranslVer = this.interactor?.getTranslVer() ?: 0
                    // Example: remote 5 and local 3 give true, and the view is asked to check
                    // storage permission. The local version defaults to 0, so any positive remote
                    // version triggers the check when the interactor is null.
                    val needsUpdateTransl = remoteTranslVer > localTranslVer
                    LogUtils.d(TAG, "🌏 remoteTranslVer: $remoteTranslVer")
                    LogUtils.d(TAG, "🌏 localTranslVer: $localTranslVer")
                    LogUtils.d(TAG, "🌏 needsUpdateTransl: $needsUpdateTransl")
                    if (needsUpdateTransl) {
                        view?.checkStoragePermissions()
                    }

                    onCheckedDownloadAppLogo(result.data.dealerInfo)

                    GlobalInfo.sIsMasterUser = result.data.isMaster
                    GlobalInfo.sUserRole =
                            if (result.data.isMaster) UserRole.MASTER else UserRole.SLAVE

                    GlobalInfo.sXML_Version = result.data.xmlVersion
                    GlobalInfo.sUserID = userName
                    GlobalInfo.sUserPw = password
                    GlobalInfo.sMacID = result.data.mac
                    // The master MAC starts out equal to the MAC of the panel that was logged
                    // into.
                    GlobalInfo.sMasterMacID = GlobalInfo.sMacID
                    GlobalInfo.sId = result.data.id
                    GlobalInfo.sIpcamViewTime = result.data.ipCamViewTime
                    GlobalInfo.sIdleExpiredTime = result.data.idleExpiredTime
                    GlobalInfo.sSecomUserLevel = result.data.secomUserLevel
                    GlobalInfo.sTempertureFormat = result.data.temperatureFormat
                    GlobalInfo.sWeightFormat = result.data.weightFormat
                    GlobalInfo.sTopic = result.data.webSocketTopic

                    // save userName to SharedPreferences
                    this.interactor?.putLastLoginUserName(userName)
                    this.interactor?.putLastLoginUserNameEncrypted(true)
                    // The MAC is keyed by username; shouldLaunchBackgroundService later looks it
                    // up using the last login name.
                    this.interactor?.putPanelMacByUserID(userName, result.data.mac)
                    this.interactor?.putPanelMacByUserIdEncrypted(true, userName)

                    if (this.interactor?.getIsUserRemembered() == true) {
                        saveNewCredential(userName, password, result.data.id)
                    }

                    val fwVersion = result.data.fwVersion
                    GlobalInfo.sSecurity = result.data.security
                    GlobalInfo.sPers = result.data.pers
                    GlobalInfo.sMedical = result.data.medical
                    initGeofenceSetting(result.data.geoFenceSettings)
                    GlobalInfo.sDealerId = result.data.dealerId
                    GlobalInfo.sIsDeviceStatusManualPooling = result.data.isDeviceStatusManualPooling
                    GlobalInfo.sPanelMaximum = result.data.maxPanelsAllowed
                    GlobalInfo.sOwnPanelsCount = result.data.numOfPanels
                    GlobalInfo.sPanelType = result.data.type
                    this.favoritesPanel = result.data.favorite
                    GlobalInfo.sMediaRequest = result.data.mediaRequest

                    // Each feature link is registered with the shared UrlRepository under its own
                    // UrlFunction key.
                    val urlRepository = UrlRepository
                    urlRepository.addUrlInfo(UrlFunction.SCENE, result.data.automationSceneLink)
                    urlRepository.addUrlInfo(UrlFunction.RULE, result.data.automationRuleLink)
                    urlRepository.addUrlInfo(UrlFunction.GPS_EVENT_HISTORY,
                                             result.data.gpsEventHistoryLink)
                    urlRepository.addUrlInfo(UrlFunction.GEOFENCING, result.data.geofencingLink)
                    urlRepository.addUrlInfo(UrlFunction.CROSS_AREA,
                                             result.data.crossAreaUserCodeLink)
                    urlRepository.addUrlInfo(UrlFunction.YALE_LINUS_SMART_LOCK,
                                             result.data.yaleLinusLink)

                    // go getPanelProvision
                    doGetPanelProvision(fwVersion)
                }
                is Result.Failure -> {
                    handleServerApiNetworkException(result.exception)
                }
            }
        }
    }

    /**
     * The token defaults to null for the fingerprint path. The flow matches doLogin up to storing
     * the globals, but installers navigate directly from here without a provision request.
     */
    private fun doInstallerLogin(userName: String, password: String, twoStepLoginToken: String? = null) {
        GlobalInfo.sUserID = userName

        // show login loading dialog
        view?.showLoadingDialog()

        this.interactor?.installerLogin(userName, password, twoStepLoginToken) { result ->
            // dismiss login loading dialog
            view?.dismissLoadingDialog()

            when (result) {
                is Result.Success -> {
                    GlobalInfo.sToken = result.data.token
                    this.interactor?.setDefaultServerApiNetworkServiceToken(GlobalInfo.sToken)

                    onCheckedDownloadAppLogo(result.data.dealerInfo)

                    GlobalInfo.sUserRole = UserRole.INSTALLER
                    GlobalInfo.sUserID = userName
                    GlobalInfo.sUserPw = password
                    GlobalInfo.sId = result.data.id.toString()
                    GlobalInfo.sDealerId = result.data.dealerId
                    GlobalInfo.sIdleExpiredTime = result.data.idleExpiredTime

                    // 更新 Installer 功能网址
                    val urlRepository = UrlRepository
                    urlRepository.addUrlInfo(UrlFunction.INSTALLER_WIZARD,
                                             result.data.installerWizardLink)
                    urlRepository.addUrlInfo(UrlFunction.INSTALLER_BATCH_CONFIG,
                                             result.data.installerBatchConfigLink)
                    urlRepository.addUrlInfo(UrlFunction.INSTALLER_BUS_TERMINATION_CALCULATOR,
                                             result.data.installerBusTerminationCalculatorLink)
                    urlRepository.addUrlInfo(UrlFunction.INSTALLER_POWER_CALCULATOR,
                                             result.data.installerPowerCalculatorLink)
                    urlRepository.addUrlInfo(UrlFunction.INSTALLER_RP_CONNECTION_MAP,
                                             result.data.installerRPConnectionMapLink)

                    // save userName to SharedPreferences
                    this.interactor?.putLastLoginUserName(userName)
                    this.interactor?.putLastLoginUserNameEncrypted(true)

                    if (this.interactor?.getIsUserRemembered() == true) {
                        saveNewCredential(userName, password, result.data.id)
                    }

                    // The app-icon dialog takes precedence over the two-step verification screen
                    // and over the main navigation. After it come 2FA, then the tablet page, then
                    // the installer main screen.
                    if (this.interactor?.isNeedChangingAppIcon() ?: false) {
                        view?.showChangeAppIconDialog(GlobalInfo.sDealerId)
                    } else if (result.data.needTwoStepVerify) {
                        // 2FA
                        router?.navigateToTwoFAActivity()
                    } else if (FlavorFactory.getFlavorInstance().isTablet()) {
                        router?.navigateToTabletPage(TabMainActivity.TABLET_ENTER_SOURCE.INSTALLER_LOGIN)
                    } else {
                        router?.navigateToInstallerMainActivity()
                    }
                }
                is Result.Failure -> {
                    handleServerApiNetworkException(result.exception)
                }
            }
        }
    }

    /**
     * Each coordinate is written only when present, so a missing one keeps its earlier GlobalInfo
     * value. dataReady is true only when all three are present, and a method outside 1 to 3 falls
     * back to 1. Example: method 0 with a null radius gives method 1 and dataReady false, and the
     * radius global is left unchanged.
     */
    private fun initGeofenceSetting(geoFenceSettings: GeoFenceSettings) {
        val method = geoFenceSettings.method
        val longitude = geoFenceSettings.longitude
        if (longitude != null) {
            GlobalInfo.sGeoFencingLong = longitude.toFloat()
        }
        val latitude = geoFenceSettings.latitude
        if (latitude != null) {
            GlobalInfo.sGeoFencingLat = latitude.toFloat()
        }
        val radius = geoFenceSettings.radius
        if (radius != null) {
            GlobalInfo.sGeoFencingRadius = radius.toFloat()
        }
        val dataReady = (geoFenceSettings.longitude != null && geoFenceSettings.latitude != null
                && geoFenceSettings.radius != null)
        if (method == 1 || method == 2 || method == 3) {
            GlobalInfo.sGeofencingMethod = method
        } else {
            GlobalInfo.sGeofencingMethod = 1
        }
        GlobalInfo.sGeofencingDataReady = dataReady
    }

    /**
     * Shows a second loading dialog. The service-plan streaming value replaces the sIpcamViewTime
     * that the login response set. A failure only shows a toast, unlike login failures, which go
     * through handleServerApiNetworkException.
     */
    private fun doGetPanelProvision(fwVersion: String) {
        view?.showLoadingDialog()

        this.interactor?.getPanelProvision { result ->
            view?.dismissLoadingDialog()

            when (result) {
                is Result.Success -> {
                    GlobalInfo.sFeaturePlan = result.data.featurePlan
                    GlobalInfo.sServicePlanLevel = result.data.servicePlan.level
                    GlobalInfo.sIpcamViewTime = result.data.servicePlan.streamingPerSession
                    GlobalInfo.sIPCamMaximum = result.data.servicePlan.totalIPCamAllow

                    // Example: with 3 panels and favorite "0" the user goes to panel selection;
                    // with favorite "1", or with exactly 1 panel, the user goes straight to the
                    // main screen.
                    if (GlobalInfo.sOwnPanelsCount == 1 || favoritesPanel == "1") {
                        // 没有favorit时，1个panel需要直接进入mainactivity,多个panel需要去到selectpanelactivity
                        // 有favoret时，直接去到mainactivity
                        if (FlavorFactory.getFlavorInstance().isTablet()) {
                            router?.navigateToTabletPage(TabMainActivity.TABLET_ENTER_SOURCE.USER_LOGIN)
                        } else {
                            router?.navigateToMainActivity(fwVersion, result.data.billingNotification)
                        }
                    } else {
                        // go PanelSelectionActivity
                        router?.navigateToPanelSelectionActivity()
                    }
                }
                is Result.Failure -> {
                    view?.showExceptionToast(result.exception)
                }
            }
        }
    }

    /**
     * Helpers
     */

    private fun clearEditTextStatus() {
        view?.updateUserNameEditTextStatus(LoginFragment.EditTextStatus.DEFAULT)
        view?.updatePasswordEditTextStatus(LoginFragment.EditTextStatus.DEFAULT)
        view?.updateErrorTextView(false)
    }

    /**
     * The prompt appears only when the stored login type is 1 and the typed user is the
     * fingerprint-bound one. Example: login type 1, binding "a" and current user "b" show no
     * prompt. Callers check the bio-active flag before calling this.
     */
    private fun showBiometricPrompt() {
        val loginType = this.interactor?.getLoginType() ?: 0
        val bindingFpUserId = this.interactor?.getFingerprintBindingUser() ?: ""
        val isBioLoginEnable = (loginType == 1) && (currentUser == bindingFpUserId)

        if (isBioLoginEnable) {
            view?.showBiometricPrompt()
        }
    }

    /**
     * Turns login failures into a dialog, field errors, the captcha screen or the billing dialog.
     * Exception types not listed here cause no UI change, and the caller has already dismissed the
     * loading dialog by then.
     */
    private fun handleServerApiNetworkException(networkException: NetworkException) {
        when (networkException) {
            is ServerApiNetworkException.NotSupportedUserId,
            is ServerApiNetworkException.PanelDealerGroupMismatch,
            is ServerApiNetworkException.InternetNoConnectionError -> {
                view?.showExceptionDialog(networkException)
            }
            is ServerApiNetworkException.UserIdIsWrong,
            is ServerApiNetworkException.PasswordIsWrong,
            is SmartTrackApiNetworkException.LoginFailed -> {
                // Both fields are marked and the password cleared, since the server error does not
                // say which value was wrong in the caregiver case.
                view?.updateUserNameEditTextStatus(LoginFragment.EditTextStatus.ERROR)
                view?.updatePasswordEditTextStatus(LoginFragment.EditTextStatus.ERROR)
                view?.updatePasswordEditText("")
                view?.updateErrorTextView(true, networkException)

                // Only a wrong user id drops the fingerprint binding, and
                // removeFingerPrintBindingUserID acts only if the current user is the bound one.
                if (networkException is ServerApiNetworkException.UserIdIsWrong) {
                    removeFingerPrintBindingUserID()
                }
            }
            is ServerApiNetworkException.LoginFailedTooManyTimes -> {
                router?.navigateToLoginCaptchaActivity(
                        LoginCaptchaActivity.CaptchaEntry.LOGIN,
                        GlobalInfo.sUserID
                )
            }
            is ServerApiNetworkException.PanelIsSuspend -> {
                // A suspended panel shows the billing dialog only in flavors with service plan
                // levels; other flavors show the plain exception dialog.
                if (FlavorFactory.getFlavorInstance().isEnableServicePlanLevel()) {
                    view?.showBillingDialog()
                } else {
                    view?.showExceptionDialog(networkException)
                }
            }
        }
    }
}
