/*
 * Presenter for the step that puts the phone on the device's own Wi-Fi access point and then finds
 * and prepares that device through the interactor's SDK calls. The next-button handler either goes
 * straight to the device search, if the phone is already on the "DAP-" plus deviceID network, or
 * starts a 30 s timer whose ticks trigger Wi-Fi scans. The scan receiver connects to the matching
 * access point, and the network-state receiver starts the search once that connection is up. The
 * search initialises the device if its status asks for it, then routes onward or shows an alert.
 * The two timers, both receivers and the found flag are shared across these callbacks, and onPause
 * cancels the timers and releases both receivers.
 */
package com.garlenex.fourSecure.wifiSetup.instruction

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.NetworkInfo
import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.CountDownTimer
import android.os.Handler
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.network.WifiUtil
import com.garlenex.fourSecure.models.network.WirelessSecurityMode
import com.garlenex.fourSecure.models.wifisetup.NetworkConnectionType
import com.garlenex.fourSecure.models.wifisetup.WifiDeviceType
import com.garlenex.fourSecure.ui.base.BasePresenter
import com.garlenex.fourSecure.wifiSetup.QRCodeDahuaData
import com.lorreno.opensdk.media.DeviceInitInfo
import kotlin.concurrent.thread

class WifiSetupInstructionPresenter(
    override var view: WifiSetupInstructionContract.View?,
    override var interactor: WifiSetupInstructionContract.Interactor?,
    override var router: WifiSetupInstructionContract.Router?,
    val selectedWifiDeviceType: WifiDeviceType,
    val selectedNetworkConnectionType: NetworkConnectionType,
    val dahuaData: QRCodeDahuaData?
) : BasePresenter<WifiSetupInstructionContract.View, WifiSetupInstructionContract.Interactor, WifiSetupInstructionContract.Router>(),
    WifiSetupInstructionContract.Presenter, WifiSetupInstructionContract.InteractorOutput {

    companion object {
        private val TAG: String = this::class.java.simpleName
        /**
         * Passed to the SDK search call as its timeout argument.
         */
        private const val LORRENO_SEARCH_DEVICE_INIT_INFO_TIMEOUT = 10000
    }

    /**
     * Stays null until onCreate, and every use goes through a safe call, so anything run before
     * onCreate does nothing with Wi-Fi.
     */
    private var mWifiUtil: WifiUtil? = null
    private var mScanWifiCountDownTimer: CountDownTimer? = null
    /**
     * Guards the search callback so that only the first report for the wanted serial starts
     * initialisation, even if the SDK reports the same device more than once.
     */
    private var isDahuaDeviceFound: Boolean = false
    private val mWifiScanResultsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            LogUtils.d(
                TAG,
                "mWifiScanResultsReceiver.onReceive($context, $intent)"
            )

            // If the results are null the receiver stays registered, so it can still act on the
            // next scan broadcast.
            val results: MutableList<ScanResult> = mWifiUtil?.getScanResults() ?: return

            LogUtils.d(TAG, "results: $results")

            // With no dahuaData the expected SSID is just "DAP-". For deviceID "X1" it is
            // "DAP-X1".
            val deviceId: String = dahuaData?.deviceID ?: ""
            val deviceApSsid = "DAP-" + deviceId
            // If nothing matches, the method returns while still registered, and the countdown's
            // next tick starts another scan.
            val deviceApScanResult: ScanResult =
                results.firstOrNull { scanResult: ScanResult ->
                    scanResult.SSID == deviceApSsid
                } ?: return

            // ssid found
            mWifiUtil?.unregisterScanResultsReceiver(this)

            connectToDeviceAp(deviceApScanResult)
        }

    }

    private val mNetworkStateChangeActionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            LogUtils.d(
                TAG,
                "mNetworkStateChangeActionReceiver.onReceive($context, $intent)"
            )

            // Only network-state broadcasts are handled; any other action is ignored.
            if (intent?.action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                val networkInfo: NetworkInfo? =
                    intent?.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO)
                // Without connection info there is nothing to compare, so the broadcast is
                // dropped.
                val wifiInfo: WifiInfo = mWifiUtil?.getConnectionInfo() ?: return
                LogUtils.d(TAG, "networkInfo.state : " + networkInfo?.state?.toString())
                LogUtils.d(TAG, "wifiInfo : " + wifiInfo.toString())

                // A missing NetworkInfo counts as UNKNOWN, so it never passes as connected.
                if ((networkInfo?.state ?: NetworkInfo.State.UNKNOWN) == NetworkInfo.State.CONNECTED) {
                    val deviceId: String = dahuaData?.deviceID ?: ""
                    val deviceApSsid = "DAP-" + deviceId
                    LogUtils.d(TAG, "deviceApSsid : " + deviceApSsid)
                    // WifiInfo reports -1 when no network is configured, and it wraps a UTF-8 SSID
                    // in double quotes, hence the quoted comparison, e.g. "\"DAP-X1\"".
                    if (wifiInfo.networkId != -1 && wifiInfo.ssid == "\"${deviceApSsid}\"") {
                        LogUtils.d(TAG, "Connect to $deviceApSsid succeed")
                        view?.hideLoadingView()
                        stopScanWifiCountDownTimer()
                        // unlisten event
                        mWifiUtil?.unregisterScanResultsReceiver(this)
                        // The search starts 500 ms later, after the timer is stopped and the
                        // loading view is hidden.
                        Handler().postDelayed({
                            searchDahuaDeviceInitInfoAndInitDeviceIfNeeded()
                        }, 500)
                    }
                }

            }
        }
    }

    private fun startScanWifiCountDownTimer() {
        LogUtils.d(TAG, "startScanWifiAndConnectToDeviceApCountDownTimer")
        // The loading view stays up until the network receiver hides it on success or onFinish
        // hides it on timeout.
        view?.showLoadingView()

        // Cancels any earlier countdown so that only one timer drives scans at a time.
        stopScanWifiCountDownTimer()
        // With a 30 s span and a 15 s step, ticks normally come at about 30 s and 15 s remaining,
        // giving two scans before onFinish.
        val scanWifiInterval = 30 * 1000L
        val countDownStep = 15 * 1000L
        mScanWifiCountDownTimer =
            object : CountDownTimer(scanWifiInterval, countDownStep) {

                override fun onTick(millisUntilFinished: Long) {
                    LogUtils.d(TAG, "mScanWifiCountDownTimer onTick: " + millisUntilFinished)
                    // Each tick starts a new scan attempt, so a missed access point gets another
                    // chance.
                    startScanWifiAndConnectToDeviceAp()
                }

                // Reached only if the countdown was not cancelled, which happens on success or in
                // onPause. The scan listener is then released and the user is told the connection
                // failed.
                override fun onFinish() {
                    LogUtils.d(TAG, "mScanWifiCountDownTimer onFinish")
                    stopScanWifiCountDownTimer()
                    mWifiUtil?.unregisterScanResultsReceiver(mWifiScanResultsReceiver)
                    view?.hideLoadingView()
                    view?.showAlertDialog(MyApplication.instance.getString(R.string.v2_mg_could_not_connect))
                }
            }
        mScanWifiCountDownTimer?.start()
    }

    private fun startScanWifiAndConnectToDeviceAp() {
        LogUtils.d(
            TAG,
            "scanWifiAndConnectToDeviceAP"
        )

        // Make sure wifi is enabled
        mWifiUtil?.setWifiEnable(true)

        // Listen to wifi scan result change event
        mWifiUtil?.unregisterScanResultsReceiver(mWifiScanResultsReceiver)
        mWifiUtil?.registerReceiver(mWifiScanResultsReceiver, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))

        // Start scan
        mWifiUtil?.startScanWifi()
    }

    private fun stopScanWifiCountDownTimer() {
        LogUtils.d(TAG, "stopScanWifiAndConnectToDeviceApCountDownTimer")
        // Nulling the field after cancel makes later stop calls harmless no-ops.
        mScanWifiCountDownTimer?.cancel()
        mScanWifiCountDownTimer = null
    }

    private fun connectToDeviceAp(deviceAp: ScanResult) {
        LogUtils.d(
            TAG,
            "connectToDeviceAp: $deviceAp"
        )
        // The password is the device's scCode, or empty when dahuaData is absent. The security
        // mode comes from the scan result's capabilities string.
        val deviceApSsid = deviceAp.SSID
        val wifiPass = this.dahuaData?.scCode ?: ""
        val securityMode: WirelessSecurityMode =
            WirelessSecurityMode.fromCapabilities(deviceAp.capabilities)

        // The state receiver is registered before connecting, so the broadcast for a fast
        // connection is not missed.
        mWifiUtil?.registerReceiver(mNetworkStateChangeActionReceiver, IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION))

        // Connect and listen to wifi network state change event
        mWifiUtil?.connectToWifi(
            deviceApSsid,
            wifiPass,
            securityMode,
            false
        )

    }

    override fun onCreate() {
        // Sets the interactor's output to this presenter and builds WifiUtil from the application
        // context, so it does not hold on to an activity.
        interactor?.output = this

        // Init WifiUtil
        mWifiUtil = WifiUtil(MyApplication.instance.applicationContext)
    }

    override fun onPause() {
        // Hides the loading view and cancels both timers and both receivers while the screen is
        // paused. A later tap on next starts the flow again.
        view?.hideLoadingView()
        stopTimerAndUnregisterReceiver()
    }

    override fun onNextButtonClicked() {
        // A null WifiInfo or a different SSID falls through to the scan path.
        val wifiInfo: WifiInfo? = mWifiUtil?.getConnectionInfo()
        if ( wifiInfo?.ssid == "\"DAP-${dahuaData?.deviceID ?: ""}\"") {
            // If connected, search device init info and then init device if needed
            searchDahuaDeviceInitInfoAndInitDeviceIfNeeded()
        } else {
            startScanWifiCountDownTimer()
        }
    }

    override fun onCreateView() {}

    /**
     * Runs the interactor's stop call on a new background thread, so it does not block the caller.
     */
    private fun stopSearchDeviceExsOnAnotherThread() {
        thread {
            interactor?.stopSearchDeviceExs()
        }
    }

    /**
     * Both values are 10 s, so onTick fires only once at start and onFinish after 10 s. This
     * matches LORRENO_SEARCH_DEVICE_INIT_INFO_TIMEOUT. One instance is reused: start() restarts
     * it and cancel() stops it.
     */
    private var searchDeviceInitInfoTimeoutCountDownTimer = object : CountDownTimer(10 * 1000L, 10 * 1000L) {

        override fun onTick(millisUntilFinished: Long) {
            LogUtils.d(TAG, "searchDeviceInitInfoTimeoutCountDownTimer Tick: $millisUntilFinished")
        }

        override fun onFinish() {
            LogUtils.d(TAG, "searchDeviceInitInfoTimeoutCountDownTimer onFinish")

            // Stop search device exs
            stopSearchDeviceExsOnAnotherThread()

            // Show error
            view?.hideLoadingView()
            view?.showAlertDialog(MyApplication.instance.getString(R.string.v2_mg_could_not_connect))
        }

    }

    /**
     * Shows the loading view and clears the found flag before each run. The background thread then
     * stops any earlier search, starts the 10 s timeout and begins the SDK search.
     */
    private fun searchDahuaDeviceInitInfoAndInitDeviceIfNeeded() {
        view?.showLoadingView()

        // Reset is isDahuaDeviceFound
        isDahuaDeviceFound = false

        thread {

            LogUtils.d(TAG, "stopSearchDeviceExs()")
            // Stop any previous search before starting a new one
            interactor?.stopSearchDeviceExs()

            // Search device exs with 10 seconds timeout
            searchDeviceInitInfoTimeoutCountDownTimer.start()

            LogUtils.w(TAG, "⚠️ [Workaround] Lorreno SDK issue")
            LogUtils.w(TAG, "We Need to call `searchDeviceInitInfoExs` with empty deviceSn")
            LogUtils.w(TAG, "If you just call `searchDeviceInitInfoExs` with deviceId, You will never receive a callback from `getSoftApWifiList` command")
            interactor?.startSearchDeviceInitInfoExs("", LORRENO_SEARCH_DEVICE_INIT_INFO_TIMEOUT) { deviceSn, deviceInitInfo ->
                LogUtils.d(TAG, "searchDeviceInitInfoExs callback")
                LogUtils.d(TAG, "deviceSn : " + deviceSn)
                LogUtils.d(TAG, "deviceInitInfo : " + deviceInitInfo.toString())
                LogUtils.d(TAG, "mDahuaData.deviceID : " + dahuaData?.deviceID)
                // If deviceID is "X1", only a callback with deviceSn "X1" passes, and only the
                // first such callback while the flag is still false.
                if (deviceSn == dahuaData?.deviceID && !isDahuaDeviceFound) {
                    isDahuaDeviceFound = true

                    // Stop searching as soon as the device is found
                    stopSearchDeviceExsOnAnotherThread()

                    // stop timer because this device is found
                    searchDeviceInitInfoTimeoutCountDownTimer.cancel()
                    // A true result navigates to the scanned-list screen with dahuaData. A false
                    // result shows the could-not-connect alert.
                    initDahuaDeviceIfNeeded(deviceInitInfo!!, dahuaData?.scCode ?: "") { isSuccess ->
                        LogUtils.d(TAG, "initDeviceByIpEx callback")
                        LogUtils.d(TAG, "isSuccess : " + isSuccess)
                        when (isSuccess) {
                            true -> {
                                router?.navigateToWifiSetupScannedListFragment(dahuaData)
                            }
                            false -> {
                                view?.showAlertDialog(MyApplication.instance.getString(R.string.v2_mg_could_not_connect))
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Only status 1 calls initDeviceByIpEx with the given password, and its result goes to
     * callback. Every other status, including unknown values, reports success at once.
     */
    private fun initDahuaDeviceIfNeeded(deviceInitInfo: DeviceInitInfo, password: String, callback: (Boolean) -> Unit) {
        // 0: initialization unsupported, 1: not initialized, 2: already initialized
        val deviceStatus: Int = deviceInitInfo.mStatus

        LogUtils.d(TAG, "deviceStatus : " + deviceStatus)

        // This switch only logs and does not change the outcome; the decision is made below.
        when (deviceStatus) {
            0 -> {
                LogUtils.d(TAG, "[initDeviceIfNeed] Device doesn't support initialization")
            }
            2 -> {
                LogUtils.d(TAG, "[initDeviceIfNeed] device has been initialized")
            }
            1 -> {
                LogUtils.d(TAG, "[initDeviceIfNeed] Device hasn't been initialized")
            }
            else -> {
                LogUtils.d(TAG, "[initDeviceIfNeed] unknown device status " + deviceStatus)
            }
        }

        // For example, status 2 skips initialisation and calls callback(true). Status 1 waits for
        // the interactor's result.
        if (deviceStatus == 1) {

            interactor?.initDeviceByIpEx(deviceInitInfo, password) { isSuccess ->
                LogUtils.d(TAG, "initDeviceByIpEx isSuccess : " + isSuccess)
                callback.invoke(isSuccess)
            }

        } else {
            callback.invoke(true)
        }


    }

    /**
     * Does not stop a search already running in the interactor; it cancels the timers and releases
     * the Wi-Fi receivers.
     */
    private fun stopTimerAndUnregisterReceiver() {
        stopScanWifiCountDownTimer()
        searchDeviceInitInfoTimeoutCountDownTimer.cancel()
        mWifiUtil?.unregisterScanResultsReceiver(mWifiScanResultsReceiver)
        mWifiUtil?.unregisterReceiver(mNetworkStateChangeActionReceiver)
    }
}
