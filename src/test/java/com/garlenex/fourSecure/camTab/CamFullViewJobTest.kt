package com.garlenex.fourSecure.camTab

import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.camTab.vdpList.DahuaDeviceActivity
import com.garlenex.fourSecure.models.DahuaCamInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.garlenex.fourSecure.mainfragment.ShellSession
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The Optex and Dahua/Imou full views, opened from the camera's cell in the Cam tab
 * (the DahuaDeviceActivity intent the cell fires). No stream can be reached here:
 * each screen shows its own "lost connection" message, and closes when it is confirmed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class CamFullViewJobTest {

    @Before
    fun setUp() = CamCloudSession.reset()

    private fun lostConnectionDialogIsShown() {
        val expected = MyApplication.getInstance().getString(R.string.v2_mg_cm_lost_connection_message)
        CamCloudSession.waitFor("the lost-connection message") { CamCloudSession.shownDialogMessage() == expected }
    }

    @Test
    fun anOptexCamerasCell_opensItsStream_whichCannotBeReached_andEndsInLostConnection() {
        // The camera account's Optex camera, its stream on a port nothing answers.
        val (tab, cell) = CamCellMenu.openCameraHouse(CamCellMenu.OPTEX_SID)
        CamCellMenu.tapInCell(cell, R.id.play)
        val activity = CamCellMenu.open<DahuaDeviceActivity>(org.robolectric.Shadows.shadowOf(tab).nextStartedActivity)
        lostConnectionDialogIsShown()
        CamCloudSession.confirmShownDialog()
        CamCloudSession.waitFor("the full view to close") { activity.isFinishing }
    }

    @Test
    fun anImouCamerasCell_opensTheLiveViewWithItsPlayToken_whichTheSdkCannotReach() {
        val (tab, cell) = CamCellMenu.openStudio(CamCellMenu.IMOU_SID)
        // Online ("1"): the cell shows its play button once the play token is read from the panel's Dahua account.
        CamCellMenu.tapInCell(cell, R.id.play)
        val intent = org.robolectric.Shadows.shadowOf(tab).nextStartedActivity
        assertEquals(DahuaDeviceActivity::class.java.name, intent.component!!.className)
        val camera = intent.extras!!.keySet().map { intent.extras!!.get(it) }.filterIsInstance<DahuaCamInfo>().single()
        assertTrue(camera.mPlayToken.isNotEmpty())
        val activity = CamCellMenu.open<DahuaDeviceActivity>(intent)
        lostConnectionDialogIsShown()
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun anOfflineImouCamerasCell_hidesItsPlayButton() {
        val (_, cell) = CamCellMenu.openCameraHouse(CamCellMenu.IMOU_OFFLINE_SID)
        CamCloudSession.waitFor("the error icon") { !cell.requireView().findViewById<android.view.View>(R.id.loadingAnimation).isShown }
        assertFalse(ShellSession.hasArea(cell.requireView().findViewById(R.id.play)))
    }
}
