/*
 * Defines the parts of the network-connection step in Wi-Fi setup and how they talk to each other.
 * The view draws the choice list, loading spinner, alerts and the location-permission prompt. The
 * presenter receives lifecycle and user events and drives the other three parts. The interactor
 * wraps device search and initialization, and the router moves on to the next step, carrying the
 * QR-code data with it.
 */
package com.garlenex.fourSecure.wifiSetup.selectnetworkconnection

import com.garlenex.fourSecure.models.wifisetup.NetworkConnectionType
import com.garlenex.fourSecure.models.wifisetup.WifiDeviceType
import com.garlenex.fourSecure.ui.base.BaseContract
import com.garlenex.fourSecure.wifiSetup.QRCodeDahuaData
import com.lorreno.opensdk.device.LCOpenSDK_DeviceInit
import com.lorreno.opensdk.media.DeviceInitInfo

interface WifiSetupSelectNetworkConnectionContract {

    interface View : BaseContract.View<Presenter> {
        fun setupRecyclerView(
            networkConnectionTypeList: List<NetworkConnectionType>,
            selectedNetworkConnectionType: NetworkConnectionType
        )

        fun updateRecyclerView(selectedNetworkConnectionType: NetworkConnectionType)

        fun showLoadingView()

        fun hideLoadingView()

        fun showAlertDialog(message: String)

        /**
         * True when either coarse or fine location has been granted.
         */
        fun hadLocationPermission(): Boolean

        fun showRequestLocationPermissionDialog()
    }

    interface Presenter : BaseContract.Presenter<View, Interactor, Router> {
        fun onCreateView()

        fun onNetworkConnectionTypeChecked(itemPosition: Int)

        fun onNextButtonClicked()

        fun onLocationPermissionGranted()
    }

    interface Interactor : BaseContract.Interactor<InteractorOutput> {
        /**
         * Search and init results arrive through the SDK listeners passed in, not through
         * InteractorOutput, which adds nothing to its base.
         */
        fun startSearchDeviceInitInfoExs(
            deviceSn: String,
            timeout: Int,
            listener: LCOpenSDK_DeviceInit.ISearchDeviceListener
        )

        fun stopSearchDeviceExs()

        fun initDeviceEx(
            deviceInitInfo: DeviceInitInfo,
            password: String,
            listener: LCOpenSDK_DeviceInit.IInitDeviceListener
        )
    }

    interface InteractorOutput : BaseContract.InteractorOutput

    interface Router : BaseContract.Router<View> {
        fun navigateToWifiSetupInstructionFragment(
            selectedWifiDeviceType: WifiDeviceType,
            selectedNetworkConnectionType: NetworkConnectionType,
            dahuaData: QRCodeDahuaData
        )

        fun navigateToWifiSetupOnvifCamListFragment(dahuaData: QRCodeDahuaData)
    }
}
