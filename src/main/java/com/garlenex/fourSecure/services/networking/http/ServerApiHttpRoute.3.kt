package com.garlenex.fourSecure.services.networking.http

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.AppType
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LoginEntry
import com.garlenex.fourSecure.helpers.base64Encoded
import com.garlenex.fourSecure.helpers.md5Hashed
import com.garlenex.fourSecure.models.EncodeType
import com.garlenex.fourSecure.models.care_receiver.CareReceiverContactData
import com.garlenex.fourSecure.models.event.EventFilterType
import com.garlenex.fourSecure.models.server.register.RegisterUserParams
import com.garlenex.fourSecure.models.server.static_.TimeZoneGetParams
import com.garlenex.fourSecure.register.Dealer
import org.json.JSONObject

/**
 * Each subclass is one server request. Because the class is sealed and getParameters uses `when`
 * as an expression, adding a subclass without a matching branch fails to compile.
 */
sealed class ServerApiHttpRoute: HttpRoute {
    /**
     * Routes in this group carry the auth token on the shared base rather than declaring it
     * themselves.
     */
    sealed class AuthTokenAPI(val authToken: String): ServerApiHttpRoute() {
        class GetTimeZone(
                authToken: String,
                val params: TimeZoneGetParams,
        ): AuthTokenAPI(authToken)
    }

    class DoAddSlaveAccount(
            val authToken: String,
            val isInstaller: Boolean,
            val params: RegisterUserParams,
    ): ServerApiHttpRoute()

    class DeleteInstallerAccount(
            val authToken: String,
    ): ServerApiHttpRoute()

    class DeleteUserAccount(
            val authToken: String,
            val userId: String,
    ): ServerApiHttpRoute()

    class ForgotPassword(
            val userId: String,
            val isTablet: Boolean,
    ): ServerApiHttpRoute()

    class CheckIPCamConnection(
            val authToken: String,
            val ipCamMac: String,
    ): ServerApiHttpRoute()

    class CreateCareReceiverContactsInfo(
            val authToken: String,
            val careReceiverContactDataList: List<CareReceiverContactData>,
    ): ServerApiHttpRoute()

    class DeleteCareReceiverContactsInfo(
            val authToken: String,
            val contactIdList: List<String>,
    ): ServerApiHttpRoute()

