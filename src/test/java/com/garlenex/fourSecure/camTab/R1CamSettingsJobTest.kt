/*
 * Robolectric tests for the R1 camera's settings screens, each checking what the screen shows and
 * what reaches the camera's settings or device record held by CamCloudSession. Each test first
 * seeds values with setCameraSettings or addPanelDevice, since the screen reads them when it
 * opens. It then opens the screen, either through the cell's settings menu or with a hand-built
 * intent, and waits with waitFor until the read values are on screen. Finally it acts through
 * ShellSession taps or direct widget calls and waits for the saved value. waitFor polls, so every
 * save is checked only after the asynchronous request has landed.
 */
package com.garlenex.fourSecure.camTab

import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.garlenex.fourSecure.camTab.settings.MotionDetectedActivity
import com.garlenex.fourSecure.drawerMenu.userinfo.TimeZoneActivity
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.wifiSetup.WifiSetupActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * Camera settings of the demo panel's R1 camera ("Garden camera"), chosen from the settings menu of
 * its cell in the Camera tab; the screen is opened with the intent the cell starts. Settings that
 * this flavor leaves out of every camera's menu (motion detection, time zone, roller shutter) are
 * opened, once the user is on the Cam tab, with the intent the cell would build for them. The cloud
 * stand-in keeps the camera's settings; the camera stream is absent.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class R1CamSettingsJobTest {
    /**
     * A getter, so each use reads MyApplication.getInstance() at that moment; used for string
     * resources and to build intents.
     */
    private val app get() = MyApplication.getInstance()

    /**
     * Resetting before every test keeps values saved by one test, such as brightness 70 or a new
     * name, out of the next; seeding must come after this.
     */
    @Before
    fun setUp() = CamCloudSession.reset()

    /**
     * Works only for labels the R1 menu lists (see the menu-order test). Motion detection, time
     * zone and roller shutter are opened with built intents instead.
     */
    private fun openFromMenu(label: String): android.app.Activity {
        val (tab, cell) = CamCellMenu.openCamTab()
        return CamCellMenu.open(CamCellMenu.chooseSetting(tab, cell, label))
    }

    @Test
    fun videoAdjustment_showsTheCamerasBrightness_andSavesTheNewValue() {
        val activity = openFromMenu(Constants.CAM_SETTING_VIDEO_ADJUSTMENT)
        val brightness = activity.findViewById<SeekBar>(R.id.brightness_seekBar)
        // 50 on the camera's -100..100 scale, one step per unit.
        CamCloudSession.waitFor("the camera's brightness") { brightness.max == 200 && brightness.progress == 150 }
        // Progress 170 maps back to camera value 170 - 100 = 70, which the wait below expects.
        brightness.progress = 170
        // Setting progress in code does not end a drag, so the test fires the stop-tracking
        // callback itself, as lifting a finger would.
        shadowOf(brightness).onSeekBarChangeListener.onStopTrackingTouch(brightness)
        CamCloudSession.waitFor("the brightness to be saved") { CamCloudSession.cameraSetting()["brightness"] == "70" }
        // Contrast is still 50 after the save, so saving brightness leaves the other adjustment as
        // it was.
        assertEquals("50", CamCloudSession.cameraSetting()["contrast"])
    }

    @Test
    fun timestampOverlay_movedToTheTopRight_isSavedOnTheCamera() {
        // Seeded before the screen opens, so the screen reads position "2" on load.
        CamCellMenu.setCameraSettings("position" to "2")
        val activity = openFromMenu(Constants.CAM_SETTING_TIMESTAMP_LOCATION)
        val positions = activity.findViewById<RecyclerView>(R.id.timestamp_position_recycler_view)
        val adapter = positions.adapter!!
        // The row as the window lays the list out, scrolled into sight.
        fun row(i: Int): android.view.View {
            // Scrolling and then idling the main looper makes the list lay the row out; without
            // it, findViewHolderForAdapterPosition can return null for an off-screen row.
            positions.scrollToPosition(i)
            ShadowLooper.idleMainLooper()
            return positions.findViewHolderForAdapterPosition(i)!!.itemView
        }
        // The camera shows its timestamp at the bottom left ("2"): the second row is chosen.
        CamCloudSession.waitFor("the camera's timestamp position") {
            // Five rows; the row index is the position value minus one, so "2" ticks row 1 and "3"
            // ticks row 2.
            adapter.itemCount == 5 && row(1).findViewById<RadioButton>(R.id.radio_button).isChecked
        }
        ShellSession.tap(row(2)) // right top
        CamCloudSession.waitFor("the position to be saved") { CamCloudSession.cameraSetting()["position"] == "3" }
        assertTrue(row(2).findViewById<RadioButton>(R.id.radio_button).isChecked)
        // Only one row stays ticked: choosing row 2 unticks row 1.
        assertFalse(row(1).findViewById<RadioButton>(R.id.radio_button).isChecked)
    }

    @Test
    fun theTimeFormat_isSentWithThePositionAndDateFormat_theCameraHas() {
        CamCellMenu.setCameraSettings("position" to "2", "video_date_format" to "%d-%m-%Y", "video_time_format" to "%H:%M:%S")
        val activity = openFromMenu(Constants.CAM_SETTING_TIMESTAMP_LOCATION)
        val timeFormat = activity.findViewById<Spinner>(R.id.video_time_format_spinner)
        // Two formats; index 1 is the 24-hour format "%H:%M:%S" seeded above.
        CamCloudSession.waitFor("the camera's time format") { timeFormat.adapter.count == 2 && timeFormat.selectedItemPosition == 1 }
        // The camera's values change after the screen has read them. The assertions below show the
        // save sends the screen's earlier copies ("2", "%d-%m-%Y") rather than reading them again.
        CamCellMenu.setCameraSettings("position" to "0", "video_date_format" to "")
        // AM/PM chosen from the drop-down: the position and date format read before are sent again.
        ShellSession.pickFromList(timeFormat, "AM/PM")
        CamCloudSession.waitFor("the time format to be saved") { CamCloudSession.cameraSetting()["video_time_format"] == "%I:%M:%S%p" }
        assertEquals("2", CamCloudSession.cameraSetting()["position"])
        assertEquals("%d-%m-%Y", CamCloudSession.cameraSetting()["video_date_format"])
    }

    @Test
    fun doorLockBinding_ofTheFrontDoorLock_isSavedOnTheCamera() {
        val activity = openFromMenu(Constants.CAM_SETTING_DOORLOCK_BINDING)
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // The demo panel has one door lock, so the list has one row once loaded.
        CamCloudSession.waitFor("the door locks") { list.childCount == 1 }
        val row = list.getChildAt(0)
        assertEquals("Front door lock", row.findViewById<TextView>(R.id.name_text_view).text.toString())
        ShellSession.tap(row.findViewById(R.id.checkbox))
        ShellSession.tap(activity.findViewById(R.id.submit_button))
        // The binding is saved as the lock's device id.
        CamCloudSession.waitFor("the binding to be saved") { CamCloudSession.cameraSetting()["door_lock_list"] == "d0008" }
        CamCloudSession.waitFor("the screen to close") { activity.isFinishing }
    }

    @Test
    fun aBoundLock_isShownTicked_andUntickingItUnbindsAll() {
        CamCellMenu.setCameraSettings("door_lock_list" to "d0008")
        val activity = openFromMenu(Constants.CAM_SETTING_DOORLOCK_BINDING)
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        CamCloudSession.waitFor("the bound lock") {
            list.childCount == 1 && list.getChildAt(0).findViewById<CheckBox>(R.id.checkbox).isChecked
        }
        ShellSession.tap(list.getChildAt(0).findViewById(R.id.checkbox))
        ShellSession.tap(activity.findViewById(R.id.submit_button))
        // An empty string is saved when no lock is ticked, so the earlier binding is cleared.
        CamCloudSession.waitFor("the empty binding to be saved") { CamCloudSession.cameraSetting()["door_lock_list"] == "" }
    }

    @Test
    fun rollerShutterBinding_ofABlind_isSavedOnTheCamera() {
        // Adds a window-covering device to the panel so that the blind list has one row.
        CamCellMenu.addPanelDevice("device_id" to "d0030", "name" to "Bedroom blind", "type" to "device_type.window_covering",
            "area" to "1", "no" to "30", "mac" to "00:1D:94:0B:01:30")
        CamCellMenu.openCamTab()
        // The intent the cell builds for its roller-shutter entry (in no menu of this flavor: no roller control).
        val intent = android.content.Intent(app, com.garlenex.fourSecure.camTab.settings.RollerShutterActivity::class.java)
            .putExtra("macID", CamCloudSession.camera().p2PMACID)
        val activity = CamCellMenu.open<com.garlenex.fourSecure.camTab.settings.RollerShutterActivity>(intent)
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        CamCloudSession.waitFor("the blinds") { list.childCount == 1 }
        assertEquals("Bedroom blind", list.getChildAt(0).findViewById<TextView>(R.id.name_text_view).text.toString())
        ShellSession.tap(list.getChildAt(0).findViewById(R.id.radio_button))
        // Lets the work the radio tap posts on the main looper run before submit reads the choice.
        ShadowLooper.idleMainLooper()
        ShellSession.tap(activity.findViewById(R.id.submit_button))
        // Blinds are saved under "rolling_door_list", as their device id.
        CamCloudSession.waitFor("the binding to be saved") { CamCloudSession.cameraSetting()["rolling_door_list"] == "d0030" }
        CamCloudSession.waitFor("the screen to close") { activity.isFinishing }
    }

    @Test
    fun renamingTheCamera_isSavedOnThePanel() {
        val activity = openFromMenu(Constants.CAM_SETTING_DEVICE_NAME)
        val name = activity.findViewById<EditText>(R.id.equipment_name_edit_text)
        assertEquals("Garden camera", name.text.toString())
        name.setText("Front yard")
        ShellSession.tap(activity.findViewById(R.id.save_button))
        // The name lives on the panel's device record (cameraDevice), not in the camera settings.
        CamCloudSession.waitFor("the new name") { CamCloudSession.cameraDevice()["name"] == "Front yard" }
        CamCloudSession.waitFor("the screen to close") { activity.isFinishing }
    }

    @Test
    fun aBlankName_isRefused_andNothingIsSent() {
        val activity = openFromMenu(Constants.CAM_SETTING_DEVICE_NAME)
        activity.findViewById<EditText>(R.id.equipment_name_edit_text).setText("")
        ShellSession.tap(activity.findViewById(R.id.save_button))
        // Idling runs the posted toast before it is read.
        ShadowLooper.idleMainLooper()
        assertEquals(app.getString(R.string.v2_mg_required_cannot_be_blank), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        // The panel's name is unchanged, so the blank name was never sent.
        assertEquals("Garden camera", CamCloudSession.cameraDevice()["name"])
    }

    @Test
    fun chimeVolume_showsTheCamerasVolume_andSavesTheNewOne() {
        // Volume needs no offset: camera value 40 is progress 40, and the label shows the same
        // number.
        CamCellMenu.setCameraSettings("speaker_volume" to "40")
        val activity = openFromMenu(Constants.CAM_SETTING_SPEAKER_VOLUME)
        val volume = activity.findViewById<SeekBar>(R.id.chime_seekBar)
        CamCloudSession.waitFor("the camera's chime volume") { volume.progress == 40 }
        assertEquals("40", activity.findViewById<TextView>(R.id.chime_value).text.toString())
        volume.progress = 75
        // As with brightness, the save follows the stop-tracking callback, fired here by hand.
        shadowOf(volume).onSeekBarChangeListener.onStopTrackingTouch(volume)
        CamCloudSession.waitFor("the volume to be saved") { CamCloudSession.cameraSetting()["speaker_volume"] == "75" }
    }

    @Test
    fun wifiSetup_ofTheR1Camera_opensTheSetupForEditingAnR1() {
        val (tab, cell) = CamCellMenu.openCamTab()
        // chooseSetting hands back the intent the cell starts without opening it; the !! asserts
        // the entry produced one.
        val started = CamCellMenu.chooseSetting(tab, cell, Constants.CAM_SETTING_WIFI_SETUP)!!
        assertEquals(WifiSetupActivity::class.java.name, started.component!!.className)
        // The setup is entered in R1 edit mode, not as a new camera.
        assertEquals(WifiSetupActivity.ENTER_SOURCE.CAMEDIT_R1, started.getSerializableExtra(WifiSetupActivity.ENTER_SOURCE_EXTRA))
    }

    @Test
    fun theR1CameraMenu_ofThisFlavor_listsItsSettings_inOrder() {
        val (_, cell) = CamCellMenu.openCamTab()
        // Exactly these six entries in this order; motion detection, time zone and roller shutter
        // are absent.
        assertEquals(listOf(Constants.CAM_SETTING_DEVICE_NAME, Constants.CAM_SETTING_VIDEO_ADJUSTMENT, Constants.CAM_SETTING_TIMESTAMP_LOCATION,
            Constants.CAM_SETTING_SPEAKER_VOLUME, Constants.CAM_SETTING_DOORLOCK_BINDING, Constants.CAM_SETTING_WIFI_SETUP),
            CamCellMenu.labels(CamCellMenu.openSettingsMenu(cell)))
    }

    @Test
    fun cameraTimeZone_showsTheCamerasZone_andSavesTheChosenOne() {
        // Seeded as an IANA zone id; the spinner shows it at index 2, and the chosen label is
        // saved back as an id.
        CamCellMenu.setCameraSettings("timezone" to "America/Denver")
        CamCellMenu.openCamTab()
        val mac = CamCloudSession.camera().p2PMACID
        // The intent is built from the camera's P2P MAC, so the zone is read from and saved to the
        // camera, not the user.
        val activity = CamCellMenu.open<TimeZoneActivity>(TimeZoneActivity.newIntentFromIPCam(app, mac))
        val zones = activity.findViewById<Spinner>(R.id.time_zone_spinner)
        CamCloudSession.waitFor("the camera's time zone") { zones.selectedItemPosition == 2 } // Mountain
        ShellSession.pickFromList(zones, "(GMT-05:00) Eastern Time")
        ShellSession.tap(activity.findViewById(R.id.btn_save))
        CamCloudSession.waitFor("the time zone to be saved") { CamCloudSession.cameraSetting()["timezone"] == "America/New_York" }
        CamCloudSession.waitFor("the screen to close") { activity.isFinishing }
    }

    @Test
    fun motionDetection_aSecondRegionTurnedOn_isSavedOnTheCameraGrid() {
        // Region 0 is the centred half-size box on the 640x360 grid: x 160, y 90, 320 wide, 180
        // high, sensitivity 70.
        CamCellMenu.setCameraSettings("region_0_enable" to "1", "region_0_x" to "160", "region_0_y" to "90",
            "region_0_w" to "320", "region_0_h" to "180", "region_0_threshold" to "70")
        CamCellMenu.openCamTab()
        val activity = CamCellMenu.open<MotionDetectedActivity>(MotionDetectedActivity.newIntent(app, CamCloudSession.CAMERA_SID))
        val region1 = activity.findViewById<SwitchCompat>(R.id.region1_switch)
        val region2 = activity.findViewById<SwitchCompat>(R.id.region2_switch)
        CamCloudSession.waitFor("the camera's regions") { region1.isChecked }
        assertFalse(region2.isChecked)
        // The sensitivity spinner holds numbers, so the selected item is compared with the Int 70.
        assertEquals(70, activity.findViewById<Spinner>(R.id.region1_sensitivity_spinner).selectedItem)
        // Setting isChecked directly changes the switch without a tap; the save reads its state.
        region2.isChecked = true
        ShellSession.tap(activity.findViewById(R.id.save_button))
        CamCloudSession.waitFor("the regions to be saved") { CamCloudSession.cameraSetting()["region_1_enable"] == "1" }
        val saved = CamCloudSession.cameraSetting()
        // Motion detection is on because at least one region is on.
        assertEquals("1", saved["motion_enable"])
        // Region 1 goes back on the 640x360 grid where it was (screen pixels truncate by at most one).
        for ((key, expected) in listOf("region_0_x" to 160, "region_0_y" to 90, "region_0_w" to 320, "region_0_h" to 180)) {
            val value = (saved[key] as String).toInt()
            // Camera values are scaled to screen pixels and back, and truncation can drop one, so
            // 160 may come back as 159 or 160.
            assertTrue("$key = $value", value in expected - 1..expected)
        }
        // Region 2 keeps its default box (to the pixel the screen allows) and sensitivity.
        assertTrue("region_1_x = ${saved["region_1_x"]}", (saved["region_1_x"] as String).toInt() in 319..320)
        assertEquals("90", saved["region_1_threshold"])
    }

    @Test
    fun bothRegionsOff_turnMotionDetectionOff() {
        CamCellMenu.setCameraSettings("region_0_enable" to "1")
        CamCellMenu.openCamTab()
        val activity = CamCellMenu.open<MotionDetectedActivity>(MotionDetectedActivity.newIntent(app, CamCloudSession.CAMERA_SID))
        val region1 = activity.findViewById<SwitchCompat>(R.id.region1_switch)
        CamCloudSession.waitFor("the camera's regions") { region1.isChecked }
        region1.isChecked = false
        ShellSession.tap(activity.findViewById(R.id.save_button))
        CamCloudSession.waitFor("the regions to be saved") { CamCloudSession.cameraSetting()["region_0_enable"] == "0" }
        // With no region on, both mdup and motion_enable are saved as "0".
        assertEquals("0", CamCloudSession.cameraSetting()["mdup"])
        assertEquals("0", CamCloudSession.cameraSetting()["motion_enable"])
    }

    @Test
    fun aLockWhoseIdIsPartOfABoundId_isNotTicked_norBoundOnSubmit() {
        // Bound is "d00081", whose text holds the front door lock's id "d0008".
        CamCellMenu.setCameraSettings("door_lock_list" to "d00081")
        val activity = openFromMenu(Constants.CAM_SETTING_DOORLOCK_BINDING)
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // Taken just after the screen opens, the latest dialog is treated as the loading one.
        // Waiting for it to close ensures the checkbox reflects the read binding.
        val loading = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        CamCloudSession.waitFor("the camera's binding") { list.childCount == 1 && !loading.isShowing }
        assertFalse(list.getChildAt(0).findViewById<CheckBox>(R.id.checkbox).isChecked)
        ShellSession.tap(activity.findViewById(R.id.submit_button))
        CamCloudSession.waitFor("the binding to be saved") { CamCloudSession.cameraSetting()["door_lock_list"] == "" }
    }

    @Test
    fun aChosenBlind_staysChosen_whenTheScreenComesBack() {
        CamCellMenu.addPanelDevice("device_id" to "d0030", "name" to "Bedroom blind", "type" to "device_type.window_covering",
            "area" to "1", "no" to "30", "mac" to "00:1D:94:0B:01:30")
        CamCellMenu.openCamTab()
        val intent = android.content.Intent(app, com.garlenex.fourSecure.camTab.settings.RollerShutterActivity::class.java)
            .putExtra("macID", CamCloudSession.camera().p2PMACID)
        // Built with the controller kept, unlike CamCellMenu.open, so its lifecycle can be driven
        // with pause and resume below.
        val screen = org.robolectric.Robolectric.buildActivity(com.garlenex.fourSecure.camTab.settings.RollerShutterActivity::class.java, intent).setup()
        ShellSession.track(screen)
        val activity = screen.get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        CamCloudSession.waitFor("the blinds") { list.childCount == 1 }
        ShellSession.tap(list.getChildAt(0).findViewById(R.id.radio_button))
        ShadowLooper.idleMainLooper()
        // Back from another screen: the camera's binding is read again and the list redrawn.
        screen.pause().resume()
        val loading = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        CamCloudSession.waitFor("the binding to be read again") { !loading.isShowing }
        // The blind is still chosen after the reload, though the camera had no binding saved yet.
        assertTrue(list.getChildAt(0).findViewById<RadioButton>(R.id.radio_button).isChecked)
        ShellSession.tap(activity.findViewById(R.id.submit_button))
        CamCloudSession.waitFor("the binding to be saved") { CamCloudSession.cameraSetting()["rolling_door_list"] == "d0030" }
    }
}
