/*
 * Supplies the device bypass presenter by delegating to shared panel state, the server API and
 * stored preferences. Apart from default values, it adds no logic of its own.
 */
package com.garlenex.fourSecure.drawerMenu.devicebypass

import com.garlenex.fourSecure.helpers.SharedPreferencesHelper
import com.garlenex.fourSecure.helpers.decryptedWithAES128
import com.garlenex.fourSecure.models.PanelOnlineCenter
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseInteractor

import org.json.JSONObject

class DeviceBypassInteractor(
    private val defaultServerApiNetworkService: DefaultServerApiNetworkService,
    private val sharedPreferencesHelper: SharedPreferencesHelper
) : BaseInteractor<DeviceBypassContract.InteractorOutput>(), DeviceBypassContract.Interactor {
    override fun isPanelOnline(): Boolean {
        // Reads the shared PanelOnlineCenter flag at call time; nothing is cached here.
        return PanelOnlineCenter.instace.isOnline
    }

    override fun getPanelMode(responseCallback: (Result<JSONObject, NetworkException>) -> Unit) {
        defaultServerApiNetworkService.getPanelMode(responseCallback)
    }

    override fun isUserRemembered(): Boolean {
        return sharedPreferencesHelper.getIsUserRemembered(false)
    }

    override fun getPassword(): String {
        // A missing stored password falls back to an empty string, and a null result from
        // decryptedWithAES128 also becomes an empty string, so callers never receive null.
        return sharedPreferencesHelper.getPassword("").decryptedWithAES128() ?: ""
    }

}
