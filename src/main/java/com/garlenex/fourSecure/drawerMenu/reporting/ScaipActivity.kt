/*
 * Hosts the SCAIP settings fragment, and draws its title according to the app UI style.
 * ReportingFragment opens it through newIntent and reads its result code.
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

class ScaipActivity : SingleFragmentActivity() {
    override fun createFragment(): Fragment {
        return ScaipFragment.newInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigning the title after super.onCreate routes through the setTitle override below.
        title = getString(R.string.v2_setting_scaip)
    }

    /**
     * Back closes the screen directly with finish().
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Plain toolbars show the title on the action bar. Custom toolbars hide that title, which
     * assumes an action bar exists, and draw it through a style-specific helper; other custom
     * styles show no title text.
     */
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            supportActionBar?.title = title
        } else {
            supportActionBar!!.setDisplayShowTitleEnabled(false)
            when (GlobalInfo.sAppUiStyle) {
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


    companion object {
        fun newIntent(packageContext: Context): Intent {
            return Intent(packageContext, ScaipActivity::class.java)
        }
    }
}
