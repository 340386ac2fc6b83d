/*
 * Hosts a single PanelBackupFragment and sets the backup and restore title on the toolbar.
 * newIntent stores the InstallerPanelData under the fragment's extra key, and the fragment reads
 * it back from this activity's intent in its own onCreate. Back presses go to the fragment instead
 * of closing the activity, so the fragment decides whether to step back a page or finish.
 */
package com.garlenex.fourSecure.installer.backup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.models.panel.InstallerPanelData
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class PanelBackupActivity : SingleFragmentActivity() {

    /**
     * Assigned in createFragment and read by onBackPressed.
     */
    private lateinit var fragment: PanelBackupFragment

    override fun createFragment(): Fragment {
        fragment = PanelBackupFragment.newInstance()
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.v2_panel_backup_restore)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)

        // Without a custom toolbar, the action bar shows the title. Otherwise the action bar title
        // is hidden, and only ByDemesV2 and VestaV2 draw it through their own toolbar updates.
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

    /**
     * super is not called, so the activity closes only when the fragment calls finish.
     */
    override fun onBackPressed() {
        fragment.onBackKeyPressed()
    }

    companion object {

        fun newIntent(packageContext: Context, installerPanelData: InstallerPanelData): Intent {
            return Intent(packageContext, PanelBackupActivity::class.java).apply {
                putExtra(
                    PanelBackupFragment.EXTRA_KEY_INSTALLER_PANEL_DATA,
                    installerPanelData
                )
            }
        }
    }

}
