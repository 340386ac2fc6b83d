/*
 * Gathers the server request identifiers the app uses into one singleton of string constants, plus
 * a base address read from resources. Most values join an HTTP verb and a relative path with a
 * colon. For example, "POST:register/ipcam" carries the verb POST and the path register/ipcam,
 * while a few values carry only a path. Each constant is a lazy property, built on its first read
 * and returned as the same instance afterwards, with Kotlin's default synchronized lazy mode
 * covering a first read from several threads. Nothing here can be changed after it is built, so no
 * call order is needed, and only commandPrefix is worked out again on every access.
 */
package com.garlenex.fourSecure.command

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.UIHelper

/**
 * Kotlin object, so every value is reached as HomePortalCommands.NAME without creating an
 * instance; the object is set up on first access, and each lazy string is still built only when
 * that property itself is first read.
 */
object HomePortalCommands {
    /**
     * The custom getter has no backing field, so each read calls UIHelper.getResString with
     * R.string.base_url again and nothing is cached in this object. None of the command strings
     * below contain this base value.
     */
    val commandPrefix: String
        get() = UIHelper.getResString(R.string.base_url)

    // ================================================================
    // POST COMMANDS
    // ================================================================

    // == CMD_Register ==
    val REGISTER_IPCAM: String by lazy { "POST:register/ipcam" }
    val REGISTER_PANEL: String by lazy { "POST:register/panel" }
    /**
     * The path register/user appears with three verbs: POST here, PUT in REGISTER_USER_PUT and
     * DELETE in REGISTER_USER_DELETE. The full strings differ only in the text before the colon,
     * so comparing paths alone would treat them as one.
     */
    val REGISTER_USER_POST: String by lazy { "POST:register/user" }
    val REGISTER_EMAIL: String by lazy { "POST:register/email" }

    // == CMD_IPCam ==
    val IPCAM_ANSWER: String by lazy { "POST:ipcam/answer" }
    val IPCAM_HANGUP: String by lazy { "POST:ipcam/hangup" }
    val IPCAM_SPEAK_OP: String by lazy { "POST:ipcam/speak_op" }
    val IPCAM_P2P_VIDEO: String by lazy { "POST:ipcam/p2p_video" }
    val IPCAM_BEEP: String by lazy { "POST:ipcam/beep" }
    val IPCAM_MEDIA_VIDEO: String by lazy { "POST:ipcam/media/video" }
    val IPCAM_MEDIA_IMG: String by lazy { "POST:ipcam/media/img" }
    val IPCAM_RECORD_VIDEO: String by lazy { "POST:ipcam/recorded_video_list" }
    val IPCAM_RECORD_VIDEO_CONTROL: String by lazy { "POST:ipcam/p2p_recorded_video_control" }
    val IPCAM_SD_CARD_RECORDING: String by lazy { "POST:ipcam/loop_record" }
    val IPCAM_EXPORT_RECORD_VIDEO_POST: String by lazy { "POST:ipcam/export_record_video" }
    val IPCAM_DOOR_UNLOCK: String by lazy { "POST:ipcam/door_unlock" }
    val IPCAM_VIDEO: String by lazy { "POST:ipcam/video" }
    val IPCAM_SETTING: String by lazy { "POST:ipcam/setting" }
    val IPCAM_NIGHT_MODE: String by lazy { "POST:ipcam/night_mode" }
    /**
     * The name puts it with the camera commands, but its path is agora/token, outside the ipcam/
     * prefix its neighbours share.
     */
    val IPCAM_VDP5_TOKEN: String by lazy { "POST:agora/token" }
    val IPCAM_KEY_POST: String by lazy { "POST:ipcam/key" }

    // == CMD_Room ==
    val ROOM_ROOM_DATA_POST: String by lazy { "POST:room/room_data" }
    val ROOM_ROOM_DEVICES_POST: String by lazy { "POST:room/room_devices" }

