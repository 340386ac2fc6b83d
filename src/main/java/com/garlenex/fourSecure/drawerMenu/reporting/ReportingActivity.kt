/*
 * Hosts ReportingFragment as the only fragment of the reporting settings screen. onCreate assigns
 * the screen title, and the overridden setTitle decides how it is shown. It reads the global UI
 * style to choose between the plain action bar title and a style-specific custom toolbar helper.
 */
package com.garlenex.fourSecure.drawerMenu.reporting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class ReportingActivity : SingleFragmentActivity() {

    companion object {
        fun newIntent(packageContext: Context): Intent {
            return Intent(packageContext, ReportingActivity::class.java)
        }
    }

    override fun createFragment(): Fragment {
        return ReportingFragment.newInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.v2_setting_reporting)
    }

    /**
     * Finishes directly on back and sets no activity result.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) supportActionBar?.title = title
        else {
            // Turns off the built-in title so that it does not appear on top of the custom
            // toolbar. This line expects a support action bar to exist.
            supportActionBar!!.setDisplayShowTitleEnabled(false)
            when (GlobalInfo.sAppUiStyle) {
                AppUiStyle.ByDemesV2 -> updateToolbarTitleColor(title.toString())
                // Custom-toolbar styles other than these two display no title at all.
                AppUiStyle.VestaV2 -> updateV2ToolbarTabName(title.toString())
                else -> {}
            }
        }
    }


}
