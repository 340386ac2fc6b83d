/*
 * Runs the camera timestamp settings screen: it fills the date and time format options, then on
 * resume refreshes device data through the interactor, finds the camera, and asks the view to load
 * its video fragments. Once those load, it fetches the camera's settings by MAC, shows them in the
 * view and caches them in ipCamSettingParams. Each selection updates that cache, posts the change
 * and then sends a put for the same MAC. Network failures end in one shared handler that can log
 * out, show an error and close the screen, or only log.
 */
package com.garlenex.fourSecure.camTab.settings.timestamp

import android.util.Log

import com.garlenex.fourSecure.camTab.IPCamDevice
import com.garlenex.fourSecure.camTab.settings.UiLoadingCallback
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.server.ipcam.IPCamDeviceGetResponse
import com.garlenex.fourSecure.models.server.ipcam.IPCamSettingParams
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException
import com.garlenex.fourSecure.ui.base.BasePresenter
import org.json.JSONObject

class TimestampSettingPresenter(
    override var view: TimestampSettingContract.View?,
    override var interactor: TimestampSettingContract.Interactor?,
    override var router: TimestampSettingContract.Router?
) : BasePresenter<TimestampSettingContract.View, TimestampSettingContract.Interactor, TimestampSettingContract.Router>(),
    TimestampSettingContract.Presenter {
    private val TAG = javaClass.simpleName

    /**
     * Replaced after a successful settings fetch. Until then it holds no stored values, so the
     * selection handlers read or write an empty copy.
     */
    private var ipCamSettingParams: IPCamSettingParams = IPCamSettingParams("")


    /*
     *  BasePresenter
     */
    override fun onViewCreated() {
        // A missing interactor gives the spinner an empty list instead of skipping the setup.
        view?.setupDateFormatSpinnerData(interactor?.getDateFormatOptions() ?: ArrayList())
        view?.setupTimeFormatSpinnerData(interactor?.getTimeFormatOptions() ?: ArrayList())
    }


    override fun onResume(deviceId: String?) {
        // A null or empty id closes the screen, so no request is ever made without a device.
        if (!deviceId.isNullOrEmpty()) {
            requestDevicesDataUpdate(deviceId)
        } else {
            router?.finish()
        }
    }

    /*
     *  TimestampSettingPresenter
     */
    override fun onTimestampPositionItemSelected(item: TimestampPositionAdapter.TimestampPosition) {
        // The cache is updated before the post is built, so a later time format change carries
        // this position even if the post fails or no MAC is available.
        ipCamSettingParams.timestampPosition = item
        // This is null when the interactor, its device or the MAC is missing, and then nothing is
        // sent.
        val params = createIPCamSettingParams(item)
        params?.let {
            doPostIPCamSetting(it)
        }
    }

    override fun onDateFormatItemSelected(item: TimeFormatAdapter.VideoDateFormatOption) {
        ipCamSettingParams.videoDateFormat = item
        val params = createIPCamSettingParams(item)
        params?.let {
            doPostIPCamSetting(it)
        }
    }

    override fun onTimeFormatItemSelected(item: TimeFormatAdapter.VideoTimeFormatOption) {
        ipCamSettingParams.videoTimeFormat = item
        val params = createIPCamSettingParams(item)
        params?.let {
            doPostIPCamSetting(it)
        }
    }


    /*
     *  Private Functions
     */
    // DevicesCenter holds the listener only weakly: kept here, a garbage collection while the
    // request runs cannot drop the answer (the page then never loaded the camera's settings)
    private var devicesUpdatedListener: DataCenter.OnDataCenterUpdatedListener? = null

    private fun requestDevicesDataUpdate(deviceId: String) {
        view?.showLoadingDialog()
        // Each resume replaces the field with a new listener.
        devicesUpdatedListener = object : DataCenter.OnDataCenterUpdatedListener {
            override fun onDataUpdatedSuccessful() {
                view?.dismissLoadingDialog()

                // Only this callback goes on to load the fragments; the control and failure
                // callbacks just close the dialog.
                interactor?.findIPCam(deviceId)?.let {
                    loadVideoFragments(it)
                }
            }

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
        // The settings are fetched only after the view reports that its fragment loading
        // succeeded.
        view?.loadVideoFragments(ipCamDevice, object : UiLoadingCallback {
            override fun onPreLoading() {
                view?.showLoadingDialog()
            }

            override fun onLoadingCompleted(result: Result<*, NetworkException>?) {
                view?.dismissLoadingDialog()

                when (result) {
                    is Result.Success -> {
                        // The settings are looked up by the MAC of the device found in the
                        // refreshed data.
                        getIPCamSettings(ipCamDevice.p2PMACID)
                    }
                    is Result.Failure -> {
                        handleNetworkExceptions(result.exception)
                    }
                    // A null result only closes the dialog.
                    null -> {
                    }
                }
            }
        })
    }

    private fun getIPCamSettings(ipCamMac: String) {
        view?.showLoadingDialog()
        // A field updates its control only when it is present and its from() lookup maps it, so an
        // unknown value leaves that control as it was.
        interactor?.doGetIPCamDevice(ipCamMac) { result: Result<IPCamDeviceGetResponse, NetworkException> ->
            view?.dismissLoadingDialog()

            when (result) {
                is Result.Success -> {
                    result.data.let {
                        (it.getTimestampPosition())?.let {
                            TimestampPositionAdapter.TimestampPosition.from(it)?.let {
                                view?.updateTimestampPositionRecyclerView(it)
                            }
                        }

                        (it.getVideoDateFormat())?.let {
                            TimeFormatAdapter.VideoDateFormatOption.from(it)?.let {
                                view?.updateDateFormatSpinner(it)
                            }
                        }

                        (it.getVideoTimeFormat())?.let {
                            TimeFormatAdapter.VideoTimeFormatOption.from(it)?.let {
                                view?.updateTimeFormatSpinner(it)
                            }
                        }

                        // The cache is rebuilt with an empty MAC, and fields that are absent or
                        // unmapped become null. For example, if the response has a position but an
                        // unmapped date format, a later time format change posts that position
                        // with a null date format.
                        ipCamSettingParams = IPCamSettingParams(
                            "",
                            timestampPosition = it.getTimestampPosition()?.let { position -> TimestampPositionAdapter.TimestampPosition.from(position) },
                            videoDateFormat = it.getVideoDateFormat()?.let { format -> TimeFormatAdapter.VideoDateFormatOption.from(format) },
                            videoTimeFormat = it.getVideoTimeFormat()?.let { format -> TimeFormatAdapter.VideoTimeFormatOption.from(format) })
                    }
                }
                is Result.Failure -> {
                    handleNetworkExceptions(result.exception)
                }
            }
        }
    }

    // Only a time format change carries the other stored values along; other changes send just the changed field
    private fun createIPCamSettingParams(item: Any): IPCamSettingParams? {
        // The MAC comes from the interactor's current device, not from the id passed to onResume.
        return interactor?.getIpCamDevice()?.p2PMACID?.let {
            when (item) {
                is TimestampPositionAdapter.TimestampPosition -> {
                    IPCamSettingParams(
                        ipcamMac = it,
                        timestampPosition = item
                    )
                }
                is TimeFormatAdapter.VideoDateFormatOption -> {
                    IPCamSettingParams(
                        ipcamMac = it,
                        videoDateFormat = item
                    )
                }
                is TimeFormatAdapter.VideoTimeFormatOption -> {
                    IPCamSettingParams(
                        ipcamMac = it,
                        timestampPosition = ipCamSettingParams.timestampPosition,
                        videoDateFormat = ipCamSettingParams.videoDateFormat,
                        videoTimeFormat = item
                    )
                }
                else -> {
                    // Any other type gives null, so the caller sends no request.
                    null
                }
            }
        }
    }

    private fun doPostIPCamSetting(params: IPCamSettingParams) {
        view?.showLoadingDialog()
        // The put runs only after the post succeeds, and both use the same MAC.
        interactor?.doPostIPCamSetting(params) { result: Result<JSONObject, NetworkException> ->
            view?.dismissLoadingDialog()
            when (result) {
                is Result.Success -> {
                    doPutIPCamSetting(params.ipcamMac)
                }
                is Result.Failure -> {
                    // The settings are fetched again so the controls go back to the camera's
                    // stored values before the error is reported.
                    getIPCamSettings(params.ipcamMac)
                    handleNetworkExceptions(result.exception)
                }
            }
        }
    }

    private fun doPutIPCamSetting(ipCamMac: String) {
        view?.showLoadingDialog()
        // Only the MAC is sent, and success needs nothing beyond closing the dialog.
        interactor?.doPutIPCamSetting(ipCamMac) { result: Result<JSONObject, NetworkException> ->
            view?.dismissLoadingDialog()
            when (result) {
                is Result.Success -> {
                }
                is Result.Failure -> {
                    handleNetworkExceptions(result.exception)
                }
            }
        }
    }

    /**
     * An invalid token logs the user out, a timeout or control failure shows the server's message,
     * and any other exception is only logged.
     */
    private fun handleNetworkExceptions(exception: NetworkException) {
        when (exception) {
            is ServerApiNetworkException.TokenInvalid -> {
                router?.doLogout()
            }
            is ServerApiNetworkException.ActionTimeOut, is ServerApiNetworkException.ControlFailed -> {
                // The cast holds because both matched types are ServerApiNetworkException
                // subtypes; closing the dialog finishes the screen.
                view?.showErrorMessageDialog((exception as ServerApiNetworkException).errorMessage) {
                    router?.finish()
                }
            }
            else -> {
                // The user sees only the loading dialog closing.
                Log.w(TAG, "", exception)
            }
        }
    }
}
