/*
 * Defines the roles of the add-devices-to-room screen: the fragment is the View, the presenter
 * takes the button taps, the interactor posts the chosen devices to the server and reports through
 * a callback, and the router closes the hosting activity.
 */
package com.garlenex.fourSecure.haTab.room.roomAddDevices

import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.ui.base.BaseContract

import org.json.JSONObject

interface RoomAddDeviceContract {

    interface View : BaseContract.View<Presenter>

    interface Presenter : BaseContract.Presenter<View, Interactor, Router> {
        fun onCancelButtonClick()
        fun onAddButtonClick(roomId: String, devices: List<Device>)
    }

    interface Interactor : BaseContract.Interactor<InteractorOutput> {
        fun addDevicesIntoRoom(
            roomId: String, devices: List<Device>,
            responseCallback: (Result<JSONObject, NetworkException>) -> Unit
        )
    }

    interface InteractorOutput : BaseContract.InteractorOutput

    interface Router : BaseContract.Router<View> {
        fun finishActivity()
    }
}
