package com.garlenex.fourSecure.drawerMenu

import android.widget.TextView
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.drawerMenu.brpd.VoipActivity
import com.garlenex.fourSecure.haTab.HaCloudSession
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.garlenex.fourSecure.services.bluetooth.BackgroundService
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * J19 the VoIP emergency call, as a pendant's VoIP event opens VoipActivity: the cloud gives no SIP
 * server to call through here (user/sip_call_list answers its SIP server error), and the screen says so;
 * closing the message closes the call screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class VoipCallJobTest {

    @Test
    fun j19_voipCall_withoutSipServer_reportsTheServerError() {
        cloudserver.CloudServer.start()
        cloudserver.CloudServer.reset()
        // the login keeps the account the SIP list is asked for
        ShellSession.loginIntent()
        GlobalInfo.sIdleExpiredTime = 24 * 60 * 60
        val app = RuntimeEnvironment.getApplication()
        // the app's own BackgroundService (the SIP core), bound as Android binds it
        val service = Robolectric.buildService(BackgroundService::class.java).create().get()
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
            android.content.ComponentName(app, BackgroundService::class.java), service.onBind(Intent(app, BackgroundService::class.java)))
        val intent = Intent(app, VoipActivity::class.java).putExtra("mac", "F0:F8:F2:00:00:01").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val controller = Robolectric.buildActivity(VoipActivity::class.java, intent).setup()
        HaCloudSession.waitFor("the SIP server error") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.text2) != null }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.v2_cid_1996), dialog.findViewById<TextView>(R.id.text2).text.toString())

        dialog.findViewById<android.view.View>(R.id.ok_button).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(controller.get().isFinishing)
        controller.pause().stop().destroy()
    }
}
