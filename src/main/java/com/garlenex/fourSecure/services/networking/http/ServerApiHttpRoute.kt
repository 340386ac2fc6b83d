package com.garlenex.fourSecure.services.networking.http

import com.garlenex.fourSecure.models.care_receiver.CareReceiverContactData
import com.garlenex.fourSecure.models.server.register.RegisterUserParams
import com.garlenex.fourSecure.models.server.static_.TimeZoneGetParams

/**
 * method's `when` has no else branch, so every subclass, including those nested in AuthTokenAPI,
 * must be listed there or the file fails to compile. No route silently falls back to a default
 * verb.
 */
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

    class DoAddSlaveAccount(val authToken: String, val isInstaller: Boolean, val params: RegisterUserParams) :
        ServerApiHttpRoute()

    /**
     * Unlike DeleteInstallerAccount, this names the target user explicitly; both are sent as
     * DELETE.
     */
    class DeleteUserAccount(val authToken: String, val userId: String) : ServerApiHttpRoute()
    class DeleteInstallerAccount(val authToken: String) : ServerApiHttpRoute()
    /**
     * Carries no auth token, only the user id and a tablet flag; sent as GET.
     */
    class ForgotPassword(val userId: String, val isTablet: Boolean) : ServerApiHttpRoute()

    /**
     * Sent as GET despite lacking a Get prefix.
     */
    class CheckIPCamConnection(val authToken: String, val ipCamMac: String) : ServerApiHttpRoute()

    /**
     * Routes under this base keep the token in the base property, so each subclass passes it up
     * through its constructor rather than declaring its own. Being sealed, its subclasses are
     * matched individually in `method`, as AuthTokenAPI.GetTimeZone is.
     */
    sealed class AuthTokenAPI(val authToken: String) : ServerApiHttpRoute() {
        class GetTimeZone(authToken: String, val params: TimeZoneGetParams) : AuthTokenAPI(authToken)
    }

    class CreateCareReceiverContactsInfo(
        val authToken: String,
        val careReceiverContactDataList: List<CareReceiverContactData>
    ) : ServerApiHttpRoute()

    /**
     * Sent as DELETE with a list of contact ids rather than a single id.
     */
    class DeleteCareReceiverContactsInfo(
        val authToken: String,
        val contactIdList: List<String>
    ) : ServerApiHttpRoute()
}
