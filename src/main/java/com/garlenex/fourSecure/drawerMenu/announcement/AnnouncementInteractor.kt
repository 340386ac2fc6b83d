/*
 * Fetches announcements by passing the caller's callback straight to the server API service given
 * in the constructor. The result, a list of JSON objects or a NetworkException, reaches the
 * presenter unchanged.
 */
package com.garlenex.fourSecure.drawerMenu.announcement

import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.ServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseInteractor
import org.json.JSONObject

class AnnouncementInteractor(
    private val serverApiNetworkService: ServerApiNetworkService
) : BaseInteractor<AnnouncementContract.InteractorOutput>(),
    AnnouncementContract.Interactor {
    override fun getAnnouncement(responseCallback: (Result<ArrayList<JSONObject>, NetworkException>) -> Unit) {
        serverApiNetworkService.getAnnouncementList(responseCallback)
    }
}
