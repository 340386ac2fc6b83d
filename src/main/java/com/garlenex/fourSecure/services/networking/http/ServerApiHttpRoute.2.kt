package com.garlenex.fourSecure.services.networking.http

import com.garlenex.fourSecure.models.care_receiver.CareReceiverContactData
import com.garlenex.fourSecure.models.server.register.RegisterUserParams
import com.garlenex.fourSecure.models.server.static_.TimeZoneGetParams

// Routes of the server API: the authenticated-token base route, request routes
// with their parameters, and the endpoint lookup that maps each route type to its server path.
sealed class ServerApiHttpRoute: HttpRoute {

  /**
   * Unlike the other routes declared in this file, this one holds no authToken. isTablet travels
   * with the request but does not change the path, which is always "register/forgot".
   */
  class ForgotPassword(val userId: String,
                       val isTablet: Boolean): ServerApiHttpRoute()

  /**
   * Maps to "register/user", the same path as a non-installer DoAddSlaveAccount.
   */
  class DeleteUserAccount(val authToken: String, val userId: String): ServerApiHttpRoute()

  /**
   * Holds only the token, with no user id, and maps to "register/installer".
   */
  class DeleteInstallerAccount(val authToken: String): ServerApiHttpRoute()

  /**
   * isInstaller picks the path in getEndPoint; the same params are carried either way.
   */
  class DoAddSlaveAccount(val authToken: String,
                          val isInstaller: Boolean,
                          val params: RegisterUserParams): ServerApiHttpRoute()

  /**
   * Create, get, update and delete of care receiver contacts all map to
   * "user/care_receiver_contacts".
   */
  class CreateCareReceiverContactsInfo(val authToken: String,
                                       val careReceiverContactDataList: List<CareReceiverContactData>): ServerApiHttpRoute()

  /**
   * Takes only contact ids, not full contact data; the path is shared with
   * CreateCareReceiverContactsInfo.
   */
  class DeleteCareReceiverContactsInfo(val authToken: String,
                                       val contactIdList: List<String>): ServerApiHttpRoute()

  /**
   * Maps to "ipcam/check_connection" for the given camera MAC.
   */
  class CheckIPCamConnection(val authToken: String, val ipCamMac: String): ServerApiHttpRoute()

  /**
   * Routes nested here pass their token to this base constructor instead of declaring their own
   * authToken property. In getEndPoint they are matched by qualified name, e.g.
   * AuthTokenAPI.GetTimeZone.
   */
  sealed class AuthTokenAPI(val authToken: String) : ServerApiHttpRoute() {

    /**
     * Maps to "static/timezone"; the params object travels alongside the inherited token.
     */
    class GetTimeZone(authToken: String, val params: TimeZoneGetParams) : AuthTokenAPI(authToken)

  }

  /**
   * This when is the function's expression body and has no else branch, so the compiler requires
   * it to cover every subclass of this sealed class. A new route fails to compile until it gets a
   * path here. Several routes share one path, e.g. DeleteUserAccount and non-installer
   * DoAddSlaveAccount both give "register/user", so the path alone does not tell routes apart.
   */
  override fun getEndPoint(): String = when (this) {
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
      // The path depends on who adds the account: installer → "installer/user", otherwise
      // "register/user".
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
}
