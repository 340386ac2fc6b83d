/*
 * Shows UserNameFragment in a single-fragment activity titled with the name string. The setTitle
 * override sends that title to one of several places, depending on GlobalInfo.sAppUiStyle: the
 * standard action bar, or one of two custom-toolbar updates.
 */
package com.garlenex.fourSecure.drawerMenu.userinfo

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class UserNameActivity : SingleFragmentActivity() {
    companion object {
        fun newIntent(packageContext: Context): Intent {
            return Intent(packageContext, UserNameActivity::class.java)
        }
    }

    override fun createFragment(): Fragment {
        return UserNameFragment.newInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.v2_name)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)

        // Styles without a custom toolbar use the normal action bar title. Because of the safe
        // call, nothing happens if there is no action bar.
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            supportActionBar?.setTitle(title)
        } else {
            // With a custom toolbar, the built-in title is hidden, and this assumes an action bar
            // exists. Only ByDemesV2 and VestaV2 then get the text; any other custom-toolbar style
            // shows no title here.
            supportActionBar!!.setDisplayShowTitleEnabled(false)
            if (GlobalInfo.sAppUiStyle == AppUiStyle.ByDemesV2) {
                updateToolbarTitleColor(title.toString())
            } else if (GlobalInfo.sAppUiStyle == AppUiStyle.VestaV2) {
                updateV2ToolbarTabName(title.toString())
            }
        }
    }
}
