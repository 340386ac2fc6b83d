/*
 * Mediates the installation-method screen for one device that is fixed at construction. It fills
 * the view's list from the interactor and maps a tapped position back to the same list. It turns
 * the chosen method plus the device into a router navigation, and it routes exit through a
 * confirmation dialog before the router closes the activity.
 */
package com.garlenex.fourSecure.drawerMenu.arAssistant.arSelectInstallationMethod

import com.garlenex.fourSecure.models.ar.ARDeviceData
import com.garlenex.fourSecure.ui.base.BasePresenter

class ARSelectInstallationMethodPresenter(
    override var view: ARSelectInstallationMethodContract.View?,
    override var interactor: ARSelectInstallationMethodContract.Interactor?,
    override var router: ARSelectInstallationMethodContract.Router?,
    private val selectedARDeviceData: ARDeviceData): BasePresenter<ARSelectInstallationMethodContract.View, ARSelectInstallationMethodContract.Interactor, ARSelectInstallationMethodContract.Router>(), ARSelectInstallationMethodContract.Presenter, ARSelectInstallationMethodContract.InteractorOutput {

    override fun getSelectedARDeviceData(): ARDeviceData {
        return selectedARDeviceData
    }

    override fun onCreate() {
        // The screen calls this from the fragment's onCreate, before any other presenter method.
        interactor?.output = this
    }

    override fun onCreateView() {
        // Nothing is shown if the interactor has been cleared to null.
        interactor?.getARInstallationMethodList()?.let { arInstallationMethod ->
            view?.setupViewRecyclerView(arInstallationMethod)
        }
    }

    override fun didSelectItemAt(position: Int) {
        // The position indexes the same list the adapter displays, so position 0 selects the first
        // allCases entry. A position outside the list throws IndexOutOfBoundsException.
        interactor?.getARInstallationMethodList()?.get(position)?.let { selectedARInstallationMethod ->
            router?.navigateToARInstructionView(this.getSelectedARDeviceData(), selectedARInstallationMethod)
        }
    }

    /**
     * Cancel only asks for confirmation; didClickConfirmExitButton does the actual finish.
     */
    override fun didClickDoneButton() {
        view?.showConfirmExitDialog()
    }

    override fun didClickConfirmExitButton() {
        router?.finish()
    }
}
