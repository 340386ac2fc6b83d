/*
 * Manages camera sessions through two native SDKs held by one process-wide manager: one handles
 * app-key login, P2P setup, the device list and binding, and the other handles device login,
 * logout and connection callbacks. initializeAndGetDevices runs P2P init, P2P login, app-key login
 * and a device-list fetch in that order, then parses the list into mVestaCamDeviceData and logs
 * each device in through a local P2P port. If any device is offline or not logged in, a retry loop
 * fetches the list again every VESTA_CAM_RETRY_PERIOD. It stops once every record is logged in and
 * none is offline. executeZNSDKAPIBinding chains four callback steps that share the device id,
 * serial and user kept in fields, while reconnect and disconnect callbacks update each record's
 * SDK status and broadcast the change.
 */
package com.garlenex.fourSecure.camTab.vestaSDK

import android.content.Context
import android.content.Intent
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.models.User
import com.garlenex.fourSecure.models.VestaCamInfo
import com.garlenex.fourSecure.models.cam.DeviceRecord
import com.garlenex.fourSecure.models.cam.IdForLoginHeader
import com.garlenex.fourSecure.models.cam.VestaCamBaseResult
import com.garlenex.fourSecure.models.cam.VestaCamData
import com.garlenex.fourSecure.models.cam.VestaCamDeviceData
import com.google.gson.Gson
import com.sytator.api.ZNSDKAPI
import com.sytator.api.ZNSDKJNiAPI
import com.sytator.interfaces.P2PCallbackInterface
import com.quabemex.netsdk.CB_fDisConnect_MY
import com.quabemex.netsdk.CB_fHaveReConnect_MY
import com.quabemex.netsdk.Interface.PalySdkCallbackFromLoginHandle
import com.quabemex.netsdk.ZNPlaySDKAPI
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONObject

class VestaCamSDKManager {
    // Singleton pattern
    companion object {
        @Volatile
        private var sInstance: VestaCamSDKManager? = null
        /**
         * Zero means no login handle. The zero returned by getLoginHandleFromLoginHeaders and the
         * 0L checks on mLoginHandle match this value.
         */
        const val VESTA_CAM_NON_LOGIN = 0L
        const val CHANNEL_DEFAULT_PLAY = 0
        const val VESTA_CAM_QUALITY_HD = 0
        const val VESTA_CAM_QUALITY_SD = 1
        /**
         * Milliseconds between passes of the retry loop, so a new device-list pass starts about
         * every 10 seconds.
         */
        const val VESTA_CAM_RETRY_PERIOD = 10000L

        fun getInstance(): VestaCamSDKManager {
            // Double-checked locking. The second null check inside the lock stops two threads that
            // both saw null from each creating an instance.
            return sInstance ?: synchronized(this) {
                sInstance ?: VestaCamSDKManager().also { sInstance = it }
            }
        }

        /**
         * The property's default JVM getter would be getInstance(), which has the same signature
         * as the function above. Renaming it avoids that clash for Java callers.
         */
        @get:JvmName("instanceValue")
        val instance: VestaCamSDKManager
            get() = getInstance()
    }

    /**
     * These values are compared with the Int in each record's mSDKOnlineStatus field.
     * getOnlineStatus returns PENDING when no record gives an answer.
     */
    enum class OnlineStatus(val value: Int) {
        OFFLINE(0),
        SDKOFFLINE(1),
        ONLINE(2),
        PENDING(-1)
    }

    // mZNPlaySDKAPI: device login/logout and playback
    // mZNSDKAPI: app key login, P2P connection, device list and device binding
    private var mZNPlaySDKAPI: ZNPlaySDKAPI? = null
    /**
     * Both SDK handles stay null until initSDK runs. Each call through them uses ?., so before
     * then every call is skipped.
     */
    private var mZNSDKAPI: ZNSDKAPI? = null

    /**
     * Starts as an empty list, so lookups made before the first load find nothing. Loads replace
     * the whole object; the fields of its records are changed in place by the status and handle
     * setters.
     */
    private var mVestaCamDeviceData: VestaCamDeviceData = VestaCamDeviceData(emptyList())
    val vestaCamDeviceData: VestaCamDeviceData
        get() = mVestaCamDeviceData

