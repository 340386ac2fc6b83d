/*
 * Declares the login screen's contract in four roles: the View renders fields, dialogs and
 * permission requests; the Presenter receives the View's clicks and text changes; the Interactor
 * wraps network calls and stored settings; the Router opens other screens and apps. Network calls
 * report back through callbacks taking a Result of either data or a NetworkException, while the
 * stored-setting getters return their values directly.
 */
package com.garlenex.fourSecure.login.userlogin

import android.graphics.Bitmap
import com.garlenex.fourSecure.billing.BillingData
import com.garlenex.fourSecure.drawerMenu.brpd.BRPDDB.BleBindData
import com.garlenex.fourSecure.login.LoginCaptchaActivity
import com.garlenex.fourSecure.login.tabLogin.TabMainActivity
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.dealer.DealerInfo
import com.garlenex.fourSecure.models.server.CaregiverLoginData
import com.garlenex.fourSecure.models.server.InstallerLoginData
import com.garlenex.fourSecure.models.server.Provision
import com.garlenex.fourSecure.models.server.UserLoginData
import com.garlenex.fourSecure.models.translation.TranslInfoData
import com.garlenex.fourSecure.register.Dealer
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.ui.base.BaseContract
import java.util.ArrayList
import java.util.HashMap
import org.json.JSONObject

interface LoginContract {

    /**
     * Methods named update... set the state of one widget, and methods named show... or dismiss...
     * open or close dialogs and toasts.
     */
    interface View : BaseContract.View<Presenter> {
        fun updateLoginTypeSelection(isToggleInstaller: Boolean)
        fun updateVersionTextView(version: String)
        fun updateCopyrightTextView(copyright: String)
        fun updateLoginLogo(bitmap: Bitmap?)
        fun updateUserNameAutoCompleteList(userNameList: ArrayList<String>)
        fun updateUserNameEditText(userName: String)
        fun updatePasswordEditText(password: String)
        /**
         * Status values come from LoginFragment.EditTextStatus, so that enum defines which states
         * the two input fields can show.
         */
        fun updatePasswordEditTextStatus(status: LoginFragment.EditTextStatus)
        fun updateUserNameEditTextStatus(status: LoginFragment.EditTextStatus)
        /**
         * The defaults let callers hide the error by passing just false, or show it with a
         * NetworkException, a plain message, or both.
         */
        fun updateErrorTextView(isVisible: Boolean, networkException: NetworkException? = null, message: String? = null)
        fun updateRegistrationButton(text: String)
        fun updateRememberMeCheckBox(isChecked: Boolean)
        fun updateLoginButtonEnableState(isEnable: Boolean)
        fun showBillingDialog()
        fun showBillingPageErrorToast()
        fun showUserNameDropDown()
        fun showUncheckedRememberMeWarningDialog()
        fun dismissUncheckedRememberMeWarningDialog()
        fun showChangeAppIconDialog(dealerId: String)
        fun showExceptionDialog(networkException: NetworkException)
        fun showExceptionToast(networkException: NetworkException)
        fun showBiometricPrompt()
        fun hideSoftKeyboard()
        fun checkStoragePermissions()
        fun requestOverlaysAndNotificationPermission()
        fun requestPermissions()
        /**
         * Unlike the other permission calls here, this one returns its answer directly as a
         * Boolean.
         */
        fun checkBluetoothPermissions(): Boolean
    }

