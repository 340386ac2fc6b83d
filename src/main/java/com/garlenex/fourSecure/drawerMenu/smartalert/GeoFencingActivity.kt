/*
 * Hosts the geofencing screen as a single GeoFencingFragment, which SingleFragmentActivity obtains
 * through createFragment. onCreate sets the title from a string resource. The overridden setTitle
 * sends that title to the plain action bar, or, when the current UI style has a custom toolbar, to
 * the style-specific toolbar update for ByDemesV2 or VestaV2.
 */
package com.garlenex.fourSecure.drawerMenu.smartalert

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class GeoFencingActivity : SingleFragmentActivity() {

    override fun createFragment(): Fragment {
        return GeoFencingFragment.newInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.v2_setting_geofencing)
    }
    
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)

        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            supportActionBar?.title = title
        } else {
            // With a custom toolbar, the action bar's own title is hidden so that only the styled
            // toolbar text shows. The !! throws if no support action bar is attached.
            supportActionBar!!.setDisplayShowTitleEnabled(false)
            when (GlobalInfo.sAppUiStyle) {
                AppUiStyle.ByDemesV2 -> updateToolbarTitleColor(title.toString())
                AppUiStyle.VestaV2 -> updateV2ToolbarTabName(title.toString())
                else -> {}
            }
        }
    }

    companion object {
        fun newIntent(packageContext: Context): Intent {
            return Intent(packageContext, GeoFencingActivity::class.java)
        }
    }

}
