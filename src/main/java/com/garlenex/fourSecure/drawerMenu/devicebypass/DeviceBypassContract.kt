/*
 * Declares the contracts that tie the device bypass screen together. The fragment acts as View and
 * the Presenter reacts to its clicks and code-dialog outcomes. The Interactor reads stored login
 * data, panel mode and online state, and the Router opens the bypass screen. Code validation
 * results reach the Presenter through onCodeValidateSuccess and onCodeValidateFail.
 */
package com.garlenex.fourSecure.drawerMenu.devicebypass

import com.garlenex.fourSecure.drawerMenu.ByPassActivity
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.server.auth.AuthChangeRolePostResponse
import com.garlenex.fourSecure.models.server.device.DeviceBypassParams
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.ui.base.BaseContract

import org.json.JSONObject

class DeviceBypassContract : BaseContract {
    interface View : BaseContract.View<Presenter> {
        fun showCodeDialog(password: String)

        fun showErrorMessageDialog(resId: Int)

        fun dismissCodeDialog()
    }

    interface Presenter : BaseContract.Presenter<View, Interactor, Router> {
        fun onOneTimeBlockClicked()

        fun onPermanentlyBlockClicked()

        fun onCodeValidateSuccess(response: AuthChangeRolePostResponse?)

        fun onCodeValidateFail(message: String)
    }

    interface Interactor : BaseContract.Interactor<InteractorOutput> {
        fun isUserRemembered(): Boolean

        fun getPassword(): String

        fun getPanelMode(responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

        fun isPanelOnline(): Boolean
    }

    interface InteractorOutput : BaseContract.InteractorOutput

    interface Router : BaseContract.Router<View> {
        fun navigateToBypassActivity(
            entry: ByPassActivity.Entry,
            bypassType: DeviceBypassParams.BypassType,
            response: AuthChangeRolePostResponse? = null
        )
    }
}
