/*
 * Defines the roles of the Wi-Fi setup instruction screen. The view only shows or hides a loading
 * indicator and alerts, and the presenter reacts to view creation and the next button. The
 * interactor wraps device search and initialisation, and the router moves on to the scanned-list
 * screen.
 */
package com.garlenex.fourSecure.wifiSetup.instruction

import com.garlenex.fourSecure.ui.base.BaseContract
import com.garlenex.fourSecure.wifiSetup.QRCodeDahuaData
import com.lorreno.opensdk.device.LCOpenSDK_DeviceInit
import com.lorreno.opensdk.media.DeviceInitInfo

interface WifiSetupInstructionContract {
    interface View : BaseContract.View<Presenter> {
        fun showLoadingView()
        fun hideLoadingView()
        fun showAlertDialog(message: String)
    }

    interface Presenter : BaseContract.Presenter<View, Interactor, Router> {
        fun onCreateView()
        fun onNextButtonClicked()
    }

    interface Interactor : BaseContract.Interactor<InteractorOutput> {
        fun startSearchDeviceInitInfoExs(deviceSn: String,
                                         timeout: Int,
                                         listener: LCOpenSDK_DeviceInit.ISearchDeviceListener)

        /**
         * Pairs with startSearchDeviceInitInfoExs to end a running search.
         */
        fun stopSearchDeviceExs()

        fun initDeviceByIpEx(deviceInitInfo: DeviceInitInfo,
                             password: String,
                             listener: LCOpenSDK_DeviceInit.IInitDeviceListener)
    }

    interface InteractorOutput : BaseContract.InteractorOutput

    interface Router : BaseContract.Router<View> {
        fun navigateToWifiSetupScannedListFragment(dahuaData: QRCodeDahuaData?)
    }
}
