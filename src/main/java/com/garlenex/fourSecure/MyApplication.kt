/*
 * Sets up the process-wide application: it loads native libraries, installs leak detection,
 * migrates secure SharedPreferences values to AES-encrypted form, chooses bundled or remote
 * translations, initializes WebRTC and listens for messages from a paired wearable. onCreate
 * assigns the companion `instance` early, and the lazy dataClient and getInstance depend on it.
 * When the wearable sends the sign-in message, loadUserAccountInfo decrypts the stored credentials
 * into mUser and mPw, and sendLoginDataToWear pushes them as an urgent data item.
 * getApplicationContext and getResources both branch on LocalizationManager.resourceType, which
 * onCreate sets by comparing the build timestamp with the stored translation version.
 */
package com.garlenex.fourSecure

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import androidx.multidex.MultiDexApplication
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper
import com.garlenex.fourSecure.helpers.decryptedWithAES128
import com.garlenex.fourSecure.helpers.encryptedWithAES128
import com.garlenex.fourSecure.services.localization.LocalizationManager
import com.google.android.gms.wearable.DataClient
import com.google.android.gms.wearable.MessageClient
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.squareup.leakcanary.LeakCanary
import com.squareup.leakcanary.RefWatcher
import dev.b3nedikt.restring.Restring
import java.nio.charset.StandardCharsets
import org.webrtc.PeerConnectionFactory
import tw.com.climax.icemedia2.network

class MyApplication : MultiDexApplication() {

    private val TAG = MyApplication::class.java.simpleName
    /**
     * Stays null until onCreate installs LeakCanary, and stays null for good in the analyzer
     * process because onCreate returns before that point.
     */
    private var mRefWatcher: RefWatcher? = null

    /**
     * 傳送登入資料到 Wear 用的 Client
     */
    private val dataClient: DataClient by lazy {
        // Created on first use in sendLoginDataToWear and reads `instance`, so it must not be
        // touched before onCreate has assigned it.
        Wearable.getDataClient(instance.applicationContext)
    }

    /**
     * Filled only by loadUserAccountInfo. Both are reset to empty when the user is not remembered,
     * and they are the values sent to the wearable.
     */
    private var mUser = ""
    private var mPw = ""

    companion object {

        // Wear data sync path and keys
        private const val SYNC_PATH_AUTH = "/auth"
        private const val SYNC_KEY_AUTH_ACCOUNT = "auth_account"
        private const val SYNC_KEY_AUTH_PASSWORD = "auth_password"

        private const val WEARABLE_SIGN_IN = "wearable_sign_in"

        /**
         * Renaming the getter to instance() keeps it from clashing on the JVM with the explicit
         * getInstance() below, which would otherwise have the same signature.
         */
        @get:JvmName("instance")
        lateinit var instance: MyApplication
            private set

        fun getInstance(): MyApplication = instance

        /**
         * Reads the field from the application context, so it returns null inside the LeakCanary
         * analyzer process.
         */
        fun getRefWatcher(context: Context): RefWatcher? {
            val application = context.applicationContext as MyApplication
            return application.mRefWatcher
        }
    }


    @SuppressLint("ResourceType")
    override fun onCreate() {
        super.onCreate()

        // The heap analyzer runs in its own process, and returning here skips all setup there, so
        // `instance` is never assigned in that process.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return
        }

        // The libraries load in this order. The first failure skips every load after it in this
        // block, and the error is only printed. Catching Error is what covers
        // UnsatisfiedLinkError, which is not an Exception.
        try {
            System.loadLibrary("c++_shared")
            System.loadLibrary("netsdk")
            System.loadLibrary("configsdk")
            System.loadLibrary("jninetsdk")
            System.loadLibrary("gnustl_shared")
            System.loadLibrary("LorrenoSDK")
            System.loadLibrary("SmartConfig")
            System.loadLibrary("SoftAPConfig")
            System.loadLibrary("GMCrypto")
            System.loadLibrary("LCOpenApiClient")

        } catch (e: Exception) {
            System.err.println("loadLibrary Exception$e")
        } catch (e: Error) {
            System.err.println("loadLibrary Exception$e")
        }

        //setup Leak Canary
        mRefWatcher = LeakCanary.install(this)
        // Assigned before the preference migration and before anything that uses the lazy
        // dataClient.
        instance = this

        transitionSharedPreferencesWithAES()


		  // Unlike the block above, a failure to load this library ends the process.
		  try {
            System.loadLibrary("network_jni")
			network.p2p_init_globals();
        } catch (e: UnsatisfiedLinkError) {
            System.err.println("Native code library [libnetwork_jni.so] failed to load.\n$e")
            System.exit(1)
        }

