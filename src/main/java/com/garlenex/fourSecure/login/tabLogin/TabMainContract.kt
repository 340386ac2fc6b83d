/*
 * Declares the view, presenter, interactor and router roles for the tablet main screen, each tied
 * to its BaseContract counterpart. The presenter is typed on the other three roles. The view
 * reports user events to it, such as back presses and camera permission results. The presenter
 * then reads and writes stored login data through the interactor and hands URL and gallery
 * navigation to the router.
 */
package com.garlenex.fourSecure.login.tabLogin

import android.net.Uri
import com.garlenex.fourSecure.ui.base.BaseContract
import java.util.HashMap

interface TabMainContract
{
    interface View: BaseContract.View<Presenter>
    {
        //region Actions
        fun showConfirmExitDialog()
        fun showUpdatePwlLogoutDialog()
        fun showUpdatePwWithBioDialog()
        fun showUpdatePwWithoutBioDialog()
        fun doLogout()
        fun requestCameraPermission()
        fun checkCameraPermission():Boolean
        //endregion
    }

    interface Presenter: BaseContract.Presenter<View, Interactor, Router>
    {
        //region Action
        fun getTermsAndConditionUrl()
        /**
         * Maps the enter source passed to TabMainActivity.newIntent, such as user or installer
         * login or registration, to a URL string.
         */
        fun getUrlFromEntrance(entrance : TabMainActivity.TABLET_ENTER_SOURCE) : String
        fun saveRemembermeCredential()
        fun saveFingerprintCredential()
        fun clearBioLoginData()
        fun onCreateView()
        fun onBackKeyPressed()
        fun onChooseFromGalleryClicked(outputFileUri : Uri)
        fun onCameraPermissionGranted(outputFileUri : Uri)
        fun onReceiveChangePassword(pw : String)
        //endregion
    }
    // The map getters return nullable maps, so callers must handle null. The setters store user
    // names and fingerprint bindings apart from their encrypted flags, which are set through
    // separate calls.
    interface Interactor: BaseContract.Interactor<InteractorOutput>
    {
        //region Get
        fun getUserNameMap() : HashMap<String, String>?
        fun getFingerprintUserInfoMap() :HashMap<String, String>?
        fun getBindingFingerprintUserName() : String
        fun getLastLoginUserName() : String
        fun getIsUserRemembered() : Boolean
        //endregion

        //region Set
        fun putUserNameEncrypted(isEncrypted : Boolean)
        fun putUserNameMap(userNameMap : HashMap<String, String>)
        fun putFingerprintMap(fingerprintMap : HashMap<String, String>)
        fun putFingerprintBindingUser(fingerprintBindingUser : String)
        fun putFingerprintBindingUserEncrypted(isEncrypted : Boolean)
        fun putIsBioLoginActive(isActive : Boolean)
        fun putIsUserRemembered(isRemembered : Boolean)
        //endregion
    }

    // Adds no members beyond the base output.
    interface InteractorOutput: BaseContract.InteractorOutput

    interface Router: BaseContract.Router<View>
    {
        //region Action
        fun openUrl(url : String)
        fun sendGalleryIntent(outputFileUri : Uri)
        //endregion
    }
}
