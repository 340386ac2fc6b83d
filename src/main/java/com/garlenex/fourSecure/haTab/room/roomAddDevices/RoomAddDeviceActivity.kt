package com.garlenex.fourSecure.haTab.room.roomAddDevices

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.models.Room

class RoomAddDeviceActivity : SingleFragmentActivity() {

    private lateinit var room: Room

    override fun createFragment(): Fragment {
        return RoomAddDeviceFragment.newInstance(room)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, which calls createFragment only when no fragment is
        // restored, so room is also set when the system re-creates the screen.
        room = intent.getSerializableExtra(ROOM_EXTRA) as Room
        super.onCreate(savedInstanceState)
        title = room.mName
        hideToolbarLogo(true)
    }

    companion object {
        fun newIntent(packageContext: Context, room: Room): Intent {
            val intent = Intent(packageContext, RoomAddDeviceActivity::class.java)
            intent.putExtra(ROOM_EXTRA, room)
            return intent
        }

        val ROOM_EXTRA = "roomExtra"
    }
}
