/*
 * Holds one user's info for the push notification screen and posts a chosen level to the server. A
 * level choice only changes the held UserInfo object in memory. Only doPostNotification sends
 * anything: it builds UserPushedPostParams and passes the callback to the network service
 * unchanged.
 */
package com.garlenex.fourSecure.drawerMenu.accountList.accountInfo.pushNotification

import com.garlenex.fourSecure.drawerMenu.accountList.accountInfo.AccountInfoPresenter
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.server.user.UserPushedPostParams
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.ServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseInteractor
import org.json.JSONObject

class PushNotificationInteractor(
    private val serverApiNetworkService: ServerApiNetworkService,
    private val userInfo: AccountInfoPresenter.UserInfo
): BaseInteractor<PushNotificationContract.InteractorOutput>(), PushNotificationContract.Interactor {
    override fun getUserInfo(): AccountInfoPresenter.UserInfo {
        return userInfo
    }

    override fun updatePushNotificationLevel(level: String) {
        // Changes the object passed in through the constructor, so the fragment sees the new level
        // too.
        getUserInfo().pushNotification = level
    }
    override fun doPostNotification(userId: String, level: String, responseCallback: (Result<JSONObject, NetworkException>) -> Unit) {
        val params = UserPushedPostParams(userId, level)
        serverApiNetworkService.doPostUserPushed(params, responseCallback)
    }

}
