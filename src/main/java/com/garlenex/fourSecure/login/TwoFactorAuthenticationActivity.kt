package com.garlenex.fourSecure.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.login.twoFactorAuthentication.TwoFactorAuthenticationFragment

/**
 * Asks an installer for the verification code mailed after login. It finishes with RESULT_OK
 * once the code is accepted (its token is then stored), RESULT_CANCELED when left.
 */
class TwoFactorAuthenticationActivity : SingleFragmentActivity() {

    override fun createFragment(): Fragment = TwoFactorAuthenticationFragment.newInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mCheckIdle = false
    }

    companion object {
        fun newIntent(packageContext: Context): Intent =
            Intent(packageContext, TwoFactorAuthenticationActivity::class.java)
    }
}
