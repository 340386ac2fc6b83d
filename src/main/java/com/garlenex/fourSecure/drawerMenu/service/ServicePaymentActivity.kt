/*
 * Hosts ServicePaymentFragment as the fragment returned from SingleFragmentActivity's
 * createFragment, and sets the screen title in onCreate after the superclass setup. newIntent
 * builds the explicit intent that opens it.
 */
package com.garlenex.fourSecure.drawerMenu.service

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity

class ServicePaymentActivity : SingleFragmentActivity() {

    override fun createFragment(): Fragment = ServicePaymentFragment.newInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = getString(R.string.v2_hd_service_payment)
    }

    companion object {
        fun newIntent(packageContext: Context): Intent {
            return Intent(packageContext, ServicePaymentActivity::class.java)
        }
    }
}
