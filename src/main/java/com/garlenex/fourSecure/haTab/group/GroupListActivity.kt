/*
 * Hosts GroupListFragment for one group type taken from the launching intent and titles the screen
 * after that type. newIntent stores the type, onCreate reads it before the base class runs, and it
 * maps types 0 to 5 to the same labels GroupFragment shows. The overridden setTitle sends the
 * title either to the action bar or to a style-specific custom toolbar.
 */
package com.garlenex.fourSecure.haTab.group

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class GroupListActivity : SingleFragmentActivity() {
    private var mType = 0

    override fun createFragment(): Fragment {
        // Reads the same extra that onCreate already read, so the fragment and the title always
        // show the same type.
        val type = intent.getSerializableExtra(GROUP_EXTRA) as Int
        return GroupListFragment.newInstance(type)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, which calls createFragment only when no fragment is
        // restored, so mType is also set when the system re-creates the screen. The cast throws
        // if the extra is missing.
        mType = intent.getSerializableExtra(GROUP_EXTRA) as Int
        super.onCreate(savedInstanceState)
        // A type outside 0 to 5 matches no branch and leaves the title empty.
        var title = ""
        when (mType) {
            0 -> {
                title = getString(R.string.v2_filter_switch)
            }

            1 -> {
                title = getString(R.string.v2_de_type_dimmer)
            }

            2 -> {
                title = getString(R.string.v2_de_type_hue)
            }

            3 -> {
                title = getString(R.string.v2_de_type_shutter)
            }

            4 -> {
                title = getString(R.string.v2_de_type_radiator)
            }

            5 -> {
                title = getString(R.string.v2_de_type_thermostat)
            }
        }
        // This goes through the overridden setTitle below, so the custom toolbar logic also
        // applies to this first title.
        this.title = title

        hideToolbarLogo(true)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        // Without a custom toolbar the action bar shows the title, if an action bar exists. With
        // one, the built-in title is hidden and a style-specific helper draws the text.
        // Custom-toolbar styles other than the two handled here show no title.
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            supportActionBar?.setTitle(title)
        } else {
            supportActionBar!!.setDisplayShowTitleEnabled(false)
            when (GlobalInfo.sAppUiStyle) {
                is AppUiStyle.ByDemesV2 -> updateToolbarTitleColor(
                    title.toString()
                )
                is AppUiStyle.VestaV2 -> updateV2ToolbarTabName(title.toString())
                else -> {}
            }
        }
    }

    companion object {
        /**
         * newIntent, onCreate and createFragment all use this key, so it must stay in step across
         * all three.
         */
        val GROUP_EXTRA = "groupExtra"
        fun newIntent(packageContext: Context, type: Int): Intent {
            val intent = Intent(packageContext, GroupListActivity::class.java)
            // The Int is stored boxed. onCreate and createFragment read it back through
            // getSerializableExtra.
            intent.putExtra(GROUP_EXTRA, type)
            return intent
        }
    }
}
