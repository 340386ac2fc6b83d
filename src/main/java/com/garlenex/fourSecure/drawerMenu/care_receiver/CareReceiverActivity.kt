/*
 * Hosts the care receiver screen as a single fragment and controls how its title is shown.
 * newIntent stores a date format pattern that the fragment reads back from this activity's intent.
 * Assigning title in onCreate goes through the overridden setTitle, which chooses between the
 * action bar title and a custom toolbar based on GlobalInfo.sAppUiStyle.
 */
package com.garlenex.fourSecure.drawerMenu.care_receiver

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class CareReceiverActivity : SingleFragmentActivity() {

    companion object {
        /**
         * Extra key also read by CareReceiverFragment, which uses a default pattern when the extra
         * is absent.
         */
        const val DATE_FORMAT_PATTERN = "dateFormatPattern"
        fun newIntent(packageContext: Context, dateFormatPattern: String): Intent {
            return Intent(packageContext, CareReceiverActivity::class.java)
                .putExtra(DATE_FORMAT_PATTERN, dateFormatPattern)
        }
    }

    override fun createFragment(): Fragment {
        return CareReceiverFragment.newInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.v2_hd_care_receiver)
    }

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
}
