/*
 * Passes profile updates straight to the injected ServerApiNetworkService together with the
 * caller's callback, adding no processing of its own.
 */
package com.garlenex.fourSecure.drawerMenu.care_receiver.profile

import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.care_receiver.CareReceiverData
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.ServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseInteractor
import org.json.JSONObject

class CareReceiverProfileInteractor(val serverApiNetworkService: ServerApiNetworkService): BaseInteractor<CareReceiverProfileContract.InteractorOutput>(), CareReceiverProfileContract.Interactor {

    override fun updateCareReceiverInfo(careReceiverData: CareReceiverData, responseCallback: (Result<JSONObject, NetworkException>) -> Unit) {
        // The callback receives a Result holding either the JSON response or a NetworkException;
        // the network service decides when and on which thread it runs.
        serverApiNetworkService.updateCareReceiverInfo(
            careReceiverData,
            responseCallback
        )
    }
}
