/*
 * Fetches care receiver information by passing the caller's callback straight to the injected
 * network service, with no caching or conversion. The service is a constructor parameter:
 * CareReceiverFragment supplies DefaultServerApiNetworkService, and any other
 * ServerApiNetworkService can be used in its place.
 */
package com.garlenex.fourSecure.drawerMenu.care_receiver

import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.api_response.GetCareReceiverInfoResponseData
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.ServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseInteractor

class CareReceiverInteractor(val serverApiNetworkService: ServerApiNetworkService):
    BaseInteractor<CareReceiverContract.InteractorOutput>(), CareReceiverContract.Interactor {
    override fun getCareReceiverInfo(responseCallback: (Result<GetCareReceiverInfoResponseData, NetworkException>) -> Unit) {
        serverApiNetworkService.getCareReceiverInfo(responseCallback)
    }
}
