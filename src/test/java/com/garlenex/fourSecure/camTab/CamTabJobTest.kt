package com.garlenex.fourSecure.camTab

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.TextView
import com.garlenex.fourSecure.MainActivity
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.camTab.playback.vestaPlayback.FullScreenDialogFragment
import com.garlenex.fourSecure.camTab.playback.vestaPlayback.VestaPlaybackFragment
import com.garlenex.fourSecure.camTab.vdpList.IPCamListFragment
import com.garlenex.fourSecure.mainfragment.ShellSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import com.garlenex.fourSecure.MyApplication
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowViewRootImpl
import java.util.Calendar

/**
 * Listing the cameras, adding a camera and Vesta playback from the Camera tab, against
 * the cloud stand-in: the demo panel has one R1 camera, "Garden camera", which the stand-in cannot reach.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class CamTabJobTest {

    @Before
    fun setUp() = CamCloudSession.reset()

    /** The Cam tab of the main screen, opened by the demo user, once its camera's cell is there. */
    private fun openCamTab(): Pair<MainActivity, IPCamListFragment> {
        val (activity, cell) = CamCellMenu.openCamTab()
        return activity to cell.requireParentFragment() as IPCamListFragment
    }

    @Test
    fun theCameraTab_listsThePanelsCamera_inItsOwnCell() {
        val (_, fragment) = openCamTab()
        val cells = fragment.childFragmentManager.fragments.filterIsInstance<P2PCameraDeviceFragment>()
        assertEquals(1, cells.size)
        val cell = cells.single()
        assertEquals(CamCloudSession.CAMERA_SID, cell.mDevice.deviceData.sid)
        assertTrue(ShellSession.shownTexts(cell.requireView()).contains("Garden camera"))

        // The IP camera tab is selected and the list is not shown as empty.
        val root = fragment.requireView()
        assertTrue(ShellSession.hasArea(root.findViewById(R.id.ipcams_text_view)))
        assertTrue(root.findViewById<TextView>(R.id.ipcams_text_view).isSelected)
        assertFalse(ShellSession.hasArea(root.findViewById(R.id.list_empty)))
    }

    @Test
    fun thePirTab_showsItsOwnList() {
        val (_, fragment) = openCamTab()
        val root = fragment.requireView()
        ShellSession.tap(root.findViewById<TextView>(R.id.ircams_text_view))
        assertTrue(root.findViewById<TextView>(R.id.ircams_text_view).isSelected)
        assertTrue(ShellSession.hasArea(root.findViewById(R.id.ircams_recycler_view)))
        assertFalse(ShellSession.hasArea(root.findViewById(R.id.ipcams_recycler_view)))
        // The demo panel has no PIR camera: the empty text shows.
        assertEquals(listOf(root.context.getString(R.string.camtab_list_empty)), ShellSession.shownTexts(root.findViewById(R.id.list_empty)))
    }

    @Test
    fun withVestaInThePlan_theTabOpens_withTheVestaCamerasCell() {
        // The camera account's Vesta camera. The ZN SDK's native library is absent on this host: its calls do nothing, and the tab still opens.
        val (_, cell) = CamCellMenu.openCameraHouse("VT:VC0000001")
        assertTrue(ShellSession.shownTexts(cell.requireView()).contains("Yard camera"))
    }

    @Test
    fun vestaPlayback_ofADayWithoutRecords_turnsToTheFullScreenPlayer_whoseBackClosesIt() {
        // The Vesta SDK has logged the Yard camera in and sees it online (its login record); its record query fails.
        val sdk = com.garlenex.fourSecure.camTab.vestaSDK.VestaCamSDKManager.getInstance().vestaCamDeviceData
        sdk.records = listOf(com.garlenex.fourSecure.models.cam.DeviceRecord(username = "admin", password = "", deviceName = "VC0000001",
            channel = 0, onlineStatus = 2, mLoginHandle = 77L, mPlayHandle = 0L, mPlayPort = 0, mPlayBackHandle = 0L))
        try {
            val main = ShellSession.openMain(ShellSession.loginIntent(CamCloudSession.CAMERAS_EMAIL, CamCloudSession.CAMERAS_PASSWORD))
            val (activity, cell) = CamCellMenu.tapCamTab(main.get(), "VT:VC0000001")
            CamCellMenu.tapInCell(cell, R.id.vesta_playback_block)
            val day = ShadowDialog.getLatestDialog() as DatePickerDialog
            day.updateDate(2026, Calendar.DECEMBER, 15)
            ShellSession.tap(day.getButton(DatePickerDialog.BUTTON_POSITIVE))
            val time = ShadowDialog.getLatestDialog() as TimePickerDialog
            time.updateTime(18, 30)
            ShellSession.tap(time.getButton(TimePickerDialog.BUTTON_POSITIVE))
            val list = cell.requireParentFragment()
            fun playback() = list.childFragmentManager.fragments.filterIsInstance<VestaPlaybackFragment>().singleOrNull()
            CamCloudSession.waitFor("the empty record list", 20_000) {
                playback()?.view?.findViewById<View>(R.id.records_empty_text)?.let { ShellSession.hasArea(it) } == true
            }
            assertEquals(activity.getString(R.string.v2_cm_vestacam_sdplayback_no_video), CamCloudSession.shownDialogMessage())
            CamCloudSession.confirmShownDialog()

            // The rotate button opens the full-screen player; the device turns to landscape and keeps it.
            ShellSession.tap(playback()!!.requireView().findViewById(R.id.iv_rotate_screen_block))
            fun player() = list.childFragmentManager.findFragmentByTag("FullscreenPlayerDialog") as FullScreenDialogFragment?
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
            RuntimeEnvironment.setQualifiers("+land")
            main.configurationChange(RuntimeEnvironment.getApplication().resources.configuration)
            // the device lays the player's window out anew too (Robolectric resizes only the activity's)
            Shadow.extract<ShadowViewRootImpl>(player()!!.requireDialog().window!!.decorView.parent).callDispatchResized()
            ShellSession.tap(player()!!.requireDialog().findViewById(R.id.iv_back_block))
            assertNull(player())
        } finally {
            sdk.records = emptyList()
        }
    }

    @Test
    fun addingACamera_handsOnToTheWifiSetup() {
        val (activity, _) = openCamTab()
        ShellSession.tap(activity.findViewById(R.id.add_button))
        val started = shadowOf(activity).nextStartedActivity
        assertNotNull(started)
        assertEquals("com.garlenex.fourSecure.wifiSetup.WifiSetupActivity", started.component!!.className)
    }

    @Test
    fun withTheCameraLimitReached_theTabSaysSo_insteadOfStartingTheSetup() {
        // The seed's studio account: its panel's service plan allows one camera, and it has more.
        val (activity, _) = CamCellMenu.openStudio("XF:001d940c0041")
        ShellSession.tap(activity.findViewById(R.id.add_button))
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        assertTrue(dialog.isShowing)
    }

    @Test
    fun anUnregisteredDahuaCamerasSetupLink_handsItsWholeSerialToTheWifiSetup() {
        // Test data: a Dahua camera on the camera account's panel, not yet registered with the
        // Dahua cloud; its serial begins with a D.
        synchronized(cloudserver.CloudServer.state()) {
            @Suppress("UNCHECKED_CAST")
            (ShellSession.panel(CamCloudSession.CAMERAS_MAC)["devices"] as MutableList<MutableMap<String, Any?>>).add(LinkedHashMap(CamCellMenu.FULL_RECORD + mapOf(
                "device_id" to "DH:D8A1B2C3D4E5", "name" to "Gate camera", "type" to "device_type.ipcam", "area" to "1",
                "no" to "26", "mac" to "00:1D:94:0C:00:26", "is_cloud_registered" to "0")))
        }
        val (activity, cell) = CamCellMenu.openCameraHouse("DH:D8A1B2C3D4E5")
        CamCellMenu.tapInCell(cell, R.id.dahua_setup_text_view)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("D8A1B2C3D4E5", started.getStringExtra(com.garlenex.fourSecure.wifiSetup.WifiSetupActivity.EXTRA_KEY_DAHUA_DEVICE_SID))
    }
}
