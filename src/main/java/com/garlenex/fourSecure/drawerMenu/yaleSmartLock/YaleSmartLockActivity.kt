/*
 * Hosts YaleSmartLockFragment as the single fragment of a SingleFragmentActivity and hides the
 * toolbar once the base onCreate has run.
 */
package com.garlenex.fourSecure.drawerMenu.yaleSmartLock

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.SingleFragmentActivity

class YaleSmartLockActivity : SingleFragmentActivity() {
    companion object {
        /**
         * Explicit intent with no extras; the fragment needs nothing passed in to load its page.
         */
        fun newIntent(packageContext: Context): Intent = Intent(packageContext, YaleSmartLockActivity::class.java)
    }

    override fun createFragment(): Fragment = YaleSmartLockFragment.newInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideToolbar(true)
    }
}
