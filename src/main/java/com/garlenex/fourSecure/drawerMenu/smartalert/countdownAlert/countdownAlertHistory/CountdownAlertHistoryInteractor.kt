/*
 * Forwards the GPS group request to the injected ServerApiNetworkService, so the presenter never
 * calls the network service directly.
 */
package com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert.countdownAlertHistory

import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.server.gps.GPSGroupInfo
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.ServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseInteractor

class CountdownAlertHistoryInteractor(private val serverApiNetworkService: ServerApiNetworkService) : BaseInteractor<CountdownAlertHistoryContract.InteractorOutput>(), CountdownAlertHistoryContract.Interactor {
    override fun getGPSGroup(responseCallback: (Result<ArrayList<GPSGroupInfo>, NetworkException>) -> Unit) {
        // The caller's callback is passed straight through; this class neither reads nor changes
        // the result.
        serverApiNetworkService.getGPSGroup(responseCallback)
    }
}
