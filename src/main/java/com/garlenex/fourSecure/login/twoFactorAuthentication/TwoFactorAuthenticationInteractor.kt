/*
 * Passes each request straight to the injected network service and adds no logic of its own.
 * Verifying posts the code, and resending uses the PUT call. The presenter's callback is handed
 * through unchanged.
 */
package com.garlenex.fourSecure.login.twoFactorAuthentication

import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.ServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseInteractor

import org.json.JSONObject

/**
 * The service is injected; the fragment supplies DefaultServerApiNetworkService.
 */
class TwoFactorAuthenticationInteractor(private val serverApiNetworkService: ServerApiNetworkService) : BaseInteractor<TwoFactorAuthenticationContract.InteractorOutput>(),
    TwoFactorAuthenticationContract.Interactor {

    override fun doVerifyCode(code: String, responseCallback: (result: Result<JSONObject, NetworkException>) -> Unit) {
        serverApiNetworkService.doPostInstallerVerifyCode(code, responseCallback)
    }

    override fun doResendVerifyEmail(responseCallback: (result: Result<JSONObject, NetworkException>) -> Unit) {
        serverApiNetworkService.doPutInstallerVerifyCode(responseCallback)
    }
}
