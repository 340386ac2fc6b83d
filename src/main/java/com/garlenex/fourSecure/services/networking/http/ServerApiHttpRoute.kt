/*
 * Describes each request the app makes to its server as a subclass of the sealed
 * ServerApiHttpRoute, whose fields hold that request's values. Four HttpRoute getters turn an
 * instance into a request: method picks the verb, endPoint the relative path, parameters the body
 * values, and httpHeaders the "token" header. Each getter is a `when` over the instance's type, so
 * a new route needs a class and a branch in each getter. method, endPoint and parameters have no
 * else branch, but httpHeaders does, so a route left out there compiles and gets no header. Every
 * read of a getter computes its value again, so parameters builds a fresh collection on each
 * access.
 */
package com.garlenex.fourSecure.services.networking.http

import com.garlenex.fourSecure.models.care_receiver.CareReceiverContactData
import com.garlenex.fourSecure.models.server.register.RegisterUserParams
import com.garlenex.fourSecure.models.server.static_.TimeZoneGetParams
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.AppType
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LoginEntry
import com.garlenex.fourSecure.helpers.base64Encoded
import com.garlenex.fourSecure.helpers.md5Hashed
import com.garlenex.fourSecure.models.EncodeType
import com.garlenex.fourSecure.models.event.EventFilterType
import com.garlenex.fourSecure.register.Dealer
import org.json.JSONObject
import com.garlenex.fourSecure.models.care_receiver.CareReceiverContactType
import com.garlenex.fourSecure.models.server.dealer.DealerListGetParams
import com.garlenex.fourSecure.models.server.event.EventDeviceCaptureLatestGetParams
import com.garlenex.fourSecure.models.server.event.EventGetParams
import com.garlenex.fourSecure.models.server.register.RegisterLinkUserParams
import com.garlenex.fourSecure.models.server.static_.CountryCodeGetParams
import com.garlenex.fourSecure.models.server.device.DeviceBypassParams
import com.garlenex.fourSecure.models.server.device.DeviceControlParams
import org.json.JSONArray
import com.garlenex.fourSecure.models.security.PanelModePostParams
import com.garlenex.fourSecure.models.server.device.DeviceSaanetPostParams
import com.garlenex.fourSecure.models.server.device.DeviceThermostatPostParams
import com.garlenex.fourSecure.models.server.device.DeviceWssControlPostParams
import com.garlenex.fourSecure.models.server.event.EventEventParams
import com.garlenex.fourSecure.models.server.gps.GPSGroupHistoryParams
import com.garlenex.fourSecure.models.server.gps.GPSGroupParams
import com.garlenex.fourSecure.models.server.installer.InstallerDealerPostParams
import com.garlenex.fourSecure.models.server.installer.InstallerPanelBackupRestoreParams
import com.garlenex.fourSecure.models.server.ipcam.IPCamSettingParams
import com.garlenex.fourSecure.models.server.panel.PanelDeviceControlPostParams
import com.garlenex.fourSecure.models.server.panel.PanelDeviceSetParams
import com.garlenex.fourSecure.models.server.panel.PanelGeofencingSettingParams
import com.garlenex.fourSecure.models.server.panel.PanelPinCodeParams
import com.garlenex.fourSecure.models.server.panel.PanelTriggerParams
import com.garlenex.fourSecure.models.User
import com.garlenex.fourSecure.models.care_receiver.CareReceiverData
import com.garlenex.fourSecure.models.panel.InstallerPanelData
import com.garlenex.fourSecure.models.server.installer.InstallerPanelPostParams
import com.garlenex.fourSecure.models.server.installer.InstallerPrivilegeParams
import com.garlenex.fourSecure.models.server.register.RegisterEmailParams
import com.garlenex.fourSecure.models.server.register.RegisterScaipParams
import com.garlenex.fourSecure.models.server.user.UserPrivilegeParams
import com.garlenex.fourSecure.models.server.user.UserPushedPostParams
import com.garlenex.fourSecure.models.server.user.UserSipCallListParams
import com.garlenex.fourSecure.models.widgets.ModeControlParams
import com.garlenex.fourSecure.models.widgets.SceneApplyParams

/**
 * method's `when` has no else branch, so every subclass, including those nested in AuthTokenAPI,
 * must be listed there or the file fails to compile. No route silently falls back to a default
 * verb.
 */
// Routes of the server API: the authenticated-token base route, request routes
// with their parameters, and the endpoint lookup that maps each route type to its server path.
/**
 * Each request is a subclass, so a when over ServerApiHttpRoute that names every case needs no
 * else branch, and a new route breaks such a when at compile time until it is handled.
 */
// Nested route types, each holding the request values for one server endpoint.
// Nested route types, each carrying the request data for one server endpoint.
// Nested route types for panel, user, installer, care receiver, SmartTrack and
// widget requests, each carrying the parameters its request needs.
sealed class ServerApiHttpRoute : HttpRoute {
    // Maps each route to the HTTP verb it is sent with.
    override val method: HttpMethod
        get() = when (this) {
            is GetUserInfo,
            is GetEvent,
            is GetRegisterScaipAccount,
            is GetAnnouncement,
            is GetDahuaSnapshot,
            is GetHikvisionSnapshot,
            is GetCountryCode,
            is AuthTokenAPI.GetTimeZone,
            is GetGPSGroup,
            is GetGPSGroupHistory,
            is GetCareReceiverInfo,
            is GetInstallerPanelConnection,
            is GetAboutInfo,
            is GetDahuaUserToken,
            is GetDahuaRecords,
            is GetDahuaDeviceOpenDetailList,
            is GetVoucherLevel,
            is GetVestaCamInitialization,
            is GetDealerList,
            is GetTranslInfo,
            is GetEventDeviceCaptureLatest,
            is GetFaultDashboard,
            is GetHaScenes,
            is GetPanelMode,
            is GetHikvisionUserToken,
            is GetHikvisionEzvizDeviceList,
            is GetPanelInfo,
            is GetPanels,
            is GetPanelPinCode,
            is GetPanelProvision,
            is GetIPCamDevice,
            is GetPanelArea,
            is GetPanelDevice,
            is GetPanelLastUidTag,
            is GetPanelLastFaceId,
            is GetARDeviceInfo,
            is GetPanelGeofencingInfo,
            is GetPanelGeofencingSetting,
            is GetPinCodeBindWallet,
            is GetUserReport,
            is GetPanelAccount,
            is CheckIPCamConnection,
            is ForgotPassword,
            is InstallerForgotPassword,
            is GetCareReceiverContactsInfo -> HttpMethod.GET

            is InstallerLogin,
            is InstallerAccess,
            is CreateCareReceiverContactsInfo,
            is PostUserInfo,
            is PostInstallerInfo,
            is UserLogin,
            is PostUserPushed,
            is PostGoogleCardsSetup,
            is UpdateCareReceiverInfo,
            is UpdateCareReceiverContactsInfo,
            is PostGPSGroup,
            is PostGPSGroupHistory,
            is PostKvsP2pVideo,
            is PostIPCamDoorUnlock,
            is PostPanelPinCode,
            is PostChangePinCode,
            is PostPanelTrigger,
            is PostPanelFirmware,
            is PostPanelDoProgram,
            is PostPanelDeviceSet,
            is PostPanelDeviceControl,
            is DoAddSlaveAccount,
            is DoRegisterLinkUser,
            is PostEventEvent,
            is PostDeviceBypassV2,
            is PostDeviceThermostat,
            is PostDahuaControlMovement,
            is PostDahuaSubscribe,
            is PostAreaName,
            is PostDeviceRf,
            is PostDeviceTaiseia,
            is PostDeviceWssControl,
            is PostAuthChangeRole,
            is PostInstallerPanelBackupRestore,
            is PostIPCamSetting,
            is PostPanelGeofencingSetting,
            is PostPanelsFavorite,
            is PostPanelsPanel,
            is PostRegisterEmail,
            is PostRegisterScaip,
            is PostRegisterVOIP,
            is PostRegisterMobileLite,
            is PostRoomRoomDevices,
            is PostInstallerDealer,
            is PostPanelAction,
            is PostManualSMSCommand,
            is PostUserSipCallList,
            is PostAgoraToken,
            is PostInstallerAuthVerifyCode,
            is PostIpCamWakeUp,
            is WidgetMode,
            is WidgetGetModes,
            is WidgetSceneApply,
            is PostPinCodeBindWallet,
            is PostPanelMode,
            is SmartTrackApi.CaregiverLogin,
            is GetBillingUrl,
            is PostDeviceControlAPI -> HttpMethod.POST

            is PutPanelFirmwareNotify,
            is PutPanelPinCode,
            is PutPanelsPanelName,
            is PutPanelDevice,
            is PutKvsP2pVideo,
            is PutDahuaFormatSdCard,
            is PutDahuaHumanDetection,
            is PutInstallerPrivilege,
            is PutInstallerPanel,
            is PutInstallerAuthVerifyCode,
            is PutIpCamKeepALive -> HttpMethod.PUT

            is DeleteInstallerAccount,
            is DeleteUserAccount,
            is DeleteCareReceiverContactsInfo,
            is InstallerExit -> HttpMethod.DELETE

            is DoPutMediaRequest,
            is PutIPCamSetting,
            is PutUserPrivilege -> HttpMethod.PUT
        }

  /**
   * Posts a new sub-account to installer/user when isInstaller is true and to register/user
   * otherwise, with the token header. Its body copies id, password, password confirmation and mail
   * from params, and adds the privilege fields only when params carries them.
   */
  class DoAddSlaveAccount(val authToken: String,
                          val isInstaller: Boolean,
                          val params: RegisterUserParams): ServerApiHttpRoute()

    /**
     * Sent as DELETE to register/user, the same path that a non-installer DoAddSlaveAccount posts
     * to, so only the verb tells the two apart. The body carries just user_id.
     */
    class DeleteUserAccount(val authToken: String, val userId: String) : ServerApiHttpRoute()

  /**
   * Sent as DELETE to register/installer with an empty parameter map, so the token header is the
   * only value this request carries.
   */
  class DeleteInstallerAccount(val authToken: String): ServerApiHttpRoute()

  /**
   * Sent as GET to register/forgot. It is not listed in httpHeaders, so it falls to the else
   * branch and goes out without a token header.
   */
  class ForgotPassword(val userId: String,
                       val isTablet: Boolean): ServerApiHttpRoute()