    // Device being bound by executeZNSDKAPIBinding
    private var mVestaDeviceId: String = ""

    /**
     * Handle for the single retry loop. startRetryTimer cancels any earlier loop before storing a
     * new one.
     */
    private var mReloadTimerJob: Job? = null
    /**
     * Serial filled in by getDeviceInfoWithDeviceName. verifyPassword needs it, both in the hashed
     * auth value and as an argument.
     */
    internal var mVestaDeviceSn: String = ""
    /**
     * fetchDeviceList clears this and refills it with one entry per successful login. Logins made
     * by updateDeviceList add no entries here.
     */
    internal val mIdForLoginHeaders = ArrayList<IdForLoginHeader>()

    // User information for binding
    private var mUser: User? = null

    /**
     * Set true when the P2P init callback arrives, whatever success code the callback reports.
     */
    private var mP2PResult: Boolean = false

    private var mIsRequestDeviceList = false

    /**
     * Call this before any other SDK call. initializeAndGetDevices calls it on its own if either
     * handle is still null.
     */
    fun initSDK(context: Context) {
        mZNPlaySDKAPI = ZNPlaySDKAPI.getInstance(context)
        mZNSDKAPI = ZNSDKAPI.getInstance(context)
        val playSdkApi = mZNPlaySDKAPI
        if (playSdkApi != null) {
            // Play SDK init runs on a separate thread. openLogByCallback below is called right
            // after start() and does not wait for that init to finish.
            val threadDevAPI = Thread {
                playSdkApi.initPlaySDK(DeviceReConnect(), DeviceDisConnect())
            }
            threadDevAPI.start()
            playSdkApi.openLogByCallback()
        }
    }

    /**
     * Every record with a matching handle is marked SDKOFFLINE and gets its own broadcast, which
     * carries the device name as a String extra.
     */
    fun setDeviceOffline (loginHandle: Long) {
        for (record in mVestaCamDeviceData.records) {
            if (record.mLoginHandle == loginHandle) {
                LogUtils.i("Vesta Cam", "设备离线，设备名: ${record.deviceName}")
                LogUtils.i("Vesta Cam", "设备离线，mLoginHandle: ${record.mLoginHandle}")
                record.mSDKOnlineStatus = OnlineStatus.SDKOFFLINE.value
                val intent = Intent("vesta_cam_offline").apply {
                    this.putExtra("vesta_offline_device_data", record.deviceName)
                }
                MyApplication.instance.sendBroadcast(intent)
            }
        }
    }

    /**
     * The online broadcast uses the same extra key as the offline one, but here the value is the
     * Long login handle, not the device name. Receivers must read it with the matching type.
     */
    fun setDeviceOnline (loginHandle: Long) {
        for (record in mVestaCamDeviceData.records) {
            if (record.mLoginHandle == loginHandle) {
                LogUtils.i("Vesta Cam", "设备上线，设备名: ${record.deviceName}")
                LogUtils.i("Vesta Cam", "设备上线，mLoginHandle: ${record.mLoginHandle}")
                record.mSDKOnlineStatus = OnlineStatus.ONLINE.value
                val intent = Intent("vesta_cam_online").apply {
                    this.putExtra("vesta_offline_device_data", loginHandle)
                }
                MyApplication.instance.sendBroadcast(intent)
            }
        }
    }

    /**
     * Copies the three session handles into each record whose name matches. A record that matches
     * nothing is not added to the list.
     */
    fun setVestaCamDeviceData (deviceRecord: DeviceRecord) {
        for (record in mVestaCamDeviceData.records) {
            if (record.deviceName == deviceRecord.deviceName) {
                record.mLoginHandle = deviceRecord.mLoginHandle
                record.mPlayBackHandle = deviceRecord.mPlayBackHandle
                record.mPlayBackPort = deviceRecord.mPlayBackPort
            }
        }
    }

