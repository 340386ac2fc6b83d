/*
 * Presents the care receiver screen: each refresh shows a loading dialog, asks the interactor for
 * care receiver info, then splits the result into profile items plus emergency and doctor contact
 * lists inside one view model that is pushed to the view. Edit and add actions open dialogs seeded
 * with the latest loaded data, and delete actions hand off to the router with the contact type.
 * Interactor success callbacks trigger another refresh. onCreate must run before any interactor
 * result is delivered, because it registers this presenter as the interactor's output.
 */
package com.garlenex.fourSecure.drawerMenu.care_receiver

import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.drawerMenu.care_receiver.contact.CareReceiverContactDialogFragment
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.care_receiver.CareReceiverContactData
import com.garlenex.fourSecure.models.care_receiver.CareReceiverContactType
import com.garlenex.fourSecure.models.care_receiver.CareReceiverData
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException
import com.garlenex.fourSecure.ui.base.BasePresenter
import com.garlenex.fourSecure.viewmodel.care_receiver.CareReceiverViewModel

internal class CareReceiverPresenter(
    override var view: CareReceiverContract.View?,
    override var interactor: CareReceiverContract.Interactor?,
    override var router: CareReceiverContract.Router?,
    private val dateFormatPattern: String
) : BasePresenter<CareReceiverContract.View, CareReceiverContract.Interactor, CareReceiverContract.Router>(),
    CareReceiverContract.Presenter,
    CareReceiverContract.InteractorOutput {

    /**
     * Last profile loaded by refresh; until a load succeeds, the edit profile dialog receives this
     * blank record.
     */
    private var careReceiverData: CareReceiverData = CareReceiverData(
        firstName = "",
        lastName = "",
        birthDateString = "",
        blood = "",
        height = "",
        heightUnit = "",
        weight = "",
        weightUnit = "",
        allergies = "",
        prescriptions = ""
    )

    private var careReceiverContactDataList: List<CareReceiverContactData> = listOf()

    /**
     * The same instance is mutated by both setters and passed to the view on every successful
     * refresh.
     */
    private var careReceiverViewMode: CareReceiverViewModel = CareReceiverViewModel(
        emptyList(),
        emptyList(),
        emptyList()
    )

    /**
     * Builds the display items from the profile using the application instance and date pattern,
     * then keeps the raw record for the edit dialog.
     */
    private fun setCareReceiverData(value: CareReceiverData) {
        careReceiverViewMode.careReceiverProfileItemList =
            CareReceiverViewModel.convertCareReceiverDataToCareReceiverProfileItemList(
                MyApplication.getInstance(),
                value,
                dateFormatPattern
            )
        careReceiverData = value
    }

    /**
     * Filters by type, so [Emergency A, Doctor B, Emergency C] yields emergency [A, C] and doctor
     * [B]. Contacts of any other type are kept in the full list but shown in neither.
     */
    private fun setCareReceiverContactDataList(value: List<CareReceiverContactData>) {
        careReceiverViewMode.emergencyContactDataList =
            value.filter { it.contactType == CareReceiverContactType.EmergencyContact }
        careReceiverViewMode.doctorContactDataList =
            value.filter { it.contactType == CareReceiverContactType.Doctor }
        careReceiverContactDataList = value
    }

    override fun onCreate() {
        interactor?.output = this
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume picks up changes made elsewhere, such as deletions in the
        // contact deletion activity.
        refresh()
    }

    override fun onEditProfileButtonClicked() {
        view?.showCareReceiverProfileDialog(careReceiverData, dateFormatPattern)
    }

    override fun onAddEmergencyContactButtonClicked() {
        view?.showCareReceiverContactDialog(
            CareReceiverContactDialogFragment.Mode.Add,
            CareReceiverContactType.EmergencyContact,
            null
        )
    }

    override fun onDeleteEmergencyContactButtonClicked() {
        router?.navigateToDeleteCareReceiverContactView(
            CareReceiverContactType.EmergencyContact
        )
    }

    /**
     * position indexes the filtered emergency list, not the full contact list: with [A, C],
     * position 1 opens C. An index outside that list throws.
     */
    override fun onEmergencyContactItemClicked(position: Int) {
        careReceiverViewMode.emergencyContactDataList.let {
            val careReceiverContactData = it[position]
            view?.showCareReceiverContactDialog(
                CareReceiverContactDialogFragment.Mode.Edit,
                CareReceiverContactType.EmergencyContact,
                careReceiverContactData
            )
        }
    }

    override fun onAddDoctorButtonClicked() {
        view?.showCareReceiverContactDialog(
            CareReceiverContactDialogFragment.Mode.Add,
            CareReceiverContactType.Doctor,
            null
        )
    }

    override fun onDeleteDoctorButtonClicked() {
        router?.navigateToDeleteCareReceiverContactView(
            CareReceiverContactType.Doctor
        )
    }

    /**
     * Same indexing rule as emergency contacts, applied to the filtered doctor list.
     */
    override fun onDoctorItemClicked(position: Int) {
        careReceiverViewMode.doctorContactDataList.let {
            val careReceiverContactData = it[position]
            view?.showCareReceiverContactDialog(
                CareReceiverContactDialogFragment.Mode.Edit,
                CareReceiverContactType.Doctor,
                careReceiverContactData
            )
        }
    }

    /**
     * The whole screen is re-fetched after a save instead of being patched locally.
     */
    override fun onUpdateCareReceiverProfileSuccess() {
        refresh()
    }

    override fun onCreateOrUpdateCareReceiverContactSuccess() {
        refresh()
    }

    /**
     * The loading dialog is dismissed before the result is examined, so it closes on both success
     * and failure.
     */
    private fun refresh() {
        view?.showLoadingDialog()
        interactor?.getCareReceiverInfo { result ->
            view?.dismissLoadingDialog()
            when (result) {
                is Result.Success -> {
                    this.setCareReceiverData(result.data.careReceiverData)
                    this.setCareReceiverContactDataList(result.data.careReceiverContactDataList)
                    // The view is only updated on success; after a failure it keeps showing the
                    // previous data.
                    view?.updateRecyclerView(careReceiverViewMode)
                }
                is Result.Failure -> when (result.exception) {
                    is ServerApiNetworkException.TokenInvalid -> {
                        view?.showTokenExpiredDialog()
                    }
                    else -> {
                        view?.showErrorMessageDialog(result.exception.errorMessage)
                    }
                }
            }
        }
    }
}
