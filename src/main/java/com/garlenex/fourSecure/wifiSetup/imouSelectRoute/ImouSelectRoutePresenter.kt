/*
 * Turns the two button clicks into router navigation and passes on, unchanged, the QRCodeDahuaData
 * it was constructed with.
 */
package com.garlenex.fourSecure.wifiSetup.imouSelectRoute

import com.garlenex.fourSecure.ui.base.BasePresenter
import com.garlenex.fourSecure.wifiSetup.QRCodeDahuaData

class ImouSelectRoutePresenter(
    override var view: ImouSelectRouteContract.View?,
    override var interactor: ImouSelectRouteContract.Interactor?,
    override var router: ImouSelectRouteContract.Router?,
    val qrCodeDahuaData: QRCodeDahuaData
) : ImouSelectRouteContract.Presenter, ImouSelectRouteContract.InteractorOutput
    , BasePresenter<ImouSelectRouteContract.View, ImouSelectRouteContract.Interactor, ImouSelectRouteContract.Router>() {







    // Registers this presenter as the interactor's output. The fragment calls this right after
    // construction.
    override fun onCreate() {
        interactor?.output = this
    }

    // If router is null, the click is ignored.
    override fun onAddToEquipmentClicked() {
        router?.navigateToEquipmentSetup(qrCodeDahuaData)
    }

    override fun onAddToCloudClicked() {
        router?.navigateToCloudSetup(qrCodeDahuaData)
    }
}
