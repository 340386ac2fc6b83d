/*
 * Reads and writes the login screen's saved settings through SharedPreferencesHelper, passing user
 * names and credential maps through AES-128 helpers on the way in and out. Each map is turned into
 * JSON with Gson, encrypted and stored as one string. Reading reverses this and falls back to an
 * empty map when the stored value is missing, cannot be decrypted or is not valid JSON. The
 * presenter calls these methods to update the remembered and fingerprint credentials and their
 * flags.
 */
package com.garlenex.fourSecure.login.tabLogin

import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper
import com.garlenex.fourSecure.helpers.decryptedWithAES128
import com.garlenex.fourSecure.helpers.encryptedWithAES128
import com.garlenex.fourSecure.services.networking.http.ServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseInteractor
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

class TabMainInteractor(
    sharedPreferencesHelper: SharedPreferencesHelper,
    serverApiNetworkService: ServerApiNetworkService
) : BaseInteractor<TabMainContract.InteractorOutput>(), TabMainContract.Interactor {


    private val TAG: String = TabMainInteractor::class.java.simpleName
    private val sharedPreferencesHelper = sharedPreferencesHelper
    private val serverApiNetworkService = serverApiNetworkService

    override fun getLastLoginUserName(): String {
        // A missing preference defaults to an empty string, and a null from decryption also
        // becomes an empty string, so callers never receive null.
        return sharedPreferencesHelper.getLastLoginUserName("").decryptedWithAES128() ?: ""
    }

    override fun getIsUserRemembered(): Boolean {
        return sharedPreferencesHelper.getIsUserRemembered(false)
    }

    override fun putIsUserRemembered(isRemembered: Boolean) {
        return sharedPreferencesHelper.putIsUserRemembered(isRemembered)
    }

    override fun putIsBioLoginActive(isActive: Boolean) {
        return sharedPreferencesHelper.putIsBioLoginActived(isActive)
    }

    /**
     * Returns a non-null map despite the nullable type, because every path below assigns retMap
     * before the final !!.
     */
    override fun getUserNameMap(): HashMap<String, String>? {
        var userName =
            sharedPreferencesHelper.getCredentialMap("").decryptedWithAES128()
        var retMap: HashMap<String, String>? = null

        // Treating a failed decryption as empty text makes Gson return null instead of throwing,
        // and the null check below then turns that into an empty map.
        if (null == userName) {
            userName = ""
        }
        try {

            val any = Gson().fromJson(userName, HashMap::class.java)
            // Anything Gson returns that is not a map leaves retMap null, which also ends in an
            // empty map.
            if (any is HashMap<*, *>) {
                retMap = any as HashMap<String, String>
            }
            if (null == retMap) {
                retMap = hashMapOf<String, String>()
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            Helper.logExecptionStackTrace(e)
            // Malformed JSON is logged and replaced by an empty map, so the error does not reach
            // the caller.
            retMap = hashMapOf<String, String>()
        }

        return retMap!!
    }

    override fun putUserNameMap(userNameMap: HashMap<String, String>) {
        val origin = Gson().toJson(userNameMap)
        // If encryption yields null, an empty string is stored in place of the map.
        sharedPreferencesHelper.putCredentialMap(origin.encryptedWithAES128() ?: "")
    }

    override fun putUserNameEncrypted(isEncrypted: Boolean) {
        sharedPreferencesHelper.putUserNameEncrypted(isEncrypted)
    }

    /**
     * Uses the same decrypt, parse and fallback steps as getUserNameMap, applied to the
     * fingerprint map.
     */
    override fun getFingerprintUserInfoMap(): HashMap<String, String>? {
        var userName =
            sharedPreferencesHelper.getFingerprintMap("").decryptedWithAES128()
        var retMap: HashMap<String, String>? = null

        if (null == userName) {
            userName = ""
        }
        try {

            val any = Gson().fromJson(userName, HashMap::class.java)
            if (any is HashMap<*, *>) {
                retMap = any as HashMap<String, String>
            }
            if (null == retMap) {
                retMap = hashMapOf<String, String>()
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            Helper.logExecptionStackTrace(e)
            retMap = hashMapOf<String, String>()
        }

        return retMap!!
    }

    override fun getBindingFingerprintUserName(): String {
        return sharedPreferencesHelper.getFingerprintBindingUser("").decryptedWithAES128() ?: ""
    }

    override fun putFingerprintMap(fingerprintMap: HashMap<String, String>) {
        val origin = Gson().toJson(fingerprintMap)
        sharedPreferencesHelper.putFingerprintMap(origin.encryptedWithAES128() ?: "")
    }

    override fun putFingerprintBindingUser(fingerprintBindingUser: String) {
        // The binding user is stored encrypted, and an empty name, as clearBioLoginData passes,
        // goes through the same encryption.
        sharedPreferencesHelper.putFingerprintBindingUser(
            fingerprintBindingUser.encryptedWithAES128() ?: ""
        )
    }

    override fun putFingerprintBindingUserEncrypted(isEncrypted: Boolean) {
        sharedPreferencesHelper.putFingerprintBindingUserEncrypted(isEncrypted)
    }

}
