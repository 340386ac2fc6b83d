/*
 * Declares the four roles of the account list screen and how they talk to each other. The View
 * forwards user actions to the Presenter, which asks the Interactor for privilege options and
 * server calls and asks the Router for navigation. The Presenter then pushes results back through
 * View methods. Server calls report through a callback carrying a Result of a JSONObject or a
 * NetworkException instead of a return value. Presenter, Router and View reach each other through
 * nullable vars, so those links must be assigned before any callback uses them.
 */
package com.garlenex.fourSecure.drawerMenu.accountList

import com.garlenex.fourSecure.login.LoginCaptchaActivity
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.SimpleUserInfo
import com.garlenex.fourSecure.models.server.installer.InstallerPrivilegeParams
import com.garlenex.fourSecure.models.server.register.RegisterLinkUserParams
import com.garlenex.fourSecure.models.server.register.RegisterUserParams
import com.garlenex.fourSecure.models.server.user.UserPrivilegeParams
import com.garlenex.fourSecure.models.user.UserRole
import com.garlenex.fourSecure.services.networking.NetworkException

import org.json.JSONObject

interface AccountListContract {
    /**
     * The two list builders answer directly from a role plus optional master and target user
     * records. In the implementation shown, a null userInfo yields the options for a new account,
     * and an existing user's record sets which boxes start checked.
     */
    interface Interactor {
        var output: InteractorOutput?
        fun getFeaturePrivilegeList(
            userRole: UserRole,
            masterInfo: SimpleUserInfo?,
            userInfo: SimpleUserInfo?
        ): List<FeaturePrivilegeOption>

        fun getAreaPrivilegeList(
            userRole: UserRole,
            masterInfo: SimpleUserInfo?,
            userInfo: SimpleUserInfo?
        ): List<AreaPrivilegeOption>

        /**
         * Each request's outcome is delivered only through responseCallback, as either the
         * server's JSON or a NetworkException.
         */
        fun getPanelAccount(responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

        fun doAddSlaveAccount(
            isInstaller: Boolean,
            params: RegisterUserParams,
            responseCallback: (Result<JSONObject, NetworkException>) -> Unit
        )

        fun doRegisterLinkUser(
            isInstaller: Boolean,
            params: RegisterLinkUserParams,
            responseCallback: (Result<JSONObject, NetworkException>) -> Unit
        )

        fun doPutInstallerPrivilege(
            params: InstallerPrivilegeParams,
            responseCallback: (Result<JSONObject, NetworkException>) -> Unit
        )

        fun doPutUserPrivilege(
            params: UserPrivilegeParams,
            responseCallback: (Result<JSONObject, NetworkException>) -> Unit
        )
    }

    /**
     * Has no members; the Interactor's output var is typed to it.
     */
    interface InteractorOutput

    interface Presenter {
        var view: View?
        var router: Router?
        var interactor: Interactor?

        fun onCreate()
        fun onCreateView()
        fun onResume()
        fun onDestory()

        fun onSlaveAccountItemClick(userInfo: SimpleUserInfo)
        fun onSuccessfulDialogConfirmClick()
        fun onCreateAccountItemClick()
        fun onCreateAccountCancelClick()
        fun onLinkExistingAccountItemClick()
        fun onLinkExistingAccountCancelClick()
        /**
         * Both submit handlers default the privilege arguments to null. Overrides inherit these
         * defaults, so a call through this interface may omit them and the implementation must
         * handle null.
         */
        fun onCreateAccountSubmitClick(
            userId: String,
            password: String,
            confirmPwd: String?,
            email: String,
            featurePrivilege: SimpleUserInfo.FeaturePrivilege? = null,
            areaPrivilege: List<String>? = null
        )

        fun onLinkExistingAccountSubmitClick(
            userId: String,
            password: String,
            featurePrivilege: SimpleUserInfo.FeaturePrivilege? = null,
            areaPrivilege: List<String>? = null
        )

        fun checkIfShowUserPrivilegeBlock(userInfo: SimpleUserInfo?)
        fun checkIfShowAreaPrivilegeBlock(userInfo: SimpleUserInfo?)
        fun onUserInfoSubmitButtonClick(userInfo: SimpleUserInfo)
        fun addUserButtonOnClick()
        fun deleteUserButtonOnClick()
        fun checkIfAtLeastOneAreaPrivilege(areaPrivilege: List<String>?): Boolean
    }

    /**
     * Each account-info route defaults masterInfo to null. The captcha route needs both an entry
     * kind and the user id.
     */
    interface Router {
        var view: View?
        fun navigateToAccountInfoActivity(userInfo: SimpleUserInfo, masterInfo: SimpleUserInfo? = null)
        fun navigateToAccountInfoActivityCreateAccount(masterInfo: SimpleUserInfo? = null)
        fun navigateToAccountInfoActivityLinkAccount(masterInfo: SimpleUserInfo? = null)
        fun navigateToLoginCaptchaActivity(captchaEntry: LoginCaptchaActivity.CaptchaEntry, userId: String)
        fun navigateToDeleteAccountActivity()
    }

    /**
     * The loading, add-user and link-user dialogs each have a matching dismiss method, so whatever
     * shows one can close it again.
     */
    interface View {
        var presenter: Presenter?

        fun showAddNewUserOptionsDialog()
        fun showAddNewUserDialog(isInstaller: Boolean)
        fun showAddLinkedNewUserDialog()
        fun showUserInfoDialog(userInfo: SimpleUserInfo)
        fun showEmptyUserHint(isShow: Boolean)
        fun initSlaveBlock(userInfo: SimpleUserInfo)
        fun setupView()
        fun showLoadingDialog()
        fun dismissLoadingDialog()
        fun showToast(message: String)
        fun showSuccessfulDialog()
        fun checkMaxSlaveAccountNumber(isGreater: Boolean)
        fun showMessageDialog(message: String)
        /**
         * Receive the option lists built by the Interactor's getFeaturePrivilegeList and
         * getAreaPrivilegeList.
         */
        fun showUserPrivilegeBlock(featurePrivilegeList: List<FeaturePrivilegeOption>)
        fun showAreaPrivilegeBlock(areaPrivilegeList: List<AreaPrivilegeOption>)
        fun dismissAddNewUserDialog()
        fun dismissLinkUserDialog()
        fun removeSlaveAccountBlockViews()
        fun showLinkExistingAccountPasswordError()
    }
}
