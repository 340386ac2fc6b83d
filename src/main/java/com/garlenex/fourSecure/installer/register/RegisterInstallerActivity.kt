/*
 * Runs the installer registration wizard as a single-fragment activity whose first page is
 * RegisterInstallerFragment. Title changes go either to the platform action bar or to a custom
 * toolbar chosen by GlobalInfo.sAppUiStyle. Back presses pop the fragment back stack one entry at
 * a time, but do nothing when the top entry is tagged as the dealer-selection or success page.
 * With an empty back stack, a back press asks for confirmation before finishing the activity.
 */
package com.garlenex.fourSecure.installer.register

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class RegisterInstallerActivity : SingleFragmentActivity() {

    override fun createFragment(): Fragment = RegisterInstallerFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.v2_new_installer)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        if (GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            // With a custom toolbar the action bar's own title is hidden so only the toolbar shows
            // it; styles other than the two handled below get no toolbar update here.
            supportActionBar?.setDisplayShowTitleEnabled(false)
            when (GlobalInfo.sAppUiStyle) {
                AppUiStyle.ByDemesV2 -> {
                    updateToolbarTitleColor(title.toString())
                }
                AppUiStyle.VestaV2 -> {
                    updateV2ToolbarTabName(title.toString())
                }
                else -> {}
            }
        } else {
            supportActionBar?.title = title
        }
    }

    override fun onBackPressed() {
        val manager = supportFragmentManager
        val count = manager.backStackEntryCount
        if (count > 0) {
            val backEntry = manager.getBackStackEntryAt(count - 1)
            val tag = backEntry.name
            // The pop also needs a fragment found under the entry's name that is added and
            // visible; if none carries that tag, the press is swallowed.
            if (isEnableBack(tag)) {
                (manager.findFragmentByTag(tag))?.let { fragment ->
                    if (fragment.isAdded && fragment.isVisible) {
                        manager.popBackStack()
                    }
                }
            }

        } else {
            showExitWizzardDialog()
        }
    }

    // Back navigation is blocked on the dealer selection and success pages
    private fun isEnableBack(tag: String?): Boolean {
        return tag != RegisterInstallerDealerSelectionFragment::class.java.name && tag != RegisterInstallerSuccessFragment::class.java.name
    }

    private fun showExitWizzardDialog() {
        var mess = MyApplication.getInstance().getString(R.string.v2_wifi_wizard_exit_alert)
        var button1Name = MyApplication.getInstance().getString(R.string.v2_yes)
        var button2Name = MyApplication.getInstance().getString(R.string.v2_cancel)
        // The confirm callback finishes the activity, closing the whole wizard rather than one
        // page.
        DialogUtils.showCommonDialog(this, negativeString = button2Name, positiveString = button1Name, message = mess, confirmCallback = { finish() })
    }

    companion object {
        fun newIntent(context: Context) = Intent(context, RegisterInstallerActivity::class.java)
    }
}
