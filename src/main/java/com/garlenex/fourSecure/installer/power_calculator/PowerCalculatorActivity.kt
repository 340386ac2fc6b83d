/*
 * Hosts PowerCalculatorFragment as a single-fragment screen, and the fragment reads the page URL
 * that newIntent puts into the launching intent. The overridden setTitle sends the screen title
 * either to the standard action bar or, for app styles with a custom toolbar, to a style-specific
 * toolbar update.
 */
package com.garlenex.fourSecure.installer.power_calculator

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class PowerCalculatorActivity : SingleFragmentActivity() {
    override fun createFragment(): Fragment {
        return PowerCalculatorFragment.newInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigning title goes through the overridden setTitle below, so the initial title follows
        // the same toolbar routing as any later title change.
        title = getString(R.string.v2_hd_hybrid_calculator)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        // With a custom toolbar, the action bar's own title is hidden, and only ByDemesV2 and
        // VestaV2 receive the text; any other custom style shows no title from this method.
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            supportActionBar?.setTitle(title)
        } else {
            supportActionBar?.setDisplayShowTitleEnabled(false)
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
        /**
         * PowerCalculatorFragment.onCreate reads the URL back with this key.
         */
        const val EXTRA_KEY_POWER_CALCULATOR_URL = "power_calculator_url"

        fun newIntent(packageContext: Context, powerCalculatorUrl: String): Intent {
            return Intent(packageContext, PowerCalculatorActivity::class.java).apply {
                putExtra(EXTRA_KEY_POWER_CALCULATOR_URL, powerCalculatorUrl)
            }
        }
    }
}
