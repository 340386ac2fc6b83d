/*
 * Declares the roles of the email-edit screen. The presenter takes button events, asks the
 * interactor to post the email, and reports back through the view. The router closes the screen.
 */
package com.garlenex.fourSecure.drawerMenu.userinfo.userEmail

import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.ui.base.BaseContract

import org.json.JSONObject

interface UserEmailContract {

    interface View : BaseContract.View<Presenter> {
        /**
         * When messageId is given, that string resource is shown in a dialog; otherwise the
         * exception text is shown.
         */
        fun showWaringDialog(exception: Exception, messageId: Int? = null)
        fun showEmailAuthenticationDialog()
        fun updateCurrentUserEmailSuccess(email: String)
        fun finishCurrentActivity()
    }

    interface Presenter : BaseContract.Presenter<View, Interactor, Router> {
        fun onClickCancelButton()
        /**
         * originalEmail is the value the field started with; an unchanged submit does nothing.
         */
        fun onClickSubmitButton(newEmail: String, originalEmail: String)
        fun verifySuccess()
    }

    interface Interactor : BaseContract.Interactor<InteractorOutput> {
        /**
         * The callback gets either the server's JSON reply or a NetworkException.
         */
        fun doUpdateCurrentUserEmail(
            email: String,
            responseCallback: (Result<JSONObject, NetworkException>) -> Unit
        )
    }

    interface InteractorOutput : BaseContract.InteractorOutput

    interface Router : BaseContract.Router<View> {
        fun backToUserInfo()
    }
}
