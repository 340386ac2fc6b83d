/*
 * Declares the four roles of the smoke fog generator detail screen and links them through the
 * BaseContract generics. The View takes values the caller has already formatted as strings and
 * shows dialogs. The Presenter receives view creation and button clicks. The Interactor reads the
 * device and sends commands. Test shoot and tank reset each split into a click method and a
 * separate confirm method, so a command is only meant to follow the confirm dialog. Operation
 * results come back through a callback holding either a JSONObject or an Exception.
 */
package com.garlenex.fourSecure.haTab.device.deviceDetail.smokeFogGenerator

import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.devices.smokeFogGenerator.Operation
import com.garlenex.fourSecure.ui.base.BaseContract
import org.json.JSONObject

interface SmokeFogGeneratorDetailContract {

    interface View : BaseContract.View<Presenter> {
        fun updateLiquidValue(liquidPercentage: String)
        fun updateHeatingStateValue(heat: String)
        fun updateShotNumberCount(count: String)
        fun updateOperationTime(hour: String)
        fun updateFaults(faults: List<String>)
        fun adjustFaultsBlockVisibility(isVisible: Boolean)
        /**
         * Which confirm method the presenter later gets depends on the Operation passed here.
         */
        fun showOperationConfirmDialog(operation: Operation)
        fun showOperationResultDialog(isSuccess: Boolean)
    }

    interface Presenter : BaseContract.Presenter<View, Interactor, Router> {
        fun onViewCreated()
        fun onTestShootButtonClicked()
        fun onTestShootConfirmButtonClicked()
        fun onResetTankButtonClicked()
        fun onResetTankConfirmButtonClicked()
    }

    interface Router : BaseContract.Router<View>

    interface Interactor : BaseContract.Interactor<InteractorOutput> {
        /**
         * Nullable because the device may not be found for the screen's id.
         */
        fun getDevice(): Device?
        fun registerWebsocketReceiver(listener: DataCenter.OnDataCenterUpdatedListener)
        fun unregisterWebsocketReceiver()
        fun getLiquidPercentage(): String
        fun getHeatingState(): String
        fun getOperationTime(): String
        fun getShotNumberCount(): String
        /**
         * Unlike the String getters, which have their own text for a missing device, this one can
         * return null.
         */
        fun getFaultList(): List<String>?
        fun doOperation(operation: Operation, responseCallback: (Result<JSONObject, Exception>) -> Unit)
    }

    interface InteractorOutput : BaseContract.InteractorOutput
}
