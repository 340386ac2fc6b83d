/*
 * Hosts one notification fragment, chosen by GlobalInfo.SXML_Version, and gives the screen its
 * localized title. The setTitle override sends that title either to the standard action bar or,
 * when the UI style has a custom toolbar, to a style-specific toolbar helper.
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

class NotificationActivity : SingleFragmentActivity() {
    companion object {
        fun newIntent(packageContext: Context): Intent {
            return Intent(packageContext, NotificationActivity::class.java)
        }
    }

    override fun createFragment(): Fragment {
        // Version 6 gets the 4Door fragment and any other version the 4Secure one, the same test
        // that trims the push option list.
        return if (GlobalInfo.SXML_Version == 6) {
            NotificationFragment4Door.newInstance()
        } else {
            NotificationFragment4Secure.newInstance()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigning title goes through the setTitle override below.
        title = getString(R.string.v2_hd_notification)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)

        if (!GlobalInfo.SAppUiStyle.hasCustomToolbar)
            supportActionBar?.setTitle(title)

        else {
            // This branch throws if no support action bar exists; the built-in title is hidden so
            // only the custom toolbar shows the text.
            supportActionBar!!.setDisplayShowTitleEnabled(false)

            if (GlobalInfo.SAppUiStyle == AppUiStyle.ByDemesV2) {
                updateToolbarTitleColor(title.toString())

            } else if (GlobalInfo.SAppUiStyle == AppUiStyle.VestaV2) {
                // Custom-toolbar styles other than these two show no title.
                updateV2ToolbarTabName(title.toString())
            }

        }
    }
}
