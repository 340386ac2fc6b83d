/*
 * Interactor for the smart lock screen; it stores a server API service but adds no members beyond
 * BaseInteractor.
 */
package com.garlenex.fourSecure.drawerMenu.yaleSmartLock

import com.garlenex.fourSecure.services.networking.http.ServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseInteractor

class YaleSmartLockInteractor(private val serverApiNetworkService: ServerApiNetworkService) :
    BaseInteractor<YaleSmartLockContract.InteractorOutput>(), YaleSmartLockContract.Interactor {
}
