/*
 * Hosts the auto-reminder fragment and places its title where the active UI style expects it.
 * setTitle is overridden because custom-toolbar styles switch off the action bar's own title and
 * render the text through style-specific toolbar helpers.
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

class AutoReminderActivity : SingleFragmentActivity() {

    companion object {
        fun newIntent(packageContext: Context): Intent {
            return Intent(packageContext, AutoReminderActivity::class.java)
        }
    }

    override fun createFragment(): Fragment = AutoReminderFragment.newInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.v2_hd_auto_reminder)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        // Without a custom toolbar, the text goes straight to the action bar. Otherwise ByDemesV2
        // and VestaV2 draw it themselves, and every other custom style shows no toolbar title
        // text.
        if (!GlobalInfo.SAppUiStyle.hasCustomToolbar) {
            supportActionBar?.title = title
        } else {
            supportActionBar!!.setDisplayShowTitleEnabled(false)

            when (GlobalInfo.SAppUiStyle) {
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

}
