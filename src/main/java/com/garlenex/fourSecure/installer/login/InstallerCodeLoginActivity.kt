/*
 * Hosts InstallerCodeLoginFragment in a single-fragment activity titled with the login string.
 * onCreate calls hideToolbar(false) and then setTitle. setTitle sends the title to the standard
 * action bar, or, for custom-toolbar styles, to that style's toolbar updater. newIntent attaches
 * the installer panel data to the launch intent under EXTRA_KEY_INSTALLER_LOGIN_PANEL.
 */
package com.garlenex.fourSecure.installer.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.models.panel.InstallerPanelData
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class InstallerCodeLoginActivity : SingleFragmentActivity() {
    override fun createFragment(): Fragment {
        return InstallerCodeLoginFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideToolbar(false)
        setTitle(getString(R.string.v2_log_in))
    }

    /**
     * The routing matches the add-panel activity. The ?. calls skip the action bar when there is
     * none, and custom styles other than ByDemesV2 and VestaV2 get only the super call.
     */
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        if(!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            supportActionBar?.title = title
        }
        else {
            supportActionBar?.setDisplayShowTitleEnabled(false)
            if (GlobalInfo.sAppUiStyle == AppUiStyle.ByDemesV2) {
                updateToolbarTitleColor(title.toString())
            }
            else if (GlobalInfo.sAppUiStyle == AppUiStyle.VestaV2) {
                updateV2ToolbarTabName(title.toString())
            }
        }
    }

    companion object {
        const val EXTRA_KEY_INSTALLER_LOGIN_PANEL = "installer_login_panel"

        /**
         * Builds an explicit intent for this activity, carrying the panel data as an extra under
         * the key above.
         */
        fun newIntent(packageContext: Context, installerPanelData: InstallerPanelData): Intent {
            val intent = Intent(packageContext, InstallerCodeLoginActivity::class.java)
            intent.putExtra(EXTRA_KEY_INSTALLER_LOGIN_PANEL, installerPanelData)
            return intent
        }
    }
}
