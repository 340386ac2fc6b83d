/*
 * Turns the account-info screen's navigation requests into fragment replacements in the hosting
 * activity. It opens either the access-privilege screen, given the account and the optional master
 * account, or the push-notification screen, given the account alone. Both reach the activity
 * through the view cast to a Fragment.
 */
package com.garlenex.fourSecure.drawerMenu.accountList.accountInfo

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.drawerMenu.accountList.accountInfo.accessPrivilege.AccessPrivilegeFragment
import com.garlenex.fourSecure.drawerMenu.accountList.accountInfo.pushNotification.PushNotificationFragment
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.ui.base.BaseRouter

class AccountInfoRouter(override var view: AccountInfoContract.View?): BaseRouter<AccountInfoContract.View>(), AccountInfoContract.Router {
    override fun navigateToAccessPrivilege(userInfo: AccountInfoPresenter.UserInfo, masterInfo: AccountInfoPresenter.UserInfo?) {
        // Requires the view to be a Fragment attached to a SingleFragmentActivity; otherwise the
        // non-null cast throws.
        UIHelper.replaceFragmentWithAnimationNext(
            (view as? Fragment)?.activity as SingleFragmentActivity,
            AccessPrivilegeFragment.newInstance(userInfo, masterInfo)
        )
    }

    override fun navigateToPushNotificationSetting(userInfo: AccountInfoPresenter.UserInfo) {
        UIHelper.replaceFragmentWithAnimationNext(
            (view as? Fragment)?.activity as SingleFragmentActivity,
            PushNotificationFragment.newInstance(userInfo)
        )
    }
}