    // == CMD_Panel ==
    val PANEL_TRIGGER_POST: String by lazy { "POST:panel/trigger" }
    val PANEL_TEST_SIREN: String by lazy { "POST:panel/test_siren" }
    val PANEL_DEVICE_CONTROL: String by lazy { "POST:panel/device_control" }
    /**
     * The path panel/system_code is kept with three verbs: POST here, GET in MASTER_CODE_GET and
     * PUT in MASTER_CODE_PUT.
     */
    val MASTER_CODE_POST: String by lazy { "POST:panel/system_code" }
    val PANEL_MODE_POST: String by lazy { "POST:panel/mode" }
    val PANEL_PRIVATE_GROUP_CHANGE: String by lazy { "POST:panel/change" }
    val PIN_CODE_ADD: String by lazy { "POST:panel/pin_code" }
    val SET_DEVICES_POST: String by lazy { "POST:panel/device_set" }
    val PANEL_DEVICES_NAME: String by lazy { "POST:panel/device_name" }
    val POST_PANEL_LEARNING: String by lazy { "POST:panel/learning" }
    val POST_PANEL_DEVICE: String by lazy { "POST:panel/device" }
    val GEOFENCING_POST: String by lazy { "POST:panel/geo_fencing_setting" }
    val GEOFENCING_STATUS_POST: String by lazy { "POST:panel/geo_fencing_status" }
    val SMART_ALERT_POST: String by lazy { "POST:panel/smart_alert_setting" }
    val PANEL_EXCLUSION_POST: String by lazy { "POST:panel/exclusion" }
    /**
     * It sits in the panel group, but its path starts with register/, like the register commands
     * at the top of the object.
     */
    val REGISTER_INSTALLER_POST: String by lazy { "POST:register/installer" }

    // == CMD_User ==
    val REGISTER_USER_PUT: String by lazy { "PUT:register/user" }
    val USER_INFO_POST: String by lazy { "POST:user/info" }
    val USER_TIME_ZONE_POST: String by lazy { "POST:user/timezone" }
    /**
     * The value is a bare path with no verb and no colon, unlike the prefixed values around it.
     * The same shape recurs in INSTALLER_AVATAR_POST, ROOM_IMAGE, EVENT_EVENT, NOTICE_SERVICE and
     * several delete-named entries below, so anything reading these strings meets both forms.
     */
    val POST_USER_IMAGE: String by lazy { "user/avatar" }
    val SIP_CALL_LIST_POST: String by lazy { "POST:user/sip_call_list" }
    val BPDR_BIND_RF_POST: String by lazy { "POST:device/rf" }
    val USER_CHANGE_ROLE: String by lazy { "POST:auth/change_role" }
    /**
     * It is filed with the user commands, but its path is under ipcam/, next to the camera group's
     * own ipcam paths.
     */
    val IPCAM_TIME_ZONE_POST: String by lazy { "POST:ipcam/timezone" }

    // == CMD_Auth ==
    val AUTH_LOGIN: String by lazy { "POST:auth/login" }
    val USER_PUSHED: String by lazy { "POST:user/pushed" }
    val REGISTER_LINK_PANEL_POST: String by lazy { "POST:register/link_panel" }
    // REGISTER_LINK_USER_POST is defined in CMD_Panels section below
    val REGISTER_VERIFY_CODE_POST: String by lazy { "POST:register/verify_code" }
    val REGISTER_RESEND_VERIFY_CODE_POST: String by lazy { "POST:register/resend_verify_code" }
    val USER_PASSWORD: String by lazy { "POST:user/password" }
    val PIN_CODE_BIND_FP: String by lazy { "POST:auth/pincode" }

    // == CMD_Billing ==
    val POST_BILLING_URL: String by lazy { "POST:billing/initiate" }
    val BILLING_VERIFY_RECEIPT_POST: String by lazy { "POST:billing/verify_receipt" }
    val BILLING_NOTIFICATION_CHECKED_POST: String by lazy { "POST:billing/notification_checked" }

