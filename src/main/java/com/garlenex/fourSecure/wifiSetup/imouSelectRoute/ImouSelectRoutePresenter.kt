package com.garlenex.fourSecure.wifiSetup.imouSelectRoute

import com.garlenex.fourSecure.ui.base.BasePresenter
import com.garlenex.fourSecure.wifiSetup.QRCodeDahuaData

/**
 * View, interactor and router are nullable and replaceable through setters. Each call below does
 * nothing once its target is null.
 */
class ImouSelectRoutePresenter(
    private var view: ImouSelectRouteContract.View?,
    private var interactor: ImouSelectRouteContract.Interactor?,
    private var router: ImouSelectRouteContract.Router?,
    val qrCodeDahuaData: QRCodeDahuaData
) : ImouSelectRouteContract.Presenter, ImouSelectRouteContract.InteractorOutput
    , BasePresenter<ImouSelectRouteContract.View, ImouSelectRouteContract.Interactor, ImouSelectRouteContract.Router>() {

    override fun getView(): ImouSelectRouteContract.View? = view

    override fun setView(view: ImouSelectRouteContract.View?) {
        this.view = view
    }

    override fun getInteractor(): ImouSelectRouteContract.Interactor? = interactor

    override fun setInteractor(interactor: ImouSelectRouteContract.Interactor?) {
        this.interactor = interactor
    }

    override fun getRouter(): ImouSelectRouteContract.Router? = router

    override fun setRouter(router: ImouSelectRouteContract.Router?) {
        this.router = router
    }

    // Links the interactor's results back to this presenter. It must run before any interactor
    // output is expected.
    override fun onCreate() {
        interactor?.setOutput(this)
    }

    // Forwards the QR data captured at construction unchanged.
    override fun onAddToEquipmentClicked() {
        router?.navigateToEquipmentSetup(qrCodeDahuaData)
    }

    override fun onAddToCloudClicked() {
        router?.navigateToCloudSetup(qrCodeDahuaData)
    }
}
