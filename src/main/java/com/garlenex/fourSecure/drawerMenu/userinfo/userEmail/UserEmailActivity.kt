/*
 * Hosts the email-editing screen. SingleFragmentActivity asks createFragment for a
 * UserEmailFragment, and onCreate sets the screen title. The overridden setTitle sends that title
 * to the action bar, or to a toolbar helper chosen by the global UI style when that style has a
 * custom toolbar.
 */
package com.garlenex.fourSecure.drawerMenu.userinfo.userEmail

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class UserEmailActivity : SingleFragmentActivity() {
    /**
     * Set only inside createFragment, so reading it before the host calls createFragment throws.
     */
    lateinit var mFragment: Fragment

    override fun createFragment(): Fragment {
        mFragment = UserEmailFragment.newInstance()
        return mFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigning title passes through the overridden setTitle below, so the style-specific
        // toolbar handling runs here.
        title = getString(R.string.v2_email)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)

        // Styles without a custom toolbar just put the text on the action bar and stop.
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            supportActionBar?.title = title
            return
        }

        // Custom toolbars draw their own title, so the action bar's own title is hidden first.
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // Custom-toolbar styles other than these two end up showing no title text.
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

    companion object {
        /**
         * The intent has no extras; to prefill the field, a caller must add a string under
         * UserEmailFragment.EXTRA_KEY_USER_EMAIL.
         */
        fun newIntent(packageContext: Context) = Intent(packageContext, UserEmailActivity::class.java)
    }
}
