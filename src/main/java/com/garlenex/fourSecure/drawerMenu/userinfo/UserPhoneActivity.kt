/*
 * Hosts UserPhoneFragment through SingleFragmentActivity and labels the screen with the
 * mobile-phone string resource. The overridden setTitle sends the title either to the standard
 * action bar or, when the app UI style has a custom toolbar, to a style-specific toolbar helper.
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

class UserPhoneActivity : SingleFragmentActivity() {
    override fun createFragment(): Fragment {
        return UserPhoneFragment.newInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.v2_account_mobile_phone)
    }

    /**
     * Back finishes the activity directly rather than running the default back handling.
     */
    override fun onBackPressed() {
        finish()
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)

        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            supportActionBar?.title = title
        } else {
            // With a custom toolbar, the action bar's own title is hidden, so only the two listed
            // styles show a title; any other custom style shows none.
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
        /**
         * The intent carries no extras.
         */
        fun newIntent(packageContext: Context): Intent {
            return Intent(packageContext, UserPhoneActivity::class.java)
        }
    }
}