    /**
     * Returns the handle from the first header whose id equals the name. It returns 0 when the
     * header's handle is null or no header matches.
     */
    fun getLoginHandleFromLoginHeaders(deviceName: String) : Long {
        for (header in mIdForLoginHeaders) {
            if (header.id == deviceName) {
                return header.loginHandle ?: 0
            }
        }
        return 0
    }

    /**
     * Matching is by substring, so list order matters. If "CAM1" comes before "CAM12", the id
     * "CAM12" returns "CAM1".
     */
    fun findDeviceNamebyDeviceId (deviceId: String) : String {
        for (record in mVestaCamDeviceData.records) {
            if (deviceId.contains(record.deviceName.toString())) {
                return record.deviceName ?: ""
            }
        }
        return ""
    }

    /**
     * Example: a record with mSDKOnlineStatus 2 and onlineStatus 0 returns OFFLINE. If its
     * onlineStatus is 1, the loop moves on to the next matching record, and it returns PENDING
     * when none decides.
     */
    fun getOnlineStatus (deviceId: String) : OnlineStatus {
        for (record in mVestaCamDeviceData.records) {
            if (deviceId.contains(record.deviceName.toString())) {
                // The SDK-side status is checked first, so a dropped connection shows as
                // SDKOFFLINE even when the server list says online.
                if (record.mSDKOnlineStatus == OnlineStatus.SDKOFFLINE.value ||
                    record.mSDKOnlineStatus == OnlineStatus.OFFLINE.value) {
                    return OnlineStatus.SDKOFFLINE
                }
                when (record.onlineStatus) {
                    0 -> {
                        return OnlineStatus.OFFLINE
                    }
                    2 -> {
                        return OnlineStatus.ONLINE
                    }
                    else -> {
                        continue
                    }
                }

            }
        }

        return OnlineStatus.PENDING
    }

    fun updateDeviceList() {
        // Keeps a second pass from starting while one is in flight. The flag is cleared when the
        // pass ends.
        if (mIsRequestDeviceList) return
        mIsRequestDeviceList = true
        // Runs in the SDK callback, so this method returns before the list is parsed and the
        // logins are started.
        mZNSDKAPI?.znSDKDeviceListWithCurrentPage(1, 20) { jsonStr ->
            LogUtils.i("Vesta Cam", "Jni设备列表接口返回值: $jsonStr")
            try {
                // A missing "resultData" gives an empty string. Gson maps that to null, and then
                // the current list is kept.
                val jsnString = JSONObject(jsonStr).optString("resultData", "")
                val vestaCamDeviceData = Gson().fromJson(jsnString, VestaCamDeviceData::class.java)
                LogUtils.i("Vesta Cam", "设备列表Json解析结果:$vestaCamDeviceData")
                if (vestaCamDeviceData != null) {
                    for (newRecord in vestaCamDeviceData.records) {
                        // New records take over login state and handles from the old record with
                        // the same name, so a refresh keeps live sessions. Old records missing
                        // from the new list are dropped.
                        mVestaCamDeviceData.records.find { it.deviceName == newRecord.deviceName }?.let { old ->
                            newRecord.mIsLogin = old.mIsLogin
                            newRecord.mLoginHandle = old.mLoginHandle
                            newRecord.mPlayBackHandle = old.mPlayBackHandle
                            newRecord.mPlayBackPort = old.mPlayBackPort
                            newRecord.mSDKOnlineStatus = old.mSDKOnlineStatus
                        }
                    }
                    mVestaCamDeviceData = vestaCamDeviceData
                    LogUtils.d("vesta cam", "device list = $mVestaCamDeviceData")
                }
                for (record in mVestaCamDeviceData.records) {
                    // A record already logged in is skipped; later records are still tried.
                    if (record.mIsLogin) {
                        LogUtils.i("Vesta Cam", "设备已登录成功，取消登入")
                        continue
                    }
                    // A handle without a successful login flag is logged out first, so a fresh
                    // login does not leave the old session open.
                    if (record.mLoginHandle != 0L) {
                        LogUtils.i("Vesta Cam", "设备已登录，登出设备")
                        mZNPlaySDKAPI?.logout(record.mLoginHandle)
                    }
                    // A port of 0 is used when the SDK handle is absent.
                    val availablePort = mZNSDKAPI?.znSDKGetAvailablePort() ?: 0
                    LogUtils.i("vesta cam", "可用端口：$availablePort")
                    val p2pPushReturn = mZNSDKAPI?.znSDKP2pAddConnectWithDeviceName(
                        record.plgId.toString(),
                        "37777",
                        availablePort.toString()
                    )
                    LogUtils.i("vesta cam", "p2p连接返回值：$p2pPushReturn")
                    val pw = mZNSDKAPI?.decryptPassword(record.password)
                    LogUtils.i("vesta cam", "解密后结果：已解密")
                    // Logs in to the loopback address on the same local port that was just passed
                    // to the P2P connection for this device's plgId.
                    mZNPlaySDKAPI?.loginWithUsername(
                        record.username.toString(),
                        pw,
                        "127.0.0.1",
                        availablePort
                    ) { loginHandle, deviceInfo ->
                        if (loginHandle != 0L) {
                            record.mIsLogin = true
                            record.mLoginHandle = loginHandle
                            LogUtils.i(
                                "vesta cam",
                                "Login successful with username: ${record.username}" + "login handle: $loginHandle"
                            )
                            // This runs on each successful login callback. The retry loop stops as
                            // soon as no record is offline or still not logged in.
                            if (mVestaCamDeviceData.records.none { it.onlineStatus == 0 || !it.mIsLogin }) {
                                stopRetryTimer()
                            }
                        }
                    }
                }
                mIsRequestDeviceList = false
                // Evaluated right after the logins are started, so it only counts logins whose
                // callbacks have already run.
                val hasOfflineDevices = mVestaCamDeviceData.records.any {
                    it.onlineStatus == 0
                }
                val hasUnloginDevices = mVestaCamDeviceData.records.any {
                    !it.mIsLogin
                }
                if (!hasOfflineDevices && !hasUnloginDevices) {
                    stopRetryTimer()
                }
            } catch (e: Exception) {
                LogUtils.e("Vesta Cam", "Error parsing JSON: ${e.message}")
            } finally {
                mIsRequestDeviceList = false
            }
        }
    }

