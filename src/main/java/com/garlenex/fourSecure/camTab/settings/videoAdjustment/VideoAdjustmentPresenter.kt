/*
 * Presenter for a camera's video-adjustment page. It refreshes device data, loads the camera's
 * video view, then fetches the camera's flip, brightness, saturation, contrast and sharpness
 * settings and pushes them to the view as seek-bar positions. User changes come back through the
 * same presenter: slider moves are kept in nullable fields and, like a flip toggle, turn into one
 * settings post that carries every stored value. Raw camera values and seek-bar progress are
 * converted using each setting's lower bound and step from the interactor. A network failure
 * either logs the user out, shows an error dialog that closes the page, or is only logged.
 */
package com.garlenex.fourSecure.camTab.settings.videoAdjustment

import android.util.Log

import com.garlenex.fourSecure.camTab.IPCamDevice
import com.garlenex.fourSecure.camTab.settings.UiLoadingCallback
import com.garlenex.fourSecure.helpers.toCheckEnable
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.server.ipcam.IPCamDeviceGetResponse
import com.garlenex.fourSecure.models.server.ipcam.IPCamSettingParams
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException
import com.garlenex.fourSecure.ui.base.BasePresenter

import kotlin.math.absoluteValue

class VideoAdjustmentPresenter(
    override var view: VideoAdjustmentContract.View?,
    override var interactor: VideoAdjustmentContract.Interactor?,
    override var router: VideoAdjustmentContract.Router?
) : BasePresenter<VideoAdjustmentContract.View, VideoAdjustmentContract.Interactor, VideoAdjustmentContract.Router>(),
    VideoAdjustmentContract.Presenter {
    private val TAG = this::class.java.simpleName

    /**
     * These hold the last values the user chose. Each stays null until its control is changed
     * here, because fetched settings only reach the view. A null field is sent as null in the
     * post.
     */
    private var isVideoFlip: Boolean? = null
    private var brightnessProgress: Int? = null
    private var saturationProgress: Int? = null
    private var contrastProgress: Int? = null
    private var sharpnessProgress: Int? = null

    /**
     * This runs on every resume, so the settings are reloaded each time the page comes back. A
     * null or empty device id closes the page instead.
     */
    override fun onResume(deviceId: String?) {
        if (deviceId.isNullOrEmpty()) {
            router?.finish()
        } else {
            requestDevicesDataUpdate(deviceId)
        }
    }

    /**
     * The flip switch posts at once, while the sliders only post when the finger is released.
     */
    override fun onFlipVideoCheckedChanged(isChecked: Boolean) {
        isVideoFlip = isChecked
        createIPCamSettingParams()?.let { params ->
            doPostIPCamSetting(params)
        }
    }

    /**
     * This only records progress; dragging sends nothing until
     * onBrightnessProgressStopTrackingTouch.
     */
    override fun onBrightnessProgressChanged(progress: Int) {
        brightnessProgress = progress
    }

    /**
     * This posts all stored values, not only brightness, so earlier changes to other sliders are
     * sent again.
     */
    override fun onBrightnessProgressStopTrackingTouch() {
        createIPCamSettingParams()?.let { params ->
            doPostIPCamSetting(params)
        }
    }

    override fun onSaturationProgressChanged(progress: Int) {
        saturationProgress = progress
    }

    /**
     * This follows the brightness pattern: store the value on change and post the full parameter
     * set on release.
     */
    override fun onSaturationProgressStopTrackingTouch() {
        createIPCamSettingParams()?.let { params ->
            doPostIPCamSetting(params)
        }
    }

    override fun onContrastProgressChanged(progress: Int) {
        contrastProgress = progress
    }

    override fun onContrastProgressStopTrackingTouch() {
        createIPCamSettingParams()?.let { params ->
            doPostIPCamSetting(params)
        }
    }

    override fun onSharpnessProgressChanged(progress: Int) {
        sharpnessProgress = progress
    }

    override fun onSharpnessProgressStopTrackingTouch() {
        createIPCamSettingParams()?.let { params ->
            doPostIPCamSetting(params)
        }
    }

    // DevicesCenter holds the listener only weakly: kept here, a garbage collection while the
    // request runs cannot drop the answer (the page then never loaded the camera's settings)
    private var devicesUpdatedListener: DataCenter.OnDataCenterUpdatedListener? = null

    /**
     * This starts the load chain: data-center refresh, then the camera lookup, the video
     * fragments, and finally getIPCamSettings once the fragments report success. Every listener
     * callback dismisses the loading dialog shown here.
     */
    private fun requestDevicesDataUpdate(deviceId: String) {
        view?.showLoadingDialog()
        devicesUpdatedListener = object : DataCenter.OnDataCenterUpdatedListener {
            override fun onDataUpdatedSuccessful() {
                view?.dismissLoadingDialog()
                // If the interactor finds no camera for this id, no video or settings are loaded.
                interactor?.findIPCam(deviceId)?.let {
                    loadVideoFragments(it)
                    view?.updateSeekbarConfigsVisibility(it)
                }
            }

            // A control-only update just closes the dialog; the camera settings are not fetched.
            override fun onDataUpdatedSuccessfulForControl() {
                view?.dismissLoadingDialog()
            }

            override fun onDataUpdatedFailed() {
                view?.dismissLoadingDialog()
            }
        }
        interactor?.requestDevicesDataUpdate(devicesUpdatedListener!!)
    }

    private fun loadVideoFragments(ipCamDevice: IPCamDevice) {
        view?.loadVideoFragments(ipCamDevice, object : UiLoadingCallback {
            override fun onPreLoading() {
                view?.showLoadingDialog()
                Log.d(TAG, "onPreLoading()")
            }

            override fun onLoadingCompleted(result: Result<*, NetworkException>?) {
                view?.dismissLoadingDialog()
                Log.d(TAG, "onLoadingCompleted()")
                when (result) {
                    is Result.Success -> {
                        getIPCamSettings(ipCamDevice.p2PMACID)
                    }
                    is Result.Failure -> {
                        handleNetworkExceptions(result.exception)
                    }
                    // A null result only closes the dialog, without fetching settings or reporting
                    // an error.
                    null -> {}
                }
            }
        })
    }

    private fun getIPCamSettings(ipCamMac: String) {
        view?.showLoadingDialog()
        // Settings are fetched by the camera's P2P MAC id, the same id that posts later carry.
        interactor?.doGetIPCamDevice(ipCamMac) { result ->
            view?.dismissLoadingDialog()
            when (result) {
                is Result.Success -> {
                    // The success data is cast to IPCamDeviceGetResponse. Each setting below is
                    // applied only when the response carries it.
                    val response = result.data as IPCamDeviceGetResponse
                    // 翻轉
                    response.getVideoFlip()?.let {
                        // The flip block is shown only when the response has a flip value and the
                        // device supports flipping.
                        if (interactor?.isDeviceSupportFlipVideo() == true) {
                            view?.setupFlipVideoBlock()
                            view?.updateFlipVideoBlock(it.toCheckEnable())
                        }
                    }
                    // 亮度
                    response.getBrightness()?.toInt()?.let { value ->
                        interactor?.brightnessSetting?.run {
                            // Raw values become seek-bar positions using the setting's lower bound
                            // and step. With a lower bound of -50, step 5 and raw 10, progress is
                            // (10 + 50) / 5 = 12, shown out of maxProgress.
                            view?.updateBrightnessSeekbar(
                                brightnessProgress = value.toSeekBarProgress(
                                    range.first,
                                    interval
                                ),
                                maxProgress = maxProgress
                            )
                        }
                    }

                    // 飽和度
                    response.getSaturation()?.toInt()?.let { value ->
                        interactor?.saturationSetting?.run {
                            // This uses the same conversion as brightness, with the saturation
                            // setting's bound and step.
                            view?.updateSaturationSeekbar(
                                saturationProgress = value.toSeekBarProgress(
                                    range.first,
                                    interval
                                ),
                                maxProgress = maxProgress
                            )
                        }
                    }

                    // 對比度
                    response.getContrast()?.toInt()?.let { value ->
                        interactor?.contrastSetting?.run {
                            // Contrast is converted with its own range and step.
                            view?.updateContrastSeekbar(
                                contrastProgress = value.toSeekBarProgress(
                                    range.first,
                                    interval
                                ),
                                maxProgress = maxProgress
                            )
                        }
                    }

                    // 銳利度
                    response.getSharpness()?.toInt()?.let { value ->
                        interactor?.sharpnessSetting?.run {
                            view?.updateSharpnessSeekbar(
                                sharpnessProgress = value.toSeekBarProgress(
                                    range.first,
                                    interval
                                ),
                                maxProgress = maxProgress
                            )
                        }
                    }
                }
                is Result.Failure -> {
                    handleNetworkExceptions(result.exception)
                }
            }
        }
    }

    /**
     * This returns null, so nothing is posted, when the interactor has no camera MAC. A slider
     * that was never moved stays null and skips conversion.
     */
    private fun createIPCamSettingParams(): IPCamSettingParams? {
        val mac = interactor?.ipCamDevice?.p2PMACID ?: return null
        val brightness = brightnessProgress?.let { progress ->
            interactor?.run {
                toRawValue(
                    progress,
                    brightnessSetting.range.first,
                    brightnessSetting.interval
                )
            }
        }
        val saturation = saturationProgress?.let { progress ->
            interactor?.run {
                toRawValue(
                    progress,
                    saturationSetting.range.first,
                    saturationSetting.interval
                )
            }
        }
        val contrast = contrastProgress?.let { progress ->
            interactor?.run {
                toRawValue(
                    progress,
                    contrastSetting.range.first,
                    contrastSetting.interval
                )
            }
        }
        val sharpness = sharpnessProgress?.let { progress ->
            interactor?.run {
                toRawValue(
                    progress,
                    sharpnessSetting.range.first,
                    sharpnessSetting.interval
                )
            }
        }

        // Numbers go into the request as strings, and null fields stay null.
        return IPCamSettingParams(
            ipcamMac = mac,
            isVideoFlip = isVideoFlip,
            brightness = brightness?.toString(),
            saturation = saturation?.toString(),
            contrast = contrast?.toString(),
            sharpness = sharpness?.toString()
        )
    }

    private fun doPostIPCamSetting(ipCamSettingParams: IPCamSettingParams) {
        // Each post shows the loading dialog, which closes when the result arrives.
        view?.showLoadingDialog()
        interactor?.doPostIPCamSetting(ipCamSettingParams) { result ->
            view?.dismissLoadingDialog()
            when (result) {
                is Result.Success -> {

                }
                is Result.Failure -> {
                    // On failure the settings are fetched again so the controls go back to the
                    // camera's stored values, and then the error is handled.
                    getIPCamSettings(ipCamSettingParams.ipcamMac)
                    handleNetworkExceptions(result.exception)
                }
            }
        }
    }

    private fun handleNetworkExceptions(exception: NetworkException) {
        when (exception) {
            is ServerApiNetworkException.TokenInvalid -> {
                router?.doLogout()
            }
            is ServerApiNetworkException.ActionTimeOut, is ServerApiNetworkException.ControlFailed -> {
                // Both matched types are ServerApiNetworkException, so the cast gives access to
                // errorMessage. The page closes from the dialog's callback.
                view?.showErrorMessageDialog((exception as ServerApiNetworkException).errorMessage) {
                    router?.finish()
                }
            }
            else -> {
                // Any other exception is only logged, and the user sees no message.
                Log.w(TAG, "", exception)
            }
        }
    }

    /**
     * This adds the absolute lower bound, then divides by the step using integer division. Raw 12
     * with bound -50 and step 5 gives 62 / 5 = 12, and the remainder is dropped.
     */
    private fun Int.toSeekBarProgress(baseValue: Int, interval: Int): Int {
        return (this + baseValue.absoluteValue) / interval
    }

    /**
     * This maps a position back to a raw value: progress 12, lower bound -50 and step 5 give -50 +
     * 12 * 5 = 10.
     */
    private fun toRawValue(progress: Int, baseValue: Int, interval: Int): Int {
        return baseValue + progress * interval
    }
}
