/*
 * Hosts the Cudy router web page as a single-fragment screen: newIntent builds the launch intent,
 * createFragment supplies CudyRouterRWDFragment, and onCreate hides the toolbar once the base
 * setup has run.
 */
package com.garlenex.fourSecure.drawerMenu.cudyRouter

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.SingleFragmentActivity

class CudyRouterRWDActivity : SingleFragmentActivity() {

    companion object {
        fun newIntent(packageContext: Context): Intent {
            return Intent(packageContext, CudyRouterRWDActivity::class.java)
        }
    }

    override fun createFragment(): Fragment {
        return CudyRouterRWDFragment.newInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideToolbar(true)
    }
}
