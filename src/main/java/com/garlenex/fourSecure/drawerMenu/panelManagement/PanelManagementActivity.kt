/*
 * Hosts the panel management screen as a single fragment activity and titles it with the panel
 * management string; newIntent is how other screens open it.
 */
package com.garlenex.fourSecure.drawerMenu.panelManagement

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity

class PanelManagementActivity: SingleFragmentActivity() {
    override fun createFragment(): Fragment {
        return PanelManagementFragment.newInstance()
    }
    companion object {
        /**
         * The intent carries no extras, so the fragment loads everything it shows itself.
         */
        fun newIntent(packageContext: Context) : Intent {
            return Intent(packageContext,PanelManagementActivity::class.java)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.v2_hd_panel_mgt))
    }
}
