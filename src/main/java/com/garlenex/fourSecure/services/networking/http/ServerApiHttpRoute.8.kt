package com.garlenex.fourSecure.services.networking.http

import com.garlenex.fourSecure.models.User
import com.garlenex.fourSecure.models.care_receiver.CareReceiverContactData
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

// Nested route types for panel, user, installer, care receiver, SmartTrack and
// widget requests, each carrying the parameters its request needs.
sealed class ServerApiHttpRoute : HttpRoute {

    class PostPanelsPanel(val authToken: String, val panelMac: String) : ServerApiHttpRoute()

    class PostPinCodeBindWallet(
        val authToken: String,
        val area: String,
        val userName: String,
        val pinCode: String,
        val bindingDeviceType: String
    ) : ServerApiHttpRoute()

    class PostRegisterEmail(val authToken: String, val params: RegisterEmailParams) : ServerApiHttpRoute()

    class PostRegisterMobileLite(val authToken: String, val params: InstallerPanelPostParams) : ServerApiHttpRoute()

    class PostRegisterScaip(val authToken: String, val params: RegisterScaipParams) : ServerApiHttpRoute()

    class PostRegisterVOIP(val authToken: String, val deviceMac: String) : ServerApiHttpRoute()

    class PostRoomRoomDevices(val authToken: String, val roomId: String, val deviceIds: List<String>) : ServerApiHttpRoute()

    class PostUserInfo(val authToken: String, val email: String) : ServerApiHttpRoute()

    class PostUserPushed(val authToken: String, val params: UserPushedPostParams) : ServerApiHttpRoute()

    /**
     * Unlike every other route here that has a token, this token is nullable, so the route can be
     * built without one and whatever turns it into a request must handle null.
     */
    class PostUserSipCallList(val authToken: String?, val params: UserSipCallListParams) : ServerApiHttpRoute()

    class PutDahuaFormatSdCard(val authToken: String, val deviceId: String) : ServerApiHttpRoute()

    class PutDahuaHumanDetection(val authToken: String, val deviceId: String, val isEnable: Boolean) : ServerApiHttpRoute()

    class PutIPCamSetting(val authToken: String, val ipCamMac: String) : ServerApiHttpRoute()

    /**
     * Carries nothing but the auth token, as do PutPanelDevice, PutPanelFirmwareNotify and
     * PutPanelPinCode.
     */
    class PutInstallerAuthVerifyCode(val authToken: String) : ServerApiHttpRoute()

    class PutInstallerPanel(val authToken: String, val installerPanelData: InstallerPanelData) : ServerApiHttpRoute()

    class PutInstallerPrivilege(val authToken: String, val params: InstallerPrivilegeParams) : ServerApiHttpRoute()

    class PutIpCamKeepALive(val authToken: String, val ipCamMac: String) : ServerApiHttpRoute()

    class PutKvsP2pVideo(val authToken: String, val ipCamMac: String) : ServerApiHttpRoute()

    class PutPanelDevice(val authToken: String) : ServerApiHttpRoute()

    class PutPanelFirmwareNotify(val authToken: String) : ServerApiHttpRoute()

    class PutPanelPinCode(val authToken: String) : ServerApiHttpRoute()

    class PutPanelsPanelName(val authToken: String, val panelMac: String, val name: String) : ServerApiHttpRoute()

    class PutUserPrivilege(val authToken: String, val params: UserPrivilegeParams) : ServerApiHttpRoute()

    /**
     * Because this group is sealed, a when over ServerApiHttpRoute stays exhaustive only if it
     * covers SmartTrackApi or each of its subclasses.
     */
    sealed class SmartTrackApi : ServerApiHttpRoute() {
        // Takes account credentials and a device token instead of an auth token.
        class CaregiverLogin(val account: String, val password: String, val deviceToken: String) : SmartTrackApi()
    }

    class UpdateCareReceiverContactsInfo(
        val authToken: String,
        val careReceiverContactDataList: List<CareReceiverContactData>
    ) : ServerApiHttpRoute()

    class UpdateCareReceiverInfo(val authToken: String, val careReceiverData: CareReceiverData) : ServerApiHttpRoute()

    /**
     * Like CaregiverLogin, this takes account credentials and no auth token.
     */
    class UserLogin(val account: String, val password: String, val appName: String) : ServerApiHttpRoute()

    /**
     * The widget routes have no auth token field: WidgetGetModes takes the whole User, and the
     * other two take only their params object.
     */
    class WidgetGetModes(val user: User) : ServerApiHttpRoute()
    class WidgetMode(val params: ModeControlParams) : ServerApiHttpRoute()
    class WidgetSceneApply(val params: SceneApplyParams) : ServerApiHttpRoute()
}
