/*
 * Turns the selected devices into their sid values, in the same order, and hands them with the
 * room id to the server API service, whose reply goes straight to the caller's callback without
 * any change here.
 */
package com.garlenex.fourSecure.haTab.room.roomAddDevices

import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.ServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseInteractor

import org.json.JSONObject

class RoomAddDeviceInteractor(
    val serverApiNetworkService: ServerApiNetworkService
) : BaseInteractor<RoomAddDeviceContract.InteractorOutput>(),
    RoomAddDeviceContract.Interactor {

    override fun addDevicesIntoRoom(
        roomId: String, devices: List<Device>,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit
    ) {
        val list = devices.map { it.sid }

        serverApiNetworkService.addDevicesIntoRoom(roomId, list, responseCallback)
    }
}
