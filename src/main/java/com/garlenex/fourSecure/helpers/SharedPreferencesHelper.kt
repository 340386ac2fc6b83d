/*
 * Stores and reads the app's login state and settings in Android SharedPreferences, opening every
 * file through the one private getSharedPreferences method in MODE_PRIVATE. Most put/get pairs use
 * the file named by GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID and pick their key from
 * GlobalInfo.SLoginIdentity (0 installer, 1 master user, 2 caregiver). That global must therefore
 * be set before such a call, and a get only sees what a put wrote under the same identity. Several
 * putters have a matching ...Encrypted method that writes a boolean under the same key plus
 * "_isEncrypted". Reporting types and emergency phones live in a second file, each as one JSON map
 * keyed by panel MAC that is rewritten whole on every put.
 */
package com.garlenex.fourSecure.helpers

import android.content.Context
import android.content.SharedPreferences
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.drawerMenu.reporting.ReportingType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.ref.WeakReference

/**
 * Holds the Context only to open preference files; each method opens its file again on every call,
 * so nothing is cached in the helper itself besides mode.
 */
class SharedPreferencesHelper(private val context: Context) {
    /**
     * Name of the second preference file, which in this class holds only the JSON strings under
     * REPORTING_MAP and EMERGENCY_PHONE_MAP.
     */
    private val SHARED_PREFERENCES = "brpdsharedpreferences"
    private val REPORTING = "reporting"
    private val EMERGENCY = "emergency"
    private val REPORTING_MAP = "reporting_map"
    private val EMERGENCY_PHONE_MAP = "emergency_phone_map"
    /**
     * MODE_PRIVATE limits each opened file to this app; the field is never reassigned in this
     * class.
     */
    private var mode = Context.MODE_PRIVATE

