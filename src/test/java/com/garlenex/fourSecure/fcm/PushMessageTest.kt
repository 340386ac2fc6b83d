/*
 * Checks how push messages are handled: each test builds the service with Robolectric and calls
 * its callbacks directly, with no Firebase or GCM connection. The results are read through
 * Robolectric shadows. For notifications, the shadow NotificationManager lists what was posted,
 * and the shadow PendingIntent gives the intent a tap would send. For the GCM service, the shadow
 * service records its foreground notification. The token test chains three steps in order: a login
 * intent from ShellSession, the token handed to onNewToken, then the main screen. It then polls
 * CloudServer's shared state until a session holds that token.
 */
package com.garlenex.fourSecure.fcm

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.provider.Settings
import cloudserver.CloudServer
import com.garlenex.fourSecure.gcm.GcmIntentService
import com.garlenex.fourSecure.login.LoginActivity
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The push token Firebase gave the app is sent to the cloud once the main screen opens;
 * a push message, delivered to MyFirebaseMessagingService as Firebase does, shows its
 * notification; tapping it opens the app at its login screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class PushMessageTest {

    @Test
    fun pushMessage_showsItsNotification_thatOpensTheApp() {
        val app = RuntimeEnvironment.getApplication()
        // ANDROID_ID is written before the service is built, as PushSession.start does for the
        // app's stored settings.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5a1e0d3c9b7f2e41")
        // create() runs the service's onCreate, so onMessageReceived can then be called as
        // Firebase would call it.
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()

        val message = RemoteMessage.Builder("1234@fcm.googleapis.com")
            .setMessageId("m-1")
            .addData("title", "Home")
            .addData("message", "Front door opened")
            .addData("category", "notification")
            .addData("mac", "00:1D:94:0A:00:01")
            .build()
        // The assertions below run without idling the looper, so the notification has to be posted
        // within this call.
        service.onMessageReceived(message)

        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notifications = shadowOf(manager).allNotifications
        // Exactly one notification is expected: the single message must produce one, and no other
        // notification may be posted.
        assertEquals(1, notifications.size)
        val notification = notifications.first()
        assertEquals("Home", shadowOf(notification).contentTitle.toString())
        // savedIntent is the Intent wrapped in the PendingIntent, read without sending it.
        val opens = shadowOf(notification.contentIntent).savedIntent
        assertEquals(LoginActivity::class.java.name, opens.component?.className)
        assertTrue(opens.hasCategory(android.content.Intent.CATEGORY_LAUNCHER))
    }

    @Test
    fun anAlarmPush_ringsTheAppsAlarmSound() {
        val app = RuntimeEnvironment.getApplication()
        // This message has cid_type "1" and no category; the sound check below covers the alarm
        // case.
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onMessageReceived(
            RemoteMessage.Builder("1234@fcm.googleapis.com").setMessageId("m-2")
                .addData("title", "Home").addData("message", "Burglary").addData("cid_type", "1").build())

        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // the alarm channel's sound, and the notification's own (android.resource://<package>/<id>)
        for (sound in listOf(manager.getNotificationChannel("my_channel_alarm").sound, shadowOf(manager).allNotifications.single().sound)) {
            assertEquals("raw/notification_security_alarm", app.resources.getResourceName(sound.lastPathSegment!!.toInt()).substringAfter(':'))
        }
    }

    @Test
    fun aGcmPushOfAnotherType_stillPutsItsServiceInTheForeground() {
        // GcmBroadcastReceiver starts the service with startForegroundService, so it must call startForeground
        val intent = Intent().putExtra("message_type", "send_event").putExtra("google.message_id", "m-4")
        val service = Robolectric.buildService(GcmIntentService::class.java, intent).create().get()
        // onHandleIntent is protected, so it is made accessible and invoked reflectively on the
        // test thread.
        GcmIntentService::class.java.getDeclaredMethod("onHandleIntent", Intent::class.java).apply { isAccessible = true }.invoke(service, intent)
        // lastForegroundNotification stays null unless the service called startForeground.
        assertNotNull(shadowOf(service).lastForegroundNotification)
    }

    @Test
    fun theAppsPushToken_isSentToTheCloud_whenTheMainScreenOpens() {
        // The login runs before the token arrives, so the token has to reach the cloud once the
        // main screen opens, not at login.
        val main = ShellSession.loginIntent()
        // Firebase hands the app its token (no Firebase project to ask here)
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onNewToken("n1-push-token")
        val controller = ShellSession.openMain(main)
        ShellSession.waitFor("the token on the cloud") { sessionTokens().contains("n1-push-token") }
        // Ends the main screen's lifecycle so it does not outlive this test.
        controller.pause().stop().destroy()
    }

    /** The push tokens the stand-in's sessions hold (PUT auth/mobile_token). */
    @Suppress("UNCHECKED_CAST")
    private fun sessionTokens(): List<String?> {
        val state = CloudServer.state()
        // Locks the state, since the app's requests can update it while this reads; a session
        // without a token yields null.
        synchronized(state) {
            return (state["sessions"] as Map<String, Map<String, Any?>>).values.map { it["firebase"] as String? }
        }
    }
}
