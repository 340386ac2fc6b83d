package com.garlenex.fourSecure.wifiSetup.dahuaBusiness

import android.os.Handler
import android.os.Looper
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.LogUtils
import com.lorreno.opensdk.api.LCOpenSDK_Api
import com.lorreno.opensdk.api.bean.CheckDeviceBindOrNot
import com.lorreno.opensdk.device.LCOpenSDK_DeviceInit
import com.lorreno.opensdk.media.DeviceInitInfo

/**
 * The app's bridge to the Dahua/Imou open SDK (LCOpenSDK) for adding a camera: bind check, LAN
 * search, initialisation and password check. Results come back to the caller's Handler:
 * what 0 = success, negative = failure (-2 = device not found).
 */
class Business private constructor() {

    /** The open-API user token, set by the camera screens once the server has given it. */
    var token: String = ""

    /** msg.obj of the bind check: the open-API response (resp) or the failure. */
    class RetObject {
        var resp: Any? = null
        var mErrorCode: Int = 0
        var mMsg: String = ""
    }

    private var searchListenerDeviceId: String? = null
    private var searchTimeoutHandler: Handler? = null

    fun checkBindOrNot(deviceId: String, handler: Handler) {
        val retObject = RetObject()
        val request = CheckDeviceBindOrNot()
        request.data.token = token
        request.data.deviceId = deviceId
        Thread {
            var what = -1
            try {
                retObject.resp = LCOpenSDK_Api.request(request, BIND_CHECK_TIMEOUT)
                what = 0
            } catch (e: Exception) {
                retObject.mErrorCode = -1
                retObject.mMsg = e.message ?: ""
                LogUtils.w(TAG, "checkBindOrNot failed: ${retObject.mMsg}")
            }
            handler.obtainMessage(what, retObject).sendToTarget()
        }.start()
    }

    /**
     * Searches the LAN for [deviceId] for [timeout] ms: the first answer of that device is posted
     * with what 0 and its DeviceInitInfo; no answer within the time posts what -2.
     */
    fun searchDevice(deviceId: String, timeout: Int, handler: Handler) {
        stopSearchDevice()
        searchListenerDeviceId = deviceId
        val timeoutHandler = Handler(Looper.getMainLooper())
        searchTimeoutHandler = timeoutHandler
        timeoutHandler.postDelayed({
            if (searchTimeoutHandler === timeoutHandler) {
                stopSearchDevice()
                handler.obtainMessage(-2, "device not found").sendToTarget()
            }
        }, timeout.toLong())
        LCOpenSDK_DeviceInit.getInstance().searchDeviceInitInfoExs(deviceId, timeout) { deviceSn, deviceInitInfo ->
            if (searchTimeoutHandler === timeoutHandler && deviceSn.equals(searchListenerDeviceId, ignoreCase = true)) {
                stopSearchDevice()
                handler.obtainMessage(0, deviceInitInfo).sendToTarget()
            }
        }
    }

    fun stopSearchDevice() {
        searchTimeoutHandler?.removeCallbacksAndMessages(null)
        searchTimeoutHandler = null
        searchListenerDeviceId = null
        LCOpenSDK_DeviceInit.getInstance().stopSearchDeviceExs()
    }

    /** Initialises a found device (by its MAC, multicast) with the safety code as its password. */
    fun initDevice(mac: String, key: String, handler: Handler) {
        val info = DeviceInitInfo()
        info.mMac = mac
        LCOpenSDK_DeviceInit.getInstance().initDeviceEx(info, key) { isSuccess ->
            handler.obtainMessage(if (isSuccess) 0 else -1, if (isSuccess) "initDevice success" else "initDevice failed")
                .sendToTarget()
        }
    }

    /** Initialises a found device by its MAC and IP (unicast). */
    fun initDeviceByIP(mac: String, ip: String, key: String, handler: Handler) {
        val info = DeviceInitInfo()
        info.mMac = mac
        info.mIp = ip
        LCOpenSDK_DeviceInit.getInstance().initDeviceByIpEx(info, key) { isSuccess ->
            handler.obtainMessage(if (isSuccess) 0 else -1, if (isSuccess) "initDeviceByIP success" else "initDeviceByIP failed")
                .sendToTarget()
        }
    }

    /** 0 when the device at ip:port accepts [key] as its password, else the SDK's error code. */
    fun checkPwdValidity(deviceId: String?, ip: String?, port: Int, key: String?): Int {
        if (deviceId.isNullOrEmpty() || ip.isNullOrEmpty() || key.isNullOrEmpty()) {
            return -1
        }
        return LCOpenSDK_DeviceInit.getInstance().checkPwdValidity(deviceId, ip, port, key)
    }

    /**
     * The text for a camera-cloud error code the server passes on (e.g. "DV1003"), or null when
     * [message] is not such a code (the caller then shows its own text).
     */
    fun getDahuaErrorCodeMessage(message: String?): String? {
        if (message == null || !DAHUA_ERROR_CODE.matches(message)) {
            return null
        }
        return MyApplication.instance.getString(R.string.onboard_dahua_error_code, message)
    }

    companion object {
        private const val TAG = "Business"
        private const val BIND_CHECK_TIMEOUT = 10_000
        private val DAHUA_ERROR_CODE = Regex("^[A-Z]{2}\\d{4}$")

        private val sInstance: Business by lazy { Business() }

        fun getInstance(): Business? = sInstance

        @get:JvmName("getInstanceValue")
        val instance: Business?
            get() = sInstance
    }
}
