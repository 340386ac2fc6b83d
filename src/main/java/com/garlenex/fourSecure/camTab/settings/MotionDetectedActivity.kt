/*
 * Hosts MotionDetectedFragment as a single-fragment screen titled for motion detection. newIntent
 * passes the camera sid as an intent extra. The title set in onCreate goes through the overridden
 * setTitle, which adapts it to the app's toolbar style.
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

class MotionDetectedActivity : SingleFragmentActivity() {

    companion object {
        const val EXTRA_CAMERA_SID = "camera_sid"

        fun newIntent(packageContext: Context, sid: String): Intent {
            val intent = Intent(packageContext, MotionDetectedActivity::class.java)
            intent.putExtra(EXTRA_CAMERA_SID, sid)
            return intent
        }
    }

    override fun createFragment(): Fragment {
        return MotionDetectedFragment.newInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.v2_cm_motion_detection)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        // Custom-toolbar styles hide the action bar's own title and draw it through the style's
        // helper; a custom style other than the two named shows no title text. The !! means these
        // styles need an action bar, or it throws.
        if (GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            supportActionBar!!.apply {
                setDisplayShowTitleEnabled(false)
                when (GlobalInfo.sAppUiStyle) {
                    AppUiStyle.ByDemesV2 -> updateToolbarTitleColor(title.toString())
                    AppUiStyle.VestaV2 -> updateV2ToolbarTabName(title.toString())
                    else -> {}
                }
            }
        } else {
            supportActionBar?.setTitle(title)
        }
    }
}
