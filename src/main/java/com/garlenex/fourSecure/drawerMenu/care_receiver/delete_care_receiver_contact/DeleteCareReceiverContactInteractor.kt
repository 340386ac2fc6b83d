/*
 * Passes contact requests straight to the network service: one call fetches the contacts of a
 * given type, and another deletes a list of contacts by id. Each call hands the caller's callback
 * to the service unchanged, so the result or NetworkException reaches the presenter exactly as the
 * service delivers it. This class does no caching and no transformation of the data.
 */
package com.garlenex.fourSecure.drawerMenu.care_receiver.delete_care_receiver_contact

import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.care_receiver.CareReceiverContactData
import com.garlenex.fourSecure.models.care_receiver.CareReceiverContactType
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.ServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseInteractor

import org.json.JSONObject

class DeleteCareReceiverContactInteractor(val serverApiNetworkService: ServerApiNetworkService) :
    BaseInteractor<DeleteCareReceiverContactContract.InteractorOutput>(),
    DeleteCareReceiverContactContract.Interactor {

    override fun getCareReceiverContactsInfo(
        contactType: CareReceiverContactType,
        responseCallback: (Result<List<CareReceiverContactData>, NetworkException>) -> Unit
    ) {
        serverApiNetworkService.getCareReceiverContactsInfo(
            contactType = contactType,
            responseCallback = responseCallback
        )
    }

    override fun deleteCareReceiverContactsInfo(
        contactIdList: List<String>,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit
    ) {
        // The id list is passed on as given, even when it is empty.
        serverApiNetworkService.deleteCareReceiverContactsInfo(
            contactIdList = contactIdList,
            responseCallback = responseCallback
        )
    }

}
