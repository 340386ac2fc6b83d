/*
 * Hosts SetDeviceNameFragment in a single-fragment activity and sets its title according to the
 * app UI style. newIntent puts area, zone, sid and device name into the intent under the companion
 * keys, for code that reads them back.
 */
package com.garlenex.fourSecure.drawerMenu

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class SetDeviceNameActivity : SingleFragmentActivity() {
    companion object {
        // Share the value between activities.
        val EXTRA_DEVICE_AREA = "device_area"
        val EXTRA_DEVICE_ZONE = "device_zone"
        val EXTRA_DEVICE_SID = "device_sid"
        val EXTRA_DEVICE_NAME = "device_name"

        /**
         * All four values are strings, so anything reading them back must use getStringExtra with
         * the same keys.
         */
        fun newIntent(packageContext: Context, area: String, zone: String, sid: String, deviceName: String) =
            Intent(packageContext, SetDeviceNameActivity::class.java).apply {
                putExtra(EXTRA_DEVICE_AREA, area)
                putExtra(EXTRA_DEVICE_ZONE, zone)
                putExtra(EXTRA_DEVICE_SID, sid)
                putExtra(EXTRA_DEVICE_NAME, deviceName)

            }
    }

    override fun createFragment() = SetDeviceNameFragment.newInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is called after super.onCreate so the action bar or custom toolbar already exists
        // when the title is applied.
        setTitle(getString(R.string.v2_de_name))
    }

    /**
     * Without a custom toolbar the title goes to the action bar. Otherwise the built-in title is
     * hidden and ByDemesV2 or VestaV2 draw it themselves, while any other style shows no title.
     */
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            supportActionBar?.setTitle(title)
        } else {
            supportActionBar?.setDisplayShowTitleEnabled(false)
            when (GlobalInfo.sAppUiStyle) {
                AppUiStyle.ByDemesV2 -> updateToolbarTitleColor(title.toString())
                AppUiStyle.VestaV2 -> updateV2ToolbarTabName(title.toString())
                else -> {
                }
            }
        }
    }
}
