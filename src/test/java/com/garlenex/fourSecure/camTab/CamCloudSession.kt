package com.garlenex.fourSecure.camTab

import cloudserver.CloudServer
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.garlenex.fourSecure.models.DataCenter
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

    /** Turns these camera kinds on in the demo panel's plan (test data), which the next login reads. */
    @Suppress("UNCHECKED_CAST")
    fun enableCameraKinds(vararg kinds: String) {
        synchronized(CloudServer.state()) {
            val panel = (CloudServer.state()["panels"] as List<Map<String, Any?>>).first { it["mac"] == "00:1D:94:0A:00:01" }
            val plan = ((panel["feature_plan"] as Map<String, Any?>)["cam_sub"] as Map<String, Any?>)["ipcam_sub"] as MutableMap<String, Any?>
            kinds.forEach { plan[it] = "1" }
        }
    }

    /** Reads the panel's devices (cameras included) into DevicesCenter, as the camera tab does. */
    fun loadDevices() {
        var done = false
        // DevicesCenter holds its listener weakly: it is kept here until the answer comes.
        val listener = object : DataCenter.OnDataCenterUpdatedListener {
            override fun onDataUpdatedFailed() { done = true }
            override fun onDataUpdatedSuccessful() { done = true }
            override fun onDataUpdatedSuccessfulForControl() { done = true }
        }
        pendingListener = listener
        DevicesCenter.getInstace().requestDataUpdate(null, listener)
        try {
            waitFor("the device list") { done }
        } finally {
            pendingListener = null
        }
    }

    private var pendingListener: DataCenter.OnDataCenterUpdatedListener? = null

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
    fun cameraDevice(sid: String = CAMERA_SID): Map<String, Any?> {
        val state = CloudServer.state()
        synchronized(state) {
            val panels = state["panels"] as List<Map<String, Any?>>
            val panel = panels.first { it["mac"] == "00:1D:94:0A:00:01" }
            return HashMap((panel["devices"] as List<Map<String, Any?>>).first { it["device_id"] == sid })
        }
    }

    /** Sets fields of the panel device record of the camera [sid] in the cloud stand-in (test data). */
    @Suppress("UNCHECKED_CAST")
    fun setCameraDeviceFields(vararg fields: Pair<String, String>, sid: String = CAMERA_SID) {
        val state = CloudServer.state()
        synchronized(state) {
            val panels = state["panels"] as List<Map<String, Any?>>
            val panel = panels.first { it["mac"] == "00:1D:94:0A:00:01" }
            val device = (panel["devices"] as List<MutableMap<String, Any?>>).first { it["device_id"] == sid }
            fields.forEach { (k, v) -> device[k] = v }
        }
    }

    /** The camera's settings as the cloud stand-in holds them (what ipcam/device reads back). */
    @Suppress("UNCHECKED_CAST")
    fun cameraSetting(): Map<String, Any?> {
        val state = CloudServer.state()
        synchronized(state) {
            val panels = state["panels"] as List<Map<String, Any?>>
            val panel = panels.first { it["mac"] == "00:1D:94:0A:00:01" }
            val cam = (panel["ipcams"] as List<Map<String, Any?>>).first { it["ipcam_mac"] == CAMERA_MAC }
            return HashMap(cam["setting"] as Map<String, Any?>)
        }
    }
}
