/*
 * Forwards each call unchanged to the LCOpenSDK_DeviceInit singleton from getInstance() and keeps
 * no state of its own. Results come back only to the listeners the caller passes in, and output is
 * never used here.
 */
package com.garlenex.fourSecure.wifiSetup.selectnetworkconnection

import com.garlenex.fourSecure.ui.base.BaseInteractor
import com.lorreno.opensdk.device.LCOpenSDK_DeviceInit
import com.lorreno.opensdk.media.DeviceInitInfo

class WifiSetupSelectNetworkConnectionInteractor(
    override var output: WifiSetupSelectNetworkConnectionContract.InteractorOutput? = null
) :
    BaseInteractor<WifiSetupSelectNetworkConnectionContract.InteractorOutput>(),
    WifiSetupSelectNetworkConnectionContract.Interactor {

    override fun startSearchDeviceInitInfoExs(
        deviceSn: String,
        timeout: Int,
        listener: LCOpenSDK_DeviceInit.ISearchDeviceListener
    ) {
        LCOpenSDK_DeviceInit.getInstance().searchDeviceInitInfoExs(deviceSn, timeout, listener)
    }

    /**
     * Ends a search started by startSearchDeviceInitInfoExs.
     */
    override fun stopSearchDeviceExs() {
        LCOpenSDK_DeviceInit.getInstance().stopSearchDeviceExs()
    }

    override fun initDeviceEx(
        deviceInitInfo: DeviceInitInfo,
        password: String,
        listener: LCOpenSDK_DeviceInit.IInitDeviceListener
    ) {
        LCOpenSDK_DeviceInit.getInstance().initDeviceEx(deviceInitInfo, password, listener)
    }
}
