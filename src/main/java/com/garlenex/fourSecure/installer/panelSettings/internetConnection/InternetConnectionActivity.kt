/*
 * Hosts the internet connection screen for one panel, whose MAC address is passed in the launch
 * intent and read back by the fragment. It also sets the screen title. The overridden setTitle
 * sends that title either to the standard action bar or to a style-specific custom toolbar,
 * depending on the global UI style.
 */
package com.garlenex.fourSecure.installer.panelSettings.internetConnection

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class InternetConnectionActivity : SingleFragmentActivity() {

    override fun createFragment(): Fragment = InternetConnectionFragment.newInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigning title goes through the setTitle override below, so the custom toolbar handling
        // applies to it as well.
        title = getString(R.string.v2_setting_internet_connection)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            supportActionBar?.title = title
        } else {
            // With a custom toolbar, the built-in title is hidden and the text is drawn by a style
            // helper. Custom styles other than the two listed show no title. The !! throws if the
            // activity has no action bar.
            supportActionBar!!.setDisplayShowTitleEnabled(false)
            when (GlobalInfo.sAppUiStyle) {
                AppUiStyle.ByDemesV2 -> updateToolbarTitleColor(title.toString())
                AppUiStyle.VestaV2 -> updateV2ToolbarTabName(title.toString())
                else -> {}
            }
        }
    }

    companion object {

        const val EXTRA_KEY_PANEL_MAC: String = "panel_mac"

        /**
         * The fragment reads EXTRA_KEY_PANEL_MAC from this intent in its onCreate.
         */
        fun newIntent(packageContext: Context, panelMac: String): Intent {
            return Intent(
                packageContext,
                InternetConnectionActivity::class.java
            ).apply {
                putExtra(EXTRA_KEY_PANEL_MAC, panelMac)
            }
        }
    }
}
