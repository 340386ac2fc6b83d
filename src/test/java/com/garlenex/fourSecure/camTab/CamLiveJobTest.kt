package com.garlenex.fourSecure.camTab

import android.view.View
import androidx.test.core.app.ApplicationProvider
import cloudserver.CloudServer
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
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
 * in the Camera tab. The camera is online in the cloud stand-in: its P2P session opens (no picture is
 * carried) and the commands it carries out (unlock, snapshot, clip export) succeed; an offline one refuses.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class CamLiveJobTest {
    private val app get() = ApplicationProvider.getApplicationContext<MyApplication>()

    @Before
    fun setUp() {
        CamCloudSession.login()
        CamCloudSession.loadDevices()
    }

    @Suppress("UNCHECKED_CAST")
    private fun panel(): MutableMap<String, Any?> =
        (CloudServer.state()["panels"] as List<MutableMap<String, Any?>>).first { it["mac"] == "00:1D:94:0A:00:01" }

    /** Gives the panel's plan SD-card playback and reads the provision again, as a new login would. */
    @Suppress("UNCHECKED_CAST")
    private fun planWithSdPlayback() {
        synchronized(CloudServer.state()) {
            ((panel()["feature_plan"] as MutableMap<String, Any?>)["cam_sub"] as MutableMap<String, Any?>)["sdcard_playback"] = "1"
        }
        var done = false
        DefaultServerApiNetworkService.getPanelProvision { result ->
            if (result is Result.Success) GlobalInfo.sFeaturePlan = result.data.featurePlan
            done = true
        }
        CamCloudSession.waitFor("the provision") { done }
    }

    @Suppress("UNCHECKED_CAST")
    private fun setSdRecords(vararg records: Pair<String, String>) {
        synchronized(CloudServer.state()) {
            val cam = (panel()["ipcams"] as List<MutableMap<String, Any?>>).first { it["ipcam_mac"] == CamCloudSession.CAMERA_MAC }
            cam["sd_records"] = records.map { (begin, end) -> mutableMapOf<String, Any?>("begin" to begin, "end" to end) }
        }
    }

    private fun utc(minutesAgo: Int): String {
        val format = java.text.SimpleDateFormat("yyyy-MM-dd HH-mm-ss", java.util.Locale.US)
        format.timeZone = java.util.TimeZone.getTimeZone("UTC")
        return format.format(java.util.Date(System.currentTimeMillis() - minutesAgo * 60_000L))
    }

    @Test
    fun g3_liveView_opensTheCamerasSession_andUnlocksTheDoor() {
        CamCellMenu.setCameraSettings("door_lock_list" to "d0008")
        // The full view streams (and reads the camera's settings) once it is laid out in landscape.
        org.robolectric.RuntimeEnvironment.setQualifiers("+land")
        val camera = CamCloudSession.camera()
        // The intent the cell's full-view button starts (P2PCameraDeviceFragment.playButtonPressed).
        val activity = CamCellMenu.open<IPCamDeviceDetailActivity>(IPCamDeviceDetailActivity.newIntent(app,
            camera.deviceData.area, camera.deviceData.zone, camera.p2PMACID))
        // The camera joins the app's P2P session (no picture is carried).
        CamCloudSession.waitFor("the P2P session") { synchronized(CloudServer.state()) { CloudServer.state().containsKey("ice_sessions") } }
        val unlock = activity.findViewById<View>(R.id.unlock_image_view)
        CamCloudSession.waitFor("the bound door lock") { unlock.isEnabled }
        unlock.performClick()
        assertEquals(app.getString(R.string.v2_mg_unlock_confirmation), CamCloudSession.shownDialogMessage())
        CamCloudSession.confirmShownDialog()
        CamCloudSession.waitFor("the unlock answer") {
            CamCloudSession.shownDialogMessage() == app.getString(R.string.v2_mg_door_has_been_unlocked)
        }
        assertTrue(events().any { it["cid_trans"] == "Door unlocked" })
        // Its ICE sessions connected: none reported a failure.
        assertFalse(camera.isP2PDeviceBad)
    }

    @Suppress("UNCHECKED_CAST")
    private fun events() = synchronized(CloudServer.state()) { ArrayList(panel()["events"] as List<Map<String, Any?>>) }

    @Test
    fun g3_aSnapshot_isTaken_andAnOfflineCameraRefusesIt() {
        val camera = CamCloudSession.camera()
        val activity = CamCellMenu.open<IPCamDeviceDetailActivity>(IPCamDeviceDetailActivity.newIntent(app,
            camera.deviceData.area, camera.deviceData.zone, camera.p2PMACID))
        activity.findViewById<View>(R.id.capture_image_view).performClick()
        CamCloudSession.waitFor("the snapshot answer") {
            org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == app.getString(R.string.v2_mg_cm_snapshot_ok)
        }
        assertEquals("Picture", events().first()["cid_trans"])
        synchronized(CloudServer.state()) {
            @Suppress("UNCHECKED_CAST")
            (panel()["ipcams"] as List<MutableMap<String, Any?>>).first { it["ipcam_mac"] == CamCloudSession.CAMERA_MAC }["status"] = "offline"
        }
        activity.findViewById<View>(R.id.capture_image_view).performClick()
        CamCloudSession.waitFor("the refusal") {
            org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != app.getString(R.string.v2_mg_cm_snapshot_ok)
        }
    }

    @Test
    fun g5_sdCardPlayback_fromTheCell_showsTheRecordsOnTheRuler() {
        planWithSdPlayback()
        CamCellMenu.completeCameraRecord("loop_record" to "1")
        CamCloudSession.loadDevices()
        setSdRecords(utc(50) to utc(40))
        val (tab, cell) = CamCellMenu.openCamTab()
        cell.requireView().findViewById<View>(R.id.playback).performClick()
        val started = shadowOf(tab).nextStartedActivity
        assertEquals(PlayBackDetailActivity::class.java.name, started.component!!.className)
        val playback = CamCellMenu.open<PlayBackDetailActivity>(started)
        CamCloudSession.waitFor("the record list") {
            CamCloudSession.shownDialogMessage() == app.getString(R.string.v2_cm_sdplayback_drag_to_play)
        }
        assertFalse(playback.isFinishing)
    }

    @Test
    fun g5_aCameraWithoutRecords_offersARetry_andClosesOnCancel() {
        planWithSdPlayback()
        val camera = CamCloudSession.camera()
        val playback = CamCellMenu.open<PlayBackDetailActivity>(PlayBackDetailActivity.newIntent(app,
            camera.deviceData.area, camera.deviceData.zone, camera.deviceData.mac))
        CamCloudSession.waitFor("the empty list") {
            CamCloudSession.shownDialogMessage() == app.getString(R.string.v2_cm_sdplayback_get_list_error)
        }
        CamCloudSession.confirmShownDialog()
        CamCloudSession.waitFor("the playback to close") { playback.isFinishing }
    }

    @Test
    fun g5_playbackOfACameraNotRecording_asksToTurnRecordingOnFirst() {
        planWithSdPlayback()
        CamCellMenu.completeCameraRecord("loop_record" to "0")
        CamCloudSession.loadDevices()
        val (tab, cell) = CamCellMenu.openCamTab()
        cell.requireView().findViewById<View>(R.id.playback).performClick()
        assertNull(shadowOf(tab).nextStartedActivity)
        assertEquals(app.getString(R.string.v2_cm_enable_sdrecording_first) + "\n" + app.getString(R.string.v2_cm_enable_sdrecording_ipcam_reboot),
            CamCloudSession.shownDialogMessage())
    }

    private fun addImouCamera(status: String = "offline", vararg records: Map<String, Any?>) {
        CamCellMenu.addPanelDevice("device_id" to IMOU_SID, "name" to "Porch camera", "type" to "device_type.ipcam",
            "area" to "1", "no" to "20", "mac" to "00:1D:94:0C:00:20", "is_cloud_registered" to "1",
            "dahua" to mutableMapOf<String, Any?>("device_id" to "7J0ABC1234", "name" to "Porch camera", "status" to status, "channel_num" to "1",
                "records" to records.toMutableList()))
        synchronized(CloudServer.state()) { dahuaRegistered().add(mutableMapOf("device_id" to "7J0ABC1234", "type" to "imou")) }
        CamCloudSession.loadDevices()
    }

    @Suppress("UNCHECKED_CAST")
    private fun dahuaRegistered() = ((panel()["camera_clouds"] as Map<String, Any?>)["dahua"] as MutableMap<String, Any?>)
        .getOrPut("registered") { ArrayList<Any?>() } as MutableList<Any?>

    @Test
    fun g6_imouPlayback_fromTheCell_listsTheRecordsOfTheChosenFiveMinutes() {
        val today = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(java.util.Date())
        addImouCamera("online", mapOf("recordId" to "r1", "channelID" to 0, "beginTime" to "$today 10:26:00", "endTime" to "$today 10:28:00", "type" to "cloud"),
            mapOf("recordId" to "r2", "channelID" to 0, "beginTime" to "$today 11:00:00", "endTime" to "$today 11:02:00", "type" to "cloud"))
        val (tab, cell) = CamCellMenu.openCamTab(IMOU_SID)
        cell.requireView().findViewById<View>(R.id.playback).performClick()
        val started = shadowOf(tab).nextStartedActivity
        assertEquals(com.garlenex.fourSecure.camTab.playback.PlaybackRecordActivity::class.java.name, started.component!!.className)
        val playback = CamCellMenu.open<com.garlenex.fourSecure.camTab.playback.PlaybackRecordActivity>(started)
        // Today, 10 o'clock, minute 25: the records from 10:25 to 10:30.
        for ((spinner, position) in listOf(R.id.hour_spinner to 11, R.id.minute_spinner to 6)) {
            val view = playback.findViewById<android.widget.Spinner>(spinner)
            view.adapter.getDropDownView(position, null, view).performClick()
        }
        val list = playback.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.record_recycler_view)
        CamCloudSession.waitFor("the record list") { list.visibility == View.VISIBLE }
        assertEquals(1, list.adapter!!.itemCount)
    }

    @Test
    fun g17_formattingAnImouCamerasSdCard_fromItsCellMenu_emptiesItsRecords() {
        addImouCamera("online", mapOf("recordId" to "r1", "beginTime" to "2026-12-15 10:26:00", "endTime" to "2026-12-15 10:28:00"))
        val (tab, cell) = CamCellMenu.openCamTab(IMOU_SID)
        assertNull(CamCellMenu.chooseSetting(tab, cell, com.garlenex.fourSecure.helpers.Constants.CAM_SETTING_FORMAT_SD_CARD))
        assertEquals(app.getString(R.string.v2_mg_sd_format), CamCloudSession.shownDialogMessage())
        CamCloudSession.confirmShownDialog()
        CamCloudSession.waitFor("the format answer") { CamCloudSession.shownDialogMessage() == app.getString(R.string.v2_mg_format_successful) }
        @Suppress("UNCHECKED_CAST")
        val dahua = synchronized(CloudServer.state()) {
            (panel()["devices"] as List<Map<String, Any?>>).first { it["device_id"] == IMOU_SID }["dahua"] as Map<String, Any?>
        }
        assertEquals(emptyList<Any>(), dahua["records"])
    }

    @Test
    fun g17_removingAnImouCamera_fromItsCellMenu_deletesItFromThePanel() {
        addImouCamera()
        val (tab, cell) = CamCellMenu.openCamTab(IMOU_SID)
        assertNull(CamCellMenu.chooseSetting(tab, cell, com.garlenex.fourSecure.helpers.Constants.CAM_SETTING_DELETE_DEVICE))
        assertEquals(app.getString(R.string.v2_mg_confirm_delete), CamCloudSession.shownDialogMessage())
        CamCloudSession.confirmShownDialog()
        CamCloudSession.waitFor("the camera to be removed") { !CamCellMenu.hasPanelDevice(IMOU_SID) }
        // and the camera's registration with the vendor cloud.
        CamCloudSession.waitFor("the camera's deregistration") { synchronized(CloudServer.state()) { dahuaRegistered().isEmpty() } }
        assertTrue(CamCellMenu.hasPanelDevice(CamCloudSession.CAMERA_SID))
    }

    @Test
    fun g17_formatAndRemove_areOnlyOfferedToTheMasterUser() {
        addImouCamera()
        GlobalInfo.sIsMasterUser = false
        try {
            val (_, cell) = CamCellMenu.openCamTab(IMOU_SID)
            assertEquals(listOf(com.garlenex.fourSecure.helpers.Constants.CAM_SETTING_ALARM_MEDIA),
                CamCellMenu.labels(CamCellMenu.openSettingsMenu(cell)))
        } finally {
            GlobalInfo.sIsMasterUser = true
        }
    }

    private companion object {
        const val IMOU_SID = "IM7J0ABC1234"
    }
}
