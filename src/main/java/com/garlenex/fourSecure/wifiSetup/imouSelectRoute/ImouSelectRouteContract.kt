/*
 * Declares the view, presenter, interactor and router roles for a screen offering two routes,
 * equipment or cloud, each carrying the scanned QRCodeDahuaData onward.
 */
package com.garlenex.fourSecure.wifiSetup.imouSelectRoute

import com.garlenex.fourSecure.ui.base.BaseContract
import com.garlenex.fourSecure.wifiSetup.QRCodeDahuaData

interface ImouSelectRouteContract {

    interface View : BaseContract.View<Presenter> {

    }

    /**
     * Click handlers take no arguments because the presenter supplies the data it was built with.
     */
    interface Presenter : BaseContract.Presenter<View, Interactor, Router> {
        fun onAddToEquipmentClicked()
        fun onAddToCloudClicked()
    }

    interface Interactor : BaseContract.Interactor<InteractorOutput> {

    }

    interface InteractorOutput : BaseContract.InteractorOutput

    interface Router : BaseContract.Router<View> {
        fun navigateToEquipmentSetup(qrCodeDahuaData: QRCodeDahuaData)
        fun navigateToCloudSetup(qrCodeDahuaData: QRCodeDahuaData)
    }
}
