/*
 * Hosts the basic service level screen: the single-fragment base asks createFragment for its
 * content, which the current flavor supplies, and onCreate sets the window title from a string
 * resource.
 */
package com.garlenex.fourSecure.drawerMenu.service.basic

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.flavor.FlavorFactory

class ServiceBasicActivity : SingleFragmentActivity() {
    companion object {
        /**
         * Callers start the screen with this intent, which carries no extras.
         */
        fun newIntent(packageContext: Context): Intent {
            return Intent(packageContext, ServiceBasicActivity::class.java)
        }
    }

    override fun createFragment(): Fragment {
        return FlavorFactory.getFlavorInstance().serviceBasicFragment
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = resources.getString(R.string.v2_service_level_basic)
    }
}