    // == CMD_HA ==
    val HA_SCENE_POST: String by lazy { "POST:ha/scene" }
    val HA_RULE_POST: String by lazy { "POST:ha/rule" }
    val HA_SCENE_APPLY: String by lazy { "POST:ha/scene_apply" }

    // == Miscellaneous ==
    val DEVICE_THERMOSTAT: String by lazy { "POST:device/thermostat" }
    val DEVICE_WSS_CONTROL: String by lazy { "POST:device/wss_control" }
    val DEVICE_DBT_DEVICETYPE: String by lazy { "POST:device/control/dbt" }
    val GROUP_GROUP_DATA_POST: String by lazy { "POST:tag_group/tag_groups_data" }
    val GROUP_GROUP_DEVICES_POST: String by lazy { "POST:tag_group/tag_groups_devices_add" }
    val GROUP_GROUP_SWITCH_POST: String by lazy { "POST:tag_group/devices_control_switch" }
    val GROUP_GROUP_DIMMER_POST: String by lazy { "POST:tag_group/devices_control_dimmer" }
    val GROUP_GROUP_HUE_POST: String by lazy { "POST:tag_group/devices_control_hue" }
    val GROUP_GROUP_SHUTTER_POST: String by lazy { "POST:tag_group/devices_control_shutter" }
    val GROUP_GROUP_RADIATOR_POST: String by lazy { "POST:tag_group/devices_control_radiator" }
    val GROUP_GROUP_THERMOSTAT_POST: String by lazy { "POST:tag_group/devices_control_thermostat" }
    val DEVICE_UPIC5_CONTROL: String by lazy { "POST:device/upic5_control" }

    // == CMD_Voucher ==
    val VOUCHER_LEVEL_POST: String by lazy { "POST:voucher/code" }

    // == CMD_Event ==
    val DEVICE_TAISEIA: String by lazy { "POST:device/saanet" }
    val MEDICAL_POST_USER: String by lazy { "POST:device/medical_user" }
    val MEDICAL_POST_USER_NAME: String by lazy { "POST:device/medical_user_names" }
    val EVENT_EVENT_POST: String by lazy { "POST:event/event" }

    // == CMD_Report ==
    val USER_SMS_REPORT: String by lazy { "POST:user/sms_report" }
    val USER_MAIL_REPORT: String by lazy { "POST:user/mail_report" }

    // == CMD_Panels ==
    val REGISTER_LINK_USER_POST: String by lazy { "POST:register/link_user" }

    // == CMD_Static ==
    val SCAIP_POST: String by lazy { "POST:event/scaip" }
    val SCAIP_REGISTER: String by lazy { "POST:register/scaip" }
    val SCAIP_STATUS_POST: String by lazy { "POST:register/scaip_status" }
    val REGISTER_SIP_POST: String by lazy { "POST:register/brpd_voip" }

    // == CMD_Installer ==
    val INSTALLER_ACCESS_POST: String by lazy { "POST:installer/access" }
    val INSTALLER_AVATAR_POST: String by lazy { "installer/avatar" }
    val INSTALLER_DEALER_POST: String by lazy { "POST:installer/dealer" }
    val INSTALLER_LINK_USER_POST: String by lazy { "POST:installer/link_user" }
    val INSTALLER_LOGIN_POST: String by lazy { "POST:installer/login" }
    val INSTALLER_PANEL_POST: String by lazy { "POST:installer/panel" }
    val INSTALLER_USER_POST: String by lazy { "POST:installer/user" }

    // == CMD_Merlin2 ==
    val DAHUA_TOKEN_GET: String by lazy { "GET:dahua/user_token" }
    /**
     * DAHUA_TOKEN_GET just above holds a GET string although it sits inside the POST section. The
     * verb a value carries comes from its own text, not from the heading it is filed under.
     */
    val DAHUA_REGISTER_POST: String by lazy { "POST:dahua/register" }

