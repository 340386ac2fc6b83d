package com.garlenex.fourSecure.services.networking.http

import com.garlenex.fourSecure.models.care_receiver.CareReceiverContactData
import com.garlenex.fourSecure.models.server.register.RegisterUserParams
import com.garlenex.fourSecure.models.server.static_.TimeZoneGetParams

/**
 * Sealed, so every route is a subclass nested here, and getHttpHeaders can pick headers by testing
 * the concrete type with `is` checks.
 */
sealed class ServerApiHttpRoute : HttpRoute {
    /**
     * Routes under AuthTokenAPI keep their token in this base class. The single AuthTokenAPI
     * branch in getHttpHeaders therefore adds the header for every subclass, without a branch of
     * their own.
     */
    sealed class AuthTokenAPI(val authToken: String) : ServerApiHttpRoute() {
        /**
         * Gets its "token" header only through the AuthTokenAPI branch. params rides alongside and
         * never goes into the header.
         */
        class GetTimeZone(
            authToken: String, val params: TimeZoneGetParams
        ) : AuthTokenAPI(authToken)
    }

    /**
     * Routes declared outside AuthTokenAPI each hold their own authToken. Each one needs its own
     * branch in getHttpHeaders, or it is sent with no token header.
     */
    class CheckIPCamConnection(val authToken: String, val ipCamMac: String) : ServerApiHttpRoute()

    /**
     * The contact list is not checked here for being empty or holding duplicates.
     */
    class CreateCareReceiverContactsInfo(
        val authToken: String, val careReceiverContactDataList: List<CareReceiverContactData>
    ) : ServerApiHttpRoute()

    /**
     * contactIdList is not checked here for being empty or holding duplicates.
     */
    class DeleteCareReceiverContactsInfo(val authToken: String, val contactIdList: List<String>) :
        ServerApiHttpRoute()

    class DeleteInstallerAccount(val authToken: String) : ServerApiHttpRoute()

    class DeleteUserAccount(val authToken: String, val userId: String) : ServerApiHttpRoute()

    /**
     * isInstaller is not part of the headers; getHttpHeaders sends only the token for this route.
     */
    class DoAddSlaveAccount(
        val authToken: String, val isInstaller: Boolean, val params: RegisterUserParams
    ) : ServerApiHttpRoute()

    class GetAboutInfo(val authToken: String, val isShowServiceTime: Boolean) : ServerApiHttpRoute()

    // Authenticated routes send their token in the "token" header; event and trigger
    // routes leave the header out when their token is empty.
    override fun getHttpHeaders(): Map<String, String> {
        /**
         * Branches are tried top to bottom and the first match wins, so each route gets exactly
         * one header map. Because of the else branch, the compiler does not flag a subclass left
         * out of this list. Such a route quietly sends no "token" header, even if it holds an
         * authToken. GetCountryCode is the one listed route whose header value comes from m2mToken
         * rather than authToken. All other branches copy authToken as it is, so an empty token
         * still produces a "token" header with an empty value, except on the two guarded routes.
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
}