    /**
     * GET ipcam/check_connection, with the camera MAC under ipcam_mac and the token header.
     */
    class CheckIPCamConnection(val authToken: String, val ipCamMac: String) : ServerApiHttpRoute()

    /**
     * Keeps authToken on the sealed parent, so httpHeaders matches `is AuthTokenAPI` once and
     * every nested route gets the token header without a branch of its own. method, endPoint and
     * parameters still name each subclass separately.
     */
    sealed class AuthTokenAPI(val authToken: String) : ServerApiHttpRoute() {
        /**
         * GET static/timezone. Its body holds only the non-null values among language, dealer_id
         * and type, where type comes from panelType, so params with every field null produce an
         * empty map.
         */
        class GetTimeZone(
            authToken: String, val params: TimeZoneGetParams
        ) : AuthTokenAPI(authToken)
    }

  /**
   * POSTs a list of contacts to user/care_receiver_contacts. parameters turns this into a list of
   * maps rather than a single map.
   */
  class CreateCareReceiverContactsInfo(val authToken: String,
                                       val careReceiverContactDataList: List<CareReceiverContactData>): ServerApiHttpRoute()

  /**
   * DELETE on user/care_receiver_contacts, the path the create, update and get contact routes also
   * use. The body is a list with one map per id, so ["7", "9"] becomes [{"id": "7"}, {"id": "9"}].
   */
  class DeleteCareReceiverContactsInfo(val authToken: String,
                                       val contactIdList: List<String>): ServerApiHttpRoute()

  /**
   * Paths are relative strings, and several routes share one path and differ only by verb:
   * panel/mode is GET or POST, panel/pin_code is GET, POST or PUT, installer/access is POST or
   * DELETE, and user/care_receiver_contacts serves all four verbs. So moving a route to a new path
   * or verb means checking the method branch as well. GetPanelAccount, DoAddSlaveAccount and
   * DoRegisterLinkUser pick their path from a Boolean field.
   */
  override val endPoint: String get() = when (this) {
    is CheckIPCamConnection -> "ipcam/check_connection"

    is GetAboutInfo -> "static/about"

    is GetCountryCode -> "static/country_code"

    is GetDealerList -> "dealer/list"

    is GetInstallerPanelConnection -> "installer/panel_connection"

    is GetEvent -> "event"

    is GetEventDeviceCaptureLatest -> "event/device/capture/latest"

    is AuthTokenAPI.GetTimeZone -> "static/timezone"

    is GetHaScenes -> "ha/scenes"

    is GetHikvisionSnapshot -> "hikvision/snapshot"

    is GetHikvisionUserToken -> "hikvision/user_token"

    is GetHikvisionEzvizDeviceList -> "hikvision/ezviz_device_list"

    is GetVestaCamInitialization -> "ipcam/vesta/initialization"

    is GetIPCamDevice -> "ipcam/device"

    is GetPanelAccount -> if (this.isEnableUserAccountLimit) "panel/account_list" else "panel/account"

    is DoAddSlaveAccount -> {
      // The same body is sent on both paths; only the path depends on isInstaller.
      if (this.isInstaller) {
        "installer/user"
      } else {
        "register/user"
      }
    }

    is DoRegisterLinkUser -> if (this.isInstaller) "installer/link_user" else "register/link_user"

    is GetBillingUrl -> "billing/initiate"

    is GetFaultDashboard -> "fault/dashboard"

    is PostAgoraToken -> "agora/token"

    is PostIpCamWakeUp -> "ipcam/wakeup"

    is PutIpCamKeepALive -> "ipcam/p2p_video"

    is GetDahuaDeviceOpenDetailList -> "dahua/device_open_detail_list"

    is GetDahuaRecords -> "dahua/records"

    is GetDahuaSnapshot -> "dahua/snapshot"

    is GetDahuaUserToken -> "dahua/user_token"

    is PostDahuaControlMovement -> "dahua/control_movement"

    is PostDahuaSubscribe -> "dahua/subscribe"

    is PutDahuaFormatSdCard -> "dahua/format_sd_card"

    is PutDahuaHumanDetection -> "dahua/human_detection"

    is GetPanelArea -> "panel/area"

    is GetPanelGeofencingInfo -> "panel/geo_fencing_info"

    is GetPanelLastFaceId -> "panel/last_face_id"

    is GetPanelLastUidTag -> "panel/last_uid_tag"

    is GetPanelMode, is PostPanelMode -> "panel/mode"

    is GetPanelPinCode, is PostPanelPinCode, is PutPanelPinCode -> "panel/pin_code"

    is PostChangePinCode -> "panel/change_pin_code"

    is GetPanelProvision -> "panel/provision/v2"

    is GetPanels -> "panels/panels"

    is GetRegisterScaipAccount -> "register/scaip_account"

    is GetTranslInfo -> "static/translation"

    is GetUserInfo, is PostUserInfo -> "user/info"

    is GetUserReport -> "user/report"

    is GetVoucherLevel -> "voucher/level"

    is GetAnnouncement -> "/announcement"

    is ForgotPassword -> "register/forgot"

    is InstallerAccess, is InstallerExit -> "installer/access"

    is InstallerForgotPassword -> "installer/forgot/v2"

    is PutInstallerPrivilege -> "installer/privilege"

    is PutUserPrivilege -> "user/privilege"

    is WidgetGetModes -> "widget/get_modes"

    is WidgetMode -> "widget/mode"

    is WidgetSceneApply -> "widget/scene_apply"

    is GetARDeviceInfo -> "ar/configs"

    is PostAreaName -> "panel/area_name"

    is PostAuthChangeRole -> "auth/change_role"

    is PostDeviceBypassV2 -> "device/bypass_list"

    is PostDeviceControlAPI.DBT -> "device/control/dbt"

    is PostDeviceControlAPI.SFB -> "device/control/sfb"

    is PostDeviceRf -> "device/rf"

    is PostDeviceTaiseia -> "device/saanet"

    is PostDeviceThermostat -> "device/thermostat"

    is PostDeviceWssControl -> "device/wss_control"

    is PostEventEvent -> "event/event"

    is PostInstallerPanelBackupRestore -> "installer/panel_backup_restore"

    is PostIPCamDoorUnlock -> "ipcam/door_unlock"

    is PostIPCamSetting, is PutIPCamSetting -> "ipcam/setting"

    is PostKvsP2pVideo, is PutKvsP2pVideo -> "kvs/p2p_video"

    is PostPanelDeviceControl -> "panel/device_control"

    is PostPanelDeviceSet -> "panel/device_set"

    is PostPanelDoProgram -> "panel/do_program"

    is PostPanelFirmware -> "panel/firmware"

    is GetPanelGeofencingSetting, is PostPanelGeofencingSetting -> "panel/geo_fencing_setting"

    is GetPanelInfo -> "panel/info"

    is PostPanelTrigger -> "panel/trigger"

    is PostPanelsFavorite -> "panels/favorite"

    is PostPanelsPanel -> "panels/panel"

    is PostRegisterEmail -> "register/email"

    is PostRegisterScaip -> "register/scaip"

    is PostRegisterVOIP -> "register/brpd_voip"

    is PostRegisterMobileLite -> "installer/panel"

    is PostRoomRoomDevices -> "room/room_devices"

    is PostUserSipCallList -> "user/sip_call_list"

    is PostInstallerInfo -> "installer/info"

    is PostUserPushed -> "user/pushed"

    is PostGoogleCardsSetup -> "wallet/google/cards/setup"

    is PostPinCodeBindWallet, is GetPinCodeBindWallet -> "panel/pin_code/bind_wallet"

    is GetPanelDevice, is PutPanelDevice -> "panel/device"

    is PutPanelFirmwareNotify -> "panel/firmware/notify"

    is PutPanelsPanelName -> "panels/panel_names"

    is InstallerLogin -> "installer/login"

    is UserLogin, is SmartTrackApi.CaregiverLogin -> "auth/login"

    is DeleteUserAccount -> "register/user"

    is DeleteInstallerAccount -> "register/installer"

    is DoPutMediaRequest -> "installer/media_request"

    is PostInstallerDealer -> "installer/dealer"

    is PostPanelAction -> "installer/panel_action"

    is PutInstallerPanel -> "installer/panel"

    is PostInstallerAuthVerifyCode, is PutInstallerAuthVerifyCode -> "/installer/auth/verify_code"

    is PostManualSMSCommand -> "panel/manual_sms_command"

    is GetCareReceiverInfo, is UpdateCareReceiverInfo -> "user/care_receiver"

    is GetCareReceiverContactsInfo, is CreateCareReceiverContactsInfo, is UpdateCareReceiverContactsInfo, is DeleteCareReceiverContactsInfo -> "user/care_receiver_contacts"

    is GetGPSGroup, is PostGPSGroup -> "user/gps_group"

    is GetGPSGroupHistory, is PostGPSGroupHistory -> "user/gps_group_history"
  }

