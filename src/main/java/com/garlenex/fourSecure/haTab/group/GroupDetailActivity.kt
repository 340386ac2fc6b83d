/*
 * Hosts GroupDetailFragment for one group passed as a serializable intent extra. newIntent builds
 * the launch intent, and onCreate reads the group back and titles the screen with its name. The
 * setTitle override sends the title either to the action bar or, for custom-toolbar UI styles, to
 * the style's toolbar helper.
 */
package com.garlenex.fourSecure.haTab.group

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.models.Group
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class GroupDetailActivity : SingleFragmentActivity() {
    companion object{
        /**
         * The single key shared by newIntent, createFragment and onCreate.
         */
        val GROUP_EXTRA = "groupExtra"

        fun newIntent(packageContext: Context, group: Group): Intent {
            val intent = Intent(packageContext, GroupDetailActivity::class.java)
            intent.putExtra(GROUP_EXTRA, group)
            return intent
        }
    }

    private lateinit var mGroup: Group

    override fun createFragment(): Fragment {
        return GroupDetailFragment.newInstance(intent.getSerializableExtra(GROUP_EXTRA) as Group)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, which calls createFragment only when no fragment is
        // restored, so mGroup is also set when the system re-creates the screen.
        mGroup = intent.getSerializableExtra(GROUP_EXTRA) as Group
        super.onCreate(savedInstanceState)
        // This assignment goes through the overridden setTitle below.
        title = mGroup.mName
        hideToolbarLogo(true)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        // For custom toolbars the built-in title is hidden and only ByDemesV2 and VestaV2 get the
        // text, so any other custom style shows no title. The !! requires an action bar whenever a
        // custom toolbar style is active.
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar){
            supportActionBar?.title = title
        } else {
            supportActionBar!!.setDisplayShowTitleEnabled(false)
            when(GlobalInfo.sAppUiStyle){
                AppUiStyle.ByDemesV2 -> updateToolbarTitleColor(title.toString())
                AppUiStyle.VestaV2 -> updateV2ToolbarTabName(title.toString())
                else -> {}
            }
        }
    }
}
