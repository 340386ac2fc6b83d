/*
 * Shows the mobile-lite settings screen as a single fragment inside SingleFragmentActivity. On
 * creation it reads the panel data passed in the intent and uses its name as the title. Each title
 * change then goes either to the action bar or to a custom toolbar, depending on the global UI
 * style.
 */
package com.garlenex.fourSecure.installer.equipment.mobileLiteSetting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.ActionBar
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.models.panel.InstallerPanelData
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class MobileLiteSettingActivity:  SingleFragmentActivity()  {
    override fun createFragment(): Fragment {
        return MobileLiteSettingFragment.newInstance()
    }

    companion object {
        const val REQUEST_CODE_EDIT = 0
        const val TAG_EDIT_SUCCESS = "mobile_lite_edit"

        fun newIntent(packageContext: Context): Intent {
            return Intent(packageContext, MobileLiteSettingActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast is non-null, so this throws if the intent has no "panel_info" extra holding
        // InstallerPanelData; callers must add it, since newIntent does not.
        val name = (intent.extras?.getSerializable("panel_info") as InstallerPanelData).name
        title = name
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        // Styles without a custom toolbar show the title in the action bar. Custom-toolbar styles
        // hide the built-in title, and only ByDemesV2 and VestaV2 receive the text here.
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar)
            supportActionBar?.title = title
        else {
            supportActionBar?.setDisplayShowTitleEnabled(false)
            if (GlobalInfo.sAppUiStyle == AppUiStyle.ByDemesV2) {
                updateToolbarTitleColor(title.toString())
            } else if (GlobalInfo.sAppUiStyle == AppUiStyle.VestaV2) {
                updateV2ToolbarTabName(title.toString())
            }
        }
    }
}
