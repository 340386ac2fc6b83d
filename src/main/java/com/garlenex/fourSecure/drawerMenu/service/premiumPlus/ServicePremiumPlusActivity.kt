/*
 * Hosts the premium-plus service screen in a single-fragment activity: newIntent builds the launch
 * intent, createFragment supplies the content for the SingleFragmentActivity base, and onCreate
 * sets the screen title.
 */
package com.garlenex.fourSecure.drawerMenu.service.premiumPlus

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.flavor.FlavorFactory

class ServicePremiumPlusActivity : SingleFragmentActivity() {

    companion object {
        fun newIntent(packageContext: Context): Intent {
            return Intent(packageContext, ServicePremiumPlusActivity::class.java)
        }
    }

    override fun createFragment(): Fragment {
        // The fragment comes from whatever FlavorFactory.getFlavorInstance() returns, not from a
        // fixed class.
        return FlavorFactory.getFlavorInstance().getServicePremiumPlusFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = resources.getString(R.string.v2_service_level_premium_plus)
    }
}
