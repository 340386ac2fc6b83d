/*
 * Holds the device and installation method chosen earlier and turns each user action from the view
 * into a view or router call. Start navigates on with both selections, done asks the view for an
 * exit confirmation, and confirming exits through the router.
 */
package com.garlenex.fourSecure.drawerMenu.arAssistant.arInstruction

import com.garlenex.fourSecure.models.ar.ARDeviceData
import com.garlenex.fourSecure.models.ar.ARInstallationMethod
import com.garlenex.fourSecure.ui.base.BasePresenter

class ARInstructionPresenter(override var view: ARInstructionContract.View?,
                             override var interactor: ARInstructionContract.Interactor?,
                             override var router: ARInstructionContract.Router?,
                             private val selectedARDeviceData: ARDeviceData,
                             private val selectedARInstallationMethod: ARInstallationMethod) : BasePresenter<ARInstructionContract.View, ARInstructionContract.Interactor, ARInstructionContract.Router>(),
        ARInstructionContract.Presenter, ARInstructionContract.InteractorOutput {
    override fun getSelectedARDeviceData(): ARDeviceData {
        return selectedARDeviceData
    }

    override fun getSelectedARInstallationMethod(): ARInstallationMethod {
        return selectedARInstallationMethod
    }

    /**
     * Registers this presenter as the interactor's output; the fragment calls this right after
     * constructing it.
     */
    override fun onCreate() {
        interactor?.output = this
    }

    /**
     * Passes the constructor-held selections unchanged to the next screen.
     */
    override fun didClickStartButton() {
        router?.navigateToARDeviceInstallationView(selectedARDeviceData, selectedARInstallationMethod)
    }

    override fun didClickDoneButton() {
        view?.showConfirmExitDialog()
    }

    override fun didClickConfirmExitButton() {
        router?.finish()
    }
}
