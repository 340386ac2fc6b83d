package com.garlenex.fourSecure.gcm

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.camTab.IPCamDeviceDetailActivity
import com.garlenex.fourSecure.fcm.MyFirebaseMessagingService
import com.garlenex.fourSecure.fcm.PushSession
import com.garlenex.fourSecure.fcm.PushSession.HOME_MAC
import com.garlenex.fourSecure.fcm.PushSession.waitFor
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * A doorbell ring pushed through Firebase opens the incoming-call screen over the lock
 * screen; answered, the app logs in again with the remembered user of the push and opens the
 * camera view for the call; declined, nothing opens.
 */
@RunWith(RobolectricTestRunner::class)
class IncomingDoorbellTest {

    private lateinit var app: MyApplication
    private lateinit var push: MyFirebaseMessagingService

    @Before
    fun setUp() {
        app = PushSession.start()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        push = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        // Firebase hands the app its token at first start (no Firebase project to ask here)
        push.onNewToken("doorbell-test-token")
        PushSession.logInRemembered()
    }

    private fun ring(cid: String = "1796") {
        push.onMessageReceived(RemoteMessage.Builder("1234@fcm.googleapis.com")
            .setMessageId("ring-$cid")
            .addData("title", "Doorbell")
            .addData("message", "Someone is at the door")
            .addData("category", "VDP")
            .addData("cid_type", "2")
            .addData("cid", cid)
            .addData("area", "1")
            .addData("zone", "13")
            .addData("device_name", "Garden camera")
            .addData("user_id", "1001")
            .addData("mac", HOME_MAC)
            .build())
    }

    /** The push starts the incoming-call screen; the screen is brought up with that intent. */
    private fun incomingCall(): Activity {
        ring()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(IncomingDoorbellActivity::class.java.name, started.component?.className)
        val screen = Robolectric.buildActivity(IncomingDoorbellActivity::class.java, started).setup().get()
        assertEquals(listOf("Garden camera"), ShellSession.shownTexts(screen.findViewById<TextView>(R.id.name_text_view)))
        return screen
    }

    @Test
    @Config(shadows = [com.garlenex.fourSecure.camTab.ShadowShownSurfaceView::class])
    fun answeredDoorbellCall_opensTheCameraViewOfTheCall() {
        val screen = incomingCall()
        ShellSession.tap(screen.findViewById(R.id.answer_button))

        var camera: Intent? = null
        waitFor("the camera view") {
            camera = shadowOf(app).nextStartedActivity
            camera != null
        }
        assertEquals(IPCamDeviceDetailActivity::class.java.name, camera!!.component?.className)
        assertTrue(camera!!.getBooleanExtra("IPCAM_INCOMING_CALL", false))
        assertTrue(camera!!.getBooleanExtra("IS_FORCED_LOGIN", false))
        assertEquals("1", camera!!.getStringExtra("IPCAM_DEVICE_AREA"))
        assertEquals("13", camera!!.getStringExtra("IPCAM_DEVICE_ZONE"))
        assertTrue(screen.isFinishing)

        // The camera view (landscape, as its manifest entry asks) finds the call's camera in the
        // device list that it reloads after the new login, joins its P2P session, and takes a snapshot.
        org.robolectric.RuntimeEnvironment.setQualifiers("+land")
        val view = ShellSession.start(IPCamDeviceDetailActivity::class.java, camera!!)
        waitFor("the call's P2P session") { synchronized(cloudserver.CloudServer.state()) { cloudserver.CloudServer.state().containsKey("ice_sessions") } }
        val capture = view.findViewById<View>(R.id.capture_image_view)
        waitFor("the snapshot button") { ShellSession.hasArea(capture) && capture.isEnabled }
        ShellSession.tap(capture)
        waitFor("the snapshot") { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == app.getString(R.string.v2_mg_cm_snapshot_ok) }
    }

    @Test
    fun declinedDoorbellCall_opensNothing() {
        val screen = incomingCall()
        ShellSession.tap(screen.findViewById(R.id.cancel_button))
        ShadowLooper.idleMainLooper()
        assertTrue(screen.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun doorbellRingWithTheAppInTheBackground_isPostedAsANotificationThatOpensTheCallScreen() {
        // no process of the app is in the foreground, so Android blocks a direct activity start
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(emptyList())
        ring()
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        val opens = shadowOf(notification.contentIntent).savedIntent
        assertEquals(IncomingDoorbellActivity::class.java.name, opens.component?.className)
        assertEquals("Garden camera", opens.getStringExtra("device_name"))
    }

    @Test
    fun doorbellCallAnsweredOnAnotherPhone_closesTheCallScreen() {
        val screen = incomingCall()
        ring(cid = "1792")
        assertTrue(screen.isFinishing)
    }
}
