/*
 * Drives the Google Wallet PIN-code settings screen. On creation it loads the saved binding and
 * fills in the area spinner and user name. View events keep the area, name and PIN code in fields
 * until save posts them with the phone device type. Both requests dismiss the loading dialog first
 * in their callback. They report a token error with the token-expired dialog and other failures
 * with their message.
 */
package com.garlenex.fourSecure.drawerMenu.googlewalletpincodesettings

import android.util.Log

import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.googlewallet.GoogleWalletBindingDeviceType
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException
import com.garlenex.fourSecure.ui.base.BasePresenter

import org.json.JSONObject

class GoogleWalletPinCodeSettingsPresenter(
    override var view: GoogleWalletPinCodeSettingsContract.View?,
    override var interactor: GoogleWalletPinCodeSettingsContract.Interactor?,
    override var router: GoogleWalletPinCodeSettingsContract.Router?
) : BasePresenter<GoogleWalletPinCodeSettingsContract.View, GoogleWalletPinCodeSettingsContract.Interactor, GoogleWalletPinCodeSettingsContract.Router>(),
    GoogleWalletPinCodeSettingsContract.Presenter,
    GoogleWalletPinCodeSettingsContract.InteractorOutput {

    companion object {
        private val TAG = GoogleWalletPinCodeSettingsPresenter::class.java.simpleName
    }

    /**
     * Area number 1 matches spinner position 0, so the default agrees with an untouched spinner.
     */
    private var selectedArea: Int = 1
    private var userName = ""
    private var userPinCode = ""

    override fun onViewCreated() {
        view?.showLoadingDialog()
        interactor?.getPanelPinCodeBindGoogleWallet {
            // Dismissing before the result is checked closes the loading dialog on success,
            // failure and parse errors alike.
            view?.dismissLoadingDialog()
            when (it) {
                is Result.Success -> {
                    try {
                        val jsonObject = it.data.getJSONArray("data")
                        for (i in 0 until jsonObject.length()) {
                            val data = jsonObject.getJSONObject(i)
                            // Entries without a "phone" key are skipped. If several have one, each
                            // updates the view in turn and the last one's values stay shown.
                            if (data.has("phone")) {
                                // A "phone" value that is not an object becomes an empty object,
                                // so area and name read as "". The spinner is then left alone and
                                // the name field is cleared.
                                val phone = data.optJSONObject("phone") ?: JSONObject()
                                val area = phone.optString("area")
                                val name = phone.optString("name")
                                // Area numbers are one-based and spinner positions are zero-based:
                                // "2" selects position 1. A non-numeric area skips the spinner
                                // update.
                                area.toIntOrNull()?.let { view?.updateAreaSpinnerSelection(it - 1) }
                                view?.updateUsernameEditText(name)
                            }
                        }
                    } catch (e: Exception) {
                        view?.showErrorMessageDialog("Error: ${e.message}")
                    }
                }
                is Result.Failure -> {
                    if (it.exception is ServerApiNetworkException.TokenInvalid)
                        view?.showTokenExpiredDialog()
                    else
                        view?.showErrorMessageDialog(it.exception.errorMessage)
                }
            }
        }
    }

    override fun onSaveButtonClicked() {
        Log.d(TAG, "onSaveButtonClicked()")
        Log.d(TAG, "selectedArea: $selectedArea")
        Log.d(TAG, "userName: $userName")
        // The PIN code itself is never written to the log
        Log.d(TAG, "userPinCode: ****")

        // A blank or whitespace-only name stops here with an error dialog, and no request is sent.
        if (userName.isNotBlank()) {
            view?.showLoadingDialog()
            interactor?.doPostPanelPinCodeBindGoogleWallet(
                selectedArea.toString(),
                userName,
                userPinCode,
                GoogleWalletBindingDeviceType.PHONE
            ) {
                view?.dismissLoadingDialog()
                when (it) {
                    is Result.Success -> {
                        Log.d(TAG, "success")
                        // On success the screen closes through the router, which finishes the
                        // hosting activity.
                        router?.finish()
                    }
                    is Result.Failure -> {
                        if (it.exception is ServerApiNetworkException.TokenInvalid)
                            view?.showTokenExpiredDialog()
                        else
                            view?.showErrorMessageDialog(it.exception.errorMessage)
                    }
                }
            }
        } else {
            view?.showErrorMessageDialog("Please fill all fields")
        }
    }

    override fun onAreaSpinnerItemSelected(position: Int) {
        // This is the inverse of the mapping used when loading: position 1 gives area 2, and any
        // position other than 1 gives area 1.
        selectedArea = when (position) {
            0 -> 1
            1 -> 2
            else -> 1
        }
    }

    override fun onUsernameEditTextChanged(text: String) {
        userName = text
    }

    override fun onUserPinCodeEditTextChanged(text: String) {
        userPinCode = text
    }

}
