/*
 * Hosts TimeZoneFragment in a single-fragment activity and titles it with the time-zone string.
 * The two companion factories build launch intents tagged with a target of panel or IP camera. A
 * panel intent carries the current time zone and a camera intent carries the camera's MAC.
 * setTitle sends the title to the custom toolbar for styles that have one, and to the action bar
 * otherwise.
 */
package com.garlenex.fourSecure.drawerMenu.userinfo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class TimeZoneActivity : SingleFragmentActivity() {

    companion object {
        /**
         * Keys for the factories' extras; EXTRA_TIME_ZONE_TARGET holds TARGET_PANEL or
         * TARGET_IP_CAM to tell the two launch paths apart.
         */
        const val EXTRA_TIME_ZONE_TARGET = "time_zone_target"
        const val EXTRA_TIME_ZONE = "time_zone"
        const val EXTRA_IP_CAM_MAC = "ip_cam_mac"

        const val TARGET_PANEL = 1
        const val TARGET_IP_CAM = 2

        fun newIntentFromPanel(packageContext: Context, timeZone: String): Intent {
            // run returns the last putExtra result, which is the same Intent, so the built intent
            // is returned.
            return Intent(packageContext, TimeZoneActivity::class.java).run {
                putExtra(EXTRA_TIME_ZONE_TARGET, TARGET_PANEL)
                putExtra(EXTRA_TIME_ZONE, timeZone)
            }
        }

        fun newIntentFromIPCam(packageContext: Context, ipCamMac: String): Intent {
            return Intent(packageContext, TimeZoneActivity::class.java).run {
                putExtra(EXTRA_TIME_ZONE_TARGET, TARGET_IP_CAM)
                putExtra(EXTRA_IP_CAM_MAC, ipCamMac)
            }
        }
    }

    override fun createFragment(): Fragment {
        return TimeZoneFragment.newInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = getString(R.string.v2_hd_timezone)
    }

    /**
     * With a custom toolbar the built-in title is hidden and only ByDemesV2 and VestaV2 write the
     * title into their toolbar; any other custom style shows no title from this method.
     */
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)

        if (GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            supportActionBar?.setDisplayShowTitleEnabled(false)
            when (GlobalInfo.sAppUiStyle) {
                AppUiStyle.ByDemesV2 -> {
                    updateToolbarTitleColor(title.toString())
                }
                AppUiStyle.VestaV2 -> {
                    updateV2ToolbarTabName(title.toString())
                }
                else -> {}
            }
        } else {
            supportActionBar?.title = title
        }
    }
}