    // Builds the parameters each request sends to the server.
    override val parameters: Any get() {
        // Routes with nothing to send return an empty map rather than null, so callers always get
        // an object. Optional values are added through ?.let, which leaves the key out entirely
        // instead of sending it with a null value. The result is typed Any because the care
        // receiver contact routes return a List of maps instead of a single map.
        return when (this) {
            is CheckIPCamConnection -> mapOf("ipcam_mac" to ipCamMac)
            is DoAddSlaveAccount -> {
                // pw_encrypted is written only when params sets it, so callers that never set it
                // send no such key at all, not a null one.
                val map = mutableMapOf<String, Any?>()
                map["id"] = params.id
                if (params.pwEncrypted != null) {
                    map["pw_encrypted"] = params.pwEncrypted
                }
                map["passwd"] = params.password
                map["passwd_confirm"] = params.confirmPwd
                map["mail"] = params.mail

                // The five feature flags are sent all together or not at all, and automation goes
                // out under the key "ha". The PUT privilege routes use the same key names.
                params.featurePrivilege?.let { privilege ->
                    map["mediaRequest"] = privilege.mediaRequest
                    map["notification"] = privilege.notification
                    map["ha"] = privilege.automation
                    map["cam"] = privilege.cam
                    map["event"] = privilege.event
                }

                // area_privilege is passed through exactly as params holds it, with no conversion.
                params.areaPrivilege?.let { v ->
                    map["area_privilege"] = v
                }

                map
            }
            is GetAboutInfo -> {
                // When isShowServiceTime is true the body asks for dealer_info with the string
                // "1"; when it is false the body is empty.
                if (isShowServiceTime) {
                    mapOf("dealer_info" to "1")
                } else {
                    mapOf<String, Any>()
                }
            }
            is GetCountryCode -> {
                // Each key is sent only when its value is non-null, and appType goes out under
                // "type". The header for this route uses m2mToken, not an auth token.
                val map = mutableMapOf<String, Any?>()
                params.language?.let { map["language"] = it }
                params.dealerId?.let { map["dealer_id"] = it }
                params.appType?.let { map["type"] = it }
                map
            }
            is GetDealerList -> {
                // This body is all that this route sends: it has no branch in httpHeaders, so
                // there is no token header.
                val map = mutableMapOf<String, Any?>()
                map["user_id"] = params.userId
                map["code"] = params.validationCode
                map
            }
            is GetInstallerPanelConnection -> mapOf("mac" to panelMac)
            is GetEvent -> {
                // num is always sent. With a Date filter, type and event_date are added only when
                // a date is present: Date with date = null sends just {"num": count}. With any
                // other filter, type is sent and event_date is never sent, even if params.date is
                // set.
                val para = mutableMapOf<String, Any?>()
                para["num"] = params.count
                if (params.filterType is EventFilterType.Date) {
                    params.date?.let {
                        para["type"] = params.filterType.getType()
                        para["event_date"] = it
                    }
                } else {
                    para["type"] = params.filterType.getType()
                }
                para
            }
            is GetEventDeviceCaptureLatest -> {
                // Both keys are optional, so empty params produce an empty map.
                val para = mutableMapOf<String, Any?>()
                params.type?.let { para["type"] = it }
                params.deviceId?.let { para["device_id"] = it }
                para
            }
            is AuthTokenAPI.GetTimeZone -> {
                val map = mutableMapOf<String, Any?>()
                params.language?.let { map["language"] = it }
                params.dealerId?.let { map["dealer_id"] = it }
                params.panelType?.let { map["type"] = it }
                map
            }
            is GetHaScenes -> mapOf<String, Any>()
            is GetHikvisionSnapshot -> mapOf<String, Any?>("deviceSerial" to deviceSerial, "channelNo" to channelNo)
            is GetHikvisionUserToken -> mapOf<String, Any>()
            is GetHikvisionEzvizDeviceList -> mapOf<String, Any>()
            is GetVestaCamInitialization -> mapOf<String, Any>()
            is GetIPCamDevice -> {
                // The camera MAC is the only value sent; the token goes in the header.
                val map = mutableMapOf<String, Any?>()
                map["ipcam_mac"] = ipCamMac
                map
            }
            is GetPanelAccount -> mapOf<String, Any>()
            is DoPutMediaRequest -> mapOf<String, Any?>("userID" to userId, "mediaRequest" to mediaRequest)
            is DoRegisterLinkUser -> {
                // Builds the same body as DoAddSlaveAccount without passwd_confirm and mail.
                val map = mutableMapOf<String, Any?>()
                map["id"] = params.id
                if (params.pwEncrypted != null) {
                    map["pw_encrypted"] = params.pwEncrypted
                }
                map["passwd"] = params.password

                // The privilege key mapping repeats the one in DoAddSlaveAccount and the privilege
                // PUT routes, so a key renamed in one place needs the same change in the others.
                params.featurePrivilege?.let { privilege ->
                    map["mediaRequest"] = privilege.mediaRequest
                    map["notification"] = privilege.notification
                    map["ha"] = privilege.automation
                    map["cam"] = privilege.cam
                    map["event"] = privilege.event
                }

                params.areaPrivilege?.let { v ->
                    map["area_privilege"] = v
                }

                map
            }
            is GetBillingUrl -> mapOf<String, Any?>("account" to account, "password" to password)
            is GetFaultDashboard -> mapOf<String, Any>()
            is GetDahuaDeviceOpenDetailList -> {
                // items is joined with commas, so ["a", "b"] becomes "a,b". An empty list is still
                // sent, as an empty string, while a null list leaves the key out. This route sends
                // the id under deviceId, whereas GetDahuaSnapshot uses device_id.
                val map = mutableMapOf<String, Any?>()
                deviceId?.let { map["deviceId"] = it }
                items?.let { map["items"] = it.joinToString(separator = ",") }
                map
            }
            is GetDahuaRecords -> mapOf<String, Any?>("deviceId" to deviceId, "beginTime" to beginTime, "endTime" to endTime)
            is GetDahuaSnapshot -> mapOf<String, Any?>("device_id" to deviceId)
            is GetDahuaUserToken -> mapOf<String, Any>()
            is PostDahuaControlMovement -> mapOf<String, Any?>("device_id" to deviceId, "operation" to operation, "duration" to durationMS)
            is PostDahuaSubscribe -> mapOf<String, Any?>("device_id" to deviceId)
            is PutDahuaFormatSdCard -> mapOf<String, Any?>("device_id" to deviceId)
            is PutDahuaHumanDetection -> mapOf<String, Any?>("device_id" to deviceId, "dahua_motion_human" to (if (isEnable) "1" else "0"))
            is GetPanelArea -> mapOf<String, Any>()
            is GetPanelGeofencingInfo -> mapOf<String, Any>()
            is GetPanelGeofencingSetting -> mapOf<String, Any>()
            is GetPanelInfo -> mapOf<String, Any>()
            is GetPanelLastFaceId -> mapOf<String, Any>()
            is GetPanelLastUidTag -> mapOf<String, Any>()
            is GetPanelPinCode -> {
                // apiVersion defaults to "2" on the class, so version=2 is sent unless the caller
                // passes null, which drops the key.
                val para = mutableMapOf<String, Any?>()
                apiVersion?.let { para["version"] = it }
                para
            }
            is GetPanelDevice -> {
                // device_id is sent only when the route was built with one; otherwise the body is
                // empty.
                val para = mutableMapOf<String, Any?>()
                deviceId?.let { para["device_id"] = it }
                para
            }
            is GetPanelMode -> mapOf<String, Any>()
            is GetPanelProvision -> mapOf<String, Any>()
            is GetPanels -> mapOf(
                    "version" to "2"
            )
            is GetRegisterScaipAccount -> mapOf<String, Any>()
            is GetTranslInfo -> mapOf(
                    "type" to "android",
                    "app_name" to appName
            )
            is GetUserInfo -> mapOf<String, Any>()
            is GetUserReport -> mapOf<String, Any>()
            is GetVoucherLevel -> mapOf<String, Any>()
            is GetAnnouncement -> mapOf<String, Any>()
            is PostPanelMode -> {
                // Unlike most routes here, every field of panelModePostParams is written without a
                // null check, and the pin code goes out under "pincode".
                val para = mutableMapOf<String, Any?>()
                para["area"] = panelModePostParams.area
                para["mode"] = panelModePostParams.mode
                para["pincode"] = panelModePostParams.pinCode
                para["format"] = panelModePostParams.format
                para["bypass"] = panelModePostParams.bypass
                para
            }
            is PostAgoraToken -> mapOf("ipcam_mac" to ipcamMac)
            is PostIpCamWakeUp -> mapOf("ipcam_mac" to ipCamMac)
            is PutIpCamKeepALive -> mapOf("ipcam_mac" to ipCamMac)
            is ForgotPassword -> {
                // login_entry is added only for tablets, and its value comes from
                // LoginEntry.getLoginEntryByAppType at the moment the map is built.
                val map = mutableMapOf<String, Any?>()
                map["id"] = userId
                if (isTablet) {
                    map["login_entry"] = LoginEntry.getLoginEntryByAppType
                }
                map
            }
            is InstallerAccess -> {
                // The panel MAC is required; code is added only when it is non-null.
                val map = mutableMapOf<String, Any?>()
                map["mac"] = panelMac
                code?.let { map["code"] = it }
                map
            }
            is InstallerExit -> mapOf<String, Any>()
            is InstallerForgotPassword -> {
                // The body is identical to ForgotPassword's; only the path, installer/forgot/v2,
                // differs.
                val map = mutableMapOf<String, Any?>()
                map["id"] = userId
                if (isTablet) {
                    map["login_entry"] = LoginEntry.getLoginEntryByAppType
                }
                map
            }
            is WidgetGetModes -> mapOf<String, Any?>("account" to user.account, "password" to user.password)
            is WidgetMode -> mapOf<String, Any?>(
                    "account" to params.account,
                    "password" to params.password,
                    "mac" to params.panelMac,
                    "area" to params.area,
                    "mode" to params.panelMode.mode,
                    "language" to params.language,
                    "pincode" to params.pinCode,
                    "bypass" to params.byPass,
                    "format" to params.format
            )
            is WidgetSceneApply -> mapOf<String, Any?>(
                    "account" to params.account,
                    "password" to params.password,
                    "mac" to params.panelMac,
                    "sn" to params.sceneNumber
            )
            is GetARDeviceInfo -> {
                // deviceCategory defaults to null on the class, in which case the body is empty.
                val map = mutableMapOf<String, Any?>()
                deviceCategory?.let { map["deviceCategory"] = it }
                map
            }
            is PostAreaName -> mapOf<String, Any?>("areaNameList" to areaNameList)
            is PostAuthChangeRole -> {
                // installerCodeCount is sent under the key "role", not under its own name, and
                // only when it is non-null.
                val map = mutableMapOf<String, Any?>()
                map["code"] = code
                installerCodeCount?.let { map["role"] = it }
                map
            }
            is PostDeviceBypassV2 -> {
                // Each bypass entry becomes a JSONObject with the same five keys, and bypassType
                // is sent as its type value. An empty params.list still sends bypassList, as an
                // empty list.
                val map = mutableMapOf<String, Any?>()
                val bypassList = ArrayList<JSONObject>()
                for (bypass in params.list) {
                    val json = JSONObject()
                    json.put("area", bypass.area)
                    json.put("zone", bypass.zone)
                    json.put("deviceId", bypass.deviceId)
                    json.put("bypassType", bypass.bypassType.type)
                    json.put("bypassValue", bypass.bypassValue)
                    bypassList.add(json)
                }
                map["bypassList"] = bypassList
                map
            }
            is PostDeviceControlAPI -> {
                // This inner when is exhaustive over the two sealed subclasses, so adding a third
                // one to PostDeviceControlAPI requires a branch here as well as in endPoint.
                val map = mutableMapOf<String, Any?>()
                when (this) {
                    is PostDeviceControlAPI.DBT -> {
                        // DBT sends the device id as deviceSid, while SFB uses device_sid. area
                        // and zone are sent only as a pair: if either is null, neither key is
                        // written.
                        params.deviceId?.let { map["deviceSid"] = it }
                        params.area?.let { area ->
                            params.zone?.let { zone ->
                                map["area"] = area
                                map["zone"] = zone
                            }
                        }
                        params.action?.let { map["action"] = it }
                    }
                    is PostDeviceControlAPI.SFB -> {
                        // The same rules as DBT apply, except for the snake_case device_sid key.
                        params.deviceId?.let { map["device_sid"] = it }
                        params.area?.let { area ->
                            params.zone?.let { zone ->
                                map["area"] = area
                                map["zone"] = zone
                            }
                        }
                        params.action?.let { map["action"] = it }
                    }
                }
                map
            }
            is PostDeviceRf -> mapOf<String, Any?>("rf_id" to id)
            is PostDeviceTaiseia -> {
                // area and zone arrive as strings and are sent as integers: "3" becomes 3, while
                // "" or "A1" fails toIntOrNull and the key is left out. device_sid and power are
                // always written.
                mutableMapOf<String, Any?>().also { map ->
                    params.area.toIntOrNull()?.let {
                        map["area"] = it
                    }
                    params.zone.toIntOrNull()?.let {
                        map["zone"] = it
                    }
                    map["device_sid"] = params.deviceId
                    map["power"] = params.power
                }
            }
            is PostDeviceThermostat -> {
                // area and zone follow the same string-to-integer rule as the saanet route. The
                // heating and cooling setpoints are each optional, and the cooling one goes out
                // under thermo_c_setpoint.
                val map = mutableMapOf<String, Any?>()
                params.area.toIntOrNull()?.let {
                    map["area"] = it
                }
                params.zone.toIntOrNull()?.let {
                    map["zone"] = it
                }
                map["device_id"] = params.deviceId
                map["mode"] = params.mode
                map["thermo_mode"] = params.thermostatMode
                params.thermostatSetPoint?.let {
                    map["thermo_setpoint"] = it
                }
                params.thermostatSetPointCool?.let {
                    map["thermo_c_setpoint"] = it
                }

                map
            }
            is PostDeviceWssControl -> {
                // sceneNo is always sent; area and zone are sent only when they parse as integers.
                val map = mutableMapOf<String, Any?>()
                params.area.toIntOrNull()?.let {
                    map["area"] = it
                }
                params.zone.toIntOrNull()?.let {
                    map["zone"] = it
                }
                map["sceneNo"] = params.sceneNo
                map
            }
            is PostEventEvent -> {
                // Credentials, mac and coordinates are each optional. isSCAIP is a nullable
                // Boolean compared with true, so both null and false leave out develop, and only
                // true sends develop = "1".
                val para = mutableMapOf<String, Any?>()
                params.account?.let { para["account"] = it }
                params.password?.let { para["password"] = it }
                para["cid"] = params.cidEvent
                para["device_id"] = params.deviceId
                params.panelMac?.let { para["mac"] = it }
                params.latitude?.let { para["latitude"] = it }
                params.longitude?.let { para["longitude"] = it }
                para["time"] = params.timeInSecond
                if (params.isSCAIP == true) para["develop"] = "1"
                params.seqNum?.let { para["seq_num"] = it }
                para
            }
            is PostInstallerPanelBackupRestore -> {
                // source and target are always sent; method only when it is non-null.
                val map = mutableMapOf<String, Any?>()
                map["source"] = params.source
                map["target"] = params.target
                params.method?.let { map["method"] = it }
                map
            }
            is PostIPCamDoorUnlock -> mapOf("ipcam_mac" to ipCamMac)
            is PostIPCamSetting -> {
                // Every setting except the MAC is optional, so a call that changes only brightness
                // sends just ipcam_mac and brightness. video_flip turns true into "1" and false
                // into "0". The position is sent through getCmd(), and the date and time formats
                // through their cmd values.
                val map = mutableMapOf<String, Any?>()
                map["ipcam_mac"] = params.ipcamMac

                params.isVideoFlip?.let {
                    map["video_flip"] = if (it) "1" else "0"
                }

                params.brightness?.let {
                    map["brightness"] = it
                }
                params.saturation?.let {
                    map["saturation"] = it
                }
                params.contrast?.let {
                    map["contrast"] = it
                }
                params.sharpness?.let {
                    map["sharpness"] = it
                }
                params.timestampPosition?.let {
                    map["position"] = it.getCmd()
                }
                params.videoDateFormat?.let {
                    map["video_date_format"] = it.cmd
                }
                params.videoTimeFormat?.let {
                    map["video_time_format"] = it.cmd
                }

                map
            }
            is PostKvsP2pVideo -> mapOf("ipcam_mac" to ipCamMac)
            is PostPanelDeviceControl -> {
                // area and zone go through toIntOrNull like the device routes above. The dimmer
                // level is added only when set, and userCode is sent under the key "pincode".
                val body = mutableMapOf<String, Any?>()
                params.area.toIntOrNull()?.let {
                    body["area"] = it
                }
                params.zone.toIntOrNull()?.let {
                    body["zone"] = it
                }
                body["device_sid"] = params.deviceId
                body["device_type"] = params.deviceType
                body["request_value"] = params.requestValue
                params.dimmerPowerLevel?.let {
                    body["dimmer_power_level"] = it
                }
                params.userCode?.let {
                    body["pincode"] = it
                }

                body
            }
            is PostPanelDeviceSet -> {
                // Only device_sid is required; every other key is added only when non-null, so the
                // body carries just the fields the caller sets. new_area and new_zone are separate
                // keys from area and zone.
                val map = mutableMapOf<String, Any?>()
                map["device_sid"] = params.deviceId
                params.area?.let { map["area"] = it }
                params.zone?.let { map["zone"] = it }
                params.newArea?.let { map["new_area"] = it }
                params.newZone?.let { map["new_zone"] = it }
                params.name?.let { map["name"] = it }
                params.isBypass?.let { map["bypass"] = it }
                params.alarmMediaType?.let { map["alarm_media_type"] = it }
                params.alarmImageCount?.let { map["alarm_image_count"] = it }
                params.bindDeviceTagId?.let { map["bind_device_tag"] = it }
                params.dahuaTimeZone?.let { map["dahua_timezone"] = it }
                params.dahuaVideoRecordLength?.let { map["dahua_video_record_length"] = it }
                map
            }
            is PostPanelDoProgram -> mapOf<String, Any?>("action" to action)
            is PostPanelFirmware -> mapOf<String, Any?>("id" to firmwareId)
            is PostPanelGeofencingSetting -> {
                // All five keys are optional, so params with everything null produce an empty
                // body.
                val map = mutableMapOf<String, Any?>()
                params.enterEnable?.let { map["entering_enable"] = it }
                params.enterScenes?.let { map["entering_scenes"] = it }
                params.exitEnable?.let { map["exiting_enable"] = it }
                params.exitScenes?.let { map["exiting_scenes"] = it }
                params.exitArmAlertEnable?.let { map["exiting_arm_alert"] = it }
                map
            }
            is PostPanelPinCode -> {
                // Face ids are joined with a space, so ["1", "4"] becomes "1 4", unlike the
                // comma-joined lists in other routes. The other six keys are always written.
                val map = mutableMapOf<String, Any?>()
                map["area"] = params.area
                map["number"] = params.number
                map["pincode"] = params.pinCode
                map["name"] = params.name
                map["latch"] = params.latch
                map["uid"] = params.uidTag
                params.inputFaceIdList?.let { map["face_id"] = it.joinToString(separator = " ") }
                map
            }
            is PostChangePinCode -> mapOf<String, Any?>("old_code" to currentCode, "new_code" to newCode)
            is PostPanelTrigger -> {
                // Account and password go into the body only when set; mac, area, resp and source
                // are always written, with source taken from sourceType.value.
                val map = mutableMapOf<String, Any?>()
                params.account?.let { map["account"] = it }
                params.password?.let { map["password"] = it }
                map["mac"] = params.panelMac
                map["area"] = params.area
                map["resp"] = params.alarmType
                map["source"] = params.sourceType.value
                params.deviceId?.let { map["device_id"] = it }
                params.timestamp?.let { map["event_time"] = it }
                map
            }
            is PostPanelsFavorite -> mapOf<String, Any>(
                    "mac" to panelMac,
                    "value" to (if (isFavorite) "1" else "0")
            )
            is PostPanelsPanel -> mapOf(
                    "mac" to panelMac
            )
            is PostRegisterEmail -> {
                // mail is always sent; extra_id only when it is non-null.
                val data = mutableMapOf<String, Any?>()
                data["mail"] = params.mail
                params.extraId?.let { data["extra_id"] = it }
                data
            }
            is PostRegisterScaip -> {
                val data = mutableMapOf<String, Any?>()
                data["scaip_no"] = params.accountNo
                data["default_phone_number"] = params.phone
                // The server is given as host[:port]
                val server = params.server.split(Regex(":")).dropLastWhile { it.isEmpty() }.toTypedArray()
                data["server_ip"] = server[0]
                // server_port is written only when a part follows the host.
                if (server.size > 1) {
                    data["server_port"] = server[1]
                }
                data
            }
            is PostRegisterVOIP -> mapOf<String, Any?>("mac" to deviceMac)
            is PostUserSipCallList -> {
                // The credentials travel in the body. This route has no branch in httpHeaders, so
                // it sends no token header.
                val data = mutableMapOf<String, Any?>()
                data["account"] = params.account
                data["password"] = params.password
                data
            }
            is PostUserInfo -> mapOf<String, Any?>("mail" to email)
            is PostInstallerInfo -> mapOf<String, Any?>("email" to email)
            is PostUserPushed -> {
                // Each of the three keys is optional, so the body may be empty.
                val map = mutableMapOf<String, Any?>()
                params.userId?.let { map["user_id"] = it }
                params.pushLevel?.let { map["level"] = it }
                params.voipLevel?.let { map["voip_level"] = it }
                map
            }
            is PostGoogleCardsSetup -> mapOf<String, Any>()
            is PostPinCodeBindWallet -> mapOf<String, Any?>(
                    "settings" to listOf(
                            mapOf<String, Any?>(
                                    "area" to area,
                                    "name" to userName,
                                    "pincode" to pinCode,
                                    "device_type" to bindingDeviceType
                            )
                    ),
                    "wallet_type" to "google"
            )
            is GetPinCodeBindWallet -> mapOf("wallet_type" to "google")
            is PutInstallerPrivilege -> {
                // Uses the same privilege key names as the sub-account routes, with automation
                // sent as "ha" and the user id under the camel-case key userID.
                val map = mutableMapOf<String, Any?>()
                map["userID"] = params.userId
                map["mediaRequest"] = params.mediaRequest
                map["notification"] = params.notification
                map["ha"] = params.automation
                map["cam"] = params.cam
                map["event"] = params.event
                params.areaPrivilege?.let { v ->
                    map["area_privilege"] = v
                }
                map
            }
            is PutIPCamSetting -> {
                // This PUT sends only the MAC to ipcam/setting, while PostIPCamSetting sends its
                // settings to the same path.
                val map = mutableMapOf<String, Any?>()
                map["ipcam_mac"] = ipCamMac
                map
            }
            is PutUserPrivilege -> {
                // Identical in shape to PutInstallerPrivilege; only the path, user/privilege,
                // differs.
                val map = mutableMapOf<String, Any?>()
                map["userID"] = params.userId
                map["mediaRequest"] = params.mediaRequest
                map["notification"] = params.notification
                map["ha"] = params.automation
                map["cam"] = params.cam
                map["event"] = params.event
                params.areaPrivilege?.let { v ->
                    map["area_privilege"] = v
                }
                map
            }
            is PutKvsP2pVideo -> mapOf("ipcam_mac" to ipCamMac)
            is PutPanelPinCode -> mapOf<String, Any>()
            is PutPanelDevice -> mapOf<String, Any>()
            is PutPanelFirmwareNotify -> mapOf<String, Any>()
            is PutPanelsPanelName -> mapOf<String, Any?>(
                    panelMac to name
            )
            is InstallerLogin -> {
                // language and login_entry are read from helpers each time the map is built, and
                // two_step_token is added only when non-null. Login routes have no httpHeaders
                // branch, so no token header is sent.
                val data = mutableMapOf<String, Any?>()
                data["id"] = account
                data["password"] = password
                data["language"] = Helper.getDefaultLanguage()
                data["login_entry"] = LoginEntry.getLoginEntryByAppType
                if (twoStepToken != null) {
                    data["two_step_token"] = twoStepToken
                }
                data
            }
            is PostRegisterMobileLite -> mutableMapOf<String, Any?>().also { map ->
                params.mac?.let { value -> map["mac"] = value }
                params.imei?.let { value -> map["imei"] = value }
                params.name?.let { value -> map["name"] = value }
                params.address?.let { value -> map["address"] = value }
                params.zipcode?.let { value -> map["zipcode"] = value }
                params.city?.let { value -> map["city"] = value }
                params.state?.let { value -> map["state"] = value }
                params.countryCode?.let { value -> map["country_code"] = value }
                params.mobilePhone?.let { value -> map["mobile_phone"] = value }
                params.timezone?.let { value -> map["timezone"] = value }
                // AppType.current is read when the body is built: _GX sends type "medical", and
                // every other app type sends "security".
                map["type"] = when (AppType.current) {
                    AppType._GX -> "medical"
                    else -> "security"
                }
            }
            is PostRoomRoomDevices -> {
                // deviceIds is joined with commas, so ["5", "8"] becomes "5,8", and an empty list
                // sends an empty string.
                val map = mutableMapOf<String, Any?>()
                map["room_id"] = roomId
                map["device_id"] = deviceIds.joinToString(separator = ",")
                map
            }
            is PostInstallerDealer -> {
                // This route sends no token header, so the user id and validation code in the body
                // are its only credentials.
                val map = mutableMapOf<String, Any?>()
                map["user_id"] = params.userId
                map["code"] = params.validationCode
                map["dealer_id"] = params.dealerId
                map
            }
            is PostPanelAction -> {
                // scream_time is included only when screamTime is non-null; otherwise the body has
                // just imei and action.
                if (screamTime != null) {
                    mapOf<String, Any?>("imei" to imei, "action" to action, "scream_time" to screamTime)
                } else {
                    mapOf<String, Any?>("imei" to imei, "action" to action)
                }
            }
            is PostInstallerAuthVerifyCode -> mapOf<String, Any?>("code" to code)
            is PutInstallerAuthVerifyCode -> mapOf<String, Any>()
            is PutInstallerPanel -> mapOf<String, Any?>(
                    "no" to installerPanelData.id,
                    "name" to installerPanelData.name,
                    "address" to installerPanelData.address,
                    "zipcode" to installerPanelData.zipCode,
                    "city" to installerPanelData.city,
                    "state" to installerPanelData.state,
                    "country_code" to installerPanelData.countryCode,
                    "mobile_phone" to installerPanelData.mobilePhone,
                    "timezone" to installerPanelData.timeZone
            )
            is PostManualSMSCommand -> mapOf<String, Any?>("imei" to imei)
            is UserLogin -> {
                // Reading this branch does more than build a map: it also writes the date format
                // into GlobalInfo.sUserInfo, and that happens again on every read of parameters.
                val pwd = mutableMapOf<String, Any?>()
                pwd["account"] = account
                // The flavor's encodeType decides how the password is sent. Base64 and MD5 set
                // pw_encrypted and send the encoded value, or "" if the helper returns null. Any
                // other type sends the plain password and no pw_encrypted key.
                val encodeType = FlavorFactory.getFlavorInstance().encodeType
                val sentPassword = when (encodeType) {
                    EncodeType.Base64 -> {
                        pwd["pw_encrypted"] = encodeType.pwEncrypted
                        password.base64Encoded() ?: ""
                    }
                    EncodeType.MD5 -> {
                        pwd["pw_encrypted"] = encodeType.pwEncrypted
                        password.md5Hashed() ?: ""
                    }
                    else -> password
                }
                pwd["password"] = sentPassword
                pwd["login_entry"] = LoginEntry.getLoginEntryByAppType
                // dealer_group comes from Dealer.id at the moment the body is built, not from a
                // field on this route.
                pwd["dealer_group"] = Dealer.id
                pwd["app_name"] = appName
                // df is force-unwrapped, so a null default date format throws here. Only its first
                // letter is checked: "yyyy/MM/dd" gives 0, "dd/MM/yyyy" gives 1, "MM/dd/yyyy"
                // gives 2, and any other leading letter also falls to 2.
                val df = Helper.getDefaultDateFormat()
                // 0: year first, 1: day first, 2: month first
                GlobalInfo.sUserInfo.mDateFormat = if (df!!.startsWith("y")) 0 else if (df.startsWith("d")) 1 else 2
                // The raw pattern string is sent, not the 0, 1 or 2 stored in GlobalInfo.
                pwd["date_format"] = df
                pwd["language"] = Helper.getDefaultLanguage()
                pwd
            }
            is SmartTrackApi.CaregiverLogin -> {
                // Uses its own key names, username, firebase and loginEntry, even though it posts
                // to the same auth/login path as UserLogin. The login entry is fixed to the
                // SmartTrackSystem entry instead of being chosen by app type.
                val map = mutableMapOf<String, Any?>()
                map["username"] = account
                map["password"] = password
                map["firebase"] = deviceToken
                map["loginEntry"] = LoginEntry.SmartTrackSystem.entry
                map
            }
            is DeleteUserAccount -> mapOf<String, Any>(
                    "user_id" to userId
            )
            is DeleteInstallerAccount -> mapOf<String, Any>()
            is GetCareReceiverInfo -> mapOf<String, Any>()
            is GetCareReceiverContactsInfo -> mapOf<String, Any?>("type" to contactType.type)
            is UpdateCareReceiverInfo -> careReceiverData.toMap()
            is CreateCareReceiverContactsInfo -> {
                // Each contact's toMap() result has its "id" removed before sending, so new
                // contacts go out without an id. This needs toMap() to return a mutable map.
                val list = careReceiverContactDataList.map {
                    it.toMap().apply {
                        remove("id")
                    }
                }

                list
            }
            is UpdateCareReceiverContactsInfo -> {
                // Unlike the create route, each map keeps its "id", which is how an update is
                // matched to an existing contact.
                val list = careReceiverContactDataList.map {
                    it.toMap()
                }

                list
            }
            is DeleteCareReceiverContactsInfo -> {
                // Only the ids are sent, one single-key map per contact.
                val list = contactIdList.map {
                    mapOf<String, Any>(
                            "id" to it
                    )
                }

                list
            }
            is GetGPSGroup -> mapOf<String, Any>()
            is GetGPSGroupHistory -> mapOf<String, Any?>("gps_group_id" to gpsGroupId)
            is PostGPSGroup -> {
                // All five GPS group fields are written without null checks.
                val map = mutableMapOf<String, Any?>()
                map["entry"] = gpsGroupParams.entry
                map["start_time"] = gpsGroupParams.startTime
                map["phone_model"] = gpsGroupParams.phoneModel
                map["phone_name"] = gpsGroupParams.phoneName
                map["countdown_time"] = gpsGroupParams.countdownTime
                map
            }
            is PostGPSGroupHistory -> {
                // gps_group_id, time and the credentials are always sent, and the coordinates only
                // when they are present. This route has no httpHeaders branch, so the credentials
                // in the body are its only authentication.
                val map = mutableMapOf<String, Any?>()
                map["gps_group_id"] = gpsGroupHistoryParams.gpsGroupId
                map["time"] = gpsGroupHistoryParams.time
                gpsGroupHistoryParams.latitude?.let { map["latitude"] = it }
                gpsGroupHistoryParams.longitude?.let { map["longitude"] = it }
                map["account"] = gpsGroupHistoryParams.account
                map["password"] = gpsGroupHistoryParams.password
                map
            }
        }
    }

