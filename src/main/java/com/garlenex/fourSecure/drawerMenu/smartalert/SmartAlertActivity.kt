/*
 * Opens the smart alert settings in a single-fragment activity and titles it to match the app's
 * toolbar style.
 */
package com.garlenex.fourSecure.drawerMenu.smartalert

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

/**
 * The smart alert settings reached from the drawer: hosts SmartAlertFragment, whose rows open the
 * auto reminder, the countdown alert and the geofencing screens.
 */
class SmartAlertActivity : SingleFragmentActivity() {

    companion object {
        fun newIntent(packageContext: Context): Intent {
            return Intent(packageContext, SmartAlertActivity::class.java)
        }
    }

    override fun createFragment(): Fragment = SmartAlertFragment.newInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigning title goes through the setTitle override below.
        title = getString(R.string.v2_hd_smart_alert)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        // Without a custom toolbar, the action bar shows the title. With one, the action bar title
        // is hidden and the ByDemesV2 or VestaV2 toolbar view shows it instead; any other custom
        // style shows no title text from here.
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            supportActionBar?.title = title
        } else {
            supportActionBar?.setDisplayShowTitleEnabled(false)
            when (GlobalInfo.sAppUiStyle) {
                AppUiStyle.ByDemesV2 -> updateToolbarTitleColor(title.toString())
                AppUiStyle.VestaV2 -> updateV2ToolbarTabName(title.toString())
                else -> {}
            }
        }
    }
}