    /**
     * Receives user events from the View; loginIdentity arguments are plain Ints, so the meaning
     * of each value is set by the implementation.
     */
    interface Presenter : BaseContract.Presenter<View, Interactor, Router> {
        fun onCreateView()
        fun onClickUserNameEditText(isPopupShowing: Boolean)
        fun onSelectLoginType(loginIdentity: Int)
        fun onClickLogin(loginIdentity: Int, userName: String, password: String, appName: String)
        fun onClickSecomInstaller()
        fun onClickRegister(loginIdentity: Int)
        fun onClickForgetPassword()
        fun onClickCCTV()
        fun onClickCall(callNumber: String)
        fun onClickLanScan()
        fun onClickWifiSetup()
        fun onClickUserNameDropDownItem(item: String)
        /**
         * userId is nullable, so the presenter must handle a remember-me change before any user ID
         * is known.
         */
        fun onClickRememberCheckBox(isChecked: Boolean, userName: String, password: String, userId: String?)
        fun onUserOrPasswordTextChanged(userName: String, password: String)
        fun onAuthenticationSuccess(appName: String)
        fun onCheckedDownloadAppLogo(dealerInfo: DealerInfo)
        fun onCheckedBluetoothPermissions()
        /**
         * Decides from the logo URL alone whether a download is needed; onCheckedDownloadAppLogo
         * takes the whole DealerInfo instead.
         */
        fun shouldDownloadAppLogo(url: String): Boolean
        fun cancelButtonOnUncheckedRememberMeWarningDialog()
        fun okButtonOnUncheckedRememberMeWarningDialog()
        fun okButtonOnBillingDialog()
        fun onClickConfirmAppIconChanged(dealer: Dealer.Dealer)
        fun shouldLaunchBackgroundService(): Boolean
        fun onCheckedStoragePermissions(appName: String)
        fun requestStorageAndBluetoothPermission()
    }

    /**
     * Network methods take a responseCallback that receives Result<data, NetworkException>;
     * get.../put... pairs read and write stored login settings such as remembered users,
     * fingerprint bindings and login type.
     */
    interface Interactor : BaseContract.Interactor<InteractorOutput> {
        fun getTranslInfo(appName: String, responseCallback: (Result<TranslInfoData, NetworkException>) -> Unit)
        fun getTranslVer(): Int
        fun setDefaultServerApiNetworkServiceToken(token: String)
        fun setSmartTrackApiNetworkServiceToken(token: String)
        fun userLogin(userName: String, password: String, appName: String, responseCallback: (Result<UserLoginData, NetworkException>) -> Unit)
        /**
         * Returns null when no token is stored; installerLogin then sends none.
         */
        fun getTwoStepToken(userId: String): String?
        fun getBillingUrl(userName: String, password: String, responseCallback: (Result<JSONObject, NetworkException>) -> Unit)
        fun downloadTranslationAndUnzipFilesThenImportToRestring(translInfoData: TranslInfoData)
        fun caregiverLogin(userName: String, password: String, responseCallback: (Result<CaregiverLoginData, NetworkException>) -> Unit)
        fun clearCountdownAlertEntity()
        fun getLastLoginUserName(): String
        fun putLastLoginUserName(userName: String)
        fun getBindingFingerprintUserName(): String
        /**
         * Both maps use String keys and values; getUserIdToUserNameMap is written back with
         * putUserIdToUserNameMap, and getUserNameMap with putUserNameMap.
         */
        fun getUserNameMap(): HashMap<String, String>
        fun getUserIdToUserNameMap(): HashMap<String, String>
        fun getFingerprintBindingUser(): String
        /**
         * The ...Encrypted setters take a Boolean flag apart from the value, which goes through
         * the setter without that suffix, such as putFingerprintBindingUser; the panel MAC variant
         * also needs the userName.
         */
        fun putFingerprintBindingUserEncrypted(isEncrypted: Boolean)
        fun putUserIdToUserNameMap(userIdMap: HashMap<String, String>)
        fun putFingerprintBindingUser(fingerprintBindingUser: String)
        fun putLoginType(loginType: Int)
        fun putIsUserRemembered(isRemembered: Boolean)
        fun putIsBioLoginActive(isActive: Boolean)
        /**
         * Stores the biometric-login switch for one combination of user name and panel MAC,
         * separate from the parameterless flag set by putIsBioLoginActive.
         */
        fun putIsBioLoginActiveForUserWithBindingPanelAndArea(userName: String, panelMac: String, isActive: Boolean)
        fun getIsBioLoginActive(): Boolean
        fun putUserNameEncrypted(isEncrypted: Boolean)
        fun putUserIdEncrypted(isEncrypted: Boolean)
        fun putFingerprintMapEncrypted(isEncrypted: Boolean)
        fun putLastLoginUserNameEncrypted(isEncrypted: Boolean)
        fun putPasswordEncrypted(isEncrypted: Boolean)
        fun getFingerprintUserInfoMap(): HashMap<String, String>
        fun getLoginType(): Int
        fun getIsUserRemembered(): Boolean
        fun putFingerprintMap(fingerprintMap: HashMap<String, String>)
        fun putPassword(password: String)
        fun putPanelMacByUserID(userName: String, panelMac: String)
        fun putPanelMacByUserIdEncrypted(isEncrypted: Boolean, userName: String)
        fun getAppVersion(): String
        fun getAppLogoFileNameFromServer(url: String): String
        fun getAppLogoFileNameFromLocal(): String
        fun removeAppLogoFileName()
        fun removeRememberPIN()
        fun putAppLogoFileName(fileName: String)
        /**
         * The returned Bitmap is nullable, matching View.updateLoginLogo, which also accepts null.
         */
        fun getAppLogoBitmap(dirPath: String, fileName: String): Bitmap?
        fun downloadAppLogoByDealer(urls: Array<String>, savedPath: String, fileName: String, compressFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG, successCallback: ((String) -> Unit)? = null)
        fun getCopyright(): String
        /**
         * twoStepToken defaults to null and the callback is nullable, so a caller may send no
         * token and ignore the response; getTwoStepToken supplies the stored token.
         */
        fun installerLogin(userName: String, password: String, twoStepToken: String? = null, responseCallback: ((Result<InstallerLoginData, NetworkException>) -> Unit)?)
        fun isNeedChangingAppIcon(): Boolean
        /**
         * successCallback is optional and takes no arguments, so callers learn only that the
         * change finished, with no details.
         */
        fun changeAppIcon(dealer: Dealer.Dealer, successCallback: (() -> Unit)? = null)
        fun getInstallerToggleState(): Boolean
        fun putInstallerToggleState(isToggleInstaller: Boolean)
        fun putUserNameMap(userNameMap: HashMap<String, String>)
        fun getPanelMacByUserID(userName: String): String
        fun getPanelProvision(responseCallback: (Result<Provision, NetworkException>) -> Unit)
        fun getBleDevices(panelMac: String, userId: String): ArrayList<BleBindData>
    }

