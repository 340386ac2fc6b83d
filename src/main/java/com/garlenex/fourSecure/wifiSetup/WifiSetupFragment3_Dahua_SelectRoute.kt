/*
 * Lets the user choose a wired or wireless setup route for a device described by scanned QR data,
 * and runs the whole onboarding chain itself for the wired route. Every asynchronous step reports
 * back as a numbered message to one WithoutLeakHandler, and its handleMessage moves the flow on:
 * bind check, network search, initialisation or password check, multicast then by-IP retries,
 * repeated online checks under a 30 s timeout, then server registration and the finished screen.
 * The handler and the callbacks share state through fields: the search result, the init mode, the
 * second-try flag, the online-check flag and a companion retry counter. The wireless route only
 * checks Wi-Fi, location permission and GPS, then passes the QR data to the SSID setup screen.
 */
package com.garlenex.fourSecure.wifiSetup

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.android.volley.NetworkResponse
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.ApiCommandSender
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.drawerMenu.smartalert.GeofenceSelectFragment
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.TaskPoolHelper
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.toCheckEnable
import com.garlenex.fourSecure.wifiSetup.dahuaBusiness.Business
import com.google.gson.Gson
import com.lorreno.common.log.Logger
import com.lorreno.opensdk.api.bean.CheckDeviceBindOrNot
import com.lorreno.opensdk.configwifi.LCOpenSDK_ConfigWifi
import com.lorreno.opensdk.media.DeviceInitInfo

import java.lang.ref.WeakReference

import kotlin.text.Charsets

import org.json.JSONObject

class WifiSetupFragment3_Dahua_SelectRoute : CommandFragment() {
    /**
     * QR data read from the arguments under "key_qrcode_data". Its deviceID and scCode feed every
     * search, init, online-check and register call, and the handler reads it with !!, so it must
     * be set before Next is pressed.
     */
    private var mDahuaData : QRCodeDahuaData? = null
    private var mWiredCheckBox: CheckBox? = null
    private var mWirelessCheckBox: CheckBox? = null
    /**
     * Enabled only while a route checkbox is checked; see mOnCheckedChangeListener.
     */
    private var mNextButton: Button? = null
    private lateinit var mLoadingStatus : TextView

    /**
     * Spinner shown from the wired Next click until an outcome; the handler branches and callbacks
     * stop its animation and hide it.
     */
    private var mWaitingCursor: ImageView? = null
    /**
     * Created in onCreateView with this fragment, and used for both the online-check and the
     * registration requests.
     */
    private lateinit var mApiCommandSender: ApiCommandSender

    /**
     * Assigned in the init block at construction, so onDestroy and every callback can use it.
     * Every flow message goes here, including those posted by CheckPwdValidityTask.
     */
    private lateinit var mHandler: Handler
    /**
     * Search result stored on DEVICE_SEARCH_SUCCESS. The init and retry branches read it with !!,
     * so they may only run after a search has succeeded.
     */
    private var mDeviceInitInfo:DeviceInitInfo? = null
    /**
     * True while the online check may still repeat. DEVICE_INIT_SUCCESS sets it and
     * ON_LINE_TIMEOUT clears it; after that, a reply reporting the device offline ends the check
     * as a failure.
     */
    private var isCheckOnline = true
    /**
     * Starts as multicast. DEVICE_INIT_FAILED switches it to unicast, and the by-IP failure branch
     * sets it back.
     */
    private var curInitMode = INITMODE_MULTICAST
    /**
     * Marks that the single by-IP retry has already been issued.
     */
    private var isSecondInitByIP = false

    /**
     * Stops configuration and search when run; stopConfig first removes any pending post of it
     * from mHandler.
     */
    private val progressRun: Runnable = Runnable {
        stopConfig()
    }

    /**
     * Coarse and fine location must both be granted. The dialog cannot be cancelled, and only its
     * OK button requests the permissions, with request code PERMISSION_REQUEST_ACCESS_COARSE_LOCATION.
     */
    private fun doCheckLocationPermission() {
        var permission_coarse_location = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
        var permission_fine_location = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)

        if (permission_coarse_location != PackageManager.PERMISSION_GRANTED || permission_fine_location != PackageManager.PERMISSION_GRANTED)
        {
            LogUtils.w("climax.4secure", "[WifiSetupFragment3_Dahua_SelectRoute][onCreateView] permission.ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION not granted ")
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.v2_mg_android_permission_request)
            builder.setMessage(R.string.v2_mg_android_permission_coarse_location)
            builder.setPositiveButton(R.string.v2_ok) { dialog, which ->
                requestPermissions(arrayOf(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION), Constants.PERMISSION_REQUEST_ACCESS_COARSE_LOCATION)
            }

