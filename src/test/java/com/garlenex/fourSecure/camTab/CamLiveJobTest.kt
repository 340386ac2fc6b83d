package com.garlenex.fourSecure.camTab

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cloudserver.CloudServer
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.eventTab.EventDetailActivity
import com.garlenex.fourSecure.eventTab.EventsCloud
import com.garlenex.fourSecure.eventTab.eventList.EventListFragment
import com.garlenex.fourSecure.login.EntrySession
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.garlenex.fourSecure.haTab.HaCloudSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog

/**
 * The live view, SD-card playback and camera removal, started from the camera's cell
 * in the Camera tab. The camera is online in the cloud stand-in: the cell's preview connects through
 * the relay (a placeholder frame), its P2P session opens (no picture is carried) and the commands it
 * carries out (unlock, snapshot, clip export) succeed, as events in the camera's area (a snapshot's
 * with its picture); an offline one refuses, and so does its SD card a time it has no recording of.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class CamLiveJobTest {
    private val app get() = MyApplication.getInstance()

    @Before
    fun setUp() = CamCloudSession.reset()

    /** The showcase user logged in at the login screen: the Camera tab's cell of its Hall camera (recording to its SD card). */
    private fun hallCameraCell() = CamCellMenu.openCamTab(HALL_SID, ShellSession.SHOWCASE, ShellSession.SHOWCASE_PASSWORD)

    /** The Hall camera's record [key] (its panel device or its camera entry) in the cloud stand-in. */
    @Suppress("UNCHECKED_CAST")
    private fun hallCamera(key: String = "ipcams"): MutableMap<String, Any?> = synchronized(CloudServer.state()) {
        (ShellSession.panel(ShellSession.SHOWCASE_MAC)[key] as List<MutableMap<String, Any?>>).first { it["device_id"] == HALL_SID }
    }

    /** The cell's playback button tapped: the playback screen it starts, opened in landscape as the manifest asks. */
    private fun openPlayback(): PlayBackDetailActivity {
        val (tab, cell) = hallCameraCell()
        CamCellMenu.tapInCell(cell, R.id.playback)
        org.robolectric.RuntimeEnvironment.setQualifiers("+land")
        return CamCellMenu.open(shadowOf(tab).nextStartedActivity)
    }

    /** Drags a finger slowly (no fling) across [view] through its window, from [from] to [to] (parts of its width). */
    private fun drag(view: View, from: Float, to: Float) {
        val seen = android.graphics.Rect()
        assertTrue(ShellSession.hasArea(view) && view.getGlobalVisibleRect(seen))
        val t = android.os.SystemClock.uptimeMillis()
        val steps = listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to (from + to) / 2, MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to)
        steps.forEachIndexed { i, (action, x) ->
            val event = MotionEvent.obtain(t, t + i * 1000L, action, seen.left + x * seen.width(), seen.exactCenterY(), 0)
            view.rootView.dispatchTouchEvent(event)
            event.recycle()
        }
    }

    @Test
    fun liveView_opensTheCamerasSession_andUnlocksTheDoor() {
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
        CamCellMenu.showTools(activity)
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

    @Suppress("UNCHECKED_CAST")
    private fun events(mac: String = ShellSession.HOME_MAC) = synchronized(CloudServer.state()) { ArrayList(ShellSession.panel(mac)["events"] as List<Map<String, Any?>>) }

    @Test
    fun aSnapshot_isTaken_andAnOfflineCameraRefusesIt() {
        val (tab, cell) = CamCellMenu.openCamTab()
        CamCellMenu.tapInCell(cell, R.id.play)
        val activity = CamCellMenu.open<IPCamDeviceDetailActivity>(shadowOf(tab).nextStartedActivity)
        val capture = activity.findViewById<View>(R.id.capture_image_view)
        CamCellMenu.showTools(activity)
        ShellSession.tap(capture)
        CamCloudSession.waitFor("the snapshot answer") {
            org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == app.getString(R.string.v2_mg_cm_snapshot_ok)
        }
        val snapshot = events().first()
        assertEquals("Picture", snapshot["cid_trans"])
        synchronized(CloudServer.state()) {
            @Suppress("UNCHECKED_CAST")
            (ShellSession.panel()["ipcams"] as List<MutableMap<String, Any?>>).first { it["ipcam_mac"] == CamCloudSession.CAMERA_MAC }["status"] = "offline"
        }
        CamCellMenu.showTools(activity)
        ShellSession.tap(capture)
        CamCloudSession.waitFor("the refusal") {
            org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != app.getString(R.string.v2_mg_cm_snapshot_ok)
        }
        // The main screen's Event tab shows the snapshot in the camera's area, and its detail its picture.
        val list = HaCloudSession.tapTab(tab, EventListFragment::class.java).requireView().findViewById<RecyclerView>(R.id.events_recycler_view)
        val row = EventsCloud.rowOf(list, EventsCloud.event(snapshot["id"] as String).time())
        assertTrue(ShellSession.shownTexts(row).containsAll(listOf("Picture", "Ground floor")))
        ShellSession.tap(row)
        ShadowChoreographer.setPaused(true) // the detail asks for a frame on each layout: frames come as the clock runs
        val detail = ShellSession.start(EventDetailActivity::class.java, EntrySession.waitForScreen(tab, EventDetailActivity::class.java))
        EventsCloud.waitFor("its picture") { (detail.findViewById<ImageView>(R.id.image_view)?.drawable as? BitmapDrawable)?.bitmap != null }
    }

    @Test
    @Config(shadows = [ShadowShownSurfaceView::class])
    fun sdCardPlayback_fromTheCell_playsTheRecordingDraggedTo_andExportsIt() {
        val playback = openPlayback()
        CamCloudSession.waitFor("the record list") {
            CamCloudSession.shownDialogMessage() == app.getString(R.string.v2_cm_sdplayback_drag_to_play)
        }
        CamCloudSession.confirmShownDialog()
        val time = playback.findViewById<TextView>(R.id.tv_time)
        val shown = time.text.toString()
        // The ruler's centre is now and half its width 30 minutes: three quarters of its width to the
        // right go 45 minutes back, into the recording of 50 to 40 minutes ago.
        drag(playback.findViewById(R.id.trv_time), 0.1f, 0.85f)
        assertNotEquals(shown, time.text.toString())
        CamCloudSession.waitFor("the camera to play") { hallCamera()["sd_playing"] != null }
        // The clip at that time is exported (the camera refuses a time it has no recording of).
        ShellSession.tap(playback.findViewById(R.id.record_image_view))
        CamCloudSession.waitFor("the export") { events(ShellSession.SHOWCASE_MAC).any { it["cid_trans"] == "Video" } }
        CamCloudSession.waitFor("its answer") { CamCloudSession.shownDialogMessage() == app.getString(R.string.v2_cm_sdplayback_record_video_to_event) }
        CamCloudSession.confirmShownDialog()
        // A quarter of the width back to the left: 30 minutes ago, between the recordings; its export is refused.
        drag(playback.findViewById(R.id.trv_time), 0.6f, 0.35f)
        CamCloudSession.waitFor("no recording there") { CamCloudSession.shownDialogMessage() == app.getString(R.string.v2_cm_sdplayback_no_video) }
        CamCloudSession.confirmShownDialog()
        ShellSession.tap(playback.findViewById(R.id.record_image_view))
        CamCloudSession.waitFor("the refusal") { CamCloudSession.shownDialogMessage() == app.getString(R.string.v2_mg_cm_record_failed) }
    }

    @Test
    fun aCameraWithoutRecords_offersARetry_andClosesOnCancel() {
        hallCamera().remove("sd_records") // test data: an empty card
        val playback = openPlayback()
        CamCloudSession.waitFor("the empty list") {
            CamCloudSession.shownDialogMessage() == app.getString(R.string.v2_cm_sdplayback_get_list_error)
        }
        CamCloudSession.confirmShownDialog()
        CamCloudSession.waitFor("the playback to close") { playback.isFinishing }
    }

    @Test
    fun playbackOfACameraNotRecording_asksToTurnRecordingOnFirst() {
        hallCamera("devices")["loop_record"] = "0" // test data: recording turned off
        val (tab, cell) = hallCameraCell()
        CamCellMenu.tapInCell(cell, R.id.playback)
        assertNull(shadowOf(tab).nextStartedActivity)
        assertEquals(app.getString(R.string.v2_cm_enable_sdrecording_first) + "\n" + app.getString(R.string.v2_cm_enable_sdrecording_ipcam_reboot),
            CamCloudSession.shownDialogMessage())
    }

    @Test
    fun imouPlayback_fromTheCell_listsTheRecordsOfTheChosenFiveMinutes_andPlaysTheOneTapped() {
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
        // The day is today's: the date picker's OK and Cancel stand out from its background.
        ShellSession.tap(playback.findViewById(R.id.date_block))
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        assertTrue(ShellSession.buttonsStandOut(picker))
        ShellSession.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE))
        // Today, 10 o'clock, minute 25: the records from 10:25 to 10:30.
        ShellSession.pickFromList(playback.findViewById(R.id.hour_spinner), "10")
        ShellSession.pickFromList(playback.findViewById(R.id.minute_spinner), "25")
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
    fun formattingAnImouCamerasSdCard_fromItsCellMenu_emptiesItsRecords() {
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
    fun removingAnImouCamera_fromItsCellMenu_deletesItFromThePanel() {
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
    fun formatAndRemove_areOnlyOfferedToTheMasterUser() {
        // The guest user, a sub-account of the studio account's panel.
        val (_, cell) = CamCellMenu.openCamTab(IMOU_SID, "studioguest@example.com", "guest1234")
        assertEquals(listOf(com.garlenex.fourSecure.helpers.Constants.CAM_SETTING_ALARM_MEDIA),
            CamCellMenu.labels(CamCellMenu.openSettingsMenu(cell)))
    }

    @Test
    fun aBluetoothHeadsetConnectingDuringTheLiveView_takesOverItsSound() {
        val (tab, cell) = CamCellMenu.openCamTab()
        CamCellMenu.tapInCell(cell, R.id.play)
        CamCellMenu.open<IPCamDeviceDetailActivity>(shadowOf(tab).nextStartedActivity)
        val audio = app.getSystemService(android.content.Context.AUDIO_SERVICE) as android.media.AudioManager
        assertTrue(audio.isSpeakerphoneOn)
        // The user's Bluetooth headset connects, as the system reports it.
        val bluetooth = android.bluetooth.BluetoothAdapter.getDefaultAdapter()
        shadowOf(bluetooth).setEnabled(true)
        shadowOf(bluetooth).setProfileConnectionState(android.bluetooth.BluetoothProfile.HEADSET, android.bluetooth.BluetoothProfile.STATE_CONNECTED)
        app.sendBroadcast(android.content.Intent(android.bluetooth.BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
            .putExtra(android.bluetooth.BluetoothAdapter.EXTRA_CONNECTION_STATE, android.bluetooth.BluetoothAdapter.STATE_CONNECTED))
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertTrue(audio.isBluetoothScoOn)
        assertFalse(audio.isSpeakerphoneOn)
    }

    private companion object {
        const val IMOU_SID = CamCellMenu.IMOU_SID
        const val HALL_SID = "XF:001d940c0031"
    }
}
