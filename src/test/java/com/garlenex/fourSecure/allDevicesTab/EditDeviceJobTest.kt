package com.garlenex.fourSecure.allDevicesTab

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.haTab.HaCloudSession
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.garlenex.fourSecure.models.DevicesCenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * Rename a device from its row menu. This flavor's rows have no such menu (isEnableEditDevice
 * is false), so EditDeviceActivity is opened the way the row's "Edit" entry opens it (one DeviceInfo, EDIT_DEVICE); confirming posts panel/device_set to the cloud
 * stand-in, and the next device list read shows the new name.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class EditDeviceJobTest {

    @org.junit.After
    fun closeScreens() {
        // Runs after every test so the screen started by open does not stay alive into the next
        // test's session.
        ShellSession.closeScreens()
    }

    @Before
    fun setUp() {
        HaCloudSession.login()
        HaCloudSession.loadDevices()
    }

    private fun open(info: EditDeviceFragment.DeviceInfo): Activity {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val intent = EditDeviceActivity.newIntent(app, arrayListOf(info), EditDeviceFragment.EntryPointType.EDIT_DEVICE)
        val activity = ShellSession.start(EditDeviceActivity::class.java, intent)
        // Runs pending main-thread work so the screen is laid out and its name field is filled
        // before the caller reads it.
        ShadowLooper.idleMainLooper()
        return activity
    }

    @Test
    fun renamingADevice_isSavedOnTheServer_andTheScreenCloses() {
        val activity = open(EditDeviceFragment.DeviceInfo("d0007", "device_type.shutter", "1", "7", "Living room shutter"))
        assertEquals(listOf("Living room shutter"), ShellSession.shownTexts(activity.findViewById(R.id.device_name_edit_text)))

        activity.findViewById<EditText>(R.id.device_name_edit_text).setText("Patio shutter")
        ShellSession.tap(activity.findViewById(R.id.confirm_button))
        // The save finishes asynchronously, so the test polls until the activity finishes instead
        // of asserting right after the tap.
        HaCloudSession.waitFor("the screen to close") { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)

        // Reloads from the cloud, so the name checked is the server's copy rather than the
        // screen's local text.
        HaCloudSession.loadDevices()
        assertEquals("Patio shutter", DevicesCenter.getInstace().getDeviceBySID("d0007")?.name)
    }

    @Test
    fun anEmptyName_isRefused_andNothingIsSent() {
        val activity = open(EditDeviceFragment.DeviceInfo("d0007", "device_type.shutter", "1", "7", "Living room shutter"))
        // Three spaces count as an empty name here.
        activity.findViewById<EditText>(R.id.device_name_edit_text).setText("   ")
        ShellSession.tap(activity.findViewById(R.id.confirm_button))
        // Checked straight after the tap with no wait, so the refusal must happen synchronously.
        assertFalse(activity.isFinishing)
        // The reload shows the server still holds the old name, so nothing was saved.
        HaCloudSession.loadDevices()
        assertTrue(DevicesCenter.getInstace().getDeviceBySID("d0007")?.name == "Living room shutter")
    }
}
