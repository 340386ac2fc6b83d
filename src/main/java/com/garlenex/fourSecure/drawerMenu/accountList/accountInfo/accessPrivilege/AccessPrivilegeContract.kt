/*
 * Declares the four roles of the access-privilege screen: a View limited to dialogs and a password
 * error, a Presenter that takes submits from create, info and link flows, an Interactor whose
 * network calls answer through callbacks, and a Router that opens captcha login or exits. Each
 * role extends its BaseContract counterpart, and the generics tie View, Presenter, Interactor and
 * Router to one another.
 */
package com.garlenex.fourSecure.drawerMenu.accountList.accountInfo.accessPrivilege

import android.os.Bundle

import com.garlenex.fourSecure.drawerMenu.accountList.AreaPrivilegeOption
import com.garlenex.fourSecure.drawerMenu.accountList.FeaturePrivilegeOption
import com.garlenex.fourSecure.drawerMenu.accountList.accountInfo.AccountInfoPresenter
import com.garlenex.fourSecure.login.LoginCaptchaActivity
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.server.installer.InstallerPrivilegeParams
import com.garlenex.fourSecure.models.server.register.RegisterLinkUserParams
import com.garlenex.fourSecure.models.server.register.RegisterUserParams
import com.garlenex.fourSecure.models.server.user.UserPrivilegeParams
import com.garlenex.fourSecure.models.user.UserRole
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.ui.base.BaseContract

import org.json.JSONObject

interface AccessPrivilegeContract {
    /**
     * The View is bound to Presenter through BaseContract.View and exposes only feedback: showing
     * or clearing a password error for linking an existing account, plus success and message
     * dialogs.
     */
    interface View : BaseContract.View<Presenter> {
        fun showLinkExistingAccountPasswordError()
        fun clearLinkExistingAccountPasswordError()
        fun showSuccessfulDialog()
        fun showMessageDialog(message: String)
    }

    interface Interactor : BaseContract.Interactor<InteractorOutput> {
        /**
         * The four do* calls return nothing; each result arrives later in responseCallback as a
         * Result holding either the server JSONObject or a NetworkException.
         */
        fun doPutInstallerPrivilege(params: InstallerPrivilegeParams, responseCallback: (Result<JSONObject, NetworkException>) -> Unit)
        fun doPutUserPrivilege(params: UserPrivilegeParams, responseCallback: (Result<JSONObject, NetworkException>) -> Unit)
        fun doAddSlaveAccount(isInstaller: Boolean, params: RegisterUserParams, responseCallback: (Result<JSONObject, NetworkException>) -> Unit)
        fun doRegisterLinkUser(isInstaller: Boolean, params: RegisterLinkUserParams, responseCallback: (Result<JSONObject, NetworkException>) -> Unit)
        /**
         * Both list getters return synchronously and accept nullable master and user info, so
         * either may be passed as null.
         */
        fun getFeaturePrivilegeList(userRole: UserRole, masterInfo: AccountInfoPresenter.UserInfo?, userInfo: AccountInfoPresenter.UserInfo?): List<FeaturePrivilegeOption>
        fun getAreaPrivilegeList(userRole: UserRole, masterInfo: AccountInfoPresenter.UserInfo?, userInfo: AccountInfoPresenter.UserInfo?): List<AreaPrivilegeOption>
    }

    interface InteractorOutput : BaseContract.InteractorOutput

    interface Presenter : BaseContract.Presenter<View, Interactor, Router> {
        /**
         * masterInfo defaults to null, letting callers supply only the bundle; the bundle itself
         * is also nullable.
         */
        fun setMasterInfoFromBundle(masterInfoBundle: Bundle?, masterInfo: AccountInfoPresenter.UserInfo? = null)
        /**
         * areaPrivilege is optional and nullable here and in didClickSubmitFromLink, but the two
         * methods place it at different positions, so named arguments keep it from being swapped
         * with featurePrivilege.
         */
        fun didClickSubmitFromCreate(userId: String, password: String, email: String, areaPrivilege: List<String>? = null, featurePrivilege: AccountInfoPresenter.FeaturePrivilege)
        fun didClickSubmitFromInfo(userInfo: AccountInfoPresenter.UserInfo)
        fun didClickSubmitFromLink(userId: String, password: String, featurePrivilege: AccountInfoPresenter.FeaturePrivilege, areaPrivilege: List<String>? = null)
        fun onSuccessfulDialogConfirmClick(entry: String)
        fun checkIfAtLeastOneAreaPrivilege(areaPrivilege: List<String>?): Boolean
        fun checkIfShowAreaPrivilege(): Boolean
        fun getFeaturePrivilegeList(userInfo: AccountInfoPresenter.UserInfo?): List<FeaturePrivilegeOption>
        fun getAreaPrivilegeList(userInfo: AccountInfoPresenter.UserInfo?): List<AreaPrivilegeOption>
    }

    interface Router : BaseContract.Router<View> {
        fun navigateToLoginCaptchaActivity(captchaEntry: LoginCaptchaActivity.CaptchaEntry, userId: String)
        fun exit()
    }
}
