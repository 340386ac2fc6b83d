/*
 * Hosts the video adjustment screen as a single-fragment activity. newIntent packs the camera's
 * sid into the intent, plus a P2P MAC id for one camera type. createFragment reads the sid back
 * and passes it to VideoAdjustmentFragment. onCreate then sets the title, and the overridden
 * setTitle decides how the toolbar shows it.
 */
package com.garlenex.fourSecure.camTab.settings.videoAdjustment

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.camTab.IPCamDevice
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class VideoAdjustmentActivity: SingleFragmentActivity() {

    companion object {
        const val EXTRA_KEY_DEVICE_ID = "device_id"

        fun newIntent(packageContext: Context, ipCamDevice: IPCamDevice?): Intent {
            val intent = Intent(packageContext, VideoAdjustmentActivity::class.java)
            // A null device yields an intent with no extras, so createFragment falls back to an
            // empty id.
            ipCamDevice?.let {
                intent.putExtra(EXTRA_KEY_DEVICE_ID, it.mDevice.sid)

                // cam type 12 is an Agora camera, which also needs its P2P MAC ID
                if (it.mDevice.camType == Constants.CAM_TYPE_VDP5)
                    intent.putExtra("AGORA_DEVICE", it.getP2PMACID())
            }
            return intent
        }
    }

    override fun createFragment(): Fragment {
        val deviceId = intent.getStringExtra(EXTRA_KEY_DEVICE_ID)
        // A missing extra becomes an empty string, so the fragment always receives a non-null id.
        return VideoAdjustmentFragment.newInstance(deviceId ?: "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.v2_cm_hd_video_adjustment)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)


        // Without a custom toolbar the title goes on the action bar. Otherwise the built-in title
        // is hidden and one of two style-specific helpers draws the text. Any other custom style
        // gets no visible title from this method.
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            supportActionBar?.setTitle(title)
        } else {
            // The double-bang throws if a custom-toolbar style runs without a support action bar.
            supportActionBar!!.setDisplayShowTitleEnabled(false)

            if (GlobalInfo.sAppUiStyle == AppUiStyle.ByDemesV2) {
                updateToolbarTitleColor(title.toString())
            } else if(GlobalInfo.sAppUiStyle == AppUiStyle.VestaV2) {
                updateV2ToolbarTabName(title.toString())
            }
        }
    }
}