    /**
     * GET static/about with the token header; isShowServiceTime only decides whether dealer_info
     * is requested.
     */
    class GetAboutInfo(
        val authToken: String,
        val isShowServiceTime: Boolean
    ) : ServerApiHttpRoute()

    // Authenticated routes send their token in the "token" header; event and trigger
    // routes leave the header out when their token is empty.
    override val httpHeaders: Map<String, String> get() {
        /**
         * Nearly every route sends its own authToken, GetCountryCode sends m2mToken, and
         * AuthTokenAPI and PostDeviceControlAPI are each matched once for all their subclasses.
         * Routes with no branch, such as the login, forgot-password, widget, billing, dealer list,
         * dealer post, SIP call list and GPS history routes, fall to else and send no header. A
         * route with a token that is added without a branch here therefore compiles but goes out
         * without it.
         */
        return when (this) {
            is CheckIPCamConnection -> mapOf("token" to authToken)
            is GetAboutInfo -> mapOf("token" to authToken)
            is GetCountryCode -> mapOf("token" to m2mToken)
            is GetEvent -> mapOf("token" to authToken)
            is GetEventDeviceCaptureLatest -> mapOf("token" to authToken)
            is AuthTokenAPI -> mapOf("token" to authToken)
            is GetFaultDashboard -> mapOf("token" to authToken)
            is GetHaScenes -> mapOf("token" to authToken)
            is GetHikvisionSnapshot -> mapOf("token" to authToken)
            is GetHikvisionUserToken -> mapOf("token" to authToken)
            is GetHikvisionEzvizDeviceList -> mapOf("token" to authToken)
            is GetVestaCamInitialization -> mapOf("token" to authToken)
            is GetIPCamDevice -> mapOf("token" to authToken)
            is GetPanelAccount -> mapOf("token" to authToken)
            is DoPutMediaRequest -> mapOf("token" to authToken)
            is DoAddSlaveAccount -> mapOf("token" to authToken)
            is DoRegisterLinkUser -> mapOf("token" to authToken)
            is GetDahuaDeviceOpenDetailList -> mapOf("token" to authToken)
            is GetDahuaRecords -> mapOf("token" to authToken)
            is GetDahuaSnapshot -> mapOf("token" to authToken)
            is GetDahuaUserToken -> mapOf("token" to authToken)
            is GetInstallerPanelConnection -> mapOf("token" to authToken)
            is GetPanelArea -> mapOf("token" to authToken)
            is GetPanelDevice -> mapOf("token" to authToken)
            is GetPanelGeofencingInfo -> mapOf("token" to authToken)
            is GetPanelGeofencingSetting -> mapOf("token" to authToken)
            is GetPanelInfo -> mapOf("token" to authToken)
            is GetPanelLastFaceId -> mapOf("token" to authToken)
            is GetPanelLastUidTag -> mapOf("token" to authToken)
            is GetPanelMode -> mapOf("token" to authToken)
            is GetPanelPinCode -> mapOf("token" to authToken)
            is GetPanelProvision -> mapOf("token" to authToken)
            is GetPanels -> mapOf("token" to authToken)
            is GetRegisterScaipAccount -> mapOf("token" to authToken)
            is GetTranslInfo -> mapOf("token" to authToken)
            is GetUserInfo -> mapOf("token" to authToken)
            is GetUserReport -> mapOf("token" to authToken)
            is GetVoucherLevel -> mapOf("token" to authToken)
            is GetAnnouncement -> mapOf("token" to authToken)
            is GetARDeviceInfo -> mapOf("token" to authToken)
            is InstallerAccess -> mapOf("token" to authToken)
            is InstallerExit -> mapOf("token" to authToken)
            is PostAreaName -> mapOf("token" to authToken)
            is PostAuthChangeRole -> mapOf("token" to authToken)
            is PostDahuaControlMovement -> mapOf("token" to authToken)
            is PostDahuaSubscribe -> mapOf("token" to authToken)
            is PostDeviceBypassV2 -> mapOf("token" to authToken)
            is PostDeviceControlAPI -> mapOf("token" to authToken)
            is PostDeviceRf -> mapOf("token" to authToken)
            is PostDeviceTaiseia -> mapOf("token" to authToken)
            is PostDeviceThermostat -> mapOf("token" to authToken)
            is PostDeviceWssControl -> mapOf("token" to authToken)
            is PostEventEvent -> if (authToken.isNotEmpty()) mapOf("token" to authToken) else emptyMap()
            is PostInstallerPanelBackupRestore -> mapOf("token" to authToken)
            is PostIPCamDoorUnlock -> mapOf("token" to authToken)
            is PostIPCamSetting -> mapOf("token" to authToken)
            is PostKvsP2pVideo -> mapOf("token" to authToken)
            is PostPanelDeviceControl -> mapOf("token" to authToken)
            is PostPanelDeviceSet -> mapOf("token" to authToken)
            is PostPanelDoProgram -> mapOf("token" to authToken)
            is PostPanelFirmware -> mapOf("token" to authToken)
            is PostPanelGeofencingSetting -> mapOf("token" to authToken)
            is PostPanelPinCode -> mapOf("token" to authToken)
            is PostChangePinCode -> mapOf("token" to authToken)
            is PostPanelTrigger -> if (authToken.isNotEmpty()) mapOf("token" to authToken) else emptyMap()
            is PostPanelsFavorite -> mapOf("token" to authToken)
            is PostPanelsPanel -> mapOf("token" to authToken)
            is PostRegisterEmail -> mapOf("token" to authToken)
            is PostRegisterScaip -> mapOf("token" to authToken)
            is PostRegisterVOIP -> mapOf("token" to authToken)
            is PostRegisterMobileLite -> mapOf("token" to authToken)
            is PostRoomRoomDevices -> mapOf("token" to authToken)
            is PostUserInfo -> mapOf("token" to authToken)
            is PostInstallerInfo -> mapOf("token" to authToken)
            is PostUserPushed -> mapOf("token" to authToken)
            is PostGoogleCardsSetup -> mapOf("token" to authToken)
            is PostPinCodeBindWallet -> mapOf("token" to authToken)
            is GetPinCodeBindWallet -> mapOf("token" to authToken)
            is PutDahuaFormatSdCard -> mapOf("token" to authToken)
            is PutDahuaHumanDetection -> mapOf("token" to authToken)
            is PutInstallerPrivilege -> mapOf("token" to authToken)
            is PutIPCamSetting -> mapOf("token" to authToken)
            is PutUserPrivilege -> mapOf("token" to authToken)
            is PutKvsP2pVideo -> mapOf("token" to authToken)
            is PutPanelDevice -> mapOf("token" to authToken)
            is PutPanelFirmwareNotify -> mapOf("token" to authToken)
            is PutPanelPinCode -> mapOf("token" to authToken)
            is PutPanelsPanelName -> mapOf("token" to authToken)
            is PostPanelAction -> mapOf("token" to authToken)
            is PostInstallerAuthVerifyCode -> mapOf("token" to authToken)
            is PutInstallerAuthVerifyCode -> mapOf("token" to authToken)
            is DeleteUserAccount -> mapOf("token" to authToken)
            is DeleteInstallerAccount -> mapOf("token" to authToken)
            is PutInstallerPanel -> mapOf("token" to authToken)
            is PostManualSMSCommand -> mapOf("token" to authToken)
            is GetCareReceiverInfo -> mapOf("token" to authToken)
            is GetCareReceiverContactsInfo -> mapOf("token" to authToken)
            is UpdateCareReceiverInfo -> mapOf("token" to authToken)
            is CreateCareReceiverContactsInfo -> mapOf("token" to authToken)
            is UpdateCareReceiverContactsInfo -> mapOf("token" to authToken)
            is DeleteCareReceiverContactsInfo -> mapOf("token" to authToken)
            is PostAgoraToken -> mapOf("token" to authToken)
            is PostIpCamWakeUp -> mapOf("token" to authToken)
            is PutIpCamKeepALive -> mapOf("token" to authToken)
            is GetGPSGroup -> mapOf("token" to authToken)
            is GetGPSGroupHistory -> mapOf("token" to authToken)
            is PostGPSGroup -> mapOf("token" to authToken)
            is PostPanelMode -> mapOf("token" to authToken)
            else -> emptyMap()
        }
    }

