/*
 * Hosts a PlaybackRecordFragment and shows the playback screen title, routing every title change
 * either to the standard action bar or to the custom toolbar helper that matches the app's UI
 * style.
 */
package com.garlenex.fourSecure.camTab.playback

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class PlaybackRecordActivity : SingleFragmentActivity() {

    override fun createFragment(): Fragment = PlaybackRecordFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigning title goes through the setTitle override below, so the same style routing
        // applies to this initial title.
        title = getString(R.string.v2_hd_cam_sd_playback)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            supportActionBar?.title = title
        } else {
            // With a custom toolbar the built-in title is hidden; the !! throws if no action bar
            // is set.
            supportActionBar!!.setDisplayShowTitleEnabled(false)
            when(GlobalInfo.sAppUiStyle) {
                AppUiStyle.ByDemesV2-> {
                    updateToolbarTitleColor(title.toString())
                }
                AppUiStyle.VestaV2-> {
                    updateV2ToolbarTabName(title.toString())
                }
                else -> {}
            }
        }
    }

    companion object {
        fun newIntent(packageContext: Context): Intent {
            return Intent(packageContext, PlaybackRecordActivity::class.java)
        }
    }
}
