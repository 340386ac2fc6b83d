/*
 * Implements the access-privilege interactor as a thin pass-through. The four request methods
 * forward their arguments and callback unchanged to ServerApiNetworkService, and the two list
 * getters forward to PrivilegeListHelper. Results and errors therefore come straight from those
 * services, with no caching or transformation here.
 */
package com.garlenex.fourSecure.drawerMenu.accountList.accountInfo.accessPrivilege

import com.garlenex.fourSecure.drawerMenu.accountList.AreaPrivilegeOption
import com.garlenex.fourSecure.drawerMenu.accountList.FeaturePrivilegeOption
import com.garlenex.fourSecure.drawerMenu.accountList.accountInfo.AccountInfoPresenter
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper
import com.garlenex.fourSecure.helpers.account.PrivilegeListHelper
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.server.installer.InstallerPrivilegeParams
import com.garlenex.fourSecure.models.server.register.RegisterLinkUserParams
import com.garlenex.fourSecure.models.server.register.RegisterUserParams
import com.garlenex.fourSecure.models.server.user.UserPrivilegeParams
import com.garlenex.fourSecure.models.user.UserRole
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.ServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseInteractor

import org.json.JSONObject

class AccessPrivilegeInteractor(
        private val serverApiNetworkService: ServerApiNetworkService,
        private val sharedPreferencesHelper: SharedPreferencesHelper
) : BaseInteractor<AccessPrivilegeContract.InteractorOutput>(), AccessPrivilegeContract.Interactor {
    /**
     * These expression bodies return whatever the service call returns and pass responseCallback
     * along as is, so when and where the callback fires is entirely up to the service.
     */
    override fun doPutInstallerPrivilege(params: InstallerPrivilegeParams, responseCallback: (Result<JSONObject, NetworkException>) -> Unit) = serverApiNetworkService.doPutInstallerPrivilege(params, responseCallback)

    override fun doPutUserPrivilege(params: UserPrivilegeParams, responseCallback: (Result<JSONObject, NetworkException>) -> Unit) = serverApiNetworkService.doPutUserPrivilege(params, responseCallback)

    /**
     * isInstaller is forwarded untouched for both account-creation calls; this class adds no
     * branching of its own.
     */
    override fun doAddSlaveAccount(isInstaller: Boolean, params: RegisterUserParams, responseCallback: (Result<JSONObject, NetworkException>) -> Unit) = serverApiNetworkService.doAddSlaveAccount(isInstaller, params, responseCallback)

    override fun doRegisterLinkUser(isInstaller: Boolean, params: RegisterLinkUserParams, responseCallback: (Result<JSONObject, NetworkException>) -> Unit) = serverApiNetworkService.doRegisterLinkUser(isInstaller, params, responseCallback)

    /**
     * Unlike the request methods, the list getters answer synchronously from PrivilegeListHelper,
     * which is called as an object rather than an instance, so they need no callback.
     */
    override fun getFeaturePrivilegeList(userRole: UserRole, masterInfo: AccountInfoPresenter.UserInfo?, userInfo: AccountInfoPresenter.UserInfo?): List<FeaturePrivilegeOption> {
        return PrivilegeListHelper.getFeaturePrivilegeList(userRole, masterInfo, userInfo)
    }

    override fun getAreaPrivilegeList(userRole: UserRole, masterInfo: AccountInfoPresenter.UserInfo?, userInfo: AccountInfoPresenter.UserInfo?): List<AreaPrivilegeOption> {
        return PrivilegeListHelper.getAreaPrivilegeList(userRole, masterInfo, userInfo)
    }
}