    /**
     * Writes loginType into the current identity's own slot, so installer, master user and
     * caregiver each keep a separate value. apply() updates the in-memory copy at once and writes
     * to disk in the background.
     */
    fun putLoginType(loginType: Int) {
        // login identity: 0 = installer, 1 = master user, 2 = caregiver
        getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).edit().putInt(
            when (GlobalInfo.SLoginIdentity) {
                0 -> {
                    Constants.getSharedPreKeyInstallerLoginType()
                }
                1 -> {
                    Constants.getSharedPreKeyUserLoginType()
                }
                2 -> {
                    Constants.getSharedPreKeyCaregiverLoginType()
                }
                else -> {
                    TODO("Not implement: putLoginType()")
                }
            }, loginType).apply()

    }

    /**
     * Reads the slot chosen by the current SLoginIdentity and returns defValue when nothing was
     * stored there. Changing SLoginIdentity between a put and a get reads a different key.
     */
    fun getLoginType(defValue: Int): Int {
        return getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).getInt(
            when (GlobalInfo.SLoginIdentity) {
                0 -> {
                    Constants.getSharedPreKeyInstallerLoginType()
                }
                1 -> {
                    Constants.getSharedPreKeyUserLoginType()
                }
                2 -> {
                    Constants.getSharedPreKeyCaregiverLoginType()
                }
                else -> {
                    TODO("Not implement: putLoginType()")
                }
            }, defValue)

    }

    /**
     * Stores the fingerprint-bound user under an identity-specific key from Constants.Secure.
     * putFingerprintBindingUserEncrypted records, beside it, whether this string was stored
     * encrypted.
     */
    fun putFingerprintBindingUser(fingerprintBindingUser: String) {
        getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).edit().putString(
            when (GlobalInfo.SLoginIdentity) {
                0 -> {
                    Constants.Secure.getSharedPreKeyFingerprintBindingInstallerID()
                }
                1 -> {
                    Constants.Secure.getSharedPreKeyFingerprintBindingUserID()
                }
                2 -> {
                    Constants.Secure.getSharedPreKeyFingerprintBindingCaregiverID()
                }
                else -> {
                    TODO("Not implement: putFingerprintBindingUser()")
                }
            },fingerprintBindingUser).apply()

    }

    /**
     * getString returns defValue when the key is missing, so with the non-null defValue passed
     * here the !! holds. The string comes back exactly as stored, with no decryption in this
     * method.
     */
    fun getFingerprintBindingUser(defValue: String): String {
        return getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).getString(
            when (GlobalInfo.SLoginIdentity) {
                0 -> {
                    Constants.Secure.getSharedPreKeyFingerprintBindingInstallerID()
                }
                1 -> {
                    Constants.Secure.getSharedPreKeyFingerprintBindingUserID()
                }
                2 -> {
                    Constants.Secure.getSharedPreKeyFingerprintBindingCaregiverID()
                }
                else -> {
                    TODO("Not implement: getFingerprintBindingUser()")
                }
            }, defValue)!!

    }

    /**
     * The flag key is the same identity key that putFingerprintBindingUser uses, with
     * "_isEncrypted" appended, so the value and its flag sit side by side in the same file.
     */
    fun putFingerprintBindingUserEncrypted(isEncrypted: Boolean) {
        getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).edit().putBoolean(
            when (GlobalInfo.SLoginIdentity) {
                0 -> {
                    Constants.Secure.getSharedPreKeyFingerprintBindingInstallerID() +"_isEncrypted"
                }
                1 -> {
                    Constants.Secure.getSharedPreKeyFingerprintBindingUserID() +"_isEncrypted"
                }
                2 -> {
                    Constants.Secure.getSharedPreKeyFingerprintBindingCaregiverID() + "_isEncrypted"
                }
                else -> {
                    TODO("Not implement: getFingerprintBindingUser()")
                }
            },isEncrypted).apply()

    }

    /**
     * 儲存此 user 關聯的 panel mac
     */
    fun putPanelMacByUserID(userID: String, panelMac: String) {
        // The key is userID followed by the MAC suffix from Constants.Secure, so each user ID maps
        // to one panel MAC and a second put for the same user overwrites the first.
        getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).edit().putString(
                userID + Constants.Secure.getSharePreKeyMacID(), panelMac).apply()
    }

    /**
     * 抓取此 user 關聯的 panel mac
     */
    fun getPanelMacByUserID(userID: String, defValue: String): String {
        // getReportingType and getEmergencyPhone call this with a user name passed through
        // decryptedWithAES128(). The userID given here must therefore equal the one given to
        // putPanelMacByUserID, or defValue comes back.
        return getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).getString(
                userID + Constants.Secure.getSharePreKeyMacID(), defValue)!!
    }

    /**
     * Flag key is the panel MAC key for userID plus "_isEncrypted"; note the boolean is the first
     * parameter here, unlike the other flag writers.
     */
    fun putPanelMacByUserIDEncrypted(isEncrypted: Boolean, userID: String) {
        getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).edit().putBoolean(
                userID + Constants.Secure.getSharePreKeyMacID() + "_isEncrypted", isEncrypted).apply()
    }

    /**
     * 儲存登入的類別(user, installer)上次登入的 user name
     */
    fun putLastLoginUserName(lastUserName: String) {
        // Uses the same identity switch as the other login values, so each identity remembers its
        // own last name. getReportingType and getEmergencyPhone read this back to find the current
        // panel.
        getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).edit().putString(
            when (GlobalInfo.SLoginIdentity) {
                0 -> {
                    Constants.Secure.getSharedPrefKeyLastInstallerLoginUserName()
                }
                1 -> {
                    Constants.Secure.getSharedPrefKeyLastLoginUserName()
                }
                2 -> {
                    Constants.Secure.getSharedPrefKeyLastCaregiverLoginUserName()
                }
                else -> {
                    TODO("Not implement: putLastLoginUserName()")
                }
            }, lastUserName).apply()
    }

    /**
     * 抓取登入的類別(user, installer)上次登入的 user name
     */
    fun getLastLoginUserName(defValue: String): String {
        // Returns the stored string unchanged; inside this class it is passed through
        // decryptedWithAES128() before being used as a user ID.
        return getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).getString(
            when (GlobalInfo.SLoginIdentity) {
                0 -> {
                    Constants.Secure.getSharedPrefKeyLastInstallerLoginUserName()
                }
                1 -> {
                    Constants.Secure.getSharedPrefKeyLastLoginUserName()
                }
                2 -> {
                    Constants.Secure.getSharedPrefKeyLastCaregiverLoginUserName()
                }
                else -> {
                    TODO("Not implement: getLastLoginUserName()")
                }
            }, defValue)!!
    }

    /**
     * Flag for the identity-specific last-login-name key, stored under that key plus
     * "_isEncrypted".
     */
    fun putLastLoginUserNameEncrypted(isEncrypted: Boolean) {
        getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).edit().putBoolean(
            when (GlobalInfo.SLoginIdentity) {
                0 -> {
                    Constants.Secure.getSharedPrefKeyLastInstallerLoginUserName() + "_isEncrypted"
                }
                1 -> {
                    Constants.Secure.getSharedPrefKeyLastLoginUserName() + "_isEncrypted"
                }
                2 -> {
                    Constants.Secure.getSharedPrefKeyLastCaregiverLoginUserName() + "_isEncrypted"
                }
                else -> {
                    TODO("Not implement: putLastLoginUserNameEncrypted()")
                }
            }, isEncrypted).apply()
    }

    /**
     * Biometric-login switch kept per identity; getIsBioLoginActived reads the same key.
     */
    fun putIsBioLoginActived(isActived: Boolean) {
        getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).edit().putBoolean(
                when (GlobalInfo.SLoginIdentity) {
                    0 -> {
                        Constants.getShareIsInstallerBioLoginActived()
                    }
                    1 -> {
                        Constants.getShareIsBioLoginActived()
                    }
                    2 -> {
                        Constants.getShareIsCaregiverBioLoginActived()
                    }
                    else -> {
                        TODO("Not implement: putIsBioLoginActived()")
                    }
                }, isActived).apply()
    }

    /**
     * Returns defValue until putIsBioLoginActived has run for the current identity.
     */
    fun getIsBioLoginActived(defValue: Boolean): Boolean {
        return getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).getBoolean(
                when (GlobalInfo.SLoginIdentity) {
                    0 -> {
                        Constants.getShareIsInstallerBioLoginActived()
                    }
                    1 -> {
                        Constants.getShareIsBioLoginActived()
                    }
                    2 -> {
                        Constants.getShareIsCaregiverBioLoginActived()
                    }
                    else -> {
                        TODO("Not implement: putIsBioLoginActived()")
                    }
                }, defValue)
    }

    /**
     * Unlike putIsBioLoginActived, the caller builds the whole key, so no identity switch applies
     * and the key string is used as given.
     */
    fun putIsBioLoginActivedForUserWithBindingPanelAndArea(valueKey: String, isActived: Boolean) {
        getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).edit().putBoolean(
                valueKey, isActived).apply()
    }

    /**
     * Remember-me checkbox state, kept separately for each identity.
     */
    fun putIsUserRemembered(isRemembered: Boolean) {
        getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).edit().putBoolean(
            when (GlobalInfo.SLoginIdentity) {
                0 -> {
                    Constants.getSharedPrefKeyRememberInstallerCheckboxState()
                }
                1 -> {
                    Constants.getSharedPrefKeyRememberUserCheckboxState()
                }
                2 -> {
                    Constants.getSharedPrefKeyRememberCaregiverCheckboxState()
                }
                else -> {
                    TODO("Not implement: putIsUserRemembered()")
                }
            }, isRemembered).apply()
    }

    /**
     * Returns defValue when the current identity has never stored a checkbox state.
     */
    fun getIsUserRemembered(defValue: Boolean): Boolean {
        return getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).getBoolean(
            when (GlobalInfo.SLoginIdentity) {
                0 -> {
                    Constants.getSharedPrefKeyRememberInstallerCheckboxState()
                }
                1 -> {
                    Constants.getSharedPrefKeyRememberUserCheckboxState()
                }
                2 -> {
                    Constants.getSharedPrefKeyRememberCaregiverCheckboxState()
                }
                else -> {
                    TODO("Not implement: getIsUserRemembered()")
                }
            }, defValue)
    }

    /**
     * The key does not depend on SLoginIdentity, so every identity reads and writes the same
     * password slot.
     */
    fun putPassword(password: String) {
        getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).edit().putString(
            Constants.Secure.getSharedPrefKeyPassword(), password).apply()
    }

    fun getPassword(defValue: String): String {
        return getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).getString(
            Constants.Secure.getSharedPrefKeyPassword(), defValue)!!
    }

    /**
     * Flag stored under the password key plus "_isEncrypted".
     */
    fun putPasswordEncrypted(isEncrypted: Boolean) {
        getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).edit().putBoolean(
                Constants.Secure.getSharedPrefKeyPassword() + "_isEncrypted", isEncrypted).apply()
    }

    /**
     * Saves the credential string in the current identity's slot; it is stored as given, with no
     * parsing or serialization in this method.
     */
    fun putCredentialMap(credentialMap: String) {
        getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).edit().putString(
            when (GlobalInfo.SLoginIdentity) {
                0 -> {
                    Constants.getSharedPrefKeyInstallerName()
                }
                1 -> {
                    Constants.getSharedPrefKeyUserName()
                }
                2 -> {
                    Constants.getSharedPrefKeyCaregiverName()
                }
                else -> {
                    TODO("Not implement: putCredentialMap()")
                }
            }, credentialMap).apply()
    }

    /**
     * Reads the slot for the current SLoginIdentity; getCredentialMap(identity, defValue) reads
     * any chosen slot instead.
     */
    fun getCredentialMap(defValue: String): String {
        return getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).getString(
            when (GlobalInfo.SLoginIdentity) {
                0 -> {
                    Constants.getSharedPrefKeyInstallerName()
                }
                1 -> {
                    Constants.getSharedPrefKeyUserName()
                }
                2 -> {
                    Constants.getSharedPrefKeyCaregiverName()
                }
                else -> {
                    TODO("Not implement: getCredentialMap()")
                }
            }, defValue)!!
    }

    /**
     * Overload that takes the identity explicitly, so a caller can read another identity's slot.
     * For example, identity 0 reads the installer key even while SLoginIdentity is 1.
     */
    fun getCredentialMap(identity: Int, defValue: String): String {
        return getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).getString(
                when (identity) {
                    0 -> {
                        Constants.getSharedPrefKeyInstallerName()
                    }
                    1 -> {
                        Constants.getSharedPrefKeyUserName()
                    }
                    2 -> {
                        Constants.getSharedPrefKeyCaregiverName()
                    }
                    else -> {
                        TODO("Not implement: getCredentialMap()")
                    }
                }, defValue)!!
    }

    /**
     * Flag key comes from Constants.Secure.getSharedPrefKeyUserName() plus "_isEncrypted" and does
     * not vary with identity.
     */
    fun putUserNameEncrypted(isEncrypted: Boolean) {
        getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).edit().putBoolean(
                Constants.Secure.getSharedPrefKeyUserName() + "_isEncrypted", isEncrypted).apply()
    }

    /**
     * Stores the user ID string in the current identity's slot, as given.
     */
    fun putUserIDMap(userIDMap: String) {

        getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).edit().putString(
            when (GlobalInfo.SLoginIdentity) {
                0 -> {
                    Constants.Secure.getSharedPrefKeyInstallerUserID()
                }
                1 -> {
                    Constants.Secure.getSharedPrefKeyUserID()
                }
                2 -> {
                    Constants.Secure.getSharedPrefKeyCaregiverUserID()
                }
                else -> {
                    TODO("Not implement: putUserIDMap()")
                }
            }, userIDMap).apply()
    }

    fun getUserIDMap(defValue: String): String {
        return getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).getString(
            when (GlobalInfo.SLoginIdentity) {
                0 -> {
                    Constants.Secure.getSharedPrefKeyInstallerUserID()
                }
                1 -> {
                    Constants.Secure.getSharedPrefKeyUserID()
                }
                2 -> {
                    Constants.Secure.getSharedPrefKeyCaregiverUserID()
                }
                else -> {
                    TODO("Not implement: getUserIDMap()")
                }
            }, defValue)!!
    }

    /**
     * Explicit-identity overload with the same 0/1/2 key choice as getUserIDMap(defValue).
     */
    fun getUserIDMap(identity: Int, defValue: String): String {
        return getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).getString(
                when (identity) {
                    0 -> {
                        Constants.Secure.getSharedPrefKeyInstallerUserID()
                    }
                    1 -> {
                        Constants.Secure.getSharedPrefKeyUserID()
                    }
                    2 -> {
                        Constants.Secure.getSharedPrefKeyCaregiverUserID()
                    }
                    else -> {
                        TODO("Not implement: getUserIDMap()")
                    }
                }, defValue)!!
    }

    /**
     * Flag key uses the user-ID key from Constants.Secure with no identity switch, so one flag is
     * shared by all identities.
     */
    fun putUserIdEncrypted(isEncrypted: Boolean) {
        getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).edit().putBoolean(
                Constants.Secure.getSharedPrefKeyUserID() + "_isEncrypted", isEncrypted).apply()
    }

    /**
     * Fingerprint login info, kept per identity under Constants.Secure keys; getFingerprintMap
     * reads the same key.
     */
    fun putFingerprintMap(fingerprintMap: String) {
        getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).edit().putString(
            when (GlobalInfo.SLoginIdentity) {
                0 -> {
                    Constants.Secure.getSharePreKeyFingerprintBindingInstallerLoginInfo()
                }
                1 -> {
                    Constants.Secure.getSharePreKeyFingerprintBindingUserLoginInfo()
                }
                2 -> {
                    Constants.Secure.getSharePreKeyFingerprintBindingCaregiverLoginInfo()
                }
                else -> {
                    TODO("Not implement: putFingerprintMap()")
                }
            }, fingerprintMap).apply()
    }

    fun getFingerprintMap(defValue: String): String {
        return getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).getString(
            when (GlobalInfo.SLoginIdentity) {
                0 -> {
                    Constants.Secure.getSharePreKeyFingerprintBindingInstallerLoginInfo()
                }
                1 -> {
                    Constants.Secure.getSharePreKeyFingerprintBindingUserLoginInfo()
                }
                2 -> {
                    Constants.Secure.getSharePreKeyFingerprintBindingCaregiverLoginInfo()
                }
                else -> {
                    TODO("Not implement: getFingerprintMap()")
                }
            }, defValue)!!
    }

    /**
     * Flag for the identity-specific fingerprint login info key, stored under that key plus
     * "_isEncrypted".
     */
    fun putFingerprintMapEncrypted(isEncrypted: Boolean) {
        getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).edit().putBoolean(
            when (GlobalInfo.SLoginIdentity) {
                0 -> {
                    Constants.Secure.getSharePreKeyFingerprintBindingInstallerLoginInfo() + "_isEncrypted"
                }
                1 -> {
                    Constants.Secure.getSharePreKeyFingerprintBindingUserLoginInfo() + "_isEncrypted"
                }
                2 -> {
                    Constants.Secure.getSharePreKeyFingerprintBindingCaregiverLoginInfo() + "_isEncrypted"
                }
                else -> {
                    TODO("Not implement: getFingerprintMap()")
                }
            }, isEncrypted).apply()
    }

    /**
     * The key joins the startup-page prefix, the current GlobalInfo.SUserID and GlobalInfo.SMacID
     * with underscores. For example, user "u1" on panel "m1" gives prefix + "_u1_m1", so each user
     * keeps a separate startup page per panel.
     */
    fun putStartupIndex(index: Int) {

        getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).edit().putInt(
                Constants.getSharedPrefKeyStartupPage() + "_" + GlobalInfo.SUserID + "_" + GlobalInfo.SMacID, index).apply()
    }

    /**
     * Must run with the same SUserID and SMacID as the put; otherwise it reads another key and
     * returns defValue.
     */
    fun getStartupIndex(defValue: Int): Int {
        return getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).getInt(
                Constants.getSharedPrefKeyStartupPage() + "_" + GlobalInfo.SUserID + "_" + GlobalInfo.SMacID, defValue)
    }

    /**
     * Builds the key from the given mac instead of SMacID but still uses the current SUserID.
     * commit() writes synchronously, so the removal is on disk when this returns, unlike the
     * apply() used elsewhere.
     */
    fun removeStartupIndex(mac: String) {
        getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).edit().remove(
                Constants.getSharedPrefKeyStartupPage() + "_" + GlobalInfo.SUserID + "_" + mac).commit()
    }

    fun putReportingType(reportingType: ReportingType) {
        val pref = getSharedPreferences(SHARED_PREFERENCES)
        // A missing key yields the "" default, so json is never null here.
        val json = pref.getString(REPORTING_MAP, "") ?: ""
        val type = object : TypeToken<MutableMap<String, String>>() {}.type
        // Gson returns null for empty input, so the first put starts from a new LinkedHashMap
        // instead.
        var map: MutableMap<String, String>? = Gson().fromJson(json, type)
        if (map == null) map = LinkedHashMap()
        // One entry per panel: the enum's name under the current SMacID replaces any earlier value
        // for that panel and keeps the others. For example, an empty store becomes a one-entry map
        // from SMacID to the name.
        map[GlobalInfo.SMacID] = reportingType.name
        // The whole map is serialized and written back as one JSON string on every put.
        val newJson = Gson().toJson(map, type)
        pref.edit().putString(REPORTING_MAP, newJson).apply()
    }

    /**
     * Finds the panel from stored login data rather than SMacID. The last login user name goes
     * through decryptedWithAES128() and is used to look up that user's panel MAC, which is
     * decrypted the same way. A null at either step becomes "" for the lookup.
     */
    fun getReportingType(defValue: ReportingType): ReportingType {
        val pref = getSharedPreferences(SHARED_PREFERENCES)
        val json = pref.getString(REPORTING_MAP, "")
        // With "" as the default, the read is non-null even when nothing was stored; Gson then
        // yields a null map and the result is defValue.
        return if (json != null) {
            val type = object : TypeToken<Map<String, String>>() {}.type
            val map: Map<String, String>? = Gson().fromJson(json, type)
            val mac = getPanelMacByUserID(getLastLoginUserName("").decryptedWithAES128() ?:"", "").decryptedWithAES128() ?: ""
            val reportingType = map?.get(mac) ?: defValue.name
            // valueOf throws IllegalArgumentException if the stored name is not a ReportingType
            // constant.
            ReportingType.valueOf(reportingType)
        }else{
            defValue
        }
    }

    /**
     * Same read-modify-write as putReportingType, but on EMERGENCY_PHONE_MAP: the phone goes under
     * the current SMacID and other panels' entries are kept.
     */
    fun putEmergencyPhone(phone: String) {
        val pref = getSharedPreferences(SHARED_PREFERENCES)
        val json = pref.getString(EMERGENCY_PHONE_MAP, "") ?: ""
        val type = object : TypeToken<MutableMap<String, String>>() {}.type
        var map: MutableMap<String, String>? = Gson().fromJson(json, type)
        if (map == null) map = LinkedHashMap()
        map[GlobalInfo.SMacID] = phone
        val newJson = Gson().toJson(map, type)
        pref.edit().putString(EMERGENCY_PHONE_MAP, newJson).apply()
    }

    fun getEmergencyPhone(defValue: String): String {
        val pref = getSharedPreferences(SHARED_PREFERENCES)
        val json = pref.getString(EMERGENCY_PHONE_MAP, "")
        return if (json != null) {
            val type = object : TypeToken<Map<String, String>>() {}.type
            val map: Map<String, String>? = Gson().fromJson(json, type)
            // Same panel lookup as getReportingType, through the last login user name and that
            // user's stored panel MAC.
            val mac = getPanelMacByUserID(getLastLoginUserName("").decryptedWithAES128() ?:"", "").decryptedWithAES128() ?: ""
            // No map stored, or no entry for the found MAC, gives defValue.
            map?.get(mac) ?: defValue
        }else{
            defValue
        }
    }

    /**
     * Opens the named file on each call; Android caches SharedPreferences instances by name within
     * a process, so repeated calls with the same name share one instance.
     */
    private fun getSharedPreferences(prefKey: String): SharedPreferences {
        val mContext = WeakReference(context).get()!!
        return mContext.getSharedPreferences(prefKey, mode)
    }

    /**
     * Single key shared by all identities and panels.
     */
    fun putInstallerToggleState(isChecked: Boolean) {
        getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).edit().putBoolean(
                Constants.getSharedPrefKeyInstallerToggleState(), isChecked).apply()
    }

    fun getInstallerToggleState(defValue: Boolean): Boolean {
        return getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).getBoolean(
                Constants.getSharedPrefKeyInstallerToggleState(), defValue)
    }

    /**
     * Stores an int version; getTranslVer reads it back from the same key.
     */
    fun putTranslVer(version: Int) {
        getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).edit().putInt(
                Constants.getSharedPrefKeyTranslVer(), version).apply()
    }

    /**
     * Returns 0 by default until putTranslVer has run.
     */
    fun getTranslVer(defValue: Int = 0): Int {
        return getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).getInt(
                Constants.getSharedPrefKeyTranslVer(), defValue)
    }

    fun putSipAccount(account: String) {
        getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).edit().putString(
                Constants.getSharedPrefKeySipAccount(), account).apply()
    }

    /**
     * getString returns defValue when the key is missing, and ?: "" turns any null result into an
     * empty string.
     */
    fun getSipAccount(defValue: String): String {
        return getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).getString(
                Constants.getSharedPrefKeySipAccount(), defValue) ?: ""
    }

    /**
     * The !! relies on the non-null defValue, as in the other string getters.
     */
    fun getAppLogoFileName(defValue: String): String {
        return getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).getString(
            Constants.getSharedPrefKeyAppLogoName(), defValue)!!
    }

    fun putAppLogoFileName(fileName: String) {
        getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).edit().putString(Constants.getSharedPrefKeyAppLogoName(), fileName).apply()
    }

    /**
     * After removal, getAppLogoFileName returns its defValue again.
     */
    fun removeAppLogoFileName() {
        getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).edit().remove(
                Constants.getSharedPrefKeyAppLogoName()).apply()
    }

    /**
     * The map arrives as a ready-made string and is stored unchanged under the Optex RTSP type
     * key.
     */
    fun putOptexTypeMap(camsTypeMap: String) {
        getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).edit().putString(
                Constants.getSharedPrefKeyOptexRtspType(), camsTypeMap).apply()
    }

    fun getOptexTypeMap(defValue: String): String {
        return getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).getString(
                Constants.getSharedPrefKeyOptexRtspType(), defValue) ?: ""
    }

    fun putDealerId(dealerId: String) {
        getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).edit().putString(
                Constants.getSharedPrefKeyDealerId(), dealerId).apply()
    }

    /**
     * Declared nullable and returns getString's result directly, with no !! or "" fallback, unlike
     * the other string getters.
     */
    fun getDealerId(defValue: String): String? {
        return getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).getString(
                Constants.getSharedPrefKeyDealerId(), defValue)
    }

    fun putSmartTrackSystemToggleState(isToggleOn: Boolean) {
        getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).edit().putBoolean(
                Constants.getSharedPrefKeySmartTrackSystemToggleState(), isToggleOn).apply()
    }

    /**
     * Returns false by default until putSmartTrackSystemToggleState has run.
     */
    fun getSmartTrackSystemToggleState(defValue: Boolean = false): Boolean {
        return getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).getBoolean(
                Constants.getSharedPrefKeySmartTrackSystemToggleState(), defValue)
    }

    /**
     * One shared key, not split by identity or panel, so each put replaces the previous PIN code.
     */
    fun putMultiAreaPinCode(pinCode: String) {
        getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).edit().putString(
                Constants.getSharedPrefKeyMultiAreaPinCode(), pinCode).apply()
    }

    /**
     * As in getSipAccount, a null result becomes "".
     */
    fun getMultiAreaPinCode(defValue: String): String {
        return getSharedPreferences(GlobalInfo.SHARED_PREF_KEY_LAST_GCM_ID).getString(
                Constants.getSharedPrefKeyMultiAreaPinCode(), defValue) ?: ""
    }
}