        LocalizationManager.initRestring(this)
        val currentTranslVer = SharedPreferencesHelper(this).getTranslVer()

        LogUtils.d(TAG, "\uD83C\uDF0F currentTranslVer: $currentTranslVer")
        LogUtils.d(TAG, "\uD83C\uDF0F buildTimestamp: ${BuildConfig.buildTimestamp}")
        // If the stored version is 100 and the build timestamp is 120, 120 is stored and bundled
        // strings are used. If the stored version is 150, for example after a newer remote
        // translation was saved, Remote is chosen. Equal values choose Local.
        if (BuildConfig.buildTimestamp >= currentTranslVer) {
            LogUtils.d(TAG, "\uD83C\uDF0F Update translationVersion to ${BuildConfig.buildTimestamp}")
            LogUtils.d(TAG, "\uD83C\uDF0F Change LocalizationManager.resourceType to Local")
            SharedPreferencesHelper(this).putTranslVer(BuildConfig.buildTimestamp)


            LocalizationManager.resourceType = LocalizationManager.ResourceType.Local
        } else {
            LogUtils.d(TAG, "\uD83C\uDF0F Change LocalizationManager.resourceType to Remote")
            LocalizationManager.resourceType = LocalizationManager.ResourceType.Remote
        }

        // 初始化WebRtc環境
        PeerConnectionFactory.initialize(
            PeerConnectionFactory.InitializationOptions
                .builder(this)
                .createInitializationOptions())

