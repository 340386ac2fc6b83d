/*
 * Drives the screen where the user picks a network connection type for camera setup, and for
 * Ethernet searches the local network for the device before moving on. onNextButtonClicked
 * branches on the chosen type. Wi-Fi goes to the instruction screen once location permission is
 * held. Ethernet shows a loading view, starts the interactor's search on a background thread and
 * arms a 30000 ms timer. The first result whose serial equals dahuaData.deviceID cancels the
 * timer, stops the search and initializes the device if needed, with the outcome posted to the
 * main looper; if the timer finishes first, the flow still goes to the ONVIF camera list.
 */
package com.garlenex.fourSecure.wifiSetup.selectnetworkconnection

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.models.wifisetup.NetworkConnectionType
import com.garlenex.fourSecure.models.wifisetup.WifiDeviceType
import com.garlenex.fourSecure.ui.base.BasePresenter
import com.garlenex.fourSecure.wifiSetup.QRCodeDahuaData
import com.lorreno.opensdk.media.DeviceInitInfo
import kotlin.concurrent.thread

/**
 * selectedNetworkConnectionType starts as the first entry of NetworkConnectionType.allCases and is
 * replaced whenever a list row is checked.
 */
class WifiSetupSelectNetworkConnectionPresenter(view : WifiSetupSelectNetworkConnectionContract.View?,
                                                interactor : WifiSetupSelectNetworkConnectionContract.Interactor?,
                                                router : WifiSetupSelectNetworkConnectionContract.Router?,
                                                val selectedWifiDeviceType: WifiDeviceType,
                                                val dahuaData: QRCodeDahuaData,
                                                var selectedNetworkConnectionType: NetworkConnectionType = NetworkConnectionType.allCases.first()
) :
    BasePresenter<WifiSetupSelectNetworkConnectionContract.View, WifiSetupSelectNetworkConnectionContract.Interactor, WifiSetupSelectNetworkConnectionContract.Router>(),
    WifiSetupSelectNetworkConnectionContract.Presenter, WifiSetupSelectNetworkConnectionContract.InteractorOutput {
    override var view: WifiSetupSelectNetworkConnectionContract.View? = view
    override var interactor: WifiSetupSelectNetworkConnectionContract.Interactor? = interactor
    override var router: WifiSetupSelectNetworkConnectionContract.Router? = router

    /**
     * This is the same list handed to the view, so a row position from
     * onNetworkConnectionTypeChecked indexes it directly.
     */
    private var networkConnectionTypeList = NetworkConnectionType.allCases

    /**
     * Makes sure only the first matching search result leads to initialization; it is reset to
     * false at the start of every search.
     */
    private var isDahuaDeviceFound = false
    /**
     * True while the timeout timer below runs, so onStart starts it again when onStop cancelled it.
     */
    private var isSearchTimerRunning = false
    /**
     * Both the countdown and the interval are the full timeout; finishing means no matching device
     * answered in time, and the flow moves to the camera list anyway.
     */
    private var searchDeviceInitInfoTimeoutCountDownTimer : CountDownTimer = object : CountDownTimer(LORRENO_SEARCH_DEVICE_INIT_INFO_TIMEOUT.toLong(), LORRENO_SEARCH_DEVICE_INIT_INFO_TIMEOUT.toLong()) {
        override fun onTick(millisUntilFinished: Long) {
            LogUtils.d(TAG, "searchDeviceInitInfoTimeoutCountDownTimer Tick: " + millisUntilFinished)
        }

        override fun onFinish() {
            LogUtils.d(TAG, "searchDeviceInitInfoTimeoutCountDownTimer onFinish")
            // Cleared first so that a later onStart does not restart a timer that has already
            // expired.
            isSearchTimerRunning = false
            stopSearchDeviceExsOnAnotherThread()
            this@WifiSetupSelectNetworkConnectionPresenter.view?.hideLoadingView()
            this@WifiSetupSelectNetworkConnectionPresenter.router?.navigateToWifiSetupOnvifCamListFragment(dahuaData)
        }
    }

    companion object {
        private val TAG = this::class.java.simpleName

        /**
         * Used both as the timer length in milliseconds and as the timeout argument passed to the
         * search.
         */
        const val LORRENO_SEARCH_DEVICE_INIT_INFO_TIMEOUT = 30000
    }

    /**
     * Calls back true at once unless mStatus is 1, the state logged as not yet initialized; for 1
     * it asks the interactor to initialize with the password and forwards that result. For
     * example, status 2 or an unknown status 5 gives callback(true), while status 1 with a failed
     * init gives callback(false).
     */
    private fun initDahuaDeviceIfNeeded(deviceInitInfo: DeviceInitInfo, password: String, callback: ((Boolean) -> Unit)) {
        val deviceStatus = deviceInitInfo.mStatus
        LogUtils.d(TAG, "deviceStatus : $deviceStatus")

        // This branch only logs; the decision on whether to initialize is made below.
        when(deviceStatus) {
            0 -> {
                LogUtils.d(TAG, "[initDeviceIfNeed] Device doesn't support initialization")
            }
            1 -> {
                LogUtils.d(TAG, "[initDeviceIfNeed] Device hasn't been initialized")
            }
            2 -> {
                LogUtils.d(TAG, "[initDeviceIfNeed] device has been initialized")
            }
            else -> {
                LogUtils.d(TAG, "[initDeviceIfNeed] unknown device status "+ deviceStatus)
            }
        }

        if (deviceStatus == 1) {
            //Device is in un-initialized state so need to initialize it
            LogUtils.d(TAG, "[LC] LCOpenSDK_DeviceInit.getInstance().initDeviceByIpEx")
            LogUtils.d(TAG, "deviceInitInfo: $deviceInitInfo")
            interactor?.initDeviceEx(deviceInitInfo, password) { isSuccess ->
                LogUtils.d(TAG, "initDeviceByIpEx isSuccess : $isSuccess")
                callback(isSuccess)
            }
        } else {
            callback(true)
        }
    }

    private fun searchDahuaDeviceInitInfoAndInitDeviceIfNeeded() {
        view?.showLoadingView()

        // Reset before each new search so that a match from an earlier run does not block this
        // one.
        isDahuaDeviceFound = false
        thread {
            LogUtils.d(TAG, "stopSearchDeviceExs()")
            // Any earlier search is stopped before the timer and the new search start.
            interactor?.stopSearchDeviceExs()

            // Set together with start() so that onStart can re-arm the timer if onStop cancels it
            // mid-search.
            isSearchTimerRunning = true
            searchDeviceInitInfoTimeoutCountDownTimer.start()

            LogUtils.w(TAG, "⚠️ [Workaround] Lorreno SDK issue")
            LogUtils.w(TAG, "We Need to call `searchDeviceInitInfoExs` with empty deviceSn")
            LogUtils.w(TAG, "If you just call `searchDeviceInitInfoExs` with deviceId, You will never receive a callback from `getSoftApWifiList` command")

            LogUtils.d(TAG, "[LC] LCOpenSDK_DeviceInit.getInstance().searchDeviceInitInfoExs(deviceSn: '', timeout: $LORRENO_SEARCH_DEVICE_INIT_INFO_TIMEOUT)")

            // Matching on the serial is done in the callback below, which compares each reported
            // deviceSn with dahuaData.deviceID.
            val deviceSn = ""
            LogUtils.d(TAG, "[LC] LCOpenSDK_DeviceInit.getInstance().searchDeviceInitInfoExs(deviceSn: "+deviceSn+", timeout: $LORRENO_SEARCH_DEVICE_INIT_INFO_TIMEOUT)")
            interactor?.startSearchDeviceInitInfoExs(deviceSn, LORRENO_SEARCH_DEVICE_INIT_INFO_TIMEOUT) { deviceSn, deviceInitInfo ->
                LogUtils.d(TAG, "searchDeviceInitInfoExs callback")
                LogUtils.d(TAG, "deviceSn : $deviceSn")
                LogUtils.d(TAG, "deviceInitInfo : $deviceInitInfo")
                LogUtils.d(TAG, "dahuaData.deviceID : ${dahuaData.deviceID}")

                // Reports for other serials are ignored, and the flag turns a repeated report of
                // the matching serial into a no-op.
                if (deviceSn == dahuaData.deviceID && !isDahuaDeviceFound) {
                    isDahuaDeviceFound = true
                    stopSearchDeviceExsOnAnotherThread()

                    isSearchTimerRunning = false
                    // Cancelling here keeps onFinish from also navigating while initialization is
                    // still running.
                    searchDeviceInitInfoTimeoutCountDownTimer.cancel()

                    // deviceInitInfo must be non-null for the matching serial, or !! throws;
                    // scCode from the QR data serves as the init password.
                    initDahuaDeviceIfNeeded(deviceInitInfo!!, dahuaData.scCode) { isSuccess ->
                        LogUtils.d(TAG, "initDeviceByIpEx callback")
                        LogUtils.d(TAG, "isSuccess : $isSuccess")
                        // View and router calls are posted to the main looper, so they run on the
                        // main thread whichever thread the init callback arrives on.
                        val mainHandler = Handler(Looper.getMainLooper())
                        val myRunnable = Runnable {
                            view?.hideLoadingView()

                            if (isSuccess) {
                                router?.navigateToWifiSetupOnvifCamListFragment(dahuaData)
                            } else {
                                view?.showAlertDialog(MyApplication.instance.getString(R.string.v2_mg_could_not_connect))
                            }
                        }
                        mainHandler.post(myRunnable)
                    }
                }
            }
        }
    }

    /**
     * Runs the stop call on a new thread so that its caller, the timer or the search callback,
     * returns without waiting for it.
     */
    private fun stopSearchDeviceExsOnAnotherThread() {
        thread {
            interactor?.stopSearchDeviceExs()
        }
    }

    override fun onCreate() {
        // Registers this presenter as the interactor's output.
        interactor?.output = this
    }

    override fun onCreateView() {
        view?.setupRecyclerView(networkConnectionTypeList, selectedNetworkConnectionType)
    }

    /**
     * A timeout that onStop cancelled starts again in full, so the search still ends on the
     * camera list once the screen is back.
     */
    override fun onStart() {
        if (isSearchTimerRunning) {
            searchDeviceInitInfoTimeoutCountDownTimer.start()
        }
    }

    /**
     * The timeout is cancelled while the screen is stopped, so it does not navigate from a screen
     * that is left or whose state is saved.
     */
    override fun onStop() {
        searchDeviceInitInfoTimeoutCountDownTimer.cancel()
    }

    override fun onNetworkConnectionTypeChecked(itemPosition: Int) {
        // The position must lie within networkConnectionTypeList, or indexing throws.
        selectedNetworkConnectionType = networkConnectionTypeList[itemPosition]
        view?.updateRecyclerView(selectedNetworkConnectionType)
    }

    override fun onNextButtonClicked() {
        // A connection type without a branch here does nothing when Next is pressed.
        when(selectedNetworkConnectionType) {
            NetworkConnectionType.Ethernet -> {
                searchDahuaDeviceInitInfoAndInitDeviceIfNeeded()
            }
            NetworkConnectionType.Wifi -> {
                // Comparing with true treats a null view as having no permission; the dialog call
                // then does nothing because view is null.
                if (view?.hadLocationPermission() == true) {
                    onLocationPermissionGranted()
                } else {
                    view?.showRequestLocationPermissionDialog()
                }
            }
        }
    }

    override fun onLocationPermissionGranted() {
        // Also reached directly from onNextButtonClicked when location permission is already held.
        router?.navigateToWifiSetupInstructionFragment(selectedWifiDeviceType, selectedNetworkConnectionType, dahuaData)
    }
}
