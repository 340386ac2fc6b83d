/*
 * Hosts the screen for removing devices from a group. newIntent packs a Group into the intent,
 * onCreate reads it back to title the screen, and createFragment passes the group from the same
 * extra to GroupDeleteDeviceFragment. setTitle sends the title either to the stock action bar or,
 * when the UI style has a custom toolbar, to that style's toolbar update.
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

class GroupDeleteDeviceActivity : SingleFragmentActivity() {

    /**
     * Used here only for the title; the fragment gets its group by reading the extra again in
     * createFragment.
     */
    private lateinit var mGroup: Group

    override fun createFragment(): Fragment {
        return GroupDeleteDeviceFragment.newInstance(
            intent.getSerializableExtra(GROUP_EXTRA) as Group
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, which calls createFragment only when no fragment is
        // restored, so mGroup is also set when the system re-creates the screen. A missing or
        // non-Group extra throws here.
        mGroup = intent.getSerializableExtra(GROUP_EXTRA) as Group
        super.onCreate(savedInstanceState)
        // This assignment goes through the overridden setTitle below.
        title = mGroup.mName
        hideToolbarLogo(true)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        if (!GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            // Without a custom toolbar the action bar may be absent, hence the safe call.
            supportActionBar?.title = title
        } else {
            // With a custom toolbar the built-in title is hidden and the text is drawn by the
            // toolbar helper. Only ByDemesV2 and VestaV2 are handled, so other custom styles get
            // no title text from this method.
            supportActionBar!!.setDisplayShowTitleEnabled(false)
            if (GlobalInfo.sAppUiStyle == AppUiStyle.ByDemesV2) {
                updateToolbarTitleColor(title.toString())
            } else if (GlobalInfo.sAppUiStyle == AppUiStyle.VestaV2) {
                updateV2ToolbarTabName(title.toString())
            }
        }
    }

    companion object {
        val GROUP_EXTRA = "groupExtra"
        fun newIntent(packageContext: Context, group: Group): Intent {
            val intent = Intent(packageContext, GroupDeleteDeviceActivity::class.java)
            intent.putExtra(GROUP_EXTRA, group)
            return intent
        }
    }
}
