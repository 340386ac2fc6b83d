/*
 * Defines the roles of the forgot-password screen. The View shows an error or a reset-sent dialog,
 * the Presenter handles lifecycle and button clicks, the Interactor sends reset requests, and the
 * Router returns to login.
 */
package com.garlenex.fourSecure.login.forgetPassword

import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.ui.base.BaseContract
import org.json.JSONObject

interface LoginForgetPasswordContract {

    interface View : BaseContract.View<Presenter> {
        fun showErrorMessage(exception: NetworkException)
        fun showPasswordResetSuccessfullyDialog()
    }

    interface Presenter : BaseContract.Presenter<View, Interactor, Router> {
        fun onCreateView()
        fun submitButtonOnClick(userId: String)
        fun okButtonOnPasswordResetSuccessfullyDialogOnClick()
    }

    interface Interactor : BaseContract.Interactor<InteractorOutput> {
        /**
         * Both requests take the user id and a tablet flag and give their outcome asynchronously
         * to the callback, as a Result holding either the JSON response or a NetworkException, not
         * as a return value.
         */
        fun forgotPassword(userId: String, isTablet: Boolean, responseCallback: (Result<JSONObject, NetworkException>) -> Unit)
        fun installerForgotPassword(userId: String, isTablet: Boolean, responseCallback: (Result<JSONObject, NetworkException>) -> Unit)
    }

    interface InteractorOutput : BaseContract.InteractorOutput

    interface Router : BaseContract.Router<View>{
        fun navigateToLoginActivity()
    }
}
