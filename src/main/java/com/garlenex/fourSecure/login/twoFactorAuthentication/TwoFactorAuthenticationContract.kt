/*
 * Defines the view, interactor, presenter and router roles for the two-factor code screen. The
 * view forwards taps to the presenter, the presenter asks the interactor to verify or resend the
 * code, and the interactor reports back through a callback.
 */
package com.garlenex.fourSecure.login.twoFactorAuthentication

import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.ui.base.BaseContract

import org.json.JSONObject

class TwoFactorAuthenticationContract {

    interface View : BaseContract.View<Presenter> {

        fun verifyCodeSuccess()
        fun verifyCodeError(exception: NetworkException)
        fun resendMailSuccess()
        fun resendMailFailure()
        fun leavePage()
    }

    interface InteractorOutput : BaseContract.InteractorOutput

    interface Interactor : BaseContract.Interactor<InteractorOutput> {

        /**
         * The callback gets a Result holding either the server's JSON body or a NetworkException,
         * so callers must handle both cases; it is the only way the outcome comes back.
         */
        fun doVerifyCode(code: String, responseCallback: (result: Result<JSONObject, NetworkException>) -> Unit)
        fun doResendVerifyEmail(responseCallback: (result: Result<JSONObject, NetworkException>) -> Unit)
    }

    interface Presenter : BaseContract.Presenter<View, Interactor, Router> {

        fun onCreateView()
        fun submitButtonOnClick(code: String)
        fun resendButtonOnClick()
        fun cancelButtonOnClick()
    }

    interface Router : BaseContract.Router<View> {
    }
}
