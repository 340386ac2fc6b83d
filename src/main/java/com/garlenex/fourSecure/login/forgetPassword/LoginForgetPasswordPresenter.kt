/*
 * Drives the forgot-password screen. It validates the typed id, shows a loading dialog, and sends
 * a reset request chosen by the identity type. When the reply arrives, it closes the dialog and
 * shows either a success dialog or the error. onCreate has to run first, because it registers this
 * presenter as the interactor's output. Confirming the success dialog sends the user back to the
 * login activity through the router.
 */
package com.garlenex.fourSecure.login.forgetPassword

import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.validated
import com.garlenex.fourSecure.helpers.validation.ValidationException
import com.garlenex.fourSecure.helpers.validation.ValidatorType
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.user.LoginUserIdentityType
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.ui.base.BasePresenter

class LoginForgetPasswordPresenter(
    override var view: LoginForgetPasswordContract.View?,
	override var interactor: LoginForgetPasswordContract.Interactor?,
	override var router: LoginForgetPasswordContract.Router?,
	var mLoginUserIdentityType: LoginUserIdentityType
) : BasePresenter<LoginForgetPasswordContract.View,LoginForgetPasswordContract.Interactor,LoginForgetPasswordContract.Router>(),LoginForgetPasswordContract.Presenter,LoginForgetPasswordContract.InteractorOutput {


	override fun onCreate() {
		interactor?.output = this
	}

	override fun onCreateView() {
		view?.setupView()
	}

	/**
	 * Each caught validation failure logs its message, shows it as a toast, and returns before any
	 * request is sent; a null message only skips the toast.
	 */
	override fun submitButtonOnClick(userId: String) {
		try {
			userId.validated(ValidatorType.username)
		} catch (e: ValidationException.IsEmptyException) {
			LogUtils.d(TAG, e.message?:"")
			if(e.message !=null)
				view?.showToast(e.message!!)
			return
		} catch (e: ValidationException.LengthLimitException) {
			LogUtils.d(TAG, e.message?:"")
			if(e.message !=null)
				view?.showToast(e.message!!)
			return
		} catch (e: ValidationException.InvalidFormatException) {
			LogUtils.d(TAG, e.message?:"")
			if(e.message !=null)
				view?.showToast(e.message!!)
			return
		} catch (e: ValidationException.ContainsSpecialCharException) {
            // A special-character failure blocks submission only when the flavor enables that
            // check; otherwise the catch ends and the request goes ahead as if the id were valid.
            if(FlavorFactory.getFlavorInstance().isCheckContainsSpecialCharException) {
                LogUtils.d(TAG, e.message ?: "")
                if (e.message != null)
                    view?.showToast(e.message!!)
                return
            }
        } catch (e: ValidationException.ConfirmPasswordNotMatchPasswordException) {
			LogUtils.d(TAG, e.message?:"")
			if(e.message !=null)
				view?.showToast(e.message!!)
			return
		}

		// Every branch below closes this dialog: the User and Installer callbacks close it on both
		// success and failure.
		view?.showLoadingDialog()

		val isTablet = FlavorFactory.getFlavorInstance().isTablet
		// The identity type chosen when the presenter was built picks the call; for example,
		// Installer uses installerForgotPassword while User uses forgotPassword.
		when(mLoginUserIdentityType){
			LoginUserIdentityType.User ->{
				interactor?.forgotPassword(userId, isTablet) { result ->
					when(result){
						is Result.Success ->{
							view?.dismissLoadingDialog()
							view?.showPasswordResetSuccessfullyDialog()
						}
						is Result.Failure ->{
							view?.dismissLoadingDialog()
							view?.showErrorMessage(result.exception)
						}
					}
				}
			}
			// Caregiver ids send no request, so the dialog just opened is closed at once and
			// nothing else is shown.
			LoginUserIdentityType.Caregiver ->{
				view?.dismissLoadingDialog()
			}
			LoginUserIdentityType.Installer ->{
				interactor?.installerForgotPassword(userId, isTablet) { result ->
					when(result){
						is Result.Success ->{
							view?.dismissLoadingDialog()
							view?.showPasswordResetSuccessfullyDialog()
						}
						is Result.Failure ->{
							view?.dismissLoadingDialog()
							view?.showErrorMessage(result.exception)
						}
					}
				}
			}
		}

	}

	override fun okButtonOnPasswordResetSuccessfullyDialogOnClick() {
		router?.navigateToLoginActivity()
	}


	companion object {
		private val TAG = javaClass.simpleName
	}
}
