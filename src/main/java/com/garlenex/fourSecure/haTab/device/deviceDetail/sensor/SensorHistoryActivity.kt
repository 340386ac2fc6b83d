/*
 * Hosts the sensor history fragment in a single-fragment activity titled with the details string.
 * The title is routed by UI style: styles without a custom toolbar put it on the action bar.
 * Custom-toolbar styles hide that title and pass the text to their own toolbar update, and any
 * other custom style shows none.
 */
package com.garlenex.fourSecure.haTab.device.deviceDetail.sensor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class SensorHistoryActivity : SingleFragmentActivity() {

    override fun createFragment(): Fragment {
        return SensorHistoryFragment.newInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setting the title after super.onCreate runs the override below. In custom-toolbar styles
        // the action bar must exist by then, or the !! throws.
        title = getString(R.string.v2_details)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)

        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            supportActionBar?.title = title
        } else {
            supportActionBar!!.setDisplayShowTitleEnabled(false)

            when (GlobalInfo.sAppUiStyle) {
                AppUiStyle.ByDemesV2 -> this.updateToolbarTitleColor(title.toString())
                AppUiStyle.VestaV2 -> this.updateV2ToolbarTabName(title.toString())
                else -> {  }
            }
        }
    }

    companion object {

        /**
         * The intent carries no extras, and the fragment is created without arguments.
         */
        fun newIntent(packageContext: Context): Intent {
            return Intent(packageContext, SensorHistoryActivity::class.java)
        }
    }
}
