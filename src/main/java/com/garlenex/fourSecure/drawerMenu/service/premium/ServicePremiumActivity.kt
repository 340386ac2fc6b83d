/*
 * Hosts the premium service level screen: the single-fragment base asks createFragment for its
 * content, which the current flavor supplies, and onCreate sets the window title from a string
 * resource.
 */
package com.garlenex.fourSecure.drawerMenu.service.premium

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.flavor.FlavorFactory

class ServicePremiumActivity : SingleFragmentActivity() {
    companion object {
        /**
         * The intent carries no extras, so the billing product id that the premium fragment reads
         * must be added by the caller.
         */
        fun newIntent(packageContext: Context): Intent {
            return Intent(packageContext, ServicePremiumActivity::class.java)
        }
    }

    override fun createFragment(): Fragment {
        return FlavorFactory.getFlavorInstance().servicePremiumFragment
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = resources.getString(R.string.v2_service_level_premium)
    }
}
