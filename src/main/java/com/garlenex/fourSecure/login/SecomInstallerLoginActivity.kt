/*
 * Hosts the installer login fragment with the toolbar hidden; newIntent builds an intent for this
 * activity with no extras.
 */
package com.garlenex.fourSecure.login

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.SingleFragmentActivity

class SecomInstallerLoginActivity : SingleFragmentActivity() {
    override fun createFragment(): Fragment {
        return SecomInstallerLoginFragment.instance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideToolbar(true)
    }

    companion object {
        fun newIntent(
            packageContext: Context
        ): Intent {
            return Intent(packageContext, SecomInstallerLoginActivity::class.java)
        }
    }
}
