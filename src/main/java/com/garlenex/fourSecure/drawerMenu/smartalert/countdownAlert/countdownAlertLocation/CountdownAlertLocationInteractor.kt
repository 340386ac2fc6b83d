/*
 * Fetches a GPS group's history by passing the group id and callback straight to the injected
 * ServerApiNetworkService. It adds no state or transformation, so the result, and the thread it
 * arrives on, are whatever the service delivers.
 */
package com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert.countdownAlertLocation

import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.server.gps.GPSGroupHistoryInfo
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.ServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseInteractor

class CountdownAlertLocationInteractor(private val serverApiNetworkService: ServerApiNetworkService) :
    BaseInteractor<CountdownAlertLocationContract.InteractorOutput>(),
    CountdownAlertLocationContract.Interactor {

    override fun getGPSGroupHistory(gpsGroupId: String, responseCallback: (Result<ArrayList<GPSGroupHistoryInfo>, NetworkException>) -> Unit) {
        serverApiNetworkService.getGPSGroupHistory(gpsGroupId, responseCallback)
    }
}
