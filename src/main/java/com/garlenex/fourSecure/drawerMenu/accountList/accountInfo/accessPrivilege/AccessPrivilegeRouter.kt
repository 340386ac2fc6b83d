/*
 * Routes from the access-privilege screen by treating the view as a Fragment: it either starts the
 * captcha login activity or finishes the host activity, and does nothing if the view is not a
 * Fragment.
 */
package com.garlenex.fourSecure.drawerMenu.accountList.accountInfo.accessPrivilege

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.login.LoginCaptchaActivity
import com.garlenex.fourSecure.ui.base.BaseRouter

class AccessPrivilegeRouter(override var view: AccessPrivilegeContract.View?) :
        BaseRouter<AccessPrivilegeContract.View>(), AccessPrivilegeContract.Router {

    /**
     * lazy casts only once, so reassigning view later does not change fragment.
     */
    private val fragment by lazy { view as? Fragment }

    override fun navigateToLoginCaptchaActivity(captchaEntry: LoginCaptchaActivity.CaptchaEntry, userId: String) {
        fragment?.apply {
            startActivity(LoginCaptchaActivity.newIntent(requireContext(), captchaEntry, userId))
        }
    }

    override fun exit() {
        fragment?.requireActivity()?.finish()
    }
}
