/*
 * Sends the new email to the server. The global login identity, checked on every call, picks the
 * installer or user endpoint. The callback is passed to the service unchanged.
 */
package com.garlenex.fourSecure.drawerMenu.userinfo.userEmail

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.ServerApiNetworkService

import org.json.JSONObject

class UserEmailInteractor(
    private val serverApiNetworkService: ServerApiNetworkService,
) : UserEmailContract.Interactor {
    /**
     * Assigned by the presenter's onCreate.
     */
    override var output: UserEmailContract.InteractorOutput? = null

    override fun doUpdateCurrentUserEmail(
        email: String,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit
    ) {
        if (GlobalInfo.sLoginIdentity == Constants.LOGIN_IDENTITY_INSTALLER) {
            serverApiNetworkService.doPostInstallerInfo(email, responseCallback)
        } else {
            serverApiNetworkService.doPostUserInfo(email, responseCallback)
        }
    }
}
