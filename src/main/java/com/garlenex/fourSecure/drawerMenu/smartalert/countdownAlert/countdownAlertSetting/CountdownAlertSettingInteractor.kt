/*
 * Gives the countdown alert setting screen its network access by passing a GPS group post straight
 * to the server API service, so the presenter reaches the server only through this interactor.
 */
package com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert.countdownAlertSetting

import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.server.gps.GPSGroupParams
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.ServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseInteractor

import org.json.JSONObject

class CountdownAlertSettingInteractor(private val serverApiNetworkService: ServerApiNetworkService) :
    BaseInteractor<CountdownAlertSettingContract.InteractorOutput>(),
    CountdownAlertSettingContract.Interactor {

    override fun doPostGPSGroup(
            gpsGroupParams: GPSGroupParams,
            responseCallback: (Result<JSONObject, NetworkException>) -> Unit) {
        // No work happens here, and the service's result goes back to the caller's callback
        // unchanged.
        serverApiNetworkService.doPostGPSGroup(gpsGroupParams, responseCallback)
    }

}
