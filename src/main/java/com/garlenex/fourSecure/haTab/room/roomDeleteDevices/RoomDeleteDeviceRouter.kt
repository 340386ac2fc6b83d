/*
 * Closes the activity that hosts the delete-devices screen, reached through the view.
 */
package com.garlenex.fourSecure.haTab.room.roomDeleteDevices

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.ui.base.BaseRouter

class RoomDeleteDeviceRouter(override var view: RoomDeleteDeviceContract.View?) : BaseRouter<RoomDeleteDeviceContract.View>(), RoomDeleteDeviceContract.Router {

    /**
     * This is null when the view is not a Fragment, and finishActivity then does nothing.
     */
    private val fragment = view as? Fragment

    override fun finishActivity() {
        fragment?.requireActivity()?.finish()
    }
}
