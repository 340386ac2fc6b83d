package com.garlenex.fourSecure.camTab

import cloudserver.CloudServer
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.garlenex.fourSecure.models.DevicesCenter

/**
 * The camera tests' view of the cloud stand-in: the seed's demo user has one panel with one R1 camera
 * "Garden camera" (mac 00:1d:94:0c:00:13, area 1 zone 13); the user logs in from the launcher (CamCellMenu.openCamTab).
 */
object CamCloudSession {
    const val CAMERA_SID = "XF:001d940c0013"
    const val CAMERA_MAC = "00:1d:94:0c:00:13"

    fun waitFor(what: String, timeoutMs: Long = 15_000, condition: () -> Boolean) = ShellSession.waitFor(what, timeoutMs, condition)

    /**
     * Before a test: closes the screens the last test left open (a main screen still polling with its
     * old token would log the next session out), and starts the stand-in afresh from its seed.
     */
    fun reset() {
        ShellSession.closeScreens()
        ShellSession.closeAll()
        CloudServer.start()
        CloudServer.reset()
    }

    /** The seed's camera account: its panel "Camera house" has EZVIZ, Optex and Vesta in its plan, and Optex, Vesta and Hikvision cameras. */
    const val CAMERAS_EMAIL = "cameras@example.com"
    const val CAMERAS_PASSWORD = "cams1234"
    const val CAMERAS_MAC = "00:1D:94:0A:00:40"

    /** The seed's studio account: its panel "Studio" has an R1 camera and an Imou camera, and a plan of one camera. */
    const val STUDIO_EMAIL = "studio@example.com"
    const val STUDIO_PASSWORD = "studio1234"
    const val STUDIO_MAC = "00:1D:94:0A:00:41"

    /** The message of the app's common dialog (DialogUtils.showCommonDialog) shown last, if it is showing. */
    fun shownDialogMessage(): String? {
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() ?: return null
        if (!dialog.isShowing) return null
        val message = dialog.findViewById<android.widget.TextView>(com.garlenex.fourSecure.R.id.text2) ?: return null
        return ShellSession.shownTexts(message).firstOrNull()
    }

    /** Taps the confirm button of the app's common dialog shown last. */
    fun confirmShownDialog() {
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        ShellSession.tap(dialog.findViewById<android.view.View>(com.garlenex.fourSecure.R.id.ok_button))
    }

    fun camera(): IPCamDevice = DevicesCenter.getInstace().getCamDeviceBySid(CAMERA_SID)

    /** The panel device record of the camera [sid] as the cloud stand-in holds it. */
    @Suppress("UNCHECKED_CAST")
    fun cameraDevice(sid: String = CAMERA_SID, mac: String = ShellSession.HOME_MAC): Map<String, Any?> = synchronized(CloudServer.state()) {
        HashMap((ShellSession.panel(mac)["devices"] as List<Map<String, Any?>>).first { it["device_id"] == sid })
    }

    /** The camera's settings as the cloud stand-in holds them (what ipcam/device reads back). */
    @Suppress("UNCHECKED_CAST")
    fun cameraSetting(): Map<String, Any?> = synchronized(CloudServer.state()) {
        val cam = (ShellSession.panel()["ipcams"] as List<Map<String, Any?>>).first { it["ipcam_mac"] == CAMERA_MAC }
        HashMap(cam["setting"] as Map<String, Any?>)
    }
}
