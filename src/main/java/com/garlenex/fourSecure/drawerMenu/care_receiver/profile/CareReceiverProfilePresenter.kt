/*
 * Drives the care-receiver profile dialog. It fills the view from the CareReceiverData it holds,
 * writes the birthdate and form edits into that same object, and sends it to the interactor to
 * save. The object is changed in place, so the edits stay in it even when saving fails. A
 * successful save notifies the view's listener and closes the dialog through the router. A failure
 * leaves the dialog open and shows either the token-expired dialog or the error message.
 */
package com.garlenex.fourSecure.drawerMenu.care_receiver.profile

import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.care_receiver.BloodType
import com.garlenex.fourSecure.models.care_receiver.CareReceiverData
import com.garlenex.fourSecure.models.care_receiver.HeightUnitType
import com.garlenex.fourSecure.models.care_receiver.WeightUnitType
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException
import com.garlenex.fourSecure.ui.base.BasePresenter

class CareReceiverProfilePresenter(
    override var view: CareReceiverProfileContract.View?,
    override var interactor: CareReceiverProfileContract.Interactor?,
    override var router: CareReceiverProfileContract.Router?,
    private val careReceiverData: CareReceiverData,
    private val dateFormatPattern: String
) : BasePresenter<CareReceiverProfileContract.View, CareReceiverProfileContract.Interactor, CareReceiverProfileContract.Router>(), CareReceiverProfileContract.Presenter,
    CareReceiverProfileContract.InteractorOutput {

    //region Base Presenter
    override fun onCreate() {
        // Registers this presenter as the interactor's output, so this must run before the
        // interactor reports anything.
        interactor?.output = this
    }
    //endregion

    //region Presenter
    override fun onViewCreated() {
        view?.updateView(careReceiverData, dateFormatPattern)
    }

    override fun onBirthdateEditTextClicked() {
        view?.showBirthDatePickerDialog(careReceiverData.birthDate)
    }

    override fun onBirthdateSet(year: Int, month: Int, day: Int) {
        // The picked date goes into the shared data first, so the edit text and any later submit
        // both read the new value.
        careReceiverData.updateBirthdate(year, month, day)
        view?.updateBirthdateEditText(careReceiverData.birthDate, dateFormatPattern)
    }

    override fun onCancelButtonClicked() {
        router?.dismiss()
    }

    /**
     * Spinner positions are used directly as indexes into each allCases list. Spinner items must
     * therefore be in the same order, and an out-of-range position throws before anything is sent.
     */
    override fun onSubmitButtonClicked(
        firstName: String,
        lastName: String,
        selectedBloodPositionOnSpinner: Int,
        height: String,
        selectedHeightPositionOnSpinner: Int,
        weight: String,
        selectedWeightPositionOnSpinner: Int,
        allergies: String,
        prescriptions: String
    ) {
        // The birthdate keeps its current value; it is updated separately via onBirthdateSet
        careReceiverData.update(
            firstName = firstName,
            lastName = lastName,
            bloodType = BloodType.allCases[selectedBloodPositionOnSpinner],
            height = height,
            heightUnitType = HeightUnitType.allCases[selectedHeightPositionOnSpinner],
            weight = weight,
            weightUnitType = WeightUnitType.allCases[selectedWeightPositionOnSpinner],
            allergies = allergies,
            prescriptions = prescriptions
        )
        view?.showLoadingDialog()
        interactor?.updateCareReceiverInfo(careReceiverData) {
            // The loading dialog is closed for every result, before the outcome is checked.
            view?.dismissLoadingDialog()
            when (it) {
                is Result.Success -> {
                    view?.notifyListenerUpdateCareReceiverDataSuccess()
                    router?.dismiss()
                }
                is Result.Failure -> {
                    // An invalid token gets its own dialog; every other failure shows the
                    // exception's errorMessage.
                    if (it.exception is ServerApiNetworkException.TokenInvalid) {
                        view?.showTokenExpiredDialog()
                    } else {
                        view?.showErrorMessageDialog(it.exception.errorMessage)
                    }
                }
            }
        }
    }
    //endregion
}
