/*
 * Gives the timestamp presenter its data: fixed lists of date and time format options, a camera
 * device looked up by id, and the server calls for reading and writing camera settings. The device
 * found by findIPCam is kept in a field, and getIpCamDevice returns it. So that lookup, or
 * setIpCamDevice, must run before the device is available. The server calls go straight to the
 * injected network service, which reports back through a Result callback.
 */
package com.garlenex.fourSecure.camTab.settings.timestamp

import com.garlenex.fourSecure.camTab.IPCamDevice
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.server.ipcam.IPCamDeviceGetResponse
import com.garlenex.fourSecure.models.server.ipcam.IPCamSettingParams
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseInteractor
import org.json.JSONObject

class TimestampSettingInteractor(private val serverApiNetworkService: DefaultServerApiNetworkService) : BaseInteractor<TimestampSettingContract.InteractorOutput>(), TimestampSettingContract.Interactor {

    /**
     * Null until findIPCam or setIpCamDevice stores a device.
     */
    private var ipCamDevice: IPCamDevice? = null

    override fun getIpCamDevice(): IPCamDevice? = ipCamDevice

    override fun setIpCamDevice(ipCamDevice: IPCamDevice?) {
        this.ipCamDevice = ipCamDevice
    }

    /**
     * The list order is the row order shown in the date spinner, and a new list is built on each
     * call.
     */
    override fun getDateFormatOptions(): List<TimeFormatAdapter.VideoDateFormatOption> {
        return arrayListOf(
            TimeFormatAdapter.VideoDateFormatOption.YYYY_MM_DD,
            TimeFormatAdapter.VideoDateFormatOption.DD_MM_YYYY,
            TimeFormatAdapter.VideoDateFormatOption.MM_DD_YYYY
        )
    }

    override fun getTimeFormatOptions(): List<TimeFormatAdapter.VideoTimeFormatOption> {
        return arrayListOf(
            TimeFormatAdapter.VideoTimeFormatOption.Hours12,
            TimeFormatAdapter.VideoTimeFormatOption.Hours24
        )
    }

    /**
     * The refresh result arrives through the listener.
     */
    override fun requestDevicesDataUpdate(onDeviceDataCenterUpdatedListener: DataCenter.OnDataCenterUpdatedListener) {
        DevicesCenter.getInstace().requestDataUpdate(null, onDeviceDataCenterUpdatedListener)
    }

    /**
     * The lookup result replaces the stored device, even when it is null.
     */
    override fun findIPCam(deviceId: String): IPCamDevice? {
        setIpCamDevice(DevicesCenter.getInstace().getCamDeviceBySid(deviceId))
        return getIpCamDevice()
    }

    /**
     * Passes straight through; the callback gets either the response or a NetworkException.
     */
    override fun doGetIPCamDevice(ipCamMac: String, responseCallback: (Result<IPCamDeviceGetResponse, NetworkException>) -> Unit) {
        serverApiNetworkService.getIPCamDevice(ipCamMac, responseCallback)
    }

    override fun doPostIPCamSetting(params: IPCamSettingParams, responseCallback: (Result<JSONObject, NetworkException>) -> Unit) {
        serverApiNetworkService.doPostIPCamSetting(params, responseCallback)
    }

    override fun doPutIPCamSetting(ipCamMac: String, responseCallback: (Result<JSONObject, NetworkException>) -> Unit) {
        serverApiNetworkService.doPutIPCamSetting(ipCamMac, responseCallback)
    }

}
