/*
 * Forwards the area-name JSON array unchanged to the server API service passed to its constructor.
 * It hands that service the presenter's callback as is, so the Result arrives exactly as the
 * network layer produces it.
 */
package com.garlenex.fourSecure.drawerMenu.panelManagement.areaName

import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.ServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseInteractor

import org.json.JSONArray
import org.json.JSONObject

class SetAreaNameInteractor constructor(private val serverApiNetworkService: ServerApiNetworkService): BaseInteractor<SetAreaNameContract.InteractorOutput>(), SetAreaNameContract.Interactor {
    override fun doPostAreaName(
        areaNameList: JSONArray,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit
    ) {
        serverApiNetworkService.doPostAreaName(areaNameList, responseCallback)
    }


}