    /** POST:dahua/device_name - 設定 DAHUA 攝影機名稱 */
    val DAHUA_DEVICE_NAME_POST: String by lazy { "POST:dahua/device_name" }
    val HIKVISION_REGISTER_POST: String by lazy { "POST:hikvision/register" }
    val HIKVISION_EZVIZ_NAME_POST: String by lazy { "POST:hikvision/ezviz_device_name" }
    /**
     * Its path ipcam/vesta/bindstatus is shared with VESTA_UNBIND_DELETE, which stores that path
     * with no verb in front.
     */
    val VESTA_BIND_POST: String by lazy { "POST:ipcam/vesta/bindstatus" }

    // == CMD_DAHUA ==
    val DAHUA_LEARNING_POST: String by lazy { "POST:dahua/learning" }

    // == CMD_Onvif ==
    val ONVIF_LEARNING_POST: String by lazy { "POST:onvif/learning" }

    // ================================================================
    // PUT COMMANDS
    // ================================================================

    // == CMD_Register ==
    val REGISTER_USER_DELETE: String by lazy { "DELETE:register/user" }

    // == CMD_IPCam ==
    val IPCAM_LIMIT: String by lazy { "PUT:ipcam/limit" }
    /**
     * The path ipcam/p2p_video is kept three times: POST in IPCAM_P2P_VIDEO, PUT here and DELETE
     * on the next line. This PUT heading also holds DELETE and GET values, so the string, not the
     * section, gives the verb.
     */
    val IPCAM_P2P_VIDEO_PUT: String by lazy { "PUT:ipcam/p2p_video" }
    val IPCAM_P2P_VIDEO_DELETE: String by lazy { "DELETE:ipcam/p2p_video" }

    // == CMD_Room ==
    val ROOM_ROOM_DEVICES_PUT: String by lazy { "PUT:room/room_devices" }
    /**
     * The DELETE forms in this group reuse the same paths as their PUT and POST partners, e.g.
     * room/room_devices is POST, PUT and DELETE.
     */
    val ROOM_ROOM_DEVICES_DELETE: String by lazy { "DELETE:room/room_devices" }
    val ROOM_ROOM_DATA_PUT: String by lazy { "PUT:room/room_data" }
    val ROOM_ROOM_DATA_DELETE: String by lazy { "DELETE:room/room_data" }

    // == CMD_Panel ==
    val PANEL_DEVICE_PUT: String by lazy { "PUT:panel/device" }
    val PIN_CODE_PUT: String by lazy { "PUT:panel/pin_code" }
    /**
     * The bare path panel/device also appears with verbs: PUT in PANEL_DEVICE_PUT, POST in
     * POST_PANEL_DEVICE and GET in PANEL_DEVICES.
     */
    val PANEL_DEVICE: String by lazy { "panel/device" }
    val MASTER_CODE_GET: String by lazy { "GET:panel/system_code" }
    val MASTER_CODE_PUT: String by lazy { "PUT:panel/system_code" }
    /**
     * The name points to deletion, but the value is the bare path panel/pin_code. Its GET, POST
     * and PUT forms are PANEL_PIN_CODE, PIN_CODE_ADD and PIN_CODE_PUT.
     */
    val PIN_CODE_DELETE: String by lazy { "panel/pin_code" }

    // == CMD_User ==
    val USER_INFO: String by lazy { "GET:user/info" }
    val PUT_PANEL_INFO: String by lazy { "PUT:panel/info" }

    // == CMD_Auth ==
    val AUTH_MOBILE_TOKEN: String by lazy { "PUT:auth/mobile_token" }

    // == CMD_HA ==
    val HA_RULE_PUT: String by lazy { "PUT:ha/rule" }
    val HA_SCENE_DELETE: String by lazy { "DELETE:ha/scene" }
    val HA_RULE_DELETE: String by lazy { "DELETE:ha/rule" }
    val HA_RULE_ENABLE: String by lazy { "PUT:ha/rule_enable" }

