/*
 * Forwards the contact dialog's data requests to the injected ServerApiNetworkService without
 * processing them. Each method passes the caller's callback through unchanged, so the result goes
 * straight back to the caller. Create and update wrap the single contact in a one-element list,
 * matching the list-based service calls.
 */
package com.garlenex.fourSecure.drawerMenu.care_receiver.contact

import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.care_receiver.CareReceiverContactData
import com.garlenex.fourSecure.register.Dealer
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.ServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseInteractor

import org.json.JSONObject

class CareReceiverContactInteractor(val serverApiNetworkService: ServerApiNetworkService) : BaseInteractor<CareReceiverContactContract.InteractorOutput>(), CareReceiverContactContract.Interactor {

    override fun createCareReceiverContactsInfo(careReceiverContactData: CareReceiverContactData, responseCallback: (Result<JSONObject, NetworkException>) -> Unit) {
        serverApiNetworkService.createCareReceiverContactsInfo(listOf(careReceiverContactData), responseCallback)
    }

    override fun updateCareReceiverContactsInfo(careReceiverContactData: CareReceiverContactData, responseCallback: (Result<JSONObject, NetworkException>) -> Unit) {
        serverApiNetworkService.updateCareReceiverContactsInfo(listOf(careReceiverContactData), responseCallback)
    }

    override fun getCountryCode(responseCallback:(Result<JSONObject, NetworkException>) -> Unit) {

            // The default language is force-unwrapped: if it is null, a NullPointerException is
            // thrown before any request is made and the callback never runs.
            serverApiNetworkService.getCountryCode(Helper.getDefaultLanguage()!!, Dealer.getId(), responseCallback)

    }

}
