/*
 * Hosts the email report settings fragment in a single-fragment activity and sets its title.
 * onCreate sets the title from a string resource, which passes through the overridden setTitle.
 * Without a custom toolbar, the action bar shows the title. With one, the action bar title is
 * hidden and the text goes to a style-specific toolbar updater.
 */
package com.garlenex.fourSecure.drawerMenu.notification

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class Notification_Email_Report_Activity : SingleFragmentActivity() {
    override fun createFragment(): Fragment = Notification_Email_Report_Fragment.newInstance()

    companion object {
        fun newIntent(packageContext: Context): Intent {
            return Intent(packageContext, Notification_Email_Report_Activity::class.java)
        }

        const val EXTRA_EMAIL_REPORT_STATUS = "extra_email_report_status"
        const val EXTRA_EMAIL_ADDRESS = "extra_email_address"

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.v2_email_setting)
    }

    override fun setTitle(title: CharSequence?) {

        super.setTitle(title)

        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            supportActionBar?.let {
                it.setTitle(title)
            }
        } else {
            supportActionBar!!.setDisplayShowTitleEnabled(false)

            // Only ByDemesV2 and VestaV2 redraw the title; any other custom-toolbar style is left
            // with the action bar title hidden.
            when (GlobalInfo.sAppUiStyle) {
                AppUiStyle.ByDemesV2 -> updateToolbarTitleColor(title.toString())
                AppUiStyle.VestaV2 -> updateV2ToolbarTabName(title.toString())
                else -> {}
            }
        }
    }
}