    /**
     * PUT installer/media_request with the token header; the user id is sent under userID and
     * mediaRequest is passed through as given.
     */
    class DoPutMediaRequest(
        val authToken: String,
        val userId: String,
        val mediaRequest: String
    ) : ServerApiHttpRoute()

    /**
     * POSTs to installer/link_user when isInstaller is true and register/link_user otherwise, with
     * the token header.
     */
    class DoRegisterLinkUser(
        val authToken: String,
        val isInstaller: Boolean,
        val params: RegisterLinkUserParams
    ) : ServerApiHttpRoute()

    /**
     * GET ar/configs with the token header; deviceCategory is optional.
     */
    class GetARDeviceInfo(
        val authToken: String,
        val deviceCategory: String? = null
    ) : ServerApiHttpRoute()

    /**
     * GET with the token header and an empty body.
     */
    class GetAnnouncement(
        val authToken: String
    ) : ServerApiHttpRoute()

    /**
     * Sent as POST to billing/initiate with account and password in the body and no token header.
     */
    class GetBillingUrl(
        val account: String,
        val password: String
    ) : ServerApiHttpRoute()

    /**
     * GET user/care_receiver_contacts; the contact type is sent as contactType.type under "type".
     */
    class GetCareReceiverContactsInfo(
        val authToken: String,
        val contactType: CareReceiverContactType
    ) : ServerApiHttpRoute()

