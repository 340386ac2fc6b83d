/*
 * Supplies the login screen's interactor: it reads and writes login settings through
 * SharedPreferencesHelper, and it forwards login, provisioning, billing and translation calls to
 * the injected network services, which report back through Result callbacks. User names, user ids,
 * the password, the fingerprint map, the fingerprint binding user, the last user name and panel
 * MACs are passed through the AES-128 extension helpers on the way in and out, and the maps are
 * stored as one JSON string each. Each put…Encrypted method only records a flag beside the value.
 * A separate path downloads a translation zip with Volley, unpacks it and imports it into
 * LocalizationManager. Dealer app logo files are matched by a "logo-<digits>.png" pattern. The
 * only state held in the instance is a lazily created wearable DataClient; everything else lives
 * in preferences, databases or static fields.
 */
package com.garlenex.fourSecure.login.userlogin

import android.graphics.Bitmap
import android.util.Log
import com.android.volley.Request
import com.android.volley.Response
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.command.InputStreamVolleyRequest
import com.garlenex.fourSecure.drawerMenu.brpd.BRPDDB.BleBindData
import com.garlenex.fourSecure.drawerMenu.brpd.BRPDDB.BleDatabaseHandler
import com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert.database.CountdownAlertDatabaseUtil
import com.garlenex.fourSecure.fcm.CloudMessageManager
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.BitmapUtils
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper
import com.garlenex.fourSecure.helpers.decryptedWithAES128
import com.garlenex.fourSecure.helpers.encryptedWithAES128
import com.garlenex.fourSecure.helpers.TranslationUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.downloader.ImageDownloader
import com.garlenex.fourSecure.homeTab.database.PinCodeDatabaseUtil
import com.garlenex.fourSecure.login.twoFactorAuthentication.database.TwoFADatabaseUtil
import com.garlenex.fourSecure.models.PanelCenter
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.server.CaregiverLoginData
import com.garlenex.fourSecure.models.server.InstallerLoginData
import com.garlenex.fourSecure.models.server.Provision
import com.garlenex.fourSecure.models.server.UserLoginData
import com.garlenex.fourSecure.models.translation.TranslInfoData
import com.garlenex.fourSecure.register.Dealer
import com.garlenex.fourSecure.services.localization.LocalizationManager
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.NetworkVolleyClient
import com.garlenex.fourSecure.services.networking.http.ServerApiNetworkService
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.services.networking.http.apiService.SmartTrackApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseInteractor
import com.garlenex.fourSecure.utils.archive.ZipArchive
import com.google.android.gms.wearable.DataClient
import com.google.android.gms.wearable.Wearable
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.io.File
import java.io.FileOutputStream
import java.util.regex.Pattern
import org.json.JSONObject

/**
 * All persistence goes through sharedPreferencesHelper or the database utilities, and all server
 * calls go through the two injected API services, so the class can be built with fakes for each of
 * these.
 */
