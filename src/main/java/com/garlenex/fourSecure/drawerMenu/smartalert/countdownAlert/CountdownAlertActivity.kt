/*
 * Hosts the first countdown alert page. It sets its title the same way as the other drawer
 * screens, according to the toolbar style.
 */
package com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

/** Hosts the countdown alert: CountdownAlertFragment, then its setting, history and location pages. */
class CountdownAlertActivity : SingleFragmentActivity() {

    override fun createFragment(): Fragment = CountdownAlertFragment.newInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigning title goes through the setTitle override below.
        title = getString(R.string.v2_countdown_alert)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        // Without a custom toolbar, the action bar shows the title. Otherwise the action bar title
        // is hidden and the ByDemesV2 or VestaV2 toolbar shows the text; other styles show none.
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            supportActionBar?.title = title
        } else {
            supportActionBar?.setDisplayShowTitleEnabled(false)
            when (GlobalInfo.sAppUiStyle) {
                AppUiStyle.ByDemesV2 -> updateToolbarTitleColor(title.toString())
                AppUiStyle.VestaV2 -> updateV2ToolbarTabName(title.toString())
                else -> {}
            }
        }
    }

    companion object {
        /**
         * Takes no extras; the page needs nothing from its caller.
         */
        fun newIntent(packageContext: Context): Intent = Intent(packageContext, CountdownAlertActivity::class.java)
    }
}
