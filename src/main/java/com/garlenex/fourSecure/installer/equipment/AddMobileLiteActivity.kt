/*
 * Hosts a single AddMobileLiteFragment, sets the screen title from a string resource, and places
 * that title according to the global UI style. The fragment made in createFragment is kept in
 * mFragment so activity results for the manual SMS request code go to it, while all other results
 * take the default path. newIntent builds the explicit intent that opens this screen.
 */
package com.garlenex.fourSecure.installer.equipment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class AddMobileLiteActivity : SingleFragmentActivity() {

    /**
     * Assigned only in createFragment, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mFragment: Fragment

    override fun createFragment(): Fragment {
        mFragment = AddMobileLiteFragment.newInstance()

        return mFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = getString(R.string.v2_samp_add_equipment)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)

        // With a custom toolbar, the action bar title is hidden and only the two listed styles
        // draw the title themselves; any other style shows none.
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            supportActionBar?.setTitle(title)
        } else {
            supportActionBar?.setDisplayShowTitleEnabled(false)
            when (GlobalInfo.sAppUiStyle) {
                AppUiStyle.ByDemesV2 -> {
                    updateToolbarTitleColor(title.toString())
                }
                AppUiStyle.VestaV2 -> {
                    updateV2ToolbarTabName(title.toString())
                }
                else -> Unit
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for request code 200 are handled by the hosted fragment
        if (requestCode == Constants.SEND_SMS_MANUALLY) {
            mFragment.onActivityResult(requestCode, resultCode, data)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {
        fun newIntent(packageContext: Context): Intent {
            return Intent(packageContext, AddMobileLiteActivity::class.java)
        }
    }
}
