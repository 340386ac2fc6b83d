/*
 * Hosts the forgotten-password screen, passing the fragment an identity type built from the
 * globally stored login identity and fixing orientation by device flavor.
 */
package com.garlenex.fourSecure.login

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.login.forgetPassword.LoginForgetPasswordFragment
import com.garlenex.fourSecure.models.user.LoginUserIdentityType

class LoginForgetPasswordActivity : SingleFragmentActivity() {
    override fun createFragment(): Fragment {
        // Read when the fragment is created, so it reflects GlobalInfo.sLoginIdentity at that
        // moment.
        val type = LoginUserIdentityType.from(GlobalInfo.sLoginIdentity)

        return LoginForgetPasswordFragment.newInstance(type)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mCheckIdle = false

        // Phones are locked to portrait and tablets to landscape, as the flavor reports.
        requestedOrientation = if (!FlavorFactory.getFlavorInstance().isTablet()) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    companion object {
        /**
         * The user_id extra is added only when an id is given.
         */
        fun newIntent(packageContext: Context, userId: String? = null): Intent {
            return Intent(packageContext, LoginForgetPasswordActivity::class.java).apply {
                userId?.also { putExtra("user_id", it) }
            }
        }
    }
}
