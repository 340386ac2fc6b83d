/*
 * Hosts the change-PIN fragment in a single-fragment activity and shows its title in whatever
 * toolbar the current app UI style uses.
 */
package com.garlenex.fourSecure.drawerMenu.code.changePinCode

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class ChangePinCodeActivity: SingleFragmentActivity() {
    override fun createFragment(): Fragment {
        return ChangePinCodeFragment.newInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigning title goes through the overridden setTitle below.
        title = getString(R.string.v2_hd_change_pin)
        hideToolbarLogo(true)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)

        // Custom toolbars turn off the action bar's own title. ByDemesV2 and VestaV2 each draw it
        // their own way, and other custom styles show no title there.
        if (GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            supportActionBar!!.setDisplayShowTitleEnabled(false)
            when (GlobalInfo.sAppUiStyle) {
                AppUiStyle.ByDemesV2 -> updateToolbarTitleColor(title.toString())
                AppUiStyle.VestaV2 -> updateV2ToolbarTabName(title.toString())
                else -> {}
            }
        } else {
            // A standard toolbar shows the title in the action bar, if there is one.
            supportActionBar?.setTitle(title)
        }
    }

    companion object {
        /**
         * Builds an explicit intent for this activity with no extras.
         */
        fun newIntent(packageContext: Context): Intent {
            return Intent(packageContext, ChangePinCodeActivity::class.java)
        }
    }
}
