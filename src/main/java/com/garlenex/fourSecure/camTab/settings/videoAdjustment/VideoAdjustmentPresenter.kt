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
    view: VideoAdjustmentContract.View?,
    interactor: VideoAdjustmentContract.Interactor?,
    router: VideoAdjustmentContract.Router?
) : BasePresenter<VideoAdjustmentContract.View, VideoAdjustmentContract.Interactor, VideoAdjustmentContract.Router>(),
    VideoAdjustmentContract.Presenter {
    private var view = view
    private var interactor = interactor
    private var router = router
    private val TAG = this::class.java.simpleName

    /**
     * Each field stays null until its control fires a change callback, and is never cleared
     * afterwards, so later posts resend every value touched so far.
     */
    private var isVideoFlip: Boolean? = null
    private var brightnessProgress: Int? = null
    private var saturationProgress: Int? = null
    private var contrastProgress: Int? = null
    private var sharpnessProgress: Int? = null

    override fun getView(): VideoAdjustmentContract.View? = view

    override fun setView(view: VideoAdjustmentContract.View?) {
        this.view = view
    }

    override fun getInteractor(): VideoAdjustmentContract.Interactor? = interactor

    override fun setInteractor(interactor: VideoAdjustmentContract.Interactor?) {
        this.interactor = interactor
    }

    override fun getRouter(): VideoAdjustmentContract.Router? = router

    override fun setRouter(router: VideoAdjustmentContract.Router?) {
        this.router = router
    }

    /**
     * Without a device id the screen closes; otherwise the data is refreshed on every resume.
     */
    override fun onResume(deviceId: String?) {
        if (deviceId.isNullOrEmpty()) {
            getRouter()?.finish()
        } else {
            requestDevicesDataUpdate(deviceId)
        }
    }

    /**
     * Posts at once, together with whatever slider values are already stored.
     */
    override fun onFlipVideoCheckedChanged(isChecked: Boolean) {
        isVideoFlip = isChecked
        createIPCamSettingParams()?.let { params ->
            doPostIPCamSetting(params)
        }
    }

    /**
     * Only stores the value; the post waits for the stop-tracking callback so dragging does not
     * send one request per step.
     */
    override fun onBrightnessProgressChanged(progress: Int) {
        brightnessProgress = progress
    }

    override fun onBrightnessProgressStopTrackingTouch() {
        createIPCamSettingParams()?.let { params ->
            doPostIPCamSetting(params)
        }
    }

    override fun onSaturationProgressChanged(progress: Int) {
        saturationProgress = progress
    }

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

    /**
     * Chain: refresh data, find the camera, load the video fragments, then fetch its settings once
     * they load. If the camera is not found after the refresh, nothing further happens.
     */
    private fun requestDevicesDataUpdate(deviceId: String) {
        getView()?.showLoadingDialog()
        getInteractor()?.requestDevicesDataUpdate(object : DataCenter.OnDataCenterUpdatedListener {
            override fun onDataUpdatedSuccessful() {
                getView()?.dismissLoadingDialog()
                getInteractor()?.findIPCam(deviceId)?.let {
                    loadVideoFragments(it)
                    getView()?.updateSeekbarConfigsVisibility(it)
                }
            }

            override fun onDataUpdatedSuccessfulForControl() {
                getView()?.dismissLoadingDialog()
            }

            override fun onDataUpdatedFailed() {
                getView()?.dismissLoadingDialog()
            }
        })
    }

    private fun loadVideoFragments(ipCamDevice: IPCamDevice) {
        getView()?.loadVideoFragments(ipCamDevice, object : UiLoadingCallback {
            override fun onPreLoading() {
                getView()?.showLoadingDialog()
                Log.d(TAG, "onPreLoading()")
            }

            override fun onLoadingCompleted(result: Result<Any?, NetworkException>?) {
                getView()?.dismissLoadingDialog()
                Log.d(TAG, "onLoadingCompleted()")
                when (result) {
                    is Result.Success -> {
                        getIPCamSettings(ipCamDevice.p2PMACID)
                    }
                    is Result.Failure -> {
                        handleNetworkExceptions(result.exception)
                    }
                    // No result: settings are not fetched and no error is shown.
                    null -> {}
                }
            }
        })
    }

    private fun getIPCamSettings(ipCamMac: String) {
        getView()?.showLoadingDialog()
        getInteractor()?.doGetIPCamDevice(ipCamMac) { result ->
            getView()?.dismissLoadingDialog()
            when (result) {
                is Result.Success -> {
                    val response = result.data as IPCamDeviceGetResponse
                    // 翻轉
                    response.videoFlip?.let {
                        // The flip block is shown only when the response carries a flip value and
                        // the device supports flipping.
                        if (getInteractor()?.isDeviceSupportFlipVideo() == true) {
                            getView()?.setupFlipVideoBlock()
                            getView()?.updateFlipVideoBlock(it.toCheckEnable())
                        }
                    }
                    // 亮度
                    response.brightness?.toInt()?.let { value ->
                        getInteractor()?.brightnessSetting?.run {
                            // Updated only when both the response value and brightnessSetting are
                            // present; the same holds for the other seek bars below.
                            getView()?.updateBrightnessSeekbar(
                                progress = value.toSeekBarProgress(
                                    range.first,
                                    interval
                                ),
                                maxProgress = maxProgress
                            )
                        }
                    }

                    // 飽和度
                    response.saturation?.toInt()?.let { value ->
                        getInteractor()?.saturationSetting?.run {
                            getView()?.updateSaturationSeekbar(
                                progress = value.toSeekBarProgress(
                                    range.first,
                                    interval
                                ),
                                maxProgress = maxProgress
                            )
                        }
                    }

                    // 對比度
                    response.contrast?.toInt()?.let { value ->
                        getInteractor()?.contrastSetting?.run {
                            getView()?.updateContrastSeekbar(
                                progress = value.toSeekBarProgress(
                                    range.first,
                                    interval
                                ),
                                maxProgress = maxProgress
                            )
                        }
                    }

                    // 銳利度
                    response.sharpness?.toInt()?.let { value ->
                        getInteractor()?.sharpnessSetting?.run {
                            getView()?.updateSharpnessSeekbar(
                                progress = value.toSeekBarProgress(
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
     * Returns null, so nothing is posted, when the interactor or its device MAC is missing. Any
     * slider or flip switch the user has not touched on this screen is sent as null.
     */
    private fun createIPCamSettingParams(): IPCamSettingParams? {
        val mac = getInteractor()?.ipCamDevice?.p2PMACID ?: return null
        val brightness = brightnessProgress?.let { progress ->
            getInteractor()?.run {
                toRawValue(
                    progress,
                    brightnessSetting.range.first,
                    brightnessSetting.interval
                )
            }
        }
        val saturation = saturationProgress?.let { progress ->
            getInteractor()?.run {
                toRawValue(
                    progress,
                    saturationSetting.range.first,
                    saturationSetting.interval
                )
            }
        }
        val contrast = contrastProgress?.let { progress ->
            getInteractor()?.run {
                toRawValue(
                    progress,
                    contrastSetting.range.first,
                    contrastSetting.interval
                )
            }
        }
        val sharpness = sharpnessProgress?.let { progress ->
            getInteractor()?.run {
                toRawValue(
                    progress,
                    sharpnessSetting.range.first,
                    sharpnessSetting.interval
                )
            }
        }

        return IPCamSettingParams(
            ipcamMac = mac,
            videoFlip = isVideoFlip,
            brightness = brightness?.toString(),
            saturation = saturation?.toString(),
            contrast = contrast?.toString(),
            sharpness = sharpness?.toString()
        )
    }

    private fun doPostIPCamSetting(ipCamSettingParams: IPCamSettingParams) {
        getView()?.showLoadingDialog()
        getInteractor()?.doPostIPCamSetting(ipCamSettingParams) { result ->
            getView()?.dismissLoadingDialog()
            when (result) {
                is Result.Success -> {

                }
                is Result.Failure -> {
                    // Reloads the device settings so the controls show what the camera reports
                    // after a rejected change.
                    getIPCamSettings(ipCamSettingParams.ipcamMac)
                    handleNetworkExceptions(result.exception)
                }
            }
        }
    }

    private fun handleNetworkExceptions(exception: NetworkException) {
        // Invalid token logs out; timeout and control failure show the server message and close
        // the screen once dismissed; anything else is only logged.
        when (exception) {
            is ServerApiNetworkException.TokenInvalid -> {
                getRouter()?.doLogout()
            }
            is ServerApiNetworkException.ActionTimeOut, is ServerApiNetworkException.ControlFailed -> {
                getView()?.showErrorMessageDialog((exception as ServerApiNetworkException).errorMessage) {
                    getRouter()?.finish()
                }
            }
            else -> {
                Log.w(TAG, "", exception)
            }
        }
    }

    /**
     * Maps a raw device value to a seek bar position counted from range.first. With range.first =
     * -10 and interval 2, raw 4 gives (4 + 10) / 2 = 7; integer division drops remainders, so raw
     * 5 also gives 7.
     */
    private fun Int.toSeekBarProgress(baseValue: Int, interval: Int): Int {
        return (this + baseValue.absoluteValue) / interval
    }

    /**
     * Maps a seek bar position back to a raw value: with base -10 and interval 2, progress 7 gives
     * -10 + 7 * 2 = 4.
     */
    private fun toRawValue(progress: Int, baseValue: Int, interval: Int): Int {
        return baseValue + progress * interval
    }
}
