/*
 * Declares the roles of the timestamp settings screen as View, Presenter, Interactor,
 * InteractorOutput and Router, built on BaseContract. The Presenter takes lifecycle calls and the
 * three kinds of selection from the View. The Interactor holds the current IPCamDevice, gives the
 * format option lists, and wraps the device fetch and setting requests. The View gets those option
 * lists and single selected values to display.
 */
package com.garlenex.fourSecure.camTab.settings.timestamp

import com.garlenex.fourSecure.camTab.IPCamDevice
import com.garlenex.fourSecure.camTab.settings.UiLoadingCallback
import com.garlenex.fourSecure.camTab.settings.timestamp.TimeFormatAdapter.VideoDateFormatOption
import com.garlenex.fourSecure.camTab.settings.timestamp.TimeFormatAdapter.VideoTimeFormatOption
import com.garlenex.fourSecure.camTab.settings.timestamp.TimestampPositionAdapter.TimestampPosition
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.server.ipcam.IPCamDeviceGetResponse
import com.garlenex.fourSecure.models.server.ipcam.IPCamSettingParams
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.ui.base.BaseContract
import org.json.JSONObject

interface TimestampSettingContract {
    interface View : BaseContract.View<Presenter> {
        fun setupTimeFormatSpinnerData(data: List<VideoTimeFormatOption>)
        fun setupDateFormatSpinnerData(data: List<VideoDateFormatOption>)

        /**
         * The loading callback is optional and null by default.
         */
        fun loadVideoFragments(ipCamDevice: IPCamDevice, uiLoadingCallback: UiLoadingCallback? = null)

        fun updateDateFormatSpinner(item: VideoDateFormatOption)

        fun updateTimeFormatSpinner(item: VideoTimeFormatOption)

        /**
         * Receives one TimestampPosition, which fits TimestampPositionAdapter.setSelectedItem, a
         * method that selects without calling the click listener.
         */
        fun updateTimestampPositionRecyclerView(item: TimestampPosition)

        /**
         * The confirm action is optional, so a dialog can be shown with nothing run when it is
         * dismissed.
         */
        fun showErrorMessageDialog(message: String, confirmCallback: (() -> Unit)? = null)
    }

    interface Presenter : BaseContract.Presenter<View, Interactor, Router> {
        fun onViewCreated()

        /**
         * The id is nullable, so the presenter must handle a missing id.
         */
        fun onResume(deviceId: String?)

        fun onTimeFormatItemSelected(item: VideoTimeFormatOption)

        fun onDateFormatItemSelected(item: VideoDateFormatOption)

        /**
         * Takes the same TimestampPosition type that the adapter's click listener delivers.
         */
        fun onTimestampPositionItemSelected(item: TimestampPosition)
    }

    interface Interactor : BaseContract.Interactor<InteractorOutput> {
        fun requestDevicesDataUpdate(onDeviceDataCenterUpdatedListener: DataCenter.OnDataCenterUpdatedListener)

        /**
         * The device is mutable state kept by the interactor, and it may be null.
         */
        fun getIpCamDevice(): IPCamDevice?
        fun setIpCamDevice(ipCamDevice: IPCamDevice?)

        fun getDateFormatOptions(): List<VideoDateFormatOption>

        fun getTimeFormatOptions(): List<VideoTimeFormatOption>

        /**
         * Each network call returns its Result, holding either a value or a NetworkException,
         * through the callback rather than through InteractorOutput.
         */
        fun doGetIPCamDevice(ipCamMac: String, responseCallback: (result: Result<IPCamDeviceGetResponse, NetworkException>) -> Unit)

        fun doPostIPCamSetting(params: IPCamSettingParams, responseCallback: (result: Result<JSONObject, NetworkException>) -> Unit)

        /**
         * Takes only the MAC, unlike doPostIPCamSetting, which takes full IPCamSettingParams.
         */
        fun doPutIPCamSetting(ipCamMac: String, responseCallback: (result: Result<JSONObject, NetworkException>) -> Unit)

        /**
         * Nullable return: callers must handle a device id that matches no camera.
         */
        fun findIPCam(deviceId: String): IPCamDevice?
    }

    /**
     * Declares no members, so interactor results reach the presenter only through the callback
     * lambdas above.
     */
    interface InteractorOutput : BaseContract.InteractorOutput {
    }

    interface Router : BaseContract.Router<View> {
        fun finish()
    }
}
