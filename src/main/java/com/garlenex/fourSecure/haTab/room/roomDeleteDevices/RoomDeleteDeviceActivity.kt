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
         * The room travels as a Serializable extra under ROOM_EXTRA and is read back in
         * createFragment.
         */
        fun newIntent(packageContext: Context, room: Room): Intent {
            val intent = Intent(packageContext, RoomDeleteDeviceActivity::class.java)
            intent.putExtra(ROOM_EXTRA, room)
            return intent
        }
    }

    override fun createFragment(): Fragment {
        // This has to run before onCreate reads room after super.onCreate. The cast throws if the
        // extra is missing or is not a Room.
        room = intent.getSerializableExtra(ROOM_EXTRA) as Room
        return RoomDeleteDeviceFragment.newInstance(room)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = room.mName
        hideToolbarLogo(true)
    }
}
