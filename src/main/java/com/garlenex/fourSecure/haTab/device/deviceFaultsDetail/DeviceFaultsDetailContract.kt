/*
 * Contract for the device faults detail screen, made of view, presenter, interactor, output and
 * router interfaces. The presenter starts from a FaultsData, turns the bypass toggle into a code
 * dialog and then code-validation results, and pushes device icon, signal, battery, entry delay,
 * wire sensor, faults and bypass state to the view block by block. The interactor posts bypass
 * parameters, supplies the stored password and the remembered-user flag, and manages websocket
 * listening keyed by a data type and key.
 */
package com.garlenex.fourSecure.haTab.device.deviceFaultsDetail

import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.devices.FaultsData
import com.garlenex.fourSecure.models.server.device.DeviceBypassParams
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.ui.base.BaseContract

import org.json.JSONObject

interface DeviceFaultsDetailContract {

    interface View : BaseContract.View<Presenter> {
        fun showCodeDialog(password: String)
        fun dismissCodeDialog()
        fun updateDeviceIcon(device: Device)
        /**
         * Each block setter takes a visibility flag, so a block can be hidden and still receive
         * values.
         */
        fun updateSignalBlock(isVisible: Boolean, signalIcon: Int)
        fun updateBatteryLevelBlock(isVisible: Boolean, batteryIcon: Int, batteryLevel: String)
        fun updateEntryDelayBlock(isVisible: Boolean, hasSetEntryDelay: Boolean)
        fun updateWireSensorBlock(isVisible: Boolean, connectIcon: Int)
        fun updateFaultsBlock(isVisible: Boolean, faultsList: ArrayList<String>)
        fun updateBypassBlock(isByPass: Boolean)
        fun updateBypassToggle(isCheck: Boolean)
    }

    interface Presenter : BaseContract.Presenter<View, Interactor, Router> {
        fun onViewCreated(faultsData: FaultsData)
        fun onBypassButtonClicked(toggleIsCheck: Boolean)
        /**
         * The area flag arrives as a String, not a Boolean.
         */
        fun onCodeValidateSuccess(isMasterArea: String)
        fun onCodeValidateFail(message: String)
    }

    interface Interactor : BaseContract.Interactor<InteractorOutput> {
        fun doPostDeviceByPass(params: DeviceBypassParams,
                               responseCallback: (Result<JSONObject, NetworkException>) -> Unit)
        fun getPassword(): String
        fun isUserRemembered(): Boolean
        fun registerWebsocketReceiver(dataType: String, key: String, onDataCenterUpdatedListener: DataCenter.OnDataCenterUpdatedListener)
        /**
         * No listener is passed here, so a registration is identified only by the same dataType
         * and key given to registerWebsocketReceiver.
         */
        fun unregisterWebsocketReceiver(dataType: String, key: String)
    }

    interface InteractorOutput : BaseContract.InteractorOutput

    interface Router : BaseContract.Router<View>

}
