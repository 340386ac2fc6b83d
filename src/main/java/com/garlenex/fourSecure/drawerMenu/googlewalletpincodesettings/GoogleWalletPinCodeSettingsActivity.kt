/*
 * Hosts the pin code settings fragment in a single-fragment activity and sets its title from a
 * string resource on create. setTitle sends the title to the standard action bar, or, for UI
 * styles with a custom toolbar, hides the action bar title and draws it through a style-specific
 * toolbar update.
 */
package com.garlenex.fourSecure.drawerMenu.googlewalletpincodesettings

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class GoogleWalletPinCodeSettingsActivity: SingleFragmentActivity() {
    override fun createFragment(): Fragment = GoogleWalletPinCodeSettingsFragment.newInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.v2_panel_pincode_setting)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            supportActionBar?.also {
                it.setTitle(title)
            }
        } else {
            // With a custom toolbar the action bar must exist, since the !! throws if it is null.
            supportActionBar!!.setDisplayShowTitleEnabled(false)
            // Only ByDemesV2 and VestaV2 show a title here; any other custom-toolbar style shows
            // none.
            when (GlobalInfo.sAppUiStyle) {
                AppUiStyle.ByDemesV2 -> {
                    updateToolbarTitleColor(title.toString())
                }
                AppUiStyle.VestaV2 -> {
                    updateV2ToolbarTabName(title.toString())
                }
                else -> {}
            }
        }
    }

    companion object {
        fun newIntent(packageContext: Context): Intent {
            return Intent(packageContext, GoogleWalletPinCodeSettingsActivity::class.java)
        }
    }
}
