/*
 * Connects the view to the interactor for the change-PIN screen. onCreateView makes the view wire
 * itself. A save first checks that neither code is empty, then shows the loading dialog and posts
 * the change. Every result closes the loading dialog and then either ends the screen or shows the
 * failure.
 */
package com.garlenex.fourSecure.drawerMenu.code.changePinCode

import com.garlenex.fourSecure.helpers.validated
import com.garlenex.fourSecure.helpers.validation.ValidationException
import com.garlenex.fourSecure.helpers.validation.ValidatorType
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.ui.base.BasePresenter

class ChangePinCodePresenter(
    override var view: ChangePinCodeContract.View?,
    override var interactor: ChangePinCodeContract.Interactor?,
    override var router: ChangePinCodeContract.Router?
) : BasePresenter<ChangePinCodeContract.View, ChangePinCodeContract.Interactor, ChangePinCodeContract.Router>(),
    ChangePinCodeContract.Presenter, ChangePinCodeContract.InteractorOutput {

    override fun onCreateView() {
        view?.setupView()
    }

    //// Save Button Click ////
    override fun onClickSaveButton(currentCode: String, newCode: String) {
        // validation - empty
        try {
            // The current code is checked first; if it is empty, one warning shows and the method
            // returns before the new code is checked or any request is sent.
            currentCode.validated(ValidatorType.Empty)
        } catch (exception: ValidationException.IsEmptyException) {
            view?.showEmptyWarningDialog()
            return
        }
        try {
            newCode.validated(ValidatorType.Empty)
        } catch (exception: ValidationException.IsEmptyException) {
            view?.showEmptyWarningDialog()
            return
        }

        // Reached only when both codes are non-empty.
        doPostChangePinCode(currentCode, newCode)
    }

    //// Add Network ////
    private fun doPostChangePinCode(currentCode: String, newCode: String) {
        view?.showLoadingDialog()
        interactor?.doChangePinCode(
            currentCode,
            newCode
        ) { result ->
            view?.dismissLoadingDialog()

            when (result) {
                is Result.Success -> {
                    view?.changePinCodeSuccess()
                }
                is Result.Failure -> {
                    view?.showAPIWarningDialog(result.exception)
                }
            }
        }
    }
}
