/*
 * Hosts InstallerAddPanelFragment in a single-fragment activity and titles it according to whether
 * the caller asked to add or to edit equipment. Callers build the launch intent with newIntent,
 * which stores an Operation that onCreate reads back before it picks the title. setTitle then
 * sends that title either to the standard action bar or to the custom toolbar that matches the
 * current style. Back presses pop the fragment back stack, except when the top entry is the
 * registration success screen or its fragment is not visible.
 */
package com.garlenex.fourSecure.installer.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.installer.register.RegisterInstallerSuccessFragment
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class InstallerAddPanelActivity : SingleFragmentActivity() {
    /**
     * Starts as ADD, but onCreate always replaces it with the value from the launch intent.
     */
    private var mOperation = Operation.ADD

    protected override fun createFragment(): Fragment {
        return InstallerAddPanelFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reads back the enum that newIntent stored; an enum is Serializable, so putExtra kept it
        // as a Serializable extra.
        mOperation = getIntent().getExtras()?.getSerializable(EXTRA_KEY_OPERATION) as Operation

        val title: String?
        title = when (mOperation) {
            Operation.ADD -> getString(R.string.v2_samp_add_equipment)
            // EDIT joins two strings with one space, so "Edit" and "Equipment" would give "Edit
            // Equipment".
            Operation.EDIT -> String.format(
                "%s %s",
                getString(R.string.v2_edit),
                getString(R.string.backend_nav_equipment)
            )
        }

        setTitle(title)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        // Without a custom toolbar the action bar shows the title. With one, the action bar's own
        // title is hidden and the text goes to the updater for ByDemesV2 or VestaV2. Any other
        // custom style gets only the super call.
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            if (getSupportActionBar() != null) {
                getSupportActionBar()!!.setTitle(title)
            }
        } else {
            if (getSupportActionBar() != null) {
                getSupportActionBar()!!.setDisplayShowTitleEnabled(false)
            }
            if (GlobalInfo.sAppUiStyle == AppUiStyle.ByDemesV2) {
                updateToolbarTitleColor(title.toString())
            } else if (GlobalInfo.sAppUiStyle == AppUiStyle.VestaV2) {
                updateV2ToolbarTabName(title.toString())
            }
        }
    }

    override fun onBackPressed() {
        val fm: FragmentManager = supportFragmentManager
        val backStackCount: Int = fm.getBackStackEntryCount()
        if (backStackCount > 0) {
            // The top entry is the last index, so a stack of 3 entries reads index 2.
            val top: FragmentManager.BackStackEntry = fm.getBackStackEntryAt(backStackCount - 1)
            val now: String? = top.getName()
            // The entry name is also used as the fragment tag. When any check fails, the press
            // does nothing, and the user stays on the current screen.
            if (isEnableBack(now)) {
                val fragment1: Fragment? = fm.findFragmentByTag(now)
                if (fragment1 != null && fragment1.isAdded() && fragment1.isVisible()) {
                    fm.popBackStack()
                }
            }
        } else {
            super.onBackPressed()
        }
    }

    private fun isEnableBack(now: String?): Boolean {
        // Back is blocked only on the registration success screen, whose entry name is its class
        // name; a null name counts as enabled.
        return now != RegisterInstallerSuccessFragment::class.java.getName()
    }

    enum class Operation {
        ADD, EDIT
    }

    companion object {
        const val EXTRA_KEY_OPERATION = "operation"
        const val EXTRA_KEY_PANEL_INFO = "panel_info"

        fun newIntent(context: Context, operation: Operation): Intent {
            val intent = Intent(context, InstallerAddPanelActivity::class.java)
            intent.putExtra(EXTRA_KEY_OPERATION, operation)
            return intent
        }
    }
}
