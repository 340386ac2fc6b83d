/*
 * Hosts the mobile device management fragment as a single-fragment screen and gives it a title.
 * The title goes to the standard action bar, or, when the current UI style has a custom toolbar,
 * to a toolbar updater chosen by that style.
 */
package com.garlenex.fourSecure.drawerMenu.notification.pushSetting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class MobileDeviceManagementActivity : SingleFragmentActivity() {
    override fun createFragment(): Fragment {
        return MobileDeviceManagementFragment.newInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Assigning title goes through the overridden setTitle below, so the style-dependent
        // toolbar handling also applies to the initial title.
        title = getString(R.string.v2_hd_mobile_device_mgt)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            supportActionBar?.title = title
        } else {
            // The `!!` means a support action bar must exist whenever the style has a custom
            // toolbar. Its built-in title is hidden so that only the custom toolbar shows the
            // text.
            supportActionBar!!.setDisplayShowTitleEnabled(false)
            // For custom-toolbar styles other than these two, no title text is shown anywhere.
            when (GlobalInfo.sAppUiStyle) {
                AppUiStyle.ByDemesV2 -> {
                    updateToolbarTitleColor("$title")
                }
                AppUiStyle.VestaV2 -> {
                    updateV2ToolbarTabName("$title")
                }
                else -> {
                }
            }
        }
    }

    companion object {
        fun newIntent(packageContext: Context): Intent {
            return Intent(packageContext, MobileDeviceManagementActivity::class.java)
        }
    }
}
