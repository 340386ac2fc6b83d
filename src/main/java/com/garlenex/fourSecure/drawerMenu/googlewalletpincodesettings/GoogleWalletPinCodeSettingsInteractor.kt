/*
 * Passes the Google Wallet PIN-code settings requests straight to ServerApiNetworkService. One
 * call reads the current binding. The other posts the area, user name, PIN code and device type.
 * Results come back unchanged through the caller's callback.
 */
package com.garlenex.fourSecure.drawerMenu.googlewalletpincodesettings

import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.googlewallet.GoogleWalletBindingDeviceType
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.ServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseInteractor

import org.json.JSONObject

class GoogleWalletPinCodeSettingsInteractor(
    val serverApiNetworkService: ServerApiNetworkService
) : BaseInteractor<GoogleWalletPinCodeSettingsContract.InteractorOutput>(), GoogleWalletPinCodeSettingsContract.Interactor {

    /**
     * Arguments go through in the same order, so area stays the string the presenter builds from
     * its number, such as "1" or "2".
     */
    override fun doPostPanelPinCodeBindGoogleWallet(area: String, userName: String, pinCode: String, bindingDeviceType: GoogleWalletBindingDeviceType, responseCallback: (Result<JSONObject, NetworkException>) -> Unit) {
        serverApiNetworkService.doPostPanelPinCodeBindGoogleWallet(area, userName, pinCode, bindingDeviceType, responseCallback)
    }

    override fun getPanelPinCodeBindGoogleWallet(responseCallback: (Result<JSONObject, NetworkException>) -> Unit) {
        serverApiNetworkService.getPanelPinCodeBindGoogleWallet(responseCallback)
    }

}
