package com.garlenex.fourSecure.drawerMenu.arAssistant.arSelectInstallationMethod

import com.garlenex.fourSecure.models.ar.ARDeviceData
import com.garlenex.fourSecure.ui.base.BasePresenter

class ARSelectInstallationMethodPresenter(
    private var view: ARSelectInstallationMethodContract.View?,
    private var interactor: ARSelectInstallationMethodContract.Interactor?,
    private var router: ARSelectInstallationMethodContract.Router?,
    private val selectedARDeviceData: ARDeviceData): BasePresenter<ARSelectInstallationMethodContract.View, ARSelectInstallationMethodContract.Interactor, ARSelectInstallationMethodContract.Router>(), ARSelectInstallationMethodContract.Presenter, ARSelectInstallationMethodContract.InteractorOutput {

    override fun getView(): ARSelectInstallationMethodContract.View? {
        return view
    }

    override fun setView(view: ARSelectInstallationMethodContract.View?) {
        this.view = view
    }

    override fun getInteractor(): ARSelectInstallationMethodContract.Interactor? {
        return interactor
    }

    override fun setInteractor(interactor: ARSelectInstallationMethodContract.Interactor?) {
        this.interactor = interactor
    }

    override fun getRouter(): ARSelectInstallationMethodContract.Router? {
        return router
    }

    override fun setRouter(router: ARSelectInstallationMethodContract.Router?) {
        this.router = router
    }

    override fun getSelectedARDeviceData(): ARDeviceData {
        return selectedARDeviceData
    }

    override fun onCreate() {
        // Registers this presenter as the interactor's output before any view callbacks arrive.
        getInteractor()?.setOutput(this)
    }

    override fun onCreateView() {
        // If the interactor has been cleared, the list is never set up and the recycler view stays
        // empty.
        getInteractor()?.getARInstallationMethodList()?.let { arInstallationMethod ->
            getView()?.setupViewRecyclerView(arInstallationMethod)
        }
    }

    override fun didSelectItemAt(position: Int) {
        // get throws for a position outside the list; the ?. calls guard only a missing
        // interactor. Positions come from the adapter built on this same list.
        getInteractor()?.getARInstallationMethodList()?.get(position)?.let { selectedARInstallationMethod ->
            getRouter()?.navigateToARInstructionView(this.getSelectedARDeviceData(), selectedARInstallationMethod)
        }
    }

    override fun didClickDoneButton() {
        // Exiting needs confirmation; see didClickConfirmExitButton.
        getView()?.showConfirmExitDialog()
    }

    override fun didClickConfirmExitButton() {
        getRouter()?.finish()
    }
}
