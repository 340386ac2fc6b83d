/*
 * Holds the network service and an output link for the history screen but makes no requests;
 * HistoryPresenter.onCreate sets output to itself.
 */
package com.garlenex.fourSecure.historyTab

import com.garlenex.fourSecure.services.networking.http.ServerApiNetworkService

class HistoryInteractor(private val serverApiNetworkService: ServerApiNetworkService) : HistoryContract.Interactor {

    override var output: HistoryContract.InteractorOutput? = null
}