    /**
     * The SDK steps run in a fixed order on the IO dispatcher. Any exception from them reaches
     * onCompleted as a failure. A false from fetchDeviceList, caused by an empty list or a caught
     * login error, still arrives as success with the current device data.
     */
    suspend fun initializeAndGetDevices(
        context: Context,
        vestaCamData: VestaCamData,
        onCompleted: (Result<VestaCamDeviceData>) -> Unit
    ) {

        try {
            val jsonStr = withContext(Dispatchers.IO) {
                if (mZNPlaySDKAPI == null || mZNSDKAPI == null) {
                    initSDK(context)
                }
                initP2P()
                loginP2P()
                loginWithAppKey(vestaCamData)
                getDeviceList()
            }
            onAllTasksCompleted(jsonStr) { result ->
                if (result.isSuccess) {
                    LogUtils.i("Vesta Cam", "API sequence completed successfully")
                    onCompleted(Result.success(mVestaCamDeviceData))
                } else {
                    LogUtils.e("Vesta Cam", "API sequence failed: ${result.exceptionOrNull()?.message}")
                    onCompleted(Result.failure(result.exceptionOrNull()!!))
                }
            }

        } catch (e: Exception) {
            LogUtils.e("Vesta Cam", "API sequence failed: ${e.message}")
            onCompleted(Result.failure(e))
        }
    }

