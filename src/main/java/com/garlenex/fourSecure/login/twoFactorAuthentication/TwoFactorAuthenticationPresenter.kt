/*
 * Drives the code screen. Each tap shows the loading dialog and starts an interactor request; when
 * the callback returns, it dismisses the dialog first and then acts on the Result. A verified code
 * yields a two-step token, which is stored against the current user ID before the view closes the
 * page. Verification and input errors appear inline, and any other failure appears as a toast.
 * Every call on the nullable view uses ?., so callbacks that arrive after the view is gone do
 * nothing.
 */
package com.garlenex.fourSecure.login.twoFactorAuthentication

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.login.twoFactorAuthentication.database.TwoFADatabaseUtil
import com.garlenex.fourSecure.login.twoFactorAuthentication.database.TwoFAEntity
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException
import com.garlenex.fourSecure.ui.base.BasePresenter

class TwoFactorAuthenticationPresenter(
        override var view: TwoFactorAuthenticationContract.View?,
        override var interactor: TwoFactorAuthenticationContract.Interactor?,
        override var router: TwoFactorAuthenticationContract.Router?) : BasePresenter<TwoFactorAuthenticationContract.View, TwoFactorAuthenticationContract.Interactor, TwoFactorAuthenticationContract.Router>(),
    TwoFactorAuthenticationContract.Presenter,
    TwoFactorAuthenticationContract.InteractorOutput {

    override fun onCreateView() {
        view?.setupView()
    }

    override fun submitButtonOnClick(code: String) {
        view?.showLoadingDialog()
        interactor?.doVerifyCode(code) { result ->
            view?.dismissLoadingDialog()
            when (result) {
                is Result.Success -> {
                    // getJSONObject throws JSONException if the body has no "data" object, while
                    // optString returns an empty string when two_step_token is absent.
                    val token = result.data.getJSONObject("data").optString("two_step_token")
                    // The token is saved before verifyCodeSuccess finishes the activity.
                    saveTwoStepToken(token)
                    view?.verifyCodeSuccess()
                }
                is Result.Failure -> {
                    val error = result.exception
                    // Only these two error types trigger the inline error state. Every other
                    // exception shows its errorMessage as a toast.
                    when (error) {
                        is ServerApiNetworkException.ValidateCodeError,
                        is ServerApiNetworkException.InputDataError -> view?.verifyCodeError(error)
                        else -> view?.showToast(error.errorMessage)
                    }
                }
            }
        }
    }

    /**
     * Each row is keyed by GlobalInfo.sUserID, so the token belongs to whoever is logged in when
     * it is saved.
     */
    private fun saveTwoStepToken(token: String) {
        val entity = TwoFAEntity(GlobalInfo.sUserID, token)
        TwoFADatabaseUtil.saveData(entity)
    }

    override fun resendButtonOnClick() {
        view?.showLoadingDialog()
        // Resend has no inline error path: a failure of any type becomes a toast.
        interactor?.doResendVerifyEmail { result ->
            view?.dismissLoadingDialog()
            when (result) {
                is Result.Success -> view?.resendMailSuccess()
                is Result.Failure -> view?.showToast(result.exception.errorMessage)
            }
        }
    }

    override fun cancelButtonOnClick() {
        view?.leavePage()
    }
}
