/*
 * Hosts a DeleteAccountFragment and gives the screen its delete-account title. Because the
 * setTitle override reads GlobalInfo.sAppUiStyle, the title lands either on the standard action
 * bar or, with the default title hidden, on a style-specific custom toolbar.
 */
package com.garlenex.fourSecure.drawerMenu.userinfo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class DeleteAccountActivity : SingleFragmentActivity() {

    companion object {
        fun newIntent(packageContext: Context): Intent {
            return Intent(packageContext, DeleteAccountActivity::class.java)
        }
    }

    override fun createFragment() = DeleteAccountFragment.newInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigning the title property goes through the setTitle override below, so the styling
        // choice is applied here too.
        title = getString(R.string.v2_account_delete)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        // Without a custom toolbar, the action bar title is set directly; ByDemesV2 and VestaV2
        // get their own updates, and other custom styles show no title at all.
        if (GlobalInfo.sAppUiStyle.hasCustomToolbar.not()) {
            supportActionBar?.title = title
        } else {
            supportActionBar!!.setDisplayShowTitleEnabled(false)
            when (GlobalInfo.sAppUiStyle) {
                AppUiStyle.ByDemesV2 -> updateToolbarTitleColor(title.toString())
                AppUiStyle.VestaV2 -> updateV2ToolbarTabName(title.toString())
                else -> {}
            }
        }
    }
}
