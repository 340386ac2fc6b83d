/*
 * Holds the server network service for this screen and adds no behaviour beyond BaseInteractor.
 * The presenter registers itself as its output.
 */
package com.garlenex.fourSecure.wifiSetup.imouSelectRoute

import com.garlenex.fourSecure.services.networking.http.ServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseInteractor

class ImouSelectRouteInteractor(private val serverApiNetworkService: ServerApiNetworkService) : BaseInteractor<ImouSelectRouteContract.InteractorOutput>(), ImouSelectRouteContract.Interactor {
}
