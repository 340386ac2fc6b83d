package com.garlenex.fourSecure.haTab.room.roomDetail

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.Room
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

import java.io.Serializable

class RoomDetailActivity : SingleFragmentActivity() {

    companion object {
        val ROOM_EXTRA = "roomExtra"

        fun newIntent(packageContext: Context, room: Room): Intent {
            val intent = Intent(packageContext, RoomDetailActivity::class.java)
            // The cast throws ClassCastException if Room does not implement Serializable.
            intent.putExtra(ROOM_EXTRA, room as Serializable)
            return intent
        }
    }

    private lateinit var mRoom: Room

    override fun createFragment(): Fragment {
        return RoomDetailFragment.newInstance(intent.getSerializableExtra(ROOM_EXTRA) as Room)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, which calls createFragment only when no fragment is
        // restored, so mRoom is also set when the system re-creates the screen. A missing extra
        // gives null, and the cast to the non-null Room then throws rather than leaving mRoom
        // unset.
        mRoom = intent.getSerializableExtra(ROOM_EXTRA) as Room
        super.onCreate(savedInstanceState)

        // mRoom is set at the start of onCreate; if it were not, the user would be logged out
        // with the idle warning and no title set.
        if (!this::mRoom.isInitialized) {
            UIHelper.logout(this, UIHelper.getResString(R.string.v2_mg_idle_warning))
        } else {
            title = mRoom.mName
            hideToolbarLogo(true)
        }
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        // With a custom toolbar the action bar title is hidden. ByDemesV2 and VestaV2 draw the
        // title themselves, and other custom styles show none.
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
}
