/*
 * Hosts the screen for editing one mobile lite setting, and the EditAction in the launching intent
 * decides which setting. newIntent puts the action into the intent. onCreate reads it back and
 * turns it into a string resource for the title. setTitle then sends that title to the standard
 * action bar or to a helper for the custom toolbar, depending on the global UI style. The other
 * extra keys name values exchanged with the caller, and the router uses EXTRA_KEY_EDIT_DATA_RESULT
 * to return the saved panel data.
 */
package com.garlenex.fourSecure.installer.equipment.mobileLiteSetting.mobileliteInfoEdit

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class MobileLiteInfoEditActivity : SingleFragmentActivity() {

    /**
     * DeviceName is only the default until onCreate replaces it with the action from the intent.
     */
    private var mEditAction: EditAction = EditAction.DeviceName

    /**
     * Every EditAction gets the same fragment type, so the title set in onCreate is the only
     * difference this class makes between actions.
     */
    override fun createFragment(): Fragment {
        return MobileLiteInfoEditFragment.newInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This runs after super.onCreate, and the cast expects the extra to be an EditAction, as
        // newIntent stores it.
        mEditAction = intent.extras?.getSerializable(EXTRA_KEY_EDIT_ACTION) as EditAction

        // The when covers all three EditAction values, so adding a value to the enum requires a
        // matching title branch here.
        val title = when(mEditAction) {
            EditAction.DeviceName -> getString(R.string.v2_de_name)
            EditAction.Phone -> getString(R.string.v2_phone_number)
            EditAction.TimeZone -> getString(R.string.v2_hd_timezone)
        }
        setTitle(title)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)

        // With a custom toolbar, the action bar's own title is hidden. The text then goes to a
        // style-specific helper, and custom styles other than the two checked get no title text
        // here.
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            supportActionBar?.title = title
        } else {
            supportActionBar?.setDisplayShowTitleEnabled(false)
            if (GlobalInfo.sAppUiStyle == AppUiStyle.ByDemesV2) {
                updateToolbarTitleColor(title.toString())
            } else if (GlobalInfo.sAppUiStyle == AppUiStyle.VestaV2) {
                updateV2ToolbarTabName(title.toString())
            }
        }
    }

    enum class EditAction {
        DeviceName, Phone, TimeZone
    }

    companion object {
        /**
         * These keys must match on both sides: newIntent writes EXTRA_KEY_EDIT_ACTION, and the
         * router writes EXTRA_KEY_EDIT_DATA_RESULT.
         */
        const val EXTRA_KEY_EDIT_ACTION = "edit_acion"
        const val EXTRA_KEY_EDIT_DATA = "edit_data"
        const val EXTRA_KEY_EDIT_DATA_RESULT = "edit_data_result"
        const val EXTRA_KEY_EDIT_TIME_LIST = "time_zone_list"

        fun newIntent(packageContext: Context, editAction: EditAction): Intent {
            return Intent(packageContext, MobileLiteInfoEditActivity::class.java).apply {
                putExtra(EXTRA_KEY_EDIT_ACTION, editAction)
            }
        }
    }
}
