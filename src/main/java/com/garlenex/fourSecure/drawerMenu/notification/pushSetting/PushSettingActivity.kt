/*
 * Hosts the push-setting screen: SingleFragmentActivity is given a PushSettingFragment, and
 * onCreate sets the title from a string resource. The overridden setTitle then routes that title
 * by the global UI style, either to the standard action bar or to a style-specific custom toolbar
 * helper.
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

class PushSettingActivity : SingleFragmentActivity() {

    companion object {
        fun newIntent(packageContext: Context) = Intent(packageContext, PushSettingActivity::class.java)
    }

    override fun createFragment(): Fragment = PushSettingFragment.newInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(getString(R.string.v2_push_setting))
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)

        // Without a custom toolbar the title goes on the action bar; otherwise the bar's own title
        // is hidden, and only ByDemesV2 and VestaV2 get their toolbar text updated.
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            supportActionBar?.title = title
        } else {
            // An action bar must exist in this branch; a null one throws.
            supportActionBar!!.setDisplayShowTitleEnabled(false)
            when (GlobalInfo.sAppUiStyle) {
                AppUiStyle.ByDemesV2 -> updateToolbarTitleColor(title.toString())
                AppUiStyle.VestaV2 -> updateV2ToolbarTabName(title.toString())
                else -> {}
            }
        }
    }
}