    /**
     * Parses the raw list reply the same way updateDeviceList does and keeps the old list when the
     * result is null. It then logs every device in through fetchDeviceList.
     */
    private suspend fun onAllTasksCompleted(jsnString: String, onFetchComplete: (Result<Boolean>) -> Unit) {
        LogUtils.i("Vesta Cam", "All APIs completed, jsnString: $jsnString")
        try {
            val jsonStr = JSONObject(jsnString).optString("resultData", "")
            val vestaCamDeviceData = Gson().fromJson(jsonStr, VestaCamDeviceData::class.java)
            LogUtils.i("Vesta Cam", "设备列表Json解析结果:$vestaCamDeviceData")
            if (vestaCamDeviceData != null) {
                mVestaCamDeviceData = vestaCamDeviceData
            }
            val result = fetchDeviceList()

            onFetchComplete(Result.success(result))
        } catch (e: Exception) {
            LogUtils.e("Vesta Cam", "Error parsing JSON: ${e.message}")
            onFetchComplete(Result.failure(e))
        }
    }

    /**
     * Suspends until the P2P init callback fires. The isActive guard stops a second callback from
     * resuming a continuation that was already resumed or cancelled.
     */
    private suspend fun initP2P(): String? = suspendCancellableCoroutine { continuation ->
        mZNSDKAPI?.znSDKP2pInit(object : P2PCallbackInterface {
            override fun onCallback(success: Int, message: String?) {
                if (!continuation.isActive) return
                LogUtils.i("Vesta Cam", "P2P回调: $message")
                mP2PResult = true
                continuation.resume(message)
            }
        })
    }

    /**
     * Resumes right after calling znSDKP2pLogin, so the sequence does not wait for that call to
     * report a result.
     */
    private suspend fun loginP2P(): Unit = suspendCancellableCoroutine { continuation ->
        mZNSDKAPI?.znSDKP2pLogin()
        continuation.resume(Unit)
    }

    /**
     * Suspends until the SDK returns the login reply. The reply string is returned without
     * checking its result code.
     */
    private suspend fun loginWithAppKey(vestaCamData: VestaCamData): String = suspendCancellableCoroutine { continuation ->
        mZNSDKAPI?.znSDKLoginWithAppKey(vestaCamData.appID, vestaCamData.appSecret, vestaCamData.mail,
            ZNSDKJNiAPI.JsonStrCallbackForJni { jsonStr ->
                LogUtils.i("Vesta Cam", "Jni登录接口返回值: $jsonStr")
                continuation.resume(jsonStr)
            })
    }

    /**
     * Returns the raw JSON of the first page, which onAllTasksCompleted parses later.
     */
    private suspend fun getDeviceList(): String = suspendCancellableCoroutine { continuation ->
        mZNSDKAPI?.znSDKDeviceListWithCurrentPage(1, 20) { jsonStr ->
            LogUtils.i("Vesta Cam", "Jni设备列表接口返回值: $jsonStr")
            continuation.resume(jsonStr)
        }
    }

    /**
     * Returns false at once for an empty list. Otherwise it logs the devices in one at a time,
     * each waiting for its callback, and returns true unless an exception is caught.
     */
    private suspend fun fetchDeviceList(): Boolean {
        if (mVestaCamDeviceData.records.isEmpty()) {
            LogUtils.e("Vesta Cam", "设备列表为空")
            return false
        }

        return withContext(Dispatchers.IO) {
            try {
                mIdForLoginHeaders.clear()
                mVestaCamDeviceData.records.forEach { record ->
                    if (record.mLoginHandle != 0L) {
                        LogUtils.i("Vesta Cam", "设备已登录，登出设备")
                        mZNPlaySDKAPI?.logout(record.mLoginHandle)
                    }
                    val availablePort = mZNSDKAPI?.znSDKGetAvailablePort() ?: 0
                    LogUtils.i("vesta cam", "可用端口：$availablePort")
                    val p2pPushReturn = mZNSDKAPI?.znSDKP2pAddConnectWithDeviceName(
                        record.plgId.toString(),
                        "37777",
                        availablePort.toString()
                    )
                    LogUtils.i("vesta cam", "p2p连接返回值：$p2pPushReturn")
                    val pw = mZNSDKAPI?.decryptPassword(record.password)
                    LogUtils.i("vesta cam", "解密后结果：已解密")

                    // The callback resumes with true even when loginHandle is 0. A failed login
                    // does not stop the loop; the record stays not logged in and leads to the
                    // retry loop below.
                    suspendCancellableCoroutine<Boolean> { continuation ->
                        mZNPlaySDKAPI?.loginWithUsername(
                            record.username.toString(),
                            pw,
                            "127.0.0.1",
                            availablePort,
                            PalySdkCallbackFromLoginHandle { loginHandle, deviceInfo ->
                                if (loginHandle != 0L) {
                                    LogUtils.i(
                                        "vesta cam",
                                        "Login successful with username: ${record.username}" + "login handle: $loginHandle"
                                    )
                                    record.mIsLogin = true
                                    record.mLoginHandle = loginHandle
                                    mIdForLoginHeaders.add(IdForLoginHeader(record.deviceName.toString(), loginHandle))
                                }
                                continuation.resume(true)
                            }
                        )

                    }
                }
                val hasOfflineDevices = mVestaCamDeviceData.records.any {
                    it.onlineStatus == 0
                }
                val hasUnloginDevices = mVestaCamDeviceData.records.any {
                    !it.mIsLogin
                }
                // Unlike updateDeviceList, these checks run after every login callback has
                // returned, because each login above is awaited.
                if (hasOfflineDevices || hasUnloginDevices) {
                    startRetryTimer()
                }
                true
            } catch (e: Exception) {
                LogUtils.e("Vesta Cam", "Unexpected error: ${e.message}")
                false
            }
        }
    }

