/*
 * Holds the selection state for the delete-contacts screen and drives the view, the interactor and
 * the router. After the view is created, it sets the title, fetches the contacts and wraps each
 * one in a selectable entry in its view model. Checkbox clicks flip those entries. Confirming the
 * delete sends the ids of the checked entries, and on success the router closes the screen.
 */
package com.garlenex.fourSecure.drawerMenu.care_receiver.delete_care_receiver_contact

import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.care_receiver.CareReceiverContactType
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException
import com.garlenex.fourSecure.ui.base.BasePresenter
import com.garlenex.fourSecure.viewmodel.care_receiver.delete_care_receiver_contact.DeleteCareReceiverContactViewModel
import com.garlenex.fourSecure.viewmodel.care_receiver.delete_care_receiver_contact.SelectionCareReceiverContactData

class DeleteCareReceiverContactPresenter(
    override var view: DeleteCareReceiverContactContract.View?,
    override var interactor: DeleteCareReceiverContactContract.Interactor?,
    override var router: DeleteCareReceiverContactContract.Router?,
    val contactType: CareReceiverContactType
) :
    BasePresenter<DeleteCareReceiverContactContract.View, DeleteCareReceiverContactContract.Interactor, DeleteCareReceiverContactContract.Router>(),
    DeleteCareReceiverContactContract.Presenter,
    DeleteCareReceiverContactContract.InteractorOutput {

    /**
     * This list is empty until the fetch succeeds, so checkbox events that arrive before that have
     * no entry to update.
     */
    private var viewModel = DeleteCareReceiverContactViewModel(selectionCareReceiverContactDataList = mutableListOf())

    override fun onCreate() {
        interactor?.output = this
    }

    override fun onViewCreated() {
        view?.updateTitleView(contactType = contactType)

        view?.showLoadingDialog()
        interactor?.getCareReceiverContactsInfo(contactType = contactType) { result ->
            view?.dismissLoadingDialog()
            when (result) {
                is Result.Success -> {
                    // Each fetched contact is wrapped in its own selection entry, and the list
                    // order sets the positions the adapter reports.
                    viewModel.selectionCareReceiverContactDataList =
                        result.data.map { SelectionCareReceiverContactData(careReceiverContactData = it) }.toMutableList()

                    view?.updateView(viewmodel = viewModel)
                }
                is Result.Failure -> {
                    // An invalid token gets its own expired-session dialog, and every other
                    // failure shows the exception's message. The delete path below uses the same
                    // rule.
                    if (result.exception is ServerApiNetworkException.TokenInvalid) {
                        view?.showTokenExpiredDialog()
                    } else {
                        view?.showErrorMessageDialog(result.exception.errorMessage)
                    }
                }
            }
        }
    }

    override fun onCheckButtonClicked(position: Int, isChecked: Boolean) {
        // The position must lie within the list. For example, with three contacts, checking
        // positions 0 and 2 sets only those two entries to selected.
        viewModel.selectionCareReceiverContactDataList[position].apply {
            this.isSelected = isChecked
        }
        view?.updateView(viewmodel = viewModel)
    }

    override fun onCancelButtonClicked() {
        router?.finish()
    }

    override fun onDeleteButtonClicked() {
        view?.showConfirmDeleteDialog()
    }

    override fun onDeleteButtonOnConfirmDeleteDialogClicked() {
        view?.showLoadingDialog()

        // Following the example above, this produces the ids of the contacts at positions 0 and 2.
        // With nothing checked, the list is empty and is still sent.
        val contactIdList = viewModel.selectionCareReceiverContactDataList
            .filter { it.isSelected }
            .map { it.careReceiverContactData.id }

        interactor?.deleteCareReceiverContactsInfo(contactIdList = contactIdList) { result ->
            view?.dismissLoadingDialog()
            when (result) {
                is Result.Success -> {
                    // A successful delete closes the screen without reloading the list.
                    router?.finish()
                }
                is Result.Failure -> {
                    if (result.exception is ServerApiNetworkException.TokenInvalid) {
                        view?.showTokenExpiredDialog()
                    } else {
                        view?.showErrorMessageDialog(result.exception.errorMessage)
                    }
                }
            }
        }
    }

    override fun onCancelButtonOnConfirmDeleteDialogClicked() {
        // no-op
    }
}
