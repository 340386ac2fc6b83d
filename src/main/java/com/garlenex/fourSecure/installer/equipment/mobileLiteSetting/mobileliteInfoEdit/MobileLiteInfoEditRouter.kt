/*
 * Ends the edit screen by finishing the activity that hosts the fragment view. After a save, it
 * sets RESULT_OK with the saved InstallerPanelData under EXTRA_KEY_EDIT_DATA_RESULT. Cancel
 * finishes without setting a result. If the view is not a Fragment, both calls do nothing.
 */
package com.garlenex.fourSecure.installer.equipment.mobileLiteSetting.mobileliteInfoEdit

import android.app.Activity
import android.content.Intent

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.models.panel.InstallerPanelData
import com.garlenex.fourSecure.ui.base.BaseRouter

class MobileLiteInfoEditRouter(override var view: MobileLiteInfoEditContract.View?) :
    BaseRouter<MobileLiteInfoEditContract.View>(), MobileLiteInfoEditContract.Router {

    /**
     * Resolved on first navigation and then cached, so reassigning view later does not change it.
     */
    private val fragment: Fragment? by lazy { view as? Fragment }

    override fun navigateToMobileLiteSetting(installerPanelData: InstallerPanelData) {
        fragment?.apply {
            val intent = Intent().putExtra(
                MobileLiteInfoEditActivity.EXTRA_KEY_EDIT_DATA_RESULT, installerPanelData
            )
            // The result must be set before finish so that the caller receives it.
            requireActivity().setResult(Activity.RESULT_OK, intent)
            requireActivity().finish()
        }
    }

    override fun backToMobileLiteSetting() {
        fragment?.apply {
            requireActivity().finish()
        }
    }

}
