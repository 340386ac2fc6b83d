/*
 * Passes a change-PIN request straight to the injected server API service, adding no logic of its
 * own. It hands on the presenter's callback unchanged, so the Success or Failure result reaches
 * the presenter directly.
 */
package com.garlenex.fourSecure.drawerMenu.code.changePinCode

import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.ServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseInteractor
import org.json.JSONObject

class ChangePinCodeInteractor(private val serverApiNetworkService: ServerApiNetworkService) :
    BaseInteractor<ChangePinCodeContract.InteractorOutput>(), ChangePinCodeContract.Interactor {

    override fun doChangePinCode(
        currentCode: String,
        newCode: String,
        responseCallback: (result: Result<JSONObject, NetworkException>) -> Unit
    ) {
        serverApiNetworkService.doPostChangePinCode(currentCode, newCode, responseCallback)
    }
}
