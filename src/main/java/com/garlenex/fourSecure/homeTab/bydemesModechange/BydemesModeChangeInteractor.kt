/*
 * Carries out the mode-change screen's data requests by passing them on to shared singletons and
 * to the injected network service. A panel refresh goes through PanelCenter, push registrations go
 * through WebsocketReceiver, and the area query goes through ServerApiNetworkService. It keeps no
 * state of its own, so the presenter decides when each call happens and what the listener does
 * with the results.
 */
package com.garlenex.fourSecure.homeTab.bydemesModechange

import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.PanelCenter
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.server.panel.PanelAreaGetResponse
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.ServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseInteractor
import com.garlenex.fourSecure.websocket.WebsocketReceiver

class BydemesModeChangeInteractor(private val serverApiNetworkService: ServerApiNetworkService) : BaseInteractor<BydemesModeChangeContract.InteractorOutput>(), BydemesModeChangeContract.Interactor {
    override fun requestPanelUpdate(onDataCenterUpdatedListener: DataCenter.OnDataCenterUpdatedListener) {
        // Passes null as the first argument and hands the listener through, so completion is
        // reported only through the listener's callbacks.
        PanelCenter.instace.requestDataUpdate(null, onDataCenterUpdatedListener)
    }

    override fun registerWebsocketReceiver(dataType: String, key: String, onDataCenterUpdatedListener: DataCenter.OnDataCenterUpdatedListener) {
        WebsocketReceiver.getInstance().setOnDataChangeListener(dataType, key, onDataCenterUpdatedListener)
    }

    override fun unregisterWebsocketReceiver(dataType: String, key: String) {
        WebsocketReceiver.getInstance().removeOnDataChangeListener(dataType, key)
    }

    override fun getPanelArea(responseCallback: (Result<PanelAreaGetResponse, NetworkException>) -> Unit) {
        serverApiNetworkService.getPanelArea(responseCallback)
    }
}