            val dialog = builder.create()
            dialog.setCancelable(false)
            mDialogs.add(dialog)
            dialog.show()
        }
    }


    /**
     * Keeps the two route checkboxes mutually exclusive and enables Next only while one of them is
     * checked. Example: with wireless checked, checking wired sets wireless to false. That runs
     * this listener again for wireless with isChecked false, but wired is already checked by then,
     * so Next stays enabled.
     */
    private val mOnCheckedChangeListener = CompoundButton.OnCheckedChangeListener { check_box, isChecked ->
        when(check_box.id) {
            R.id.check_wired -> {
                if(isChecked){
                    mWirelessCheckBox!!.isChecked = false
                    mNextButton!!.isEnabled = true
                } else {
                    // Unchecking the only checked box disables Next; an uncheck caused by the
                    // other box being checked leaves Next on.
                    if(mWirelessCheckBox!!.isChecked == false) {
                        mNextButton!!.isEnabled = false
                    }
                }
            }

            R.id.check_wireless -> {
                if(isChecked){
                    mWiredCheckBox!!.isChecked = false
                    mNextButton!!.isEnabled = true
                } else {
                    if(mWiredCheckBox!!.isChecked == false) {
                        mNextButton!!.isEnabled = false
                    }
                }
            }
        }
    }

    /**
     * Drives the setup flow on the Looper of the thread that constructs the fragment. It holds the
     * fragment only weakly, so queued or delayed messages do not keep a destroyed fragment alive;
     * once the fragment is collected, messages are dropped.
     */
    private class WithoutLeakHandler(fragment: WifiSetupFragment3_Dahua_SelectRoute) : Handler() {
        private val mFragment: WeakReference<WifiSetupFragment3_Dahua_SelectRoute>

        init {
            mFragment = WeakReference(fragment)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            Logger.d(TAG, "msg.what  " + msg.what)

            val frag = mFragment.get()
            if (frag != null) {
                // For DEVICE_SEARCH_SUCCESS, obj is the DeviceInitInfo that searchDevice's
                // callback forwarded.
                if (msg.what == DEVICE_SEARCH_SUCCESS) {
                    Logger.d(TAG, "deviceSearchSuccess")
                    // Search and Wi-Fi configuration are stopped as soon as a device is found,
                    // before any initialisation starts.
                    frag.stopConfig()
                    frag.mDeviceInitInfo = msg.obj as DeviceInitInfo
                    val devSc = frag.mDahuaData!!.scCode

                    // A code of exactly 8 characters skips initialisation and goes straight to the
                    // online check. Any other length runs initDevice in the current mode, which is
                    // multicast on the first pass.
                    if(devSc.length == 8) {
                        LogUtils.e(TAG, " SC_initDevice, devSc : " + devSc)
                        frag.mHandler.obtainMessage(DEVICE_INIT_SUCCESS).sendToTarget()
                    } else {
                        LogUtils.d(TAG, "initDevice")
                        frag.initDevice(frag.mDeviceInitInfo!!, frag.curInitMode)
                    }
                } else if (msg.what == DEVICE_SEARCH_FAILED){
                    // The failure text in msg.obj is not read; every search failure shows the same
                    // could-not-connect dialog.
                    frag.stopConfig()
                    UIHelper.stopAnimation(frag.mWaitingCursor!!)
                    frag.mWaitingCursor!!.visibility = View.INVISIBLE

                    val message = frag.getString(R.string.v2_mg_could_not_connect)
                    frag.showAlertDialog(message)

                }  else if (msg.what == DEVICE_INIT_SUCCESS) {
                    // Sends one online check right away and arms a 30 s ON_LINE_TIMEOUT, which the
                    // end of the check cancels.
                    frag.isCheckOnline = true
                    frag.mHandler.obtainMessage(CHECK_DEVICE_ONLINE).sendToTarget()
                    frag.mHandler.sendEmptyMessageDelayed(ON_LINE_TIMEOUT, CHECK_ONLINE_TIMEOUT.toLong())
                } else if (msg.what == DEVICE_INIT_FAILED) {
                    // A failure that arrives while already in unicast mode is dropped, with no
                    // dialog and no spinner change. Example: multicast init or the password check
                    // fails, so the mode becomes unicast and initDeviceByIP runs. Its own failures
                    // then arrive as DEVICE_INIT_BY_IP_FAILED, not here.
                    if(frag.curInitMode == INITMODE_UNICAST) {
                        return
                    }
                    frag.curInitMode = INITMODE_UNICAST
                    frag.initDevice(frag.mDeviceInitInfo!!, frag.curInitMode)

                    val message = frag.getString(R.string.v2_wifi_wizard_dahua_failed)
                    frag.showAlertDialog(message)

                } else if (msg.what == DEVICE_INIT_BY_IP_FAILED) {
                    // Order matters here. initDevice receives curInitMode before it is set back to
                    // multicast, so the one retry still runs by IP. A second by-IP failure clears
                    // isSecondInitByIP, restores multicast mode and ends with the failure dialog.
                    if(frag.isSecondInitByIP) {
                        frag.curInitMode = INITMODE_MULTICAST
                        frag.isSecondInitByIP = false
                        UIHelper.stopAnimation(frag.mWaitingCursor!!)
                        frag.mWaitingCursor!!.visibility = View.INVISIBLE
                        frag.showAlertDialog(frag.getString(R.string.v2_wifi_wizard_dahua_failed))
                        return
                    }
                    frag.isSecondInitByIP = true
                    frag.initDevice(frag.mDeviceInitInfo!!, frag.curInitMode)
                    frag.curInitMode = INITMODE_MULTICAST

                    val message = frag.getString(R.string.v2_wifi_wizard_dahua_failed)
                    frag.showAlertDialog(message)

                } else if (msg.what == ADD_DEVICE_SUCCESS) {
                    // Registration succeeded: the spinner stops and the finished screen replaces
                    // this one.
                    UIHelper.stopAnimation(frag.mWaitingCursor!!)
                    frag.mWaitingCursor!!.visibility = View.INVISIBLE

                    Logger.d(TAG, "add_device_success")

                    UIHelper.replaceFragmentWithAnimationNext(frag.requireActivity() as SingleFragmentActivity,
                            WifiSetupFragment6_Finished.newInstance(),
                            "wifi_setup_fragment_onvif_success")
                } else if (msg.what == ON_LINE_SUCCESS) {
                    Logger.d(TAG, "check_online_success")
                    // Cancels the pending timeout so it cannot report failure after success.
                    // Registration then uses deviceID and scCode from the QR data.
                    frag.mHandler.removeMessages(ON_LINE_TIMEOUT)
                    val devSc = frag.mDahuaData!!.deviceID

                    frag.doRegisterDahuaDevice(devSc, frag.mDahuaData!!.scCode)

                } else if (msg.what == ON_LINE_FAILED) {
                    Logger.d(TAG, "check_online_failed")
                    // Ends the online check. Both a queued re-check and the timeout are removed,
                    // so neither fires later. No dialog is shown here; where there is one, the
                    // sender of ON_LINE_FAILED shows it.
                    UIHelper.stopAnimation(frag.mWaitingCursor!!)
                    frag.mWaitingCursor!!.visibility = View.INVISIBLE

                    frag.mHandler.removeMessages(CHECK_DEVICE_ONLINE)
                    frag.mHandler.removeMessages(ON_LINE_TIMEOUT)

                } else if (msg.what == CHECK_DEVICE_ONLINE) {
                    // Each queued check sends one request, and its reply decides whether to queue
                    // the next.
                    frag.doGetDahuaDeviceOnline(frag.mDahuaData!!.deviceID)
                } else if (msg.what == ON_LINE_TIMEOUT) {
                    // A check still waiting is dropped and the failure shown here. A check
                    // already sent shows it when its reply reports the device offline.
                    Logger.d(TAG, "check_online_timeout")
                    frag.isCheckOnline = false
                    if (frag.mHandler.hasMessages(CHECK_DEVICE_ONLINE)) {
                        frag.mHandler.removeMessages(CHECK_DEVICE_ONLINE)
                        frag.mHandler.obtainMessage(ON_LINE_FAILED).sendToTarget()
                        frag.showAlertDialog(frag.getString(R.string.v2_mg_could_not_connect))
                    }
                }
            }
        }
    }

    /**
     * A search starts only when what is 0 and the device is not bound. Every other outcome, bound
     * by this account, bound by another or a non-zero what, starts no search, stops the spinner
     * and shows a dialog.
     */
    private fun checkOnBindandline() {
        // The reply Handler is created with no Looper argument, so it is bound to the calling
        // thread's Looper. Here that is the thread the Next click runs on, so it may touch views.
        Business.getInstance()?.checkBindOrNot(mDahuaData!!.deviceID, object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // msg.obj must be a Business.RetObject for every what value, or the cast throws
                // before any branch runs.
                val retObject: Business.RetObject = msg.obj as Business.RetObject
                if (msg.what == 0) {
                    val resp: CheckDeviceBindOrNot.Response = retObject.resp as CheckDeviceBindOrNot.Response
                    if(resp.data.isBind == false) {
                        searchDevice(CONFIG_SEARCH_DEVICE_TIME)

                    } else {
                        if (resp.data.isBind && resp.data.isMine) {
                            LogUtils.d(TAG, " add device already binded by self!!!")
                        } else {
                            LogUtils.d(TAG, " add device already binded by others!!!")
                        }
                        // Both bound cases show the same v2_wifi_wizard_sn_used dialog; only the
                        // log line differs.
                        UIHelper.stopAnimation(mWaitingCursor!!)
                        mWaitingCursor!!.visibility = View.INVISIBLE
                        showAlertDialog(getString(R.string.v2_wifi_wizard_sn_used))
                    }
                } else {
                    UIHelper.stopAnimation(mWaitingCursor!!)
                    mWaitingCursor!!.visibility = View.INVISIBLE
                    showAlertDialog(getString(R.string.v2_mg_could_not_connect))
                }
            }
        })
    }

    private fun stopConfig() {
        // Called on both search outcomes. It first removes any pending progressRun post so that
        // post cannot run stopConfig again later.
        mHandler.removeCallbacks(progressRun)
        LCOpenSDK_ConfigWifi.configWifiStop()
        Business.getInstance()!!.stopSearchDevice()
    }

    private fun searchDevice(time:Int) {
        Business.getInstance()!!.searchDevice(mDahuaData!!.deviceID, time, object :
            Handler() {
            override fun handleMessage(msg: Message) {
                // A negative what means failure. Both -2 and any other negative value post
                // DEVICE_SEARCH_FAILED and differ only in the obj text, which the handler ignores.
                // A zero or positive what forwards obj, which the handler casts to DeviceInitInfo.
                if (msg.what < 0) {
                    if (msg.what == -2) {
                        mHandler.obtainMessage(DEVICE_SEARCH_FAILED, "device not found")
                            .sendToTarget()

                    } else {
                        mHandler.obtainMessage(DEVICE_SEARCH_FAILED, "StartSearchDevices failed")
                            .sendToTarget()
                    }
                } else {
                    mHandler.obtainMessage(DEVICE_SEARCH_SUCCESS, msg.obj)
                        .sendToTarget()
                }
            }
        })
    }

    /**
     * Queues a CheckPwdValidityTask on TaskPoolHelper. The outcome comes back only as a
     * DEVICE_INIT_SUCCESS or DEVICE_INIT_FAILED message on handler, never as a return value.
     */
    fun checkPwdValidity(deviceId: String?, ip: String?, port: Int, key: String?, handler:Handler) {
        TaskPoolHelper.addTask(
            CheckPwdValidityTask(
                deviceId,
                ip,
                port,
                key,
                handler
            ))
    }

    /**
     * Starts initialisation in the given mode. Unicast initialises by MAC and IP and reports
     * failure as DEVICE_INIT_BY_IP_FAILED. Multicast picks a path by mStatus and reports failure
     * as DEVICE_INIT_FAILED, which the handler answers by switching to unicast. Results return
     * through mHandler.
     */
    fun initDevice(deviceInitInfo: DeviceInitInfo, initMode:Int) {
        if(initMode == INITMODE_UNICAST) {
                Business.getInstance()!!.initDeviceByIP(deviceInitInfo!!.mMac, deviceInitInfo!!.mIp, mDahuaData!!.scCode,
                    object :
                        Handler() {
                        override fun handleMessage(msg: Message) {
                            // obj must be a String, or the cast throws. It is forwarded as the
                            // message object, but no handler branch reads it.
                            val jsonstr = msg.obj as String
                            if (msg.what == 0) {
                                mHandler.obtainMessage(DEVICE_INIT_SUCCESS, jsonstr).sendToTarget()

                            } else {
                                mHandler.obtainMessage(DEVICE_INIT_BY_IP_FAILED, jsonstr).sendToTarget()
                            }
                        }
                    })
        } else { // MULTICAST
                val deviceId = mDahuaData!!.deviceID

                // mStatus 0 and 2 both run the password check with the device's IP and port and
                // the scCode, and 1 initialises by MAC. Any other value starts nothing, so no
                // message follows and the flow waits.
                when(deviceInitInfo!!.mStatus) {
                    0 -> {
                        checkPwdValidity(deviceId, deviceInitInfo.mIp, deviceInitInfo.mPort, mDahuaData!!.scCode, mHandler)
                    }
                    1 -> {
                        Business.getInstance()!!.initDevice(deviceInitInfo!!.mMac, mDahuaData!!.scCode,
                            object : Handler() {
                                override fun handleMessage(msg: Message) {
                                    val jsonstr = msg.obj as String
                                    if (msg.what == 0) {
                                        mHandler.obtainMessage(DEVICE_INIT_SUCCESS, jsonstr)
                                            .sendToTarget()
                                    } else {
                                        mHandler.obtainMessage(DEVICE_INIT_FAILED, jsonstr)
                                            .sendToTarget()
                                    }
                                }
                            })
                    }
                    2 -> {
                        checkPwdValidity(deviceId, deviceInitInfo.mIp, deviceInitInfo.mPort, mDahuaData!!.scCode, mHandler)
                    }
                    else -> {}
                }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Binds the views, reads the QR data and wires the route checkboxes and Next. It then
        // checks location permission, so the permission dialog can appear before a route is
        // chosen.
        val view = inflater.inflate(R.layout.fragment_wifi_setup3_dahua_select_route, container, false)

        //---UI BLOCKs-------------------------
        val wired_block_container= view.findViewById<View>(R.id.dahua_wired_block)
        val wireless_block_container= view.findViewById<View>(R.id.dahua_wireless_block)

        val textView = view.findViewById<TextView>(R.id.dahua_textView)
        mWiredCheckBox = view.findViewById<CheckBox>(R.id.check_wired)
        mWirelessCheckBox = view.findViewById<CheckBox>(R.id.check_wireless)
        mNextButton = view.findViewById<Button>(R.id.next_button)
        mWaitingCursor = view.findViewById(R.id.loading_image_view)
        mLoadingStatus = view.findViewById<TextView>(R.id.loading_status_textview)

        textView.text = UIHelper.getResString(R.string.v2_wifi_wizard_powered_connected) +
                " " + UIHelper.getResString(R.string.v2_wifi_wizard_select_connection_type)

        mApiCommandSender = ApiCommandSender(this)

        arguments?.let {
            // When arguments exist they must hold "key_qrcode_data", because a missing key casts
            // null to a non-null type and throws. With no arguments at all, the QR data stays null
            // and the later !! reads throw.
            mDahuaData = it.getSerializable("key_qrcode_data") as QRCodeDahuaData
        }

        //---define Event Handlers-------------------
        mWiredCheckBox!!.setOnCheckedChangeListener(mOnCheckedChangeListener)
        mWirelessCheckBox!!.setOnCheckedChangeListener(mOnCheckedChangeListener)

        // Wired shows the spinner and starts the bind check, which leads into the whole onboarding
        // chain. Wireless only validates the phone's state and hands over to the SSID setup
        // screen.
        mNextButton!!.setOnClickListener {

            if(mWiredCheckBox!!.isChecked) {
                mWaitingCursor!!.visibility = View.VISIBLE
                UIHelper.startAnimation(mWaitingCursor!!)
                checkOnBindandline()

            } else if(mWirelessCheckBox!!.isChecked) {
                // Wireless needs the active network to be on Wi-Fi; otherwise only an explanatory
                // dialog is shown.
                var isWiFiConnected = isWiFiConnected(requireContext())

                if(isWiFiConnected) {
                    var permission_coarse_location = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                    var permission_fine_location = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)

                    // A missing permission reopens the permission dialog instead of going on, so
                    // Next must be pressed again after it is granted.
                    if (permission_coarse_location != PackageManager.PERMISSION_GRANTED || permission_fine_location != PackageManager.PERMISSION_GRANTED) {
                        doCheckLocationPermission()
                    } else {
                        val locationManager = (context!!).getSystemService(Context.LOCATION_SERVICE) as LocationManager
                        var gpsEnabled = false

                        // An exception from isProviderEnabled leaves gpsEnabled false, so that
                        // case is handled as GPS off.
                        try {
                            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                        } catch (ex: java.lang.Exception) {
                            Helper.logExecptionStackTrace(ex)
                        }

                        if(gpsEnabled){
                            // With GPS on, the QR data is passed to the SSID setup screen under
                            // the same key this screen reads it from.
                            var fragment = WifiSetupFragment4_SSID_Setup.newInstance()
                            var bundle = Bundle()
                            bundle.putSerializable("key_qrcode_data", mDahuaData)
                            fragment.arguments = bundle

                            UIHelper.replaceFragmentWithAnimationNext(activity as SingleFragmentActivity, fragment)
                        } else {
                            // With GPS off, the request goes through createLocationRequest on a
                            // new GeofenceSelectFragment, and this screen stays shown.
                            var fragment = GeofenceSelectFragment.newInstance()
                            fragment.createLocationRequest(requireActivity())
                        }
                    }
                } else {
                    val message = getString(R.string.v2_wifi_wizard_connection_via_wifi)
                    DialogUtils.showCommonDialog(requireContext(), message)
                }

            }
        }

        doCheckLocationPermission()

        return view
    }

    companion object {
        /**
         * Passed to searchDevice as its time argument: 60 * 1000 = 60000.
         */
        const val CONFIG_SEARCH_DEVICE_TIME =  60*1000

        /**
         * A 30000 ms window for the online check, armed on DEVICE_INIT_SUCCESS. Re-checks are
         * queued at least CHECK_ONLINE_INTERVAL (3000 ms) after each reply, so about ten of them
         * at most fit inside it.
         */
        private const val CHECK_ONLINE_TIMEOUT = 30000
        private const val CHECK_ONLINE_INTERVAL = 3000L

        /**
         * Values for curInitMode. They are only compared with each other and never passed to
         * Business.
         */
        private const val INITMODE_UNICAST  = 0
        private const val INITMODE_MULTICAST = 1

        /**
         * What codes for mHandler. All share one handler, so each value must stay distinct,
         * including 24 and 25, which CheckPwdValidityTask also posts.
         */
        private const val ON_LINE_SUCCESS = 17
        private const val ON_LINE_FAILED = 18
        private const val ADD_DEVICE_SUCCESS = 19
        /**
         * initialization device success
         */
        internal const val DEVICE_INIT_SUCCESS = 24
        /**
         * initialization device failed
         */
        internal const val DEVICE_INIT_FAILED = 25

        /**
         * Only unicast init posts this, which gives it a retry branch separate from
         * DEVICE_INIT_FAILED.
         */
        private const val DEVICE_INIT_BY_IP_FAILED = 26

        /**
         * Posted at once on init success and again with a CHECK_ONLINE_INTERVAL delay after
         * offline replies; ON_LINE_TIMEOUT looks for a pending one with hasMessages.
         */
        private const val CHECK_DEVICE_ONLINE = 27

        private const val DEVICE_SEARCH_SUCCESS = 28
        private const val DEVICE_SEARCH_FAILED = 29

        private const val ON_LINE_TIMEOUT = 30

        /**
         * Registration retry count. Because it lives in the companion, one value is shared by
         * every instance of this fragment and outlasts any single instance. It is reset to 0 on
         * registration success and when the retries run out.
         */
        private var mRetryCount: Int = 0;
        const val TAG = "LCOpenSDK-DeviceConfig-Wired"

        fun newInstance(): WifiSetupFragment3_Dahua_SelectRoute {
            return WifiSetupFragment3_Dahua_SelectRoute()
        }
    }


    /**
     * Clears every queued message and posted runnable, including a waiting registration retry and
     * the online-check timeout, so none of them runs after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()

        mHandler.removeCallbacksAndMessages(null)
    }

    init {
        // Runs at construction, after the property initialisers above, so mHandler exists before
        // any view or lifecycle callback.
        mHandler = WithoutLeakHandler(this)
    }

    /**
     * True only when the active network has the Wi-Fi transport. No active network or no
     * capabilities gives false, and so does a phone whose active network is mobile data.
     */
    fun isWiFiConnected(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: Network? = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)

        return capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
    }

    /**
     * Shows the message through DialogUtils.showCommonDialog and keeps the returned dialog in
     * mDialogs, as doCheckLocationPermission does with its own dialog.
     */
    private fun showAlertDialog(message: String) {
        val dialog = DialogUtils.showCommonDialog(requireContext(), null, null, null, message, null, null, null, null, false)

        mDialogs.add(dialog)
    }

    /**
     * Retries registration after 20 s while mRetryCount is below 2, so at most two retries follow
     * the first attempt. The count rises when a retry runs, not when it is queued. Example: the
     * first DV1007 queues a retry that makes the count 1, and the second makes it 2. The third
     * finds 2, resets it to 0 and shows the lost-connection dialog.
     */
    private fun retryRegisterDahuaDevice() {
        if (mRetryCount < 2) {
            val handler = mHandler
            // Posted on mHandler, so onDestroy cancels a retry that is still waiting.
            handler.postDelayed({
                mRetryCount++
                val devSc = mDahuaData!!.deviceID
                doRegisterDahuaDevice(devSc, mDahuaData!!.scCode)

                LogUtils.d("climax.4secure", "[WifiSetupFragment2_QRScan_Result] Retry counts = " + ((mRetryCount).toString()))
            }, 20*1000)
        } else {
            mRetryCount = 0

            val message = getString(R.string.v2_mg_cm_lost_connection_message)
            showAlertDialog(message)
        }
    }

    /**
     * Registers the device with the server using deviceID and scCode. A success response resets
     * the retry count and posts ADD_DEVICE_SUCCESS. On a rejected response, code "503" with
     * message "DV1007" retries, and other "503" messages go through Business's error-message
     * lookup. "022" shows v2_wifi_wizard_sn_used, and anything else shows could-not-connect.
     */
    private fun doRegisterDahuaDevice(deviceId:String, scCode:String) {
        mApiCommandSender.doRegisterDahuaDevice(null, deviceId, scCode, false,
            object : ApiCommandSender.OnSendCommandListener {
                override fun onResponse(
                    responseJsonObject: JSONObject,
                    referencedFragment: CommandFragment
                ) {
                    if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                        mRetryCount = 0
                        mHandler.obtainMessage(ADD_DEVICE_SUCCESS)
                            .sendToTarget()
                    }
                    else {
                        // The failure code and message are read as text from the response's "code"
                        // and "message" fields.
                        val errorCode = responseJsonObject.optString("code")
                        val errorMsg = responseJsonObject.optString("message")

                        when(errorCode) {
                            "503" -> {
                                if(errorMsg == "DV1007") {
                                    retryRegisterDahuaDevice()
                                } else {
                                    // A null from the lookup, or no Business instance, falls back
                                    // to could-not-connect.
                                    val message = Business.getInstance()?.getDahuaErrorCodeMessage(errorMsg) ?: getString(R.string.v2_mg_could_not_connect)
                                    showAlertDialog(message)
                                }
                            }
                            "022" -> {
                                val message = getString(R.string.v2_wifi_wizard_sn_used)
                                showAlertDialog(message)
                            }
                            else-> {
                                val message = getString(R.string.v2_mg_could_not_connect)
                                showAlertDialog(message)
                            }
                        }
                    }
                }

                override fun onErrorResponse(
                    volleyError: VolleyError,
                    referencedFragment: CommandFragment,
                    command: String
                ) {

                    // Three cases: a timeout shows a timeout dialog, an error with no response
                    // shows nothing, and an error with a response is handled by its status and
                    // body.
                    val response: NetworkResponse? = volleyError.networkResponse
                    if (volleyError is TimeoutError) {
                        // Falls back to v2_mg_action_timeout when Business gives null.
                        val message = Business.getInstance()?.getDahuaErrorCodeMessage(getString(R.string.v2_setting_panel_report_end_condition_timeout)) ?: getString(R.string.v2_mg_action_timeout)
                        showAlertDialog(message)
                    }//end of check if (volleyError is TimeoutError)
                    else if (response == null)
                    {
                        //Nothing need to do here

                    }//end of check if (response == null)
                    else
                    {
                        val status = response.statusCode //Get status code
                        val errorMsg = volleyError.message

                        // An empty body or any status from 500 up goes to VolleyErrorListener by
                        // status alone. Example: 503 goes there even with a body, while 400 with a
                        // body is parsed below.
                        if(response.data == null || status >= 500) {
                            VolleyErrorListener.handleHTTPErrorCode(status)
                        }
                        else {
                            try { // get response body and parse with appropriate encoding
                                val jsonError =
                                    volleyError.networkResponse.data.toString(Charsets.UTF_8)
                                LogUtils.d(
                                    "climax.4secure",
                                    "[CommandFragment][sendCommand] body = $jsonError"
                                )
                                val gson = Gson()
                                // Gson gives null for an empty body, and that returns here with no
                                // dialog. A body Gson cannot read as a map throws into the catch
                                // below.
                                val bodyMap = gson.fromJson(jsonError, Map::class.java)
                                    ?: return

                                LogUtils.d(
                                    "climax.4secure",
                                    "[CommandFragment][sendCommand] body json = $bodyMap"
                                )

                                // A body without "code" ends here with no dialog.
                                if (bodyMap.containsKey("code")) {
                                    // Non-string "code" or "message" values make these casts
                                    // throw. The catch below logs the exception and shows a
                                    // generic dialog.
                                    val errorCode = bodyMap["code"] as String
                                    val errorMsg = bodyMap["message"] as String
                                    when(errorCode) {
                                        "503" -> {
                                            // Same DV1007 retry rule as onResponse, but here every
                                            // code other than "503" gets could-not-connect, "022"
                                            // included.
                                            if(errorMsg == "DV1007") {
                                                retryRegisterDahuaDevice()
                                            } else {
                                                val message = Business.getInstance()?.getDahuaErrorCodeMessage(errorMsg) ?: getString(R.string.v2_mg_could_not_connect)

                                                showAlertDialog(message)
                                            }
                                        }
                                        else-> {
                                            val message = getString(R.string.v2_mg_could_not_connect)
                                            showAlertDialog(message)
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                // Invalid JSON data in response body!
                                e.printStackTrace()
                                // The catch also stops the spinner before showing the dialog.
                                UIHelper.stopAnimation(mWaitingCursor!!)
                                mWaitingCursor!!.visibility = View.INVISIBLE
                                showAlertDialog(getString(R.string.v2_mg_could_not_connect))
                            }
                        }
                    }
                }

                override fun onPreExecute() {

                }
            }
        )
    }

    /**
     * Sends one online-status request for deviceId. The reply either posts ON_LINE_SUCCESS, queues
     * another check or ends the check with ON_LINE_FAILED.
     */
    private fun doGetDahuaDeviceOnline(deviceId:String) {
        mApiCommandSender.doGetDahuaDeviceOnline(deviceId,false,
            object : ApiCommandSender.OnSendCommandListener {
                override fun onResponse(
                    responseJsonObject: JSONObject,
                    referencedFragment: CommandFragment
                ) {
                    // ON_LINE_SUCCESS is posted once the device reports online. "data" and
                    // "channels" must be present, or getJSONObject and getJSONArray throw before
                    // the message is sent.
                    if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {

                        val onLineData = responseJsonObject.getJSONObject("data")
                        val onLine = onLineData.optString("onLine")

                        val channelArray = onLineData.getJSONArray("channels")

                        val binded = CheckDeviceBindOrNot()
                        // Whether the device is online is judged by toCheckEnable on the "onLine"
                        // field.
                        if (toCheckEnable(onLine)) {
                            mHandler.obtainMessage(ON_LINE_SUCCESS)
                                .sendToTarget()
                        } else if (isCheckOnline) {
                            // A device that has just joined the network may not be online yet,
                            // so it is checked again until ON_LINE_TIMEOUT.
                            mHandler.sendEmptyMessageDelayed(CHECK_DEVICE_ONLINE, CHECK_ONLINE_INTERVAL)
                        } else {
                            // Once the timeout has cleared isCheckOnline, an offline reply ends
                            // the check and shows the dialog. This is how a check already sent
                            // before the 30 s mark finishes.
                            mHandler.obtainMessage(ON_LINE_FAILED)
                                .sendToTarget()
                            showAlertDialog(getString(R.string.v2_mg_could_not_connect))
                        }
                    } else {
                        // A rejected response also ends the check at once, without waiting for the
                        // timeout.
                        mHandler.obtainMessage(ON_LINE_FAILED)
                            .sendToTarget()

                        val errorCode = responseJsonObject.optString("code")
                        val errorMsg = responseJsonObject.optString("message")

                        when(errorCode) {
                            "503" -> {
                                // "503" messages go through Business's error-message lookup, with
                                // could-not-connect as the fallback.
                                val message = Business.getInstance()?.getDahuaErrorCodeMessage(errorMsg) ?: getString(R.string.v2_mg_could_not_connect)
                                showAlertDialog(message)
                            }
                            else -> {
                                val message = getString(R.string.v2_mg_could_not_connect)
                                showAlertDialog(message)
                            }
                        }
                    }
                }

                override fun onErrorResponse(
                    volleyError: VolleyError,
                    referencedFragment: CommandFragment,
                    command: String
                ) {
                    // Any transport error first ends the check, which cancels the timeout and any
                    // queued re-check, and then may show a dialog based on the body.
                    mHandler.obtainMessage(ON_LINE_FAILED)
                        .sendToTarget()

                    val response: NetworkResponse? = volleyError.networkResponse
                    if (response == null)
                    {
                        //Nothing need to do here

                    }//end of check if (response == null)
                    else
                    {
                        val status = response.statusCode //Get status code
                        val errorMsg = volleyError.message

                        // Same split as the registration error handler: an empty body or a status
                        // from 500 up goes to VolleyErrorListener, and other bodies are parsed for
                        // code and message.
                        if(response.data == null || status >= 500) {
                            VolleyErrorListener.handleHTTPErrorCode(status)
                        }
                        else {
                            try { // get response body and parse with appropriate encoding
                                val jsonError =
                                    volleyError.networkResponse.data.toString(Charsets.UTF_8)
                                LogUtils.d(
                                    "climax.4secure",
                                    "[CommandFragment][sendCommand] body = $jsonError"
                                )
                                val gson = Gson()
                                val bodyMap = gson.fromJson(jsonError, Map::class.java)
                                    ?: return

                                LogUtils.d(
                                    "climax.4secure",
                                    "[CommandFragment][sendCommand] body json = $bodyMap"
                                )

                                if (bodyMap.containsKey("code")) {
                                    // Unlike the registration path, "DV1007" is not retried here;
                                    // every "503" message goes through Business's lookup.
                                    val errorCode = bodyMap["code"] as String
                                    val errorMsg = bodyMap["message"] as String
                                    when(errorCode) {
                                        "503" -> {
                                            val message = Business.getInstance()?.getDahuaErrorCodeMessage(errorMsg) ?: getString(R.string.v2_mg_could_not_connect)

                                            showAlertDialog(message)
                                        }
                                        else-> {
                                            val message = getString(R.string.v2_mg_could_not_connect)
                                            showAlertDialog(message)
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                // Invalid JSON data in response body!
                                e.printStackTrace()
                            }
                        }
                    }
                }

                override fun onPreExecute() {

                }
            }
        )
    }
}
