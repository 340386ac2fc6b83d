/*
 * Declares the roles of the push notification screen. The view shows it and forwards taps to the
 * presenter, which edits the user's level through the interactor, posts it and asks the router to
 * leave.
 */
package com.garlenex.fourSecure.drawerMenu.accountList.accountInfo.pushNotification

import com.garlenex.fourSecure.drawerMenu.accountList.accountInfo.AccountInfoPresenter
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.ui.base.BaseContract
import org.json.JSONObject

interface PushNotificationContract {

    interface Router : BaseContract.Router<View> {
        fun backToAccountInfo()
    }

    interface InteractorOutput : BaseContract.InteractorOutput

    interface View : BaseContract.View<Presenter> {
        fun updateTitle(title: String)
    }

    interface Interactor : BaseContract.Interactor<InteractorOutput> {
        /**
         * Sends the user id and level to the server; the outcome comes back only through
         * responseCallback, as a Result holding a JSONObject or a NetworkException.
         */
        fun doPostNotification(userId: String, level: String, responseCallback: (Result<JSONObject, NetworkException>) -> Unit)
        fun updatePushNotificationLevel(level: String)
        fun getUserInfo(): AccountInfoPresenter.UserInfo
    }

    interface Presenter : BaseContract.Presenter<View, Interactor, Router> {
        fun onOptionItemClick(level: String)
        fun onSubmitButtonClick()
        fun onCancelButtonClick()
    }
}
