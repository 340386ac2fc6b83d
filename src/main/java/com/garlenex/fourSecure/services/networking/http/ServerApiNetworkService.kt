/*
 * Declares the app's server calls as one callback-based interface with no implementation of its
 * own. Each method reports its outcome through responseCallback as a Result. Success carries
 * either the raw JSONObject or a typed model such as About or PanelInfoResponse, and Failure
 * carries a NetworkException. A generic request method takes an HttpRoute with the same signature
 * as ApiNetworkService.request. The named methods fix their inputs as plain values, parameter
 * objects or a JSONArray, and the base URL and auth token are exposed only through setter and
 * getter pairs.
 */
package com.garlenex.fourSecure.services.networking.http

import com.garlenex.fourSecure.models.About
import com.garlenex.fourSecure.models.AgoraCamToken
import com.garlenex.fourSecure.models.Event
import com.garlenex.fourSecure.models.HikvisionCamInfo
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.User
import com.garlenex.fourSecure.models.api_response.GetCareReceiverInfoResponseData
import com.garlenex.fourSecure.models.care_receiver.CareReceiverContactData
import com.garlenex.fourSecure.models.care_receiver.CareReceiverContactType
import com.garlenex.fourSecure.models.care_receiver.CareReceiverData
import com.garlenex.fourSecure.models.googlewallet.GoogleWalletBindingDeviceType
import com.garlenex.fourSecure.models.panel.InstallerPanelData
import com.garlenex.fourSecure.models.playback.PlaybackRecordData
import com.garlenex.fourSecure.models.security.PanelModePostParams
import com.garlenex.fourSecure.models.server.InstallerLoginData
import com.garlenex.fourSecure.models.server.Provision
import com.garlenex.fourSecure.models.server.UserLoginData
import com.garlenex.fourSecure.models.server.ar.ArConfigsResponse
import com.garlenex.fourSecure.models.server.auth.AuthChangeRolePostResponse
import com.garlenex.fourSecure.models.server.dahua.DahuaUserTokenResponse
import com.garlenex.fourSecure.models.server.dealer.DealerListGetParams
import com.garlenex.fourSecure.models.server.dealer.DealerListGetResponse
import com.garlenex.fourSecure.models.server.device.DeviceBypassParams
import com.garlenex.fourSecure.models.server.device.DeviceControlParams
import com.garlenex.fourSecure.models.server.device.DeviceSaanetPostParams
import com.garlenex.fourSecure.models.server.device.DeviceThermostatPostParams
import com.garlenex.fourSecure.models.server.device.DeviceWssControlPostParams
import com.garlenex.fourSecure.models.server.event.EventDeviceCaptureLatestGetParams
import com.garlenex.fourSecure.models.server.event.EventDeviceCaptureLatestGetResponse
import com.garlenex.fourSecure.models.server.event.EventEventParams
import com.garlenex.fourSecure.models.server.event.EventGetParams
import com.garlenex.fourSecure.models.server.fault.FaultDashboardGetResponse
import com.garlenex.fourSecure.models.server.gps.GPSGroupHistoryInfo
import com.garlenex.fourSecure.models.server.gps.GPSGroupHistoryParams
import com.garlenex.fourSecure.models.server.gps.GPSGroupInfo
import com.garlenex.fourSecure.models.server.gps.GPSGroupParams
import com.garlenex.fourSecure.models.server.hikvision.HikvisionUserTokenResponse
import com.garlenex.fourSecure.models.server.installer.InstallerAccessResponse
import com.garlenex.fourSecure.models.server.installer.InstallerDealerPostParams
import com.garlenex.fourSecure.models.server.installer.InstallerPanelBackupRestoreParams
import com.garlenex.fourSecure.models.server.installer.InstallerPanelConnectionResponse
import com.garlenex.fourSecure.models.server.installer.InstallerPanelPostParams
import com.garlenex.fourSecure.models.server.installer.InstallerPrivilegeParams
import com.garlenex.fourSecure.models.server.ipcam.IPCamDeviceGetResponse
import com.garlenex.fourSecure.models.server.ipcam.IPCamSettingParams
import com.garlenex.fourSecure.models.server.kvs.P2pVideoPostResponse
import com.garlenex.fourSecure.models.server.panel.PanelAreaGetResponse
import com.garlenex.fourSecure.models.server.panel.PanelDeviceControlPostParams
import com.garlenex.fourSecure.models.server.panel.PanelDeviceSetParams
import com.garlenex.fourSecure.models.server.panel.PanelGeofencingInfoGetResponse
import com.garlenex.fourSecure.models.server.panel.PanelGeofencingSettingParams
import com.garlenex.fourSecure.models.server.panel.PanelInfoResponse
import com.garlenex.fourSecure.models.server.panel.PanelPinCodeParams
import com.garlenex.fourSecure.models.server.panel.PanelTriggerParams
import com.garlenex.fourSecure.models.server.register.RegisterEmailParams
import com.garlenex.fourSecure.models.server.register.RegisterLinkUserParams
import com.garlenex.fourSecure.models.server.register.RegisterScaipAccount
import com.garlenex.fourSecure.models.server.register.RegisterScaipParams
import com.garlenex.fourSecure.models.server.register.RegisterUserParams
import com.garlenex.fourSecure.models.server.user.UserPrivilegeParams
import com.garlenex.fourSecure.models.server.user.UserPushedPostParams
import com.garlenex.fourSecure.models.server.user.UserReportResponse
import com.garlenex.fourSecure.models.server.user.UserSipCallListParams
import com.garlenex.fourSecure.models.server.user.UserSipCallListPostResponse
import com.garlenex.fourSecure.models.translation.TranslInfoData
import com.garlenex.fourSecure.models.widgets.ModeControlParams
import com.garlenex.fourSecure.models.widgets.PanelModeInfo
import com.garlenex.fourSecure.models.widgets.Scene
import com.garlenex.fourSecure.models.widgets.SceneApplyParams
import com.garlenex.fourSecure.services.networking.NetworkException

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

