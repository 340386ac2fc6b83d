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
        // A missing extra gives null, and the cast to the non-null Room then throws rather than
        // leaving mRoom unset.
        mRoom = intent.getSerializableExtra(ROOM_EXTRA) as Room
        return RoomDetailFragment.newInstance(intent.getSerializableExtra(ROOM_EXTRA) as Room)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // mRoom is unset only if createFragment has not run before this check. The user is then
        // logged out with the idle warning and no title is set.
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