class LoginInteractor(
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val serverApiNetworkService: ServerApiNetworkService,
    private val smartTrackApiNetworkService: SmartTrackApiNetworkService,
    private val bleDatabaseHandler: BleDatabaseHandler
) :
    BaseInteractor<LoginContract.InteractorOutput>(), LoginContract.Interactor {
    private val TAG = javaClass.simpleName
    /**
     * Created on first access only, so building the interactor does not create a Wearable client.
     */
    private val dataClient: DataClient by lazy {
        Wearable.getDataClient(MyApplication.instance.applicationContext)
    }

    override fun getCopyright(): String {
        return TranslationUtils.getCopyright()
    }

    override fun getAppVersion(): String {
        return Helper.getVersion()
    }

    override fun getTranslVer(): Int {
        return sharedPreferencesHelper.getTranslVer()
    }

    override fun getIsUserRemembered(): Boolean {
        return sharedPreferencesHelper.getIsUserRemembered(false)
    }

    override fun putIsUserRemembered(isUserRemembered: Boolean) {
        sharedPreferencesHelper.putIsUserRemembered(isUserRemembered)
    }

    override fun getUserNameMap(): HashMap<String, String> {
        //Before save into sharedPreferences, we will encrypt it at first.
        val encryptedString: String = sharedPreferencesHelper.getCredentialMap("")
        // If decryption gives null, the empty string reaches Gson, which returns null for empty
        // input; the as? cast then falls back to an empty map, so a missing entry and an
        // unreadable entry both look like "no saved names".
        val jsonString = encryptedString.decryptedWithAES128() ?: ""
        try {
            val userNameMap: HashMap<String, String> =
                Gson().fromJson(jsonString, HashMap::class.java) as? HashMap<String, String> ?: HashMap()
            return userNameMap
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            Helper.logExecptionStackTrace(e)
        }
        return HashMap()
    }

    override fun putUserNameMap(userNameMap: HashMap<String, String>) {
        val jsonString: String = Gson().toJson(userNameMap)
        //Before save into sharedPreferences, we will encrypt it at first.
        val encryptedString = jsonString.encryptedWithAES128()
        // If encryption returns null, an empty string is stored and overwrites the previous map;
        // the next read then yields an empty map.
        sharedPreferencesHelper.putCredentialMap(encryptedString ?: "")
    }

    override fun putUserNameEncrypted(userNameEncrypted: Boolean) {
        sharedPreferencesHelper.putUserNameEncrypted(userNameEncrypted)
    }

    override fun getUserIdToUserNameMap(): HashMap<String, String> {
        val encryptedString: String = sharedPreferencesHelper.getUserIDMap("")
        //Before save into sharedPreferences, we will encrypt it at first.
        val jsonString = encryptedString.decryptedWithAES128() ?: ""
        try {
            val userIdMap: HashMap<String, String> =
                Gson().fromJson(jsonString, HashMap::class.java) as? HashMap<String, String> ?: HashMap()
            return userIdMap
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            Helper.logExecptionStackTrace(e)
        }
        return HashMap()
    }

    override fun putUserIdToUserNameMap(userIdMap: HashMap<String, String>) {
        val jsonString: String = Gson().toJson(userIdMap)
        //Before save into sharedPreferences, we will encrypt it at first.
        val encryptedString = jsonString.encryptedWithAES128()
        sharedPreferencesHelper.putUserIDMap(encryptedString ?: "")
    }

    override fun putUserIdEncrypted(userIdEncrypted: Boolean) {
        sharedPreferencesHelper.putUserIdEncrypted(userIdEncrypted)
    }

    override fun putPassword(password: String) {
        //Before save into sharedPreferences, we will encrypt it at first.
        val encryptedString = password.encryptedWithAES128()
        // The same fallback applies here: a null from encryption stores "" and replaces any saved
        // password.
        sharedPreferencesHelper.putPassword(encryptedString ?: "")
    }

    override fun putPasswordEncrypted(passwordEncrypted: Boolean) {
        sharedPreferencesHelper.putPasswordEncrypted(passwordEncrypted)
    }

    override fun getLastLoginUserName(): String {
        val encryptedString: String = sharedPreferencesHelper.getLastLoginUserName("")
        return encryptedString.decryptedWithAES128() ?: ""
    }

    override fun putLastLoginUserName(userName: String) {
        //Before save into sharedPreferences, we will encrypt it at first.
        val encryptedString = userName.encryptedWithAES128()
        sharedPreferencesHelper.putLastLoginUserName(encryptedString ?: "")
    }

    override fun putLastLoginUserNameEncrypted(lastLoginUserNameEncrypted: Boolean) {
        sharedPreferencesHelper.putLastLoginUserNameEncrypted(lastLoginUserNameEncrypted)
    }

    override fun getFingerprintUserInfoMap(): HashMap<String, String> {
        //Before save into sharedPreferences, we will encrypt it at first.
        val encryptedFingerprintMap: String = sharedPreferencesHelper.getFingerprintMap("")
        // This follows the same decrypt-then-parse path as getUserNameMap, so an absent,
        // undecryptable or malformed map all come back as an empty HashMap.
        val fingerprintRecordMap = encryptedFingerprintMap.decryptedWithAES128() ?: ""
        try {
            val fingerprintMap: HashMap<String, String> =
                Gson().fromJson(fingerprintRecordMap, HashMap::class.java) as? HashMap<String, String> ?: HashMap()
            return fingerprintMap
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            Helper.logExecptionStackTrace(e)
        }
        return HashMap()
    }

    override fun getBindingFingerprintUserName(): String {
        val encryptedString = sharedPreferencesHelper.getFingerprintBindingUser("")
        // This reads the same preference and applies the same decryption as
        // getFingerprintBindingUser, so both methods always return the same value.
        return encryptedString.decryptedWithAES128() ?: ""
    }

    override fun putFingerprintMap(fingerprintMap: HashMap<String, String>) {
        val jsonString: String = Gson().toJson(fingerprintMap)
        //Before save into sharedPreferences, we will encrypt it at first.
        val encryptedString = jsonString.encryptedWithAES128()
        sharedPreferencesHelper.putFingerprintMap(encryptedString ?: "")
    }

    override fun putFingerprintMapEncrypted(fingerprintMapEncrypted: Boolean) {
        sharedPreferencesHelper.putFingerprintMapEncrypted(fingerprintMapEncrypted)
    }

    override fun getFingerprintBindingUser(): String {
        val encryptedString = sharedPreferencesHelper.getFingerprintBindingUser("")
        return encryptedString.decryptedWithAES128() ?: ""
    }

    override fun putFingerprintBindingUser(fingerprintBindingUser: String) {
        val encryptedString = fingerprintBindingUser.encryptedWithAES128()
        sharedPreferencesHelper.putFingerprintBindingUser(encryptedString ?: "")
    }

    override fun putFingerprintBindingUserEncrypted(fingerprintBindingUserEncrypted: Boolean) {
        sharedPreferencesHelper.putFingerprintBindingUserEncrypted(fingerprintBindingUserEncrypted)
    }

    override fun getIsBioLoginActive(): Boolean {
        return sharedPreferencesHelper.getIsBioLoginActived(false)
    }

    override fun putIsBioLoginActive(isBioLoginActive: Boolean) {
        sharedPreferencesHelper.putIsBioLoginActived(isBioLoginActive)
    }

    override fun putIsBioLoginActiveForUserWithBindingPanelAndArea(
        userName: String,
        panelMac: String,
        isBioLoginActive: Boolean
    ) {
        // The area count is read from the PanelCenter singleton at call time, so the panel must
        // already be loaded. A count of 0 writes nothing.
        val numberOfAreas: Int = PanelCenter.instace.panel.mNumberOfAreas
        for (currentArea in 0 until numberOfAreas) {
            // The key is a plain concatenation with no separator. For example, user "u1", MAC "AA"
            // and 3 areas write "u1AA0", "u1AA1" and "u1AA2", all set to the same flag.
            val userAndPanelInfo = "${userName}${panelMac}${currentArea}"
            sharedPreferencesHelper.putIsBioLoginActivedForUserWithBindingPanelAndArea(
                userAndPanelInfo,
                isBioLoginActive
            )
        }
    }

    override fun getInstallerToggleState(): Boolean {
        return sharedPreferencesHelper.getInstallerToggleState(false)
    }

    override fun putInstallerToggleState(installerToggleState: Boolean) {
        sharedPreferencesHelper.putInstallerToggleState(installerToggleState)
    }

    override fun putLoginType(loginType: Int) {
        sharedPreferencesHelper.putLoginType(loginType)
    }

    override fun getLoginType(): Int {
        // Returns 0 when no login type has been saved.
        return sharedPreferencesHelper.getLoginType(0)
    }

    override fun getPanelMacByUserID(userName: String): String {
        // The user name is passed as the key as it is; only the stored MAC value is encrypted.
        val encryptedString: String =
            sharedPreferencesHelper.getPanelMacByUserID(userName, "")
        return encryptedString.decryptedWithAES128() ?: ""
    }

    override fun putPanelMacByUserID(userName: String, panelMac: String) {
        val encryptedString = panelMac.encryptedWithAES128()
        sharedPreferencesHelper.putPanelMacByUserID(userName, encryptedString ?: "")
    }

    override fun putPanelMacByUserIdEncrypted(
        panelMacByUserIdEncrypted: Boolean,
        userName: String
    ) {
        sharedPreferencesHelper.putPanelMacByUserIDEncrypted(panelMacByUserIdEncrypted, userName)
    }

    override fun clearCountdownAlertEntity() {
        CountdownAlertDatabaseUtil.clearAllData()
    }

    override fun getTwoStepToken(userId: String): String? {
        // Returns null when no two-factor record exists for the user id.
        return TwoFADatabaseUtil.loadData(userId)?.token
    }

    override fun getBleDevices(panelMac: String, userId: String): ArrayList<BleBindData> {
        return bleDatabaseHandler.getBindDatas(panelMac, userId)
    }

    override fun getBillingUrl(
        userName: String,
        password: String,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit
    ) {
        return serverApiNetworkService.getBillingUrl(userName, password, responseCallback)
    }

    override fun getPanelProvision(responseCallback: (Result<Provision, NetworkException>) -> Unit) {
        serverApiNetworkService.getPanelProvision(responseCallback)
    }

    override fun getTranslInfo(
        appName: String,
        responseCallback: (Result<TranslInfoData, NetworkException>) -> Unit
    ) {
        val dealerID = Dealer.id.toInt()
        // The dealer id is read from Dealer when the call is made and converted to Int before the
        // request is sent.
        serverApiNetworkService.getTranslInfo(dealerID, appName, responseCallback)
    }

    override fun installerLogin(
        userName: String, password: String, twoStepToken: String?,
        responseCallback: ((Result<InstallerLoginData, NetworkException>) -> Unit)?
    ) {
        // The callback is optional; when it is null, the service still runs the request and the
        // result is dropped.
        serverApiNetworkService.installerLogin(userName, password, twoStepToken) { responseCallback?.invoke(it) }
    }

    override fun userLogin(
        userName: String, password: String, appName: String,
        responseCallback: (Result<UserLoginData, NetworkException>) -> Unit
    ) {
        serverApiNetworkService.userLogin(userName, password, appName, responseCallback)
    }

    override fun caregiverLogin(
        userName: String, password: String,
        responseCallback: (Result<CaregiverLoginData, NetworkException>) -> Unit
    ) {
        // The push registration id is read at call time and sent with the credentials, so its
        // value is whatever CloudMessageManager holds at that moment.
        val deviceToken: String =
            CloudMessageManager.getInstance().registrationID
        smartTrackApiNetworkService.caregiverLogin(
            userName,
            password,
            deviceToken,
            responseCallback
        )
    }

    /**
     * The steps run in order: write and close the zip, unzip it, delete the zip, import the
     * folder, switch to Remote, then save the version. Results are only logged and nothing is
     * reported to the output, so callers cannot tell whether the import succeeded.
     */
    override fun downloadTranslationAndUnzipFilesThenImportToRestring(translInfoData: TranslInfoData) {
        /**
         * Download file from remote server
         */
        LogUtils.d(TAG, "🌏 [Step2] 🌐...➡️...🖥 Download tranlation from server ")
        val translationInfoRequest = InputStreamVolleyRequest(
            Request.Method.GET,
            translInfoData.url, Response.Listener<ByteArray?> { response ->
                if (response == null) {
                    LogUtils.e(TAG, "[Download] Failure : response = $response")
                    return@Listener
                }
                // When no zip path is available, the whole response is ignored without a log.
                LocalizationManager.getZipFilePath()?.let { downloadedZipFile ->
                    LogUtils.d(TAG, "download to $downloadedZipFile")
                    if (!downloadedZipFile.exists()) {
                        // This makes sure the target file exists before it is opened.
                        // FileOutputStream then truncates it, so a leftover zip from an earlier
                        // run is overwritten.
                        downloadedZipFile.createNewFile()
                    }

                    try {
                        // use closes the stream before unzipping starts, so the archive on disk is
                        // complete when ZipArchive reads it.
                        FileOutputStream(downloadedZipFile).use { it.write(response) }

                        /**
                         * Unzip file
                         */
                        LocalizationManager.getLocalizableFolderPath()
                            ?.let { localizableFolder ->
                                LogUtils.d(TAG, "🌏 [Step3] Unzip localizable zip")
                                LogUtils.d(TAG, "Unzip to $localizableFolder")
                                try {
                                    // On an unzip failure the listener returns before the delete,
                                    // so the downloaded zip stays on disk.
                                    ZipArchive.unzip(downloadedZipFile, localizableFolder)
                                } catch (e: Exception) {
                                    LogUtils.e(TAG, "Unzip failure e: ${e.localizedMessage ?: ""}")
                                    return@Listener
                                }

                                // The zip is removed only after a successful unzip, and before the
                                // import is attempted.
                                downloadedZipFile.delete()

                                /**
                                 * Import localizable files to application
                                 */
                                LogUtils.d(TAG, "🌏 [Step4] Import localizable folder to restring")
                                try {
                                    // If the import fails, the listener returns at once. The
                                    // resource type is not changed and the stored translation
                                    // version is not updated.
                                    LocalizationManager.importLocalizableFolder(localizableFolder, true)
                                } catch (e: Exception) {
                                    Log.e(
                                        TAG,
                                        "Import localizable folder failure: ${e.localizedMessage ?: ""}"
                                    )
                                    return@Listener
                                }

                                LogUtils.d(
                                    TAG,
                                    "🌏 [Step5] update resourceType of LocalizationManager to remote"
                                )
                                // This runs only after a successful import, so LocalizationManager
                                // is switched to remote resources only when imported files are in
                                // place.
                                LocalizationManager.setResourceType(LocalizationManager.ResourceType.Remote)

                                // Save newTranslVer to user preferences
                                LogUtils.d(TAG, "🌏 [Step6] Set newTranslVer into SharedPref")
                                // The version string must parse as a whole integer. For example,
                                // "12" stores 12, while "1.2" or an empty string gives null and
                                // leaves the saved version unchanged.
                                translInfoData.version.toIntOrNull()?.let { newTranslVer ->
                                    LogUtils.d(
                                        TAG,
                                        "Set newTranslVer $newTranslVer into UserDefaults"
                                    )
                                    sharedPreferencesHelper.putTranslVer(newTranslVer)
                                }
                            }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e(
                            TAG,
                            "Write localizable zip file failure: ${e.localizedMessage ?: ""}"
                        )
                    }
                }
            }, Response.ErrorListener { error ->
                LogUtils.e(TAG, "[Download] Failure : ${error.localizedMessage ?: ""}")
            }, HashMap(), HashMap()
        )
        // The request runs asynchronously on the shared Volley queue, so this method returns
        // before any step above has run.
        NetworkVolleyClient.addToRequestQueue(translationInfoRequest)
    }

    override fun getAppLogoFileNameFromLocal(): String {
        // Returns "" when no logo name has been saved.
        return sharedPreferencesHelper.getAppLogoFileName("")
    }

    override fun putAppLogoFileName(fileName: String) {
        // An empty name is ignored, so the previously saved logo name is kept.
        if (fileName.isEmpty()) return
        sharedPreferencesHelper.putAppLogoFileName(fileName)
    }

    override fun removeAppLogoFileName() {
        sharedPreferencesHelper.removeAppLogoFileName()
    }

    override fun getAppLogoFileNameFromServer(url: String): String {
        // Returns only the matched "logo-<digits>" part. For example, ".../img/logo-42.png" gives
        // "logo-42", and a URL with no match gives "".
        return getAppLogoFileName(url) ?: ""
    }

    override fun downloadAppLogoByDealer(
        urls: Array<String>,
        savedPath: String,
        fileName: String,
        compressFormat: Bitmap.CompressFormat,
        successCallback: ((file_path: String) -> Unit)?
    ) {
        ImageDownloader.execute(
            urls,
            savedPath = savedPath,
            fileName = fileName,
            compressFormat = compressFormat,
            successCallback = successCallback?.let { callback -> { path: String? -> callback(path ?: "") } }
        )
    }

    /**
     * Files are matched by the logo part of their name, so "logo-42.png" matches fileName
     * "logo-42". listFiles returns null for a missing or unreadable directory, and the result is
     * then null. If several files match, the first one in listing order is used; a matching
     * directory gives null.
     */
    override fun getAppLogoBitmap(dirPath: String, fileName: String) = File(dirPath).listFiles() { _, name ->
        getAppLogoFileName(name) == fileName
    }?.firstOrNull()?.let {
        if (it.isFile) BitmapUtils.loadFromStorage(it) else null
    }

    override fun removeRememberPIN() {
        PinCodeDatabaseUtil.clearAllData()
    }

    override fun isNeedChangingAppIcon(): Boolean {
        // && short-circuits, so UIHelper is consulted only when the current flavor supports
        // changing the icon.
        return (FlavorFactory.getFlavorInstance().isSupportChangeAppIcon &&
                UIHelper.isNeedChangingAppIcon(GlobalInfo.sDealerId))
    }

    override fun changeAppIcon(dealer: Dealer.Dealer, successCallback: (() -> Unit)?) {
        UIHelper.changeAppIcon(dealer, successCallback)
    }

    override fun setDefaultServerApiNetworkServiceToken(token: String) {
        // The token is set through the DefaultServerApiNetworkService type, not through the
        // injected serverApiNetworkService field.
        DefaultServerApiNetworkService.setAuthToken(token)
    }

    override fun setSmartTrackApiNetworkServiceToken(token: String) {
        // This writes authToken on the SmartTrackApiNetworkService type, not on the injected
        // instance.
        SmartTrackApiNetworkService.authToken = token
    }

    /**
     * Finds an app logo file name like "logo-1234567890.png" and returns it without its extension
     * @param urlString : which supporting filePath or url
     */
    private fun getAppLogoFileName(urlString: String): String? =
        Pattern.compile(REGEX_LOGO_FILE_NAME).matcher(urlString)
            .let { matcher ->
                if (matcher.find())
                    // find() takes the first match in the string, so a path such as
                    // "a/logo-1.png/logo-2.png" yields "logo-1". The extension is then stripped
                    // from that match.
                    matcher.group().replace(Regex(".(png|PNG)"), "")
                else null
            }

    companion object {
        private const val SYNC_PATH_AUTH = "/auth"
        private const val SYNC_KEY_AUTH_PASSWORD = "auth_password"
        private const val SYNC_KEY_AUTH_ACCOUNT = "auth_account"
        /**
         * Requires "logo-", one or more digits, one character, then "png" in lower or upper case.
         * getAppLogoFileName uses it on both URLs and local file names.
         */
        private const val REGEX_LOGO_FILE_NAME = "logo-[0-9]+.(png|PNG)"
    }
}
