package com.garlenex.fourSecure.camTab

import android.app.Activity
import android.content.Intent
import android.view.View
import cloudserver.CloudServer
import com.garlenex.fourSecure.MainActivity
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.camTab.vdpList.IPCamListFragment
import com.garlenex.fourSecure.drawerMenu.startup.StartupPresenter
import com.garlenex.fourSecure.haTab.HaCloudSession
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.garlenex.fourSecure.mainfragment.TabIndex
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * Test-side steps through the Camera tab as a user takes them: log in from the launcher, tap the main
 * screen's Cam tab, wait for the camera's cell, tap its settings button and an entry of the settings
 * menu; the screen the cell starts is then opened with the intent the cell fired.
 */
object CamCellMenu {

    /**
     * Logs [email] in from the launcher, opens the main screen and taps its Cam tab; the first time,
     * the tab asks for the microphone, which the user declines. Returns the main screen and the cell of [sid].
     */
    fun openCamTab(sid: String = CamCloudSession.CAMERA_SID, email: String = "demo@example.com", password: String = "demo1234"): Pair<MainActivity, P2PCameraDeviceFragment> =
        tapCamTab(ShellSession.openMain(ShellSession.loginIntent(email, password)).get(), sid)

    /** [openCamTab] of the seed's camera account (CamCloudSession.CAMERAS_EMAIL). */
    fun openCameraHouse(sid: String) = openCamTab(sid, CamCloudSession.CAMERAS_EMAIL, CamCloudSession.CAMERAS_PASSWORD)

    /** [openCamTab] of the seed's studio account (CamCloudSession.STUDIO_EMAIL). */
    fun openStudio(sid: String) = openCamTab(sid, CamCloudSession.STUDIO_EMAIL, CamCloudSession.STUDIO_PASSWORD)

