/*
 * Declares the change-PIN screen's roles. The view passes the current and new codes to the
 * presenter on save. The presenter asks the interactor to change the code and gets a JSON result
 * or a NetworkException back through a callback. It then tells the view to report success, an
 * empty-input warning or an API warning.
 */
package com.garlenex.fourSecure.drawerMenu.code.changePinCode

import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.ui.base.BaseContract

import org.json.JSONObject

class ChangePinCodeContract {
    interface InteractorOutput : BaseContract.InteractorOutput

    interface Interactor : BaseContract.Interactor<InteractorOutput> {
        fun doChangePinCode(currentCode: String, newCode: String, responseCallback: (Result<JSONObject, NetworkException>)-> Unit)
    }

    interface Presenter : BaseContract.Presenter<View, Interactor, Router> {
        fun onCreateView()
        fun onClickSaveButton(currentCode: String, newCode: String)
    }

    interface Router : BaseContract.Router<View>

    interface View : BaseContract.View<Presenter> {
        fun showEmptyWarningDialog()
        fun changePinCodeSuccess()
        fun showAPIWarningDialog(exception: NetworkException)
    }
}
