/*
 * Closes the activity that hosts the screen's fragment; if the view is not a Fragment,
 * finishActivity does nothing.
 */
package com.garlenex.fourSecure.haTab.room.roomAddDevices

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.ui.base.BaseRouter

class RoomAddDeviceRouter(
    override var view: RoomAddDeviceContract.View?
) : BaseRouter<RoomAddDeviceContract.View>(),
    RoomAddDeviceContract.Router {

    private val fragment = view as? Fragment

    override fun finishActivity() {
        fragment?.requireActivity()?.finish()
    }
}
