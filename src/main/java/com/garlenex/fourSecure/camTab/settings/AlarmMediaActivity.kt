/*
 * Opens a screen that hosts AlarmMediaFragment for one camera, whose id newIntent stores in the
 * intent. The title set in onCreate runs through the overridden setTitle, which picks where the
 * text appears for the current UI style.
 */
package com.garlenex.fourSecure.camTab.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class AlarmMediaActivity : SingleFragmentActivity() {

    override fun createFragment(): Fragment = AlarmMediaFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.v2_cm_alarm_media)
    }

    /**
     * Without a custom toolbar the text goes to the action bar. With one, the built-in title is
     * hidden, and only the two styles tested below receive the text, so any other custom style
     * shows no title.
     */
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)

        if(!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            supportActionBar?.title = title
        }else{
            // For custom toolbar
            supportActionBar!!.setDisplayShowTitleEnabled(false)

            // Style: By Demes V2
            if (GlobalInfo.sAppUiStyle == AppUiStyle.ByDemesV2) {
                updateToolbarTitleColor(title.toString())
            }
            // Style: Vesta Smarthome
            else if (GlobalInfo.sAppUiStyle == AppUiStyle.VestaV2) {
                updateV2ToolbarTabName(title.toString())
            }
        }
    }

    companion object {
        const val EXTRA_KEY_DEVICE_ID = "device_id"

        /**
         * AlarmMediaFragment reads the id back by this same key when it looks up the camera.
         */
        fun newIntent(packageContext: Context, deviceId: String): Intent {
            val intent = Intent(packageContext, AlarmMediaActivity::class.java)
            intent.putExtra(EXTRA_KEY_DEVICE_ID, deviceId)
            return intent
        }
    }
}
