/*
 * Serves smoke fog generator data by looking the device up by its id in the shared DevicesCenter,
 * and sends control commands through the injected network service. Every getter repeats the
 * lookup, so it reads the current device state rather than a cached copy. A missing device gives
 * "-" for the text values and null for faults. WebSocket registration uses "DEVICE_STATUS" with
 * this class's simple name as the key, so register and unregister pair by that key.
 */
package com.garlenex.fourSecure.haTab.device.deviceDetail.smokeFogGenerator

import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.devices.smokeFogGenerator.Operation
import com.garlenex.fourSecure.models.server.device.DeviceControlParams
import com.garlenex.fourSecure.services.networking.http.ServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseInteractor
import com.garlenex.fourSecure.websocket.WebsocketReceiver
import org.json.JSONObject
import java.util.NoSuchElementException

class SmokeFogGeneratorDetailInteractor(
    val deviceId: String,
    val serverApiNetworkService: ServerApiNetworkService
) : BaseInteractor<SmokeFogGeneratorDetailContract.InteractorOutput>(),
    SmokeFogGeneratorDetailContract.Interactor {

    /**
     * Every instance of this class gets the same tag, so two live instances would share one
     * listener key.
     */
    private val TAG = this::class.java.simpleName

    override fun getDevice(): Device? {
        // Looked up fresh on each call; returns null when no device matches deviceId.
        return DevicesCenter.getInstace().getDeviceBySID(deviceId)
    }

    override fun registerWebsocketReceiver(listener: DataCenter.OnDataCenterUpdatedListener) {
        WebsocketReceiver.getInstance().setOnDataChangeListener("DEVICE_STATUS", TAG, listener)
    }

    override fun unregisterWebsocketReceiver() {
        WebsocketReceiver.getInstance().removeOnDataChangeListener("DEVICE_STATUS", TAG)
    }

    /**
     * "-" is the text shown when the device or its value is absent.
     */
    override fun getLiquidPercentage(): String = getDevice()?.getSFBLiquidPercentage() ?: "-"

    override fun getHeatingState(): String = getDevice()?.getSFBHeatingState() ?: "-"

    override fun getOperationTime(): String = getDevice()?.getSFBOperationTime() ?: "-"

    override fun getShotNumberCount(): String = getDevice()?.getSFBShotNumber() ?: "-"

    /**
     * Null is passed through instead of being replaced, so the caller decides what a missing list
     * means.
     */
    override fun getFaultList(): List<String>? = getDevice()?.getSFBFaultList()

    override fun doOperation(operation: Operation, responseCallback: (Result<JSONObject, Exception>) -> Unit) {
        val device = getDevice()

        if (device != null) {
            // Addressing comes from the stored device record (sid, area, zone), and only the
            // command comes from the operation.
            val params = DeviceControlParams(
                    deviceId = device.sid,
                    area = device.area,
                    zone = device.zone,
                    action = operation.actionCmd
            )

            // The network service invokes responseCallback with the outcome; this method does not
            // wait for it.
            serverApiNetworkService.doPostDeviceControlSFB(params, responseCallback)
        }
        else {
            // A missing device is reported through the same callback as a network result, so the
            // caller handles a single path. This callback fires immediately, before doOperation
            // returns.
            val errorResult = Result.Failure(
                NoSuchElementException("Can't find device by $deviceId"))

            responseCallback.invoke(errorResult)
        }
    }
}
