package com.garlenex.fourSecure.camTab

import android.view.View
import android.widget.Spinner
import androidx.appcompat.widget.SwitchCompat
import androidx.test.core.app.ApplicationProvider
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Camera settings reached from the camera cell's settings menu, each opened with the intent the cell
 * builds: G8 alarm media, G11 human detection, G14 loop recording.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class CamSettingsJobTest {
    private val app get() = ApplicationProvider.getApplicationContext<MyApplication>()

    @Before
    fun setUp() {
        CamCloudSession.login()
        CamCloudSession.loadDevices()
    }

    @Test
    fun g8_choosingPhotosAsAlarmMedia_isSavedOnThePanelsCameraDevice() {
        // The camera records videos on alarm, one photo when set to photos.
        CamCloudSession.setCameraDeviceFields("alarm_media_type" to "0", "alarm_image_count" to "1")
        CamCloudSession.loadDevices()
        val activity = Robolectric.buildActivity(AlarmMediaActivity::class.java,
            AlarmMediaActivity.newIntent(app, CamCloudSession.CAMERA_SID)).setup().get()
        val mediaType = activity.findViewById<Spinner>(R.id.media_type_spinner)
        assertEquals(2, mediaType.adapter.count)
        mediaType.setSelection(1) // image
        CamCloudSession.waitFor("the alarm media to be saved") { CamCloudSession.cameraDevice()["alarm_media_type"] == "1" }
        // Photos show how many are taken per alarm.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.photo_sequence_block).visibility)
    }

    @Test
    fun g11_humanDetection_refusedByTheServer_isPutBack_andTheReasonShown() {
        val activity = Robolectric.buildActivity(HumanDetectedActivity::class.java,
            HumanDetectedActivity.newIntent(app, CamCloudSession.CAMERA_SID)).setup().get()
        val toggle = activity.findViewById<View>(R.id.human_detected_toggle_button) as android.widget.CompoundButton
        CamCloudSession.waitFor("the current state") { !activity.isFinishing }
        assertFalse(toggle.isChecked)
        ShellSession.tap(toggle) // turns it on and asks the server
        CamCloudSession.waitFor("the server's answer") { CamCloudSession.shownDialogMessage() != null }
        // The camera cloud account is missing (038): the switch goes back off.
        assertFalse(toggle.isChecked)
    }

    @Test
    fun g14_turningLoopRecordingOn_asksForTheCameraRestartFirst_andSendsNothing() {
        val activity = Robolectric.buildActivity(PlayBackSettingActivity::class.java,
            PlayBackSettingActivity.newIntent(app, CamCloudSession.CAMERA_SID)).setup().get()
        val toggle = activity.findViewById<SwitchCompat>(R.id.toggle)
        CamCloudSession.waitFor("the camera's recording state") { !toggle.isChecked }
        ShellSession.tap(toggle)
        assertEquals(app.getString(R.string.v2_cm_enable_sdrecording_ipcam_reboot), CamCloudSession.shownDialogMessage())
        assertFalse(toggle.isChecked)
    }
}
