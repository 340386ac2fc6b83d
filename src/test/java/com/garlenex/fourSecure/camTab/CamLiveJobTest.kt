package com.garlenex.fourSecure.camTab

import android.view.View
import cloudserver.CloudServer
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.mainfragment.ShellSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The live view (G3), SD-card playback (G5) and camera removal (G17), started from the camera's cell
 * in the Camera tab. The camera is online in the cloud stand-in: the cell's preview connects through
 * the relay (a placeholder frame), its P2P session opens (no picture is carried) and the commands it
 * carries out (unlock, snapshot, clip export) succeed; an offline one refuses.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class CamLiveJobTest {
    private val app get() = MyApplication.getInstance()

    @Before
    fun setUp() = CamCloudSession.reset()

    @Suppress("UNCHECKED_CAST")
    private fun panel(): MutableMap<String, Any?> =
        (CloudServer.state()["panels"] as List<MutableMap<String, Any?>>).first { it["mac"] == "00:1D:94:0A:00:01" }

    /** Gives the panel's plan SD-card playback (test data), which the login reads. */
    @Suppress("UNCHECKED_CAST")
    private fun planWithSdPlayback() {
        synchronized(CloudServer.state()) {
            ((panel()["feature_plan"] as MutableMap<String, Any?>)["cam_sub"] as MutableMap<String, Any?>)["sdcard_playback"] = "1"
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun setSdRecords(vararg records: Pair<String, String>) {
        synchronized(CloudServer.state()) {
            val cam = (panel()["ipcams"] as List<MutableMap<String, Any?>>).first { it["ipcam_mac"] == CamCloudSession.CAMERA_MAC }
            cam["sd_records"] = records.map { (begin, end) -> mutableMapOf<String, Any?>("begin" to begin, "end" to end) }
        }
    }

    /** The demo camera as one that records (test data: hardware and firmware 7.0A given): its cell offers the SD card once the preview connects. */
    private fun recordingCamera(loopRecord: String) {
        CamCellMenu.completeCameraRecord("loop_record" to loopRecord, "hwver" to "R1_HW2", "version" to "R1_7.0A_20261201")
    }

    /** The Camera tab's cell of the demo camera, its preview connected; [id] of the cell tapped; the screen it starts, opened. */
    private fun <T : android.app.Activity> openFromCell(id: Int): T {
        val (tab, cell) = CamCellMenu.openCamTab()
        CamCellMenu.tapInCell(cell, id)
        return CamCellMenu.open(shadowOf(tab).nextStartedActivity)
    }

    private fun utc(minutesAgo: Int): String {
        val format = java.text.SimpleDateFormat("yyyy-MM-dd HH-mm-ss", java.util.Locale.US)
        format.timeZone = java.util.TimeZone.getTimeZone("UTC")
        return format.format(java.util.Date(System.currentTimeMillis() - minutesAgo * 60_000L))
    }

    @Test
    fun g3_liveView_opensTheCamerasSession_andUnlocksTheDoor() {
        CamCellMenu.setCameraSettings("door_lock_list" to "d0008")
        // The cell's preview shows the relay's frame; its full-view button opens the live view.
        val (tab, cell) = CamCellMenu.openCamTab()
        val camera = CamCloudSession.camera()
        CamCloudSession.waitFor("the relay's frame") { cell.mDevice.mBitmapCache != null }
        CamCellMenu.tapInCell(cell, R.id.play)
        val started = shadowOf(tab).nextStartedActivity
        assertEquals(IPCamDeviceDetailActivity::class.java.name, started.component!!.className)
        // The full view streams (and reads the camera's settings) once it is laid out in landscape.
        org.robolectric.RuntimeEnvironment.setQualifiers("+land")
        val activity = CamCellMenu.open<IPCamDeviceDetailActivity>(started)
        // The camera joins the app's P2P session (no picture is carried).
        CamCloudSession.waitFor("the P2P session") { synchronized(CloudServer.state()) { CloudServer.state().containsKey("ice_sessions") } }
        val unlock = activity.findViewById<View>(R.id.unlock_image_view)
        CamCloudSession.waitFor("the bound door lock") { unlock.isEnabled }
        showTools(activity)
        ShellSession.tap(unlock)
        assertEquals(app.getString(R.string.v2_mg_unlock_confirmation), CamCloudSession.shownDialogMessage())
        CamCloudSession.confirmShownDialog()
        CamCloudSession.waitFor("the unlock answer") {
            CamCloudSession.shownDialogMessage() == app.getString(R.string.v2_mg_door_has_been_unlocked)
        }
        assertTrue(events().any { it["cid_trans"] == "Door unlocked" })
        // Its ICE sessions connected: none reported a failure.
        assertFalse(camera.isP2PDeviceBad)
    }

    /**
     * A second R1 camera (test data) whose sid has its mac in lower-case hex: the live view offers
     * snapshots and clips only for a sid starting "001d94" (IPCamP2PDeviceDetailFragment.isClimaxIPCam),
     * which the demo camera's upper-case sid does not. Returns its mac.
     */
    @Suppress("UNCHECKED_CAST")
    private fun addClimaxCamera(): String {
        val mac = "00:1d:94:0c:00:22"
        CamCellMenu.addPanelDevice("device_id" to CLIMAX_SID, "name" to "Porch camera", "type" to "device_type.ipcam",
            "area" to "1", "no" to "22", "mac" to mac, "device_model" to "R1")
        synchronized(CloudServer.state()) {
            (panel()["ipcams"] as MutableList<MutableMap<String, Any?>>).add(mutableMapOf("ipcam_mac" to mac, "device_id" to CLIMAX_SID,
                "name" to "Porch camera", "setting" to mutableMapOf<String, Any?>()))
        }
        return mac
    }

    /** Taps the picture to bring the live view's tool panel back, if it has hidden itself. */
    private fun showTools(activity: android.app.Activity) {
        val tools = activity.findViewById<View>(R.id.tool_panel)
        if (!ShellSession.hasArea(tools)) {
            val picture = activity.findViewById<View>(R.id.mjpeg_view)
            ShellSession.tap(if (ShellSession.hasArea(picture)) picture else activity.findViewById(R.id.zoomlayout_cam_stream))
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun events() = synchronized(CloudServer.state()) { ArrayList(panel()["events"] as List<Map<String, Any?>>) }

    @Test
    fun g3_aSnapshot_isTaken_andAnOfflineCameraRefusesIt() {
        val mac = addClimaxCamera()
        val (tab, cell) = CamCellMenu.openCamTab(CLIMAX_SID)
        CamCellMenu.tapInCell(cell, R.id.play)
        val activity = CamCellMenu.open<IPCamDeviceDetailActivity>(shadowOf(tab).nextStartedActivity)
        val capture = activity.findViewById<View>(R.id.capture_image_view)
        assertTrue(capture.isEnabled)
        showTools(activity)
        ShellSession.tap(capture)
        CamCloudSession.waitFor("the snapshot answer") {
            org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == app.getString(R.string.v2_mg_cm_snapshot_ok)
        }
        assertEquals("Picture", events().first()["cid_trans"])
        synchronized(CloudServer.state()) {
            @Suppress("UNCHECKED_CAST")
            (panel()["ipcams"] as List<MutableMap<String, Any?>>).first { it["ipcam_mac"] == mac }["status"] = "offline"
        }
        showTools(activity)
        ShellSession.tap(capture)
        CamCloudSession.waitFor("the refusal") {
            org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != app.getString(R.string.v2_mg_cm_snapshot_ok)
        }
    }

    @Test
    fun g5_sdCardPlayback_fromTheCell_showsTheRecordsOnTheRuler() {
        planWithSdPlayback()
        recordingCamera("1")
        setSdRecords(utc(50) to utc(40))
        val playback = openFromCell<android.app.Activity>(R.id.playback)
        assertTrue(playback is PlayBackDetailActivity)
        CamCloudSession.waitFor("the record list") {
            CamCloudSession.shownDialogMessage() == app.getString(R.string.v2_cm_sdplayback_drag_to_play)
        }
        // The clip at the ruler's time is exported (an event of the camera).
        CamCloudSession.confirmShownDialog()
        ShellSession.tap(playback.findViewById(R.id.record_image_view))
        CamCloudSession.waitFor("the export") { events().any { it["cid_trans"] == "Video" } }
        assertFalse(playback.isFinishing)
    }

    @Test
    fun g5_aCameraWithoutRecords_offersARetry_andClosesOnCancel() {
        planWithSdPlayback()
        recordingCamera("1")
        val playback = openFromCell<PlayBackDetailActivity>(R.id.playback)
        CamCloudSession.waitFor("the empty list") {
            CamCloudSession.shownDialogMessage() == app.getString(R.string.v2_cm_sdplayback_get_list_error)
        }
        CamCloudSession.confirmShownDialog()
        CamCloudSession.waitFor("the playback to close") { playback.isFinishing }
    }

    @Test
    fun g5_playbackOfACameraNotRecording_asksToTurnRecordingOnFirst() {
        planWithSdPlayback()
        recordingCamera("0")
        val (tab, cell) = CamCellMenu.openCamTab()
        CamCellMenu.tapInCell(cell, R.id.playback)
        assertNull(shadowOf(tab).nextStartedActivity)
        assertEquals(app.getString(R.string.v2_cm_enable_sdrecording_first) + "\n" + app.getString(R.string.v2_cm_enable_sdrecording_ipcam_reboot),
            CamCloudSession.shownDialogMessage())
    }

    @Test
    fun g6_imouPlayback_fromTheCell_listsTheRecordsOfTheChosenFiveMinutes_andPlaysTheOneTapped() {
        val today = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(java.util.Date())
        // The studio account's Imou camera has recorded twice today (what the camera does on its own).
        @Suppress("UNCHECKED_CAST")
        synchronized(CloudServer.state()) {
            ((CamCloudSession.cameraDevice(IMOU_SID, CamCloudSession.STUDIO_MAC)["dahua"] as Map<String, Any?>)["records"] as MutableList<Any?>).addAll(listOf(
                mapOf("recordId" to "r1", "channelID" to 0, "beginTime" to "$today 10:26:00", "endTime" to "$today 10:28:00", "type" to "cloud"),
                mapOf("recordId" to "r2", "channelID" to 0, "beginTime" to "$today 11:00:00", "endTime" to "$today 11:02:00", "type" to "cloud")))
        }
        val (tab, cell) = CamCellMenu.openStudio(IMOU_SID)
        CamCellMenu.tapInCell(cell, R.id.playback)
        val started = shadowOf(tab).nextStartedActivity
        assertEquals(com.garlenex.fourSecure.camTab.playback.PlaybackRecordActivity::class.java.name, started.component!!.className)
        val playback = CamCellMenu.open<com.garlenex.fourSecure.camTab.playback.PlaybackRecordActivity>(started)
        // Today, 10 o'clock, minute 25: the records from 10:25 to 10:30.
        for ((spinner, position) in listOf(R.id.hour_spinner to 11, R.id.minute_spinner to 6)) {
            val view = playback.findViewById<android.widget.Spinner>(spinner)
            view.adapter.getDropDownView(position, null, view).performClick()
        }
        val list = playback.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.record_recycler_view)
        CamCloudSession.waitFor("the record list") { ShellSession.hasArea(list) }
        assertEquals(1, list.adapter!!.itemCount)
        // The record tapped plays in its own screen; its stream cannot be reached here.
        ShellSession.tap(list.findViewHolderForAdapterPosition(0)!!.itemView)
        val detail = CamCellMenu.open<com.garlenex.fourSecure.camTab.playback.ImouPlaybackDetailActivity>(shadowOf(playback).nextStartedActivity)
        ShellSession.tap(detail.findViewById(R.id.play_pause_image_view))
        CamCloudSession.waitFor("the lost-connection message") {
            CamCloudSession.shownDialogMessage() == app.getString(R.string.v2_mg_cm_lost_connection_message)
        }
        assertFalse(detail.isFinishing)
    }

    @Test
    fun g17_formattingAnImouCamerasSdCard_fromItsCellMenu_emptiesItsRecords() {
        val (tab, cell) = CamCellMenu.openStudio(IMOU_SID)
        assertNull(CamCellMenu.chooseSetting(tab, cell, com.garlenex.fourSecure.helpers.Constants.CAM_SETTING_FORMAT_SD_CARD))
        assertEquals(app.getString(R.string.v2_mg_sd_format), CamCloudSession.shownDialogMessage())
        CamCloudSession.confirmShownDialog()
        CamCloudSession.waitFor("the format answer") { CamCloudSession.shownDialogMessage() == app.getString(R.string.v2_mg_format_successful) }
        @Suppress("UNCHECKED_CAST")
        val dahua = CamCloudSession.cameraDevice(IMOU_SID, CamCloudSession.STUDIO_MAC)["dahua"] as Map<String, Any?>
        assertEquals(emptyList<Any>(), synchronized(CloudServer.state()) { ArrayList(dahua["records"] as List<Any?>) })
    }

    @Test
    fun g17_removingAnImouCamera_fromItsCellMenu_deletesItFromThePanel() {
        val (tab, cell) = CamCellMenu.openCameraHouse(CamCellMenu.IMOU_OFFLINE_SID)
        assertNull(CamCellMenu.chooseSetting(tab, cell, com.garlenex.fourSecure.helpers.Constants.CAM_SETTING_DELETE_DEVICE))
        assertEquals(app.getString(R.string.v2_mg_confirm_delete), CamCloudSession.shownDialogMessage())
        CamCloudSession.confirmShownDialog()
        CamCloudSession.waitFor("the camera to be removed") { !CamCellMenu.hasPanelDevice(CamCellMenu.IMOU_OFFLINE_SID) }
        // and the camera's registration with the vendor cloud.
        CamCloudSession.waitFor("the camera's deregistration") {
            synchronized(CloudServer.state()) { CamCellMenu.dahuaRegistered().none { it["device_id"] == "7J0ABC4321" } }
        }
        assertTrue(CamCellMenu.hasPanelDevice(CamCellMenu.OPTEX_SID))
    }

    @Test
    fun g17_formatAndRemove_areOnlyOfferedToTheMasterUser() {
        // The guest user, a sub-account of the studio account's panel.
        val (_, cell) = CamCellMenu.openCamTab(IMOU_SID, "studioguest@example.com", "guest1234")
        assertEquals(listOf(com.garlenex.fourSecure.helpers.Constants.CAM_SETTING_ALARM_MEDIA),
            CamCellMenu.labels(CamCellMenu.openSettingsMenu(cell)))
    }

    private companion object {
        const val IMOU_SID = CamCellMenu.IMOU_SID
        const val CLIMAX_SID = "XF:001d940c0022"
    }
}
