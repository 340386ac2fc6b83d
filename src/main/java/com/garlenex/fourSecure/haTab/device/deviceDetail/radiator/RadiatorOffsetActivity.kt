/*
 * Hosts RadiatorOffsetFragment as its single fragment and titles the screen with the details
 * string. setTitle routes that text to the toolbar that matches the app's UI style. newIntent adds
 * no extras, so the caller must put "device_id" and "radiator_data_extra" on the intent before
 * starting, because the fragment reads both.
 */
package com.garlenex.fourSecure.haTab.device.deviceDetail.radiator

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class RadiatorOffsetActivity: SingleFragmentActivity() {

    companion object{
        fun newIntent(packageContext: Context) = Intent(packageContext, RadiatorOffsetActivity::class.java)
    }

    override fun createFragment(): Fragment = RadiatorOffsetFragment.newInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.v2_details)
    }

    /**
     * With the default toolbar, the action bar shows the title. With a custom toolbar, the
     * built-in title is hidden and the text goes to a style-specific helper, so other custom
     * styles show no title from here.
     */
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        if(!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            supportActionBar?.setTitle(title)
        }else {
            supportActionBar!!.setDisplayShowTitleEnabled(false)
            when(GlobalInfo.sAppUiStyle){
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
