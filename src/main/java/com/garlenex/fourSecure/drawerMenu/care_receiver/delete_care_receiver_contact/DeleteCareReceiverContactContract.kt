/*
 * Declares the view, interactor, presenter and router roles of the delete-contact screen. The
 * presenter receives row check toggles by position, plus the confirm and cancel choices from the
 * confirm-delete dialog. The interactor loads the contacts of one type and deletes by a list of
 * ids, and each call reports a Result through its callback.
 */
package com.garlenex.fourSecure.drawerMenu.care_receiver.delete_care_receiver_contact

import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.care_receiver.CareReceiverContactData
import com.garlenex.fourSecure.models.care_receiver.CareReceiverContactType
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.ui.base.BaseContract
import com.garlenex.fourSecure.viewmodel.care_receiver.delete_care_receiver_contact.DeleteCareReceiverContactViewModel
import org.json.JSONObject

interface DeleteCareReceiverContactContract {
    interface View : BaseContract.View<Presenter> {
        fun showConfirmDeleteDialog()

        fun updateTitleView(contactType: CareReceiverContactType)

        fun updateView(viewmodel: DeleteCareReceiverContactViewModel)
    }

    interface Interactor : BaseContract.Interactor<InteractorOutput> {
        /**
         * Reports Success with the contacts of the given type, or Failure with a NetworkException.
         */
        fun getCareReceiverContactsInfo(
            contactType: CareReceiverContactType,
            responseCallback : ((Result<List<CareReceiverContactData>, NetworkException>) -> Unit)
        )

        /**
         * Takes a list of ids so that every checked contact can be removed in one request.
         */
        fun deleteCareReceiverContactsInfo(
            contactIdList: List<String>,
            responseCallback: (Result<JSONObject, NetworkException>) -> Unit
        )
    }

    interface InteractorOutput : BaseContract.InteractorOutput

    interface Presenter : BaseContract.Presenter<View, Interactor, Router> {
        fun onViewCreated()

        fun onDeleteButtonClicked()

        /**
         * position is the row index in the list the view shows. isChecked is the row's new state.
         */
        fun onCheckButtonClicked(position: Int, isChecked: Boolean)

        fun onCancelButtonOnConfirmDeleteDialogClicked()

        fun onDeleteButtonOnConfirmDeleteDialogClicked()

        fun onCancelButtonClicked()
    }

    interface Router : BaseContract.Router<View> {
        /**
         * Closes the delete screen.
         */
        fun finish()
    }
}
