package com.garlenex.fourSecure.camTab

import android.view.View
import android.widget.Spinner
import androidx.appcompat.widget.SwitchCompat
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.garlenex.fourSecure.camTab.settings.AlarmMediaActivity
import com.garlenex.fourSecure.camTab.settings.HumanDetectedActivity
import com.garlenex.fourSecure.camTab.settings.PlayBackSettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.garlenex.fourSecure.helpers.Constants
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Camera settings reached from the camera cell's settings menu in the Cam tab, each opened with the
 * intent the cell fires: alarm media and human detection (an Imou camera's menu). Loop
 * recording is in no camera's menu of this flavor: it is opened with the intent the cell would build.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class CamSettingsJobTest {
    private val app get() = MyApplication.getInstance()

    @Before
    fun setUp() = CamCloudSession.reset()

    /** The cell of the Imou camera [sid] (online: the studio account's, offline: the camera account's), its settings entry [label] chosen. */
    private fun <T : android.app.Activity> openImouSetting(label: String, sid: String): T {
        val (tab, cell) = if (sid == CamCellMenu.IMOU_SID) CamCellMenu.openStudio(sid) else CamCellMenu.openCameraHouse(sid)
        return CamCellMenu.open(CamCellMenu.chooseSetting(tab, cell, label))
    }

    @Test
    fun choosingPhotosAsAlarmMedia_isSavedOnThePanelsCameraDevice() {
        // The camera records videos on alarm, one photo when set to photos.
        val activity = openImouSetting<AlarmMediaActivity>(Constants.CAM_SETTING_ALARM_MEDIA, CamCellMenu.IMOU_SID)
        val mediaType = activity.findViewById<Spinner>(R.id.media_type_spinner)
        assertEquals(2, mediaType.adapter.count)
        ShellSession.pickFromList(mediaType, app.getString(R.string.v2_cm_photo))
        CamCloudSession.waitFor("the alarm media to be saved") { CamCloudSession.cameraDevice(CamCellMenu.IMOU_SID, CamCloudSession.STUDIO_MAC)["alarm_media_type"] == "1" }
        // Photos show how many are taken per alarm.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.photo_sequence_block).visibility)
    }

    @Test
    fun humanDetection_refusedByTheCameraCloud_isPutBack_andTheReasonShown() {
        // The camera is offline: the camera cloud refuses the change.
        val activity = openImouSetting<HumanDetectedActivity>(Constants.CAM_SETTING_HUMAN_DETECTED, CamCellMenu.IMOU_OFFLINE_SID)
        val toggle = activity.findViewById<View>(R.id.human_detected_toggle_button) as android.widget.CompoundButton
        CamCloudSession.waitFor("the current state") { !activity.isFinishing }
        assertFalse(toggle.isChecked)
        ShellSession.tap(toggle) // turns it on and asks the server
        CamCloudSession.waitFor("the server's answer") { CamCloudSession.shownDialogMessage() != null }
        assertFalse(toggle.isChecked)
    }

    @Test
    fun turningLoopRecordingOn_asksForTheCameraRestartFirst_andSendsNothing() {
        CamCellMenu.openCamTab()
        val activity = CamCellMenu.open<PlayBackSettingActivity>(PlayBackSettingActivity.newIntent(app, CamCloudSession.CAMERA_SID))
        val toggle = activity.findViewById<SwitchCompat>(R.id.toggle)
        CamCloudSession.waitFor("the camera's recording state") { !toggle.isChecked }
        ShellSession.tap(toggle)
        assertEquals(app.getString(R.string.v2_cm_enable_sdrecording_ipcam_reboot), CamCloudSession.shownDialogMessage())
        assertFalse(toggle.isChecked)
    }
}