    // == CMD_Event ==
    val EVENT_EVENT: String by lazy { "event/event" }
    /**
     * Here the last segment is fixed as all, while EVENT_READ on the next line leaves that segment
     * open.
     */
    val EVENT_READ_ALL: String by lazy { "PUT:event/read/all" }
    /**
     * Unlike every other value, this path ends with a slash. Any text appended straight onto the
     * string therefore becomes a further segment after event/read/.
     */
    val EVENT_READ: String by lazy { "PUT:event/read/" }

    // == CMD_Voucher ==
    val VOUCHER_LEVEL_GET: String by lazy { "GET:voucher/level" }

    // == CMD_Panels ==
    val PANELS_PANEL_NAMES_PUT: String by lazy { "PUT:panels/panel_names" }

    // ================================================================
    // GET COMMANDS
    // ================================================================

    // == CMD_Register ==
    val REGISTER_CHECK_USER_ID: String by lazy { "GET:register/check_user_id" }
    /**
     * This GET section also holds POST and DELETE values, such as DEVICE_WSS_SET,
     * GROUP_GROUP_DATA_DELETE and MEDICAL_DELETE_USER, as well as several bare paths. Read the
     * verb from the text before the colon.
     */
    val REGISTER_FORGOT: String by lazy { "GET:register/forgot" }
    val INSTALLER_FORGET_V2_GET: String by lazy { "GET:installer/forgot/v2" }

    // == CMD_Panel ==
    val PANEL_ACCOUNT: String by lazy { "GET:panel/account" }
    val PANEL_ACCOUNT_LIST: String by lazy { "GET:panel/account_list" }
    val PANEL_INFO: String by lazy { "GET:panel/info" }
    val PANEL_READY: String by lazy { "GET:panel/ready" }
    val PANEL_ONLINE: String by lazy { "GET:panel/online" }
    val PANEL_STATUS: String by lazy { "GET:panel/status" }
    /**
     * The name is a panel command, but the path is fault/dashboard rather than under panel/.
     */
    val PANEL_FAULT: String by lazy { "GET:fault/dashboard" }
    val PANEL_MODE: String by lazy { "GET:panel/mode" }
    val PANEL_DEVICE_STATUS: String by lazy { "GET:panel/device_status" }
    val PANEL_PRIVATE_GROUP: String by lazy { "GET:panel/group" }
    val PANEL_PASS_CODE: String by lazy { "GET:panel/pass_code" }
    val PANEL_PIN_CODE: String by lazy { "GET:panel/pin_code" }
    val PANEL_AREA: String by lazy { "GET:panel/area" }
    val PANEL_DEVICES: String by lazy { "GET:panel/device" }
    val GET_PANEL_LEARNING: String by lazy { "GET:panel/learning" }
    val GEOFENCING_GET: String by lazy { "GET:panel/geo_fencing_setting" }
    val SMART_ALERT_GET: String by lazy { "GET:panel/smart_alert_setting" }
    /**
     * The path ends in a version segment, provision/v2, as INSTALLER_FORGET_V2_GET does with
     * installer/forgot/v2.
     */
    val PANEL_PROVISION_GET: String by lazy { "GET:panel/provision/v2" }
    val DEALER_LIST_GET: String by lazy { "GET:dealer/list" }

    // == CMD_HA ==
    val HA_SCENE: String by lazy { "GET:ha/scene" }

    // == CMD_Event ==
    val EVENT: String by lazy { "GET:event" }
    val EVENT_UNREAD: String by lazy { "GET:event/unread" }

    // == CMD_Auth ==
    val AUTH_LOGOUT: String by lazy { "GET:auth/logout" }
    val AUTH_CHECK: String by lazy { "GET:auth/check" }
    val AUTH_EXTEND_GET: String by lazy { "GET:auth/extend" }

    // == CMD_Report ==
    val GET_USER_SMS_REPORT: String by lazy { "GET:user/sms_report" }
    val GET_USER_MAIL_REPORT: String by lazy { "GET:user/mail_report" }
    val USER_REPORT_SETTINGS: String by lazy { "GET:user/report_settings" }
    val USER_REPORT: String by lazy { "GET:user/report" }

