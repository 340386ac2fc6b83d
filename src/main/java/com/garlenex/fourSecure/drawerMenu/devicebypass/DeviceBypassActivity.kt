/*
 * Hosts DeviceBypassFragment and sets the toolbar title to the device bypass string after the base
 * activity is created. The setTitle override decides where that title appears, depending on
 * whether the current app UI style uses a custom toolbar.
 */
package com.garlenex.fourSecure.drawerMenu.devicebypass

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class DeviceBypassActivity : SingleFragmentActivity() {

    companion object {
        fun newIntent(packageContext: Context): Intent {
            return Intent(packageContext, DeviceBypassActivity::class.java)
        }
    }

    override fun createFragment(): Fragment {
        return DeviceBypassFragment.newInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Update the Toolbar title.
        title = getString(R.string.v2_setting_device_bypass)
    }

    // Update the toolbar title dynamically.
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)

        // Without a custom toolbar, the action bar shows the title. Otherwise the default title is
        // hidden and only ByDemesV2 and VestaV2 redraw it, so other styles show no title. The !!
        // requires an action bar in that branch.
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            supportActionBar?.title = title
        } else {
            supportActionBar!!.apply {
                // Hide the default action bar title.
                setDisplayShowTitleEnabled(false)

                when (GlobalInfo.sAppUiStyle) {
                    AppUiStyle.ByDemesV2 -> updateToolbarTitleColor(title.toString())
                    AppUiStyle.VestaV2 -> updateV2ToolbarTabName(title.toString())
                    else -> {}
                }
            }
        }
    }
}
