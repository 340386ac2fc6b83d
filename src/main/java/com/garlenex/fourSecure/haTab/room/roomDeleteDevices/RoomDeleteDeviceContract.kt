/*
 * Declares the view, presenter, interactor and router roles for the screen that removes devices
 * from a room. The presenter receives the two button clicks, the interactor performs the deletion
 * and reports back through a Result callback, and the router closes the activity.
 */
package com.garlenex.fourSecure.haTab.room.roomDeleteDevices

import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.ui.base.BaseContract
import org.json.JSONObject

interface RoomDeleteDeviceContract {
    interface View : BaseContract.View<Presenter>

    interface Presenter : BaseContract.Presenter<View, Interactor, Router> {
        fun onCancelButtonClick()
        fun onDeleteButtonClick(roomId: String, devices: List<Device>)
    }

    interface Interactor : BaseContract.Interactor<InteractorOutput> {
        fun deleteDevicesFromRoom(
            roomId: String,
            devices: List<Device>,
            responseCallback: (Result<JSONObject, Exception>) -> Unit
        )
    }

    interface InteractorOutput : BaseContract.InteractorOutput

    interface Router : BaseContract.Router<View> {
        fun finishActivity()
    }
}
