/*
 * Hosts the mode widget configuration screen as a single-fragment activity and sets its title from
 * a string resource. The title goes either to the standard action bar or, for custom toolbar
 * styles, to style-specific toolbar helpers.
 */
package com.garlenex.fourSecure.widgets.mode.configs

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class ModeWidgetConfigActivity : SingleFragmentActivity() {
    override fun createFragment(): Fragment {
        return ModeWidgetConfigFragment.newInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mCheckIdle = false
        title = getString(R.string.v2_widget_setting)
    }

    /**
     * With a custom toolbar, the action bar's own title is hidden. Only ByDemesV2 and VestaV2 then
     * draw the title, so any other custom style shows none.
     */
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            supportActionBar?.title = title
        } else {
            supportActionBar?.setDisplayShowTitleEnabled(false)
            val appUiStyle: AppUiStyle = GlobalInfo.sAppUiStyle
            if (appUiStyle == AppUiStyle.ByDemesV2) {

                updateToolbarTitleColor(title.toString())
            } else if (appUiStyle == AppUiStyle.VestaV2) {
                updateV2ToolbarTabName(title.toString())
            }
        }
    }

    companion object {
        /**
         * Builds an explicit intent that launches this screen from the given context.
         */
        fun newIntent(packageContext: Context): Intent {
            return Intent(packageContext, ModeWidgetConfigActivity::class.java)
        }
    }
}
