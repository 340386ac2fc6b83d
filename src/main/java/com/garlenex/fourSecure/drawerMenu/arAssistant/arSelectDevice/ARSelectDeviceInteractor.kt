/*
 * Stores the device list for the screen and forwards the configuration request to the injected
 * network service. The list starts empty, so reads before a load finishes return an empty list
 * rather than null.
 */
package com.garlenex.fourSecure.drawerMenu.arAssistant.arSelectDevice

import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.ar.ARDeviceData
import com.garlenex.fourSecure.models.server.ar.ArConfigsResponse
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.ServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseInteractor

class ARSelectDeviceInteractor(private val serverApiNetworkService: ServerApiNetworkService) :
    BaseInteractor<ARSelectDeviceContract.InteractorOutput>(),
    ARSelectDeviceContract.Interactor {

    /**
     * The setter swaps in the caller's list, and the getter returns that same instance, so changes
     * by either side are visible to both.
     */
    private var mARDeviceDataList: ArrayList<ARDeviceData> = ArrayList()

    override fun setARDeviceDataList(arDeviceDataList: ArrayList<ARDeviceData>) {
        mARDeviceDataList= arDeviceDataList
    }

    override fun getARDeviceDataList(): ArrayList<ARDeviceData> {
        return mARDeviceDataList
    }

    override fun loadARDeviceInfo(
        deviceCategory: String?,
        responseCallback: (Result<ArConfigsResponse, NetworkException>) -> Unit
    ) {
        // The callback is passed through unchanged, so it runs on whatever thread the service
        // uses.
        serverApiNetworkService.getARDeviceInfo(deviceCategory, responseCallback)
    }

}
