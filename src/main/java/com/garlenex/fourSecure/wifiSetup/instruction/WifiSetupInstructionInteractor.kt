/*
 * Wraps the device-setup calls of LCOpenSDK_DeviceInit. Each method logs the request and forwards
 * it, together with the caller's listener, to the SDK singleton.
 */
package com.garlenex.fourSecure.wifiSetup.instruction

import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.ui.base.BaseInteractor
import com.lorreno.opensdk.device.LCOpenSDK_DeviceInit
import com.lorreno.opensdk.media.DeviceInitInfo

class WifiSetupInstructionInteractor(override var output: WifiSetupInstructionContract.InteractorOutput? = null)
    : BaseInteractor<WifiSetupInstructionContract.InteractorOutput>(), WifiSetupInstructionContract.Interactor {

    companion object {
        private val TAG = javaClass.simpleName
    }

    override fun startSearchDeviceInitInfoExs(deviceSn: String, timeout: Int,
                                              listener: LCOpenSDK_DeviceInit.ISearchDeviceListener) {
        LogUtils.d(TAG, "[LC] LCOpenSDK_DeviceInit.getInstance().searchDeviceInitInfoExs(" +
            "deviceSn: $deviceSn, timeout: $timeout)")
        // The listener is handed straight to the SDK, so its callbacks come from the SDK rather
        // than from this class.
        LCOpenSDK_DeviceInit.getInstance().searchDeviceInitInfoExs(deviceSn, timeout, listener)
    }

    override fun stopSearchDeviceExs() {
        LogUtils.d(TAG, "[LC] LCOpenSDK_DeviceInit.getInstance().stopSearchDeviceExs()")
        LCOpenSDK_DeviceInit.getInstance().stopSearchDeviceExs()
    }

    override fun initDeviceByIpEx(deviceInitInfo: DeviceInitInfo,
                                  password: String,
                                  listener: LCOpenSDK_DeviceInit.IInitDeviceListener) {
        LogUtils.d(TAG, "[LC] LCOpenSDK_DeviceInit.getInstance().initDeviceByIpEx")
        // The device info is logged in full, but the password is masked so that it never reaches
        // the log.
        LogUtils.d(TAG, "deviceInitInfo: $deviceInitInfo")
        LogUtils.d(TAG, "password: ******")

        LCOpenSDK_DeviceInit.getInstance().initDeviceByIpEx(deviceInitInfo, password, listener)
    }
}
