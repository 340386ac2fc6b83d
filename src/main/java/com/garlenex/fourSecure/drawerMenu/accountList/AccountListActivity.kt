/*
 * Hosts the account list screen: the inherited single-fragment host gets its fragment from
 * createFragment, onCreate sets the screen title, and the setTitle override sends that title to
 * the action bar or to a custom-toolbar helper.
 */
package com.garlenex.fourSecure.drawerMenu.accountList

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class AccountListActivity : SingleFragmentActivity() {
    override fun createFragment(): Fragment = AccountListFragment.newInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.v2_account_list)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            supportActionBar?.title = title
        } else {
            // With a custom toolbar, the action bar's own title is hidden and the text goes to the
            // style's helper. Styles other than ByDemesV2 and VestaV2 show no title, and the !!
            // requires an action bar here.
            supportActionBar!!.setDisplayShowTitleEnabled(false)
            when (GlobalInfo.sAppUiStyle) {
                AppUiStyle.ByDemesV2 -> updateToolbarTitleColor(title.toString())
                AppUiStyle.VestaV2 -> updateV2ToolbarTabName(title.toString())
                else -> {
                }
            }
        }
    }

    companion object {
        fun newIntent(packageContext: Context): Intent =
            Intent(packageContext, AccountListActivity::class.java)
    }
}
