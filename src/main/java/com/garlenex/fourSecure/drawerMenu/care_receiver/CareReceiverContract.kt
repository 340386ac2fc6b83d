/*
 * Ties together the care receiver screen's view, presenter, interactor and router. The view
 * forwards section clicks and dialog success callbacks to the presenter. The presenter gets data
 * through the interactor and drives the view through updateRecyclerView and the two dialog
 * methods. The router handles navigation to contact deletion.
 */
package com.garlenex.fourSecure.drawerMenu.care_receiver

import com.garlenex.fourSecure.drawerMenu.care_receiver.contact.CareReceiverContactDialogFragment
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.api_response.GetCareReceiverInfoResponseData
import com.garlenex.fourSecure.models.care_receiver.CareReceiverContactData
import com.garlenex.fourSecure.models.care_receiver.CareReceiverContactType
import com.garlenex.fourSecure.models.care_receiver.CareReceiverData
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.ui.base.BaseContract
import com.garlenex.fourSecure.viewmodel.care_receiver.CareReceiverViewModel

interface CareReceiverContract {
    interface View : BaseContract.View<Presenter> {
        fun updateRecyclerView(viewModel: CareReceiverViewModel)
        fun showCareReceiverProfileDialog(careReceiverData: CareReceiverData, dateFormatPattern: String)
        /**
         * The contact data is nullable, and the mode and contact type are passed with it unchanged
         * to the contact dialog.
         */
        fun showCareReceiverContactDialog(mode: CareReceiverContactDialogFragment.Mode, contactType: CareReceiverContactType, careReceiverContactData: CareReceiverContactData?)
    }

    interface Presenter : BaseContract.Presenter<View, Interactor, Router> {
        fun onEditProfileButtonClicked()
        fun onAddEmergencyContactButtonClicked()
        fun onDeleteEmergencyContactButtonClicked()
        fun onAddDoctorButtonClicked()
        fun onDeleteDoctorButtonClicked()
        fun onEmergencyContactItemClicked(position: Int)
        fun onDoctorItemClicked(position: Int)
        /**
         * These two callbacks are invoked from the view's dialog listeners after a dialog reports
         * a successful save.
         */
        fun onUpdateCareReceiverProfileSuccess()
        fun onCreateOrUpdateCareReceiverContactSuccess()
    }

    interface Interactor : BaseContract.Interactor<InteractorOutput> {
        /**
         * The outcome comes back through the callback as a Result that holds either the response
         * data or a NetworkException, not as a return value.
         */
        fun getCareReceiverInfo(responseCallback: (Result<GetCareReceiverInfoResponseData, NetworkException>) -> Unit)
    }

    interface InteractorOutput : BaseContract.InteractorOutput

    interface Router : BaseContract.Router<View> {
        fun navigateToDeleteCareReceiverContactView(contactType: CareReceiverContactType)
    }
}