    /** Taps the Cam tab of the main screen [activity] and waits for the cell of [sid] (the microphone question declined). */
    fun tapCamTab(activity: MainActivity, sid: String): Pair<MainActivity, P2PCameraDeviceFragment> {
        val tabs = ShellSession.tabsOf(activity)!!
        val tab = (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { (it.tag as TabIndex).index == StartupPresenter.TAB_CAM }
        ShellSession.tap(tab.view)
        val list = (tab.tag as TabIndex).fragment as IPCamListFragment
        val question = activity.getString(R.string.v2_mg_android_permission_record_audio)
        fun cell() = list.childFragmentManager.fragments.filterIsInstance<P2PCameraDeviceFragment>()
            .firstOrNull { it.view != null && it.mDevice?.deviceData?.sid == sid }
        CamCloudSession.waitFor("the camera cell") {
            if (CamCloudSession.shownDialogMessage() == question) {
                ShellSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button))
            }
            ShellSession.shownTabScreen(activity) === list && cell() != null
        }
        // what the main screen started on its way here (before any tap in the cell) is passed over
        while (shadowOf(activity).nextStartedActivity != null) continue
        return activity to cell()!!
    }

    /** Taps the cell's view [id] once the cell shows it (e.g. once its preview has connected), the list scrolled to it. */
    fun tapInCell(cell: P2PCameraDeviceFragment, id: Int) {
        val view = cell.requireView().findViewById<View>(id)
        CamCloudSession.waitFor("the cell's ${view.resources.getResourceEntryName(id)}") { HaCloudSession.inSight(view) && view.isEnabled }
        ShellSession.tap(view)
    }

    /** Taps the picture to bring the live view's tool panel back, if it has hidden itself. */
    fun showTools(activity: android.app.Activity) {
        val tools = activity.findViewById<View>(R.id.tool_panel)
        if (!ShellSession.hasArea(tools)) {
            val picture = activity.findViewById<View>(R.id.mjpeg_view)
            ShellSession.tap(if (ShellSession.hasArea(picture)) picture else activity.findViewById(R.id.zoomlayout_cam_stream))
        }
    }

    /** Presses the cell's settings button and returns the labels of the menu it shows. */
    fun openSettingsMenu(cell: P2PCameraDeviceFragment): androidx.appcompat.app.AlertDialog {
        tapInCell(cell, R.id.setting)
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(dialog.isShowing)
        return dialog
    }

    fun labels(menu: androidx.appcompat.app.AlertDialog): List<String> =
        (0 until menu.listView.adapter.count).map { menu.listView.adapter.getItem(it).toString() }

    /** Chooses the entry [label] of the cell's settings menu; returns the intent the cell started, if any. */
    fun chooseSetting(activity: Activity, cell: P2PCameraDeviceFragment, label: String): Intent? {
        val menu = openSettingsMenu(cell)
        val index = labels(menu).indexOf(label)
        assertTrue("'$label' in ${labels(menu)}", index >= 0)
        val listView = menu.listView
        listView.setSelection(index)
        ShadowLooper.idleMainLooper()
        ShellSession.tap(listView.getChildAt(index - listView.firstVisiblePosition))
        // a list confirms a tap after the pressed state's time
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS)
        return shadowOf(activity).nextStartedActivity
    }

    /** Opens the screen of [intent] (its component, with its extras), as the system does. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> open(intent: Intent?): T {
        assertNotNull("no screen was started", intent)
        val type = Class.forName(intent!!.component!!.className) as Class<T>
        return ShellSession.start(type, intent)
    }

    /**
     * The keys a device record of the cloud always carries and the app's Device parser requires before
     * it reads the camera's own fields (loop_record, hwver, version, dahua, is_cloud_registered ...):
     * the seed's records are shorter.
     */
    val FULL_RECORD: Map<String, Any?> = listOf("type_no", "status_power", "status_switch", "status_total_energy",
        "status_dim_level", "sresp_button_1", "sresp_button_2", "sresp_button_3", "sresp_button_4", "status1",
        "thermo_mode", "status_lux", "status_humi").associateWith { "" } +
        mapOf("status_open" to ArrayList<Any?>(), "status_fault" to ArrayList<Any?>())

    @Suppress("UNCHECKED_CAST")
    private fun panelDevices(mac: String = ShellSession.HOME_MAC): MutableList<MutableMap<String, Any?>> =
        ShellSession.panel(mac)["devices"] as MutableList<MutableMap<String, Any?>>

    /** Gives the demo camera's panel record the full form and [fields], as the cloud sends them. */
    fun completeCameraRecord(vararg fields: Pair<String, Any?>) {
        synchronized(CloudServer.state()) {
            val device = panelDevices().first { it["device_id"] == CamCloudSession.CAMERA_SID }
            device.putAll(FULL_RECORD)
            fields.forEach { (k, v) -> device[k] = v }
        }
    }

    /** Adds a device record to the demo panel (test data), in the full form the cloud sends. */
    fun addPanelDevice(vararg fields: Pair<String, Any?>) {
        synchronized(CloudServer.state()) {
            val device = LinkedHashMap<String, Any?>(FULL_RECORD)
            fields.forEach { (k, v) -> device[k] = v }
            panelDevices().add(device)
        }
    }

    /** The studio account's Imou camera (online), the camera account's (offline) and Optex camera. */
    const val IMOU_SID = "IM7J0ABC1234"
    const val IMOU_OFFLINE_SID = "IM7J0ABC4321"
    const val OPTEX_SID = "OP:OC0005678"

    /** The cameras registered with the camera account's Dahua/Imou cloud. */
    @Suppress("UNCHECKED_CAST")
    fun dahuaRegistered(): MutableList<Map<String, Any?>> {
        return ((ShellSession.panel(CamCloudSession.CAMERAS_MAC)["camera_clouds"] as Map<String, Any?>)["dahua"] as Map<String, Any?>)["registered"] as MutableList<Map<String, Any?>>
    }

    fun hasPanelDevice(sid: String): Boolean = synchronized(CloudServer.state()) { panelDevices(CamCloudSession.CAMERAS_MAC).any { it["device_id"] == sid } }

    /** Sets fields of the camera's settings held by the cloud stand-in (what ipcam/device reads back). */
    @Suppress("UNCHECKED_CAST")
    fun setCameraSettings(vararg fields: Pair<String, String>) {
        val state = CloudServer.state()
        synchronized(state) {
            val panels = state["panels"] as List<Map<String, Any?>>
            val panel = panels.first { it["mac"] == "00:1D:94:0A:00:01" }
            val cam = (panel["ipcams"] as List<Map<String, Any?>>).first { it["ipcam_mac"] == CamCloudSession.CAMERA_MAC }
            val setting = cam["setting"] as MutableMap<String, Any?>
            fields.forEach { (k, v) -> setting[k] = v }
        }
    }
}
