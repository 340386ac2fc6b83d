/*
 * Sets up the Vesta playback interactor with a server API network service. It has no members of
 * its own beyond its base class and contract.
 */
package com.garlenex.fourSecure.camTab.playback.vestaPlayback

import com.garlenex.fourSecure.services.networking.http.ServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseInteractor

class VestaPlaybackInteractor(private val serverApiNetworkService: ServerApiNetworkService)
    : BaseInteractor<VestaPlaybackContract.InteractorOutput>(), VestaPlaybackContract.Interactor