        // Registered with the application and kept for the whole process, so a sign-in request
        // from the watch is answered whichever screen is showing.
        Wearable.getMessageClient(this).addListener(wearableMessageListener)
    }


    /*
     * Wraps the context with Restring when remote translations are in use.
     */
    override fun getApplicationContext(): Context {
        // In Remote mode every call returns a fresh Restring wrapper around the base application
        // context.
        return when (LocalizationManager.resourceType) {
            LocalizationManager.ResourceType.Remote -> Restring.wrapContext(super.getApplicationContext())
            LocalizationManager.ResourceType.Local -> super.getApplicationContext()
        }
    }

    override fun getResources(): Resources {
        return when (LocalizationManager.resourceType) {
            LocalizationManager.ResourceType.Remote -> Restring.wrapContext(baseContext).resources
            LocalizationManager.ResourceType.Local -> super.getResources()
        }
    }

    /**
     * Encrypts the not yet encrypted secure SharedPref values with AES
     */
    fun transitionSharedPreferencesWithAES(): Boolean {

        // Holds the secure values. The migration reruns on every launch and relies on the per-key
        // flags to skip values it has already converted.
        val prefs: SharedPreferences =
            getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID, MODE_PRIVATE)

        val keysMap: MutableMap<String, *> = prefs.all

        for ((sharedKey, sharedValue) in keysMap) {

            // Each secure key k has a companion boolean k + "_isEncrypted". A missing flag counts
            // as not encrypted.
            val isSharedKeyEncrypted = prefs.getBoolean(sharedKey + "_isEncrypted", false)
            LogUtils.d(TAG, "$sharedKey")

            if (match(sharedKey, Constants.Secure.getAllSecureSharedPrefKeys())) {
                if (!isSharedKeyEncrypted) {
                    // Non-String values of matching keys are left as they are.
                    if (sharedValue is String) {
                        LogUtils.d(TAG, "[Encrypt] $sharedKey")
                        // If encryption returns null, an empty string is stored in place of the
                        // value.
                        var encryptedValue: String = sharedValue.toString()
                            .encryptedWithAES128()
                            ?: ""
                        LogUtils.d(TAG, "encryptedValue : $encryptedValue")
                        // The flag is written only after the value commit succeeds, so a value is
                        // never marked encrypted while it still holds plain text.
                        val isSharedValueCommit: Boolean = prefs.edit()
                            .putString(sharedKey, encryptedValue)
                            .commit()
                        if (isSharedValueCommit) {
                            val isFlagCommit: Boolean = prefs.edit()
                                .putBoolean(sharedKey + "_isEncrypted", true)
                                .commit()
                            LogUtils.d(
                                TAG,
                                "$sharedKey" + "_isEncrypted is encrypted: $isFlagCommit"
                            )
                        }
                    }
                }
            }
        }
        // Returns true whatever happened to the individual commits.
        return true
    }

    /**
     * Matching is by substring, so a secure key "pw" would match "user_pw". Keys containing
     * "_isEncrypted" are rejected first, so the flags themselves are never encrypted.
     */
    fun match(itemKey: String, keys: Array<String>): Boolean {
        if (itemKey.contains("_isEncrypted")) {
            return false
        }
        for (key in keys) {
            if (itemKey.contains(key)) {
                return true
            }
        }
        return false
    }

    /**
     * The payload is decoded as UTF-8 and must equal the sign-in constant exactly. Any other
     * message is only logged.
     */
    private val wearableMessageListener = MessageClient.OnMessageReceivedListener { messageEvent ->
        val data = String(messageEvent.data, StandardCharsets.UTF_8)
        LogUtils.d("MessageReceiver", "Received message: $data")
        if (data == WEARABLE_SIGN_IN) {
            sendLoginDataToWear()
        }
    }

    /**
     * 傳送登入資料至 Wear
     */
    private fun sendLoginDataToWear() {
        loadUserAccountInfo()
        // The run block returns the built request. The timestamp makes each send a changed data
        // item even when the credentials are the same.
        val putDataReq = PutDataMapRequest.create(SYNC_PATH_AUTH).run {
            dataMap.putString(SYNC_KEY_AUTH_ACCOUNT, mUser)
            dataMap.putString(SYNC_KEY_AUTH_PASSWORD, mPw)
            dataMap.putLong("timestamp", System.currentTimeMillis())
            asPutDataRequest().setUrgent()
        }

        // Asynchronous, and the outcome is only logged, never retried.
        val putDataTask = dataClient.putDataItem(putDataReq)
        putDataTask.addOnSuccessListener {
            LogUtils.d("climax.4secure", "send data success! data = $it")
        }.addOnFailureListener {
            LogUtils.d("climax.4secure", "send data Failed!")
        }
    }


    private fun loadUserAccountInfo() {
        var userDataMap: HashMap<String, String?> = HashMap()
        var userFingerPrintMap: HashMap<String, String?> = HashMap()
        // All four stored values default to an empty string, and any decryption that yields null
        // becomes "".
        val fingerprintMap = SharedPreferencesHelper(this).getFingerprintMap("")
        val decryptedFingerprintMapJsonStr: String =
            fingerprintMap.decryptedWithAES128() ?: ""

        val credentialsJsonStr: String = SharedPreferencesHelper(this).getCredentialMap("")
            .decryptedWithAES128() ?: ""
        val isUserRemembered =
            SharedPreferencesHelper(this).getIsUserRemembered(false)

        val lastLoginUserName: String =
            SharedPreferencesHelper(this).getLastLoginUserName("").decryptedWithAES128()
                ?: ""
        val usernameInFingerprint: String = SharedPreferencesHelper(this)
            .getFingerprintBindingUser("").decryptedWithAES128() ?: ""

        // Gson returns null for an empty string, which falls back to an empty map. If the first
        // parse throws, the fingerprint map is never parsed and stays empty.
        try {
            userDataMap = Gson().fromJson(credentialsJsonStr, HashMap::class.java)
                    as HashMap<String, String?>?
                ?: HashMap()

            userFingerPrintMap = Gson().fromJson(decryptedFingerprintMapJsonStr, HashMap::class.java)
                    as HashMap<String, String?>?
                ?: HashMap()
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            Helper.logExecptionStackTrace(e)
            HashMap<String, String?>()
        }
        // This check runs after parsing and clears both fields, so nothing is sent for a user who
        // chose not to be remembered.
        if (!isUserRemembered) {
            // user selected not remember credential
            mUser = ""
            mPw = ""
            return
        }

        // Prefer the fingerprint bound user when it is also the last login user
        if (userFingerPrintMap.isNotEmpty() && usernameInFingerprint.isNotEmpty()) {

            // If the fingerprint user and the last login are both "a", the fingerprint password
            // for "a" is used. If the last login is "b", the code falls through to the credential
            // map.
            if (usernameInFingerprint == lastLoginUserName) {
                mUser = usernameInFingerprint
                mPw = userFingerPrintMap[usernameInFingerprint] ?: ""
                return
            }
        }

        // If the last login user has no stored credential, mUser and mPw keep whatever an earlier
        // call left in them.
        if (userDataMap.containsKey(lastLoginUserName)) {

            // Trims only this local copy of the map to one entry. The stored credential map is not
            // rewritten here.
            if (!FlavorFactory.getFlavorInstance().isEnableSinglePanel()) {
                // Keep only the latest remembered credential
                val remainValue: String = userDataMap[lastLoginUserName] ?: ""
                userDataMap.clear()
                userDataMap[lastLoginUserName] = remainValue
            }

            mUser = lastLoginUserName
            mPw = userDataMap[lastLoginUserName] ?: ""
        }
    }
}