    /**
     * Stores the target id and user in fields that the four step functions read, so overlapping
     * bindings would overwrite each other's values.
     */
    suspend fun executeZNSDKAPIBinding(deviceId: String, user: User, onBindingComplete: (Result<Unit>) -> Unit) {

        mVestaDeviceId = deviceId
        mUser = user

        // Runs in its own scope and returns without waiting. onBindingComplete gets success only
        // if all four steps succeed, and the failure of the first step that fails otherwise.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                withContext(Dispatchers.IO) {
                    getDeviceInfoWithDeviceName()
                    verifyPassword()
                    saveDevicePasswordWithDeviceName()
                    bindDeviceWithDeviceName()
                }
                onBindingComplete(Result.success(Unit))
            } catch (e: Exception) {
                LogUtils.e("Vesta Cam", "API sequence failed: ${e.message}")
                onBindingComplete(Result.failure(e))
            }
        }
    }

    /**
     * Stores the serial from resultData in mVestaDeviceSn for verifyPassword, which must run after
     * this step.
     */
    internal suspend fun getDeviceInfoWithDeviceName(): String = suspendCancellableCoroutine { continuation ->
        mZNSDKAPI?.znSDKGetDeviceInfoWithDeviceName(mVestaDeviceId, ZNSDKJNiAPI.JsonStrCallbackForJni { jsonStr ->
            LogUtils.i("vesta cam", "打印SDKGetDeviceInfoWithDeviceName返回值：$jsonStr")
            try {
                val resultData = JSONObject(jsonStr).optString("resultData", "")
                val vestaCamData = Gson().fromJson(resultData, VestaCamInfo::class.java)
                // If parsing fails, the sequence stops with an exception.
                mVestaDeviceSn = vestaCamData.deviceSn
                LogUtils.i("Vesta Cam", "设备Json解析结果:$mVestaDeviceSn")
                continuation.resume(jsonStr)
            } catch (e: Exception) {
                LogUtils.e("Vesta Cam", "Error parsing JSON: ${e.message}")
                continuation.resumeWithException(e)
            }
        })
    }

    internal suspend fun verifyPassword(): String = suspendCancellableCoroutine { continuation ->
        val authValue = Helper.getMD5("${mUser?.account}:Login to $mVestaDeviceSn:${mUser?.password}")
        mZNSDKAPI?.znSDKVerifyPasswordWithDeviceName(mVestaDeviceId, mVestaDeviceSn, mUser?.account, authValue, ZNSDKJNiAPI.JsonStrCallbackForJni { jsonStr ->
            LogUtils.i("Vesta Cam", "打印znSDKVerifyPasswordWithDeviceName返回值：$jsonStr")
            // 解析 JSON 字符串
            val vestaCamData = Gson().fromJson(jsonStr, VestaCamBaseResult::class.java)
            // A result code of exactly 200 counts as success. Anything else, or an unparsable null
            // result, fails the binding sequence.
            if (vestaCamData != null && vestaCamData.resultCode == 200) {
                continuation.resume(jsonStr)
            } else {
                continuation.resumeWithException(Exception("Failed to verify password"))
            }
        })
    }

    /**
     * Encrypts the user's password through the SDK before saving it for the device. This step
     * resumes only if the SDK handle is present.
     */
    internal suspend fun saveDevicePasswordWithDeviceName(): String = suspendCancellableCoroutine { continuation ->
        mZNSDKAPI?.let { api ->
            val encryptedPassword = api.encryptPassword(mUser?.password)
            api.znSDKSaveDevicePasswordWithDeviceName(mVestaDeviceId, mUser?.account, encryptedPassword, ZNSDKJNiAPI.JsonStrCallbackForJni { jsonStr ->
                LogUtils.i("Vesta Cam", "打印znSDKSaveDevicePasswordWithDeviceName返回值：$jsonStr")
                // 解析 JSON 字符串
                val vestaCamData = Gson().fromJson(jsonStr, VestaCamBaseResult::class.java)
                if (vestaCamData != null && vestaCamData.resultCode == 200) {
                    continuation.resume(jsonStr)
                } else {
                    continuation.resumeWithException(Exception("Failed to save device password"))
                }
            })
        }
    }

    /**
     * The last binding step. Its 200 result makes executeZNSDKAPIBinding report success.
     */
    internal suspend fun bindDeviceWithDeviceName(): String = suspendCancellableCoroutine { continuation ->
        mZNSDKAPI?.znSDKBindDeviceWithDeviceName(mVestaDeviceId, ZNSDKJNiAPI.JsonStrCallbackForJni { jsonStr ->
            LogUtils.i("Vesta Cam", "打印znSDKBindDeviceWithDeviceName返回值：$jsonStr")
            // 解析 JSON 字符串
            val vestaCamData = Gson().fromJson(jsonStr, VestaCamBaseResult::class.java)
            if (vestaCamData != null && vestaCamData.resultCode == 200) {
                continuation.resume(jsonStr)
            } else {
                continuation.resumeWithException(Exception("Failed to bind device"))
            }
        })
    }

    /**
     * The first updateDeviceList call runs at once, and each pass then waits for the period.
     * Overlapping passes are dropped by updateDeviceList's in-flight flag.
     */
    fun startRetryTimer() {
        mReloadTimerJob?.cancel()
        mReloadTimerJob = CoroutineScope(Dispatchers.IO).launch {
            while (isActive) {
                updateDeviceList()
                delay(VESTA_CAM_RETRY_PERIOD)
            }
        }
    }

    /**
     * Can be called from inside the loop's own pass. Cancelling takes effect at the next delay,
     * which ends the loop.
     */
    fun stopRetryTimer() {
        mReloadTimerJob?.cancel()
        mReloadTimerJob = null
    }

    /**
     * Created by initSDK for the play SDK. Each reconnect marks the matching records ONLINE
     * through the shared manager.
     */
    class DeviceReConnect : CB_fHaveReConnect_MY {
        override fun invoke(lLoginID: Long, pchDVRIP: String, nDVRPort: Int) {
            LogUtils.d("vesta cam", "device reconnect loginID: $lLoginID, ip: $pchDVRIP, port: $nDVRPort")
            getInstance().setDeviceOnline(lLoginID)
        }
    }

    /**
     * Each disconnect marks records with this login id SDKOFFLINE and broadcasts the change, which
     * getOnlineStatus then reports.
     */
    class DeviceDisConnect : CB_fDisConnect_MY {
        override fun invoke(lLoginID: Long, pchDVRIP: String, nDVRPort: Int) {
            LogUtils.d("vesta cam", "device disconnect loginID: $lLoginID, ip: $pchDVRIP, port: $nDVRPort")
            getInstance().setDeviceOffline(lLoginID)
        }
    }
}