    // == CMD_BillingGet ==
    val GET_BILLING_URL: String by lazy { "GET:billing/upgrade" }
    val BILLING_SUMMARY_GET: String by lazy { "GET:billing/summary" }
    val BILLING_LIST_GET: String by lazy { "GET:billing/list" }

    // == CMD_GroupGet ==
    val ROOM_UNUSED_DEVICES: String by lazy { "GET:room/devices" }
    val ROOM_IMAGE: String by lazy { "room/image" }
    val ROOM_ROOM_DATA: String by lazy { "GET:room/room_data" }
    /**
     * tag_group/tag_groups_data is kept with four verbs across this object: DELETE here, PUT and
     * GET just below, and POST in GROUP_GROUP_DATA_POST.
     */
    val GROUP_GROUP_DATA_DELETE: String by lazy { "DELETE:tag_group/tag_groups_data" }
    /**
     * This path ends in tag_groups_devices, while the POST entry GROUP_GROUP_DEVICES_POST ends in
     * tag_groups_devices_add, so the two are not verb variants of one path.
     */
    val GROUP_GROUP_DEVICES_DELETE: String by lazy { "DELETE:tag_group/tag_groups_devices" }
    val GROUP_GROUP_DATA_PUT: String by lazy { "PUT:tag_group/tag_groups_data" }
    val GROUP_GROUP_DATA: String by lazy { "GET:tag_group/tag_groups_data" }

    // == CMD_HAGet ==
    val HA_SCENES: String by lazy { "GET:ha/scenes" }
    val HA_RULES: String by lazy { "GET:ha/rules" }

    // == CMD_IPCamGet ==
    val IPCAM_DEVICE: String by lazy { "GET:ipcam/device" }
    val IPCAM_CHECK_CONNECTION: String by lazy { "GET:ipcam/check_connection" }
    /**
     * It reads ipcam/key with GET, while IPCAM_KEY_POST sends to the same path with POST.
     */
    val IPCAM_KEY: String by lazy { "GET:ipcam/key" }
    val DEVICE_TOTAL_ENERGY: String by lazy { "GET:device/total_energy" }
    val DEVICE_UPIC5_ITEM: String by lazy { "GET:device/upic5_item" }
    /**
     * The name says delete, but the value holds only the path ipcam/vesta/bindstatus, the same
     * path VESTA_BIND_POST posts to.
     */
    val VESTA_UNBIND_DELETE: String by lazy { "ipcam/vesta/bindstatus" }

    // == CMD_Panels ==
    val PANELS_PANELS_GET: String by lazy { "GET:panels/panels" }
    /**
     * A bare path, the same panels/panels that PANELS_PANELS_GET reads with GET.
     */
    val PANELS_PANELS_DELETE: String by lazy { "panels/panels" }
    val PANELS_PANEL_POST: String by lazy { "POST:panels/panel" }
    val PANELS_FAVORITE_POST: String by lazy { "POST:panels/favorite" }

    // == Miscellaneous GET ==
    val USER_LANGUAGE_GET: String by lazy { "GET:user/language" }

    /**
     * A POST value filed under the GET heading. The string itself carries POST.
     */
    val DEVICE_WSS_SET: String by lazy { "POST:device/wss_set" }

    val MEDICAL_GET_LAST_RECORD: String by lazy { "GET:device/medical_latest" }
    val MEDICAL_GET_HISTORY: String by lazy { "GET:device/medical_history" }
    val MEDICAL_GET_USER: String by lazy { "GET:device/medical_user" }
    /**
     * device/medical_user appears as POST in MEDICAL_POST_USER, GET in MEDICAL_GET_USER and DELETE
     * here, all with one path.
     */
    val MEDICAL_DELETE_USER: String by lazy { "DELETE:device/medical_user" }
    val SCAIP_GET: String by lazy { "GET:register/scaip_account" }
    val DEVICE_HISTORY_GET: String by lazy { "GET:device/history" }
    /**
     * It is the only value with neither a verb prefix nor any '/' separator. Every other bare path
     * here has at least two segments.
     */
    val NOTICE_SERVICE: String by lazy { "notice_service" }
    val REPORT_PUSH_TOKEN_GET: String by lazy { "GET:report/push_token" }
    /**
     * A bare path, the same report/push_token that REPORT_PUSH_TOKEN_GET reads.
     */
    val REPORT_PUSH_TOKEN_DELETE: String by lazy { "report/push_token" }
    val PANEL_EXCLUSION_GET: String by lazy { "GET:panel/exclusion" }

