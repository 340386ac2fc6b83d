package com.garlenex.fourSecure.services.networking.http

import com.garlenex.fourSecure.models.server.device.DeviceBypassParams
import com.garlenex.fourSecure.models.server.device.DeviceControlParams
import org.json.JSONArray

// Nested route types, each holding the request values for one server endpoint.
sealed class ServerApiHttpRoute: HttpRoute {
    // panel
    class GetPanels(val authToken: String): ServerApiHttpRoute()
    class GetPanelInfo(val authToken: String): ServerApiHttpRoute()
    class GetPanelArea(val authToken: String): ServerApiHttpRoute()
    class GetPanelDevice(val authToken: String, val deviceId: String? = null): ServerApiHttpRoute()
    class GetPanelAccount(val authToken: String,  val isEnableUserAccountLimit: Boolean) : ServerApiHttpRoute()
    class GetPanelMode(val authToken: String): ServerApiHttpRoute()
    class GetPanelProvision(val authToken: String): ServerApiHttpRoute()
    class GetPanelGeofencingInfo(val authToken: String) : ServerApiHttpRoute()
    class GetPanelGeofencingSetting(val authToken: String) : ServerApiHttpRoute()
    class GetPanelLastUidTag(val authToken: String) : ServerApiHttpRoute()
    class GetPanelLastFaceId(val authToken: String) : ServerApiHttpRoute()
    class GetVoucherLevel(val authToken: String) : ServerApiHttpRoute()

    // trans
    class GetUserInfo(val authToken: String): ServerApiHttpRoute()
    class GetRegisterScaipAccount(val authToken: String): ServerApiHttpRoute()
    class GetPinCodeBindWallet(val authToken: String) : ServerApiHttpRoute()
    /**
     * apiVersion is nullable: leaving it out gives "2", but a caller can still pass null
     * explicitly.
     */
    class GetPanelPinCode(val authToken: String, val apiVersion: String? = "2"): ServerApiHttpRoute()
    class GetUserReport(val authToken: String) : ServerApiHttpRoute()

    class GetHikvisionUserToken(val authToken: String) : ServerApiHttpRoute()
    class GetTranslInfo(val authToken: String, val dealerGroup: Int, val appName: String) : ServerApiHttpRoute()

    // video
    class PostAgoraToken(val authToken: String, val ipcamMac: String): ServerApiHttpRoute()
    class PostDahuaSubscribe(val authToken: String, val deviceId: String): ServerApiHttpRoute()
    /**
     * durationMS is held as a String, not a number.
     */
    class PostDahuaControlMovement(val authToken: String, val deviceId: String,val operation: String,val durationMS: String): ServerApiHttpRoute()

    // setting
    class PostAreaName(val authToken: String, val areaNameList: JSONArray) : ServerApiHttpRoute()

    // miniGW
    class GetVestaCamInitialization(val authToken: String) : ServerApiHttpRoute()

    // control
    class PostDeviceBypassV2(val authToken: String, val params: DeviceBypassParams): ServerApiHttpRoute()

    /**
     * Sealed so that a when over these routes must handle both SFB and DBT. Both keep authToken in
     * this parent and carry the same DeviceControlParams, so they differ only by subtype.
     */
    sealed class PostDeviceControlAPI(val authToken: String) :  ServerApiHttpRoute() {
        class SFB(authToken: String, val params: DeviceControlParams) : PostDeviceControlAPI(authToken)
        class DBT(authToken: String, val params: DeviceControlParams) : PostDeviceControlAPI(authToken)
    }

    /**
     * This is the only route whose authToken has a default, so it can be built without passing
     * one.
     */
    class PostChangePinCode(val authToken: String = "", val currentCode: String, val newCode: String) : ServerApiHttpRoute()

    class GetIPCamDevice(val authToken: String, val ipCamMac: String) : ServerApiHttpRoute()

    class PostAuthChangeRole(val authToken: String, val code: String, val installerCodeCount: String? = null) : ServerApiHttpRoute()

    //Installer
    class GetInstallerPanelConnection(val authToken: String, val panelMac: String): ServerApiHttpRoute()
    /**
     * Takes account credentials instead of an authToken, and twoStepToken is optional.
     */
    class InstallerLogin(val account: String, val password: String, val twoStepToken: String? = null): ServerApiHttpRoute()
    class InstallerAccess(val authToken: String, val panelMac: String, val code: String? = null): ServerApiHttpRoute()
    class InstallerExit(val authToken: String): ServerApiHttpRoute()
    class InstallerForgotPassword(val userId: String, val isTablet: Boolean): ServerApiHttpRoute()
}
