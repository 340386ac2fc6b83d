/*
 * Opens the timestamp setting screen for one camera by hosting TimestampSettingFragment. newIntent
 * stores the device sid, and for VDP5 cameras also p2PMACID under "AGORA_DEVICE". createFragment
 * reads the sid back out. The title set in onCreate goes through the setTitle override, which
 * picks the toolbar that shows it based on the app UI style.
 */
package com.garlenex.fourSecure.camTab.settings.timestamp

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

class TimestampSettingActivity : SingleFragmentActivity() {
    companion object {
        const val EXTRA_KEY_DEVICE_ID = "device_id"

        /**
         * Only the sid is read back here; the "AGORA_DEVICE" extra is added just for cameras of
         * the VDP5 type.
         */
        fun newIntent(packageContext: Context, ipCamDevice: IPCamDevice): Intent{
            val intent = Intent(packageContext, TimestampSettingActivity::class.java)
            intent.putExtra(EXTRA_KEY_DEVICE_ID, ipCamDevice.mDevice.sid)
            if(ipCamDevice.mDevice.camType == Constants.CAM_TYPE_VDP5)
                intent.putExtra("AGORA_DEVICE", ipCamDevice.p2PMACID)
            return intent
        }
    }

    override fun createFragment(): Fragment {
        // If the extra is missing, an empty id is passed on instead of null.
        val deviceId = intent.getStringExtra(EXTRA_KEY_DEVICE_ID) ?: ""

        return TimestampSettingFragment.newInstance(deviceId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Setting title calls the setTitle override below.
        title = getString(R.string.v2_cm_hd_timestamp_location)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)

        // Without a custom toolbar the action bar shows the title. Otherwise its own title is
        // hidden and a style helper draws it, and styles other than the two named show no title at
        // all. The !! throws if there is no action bar.
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            supportActionBar?.setTitle(title)
        } else {
            supportActionBar!!.setDisplayShowTitleEnabled(false)

            when (GlobalInfo.sAppUiStyle) {
                AppUiStyle.ByDemesV2 -> {
                    updateToolbarTitleColor(title.toString())
                }

                AppUiStyle.VestaV2 -> {
                    updateV2ToolbarTabName(title.toString())
                }

                else -> {
                }
            }
        }
    }
}
