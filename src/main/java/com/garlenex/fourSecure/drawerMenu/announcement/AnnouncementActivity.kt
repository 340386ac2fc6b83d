/*
 * Hosts the announcement list screen: the single-fragment base class takes its fragment from
 * createFragment, and onCreate sets the title. Setting the title runs the overridden setTitle,
 * which puts the text either on the standard action bar or on one of two custom toolbar styles,
 * chosen from the global UI style.
 */
package com.garlenex.fourSecure.drawerMenu.announcement

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class AnnouncementActivity : SingleFragmentActivity() {
    override fun createFragment(): Fragment {
        return AnnouncementFragment.newInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = getString(R.string.v2_hd_accouncement)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)

        // Without a custom toolbar the action bar shows the title directly. Otherwise the action
        // bar is assumed present, its own title is hidden so only the custom toolbar text appears,
        // and styles other than the two matched get no toolbar text update here.
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            supportActionBar?.title = title
            return
        }

        supportActionBar!!.setDisplayShowTitleEnabled(false)

        when (GlobalInfo.sAppUiStyle) {
            AppUiStyle.ByDemesV2 -> updateToolbarTitleColor(title.toString())
            AppUiStyle.VestaV2 -> updateV2ToolbarTabName(title.toString())
            else -> {}
        }
    }

    companion object {
        fun newIntent(packageContext: Context): Intent {
            return Intent(packageContext, AnnouncementActivity::class.java)
        }
    }
}
