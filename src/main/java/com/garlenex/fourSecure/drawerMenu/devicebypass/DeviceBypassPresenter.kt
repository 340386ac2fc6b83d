/*
 * Presenter for the device bypass screen: each block button records the chosen bypass type, then
 * either sends an installer straight to the bypass activity or asks the view for a code dialog. It
 * registers itself as the interactor's output in onCreate, so code validation results come back
 * through onCodeValidateSuccess or onCodeValidateFail. On success it opens the bypass activity
 * with the stored type and the validation response.
 */
package com.garlenex.fourSecure.drawerMenu.devicebypass

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.drawerMenu.ByPassActivity
import com.garlenex.fourSecure.models.server.auth.AuthChangeRolePostResponse
import com.garlenex.fourSecure.models.server.device.DeviceBypassParams
import com.garlenex.fourSecure.models.user.UserRole
import com.garlenex.fourSecure.ui.base.BasePresenter

class DeviceBypassPresenter(
        override var view: DeviceBypassContract.View?,
        override var interactor: DeviceBypassContract.Interactor?,
        override var router: DeviceBypassContract.Router?
) : BasePresenter<DeviceBypassContract.View, DeviceBypassContract.Interactor, DeviceBypassContract.Router>(),
        DeviceBypassContract.Presenter,
        DeviceBypassContract.InteractorOutput {

    private val TAG = javaClass.simpleName

    /**
     * Set by whichever block button was clicked last and read again in onCodeValidateSuccess, so a
     * success callback before any click would throw UninitializedPropertyAccessException.
     */
    private lateinit var bypassType: DeviceBypassParams.BypassType

    override fun onCreate() {
        // Without this hookup the interactor has no output, and validation results would never
        // reach this presenter.
        interactor?.output = this
    }

    override fun onPermanentlyBlockClicked() {
        bypassType = DeviceBypassParams.BypassType.PERMANENTLY
        // The dialog is prefilled with the stored password only when the interactor answers true
        // for a remembered user; a false or null answer, or a null password, gives an empty
        // string.
        val pinCode: String = if (interactor?.isUserRemembered() == true) {
            interactor?.getPassword() ?: ""
        } else {
            ""
        }
        // Installers skip the code dialog and navigate without a validation response; every other
        // role goes through the dialog.
        when (GlobalInfo.sUserRole) {
            UserRole.INSTALLER -> router?.navigateToBypassActivity(ByPassActivity.Entry.SETTINGS, bypassType)
            else -> view?.showCodeDialog(pinCode)
        }
    }

    override fun onOneTimeBlockClicked() {
        bypassType = DeviceBypassParams.BypassType.ONE_TIME
        val pinCode: String = if (interactor?.isUserRemembered() == true) {
            interactor?.getPassword() ?: ""
        } else {
            ""
        }
        when (GlobalInfo.sUserRole) {
            UserRole.INSTALLER -> router?.navigateToBypassActivity(ByPassActivity.Entry.SETTINGS, bypassType)
            else -> view?.showCodeDialog(pinCode)
        }
    }

    /*
     * DeviceBypassContract.InteractorOutput
     */
    override fun onCodeValidateSuccess(response: AuthChangeRolePostResponse?) {
        router?.navigateToBypassActivity(ByPassActivity.Entry.SETTINGS, bypassType, response)
    }

    override fun onCodeValidateFail(message: String) {
        view?.showToast(message)
    }

}
