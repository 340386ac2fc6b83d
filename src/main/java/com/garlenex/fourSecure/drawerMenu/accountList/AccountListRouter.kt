/*
 * Opens the account screens from an account-list view that must be a Fragment. Each navigation
 * starts its Activity from that fragment. If the view is not a Fragment, every call does nothing.
 * Only the delete-account route also finishes the host Activity.
 */
package com.garlenex.fourSecure.drawerMenu.accountList

import android.content.Intent
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.drawerMenu.accountList.accountInfo.AccountInfoActivity
import com.garlenex.fourSecure.drawerMenu.userinfo.DeleteAccountActivity
import com.garlenex.fourSecure.login.LoginCaptchaActivity
import com.garlenex.fourSecure.models.SimpleUserInfo

class AccountListRouter(
    override var view: AccountListContract.View?,
) : AccountListContract.Router {
    // Resolved once, on first use
    private val fragment: Fragment? by lazy {
        view as? Fragment
    }

    override fun navigateToDeleteAccountActivity() {
        // Returns quietly when there is no fragment or it is no longer attached to an Activity.
        val activity = fragment?.activity ?: return
        val intent = Intent()
        intent.setClass(activity, DeleteAccountActivity::class.java)
        // The fragment is non-null here, because the elvis above already returned when it was
        // null.
        fragment!!.startActivity(intent)
        // Finishing the host takes the account list off the back stack behind the delete-account
        // screen.
        activity.finish()
    }

    override fun navigateToLoginCaptchaActivity(
        captchaEntry: LoginCaptchaActivity.CaptchaEntry,
        userId: String
    ) {
        fragment?.let {
            // requireContext throws if the fragment is detached when a route is called.
            val context = it.requireContext()
            it.startActivity(
                LoginCaptchaActivity.newIntent(
                    context,
                    captchaEntry,
                    userId
                )
            )
        }
    }

    override fun navigateToAccountInfoActivity(userInfo: SimpleUserInfo, masterInfo: SimpleUserInfo?) {
        fragment?.let {
            val context = it.requireContext()
            it.startActivity(AccountInfoActivity.newIntent(context, userInfo, masterInfo))
        }
    }

    override fun navigateToAccountInfoActivityCreateAccount(masterInfo: SimpleUserInfo?) {
        fragment?.let {
            val context = it.requireContext()
            it.startActivity(AccountInfoActivity.newIntentFromCreateAccount(context, masterInfo))
        }
    }

    override fun navigateToAccountInfoActivityLinkAccount(masterInfo: SimpleUserInfo?) {
        fragment?.let {
            val context = it.requireContext()
            it.startActivity(AccountInfoActivity.newIntentFromLinkAccount(context, masterInfo))
        }
    }
}
