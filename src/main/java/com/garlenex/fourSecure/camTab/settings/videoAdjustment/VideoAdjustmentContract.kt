/*
 * Defines the contract for the video adjustment screen. The View offers seekbars for brightness,
 * contrast, saturation and sharpness, plus a flip-video block. The Presenter receives their
 * events, along with onResume carrying the device id. The Interactor holds the current camera and
 * its four settings, finds devices, refreshes device data, and fetches or posts camera settings,
 * returning network results asynchronously as Result values. The Router can only finish the
 * screen.
 */
package com.garlenex.fourSecure.camTab.settings.videoAdjustment

import com.garlenex.fourSecure.camTab.IPCamDevice
import com.garlenex.fourSecure.camTab.settings.UiLoadingCallback
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.server.ipcam.IPCamDeviceGetResponse
import com.garlenex.fourSecure.models.server.ipcam.IPCamSettingParams
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.ui.base.BaseContract

import org.json.JSONObject

interface VideoAdjustmentContract {
    interface Router: BaseContract.Router<View> {
        fun finish()
    }

    interface Presenter: BaseContract.Presenter<View, Interactor, Router> {
        /**
         * The id is nullable, so implementations must handle a missing device id.
         */
        fun onResume(deviceId: String?)

        /**
         * Each adjustment pairs a changed callback carrying the progress with a stop-tracking
         * callback that carries no value. An implementation must therefore keep the last progress
         * to act on it when the drag ends.
         */
        fun onBrightnessProgressChanged(progress: Int)
        fun onBrightnessProgressStopTrackingTouch()

        fun onContrastProgressChanged(progress: Int)
        fun onContrastProgressStopTrackingTouch()

        fun onSaturationProgressChanged(progress: Int)
        fun onSaturationProgressStopTrackingTouch()

        fun onSharpnessProgressChanged(progress: Int)
        fun onSharpnessProgressStopTrackingTouch()

        fun onFlipVideoCheckedChanged(isChecked: Boolean)
    }

    interface View: BaseContract.View<Presenter> {
        /**
         * confirmCallback defaults to null, so a dialog can be shown with no follow-up action.
         */
        fun showErrorMessageDialog(message: String, confirmCallback: (() -> Unit)? = null)

        /**
         * set up the seekbars to adjust the video color.
         * */
        fun setupBrightnessSeekbar()
        fun setupContrastSeekbar()
        fun setupSaturationSeekbar()
        fun setupSharpnessSeekbar()

        /**
         * set up the `Flip Video` block and it's parameters to show in UI.
         *
         * [isVideoFlip] define whether the video need to be flipped or not.
         * */
        fun setupFlipVideoBlock()
        /**
         * Only this update method carries the flip state; setupFlipVideoBlock takes no value.
         */
        fun updateFlipVideoBlock(isVideoFlip: Boolean)

        /**
         * to update the seekbar progress together with its maximum progress.
         * */
        fun updateBrightnessSeekbar(brightnessProgress: Int, maxProgress: Int)
        fun updateContrastSeekbar(contrastProgress: Int, maxProgress: Int)
        fun updateSaturationSeekbar(saturationProgress: Int, maxProgress: Int)
        fun updateSharpnessSeekbar(sharpnessProgress: Int, maxProgress: Int)

        /**
         * to update the visibilities of the seekbar configs according to the [ipCamDevice] type.
         * */
        fun updateSeekbarConfigsVisibility(ipCamDevice: IPCamDevice)

        fun loadVideoFragments(
            ipCamDevice: IPCamDevice,
            uiLoadingCallback: UiLoadingCallback? = null
        )
    }

    interface Interactor: BaseContract.Interactor<InteractorOutput> {
        /**
         * Mutable, so the presenter can store the camera once it has been looked up.
         */
        var ipCamDevice: IPCamDevice?

        fun isDeviceSupportFlipVideo(): Boolean

        /**
         * These properties use the setting type nested in the concrete VideoAdjustmentInteractor,
         * which ties the contract to that class.
         */
        val brightnessSetting: VideoAdjustmentInteractor.VideoAdjustmentSetting
        val contrastSetting: VideoAdjustmentInteractor.VideoAdjustmentSetting
        val saturationSetting: VideoAdjustmentInteractor.VideoAdjustmentSetting
        val sharpnessSetting: VideoAdjustmentInteractor.VideoAdjustmentSetting

        /**
         * The return is nullable, so callers must handle an id that matches no camera.
         */
        fun findIPCam(deviceId: String): IPCamDevice?

        fun requestDevicesDataUpdate(onDeviceDataCenterUpdatedListener: DataCenter.OnDataCenterUpdatedListener)

        /**
         * The response arrives only through the callback, as either a decoded device response or a
         * NetworkException.
         */
        fun doGetIPCamDevice(ipCamMac: String, responseCallback: (Result<IPCamDeviceGetResponse, NetworkException>) -> Unit)

        /**
         * On success the callback receives the raw JSON reply; on failure it receives a
         * NetworkException.
         */
        fun doPostIPCamSetting(
            params: IPCamSettingParams,
            responseCallback: (Result<JSONObject, NetworkException>) -> Unit
        )
    }
    /**
     * Adds no members beyond the base output interface.
     */
    interface InteractorOutput: BaseContract.InteractorOutput
}
