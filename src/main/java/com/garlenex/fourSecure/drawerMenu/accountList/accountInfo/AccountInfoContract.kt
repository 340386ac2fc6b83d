/*
 * Splits the account info screen into roles. The View renders user data, the Presenter handles
 * lifecycle and clicks, the Interactor loads data and the Router opens follow-up screens. User
 * data enters the presenter as a Bundle, while View and Router work with UserInfo.
 */
package com.garlenex.fourSecure.drawerMenu.accountList.accountInfo

import android.os.Bundle
import com.garlenex.fourSecure.drawerMenu.accountList.AreaPrivilegeOption
import com.garlenex.fourSecure.drawerMenu.accountList.FeaturePrivilegeOption
import com.garlenex.fourSecure.drawerMenu.accountList.accountInfo.AccountInfoPresenter.UserInfo
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.user.UserRole
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.ui.base.BaseContract

interface AccountInfoContract {
    interface View: BaseContract.View<Presenter> {
        fun updateAccountInfo(userInfo: UserInfo)
        fun updatePushStatusSuccess()
    }

    interface Presenter: BaseContract.Presenter<View, Interactor, Router> {
        fun getAccountInfo(bundle: Bundle)
        /**
         * Takes the raw master bundle from fragment arguments, which is null when the screen was
         * opened without a master account.
         */
        fun checkIfShowAccessPrivilegeButton(masterInfoBundle: Bundle?): Boolean
        fun checkIfShowNotificationButton(): Boolean
        fun didClickAccessPrivilege()
        fun didCLickNotification()
    }

    interface Interactor: BaseContract.Interactor<InteractorOutput> {
        //interactor is responsible for get data from backend
        fun getAccountInfo(userId: String, responseCallback: (Result<Bundle, NetworkException>) -> Unit)
        /**
         * Unlike getAccountInfo, the privilege lists are returned synchronously; either info
         * argument may be null.
         */
        fun getFeaturePrivilegeList(userRole: UserRole, masterInfo: UserInfo?, userInfo: UserInfo?): List<FeaturePrivilegeOption>
        fun getAreaPrivilegeList(userRole: UserRole, masterInfo: UserInfo?, userInfo: UserInfo?): List<AreaPrivilegeOption>
    }

    interface InteractorOutput: BaseContract.InteractorOutput
    interface Router: BaseContract.Router<View> {
        fun navigateToAccessPrivilege(userInfo: UserInfo, masterInfo: UserInfo?)
        fun navigateToPushNotificationSetting(userInfo: UserInfo)
    }
}
