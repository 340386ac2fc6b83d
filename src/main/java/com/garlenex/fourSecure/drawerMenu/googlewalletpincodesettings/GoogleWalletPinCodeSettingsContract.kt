/*
 * Declares the view, presenter, interactor, interactor output and router roles for the screen that
 * binds a Google Wallet device to an area, user name and pin code. The interactor reads the
 * current binding and posts a new one. Each call reports through its own callback with a Result
 * holding a JSONObject or a NetworkException, not through InteractorOutput, which adds no methods
 * of its own.
 */
package com.garlenex.fourSecure.drawerMenu.googlewalletpincodesettings

import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.googlewallet.GoogleWalletBindingDeviceType
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.ui.base.BaseContract

import org.json.JSONObject

interface GoogleWalletPinCodeSettingsContract {

    /**
     * Lets the presenter push state back into the screen: a spinner index, a username text and a
     * required-fields error.
     */
    interface View : BaseContract.View<Presenter> {
        fun updateAreaSpinnerSelection(position: Int)
        fun updateUsernameEditText(text: String)
        fun showAllFieldsAreRequiredErrorMessage()
    }

    interface Presenter : BaseContract.Presenter<View, Interactor, Router> {
        fun onViewCreated()
        fun onAreaSpinnerItemSelected(position: Int)
        fun onUsernameEditTextChanged(text: String)
        fun onUserPinCodeEditTextChanged(text: String)
        fun onSaveButtonClicked()
    }

    interface Interactor : BaseContract.Interactor<InteractorOutput> {
        fun getPanelPinCodeBindGoogleWallet(
            responseCallback: (Result<JSONObject, NetworkException>) -> Unit
        )

        fun doPostPanelPinCodeBindGoogleWallet(
            area: String,
            userName: String,
            pinCode: String,
            bindingDeviceType: GoogleWalletBindingDeviceType,
            responseCallback: (Result<JSONObject, NetworkException>) -> Unit
        )
    }

    interface InteractorOutput : BaseContract.InteractorOutput

    interface Router : BaseContract.Router<View> {
        /**
         * Lets the presenter close the screen.
         */
        fun finish()
    }
}
