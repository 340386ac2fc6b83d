/*
 * Declares the four roles of the care receiver profile screen and how they talk: the View renders
 * profile data and raises a date picker, the Presenter receives user events, the Interactor sends
 * edited data to the server and reports back through a callback, and the Router closes the screen.
 */
package com.garlenex.fourSecure.drawerMenu.care_receiver.profile

import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.care_receiver.CareReceiverData
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.ui.base.BaseContract
import org.json.JSONObject
import java.util.Date

interface CareReceiverProfileContract {

    interface View: BaseContract.View<Presenter> {
        fun updateView(careReceiverData: CareReceiverData, dateFormatPattern: String)
        fun showBirthDatePickerDialog(date: Date)
        fun notifyListenerUpdateCareReceiverDataSuccess()
        fun updateBirthdateEditText(date: Date, dateFormatPattern: String)
    }

    interface Presenter: BaseContract.Presenter<View, Interactor, Router> {
        fun onCancelButtonClicked()
        /**
         * Takes the raw field text and spinner positions, so turning them into numbers and enum
         * cases falls to whatever implements the presenter.
         */
        fun onSubmitButtonClicked(firstName: String, lastName: String, selectedBloodPositionOnSpinner: Int, height: String, selectedHeightPositionOnSpinner: Int, weight: String, selectedWeightPositionOnSpinner: Int, allergies: String, prescriptions: String)
        fun onBirthdateEditTextClicked()
        /**
         * The fragment calls this with a 1-based month.
         */
        fun onBirthdateSet(year: Int, month: Int, day: Int)
        fun onViewCreated()
    }

    interface Interactor: BaseContract.Interactor<InteractorOutput> {
        fun updateCareReceiverInfo(careReceiverData: CareReceiverData,
                                   responseCallback: (Result<JSONObject, NetworkException>) -> Unit)
    }

    interface Router: BaseContract.Router<View> {
        fun dismiss()
    }

    interface InteractorOutput: BaseContract.InteractorOutput
}
