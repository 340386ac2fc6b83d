/*
 * Serves as the data layer for the fault-detail presenter. It forwards websocket listener
 * registration to the shared WebsocketReceiver singleton and sends device bypass requests through
 * the server API service. It also reads the remembered-user flag and the stored password from
 * shared preferences. Beyond the two injected services it holds no state.
 */
package com.garlenex.fourSecure.haTab.device.deviceFaultsDetail

import com.garlenex.fourSecure.helpers.SharedPreferencesHelper
import com.garlenex.fourSecure.helpers.decryptedWithAES128
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.server.device.DeviceBypassParams
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.ServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseInteractor
import com.garlenex.fourSecure.websocket.WebsocketReceiver
import org.json.JSONObject

class DeviceFaultsDetailInteractor(private val serverApiNetworkService: ServerApiNetworkService,
                                   private val sharedPreferencesHelper: SharedPreferencesHelper)
    : BaseInteractor<DeviceFaultsDetailContract.InteractorOutput>(),
    DeviceFaultsDetailContract.Interactor {
    /**
     * The dataType and key pair identifies the listener, so unregisterWebsocketReceiver must be
     * called with the same pair to remove it.
     */
    override fun registerWebsocketReceiver(dataType: String, key: String, onDataCenterUpdatedListener: DataCenter.OnDataCenterUpdatedListener) {
        WebsocketReceiver.getInstance().setOnDataChangeListener(dataType, key, onDataCenterUpdatedListener)
    }

    override fun unregisterWebsocketReceiver(dataType: String, key: String) {
        WebsocketReceiver.getInstance().removeOnDataChangeListener(dataType, key)
    }

    override fun doPostDeviceByPass(params: DeviceBypassParams, responseCallback: (Result<JSONObject, NetworkException>) -> Unit) {
        // The callback is handed straight to the network service, and this class does not look at
        // the result.
        serverApiNetworkService.doPostDeviceBypassV2(params, responseCallback)
    }

    override fun isUserRemembered(): Boolean {
        return sharedPreferencesHelper.getIsUserRemembered(false)
    }

    override fun getPassword(): String {
        // The stored value is decrypted, and a null decryption result falls back to an empty
        // string, so callers always get a non-null String.
        return sharedPreferencesHelper.getPassword("").decryptedWithAES128() ?: ""
    }

}
