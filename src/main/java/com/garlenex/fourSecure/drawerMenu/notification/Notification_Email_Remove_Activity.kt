/*
 * A single-fragment screen that hosts the email removal fragment and sets its title to the email
 * setting string. Setting the title goes through the overridden setTitle. When the app style has a
 * custom toolbar, that method hides the action bar's own title and draws the text in the style's
 * toolbar instead. The companion gives the intent factory and a tag constant.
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

class Notification_Email_Remove_Activity : SingleFragmentActivity() {

    override fun createFragment(): Fragment {
        return Notification_Email_Remove_Fragment.newInstance()
    }

    /* Activity Lifecycle -------------------------------------------------------------- */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setting the property calls the overridden setTitle below, so the toolbar logic for the
        // style runs here too.
        title = getString(R.string.v2_email_setting)
    }

    /* Override Activity Function -------------------------------------------------------------- */
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)

        if (GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            // The !! throws if a custom-toolbar style runs without a support action bar.
            supportActionBar!!.setDisplayShowTitleEnabled(false)

            // Only ByDemesV2 and VestaV2 get their toolbar text updated; any other custom-toolbar
            // style ends up with no visible title.
            when (GlobalInfo.sAppUiStyle) {
                AppUiStyle.ByDemesV2 -> updateToolbarTitleColor(title.toString())
                AppUiStyle.VestaV2 -> updateV2ToolbarTabName(title.toString())
                else -> {}
            }
        } else {
            supportActionBar?.setTitle(title)
        }
    }

    companion object {
        /**
         * Nothing in this class reads this tag.
         */
        const val TAG_REMOVE_EMAIL = "tag_remove_email"

        fun newIntent(packageContext: Context): Intent {
            return Intent(packageContext, Notification_Email_Remove_Activity::class.java)
        }
    }
}
