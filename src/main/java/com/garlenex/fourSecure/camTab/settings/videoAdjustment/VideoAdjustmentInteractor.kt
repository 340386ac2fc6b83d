/*
 * Supplies the video adjustment screen with per-camera slider settings and forwards device lookups
 * and setting posts to the device store and server API. findIPCam stores the camera that the
 * brightness, contrast and sharpness getters then read, so it should run before those getters are
 * used. Network calls return asynchronously through the callbacks passed in.
 */
package com.garlenex.fourSecure.camTab.settings.videoAdjustment

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.camTab.IPCamDevice
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.panel.PanelXmlVersion
import com.garlenex.fourSecure.models.server.ipcam.IPCamDeviceGetResponse
import com.garlenex.fourSecure.models.server.ipcam.IPCamSettingParams
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.ServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseInteractor
import org.json.JSONObject

class VideoAdjustmentInteractor(
    private val serverApiNetworkService: ServerApiNetworkService
) :
    BaseInteractor<VideoAdjustmentContract.InteractorOutput>(),
    VideoAdjustmentContract.Interactor {

    /**
     * Set by findIPCam. While it is null, every camType check fails, so the getters return the
     * non-VDP5 settings.
     */
    override var ipCamDevice: IPCamDevice? = null

    /**
     * All three conditions must hold. A null device makes the type check false, so flipping is
     * reported as unsupported.
     */
    override fun isDeviceSupportFlipVideo(): Boolean {
        return FlavorFactory.getFlavorInstance().isSupportFlipVideo()
            && PanelXmlVersion.from(GlobalInfo.SXML_Version) != PanelXmlVersion.V6
            && ipCamDevice?.deviceData?.type == "device_type.ipcam"
    }


    /**
     * VDP5 cameras step in units of 50 over -100..100, giving 4 slider positions. Other cameras
     * step by 1, giving 200.
     */
    override val brightnessSetting: VideoAdjustmentSetting get() =
        when {
            ipCamDevice?.mDevice?.camType == Constants.CAM_TYPE_VDP5 ->
                VideoAdjustmentSetting(
                    -100..100,
                    50
                )
            else ->
                VideoAdjustmentSetting(
                    -100..100,
                    1
                )
        }

    /**
     * Gives a maxProgress of (64 + 64) / 1 = 128 for every camera type.
     */
    override val saturationSetting: VideoAdjustmentSetting get() = VideoAdjustmentSetting(-64..64, 1)


    override val contrastSetting: VideoAdjustmentSetting get() = when {
        ipCamDevice?.mDevice?.camType == Constants.CAM_TYPE_VDP5 ->
            VideoAdjustmentSetting(-100..100, 50)
        else -> VideoAdjustmentSetting(-64..64, 1)
    }


    override val sharpnessSetting: VideoAdjustmentSetting get() = when {
        ipCamDevice?.mDevice?.camType == Constants.CAM_TYPE_VDP5 ->
            VideoAdjustmentSetting(-100..100, 50)
        else -> VideoAdjustmentSetting(-100..100, 1)
    }

    override fun requestDevicesDataUpdate(onDeviceDataCenterUpdatedListener: DataCenter.OnDataCenterUpdatedListener) {
        DevicesCenter.getInstace().requestDataUpdate(null, onDeviceDataCenterUpdatedListener)
    }

    override fun findIPCam(deviceId: String): IPCamDevice? {
        // Overwrites the cached device even when the lookup returns null, which resets the getters
        // to the defaults.
        ipCamDevice = DevicesCenter.getInstace().getCamDeviceBySid(deviceId)
        return ipCamDevice
    }

    override fun doGetIPCamDevice(
        ipCamMac: String,
        responseCallback: (Result<IPCamDeviceGetResponse, NetworkException>) -> Unit
    ) {
        serverApiNetworkService.getIPCamDevice(ipCamMac, responseCallback)
    }

    override fun doPostIPCamSetting(
        params: IPCamSettingParams,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit
    ) {
        serverApiNetworkService.doPostIPCamSetting(params, responseCallback)
    }

    /**
     * For these zero-straddling ranges, maxProgress is the range width divided by interval. For
     * example, -64..64 with interval 1 gives 128.
     */
    data class VideoAdjustmentSetting(
        val range: IntRange,
        val interval: Int,
        val maxProgress: Int = (kotlin.math.abs(range.first) + kotlin.math.abs(range.last)) / interval
    )
}