    /**
     * GET user/care_receiver with an empty body; UpdateCareReceiverInfo POSTs to the same path.
     */
    class GetCareReceiverInfo(
        val authToken: String
    ) : ServerApiHttpRoute()

    /**
     * GET static/country_code. This is the one route whose header carries m2mToken instead of an
     * auth token.
     */
    class GetCountryCode(
        val m2mToken: String,
        val params: CountryCodeGetParams
    ) : ServerApiHttpRoute()

    /**
     * GET dahua/device_open_detail_list; both deviceId and items default to null, which leaves
     * their keys out.
     */
    class GetDahuaDeviceOpenDetailList(
        val authToken: String,
        val deviceId: String? = null,
        val items: List<String>? = null
    ) : ServerApiHttpRoute()

    /**
     * GET dahua/records. All three strings are always sent, and the times are passed through
     * exactly as given.
     */
    class GetDahuaRecords(
        val authToken: String,
        val deviceId: String,
        val beginTime: String,
        val endTime: String
    ) : ServerApiHttpRoute()

    /**
     * GET dahua/snapshot, sending the id under device_id.
     */
    class GetDahuaSnapshot(
        val authToken: String,
        val deviceId: String
    ) : ServerApiHttpRoute()

    /**
     * GET dahua/user_token with the token header and an empty body.
     */
    class GetDahuaUserToken(
        val authToken: String
    ) : ServerApiHttpRoute()

