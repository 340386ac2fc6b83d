/*
 * Checks a submitted email, stores it, and sends it: straight away for installers, or after the
 * user confirms a dialog. Because the value is kept in email between onClickSubmitButton and
 * verifySuccess, verifySuccess sends whatever the last valid submit stored. Success and failure
 * are passed back to the view.
 */
package com.garlenex.fourSecure.drawerMenu.userinfo.userEmail

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.helpers.validated
import com.garlenex.fourSecure.helpers.validation.ValidationException
import com.garlenex.fourSecure.helpers.validation.ValidatorType
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.ui.base.BasePresenter

class UserEmailPresenter(
    override var view: UserEmailContract.View?,
    override var interactor: UserEmailContract.Interactor?,
    override var router: UserEmailContract.Router?
) : UserEmailContract.Presenter,
    UserEmailContract.InteractorOutput,
    BasePresenter<UserEmailContract.View, UserEmailContract.Interactor, UserEmailContract.Router>() {
    /**
     * Empty until a submit passes validation; calling verifySuccess before that would send an
     * empty string.
     */
    private var email: String = ""

    override fun onCreate() {
        // Must run before any request so the interactor has its output set.
        interactor?.output = this
    }

    override fun onClickCancelButton() {
        router?.backToUserInfo()
    }

    override fun onClickSubmitButton(newEmail: String, originalEmail: String) {
        try {
            if (newEmail == originalEmail) return
            // Failures throw ValidationException subtypes. Only the empty and bad-format cases map
            // to specific message resources; the others show the exception's own text.
            newEmail.validated(ValidatorType.email, 0, 63)
        } catch (e: ValidationException.IsEmptyException) {
            view?.showWaringDialog(e, R.string.v2_mg_required_email)
            return
        } catch (e: ValidationException.LengthLimitException) {
            view?.showWaringDialog(e)
            return
        } catch (e: ValidationException.InvalidFormatException) {
            view?.showWaringDialog(e, R.string.v2_mg_invalid_format_email)
            return
        } catch (e: ValidationException.ContainsSpecialCharException) {
            view?.showWaringDialog(e)
            return
        } catch (e: ValidationException.ConfirmPasswordNotMatchPasswordException) {
            view?.showWaringDialog(e)
            return
        } catch (e: Exception) {
            view?.showWaringDialog(e)
            return
        }

        email = newEmail

        // Installers skip the confirmation dialog and send at once.
        if (GlobalInfo.sLoginIdentity == Constants.LOGIN_IDENTITY_INSTALLER) {
            verifySuccess()
        } else {
            view?.showEmailAuthenticationDialog()
        }
    }

    override fun verifySuccess() {
        interactor?.doUpdateCurrentUserEmail(email) { result ->
            when (result) {
                is Result.Success -> {
                    // Passes the stored email, not anything read from the response.
                    view?.updateCurrentUserEmailSuccess(email)
                }
                is Result.Failure -> {
                    // A failure whose exception has no message is dropped without telling the
                    // user.
                    if (result.exception.message != null) {
                        view?.showWaringDialog(result.exception)
                    }
                }
            }
        }
    }
}
