package com.garlenex.fourSecure.camTab.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

/**
 * Hosts PlayBackSettingFragment, the SD-card loop-recording switch of one camera (its sid in
 * PLAYBACK_SETTING_EXTRA).
 */
class PlayBackSettingActivity : SingleFragmentActivity() {

    override fun createFragment(): Fragment = PlayBackSettingFragment.newInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.v2_cm_setting_sdrecording)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)

        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            supportActionBar?.title = title
        } else {
            // For custom toolbar
            supportActionBar!!.setDisplayShowTitleEnabled(false)

            if (GlobalInfo.sAppUiStyle == AppUiStyle.ByDemesV2) {
                updateToolbarTitleColor(title.toString())
            } else if (GlobalInfo.sAppUiStyle == AppUiStyle.VestaV2) {
                updateV2ToolbarTabName(title.toString())
            }
        }
    }

    companion object {
        const val PLAYBACK_SETTING_EXTRA = "playback_setting_cam_id"

        fun newIntent(packageContext: Context, camId: String): Intent {
            val intent = Intent(packageContext, PlayBackSettingActivity::class.java)
            intent.putExtra(PLAYBACK_SETTING_EXTRA, camId)
            return intent
        }
    }
}
