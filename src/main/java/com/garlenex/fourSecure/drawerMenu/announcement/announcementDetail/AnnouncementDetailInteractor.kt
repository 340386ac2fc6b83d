/*
 * Interactor for the announcement detail screen, built around a server API network service; the
 * output property that the presenter assigns comes from BaseInteractor.
 */
package com.garlenex.fourSecure.drawerMenu.announcement.announcementDetail

import com.garlenex.fourSecure.services.networking.http.ServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseInteractor

class AnnouncementDetailInteractor(private val serverApiNetworkService: ServerApiNetworkService)
    : BaseInteractor<AnnouncementContract.InteractorOutput>(), AnnouncementContract.Interactor