    /**
     * Adds no members beyond BaseContract.InteractorOutput.
     */
    interface InteractorOutput: BaseContract.InteractorOutput

    /**
     * Parameters default to null where callers may omit them, as with userId and
     * billingNotification.
     */
    interface Router : BaseContract.Router<View> {
        fun navigateToLoginForgetPasswordActivity(userId: String? = null)
        fun navigateToLoginCaptchaActivity(captchaEntry: LoginCaptchaActivity.CaptchaEntry, userName: String)
        fun navigateToRegisterUserActivity()
        fun navigateToRegisterInstallerActivity()
        fun navigateToSecomInstallerLoginActivity()
        fun navigateToWifiSetupActivity()
        fun navigateToLanScanActivity()
        fun launchDial(callNumber: String)
        fun launchBitVisionApp()
        fun launchUrl(url: String)
         fun launchBackgroundService()
        fun navigateToMainActivity(version: String, billingNotification: BillingData.Notification? = null)
        /**
         * The enter-source enum is defined in TabMainActivity, so its allowed values are set
         * there.
         */
        fun navigateToTabletPage(enterSource: TabMainActivity.TABLET_ENTER_SOURCE)
        fun navigateToPanelSelectionActivity()
        fun navigateToInstallerMainActivity()
        fun navigateToSmartTrackSystemMainActivity()
        fun navigateToTwoFAActivity()
    }
}
