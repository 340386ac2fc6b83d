/*
 * Defines five nested interfaces that split the mode-change screen into roles: the View draws area
 * and mode state, the Interactor fetches panel data and handles websocket registrations, the
 * Presenter links them and reports back as the InteractorOutput, and the Router is bound to the
 * View.
 */
package com.garlenex.fourSecure.homeTab.bydemesModechange

import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.Panel
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.security.AreaPrivilege
import com.garlenex.fourSecure.models.server.panel.PanelAreaGetResponse
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.ui.base.BaseContract

interface BydemesModeChangeContract {
    interface View : BaseContract.View<Presenter> {
        fun updateModeUI(areaMode: ArrayList<Panel.PanelStatus>)
        fun updateAreaUI(areaPrivilege: AreaPrivilege)
    }

    interface InteractorOutput : BaseContract.InteractorOutput {

    }

    interface Interactor : BaseContract.Interactor<InteractorOutput> {
        fun requestPanelUpdate(onDataCenterUpdatedListener: DataCenter.OnDataCenterUpdatedListener)
        /**
         * The dataType and key pair identifies a registration, and unregisterWebsocketReceiver
         * takes the same pair to remove it.
         */
        fun registerWebsocketReceiver(dataType: String, key: String, onDataCenterUpdatedListener: DataCenter.OnDataCenterUpdatedListener)
        fun unregisterWebsocketReceiver(dataType: String, key: String)
        /**
         * The callback receives either the parsed area response or the network error that stopped
         * it.
         */
        fun getPanelArea(responseCallback: (Result<PanelAreaGetResponse, NetworkException>) -> Unit)
    }

    interface Router : BaseContract.Router<View> {

    }

    interface Presenter : BaseContract.Presenter<View, Interactor, Router> {
        fun onCreateView()
    }
}
