package com.garlenex.fourSecure.camTab

import androidx.test.core.app.ApplicationProvider
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.camTab.vdpList.DahuaDeviceActivity
import com.garlenex.fourSecure.camTab.playback.ImouPlaybackDetailActivity
import com.garlenex.fourSecure.camTab.playback.ImouPlaybackDetailFragment
import com.garlenex.fourSecure.models.DahuaCamInfo
import com.garlenex.fourSecure.models.playback.PlaybackRecordData
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.garlenex.fourSecure.mainfragment.ShellSession
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Job G4: the Optex and Dahua/Imou full views, opened as the camera cell opens them
 * (DahuaDeviceActivity's intents; an Imou camera's from its cell). No stream can be reached here:
 * each screen shows its own "lost connection" message, and closes when it is confirmed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class CamFullViewJobTest {

    @Before
    fun setUp() {
        CamCloudSession.login()
        CamCloudSession.loadDevices()
    }

    private fun lostConnectionDialogIsShown() {
        val expected = ApplicationProvider.getApplicationContext<MyApplication>().getString(R.string.v2_mg_cm_lost_connection_message)
        CamCloudSession.waitFor("the lost-connection message") { CamCloudSession.shownDialogMessage() == expected }
    }

    @Test
    fun g4_anOptexStreamThatCannotBeReached_endsInLostConnection() {
        val app = ApplicationProvider.getApplicationContext<MyApplication>()
        val intent = DahuaDeviceActivity.newOptexIntent(app, "rtsp://127.0.0.1:9/live", "1", "13")
        val activity = Robolectric.buildActivity(DahuaDeviceActivity::class.java, intent).setup().get()
        lostConnectionDialogIsShown()
        CamCloudSession.confirmShownDialog()
        CamCloudSession.waitFor("the full view to close") { activity.isFinishing }
    }

    @Test
    fun g6_playingAnImouSdCardRecordThatCannotBeReached_endsInLostConnection() {
        val app = ApplicationProvider.getApplicationContext<MyApplication>()
        val camera = DahuaCamInfo("7J0ABC1234", "Porch", "1", "1", true, ArrayList(), "play-token")
        val record = PlaybackRecordData(JSONObject()
            .put("recordId", "r-1").put("channelID", 0)
            .put("beginTime", "2026-12-15 10:25:00").put("endTime", "2026-12-15 10:30:00").put("type", "Event"))
        val intent = ImouPlaybackDetailActivity.newIntent(app)
            .putExtra(ImouPlaybackDetailFragment.EXTRA_KEY_DAHUA_CAM_INFO, camera)
            .putExtra(ImouPlaybackDetailFragment.EXTRA_KEY_PLAYBACK_RECORD_DATA, record)
        val activity = Robolectric.buildActivity(ImouPlaybackDetailActivity::class.java, intent).setup().get()
        ShellSession.tap(activity.findViewById(R.id.play_pause_image_view))
        lostConnectionDialogIsShown()
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun g4_anImouCamerasCell_opensTheLiveViewWithItsPlayToken_whichTheSdkCannotReach() {
        CamCellMenu.addImouCamera("1")
        val (tab, cell) = CamCellMenu.openCamTab(CamCellMenu.IMOU_SID)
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
    fun g4_anOfflineImouCamerasCell_hidesItsPlayButton() {
        CamCellMenu.addImouCamera("0")
        val (_, cell) = CamCellMenu.openCamTab(CamCellMenu.IMOU_SID)
        CamCloudSession.waitFor("the error icon") { !cell.requireView().findViewById<android.view.View>(R.id.loadingAnimation).isShown }
        assertFalse(ShellSession.hasArea(cell.requireView().findViewById(R.id.play)))
    }
}
