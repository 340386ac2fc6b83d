/*
 * Relays the fragment's view lifecycle. It registers the receiver when the view is being created.
 * Once the view exists, it sets up the view and loads the wizard URL, and it unregisters the
 * receiver when the view is destroyed.
 */
package com.garlenex.fourSecure.installer.equipment.wizard

import com.garlenex.fourSecure.ui.base.BasePresenter

class EquipmentWizardPresenter(
    override var view: EquipmentWizardContract.View?,
    override var interactor: EquipmentWizardContract.Interactor?,
    override var router: EquipmentWizardContract.Router?,
) : BasePresenter<EquipmentWizardContract.View, EquipmentWizardContract.Interactor, EquipmentWizardContract.Router>(),
    EquipmentWizardContract.Presenter, EquipmentWizardContract.InteractorOutput {
    override fun onCreateView() {
        view?.registerBroadcastReceiver()
    }

    override fun onViewCreated() {
        view?.setupView()
        // A null URL info skips loading.
        interactor?.getWizardUrlInfo()?.let { view?.loadView(it) }
    }

    override fun onDestroyView() {
        view?.unregisterBroadcastReceiver()
    }
}