    // == CMD_Installer ==
    val INSTALLER_DASHBOARD_GET: String by lazy { "GET:installer/dashboard" }
    val INSTALLER_DASHBOARD_DEVICE_FAULT_GET: String by lazy { "GET:installer/dashboard/device_fault" }
    val INSTALLER_DASHBOARD_PANEL_FAULT_GET: String by lazy { "GET:installer/dashboard/panel_fault" }
    val INSTALLER_INFO_GET: String by lazy { "GET:installer/info" }
    val INSTALLER_INFO_POST: String by lazy { "POST:installer/info" }
    /**
     * installer/panel is stored in four forms: POST in INSTALLER_PANEL_POST, a bare path here,
     * then GET and PUT on the next two lines.
     */
    val INSTALLER_PANEL_DELETE: String by lazy { "installer/panel" }
    val INSTALLER_PANEL_GET: String by lazy { "GET:installer/panel" }
    val INSTALLER_PANEL_PUT: String by lazy { "PUT:installer/panel" }
    val INSTALLER_MEDIA_REQUEST_PUT: String by lazy { "PUT:installer/media_request" }
    val INSTALLER_PANEL_BACKUP: String by lazy { "POST:installer/panel_backup" }

    // == CMD_Merlin2 ==
    val DAHUA_DEVICE_STATUS_GET: String by lazy { "GET:dahua/device_status" }
    val DAHUA_DEVICE_LIST_GET: String by lazy { "GET:dahua/device_list" }
    /**
     * It holds dahua/register with no verb, the path DAHUA_REGISTER_POST posts to.
     * HIKVISION_REGISTER_DELETE follows the same pattern for hikvision/register.
     */
    val DAHUA_DEVICE_DELETE: String by lazy { "dahua/register" }
    val DAHUA_ONLINE_GET: String by lazy { "GET:dahua/online" }
    val DAHUA_SNAPSHOT_GET: String by lazy { "GET:dahua/snapshot" }
    val HIKVISION_USER_TOKEN_GET: String by lazy { "GET:hikvision/user_token" }
    val HIKVISION_SNAPSHOT_GET: String by lazy { "GET:hikvision/snapshot" }
    val HIKVISION_REGISTER_DELETE: String by lazy { "hikvision/register" }
    val HIKVISION_EZVIZ_LIST_GET: String by lazy { "GET:hikvision/ezviz_device_list" }

    // == CMD_DAHUA ==
    val DAHUA_LEARNING_LIST_GET: String by lazy { "GET:dahua/learning_list" }

    // == CMD_Onvif ==
    val ONVIF_LEARNING_LIST_GET: String by lazy { "GET:onvif/learning_list" }

    // == CMD_Mobilelite ==
    val MOBILELITE_ACCESS_GET: String by lazy { "GET:mobilelite/access" }

    // == Static APIs ==
    val STATIC_COUNTRY_CODE_GET: String by lazy { "GET:static/country_code" }
    /**
     * These static/ paths share a prefix with WIFISETUP_LIST_GET below, which also reads under
     * static/ though it sits in its own section.
     */
    val STATIC_ABOUT_GET: String by lazy { "GET:static/about" }
    val STATIC_BRPD_BIN_GET: String by lazy { "GET:static/brpd_bin" }

    // == CMD_WifiSetup ==
    val WIFISETUP_LIST_GET: String by lazy { "GET:static/wifi_setup_list" }

    // == CMD_VDP3 ==
    val VDP3_RELAY_POST: String by lazy { "POST:ipcam/relay" }
}