    /**
     * GET dealer/list with no auth token field and no header.
     */
    class GetDealerList(
        val params: DealerListGetParams
    ) : ServerApiHttpRoute()

    /**
     * GET event with the token header; the filter rules are applied in parameters.
     */
    class GetEvent(
        val authToken: String,
        val params: EventGetParams
    ) : ServerApiHttpRoute()

    /**
     * GET event/device/capture/latest with the token header.
     */
    class GetEventDeviceCaptureLatest(
        val authToken: String,
        val params: EventDeviceCaptureLatestGetParams
    ) : ServerApiHttpRoute()

    /**
     * GET fault/dashboard with the token header and no body values.
     */
    class GetFaultDashboard(
        val authToken: String
    ) : ServerApiHttpRoute()

    /**
     * GET user/gps_group with an empty body; PostGPSGroup uses the same path.
     */
    class GetGPSGroup(
        val authToken: String
    ) : ServerApiHttpRoute()

    /**
     * GET user/gps_group_history, sending gpsGroupId under gps_group_id.
     */
    class GetGPSGroupHistory(
        val authToken: String,
        val gpsGroupId: String
    ) : ServerApiHttpRoute()

    /**
     * GET ha/scenes with the token header and no body values.
     */
    class GetHaScenes(
        val authToken: String
    ) : ServerApiHttpRoute()

    /**
     * GET hikvision/ezviz_device_list with the token header and no body values.
     */
    class GetHikvisionEzvizDeviceList(
        val authToken: String
    ) : ServerApiHttpRoute()

    /**
     * GET hikvision/snapshot. deviceSerial and channelNo are sent under camel-case keys with the
     * same names as the fields.
     */
    class GetHikvisionSnapshot(
        val authToken: String,
        val deviceSerial: String,
        val channelNo: String
    ) : ServerApiHttpRoute()

    // panel
    class GetPanels(val authToken: String): ServerApiHttpRoute()

    /**
     * GET panel/info with the token header and an empty body.
     */
    class GetPanelInfo(val authToken: String): ServerApiHttpRoute()

    /**
     * GET panel/area with the token header and an empty body.
     */
    class GetPanelArea(val authToken: String): ServerApiHttpRoute()

    /**
     * GET panel/device; PutPanelDevice uses the same path with PUT.
     */
    class GetPanelDevice(val authToken: String, val deviceId: String? = null): ServerApiHttpRoute()

    /**
     * isEnableUserAccountLimit picks panel/account_list when true and panel/account when false;
     * the body is empty on both paths.
     */
    class GetPanelAccount(val authToken: String,  val isEnableUserAccountLimit: Boolean) : ServerApiHttpRoute()

    /**
     * GET panel/mode; PostPanelMode writes to the same path.
     */
    class GetPanelMode(val authToken: String): ServerApiHttpRoute()

    /**
     * GET panel/provision/v2 with the token header and an empty body.
     */
    class GetPanelProvision(val authToken: String): ServerApiHttpRoute()

    /**
     * GET panel/geo_fencing_info with the token header.
     */
    class GetPanelGeofencingInfo(val authToken: String) : ServerApiHttpRoute()

    /**
     * GET panel/geo_fencing_setting; PostPanelGeofencingSetting uses the same path.
     */
    class GetPanelGeofencingSetting(val authToken: String) : ServerApiHttpRoute()

    /**
     * GET panel/last_uid_tag with the token header and an empty body.
     */
    class GetPanelLastUidTag(val authToken: String) : ServerApiHttpRoute()

    /**
     * GET panel/last_face_id with the token header and an empty body.
     */
    class GetPanelLastFaceId(val authToken: String) : ServerApiHttpRoute()

    /**
     * GET voucher/level with the token header and an empty body.
     */
    class GetVoucherLevel(val authToken: String) : ServerApiHttpRoute()

    // trans
    class GetUserInfo(val authToken: String): ServerApiHttpRoute()

    /**
     * GET register/scaip_account with the token header and an empty body.
     */
    class GetRegisterScaipAccount(val authToken: String): ServerApiHttpRoute()

    /**
     * GET panel/pin_code/bind_wallet, always with wallet_type "google".
     */
    class GetPinCodeBindWallet(val authToken: String) : ServerApiHttpRoute()

    /**
     * GET panel/pin_code; PostPanelPinCode and PutPanelPinCode share this path.
     */
    class GetPanelPinCode(val authToken: String, val apiVersion: String? = "2"): ServerApiHttpRoute()

    /**
     * GET user/report with the token header and an empty body.
     */
    class GetUserReport(val authToken: String) : ServerApiHttpRoute()

    /**
     * GET hikvision/user_token with the token header and an empty body.
     */
    class GetHikvisionUserToken(val authToken: String) : ServerApiHttpRoute()

    /**
     * GET static/translation. The body always has type "android" together with appName.
     */
    class GetTranslInfo(val authToken: String, val dealerGroup: Int, val appName: String) : ServerApiHttpRoute()

    // video
    class PostAgoraToken(val authToken: String, val ipcamMac: String): ServerApiHttpRoute()

    /**
     * POST dahua/subscribe with the device id under device_id.
     */
    class PostDahuaSubscribe(val authToken: String, val deviceId: String): ServerApiHttpRoute()

    /**
     * POST dahua/control_movement; durationMS is sent as a string under the key "duration".
     */
    class PostDahuaControlMovement(val authToken: String, val deviceId: String,val operation: String,val durationMS: String): ServerApiHttpRoute()

    // setting
    class PostAreaName(val authToken: String, val areaNameList: JSONArray) : ServerApiHttpRoute()

    // miniGW
    class GetVestaCamInitialization(val authToken: String) : ServerApiHttpRoute()

    // control
    class PostDeviceBypassV2(val authToken: String, val params: DeviceBypassParams): ServerApiHttpRoute()

    /**
     * Holds authToken on the sealed parent, so httpHeaders and the body builder match the whole
     * group once, while endPoint names SFB and DBT separately.
     */
    sealed class PostDeviceControlAPI(val authToken: String) :  ServerApiHttpRoute() {
        // POSTs to device/control/sfb, sending the device id as device_sid.
        class SFB(authToken: String, val params: DeviceControlParams) : PostDeviceControlAPI(authToken)
        // POSTs to device/control/dbt, sending the device id as deviceSid.
        class DBT(authToken: String, val params: DeviceControlParams) : PostDeviceControlAPI(authToken)
    }

    /**
     * POST panel/change_pin_code with old_code and new_code. authToken defaults to "", and the
     * token header is still sent even when it is empty.
     */
    class PostChangePinCode(val authToken: String = "", val currentCode: String, val newCode: String) : ServerApiHttpRoute()

    /**
     * GET ipcam/device with the camera MAC under ipcam_mac.
     */
    class GetIPCamDevice(val authToken: String, val ipCamMac: String) : ServerApiHttpRoute()

    /**
     * POST auth/change_role; installerCodeCount is optional and is sent as "role".
     */
    class PostAuthChangeRole(val authToken: String, val code: String, val installerCodeCount: String? = null) : ServerApiHttpRoute()

    //Installer
    class GetInstallerPanelConnection(val authToken: String, val panelMac: String): ServerApiHttpRoute()

    /**
     * POST installer/login with no token header; twoStepToken is sent only when present.
     */
    class InstallerLogin(val account: String, val password: String, val twoStepToken: String? = null): ServerApiHttpRoute()

    /**
     * POST installer/access; InstallerExit sends DELETE to the same path.
     */
    class InstallerAccess(val authToken: String, val panelMac: String, val code: String? = null): ServerApiHttpRoute()

    /**
     * DELETE installer/access with an empty body and the token header.
     */
    class InstallerExit(val authToken: String): ServerApiHttpRoute()

    /**
     * GET installer/forgot/v2 with no token header; isTablet controls login_entry.
     */
    class InstallerForgotPassword(val userId: String, val isTablet: Boolean): ServerApiHttpRoute()

    /**
     * POST installer/info. The address goes under "email" here, while PostUserInfo uses "mail".
     */
    class PostInstallerInfo(val authToken: String, val email: String) :
        ServerApiHttpRoute()

    /**
     * POST installer/dealer with no token field and no header.
     */
    class PostInstallerDealer(val params: InstallerDealerPostParams) :
        ServerApiHttpRoute()

    /**
     * POST installer/panel_backup_restore with the token header.
     */
    class PostInstallerPanelBackupRestore(
        val authToken: String,
        val params: InstallerPanelBackupRestoreParams
    ) : ServerApiHttpRoute()

    /**
     * POSTs the code to /installer/auth/verify_code; PutInstallerAuthVerifyCode uses the same path
     * with an empty body.
     */
    class PostInstallerAuthVerifyCode(
        val authToken: String,
        val code: String
    ) :
        ServerApiHttpRoute()

    /**
     * POST panel/device_control; authToken defaults to "", and the header is sent even when it is
     * empty.
     */
    class PostPanelDeviceControl(
        val authToken: String = "",
        val params: PanelDeviceControlPostParams
    ) : ServerApiHttpRoute()

    /**
     * POST panel/device_set; authToken defaults to "", with the same header rule.
     */
    class PostPanelDeviceSet(
        val authToken: String = "",
        val params: PanelDeviceSetParams
    ) : ServerApiHttpRoute()

    /**
     * POST panel/do_program, sending action as its only value.
     */
    class PostPanelDoProgram(val authToken: String = "", val action: String) :
        ServerApiHttpRoute()

    /**
     * POST panel/trigger; with the default empty authToken, no header is sent.
     */
    class PostPanelTrigger(
        val authToken: String = "",
        val params: PanelTriggerParams
    ) :
        ServerApiHttpRoute()

