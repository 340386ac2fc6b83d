/*
 * Forwards password-reset requests for ordinary users and installers to the server API service,
 * passing the caller's callback through unchanged, so the service's result (a JSON object or a
 * NetworkException) reaches the presenter with no processing here.
 */
package com.garlenex.fourSecure.login.forgetPassword

import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.ServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseInteractor

import org.json.JSONObject

class LoginForgetPasswordInteractor(private val serverApiNetworkService: ServerApiNetworkService) : BaseInteractor<LoginForgetPasswordContract.InteractorOutput>(), LoginForgetPasswordContract.Interactor {

    /**
     * No result is produced in this class; the callback passed in is the only way the outcome gets
     * back to the caller.
     */
    override fun forgotPassword(userId: String, isTablet: Boolean, responseCallback: (result: Result<JSONObject, NetworkException>) -> Unit) {
        serverApiNetworkService.forgotPassword(userId, isTablet, responseCallback)
    }

    override fun installerForgotPassword(
        userId: String,
        isTablet: Boolean,
        responseCallback: (result: Result<JSONObject, NetworkException>) -> Unit
    ) {
        serverApiNetworkService.installerForgotPassword(userId, isTablet, responseCallback)
    }

}
