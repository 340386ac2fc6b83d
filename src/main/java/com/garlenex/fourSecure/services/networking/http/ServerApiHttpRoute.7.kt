package com.garlenex.fourSecure.services.networking.http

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

// Nested route types, each carrying the request data for one server endpoint.
sealed class ServerApiHttpRoute : HttpRoute {

    /**
     * Routes are plain classes, not data classes, so two routes with equal fields are not equal
     * under ==. Because the parent is sealed, a new route breaks every exhaustive when over
     * ServerApiHttpRoute until that when handles it.
     */
    class PostInstallerInfo(val authToken: String, val email: String) :
        ServerApiHttpRoute()

    class PostInstallerDealer(val params: InstallerDealerPostParams) :
        ServerApiHttpRoute()

    class PostInstallerPanelBackupRestore(
        val authToken: String,
        val params: InstallerPanelBackupRestoreParams
    ) : ServerApiHttpRoute()

    class PostInstallerAuthVerifyCode(
        val authToken: String,
        val code: String
    ) :
        ServerApiHttpRoute()

    /**
     * authToken has a default here, so callers may leave it out. The same holds for the other
     * panel device, program, trigger and pin code routes and for PostEventEvent. Every other route
     * must be given a token.
     */
    class PostPanelDeviceControl(
        val authToken: String = "",
        val params: PanelDeviceControlPostParams
    ) : ServerApiHttpRoute()

    class PostPanelDeviceSet(
        val authToken: String = "",
        val params: PanelDeviceSetParams
    ) : ServerApiHttpRoute()

    class PostPanelDoProgram(val authToken: String = "", val action: String) :
        ServerApiHttpRoute()

    class PostPanelTrigger(
        val authToken: String = "",
        val params: PanelTriggerParams
    ) :
        ServerApiHttpRoute()

    class PostPanelPinCode(
        val authToken: String = "",
        val params: PanelPinCodeParams
    ) :
        ServerApiHttpRoute()

    /**
     * Unlike the panel routes above it, this route has no default for authToken.
     */
    class PostPanelGeofencingSetting(
        val authToken: String,
        val params: PanelGeofencingSettingParams
    ) : ServerApiHttpRoute()


    class PostDeviceTaiseia(val authToken: String, val params: DeviceSaanetPostParams) :
        ServerApiHttpRoute()

    class PostDeviceWssControl(val authToken: String, val params: DeviceWssControlPostParams) :
        ServerApiHttpRoute()

    class PostDeviceThermostat(val authToken: String, val params: DeviceThermostatPostParams) :
        ServerApiHttpRoute()

    class PostIpCamWakeUp(val authToken: String, val ipCamMac: String) :
        ServerApiHttpRoute()

    class PostIPCamSetting(val authToken: String, val params: IPCamSettingParams) :
        ServerApiHttpRoute()

    class PostIPCamDoorUnlock(val authToken: String, val ipCamMac: String) :
        ServerApiHttpRoute()

    class PostPanelMode(val authToken: String, val panelModePostParams: PanelModePostParams) :
        ServerApiHttpRoute()

    class PostGoogleCardsSetup(val authToken: String) : ServerApiHttpRoute()

    class PostKvsP2pVideo(val authToken: String, val ipCamMac: String) :
        ServerApiHttpRoute()

    class PostEventEvent(val authToken: String = "", val params: EventEventParams) :
        ServerApiHttpRoute()

    class PostDeviceRf(val authToken: String, val id: String) : ServerApiHttpRoute()

    class PostManualSMSCommand(val authToken: String, val imei: String) :
        ServerApiHttpRoute()

    class PostPanelFirmware(val authToken: String, val firmwareId: String) :
        ServerApiHttpRoute()

    /**
     * screamTime defaults to null, so callers may send an action without it, and anything reading
     * this route has to handle the null case.
     */
    class PostPanelAction(val authToken: String, val imei: String, val action: String, val screamTime: String? = null) :
        ServerApiHttpRoute()

    class PostGPSGroup(val authToken: String, val gpsGroupParams: GPSGroupParams) :
        ServerApiHttpRoute()

    /**
     * This is the only route here with no authToken, so a request built from it has no token of
     * its own to send.
     */
    class PostGPSGroupHistory(val gpsGroupHistoryParams: GPSGroupHistoryParams) :
        ServerApiHttpRoute()

    class PostPanelsFavorite(
        val authToken: String,
        val panelMac: String,
        val isFavorite: Boolean
    ) :
        ServerApiHttpRoute()
}