    /**
     * POST panel/pin_code; authToken defaults to "", and the header is still sent.
     */
    class PostPanelPinCode(
        val authToken: String = "",
        val params: PanelPinCodeParams
    ) :
        ServerApiHttpRoute()

    /**
     * POST panel/geo_fencing_setting with the token header.
     */
    class PostPanelGeofencingSetting(
        val authToken: String,
        val params: PanelGeofencingSettingParams
    ) : ServerApiHttpRoute()

    /**
     * Posts to device/saanet, with DeviceSaanetPostParams as its input.
     */
    class PostDeviceTaiseia(val authToken: String, val params: DeviceSaanetPostParams) :
        ServerApiHttpRoute()

    /**
     * POST device/wss_control with the token header.
     */
    class PostDeviceWssControl(val authToken: String, val params: DeviceWssControlPostParams) :
        ServerApiHttpRoute()

    /**
     * POST device/thermostat with the token header.
     */
    class PostDeviceThermostat(val authToken: String, val params: DeviceThermostatPostParams) :
        ServerApiHttpRoute()

    /**
     * POST ipcam/wakeup with the camera MAC.
     */
    class PostIpCamWakeUp(val authToken: String, val ipCamMac: String) :
        ServerApiHttpRoute()

    /**
     * POST ipcam/setting; PutIPCamSetting shares the path but sends only the MAC.
     */
    class PostIPCamSetting(val authToken: String, val params: IPCamSettingParams) :
        ServerApiHttpRoute()

    /**
     * POST ipcam/door_unlock with the camera MAC.
     */
    class PostIPCamDoorUnlock(val authToken: String, val ipCamMac: String) :
        ServerApiHttpRoute()

    /**
     * POST panel/mode with the token header; the body is built from panelModePostParams.
     */
    class PostPanelMode(val authToken: String, val panelModePostParams: PanelModePostParams) :
        ServerApiHttpRoute()

    /**
     * POST wallet/google/cards/setup with an empty body; the token header is its only value.
     */
    class PostGoogleCardsSetup(val authToken: String) : ServerApiHttpRoute()

    /**
     * POST kvs/p2p_video; PutKvsP2pVideo sends the same body to the same path with PUT.
     */
    class PostKvsP2pVideo(val authToken: String, val ipCamMac: String) :
        ServerApiHttpRoute()

    /**
     * POST event/event; authToken defaults to "", in which case no token header is sent.
     */
    class PostEventEvent(val authToken: String = "", val params: EventEventParams) :
        ServerApiHttpRoute()

    /**
     * POST device/rf, sending id under rf_id.
     */
    class PostDeviceRf(val authToken: String, val id: String) : ServerApiHttpRoute()

    /**
     * POST panel/manual_sms_command with imei as its only value.
     */
    class PostManualSMSCommand(val authToken: String, val imei: String) :
        ServerApiHttpRoute()

    /**
     * POST panel/firmware, sending firmwareId under id; PutPanelFirmwareNotify uses
     * panel/firmware/notify.
     */
    class PostPanelFirmware(val authToken: String, val firmwareId: String) :
        ServerApiHttpRoute()

    /**
     * POST installer/panel_action; screamTime is optional.
     */
    class PostPanelAction(val authToken: String, val imei: String, val action: String, val screamTime: String? = null) :
        ServerApiHttpRoute()

    /**
     * POST user/gps_group with the token header.
     */
    class PostGPSGroup(val authToken: String, val gpsGroupParams: GPSGroupParams) :
        ServerApiHttpRoute()

    /**
     * POST user/gps_group_history; it has no token field, and the credentials are inside
     * gpsGroupHistoryParams.
     */
    class PostGPSGroupHistory(val gpsGroupHistoryParams: GPSGroupHistoryParams) :
        ServerApiHttpRoute()

    /**
     * POST panels/favorite; isFavorite is sent as "1" or "0" under "value".
     */
    class PostPanelsFavorite(
        val authToken: String,
        val panelMac: String,
        val isFavorite: Boolean
    ) :
        ServerApiHttpRoute()

    /**
     * POST panels/panel, sending the MAC as its only value.
     */
    class PostPanelsPanel(val authToken: String, val panelMac: String) : ServerApiHttpRoute()

    /**
     * POST panel/pin_code/bind_wallet. The four fields are wrapped as a single entry of a
     * "settings" list, next to wallet_type "google".
     */
    class PostPinCodeBindWallet(
        val authToken: String,
        val area: String,
        val userName: String,
        val pinCode: String,
        val bindingDeviceType: String
    ) : ServerApiHttpRoute()

    /**
     * POST register/email with the token header.
     */
    class PostRegisterEmail(val authToken: String, val params: RegisterEmailParams) : ServerApiHttpRoute()

    /**
     * Despite its name, posts to installer/panel, the same path PutInstallerPanel sends to with
     * PUT.
     */
    class PostRegisterMobileLite(val authToken: String, val params: InstallerPanelPostParams) : ServerApiHttpRoute()

    /**
     * POST register/scaip; params.server is split into host and port in parameters.
     */
    class PostRegisterScaip(val authToken: String, val params: RegisterScaipParams) : ServerApiHttpRoute()

    /**
     * POST register/brpd_voip, sending deviceMac under "mac".
     */
    class PostRegisterVOIP(val authToken: String, val deviceMac: String) : ServerApiHttpRoute()

    /**
     * POST room/room_devices with the room id and comma-joined device ids.
     */
    class PostRoomRoomDevices(val authToken: String, val roomId: String, val deviceIds: List<String>) : ServerApiHttpRoute()

    /**
     * POST user/info with the address under "mail"; GetUserInfo reads the same path.
     */
    class PostUserInfo(val authToken: String, val email: String) : ServerApiHttpRoute()

    /**
     * POST user/pushed with the token header.
     */
    class PostUserPushed(val authToken: String, val params: UserPushedPostParams) : ServerApiHttpRoute()

    /**
     * POST user/sip_call_list with credentials in the body; it has no httpHeaders branch, so no
     * header is sent.
     */
    class PostUserSipCallList(val authToken: String?, val params: UserSipCallListParams) : ServerApiHttpRoute()

    /**
     * PUT dahua/format_sd_card with the device id under device_id.
     */
    class PutDahuaFormatSdCard(val authToken: String, val deviceId: String) : ServerApiHttpRoute()

    /**
     * PUT dahua/human_detection; isEnable is sent as "1" or "0" under dahua_motion_human.
     */
    class PutDahuaHumanDetection(val authToken: String, val deviceId: String, val isEnable: Boolean) : ServerApiHttpRoute()

    /**
     * PUT ipcam/setting, sending only ipcam_mac.
     */
    class PutIPCamSetting(val authToken: String, val ipCamMac: String) : ServerApiHttpRoute()

    /**
     * PUT /installer/auth/verify_code with an empty body.
     */
    class PutInstallerAuthVerifyCode(val authToken: String) : ServerApiHttpRoute()

    /**
     * PUT installer/panel. installerPanelData.id is sent under "no" together with the address and
     * contact fields.
     */
    class PutInstallerPanel(val authToken: String, val installerPanelData: InstallerPanelData) : ServerApiHttpRoute()

    /**
     * PUT installer/privilege with the token header.
     */
    class PutInstallerPrivilege(val authToken: String, val params: InstallerPrivilegeParams) : ServerApiHttpRoute()

    /**
     * PUT ipcam/p2p_video with the camera MAC, a different path from the kvs/p2p_video routes.
     */
    class PutIpCamKeepALive(val authToken: String, val ipCamMac: String) : ServerApiHttpRoute()

    /**
     * PUT kvs/p2p_video with the camera MAC.
     */
    class PutKvsP2pVideo(val authToken: String, val ipCamMac: String) : ServerApiHttpRoute()

    /**
     * PUT panel/device with an empty body.
     */
    class PutPanelDevice(val authToken: String) : ServerApiHttpRoute()

    /**
     * PUT panel/firmware/notify with an empty body.
     */
    class PutPanelFirmwareNotify(val authToken: String) : ServerApiHttpRoute()

    /**
     * PUT panel/pin_code with an empty body.
     */
    class PutPanelPinCode(val authToken: String) : ServerApiHttpRoute()

    /**
     * PUT panels/panel_names. The body uses the MAC itself as the key, so "AA:BB" with name "Home"
     * sends {"AA:BB": "Home"}.
     */
    class PutPanelsPanelName(val authToken: String, val panelMac: String, val name: String) : ServerApiHttpRoute()

    /**
     * PUT user/privilege with the token header.
     */
    class PutUserPrivilege(val authToken: String, val params: UserPrivilegeParams) : ServerApiHttpRoute()

    /**
     * A sealed group with no token field; its single subclass gets no header and shares auth/login
     * with UserLogin.
     */
    sealed class SmartTrackApi : ServerApiHttpRoute() {
        // POST auth/login with deviceToken sent under "firebase".
        class CaregiverLogin(val account: String, val password: String, val deviceToken: String) : SmartTrackApi()
    }

    /**
     * POST user/care_receiver_contacts; each contact keeps its id in the body.
     */
    class UpdateCareReceiverContactsInfo(
        val authToken: String,
        val careReceiverContactDataList: List<CareReceiverContactData>
    ) : ServerApiHttpRoute()

    /**
     * POST user/care_receiver, using careReceiverData.toMap() directly as the body.
     */
    class UpdateCareReceiverInfo(val authToken: String, val careReceiverData: CareReceiverData) : ServerApiHttpRoute()

    /**
     * POST auth/login with no token header; building its parameters also updates GlobalInfo's date
     * format.
     */
    class UserLogin(val account: String, val password: String, val appName: String) : ServerApiHttpRoute()

    /**
     * POST widget/get_modes with user.account and user.password in the body and no token header.
     */
    class WidgetGetModes(val user: User) : ServerApiHttpRoute()

    /**
     * POST widget/mode with the credentials in the body, sending params.panelMode.mode as "mode".
     */
    class WidgetMode(val params: ModeControlParams) : ServerApiHttpRoute()

    /**
     * POST widget/scene_apply, sending sceneNumber under "sn" together with the credentials and
     * the panel MAC.
     */
    class WidgetSceneApply(val params: SceneApplyParams) : ServerApiHttpRoute()
}