/**
 * Default argument values declared on these methods apply to every implementation. Kotlin forbids
 * an override from restating them, so a default changed here changes it for all callers.
 */
interface ServerApiNetworkService {
    /**
     * The base URL is a non-null String in both directions, so getBaseUrl must return some String
     * even before setBaseUrl is first called.
     */
    fun setBaseUrl(baseUrl: String)

    fun getBaseUrl(): String

    fun setAuthToken(authToken: String)

    /**
     * Unlike getBaseUrl this is nullable, so callers must handle having no token. setAuthToken
     * takes only a non-null String, so null cannot be set through it.
     */
    fun getAuthToken(): String?

    fun request(
        route: HttpRoute,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
    )

    /**
     * Success carries a parsed About model rather than the raw JSONObject that most calls here
     * return.
     */
    fun getAboutInfo(isShowServiceTime: Boolean, responseCallback: (Result<About, NetworkException>) -> Unit)

    /**
     * Takes type, dealerId and language as three positional Strings. A swapped order still
     * compiles, so named arguments are the only guard.
     */
    fun getTimeZone(
        type: String, dealerId: String, language: String, responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
    )

    /**
     * Puts language before dealerId, the reverse of getTimeZone's dealerId-then-language order.
     * Both are Strings, so the compiler cannot catch a mix-up.
     */
    fun getCountryCode(language: String, dealerId: String, responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

    /**
     * Credentials arrive as two positional Strings, account first, then password.
     */
    fun getBillingUrl(
        account: String,
        password: String,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
    )

    /**
     * Takes only the callback, so callers can pass it as a trailing lambda.
     */
    fun getVestaCamInitialization(responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

    /** User **/
    fun getVoucherLevel(responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

    /**
     * Raw JSONObject on success. doPostUserInfo below sends only an email String, not a user
     * model.
     */
    fun getUserInfo(responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

    fun doPostUserInfo(
        email: String,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
    )

    /**
     * Success carries a RegisterScaipAccount model, while doPostRegisterScaip takes a
     * RegisterScaipParams object and gets raw JSON back.
     */
    fun getScaipAccount(responseCallback: (Result<RegisterScaipAccount, NetworkException>) -> Unit)

    fun doPostRegisterScaip(
        params: RegisterScaipParams,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
    )

    /**
     * Takes a UserPushedPostParams object; Success is the raw JSONObject.
     */
    fun doPostUserPushed(
        params: UserPushedPostParams,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
    )

    /**
     * Success carries a parsed UserReportResponse.
     */
    fun getUserReport(responseCallback: (Result<UserReportResponse, NetworkException>) -> Unit)

    /** Panel **/
    fun getPanels(responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

    /**
     * Success carries a PanelInfoResponse model, whereas getPanels above returns the raw
     * JSONObject.
     */
    fun getPanelInfo(responseCallback: (Result<PanelInfoResponse, NetworkException>) -> Unit)

    /**
     * deviceId defaults to null and the callback comes last, so getPanelDevice { ... } is a valid
     * call with no id at all.
     */
    fun getPanelDevice(
        deviceId: String? = null,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
    )

    /**
     * The Boolean has no default and must be passed on every call.
     */
    fun getPanelAccount(
        isEnableUserAccountLimit: Boolean,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
    )

    /**
     * Success carries a parsed PanelAreaGetResponse.
     */
    fun getPanelArea(responseCallback: (Result<PanelAreaGetResponse, NetworkException>) -> Unit)

    /**
     * Reads the mode as raw JSON, while doPostPanelMode writes it from a PanelModePostParams
     * object.
     */
    fun getPanelMode(responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

    fun doPostPanelMode(
        panelModePostParams: PanelModePostParams,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
    )

    /**
     * Geofencing info comes back typed as PanelGeofencingInfoGetResponse, while
     * getPanelGeofencingSetting returns raw JSON.
     */
    fun getPanelGeofencingInfo(responseCallback: (Result<PanelGeofencingInfoGetResponse, NetworkException>) -> Unit)

    /**
     * Sends a PanelGeofencingSettingParams object; the reply is the raw JSONObject.
     */
    fun doPostPanelGeofencingSetting(
        params: PanelGeofencingSettingParams,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
    )

    fun getPanelGeofencingSetting(responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

    fun getPanelPinCode(responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

    /**
     * Takes no input but the callback, unlike doPostPanelPinCodeBindGoogleWallet below, which
     * takes four values.
     */
    fun getPanelPinCodeBindGoogleWallet(responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

    /**
     * area, userName and pinCode are three positional Strings ahead of the typed
     * bindingDeviceType, and only named arguments keep them from being swapped.
     */
    fun doPostPanelPinCodeBindGoogleWallet(
        area: String,
        userName: String,
        pinCode: String,
        bindingDeviceType: GoogleWalletBindingDeviceType,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
    )

    /**
     * Takes a PanelPinCodeParams object, while doPostChangePinCode passes its two codes as plain
     * Strings.
     */
    fun doPostPanelPinCode(
        params: PanelPinCodeParams,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
    )

    fun doPutPanelPinCode(responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

    /**
     * currentCode comes first and newCode second. Both are Strings, so the compiler does not check
     * their order.
     */
    fun doPostChangePinCode(currentCode: String, newCode: String, responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

    /**
     * Success carries a parsed Provision model.
     */
    fun getPanelProvision(responseCallback: (Result<Provision, NetworkException>) -> Unit)

    /**
     * Sends a PanelDeviceSetParams object and gets raw JSON back.
     */
    fun doPostPanelDeviceSet(
        params: PanelDeviceSetParams,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
    )

    /**
     * Takes PanelDeviceControlPostParams, a different type from the DeviceControlParams used by
     * doPostDeviceControlDbt and doPostDeviceControlSFB.
     */
    fun doPostPanelDeviceControl(
        params: PanelDeviceControlPostParams,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
    )

    fun doPostPanelTrigger(
        params: PanelTriggerParams,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
    )

    /**
     * Only the callback is taken; this signature identifies no device.
     */
    fun doPutPanelDevice(responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

    /**
     * Takes an InstallerPanelData model, while doPostInstallerPanel further down uses
     * InstallerPanelPostParams instead.
     */
    fun doPutInstallerPanel(
        installerPanelData: InstallerPanelData,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
    )

    /**
     * Success carries a parsed FaultDashboardGetResponse.
     */
    fun getFaultDashboard(responseCallback: (Result<FaultDashboardGetResponse, NetworkException>) -> Unit)

    /**
     * screamTime is nullable but has no default, so every call must pass it, even if only as null.
     */
    fun doPostPanelAction(
        imei: String,
        action: String,
        screamTime: String?,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
    )

    /**
     * action is a free String with no type restricting its values.
     */
    fun doPostPanelDoProgram(action: String, responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

    fun doPostManualSMSCommand(imei: String, responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

    fun doPostRegisterVOIP(deviceMac: String, responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

    /**
     * Shares its DeviceControlParams input type with doPostDeviceControlSFB, so the same params
     * object fits both calls.
     */
    fun doPostDeviceControlDbt(params: DeviceControlParams, responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

    fun doPostDeviceControlSFB(params: DeviceControlParams, responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

    /**
     * The device is identified by a bare id String; raw JSON on success.
     */
    fun doPostDeviceRf(id: String, responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

    fun doPostDeviceBypassV2(params: DeviceBypassParams, responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

    fun doPostDeviceTaiseia(params: DeviceSaanetPostParams, responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

    fun doPostDeviceThermostat(
        params: DeviceThermostatPostParams,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
    )

    fun doPostDeviceWssControl(
        params: DeviceWssControlPostParams,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
    )

    /**
     * panelMac comes before name. Both are Strings, so swapping them still compiles.
     */
    fun renamePanel(panelMac: String, name: String, responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

    /**
     * isFavorite has no default, so each call states the value explicitly.
     */
    fun setFavoritePanel(panelMac: String, isFavorite: Boolean, responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

    /**
     * deviceId and isEnable are both required; the flag has no default.
     */
    fun toggleDahuaHumanDetection(
        deviceId: String,
        isEnable: Boolean,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
    )

    fun doPutUserPrivilege(
        params: UserPrivilegeParams,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
    )

    fun doPostIPCamDoorUnlock(ipCamMac: String, responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

    /**
     * Shares UserLoginData as its success type with userLogin but takes only a panelMac.
     */
    fun panelLogin(panelMac: String, responseCallback: (Result<UserLoginData, NetworkException>) -> Unit)

    /**
     * account, password and appName are three positional Strings, in that order.
     */
    fun userLogin(
        account: String,
        password: String,
        appName: String,
        responseCallback: (Result<UserLoginData, NetworkException>) -> Unit,
    )

    /**
     * twoStepToken defaults to null and sits before the callback, so a trailing lambda still works
     * without it. Success carries InstallerLoginData rather than UserLoginData.
     */
    fun installerLogin(
        account: String,
        password: String,
        twoStepToken: String? = null,
        responseCallback: (Result<InstallerLoginData, NetworkException>) -> Unit,
    )

    /**
     * Same shape as forgotPassword below: an id String and an isTablet flag, both required.
     */
    fun installerForgotPassword(userId: String, isTablet: Boolean, responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

    fun forgotPassword(userId: String, isTablet: Boolean, responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

    fun doPutInstallerVerifyCode(responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

    /**
     * Takes the code as a String, while doPutInstallerVerifyCode above takes none.
     */
    fun doPostInstallerVerifyCode(code: String, responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

    fun doPostInstallerInfo(email: String, responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

    /**
     * installerCodeCount is a nullable String that defaults to null; success carries an
     * AuthChangeRolePostResponse model.
     */
    fun validateCode(
        code: String,
        installerCodeCount: String? = null,
        responseCallback: (Result<AuthChangeRolePostResponse, NetworkException>) -> Unit,
    )

    /**
     * dealerGroup is an Int, unlike the String dealer ids taken by getTimeZone and getCountryCode.
     */
    fun getTranslInfo(
        dealerGroup: Int,
        appName: String,
        responseCallback: (Result<TranslInfoData, NetworkException>) -> Unit,
    )

    /**
     * Identified only by ipCamMac, while doPostIPCamSetting takes a full IPCamSettingParams
     * object.
     */
    fun doPutIPCamSetting(
        ipCamMac: String,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
    )

    fun doPutIPCamKeepAlive(
        ipCamMac: String,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
    )

    fun doPostDahuaSubscribe(
        deviceId: String,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
    )

    /**
     * Success carries a parsed HikvisionUserTokenResponse. getDahuaUserToken below has the same
     * shape with DahuaUserTokenResponse.
     */
    fun getHikvisionUserToken(responseCallback: (Result<HikvisionUserTokenResponse, NetworkException>) -> Unit)

    fun getDahuaUserToken(responseCallback: (Result<DahuaUserTokenResponse, NetworkException>) -> Unit)

    /**
     * Takes a whole User rather than ids; success carries a read-only List of PanelModeInfo.
     */
    fun widgetGetModes(
        user: User,
        responseCallback: (Result<List<PanelModeInfo>, NetworkException>) -> Unit,
    )

    fun widgetMode(
        params: ModeControlParams,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
    )

    /**
     * The callback is itself nullable and defaults to null, so this is the only method here that
     * can be called without listening for a result. An implementation must check it before
     * invoking it.
     */
    fun installerExit(responseCallback: ((Result<JSONObject, NetworkException>) -> Unit)? = null)

    /**
     * Success carries a java.util.ArrayList, the same type as Kotlin's ArrayList, so receivers get
     * a mutable list.
     */
    fun getEzvizDeviceList(responseCallback: (Result<ArrayList<HikvisionCamInfo>, NetworkException>) -> Unit)

    /** Register **/
    fun doRegisterLinkUser(
        isInstaller: Boolean,
        params: RegisterLinkUserParams,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
    )

    /**
     * isInstaller comes first, as in doRegisterLinkUser; the params type here is
     * RegisterUserParams.
     */
    fun doAddSlaveAccount(
        isInstaller: Boolean,
        params: RegisterUserParams,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
    )

    /**
     * Sends a RegisterEmailParams object; raw JSON on success.
     */
    fun sendVerifyEmail(
        params: RegisterEmailParams,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
    )

    fun bypassFirmwareNotify(responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

    /**
     * Success is a mutable ArrayList of Scene. widgetSceneApply below takes a SceneApplyParams
     * object.
     */
    fun getHaScenes(responseCallback: (Result<ArrayList<Scene>, NetworkException>) -> Unit)

    fun widgetSceneApply(
        params: SceneApplyParams,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
    )

    /**
     * Takes an EventGetParams object; success carries a read-only List of Event.
     */
    fun getEventList(params: EventGetParams, responseCallback: (Result<List<Event>, NetworkException>) -> Unit)

    fun doPostEventEvent(
        params: EventEventParams,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
    )

    /**
     * Takes EventDeviceCaptureLatestGetParams and succeeds with
     * EventDeviceCaptureLatestGetResponse.
     */
    fun getCamDashboardInfo(
        params: EventDeviceCaptureLatestGetParams,
        responseCallback: (Result<EventDeviceCaptureLatestGetResponse, NetworkException>) -> Unit,
    )

    /**
     * beginTime and endTime are plain Strings, and this signature fixes no format for them.
     */
    fun getSDCardRecords(
        deviceId: String,
        beginTime: String,
        endTime: String,
        responseCallback: (Result<List<PlaybackRecordData>, NetworkException>) -> Unit,
    )

    /**
     * Success is a bare String.
     */
    fun getDahuaSnapshot(deviceId: String, responseCallback: (Result<String, NetworkException>) -> Unit)

    /**
     * channelNo defaults to 1 and sits before the callback, so getHikvisionSnapshot(serial) { ...
     * } asks for channel 1.
     */
    fun getHikvisionSnapshot(deviceSerial: String, channelNo: Int = 1, responseCallback: (Result<String, NetworkException>) -> Unit)

    /**
     * deviceCategory defaults to null, so the call may be made with only the callback.
     */
    fun getARDeviceInfo(deviceCategory: String? = null, responseCallback: (Result<ArConfigsResponse, NetworkException>) -> Unit)

    /**
     * operation and duration are both Strings, duration included, so the compiler checks neither
     * for form.
     */
    fun controlPTZ(deviceId: String, operation: String, duration: String, responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

    fun doPostGoogleCardsSetup(responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

    /**
     * code defaults to null and sits between panelMac and the callback.
     */
    fun installerAccess(
        panelMac: String,
        code: String? = null,
        responseCallback: (Result<InstallerAccessResponse, NetworkException>) -> Unit,
    )

    fun getInstallerPanelConnection(panelMac: String, responseCallback: (Result<InstallerPanelConnectionResponse, NetworkException>) -> Unit)

    /**
     * Takes a CareReceiverContactType; success carries a read-only List of
     * CareReceiverContactData.
     */
    fun getCareReceiverContactsInfo(
        contactType: CareReceiverContactType,
        responseCallback: (Result<List<CareReceiverContactData>, NetworkException>) -> Unit,
    )

    /**
     * Update and create take the same List<CareReceiverContactData> type, while
     * deleteCareReceiverContactsInfo takes only id Strings.
     */
    fun updateCareReceiverContactsInfo(
        careReceiverContactDataList: List<CareReceiverContactData>,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
    )

    fun createCareReceiverContactsInfo(
        careReceiverContactDataList: List<CareReceiverContactData>,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
    )

    fun deleteCareReceiverContactsInfo(contactIdList: List<String>, responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

    /**
     * Posts a GPSGroupParams object, while getGPSGroup below returns a mutable ArrayList of
     * GPSGroupInfo.
     */
    fun doPostGPSGroup(gpsGroupParams: GPSGroupParams, responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

    fun getGPSGroup(responseCallback: (Result<ArrayList<GPSGroupInfo>, NetworkException>) -> Unit)

    fun doPostGPSGroupHistory(gpsGroupHistoryParams: GPSGroupHistoryParams, responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

    /**
     * Takes one gpsGroupId String; success carries a mutable ArrayList of GPSGroupHistoryInfo.
     */
    fun getGPSGroupHistory(gpsGroupId: String, responseCallback: (Result<ArrayList<GPSGroupHistoryInfo>, NetworkException>) -> Unit)

    /**
     * Takes a CareReceiverData model, while getCareReceiverInfo returns a different type,
     * GetCareReceiverInfoResponseData.
     */
    fun updateCareReceiverInfo(careReceiverData: CareReceiverData, responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

    fun getCareReceiverInfo(responseCallback: (Result<GetCareReceiverInfoResponseData, NetworkException>) -> Unit)

    fun doPostIPCamWakeUp(ipCamMac: String, responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

    fun doPostIPCamSetting(
        params: IPCamSettingParams,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
    )

    /**
     * Success carries a parsed IPCamDeviceGetResponse.
     */
    fun getIPCamDevice(ipCamMac: String, responseCallback: (Result<IPCamDeviceGetResponse, NetworkException>) -> Unit)

    fun getDealerList(
        params: DealerListGetParams,
        responseCallback: (Result<DealerListGetResponse, NetworkException>) -> Unit,
    )

    fun doPostInstallerDealer(params: InstallerDealerPostParams, responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

    fun doPostInstallerPanel(
        params: InstallerPanelPostParams,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
    )

    fun doPostInstallerPanelBackupRestore(
        params: InstallerPanelBackupRestoreParams,
        responseCallback: (Result<JSONObject, NetworkException>) -> Unit,
    )

    /**
     * Takes a raw JSONArray rather than a typed list, so the shape of each element is left to the
     * caller.
     */
    fun doPostAreaName(areaNameList: JSONArray, responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

    /**
     * Success is a bare String, as with getPanelLastFaceId.
     */
    fun getPanelLastUidTag(responseCallback: (Result<String, NetworkException>) -> Unit)

    fun getPanelLastFaceId(responseCallback: (Result<String, NetworkException>) -> Unit)

    fun doPutInstallerPrivilege(params: InstallerPrivilegeParams, responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

    /**
     * Takes no account id, unlike deleteUserAccount, which needs a userId.
     */
    fun deleteInstallerAccount(responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

    fun deleteUserAccount(userId: String, responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

    /**
     * Succeeds with raw JSON, while doPostKvsP2pVideo below takes the same ipCamMac input and
     * succeeds with a P2pVideoPostResponse.
     */
    fun doPutKvsP2pVideo(ipCamMac: String, responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

    /**
     * The parameter is spelled ipcamMac, not ipCamMac as elsewhere, which matters for callers
     * using named arguments.
     */
    fun getAgoraToken(ipcamMac: String, responseCallback: (Result<AgoraCamToken, NetworkException>) -> Unit)

    fun doPostKvsP2pVideo(ipCamMac: String, responseCallback: (Result<P2pVideoPostResponse, NetworkException>) -> Unit)

    /**
     * Takes UserSipCallListParams; success carries UserSipCallListPostResponse.
     */
    fun doPostUserSipCallList(params: UserSipCallListParams, responseCallback: (Result<UserSipCallListPostResponse, NetworkException>) -> Unit)

    /**
     * userId comes first, then mediaRequest; both are Strings.
     */
    fun doPutMediaRequest(userId: String, mediaRequest: String, responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

    fun checkIPCamConnection(ipCamMac: String, responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

    /**
     * Success is a mutable ArrayList of raw JSONObject items, not parsed models.
     */
    fun getAnnouncementList(responseCallback: (Result<ArrayList<JSONObject>, NetworkException>) -> Unit)

    fun doFirmwareUpdate(firmwareId: String, responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

    /**
     * roomId is one String and deviceIds is a read-only List of Strings.
     */
    fun addDevicesIntoRoom(roomId: String, deviceIds: List<String>, responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

    fun formatDahuaSDCard(deviceId: String, responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

    /**
     * deviceId and items both default to null, so the call can be made with the callback alone.
     */
    fun getDahuaDeviceOpenDetailList(deviceId: String? = null, items: List<String>? = null, responseCallback: (Result<JSONObject, NetworkException>) -> Unit)
}