    // Builds the parameters each request sends to the server.
    override fun getParameters(): Any {
        return when (this) {
            is CheckIPCamConnection -> mapOf("ipcam_mac" to ipCamMac)
            is DoAddSlaveAccount -> {
                val map = mutableMapOf<String, Any?>()
                map["id"] = params.id
                // pw_encrypted is sent only when the params carry one, so a null value does not
                // reach the server as an explicit null.
                if (params.pwEncrypted != null) {
                    map["pw_encrypted"] = params.pwEncrypted
                }
                map["passwd"] = params.password
                map["passwd_confirm"] = params.confirmPwd
                map["mail"] = params.mail

                // Privilege flags are sent only when a featurePrivilege object exists. Note that
                // automation goes out under the key "ha".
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
            is GetAboutInfo -> {
                // dealer_info "1" asks for dealer details only when service time is shown;
                // otherwise the body is empty.
                if (isShowServiceTime) {
                    mapOf("dealer_info" to "1")
                } else {
                    mapOf<String, Any>()
                }
            }
            is GetCountryCode -> {
                val map = mutableMapOf<String, Any?>()
                // Each filter is sent only when present, so an all-null params object sends an
                // empty body.
                params.language?.let { map["language"] = it }
                params.dealerId?.let { map["dealer_id"] = it }
                params.appType?.let { map["type"] = it }
                map
            }
            is GetDealerList -> {
                val map = mutableMapOf<String, Any?>()
                map["user_id"] = params.userId
                map["code"] = params.validationCode
                map
            }
            is GetInstallerPanelConnection -> mapOf("mac" to panelMac)
            is GetEvent -> {
                val para = mutableMapOf<String, Any?>()
                para["num"] = params.count
                // A date filter is sent only together with its date. If the date is null, neither
                // type nor event_date is added and the request carries only num. Non-date filters
                // always send their type.
                if (params.filterType is EventFilterType.Date) {
                    params.date?.let {
                        para["type"] = params.filterType.type
                        para["event_date"] = it
                    }
                } else {
                    para["type"] = params.filterType.type
                }
                para
            }
            is GetEventDeviceCaptureLatest -> {
                val para = mutableMapOf<String, Any?>()
                params.type?.let { para["type"] = it }
                params.deviceId?.let { para["device_id"] = it }
                para
            }
            is AuthTokenAPI.GetTimeZone -> {
                val map = mutableMapOf<String, Any?>()
                // Language, dealer and panel type are each optional. The panel type goes out under
                // the key "type".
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
                val map = mutableMapOf<String, Any?>()
                map["ipcam_mac"] = ipCamMac
                map
            }
            is GetPanelAccount -> mapOf<String, Any>()
            is DoPutMediaRequest -> mapOf<String, Any?>("userID" to userId, "mediaRequest" to mediaRequest)
            is DoRegisterLinkUser -> {
                // Unlike DoAddSlaveAccount, this body sends no passwd_confirm and no mail.
                val map = mutableMapOf<String, Any?>()
                map["id"] = params.id
                if (params.pwEncrypted != null) {
                    map["pw_encrypted"] = params.pwEncrypted
                }
                map["passwd"] = params.password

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
                val map = mutableMapOf<String, Any?>()
                deviceId?.let { map["deviceId"] = it }
                // Items are sent as one comma-separated string; for example, ["a","b"] becomes
                // "a,b". A null list omits the key.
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
                val para = mutableMapOf<String, Any?>()
                apiVersion?.let { para["version"] = it }
                para
            }
            is GetPanelDevice -> {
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
                val map = mutableMapOf<String, Any?>()
                map["id"] = userId
                // login_entry is added only for tablets; other devices send just the id.
                if (isTablet) {
                    map["login_entry"] = LoginEntry.getLoginEntryByAppType
                }
                map
            }
            is InstallerAccess -> {
                val map = mutableMapOf<String, Any?>()
                map["mac"] = panelMac
                code?.let { map["code"] = it }
                map
            }
            is InstallerExit -> mapOf<String, Any>()
            is InstallerForgotPassword -> {
                val map = mutableMapOf<String, Any?>()
                map["id"] = userId
                // The same rule applies here: login_entry is sent only when isTablet is true.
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
                val map = mutableMapOf<String, Any?>()
                deviceCategory?.let { map["deviceCategory"] = it }
                map
            }
            is PostAreaName -> mapOf<String, Any?>("areaNameList" to areaNameList)
            is PostAuthChangeRole -> {
                val map = mutableMapOf<String, Any?>()
                map["code"] = code
                // installerCodeCount is sent under the key "role", and only when non-null.
                installerCodeCount?.let { map["role"] = it }
                map
            }
            is PostDeviceBypassV2 -> {
                val map = mutableMapOf<String, Any?>()
                // Each bypass entry becomes its own JSON object, and entries keep the order of
                // params.list.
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
                val map = mutableMapOf<String, Any?>()
                when (this) {
                    is PostDeviceControlAPI.DBT -> {
                        params.deviceId?.let { map["deviceSid"] = it }
                        // Area and zone are sent only as a pair; if either is null, both are
                        // omitted. DBT names the device key "deviceSid" while SFB uses
                        // "device_sid", so the two branches are not interchangeable.
                        params.area?.let { area ->
                            params.zone?.let { zone ->
                                map["area"] = area
                                map["zone"] = zone
                            }
                        }
                        params.action?.let { map["action"] = it }
                    }
                    is PostDeviceControlAPI.SFB -> {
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
                mutableMapOf<String, Any?>().also { mm ->
                    params.area.toIntOrNull()?.let {
                        mm["area"] = it
                    }
                    params.zone.toIntOrNull()?.let {
                        mm["zone"] = it
                    }
                    mm["device_sid"] = params.deviceId
                    mm["power"] = params.power
                }
            }
            is PostDeviceThermostat -> {
                val mm = mutableMapOf<String, Any?>()
                // The same integer parsing applies here: non-numeric area or zone strings drop the
                // key. The setpoints are sent only when present.
                params.area.toIntOrNull()?.let {
                    mm["area"] = it
                }
                params.zone.toIntOrNull()?.let {
                    mm["zone"] = it
                }
                mm["device_id"] = params.deviceId
                mm["mode"] = params.mode
                mm["thermo_mode"] = params.thermostatMode
                params.thermostatSetPoint?.let {
                    mm["thermo_setpoint"] = it
                }
                params.thermostatSetPointCool?.let {
                    mm["thermo_c_setpoint"] = it
                }

                mm
            }
            is PostDeviceWssControl -> {
                val mm = mutableMapOf<String, Any?>()
                params.area.toIntOrNull()?.let {
                    mm["area"] = it
                }
                params.zone.toIntOrNull()?.let {
                    mm["zone"] = it
                }
                mm["sceneNo"] = params.sceneNo
                mm
            }
            is PostEventEvent -> {
                val para = mutableMapOf<String, Any?>()
                params.account?.let { para["account"] = it }
                params.password?.let { para["password"] = it }
                para["cid"] = params.cidEvent
                para["device_id"] = params.deviceId
                params.panelMac?.let { para["mac"] = it }
                params.latitude?.let { para["latitude"] = it }
                params.longitude?.let { para["longitude"] = it }
                para["time"] = params.timeInSecond
                // The develop flag is sent only when isSCAIP is exactly true; null and false both
                // omit it.
                if (params.isSCAIP == true) para["develop"] = "1"
                params.seqNum?.let { para["seq_num"] = it }
                para
            }
            is PostInstallerPanelBackupRestore -> {
                val map = mutableMapOf<String, Any?>()
                map["source"] = params.source
                map["target"] = params.target
                params.method?.let { map["method"] = it }
                map
            }
            is PostIPCamDoorUnlock -> mapOf("ipcam_mac" to ipCamMac)
            is PostIPCamSetting -> {
                val map = mutableMapOf<String, Any?>()
                map["ipcam_mac"] = params.ipcamMac

                params.isVideoFlip?.let {
                    // Booleans are sent as "1" or "0" strings, and a null flag is omitted.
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
                    map["position"] = it.cmd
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
                val body = mutableMapOf<String, Any?>()
                // The same integer parsing applies here. The dimmer level and the pincode are
                // optional, but the device id, type and request value are always sent, even if
                // null.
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
                val map = mutableMapOf<String, Any?>()
                params.enterEnable?.let { map["entering_enable"] = it }
                params.enterScenes?.let { map["entering_scenes"] = it }
                params.exitEnable?.let { map["exiting_enable"] = it }
                params.exitScenes?.let { map["exiting_scenes"] = it }
                params.exitArmAlertEnable?.let { map["exiting_arm_alert"] = it }
                map
            }
            is PostPanelPinCode -> {
                val map = mutableMapOf<String, Any?>()
                map["area"] = params.area
                map["number"] = params.number
                map["pincode"] = params.pinCode
                map["name"] = params.name
                map["latch"] = params.latch
                map["uid"] = params.uidTag
                // Face ids are joined with spaces, not commas; for example, ["1","2"] becomes "1
                // 2".
                params.inputFaceIdList?.let { map["face_id"] = it.joinToString(separator = " ") }
                map
            }
            is PostChangePinCode -> mapOf<String, Any?>("old_code" to currentCode, "new_code" to newCode)
            is PostPanelTrigger -> {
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
                if (server.size > 1) {
                    data["server_port"] = server[1]
                }
                data
            }
            is PostRegisterVOIP -> mapOf<String, Any?>("mac" to deviceMac)
            is PostUserSipCallList -> {
                val data = mutableMapOf<String, Any?>()
                data["account"] = params.account
                data["password"] = params.password
                data
            }
            is PostUserInfo -> mapOf<String, Any?>("mail" to email)
            is PostInstallerInfo -> mapOf<String, Any?>("email" to email)
            is PostUserPushed -> {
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
                val map = mutableMapOf<String, Any?>()
                map["userID"] = params.userId
                map["mediaRequest"] = params.mediaRequest
                map["notification"] = params.notification
                map["ha"] = params.automation
                map["cam"] = params.cam
                map["event"] = params.event
                // area_privilege is sent only when set. The other privilege flags are always sent,
                // even if null.
                params.areaPrivilege?.let { v ->
                    map["area_privilege"] = v
                }
                map
            }
            is PutIPCamSetting -> {
                val map = mutableMapOf<String, Any?>()
                map["ipcam_mac"] = ipCamMac
                map
            }
            is PutUserPrivilege -> {
                val map = mutableMapOf<String, Any?>()
                map["userID"] = params.userId
                map["mediaRequest"] = params.mediaRequest
                map["notification"] = params.notification
                map["ha"] = params.automation
                map["cam"] = params.cam
                map["event"] = params.event
                // This follows the same rule as the installer privileges: area_privilege is
                // optional and the other flags are always present.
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
                val data = mutableMapOf<String, Any?>()
                data["id"] = account
                data["password"] = password
                data["language"] = Helper.getDefaultLanguage()
                data["login_entry"] = LoginEntry.getLoginEntryByAppType
                // The two-step token is sent only on the second step, when one has been issued;
                // the first attempt omits the key.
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
                // The type is always set, unlike the optional fields above: _GX apps register as
                // "medical", and every other app type registers as "security".
                map["type"] = when (AppType.current) {
                    AppType._GX -> "medical"
                    else -> "security"
                }
            }
            is PostRoomRoomDevices -> {
                val map = mutableMapOf<String, Any?>()
                map["room_id"] = roomId
                // Device ids are joined with commas; for example, ["7","9"] becomes "7,9". An
                // empty list sends "".
                map["device_id"] = deviceIds.joinToString(separator = ",")
                map
            }
            is PostInstallerDealer -> {
                val map = mutableMapOf<String, Any?>()
                map["user_id"] = params.userId
                map["code"] = params.validationCode
                map["dealer_id"] = params.dealerId
                map
            }
            is PostPanelAction -> {
                // scream_time is included only when set, so the key is absent rather than null
                // otherwise.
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
                val pwd = mutableMapOf<String, Any?>()
                pwd["account"] = account
                val encodeType = FlavorFactory.getFlavorInstance().encodeType
                // Only Base64 and MD5 add the pw_encrypted marker and send a transformed password.
                // If encoding returns null, an empty string is sent in its place. Every other
                // encode type sends the raw password with no pw_encrypted key.
                val sentPassword = when (encodeType) {
                    EncodeType.Base64 -> {
                        // The value sent for pw_encrypted comes from the encode type itself.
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
                // login_entry is derived from the current app type.
                pwd["login_entry"] = LoginEntry.getLoginEntryByAppType
                pwd["dealer_group"] = Dealer.id
                pwd["app_name"] = appName
                val df = Helper.getDefaultDateFormat()
                // 0: year first, 1: day first, 2: month first
                GlobalInfo.sUserInfo.mDateFormat = if (df!!.startsWith("y")) 0 else if (df.startsWith("d")) 1 else 2
                pwd["date_format"] = df
                pwd["language"] = Helper.getDefaultLanguage()
                pwd
            }
            is SmartTrackApi.CaregiverLogin -> {
                val map = mutableMapOf<String, Any?>()
                map["username"] = account
                map["password"] = password
                map["firebase"] = deviceToken
                // Caregiver login always uses the SmartTrack entry regardless of app type.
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
                // New contacts must not carry an id, so it is stripped from each map. This relies
                // on toMap returning a mutable map. The body is a list of maps rather than a map,
                // which is why getParameters returns Any.
                val list = careReceiverContactDataList.map {
                    it.toMap().apply {
                        remove("id")
                    }
                }

                list
            }
            is UpdateCareReceiverContactsInfo -> {
                // Updates keep the id in each contact map so that each entry identifies the
                // contact it changes.
                val list = careReceiverContactDataList.map {
                    it.toMap()
                }

                list
            }
            is DeleteCareReceiverContactsInfo -> {
                // Each id to delete is wrapped as its own {"id": ...} object. An empty
                // contactIdList sends an empty list.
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
                val map = mutableMapOf<String, Any?>()
                map["entry"] = gpsGroupParams.entry
                map["start_time"] = gpsGroupParams.startTime
                map["phone_model"] = gpsGroupParams.phoneModel
                map["phone_name"] = gpsGroupParams.phoneName
                map["countdown_time"] = gpsGroupParams.countdownTime
                map
            }
            is PostGPSGroupHistory -> {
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

}
