/*
 * Drives the tablet login screen: it picks entry URLs, reacts to a password change by choosing
 * which confirmation dialog the view shows, then saves or clears stored credentials through the
 * interactor before asking the view to log out. A new password must first arrive through
 * onReceiveChangePassword, because both save methods read it from a lateinit field. It also sends
 * the terms link and the camera-or-gallery picker through the router, checking camera permission
 * first.
 */
package com.garlenex.fourSecure.login.tabLogin

import android.net.Uri
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.toCheckEnable
import com.garlenex.fourSecure.models.server.link.UrlFunction
import com.garlenex.fourSecure.models.server.link.UrlRepository
import com.garlenex.fourSecure.ui.base.BasePresenter

class TabMainPresenter(
    view: TabMainContract.View?,
    interactor: TabMainContract.Interactor?,
    router: TabMainContract.Router?
) : BasePresenter<TabMainContract.View, TabMainContract.Interactor,
        TabMainContract.Router>(), TabMainContract.Presenter,
    TabMainContract.InteractorOutput {
    override var view = view
    override var interactor = interactor
    override var router = router

    private val TAG: String = TabMainPresenter::class.java.simpleName
    /**
     * Set only by onReceiveChangePassword; calling saveRemembermeCredential or
     * saveFingerprintCredential before that throws UninitializedPropertyAccessException.
     */
    private lateinit var mNewPassword:String

    @JvmName("getViewOf") fun getView(): TabMainContract.View? {
        return view
    }

    @JvmName("setViewOf") fun setView(view: TabMainContract.View?) {
        this.view = view
    }

    @JvmName("getInteractorOf") fun getInteractor(): TabMainContract.Interactor? {
        return interactor
    }

    @JvmName("setInteractorOf") fun setInteractor(interactor: TabMainContract.Interactor?) {
        this.interactor = interactor
    }

    @JvmName("getRouterOf") fun getRouter(): TabMainContract.Router? {
        return router
    }

    @JvmName("setRouterOf") fun setRouter(router: TabMainContract.Router?) {
        this.router = router
    }

    override fun onCreate() {
        var interactor = getInteractor()
        // Registers this presenter as the interactor's output so callbacks come back here; with a
        // null interactor nothing is wired.
        interactor?.output = this
    }

    override fun onCreateView() {
        val view = getView()
        view?.setupView()
        getView()?.showLoadingDialog()
    }

    override fun getUrlFromEntrance(entrance: TabMainActivity.TABLET_ENTER_SOURCE): String {
        UIHelper.getResString(R.string.domain_address)
        // Login entrances use the URL info's tokenUrl, while register entrances use its path; the
        // when covers all four enum values.
        val urlByFunction = when (entrance) {
            TabMainActivity.TABLET_ENTER_SOURCE.USER_LOGIN -> UrlRepository.getUrlInfo(UrlFunction.USER_LOGIN)?.tokenUrl
            TabMainActivity.TABLET_ENTER_SOURCE.USER_REGISTER -> UrlRepository.getUrlInfo(UrlFunction.USER_REGISTER)?.path
            TabMainActivity.TABLET_ENTER_SOURCE.INSTALLER_LOGIN -> UrlRepository.getUrlInfo(UrlFunction.INSTALLER_LOGIN)?.tokenUrl
            TabMainActivity.TABLET_ENTER_SOURCE.INSTALLER_REGISTER -> UrlRepository.getUrlInfo(UrlFunction.INSTALLER_REGISTER)?.path
        }

        // A missing URL info or a missing field yields an empty string rather than null.
        urlByFunction ?: return ""

        return urlByFunction
    }

    override fun onReceiveChangePassword(pw: String) {
        val interactor = getInteractor()
        val isRememberUser = interactor?.getIsUserRemembered() ?: false
        val isBioAvaliable = GlobalInfo.sBioActivated.toCheckEnable()

        mNewPassword = pw

        // Three outcomes: remembered without biometrics, remembered with biometrics, and not
        // remembered, where the biometric state is ignored; for example remembered=true and
        // bio=false shows the without-bio dialog.
        when (isRememberUser && !isBioAvaliable) {
            true ->
                getView()?.showUpdatePwWithoutBioDialog()
            else ->
                when (isRememberUser && isBioAvaliable) {
                    true ->
                        getView()?.showUpdatePwWithBioDialog()
                    else ->
                        getView()?.showUpdatePwlLogoutDialog()

                }
        }
    }

    override fun saveRemembermeCredential() {
        val userNameMap = this.getInteractor()?.getUserNameMap() ?: hashMapOf()

        val lastLoginUserName = this.getInteractor()?.getLastLoginUserName() ?: ""
        // The new password replaces the entry keyed by the last login name, or by an empty key if
        // that name is unavailable, and every other entry in the map is kept.
        userNameMap.set(lastLoginUserName, mNewPassword)

        //connectCredential -> save
        getInteractor()?.putUserNameMap(userNameMap)
        getInteractor()?.putUserNameEncrypted(true)
        // Logout is requested only after both writes have been issued.
        getView()?.doLogout()
    }

    override fun saveFingerprintCredential() {
        // Mirrors saveRemembermeCredential but updates the fingerprint map, and it sets the
        // binding-user encrypted flag, not the user-name flag.
        val userNameMap = this.getInteractor()?.getFingerprintUserInfoMap() ?: hashMapOf()

        val lastLoginUserName = this.getInteractor()?.getLastLoginUserName() ?: ""
        userNameMap.set(lastLoginUserName, mNewPassword)

        //connectCredential -> save
        getInteractor()?.putFingerprintMap(userNameMap)
        getInteractor()?.putFingerprintBindingUserEncrypted(true)
        getView()?.doLogout()
    }

    override fun clearBioLoginData() {
        getInteractor()?.putIsUserRemembered(false)
        getInteractor()?.putIsBioLoginActive(false)
        //clear isRemember & fingerprintOn
        val userNameMap = hashMapOf<String, String>()
        // Writing an empty map overwrites every remembered credential, not only the current
        // user's.
        getInteractor()?.putUserNameMap(userNameMap)
        getInteractor()?.putUserNameEncrypted(true)
        getInteractor()?.putFingerprintBindingUser("")
        // Along with the stored flags, this resets the GlobalInfo value that
        // onReceiveChangePassword reads.
        GlobalInfo.sBioActivated = "0"
        getView()?.doLogout()
    }

    override fun getTermsAndConditionUrl() {
        var router = getRouter()
        // Without a router, no link is requested from the flavor.
        if (null != router) {
            var link = FlavorFactory.getFlavorInstance().getTOSLink(
            )
            router?.openUrl(link)
        }
    }

    override fun onCameraPermissionGranted(outputFileUri: Uri) {
        // Re-enters the gallery path, which checks the permission again before launching anything.
        onChooseFromGalleryClicked(outputFileUri)
    }

    override fun onChooseFromGalleryClicked(outputFileUri: Uri){
        // Without camera permission the view is asked to request it, and no picker is launched on
        // this call.
        if (view?.checkCameraPermission() == true){
            router?.sendGalleryIntent(outputFileUri)
        }
        else{
            view?.requestCameraPermission()
        }
    }

    override fun onBackKeyPressed() {
        getView()?.showConfirmExitDialog()
    }
}
