/*
 * Hosts the area-name editing screen as a single-fragment activity and keeps its title in step
 * with the app's UI style. The title set in onCreate passes through the overridden setTitle, which
 * either writes it to the standard action bar or hides that title and passes it to a
 * style-specific custom toolbar routine.
 */
package com.garlenex.fourSecure.drawerMenu.panelManagement.areaName

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class SetAreaNameActivity : SingleFragmentActivity() {
    companion object {
        fun newIntent(packageContext: Context): Intent {
            return Intent(packageContext, SetAreaNameActivity::class.java)
        }
    }

    override fun createFragment(): Fragment {
        return SetAreaNameFragment.newInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = getString(R.string.v2_area_name)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)

        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            supportActionBar?.title = title
            return
        }

        // Custom toolbars draw their own title, so the built-in title is hidden first; the !!
        // expects an action bar whenever a custom toolbar style is active. Styles other than the
        // two listed get no toolbar title from this method.
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        when(GlobalInfo.sAppUiStyle){
            AppUiStyle.ByDemesV2 -> updateToolbarTitleColor(title.toString())
            AppUiStyle.VestaV2 -> updateV2ToolbarTabName(title.toString())
            else -> {}
        }

    }
}
