/*
 * Shows the geofence selection screen. SingleFragmentActivity calls createFragment, which builds a
 * GeofenceSelectFragment and keeps it in mFragmnet so the activity can reach it later. onCreate
 * sets the title from a string resource, and setTitle routes it to the plain action bar or, for UI
 * styles with a custom toolbar, to that style's toolbar update. The companion holds two tag
 * constants and the launch intent builder.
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

class GeofenceSelectActivity : SingleFragmentActivity() {

    /**
     * Assigned only in createFragment. Reading it before the base class has called that method
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mFragmnet: GeofenceSelectFragment

    override fun createFragment(): Fragment {
        mFragmnet = GeofenceSelectFragment.newInstance()
        return mFragmnet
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
            supportActionBar!!.setDisplayShowTitleEnabled(false)
            when (GlobalInfo.sAppUiStyle) {
                AppUiStyle.ByDemesV2 -> updateToolbarTitleColor(title.toString())
                AppUiStyle.VestaV2 -> updateV2ToolbarTabName(title.toString())
                else -> {}
            }
        }
    }

    companion object {

        const val TAG_GEOFENCESELECT_ENTER = "geo_fence_fragment_enter"
        const val TAG_GEOFENCESELECT_EXIT = "geo_fence_fragment_exit"

        fun newIntent(packageContext: Context): Intent {
            return Intent(packageContext, GeofenceSelectActivity::class.java)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

}
