package com.garlenex.fourSecure.haTab.room.roomDeleteDevices

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.models.Room

class RoomDeleteDeviceActivity : SingleFragmentActivity() {
    private lateinit var room: Room

    companion object {
        val ROOM_EXTRA = "roomExtra"

        /**
         * The room travels as a Serializable extra under ROOM_EXTRA and is read back in onCreate.
         */
        fun newIntent(packageContext: Context, room: Room): Intent {
            val intent = Intent(packageContext, RoomDeleteDeviceActivity::class.java)
            intent.putExtra(ROOM_EXTRA, room)
            return intent
        }
    }

    override fun createFragment(): Fragment {
        return RoomDeleteDeviceFragment.newInstance(room)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, which calls createFragment only when no fragment is
        // restored, so room is also set when the system re-creates the screen. The cast throws if
        // the extra is missing or is not a Room.
        room = intent.getSerializableExtra(ROOM_EXTRA) as Room
        super.onCreate(savedInstanceState)

        title = room.mName
        hideToolbarLogo(true)
    }
}
