package com.garlenex.fourSecure.drawerMenu

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.drawerMenu.brpd.VoipActivity
import com.garlenex.fourSecure.drawerMenu.reporting.ReportingActivity
import com.garlenex.fourSecure.drawerMenu.reporting.ReportingType
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper
import com.garlenex.fourSecure.homeTab.HomeFragment
import com.garlenex.fourSecure.homeTab.ModeChangeFragment
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.garlenex.fourSecure.services.bluetooth.BackgroundService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The VoIP emergency call, from the launcher: the showcase account (its panel's plan reports by
 * VoIP) chooses VoIP on the drawer's reporting page; holding SOS for 3 s on the Security tab opens
 * VoipActivity; the cloud gives no SIP server to call through here (user/sip_call_list answers its SIP
 * server error), and the screen says so; closing the message closes the call screen. A call that
 * ends after the user left the screen and came back still closes it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class VoipCallJobTest {

    @After
    fun tearDown() = DrawerSession.closeAll()

    /** From the launcher to the VoIP call screen, with the app's BackgroundService (the SIP core) bound as Android binds it. */
    private fun openCallScreen(): Pair<VoipActivity, BackgroundService> {
        cloudserver.CloudServer.start()
        cloudserver.CloudServer.reset()
        val main = DrawerSession.main(ShellSession.SHOWCASE, ShellSession.SHOWCASE_PASSWORD)
        val reporting = DrawerSession.fromDrawer(main, R.id.reporting, ReportingActivity::class.java)
        DrawerSession.tap(reporting.findViewById(R.id.voip_radio_button))
        assertEquals(ReportingType.VoIP, SharedPreferencesHelper(main).getReportingType(ReportingType.None))

        DrawerSession.waitFor("the Security tab") { ShellSession.shownTabScreen(main) is HomeFragment }
        val modeChange = (ShellSession.shownTabScreen(main) as HomeFragment).childFragmentManager
            .findFragmentById(R.id.mode_change_container) as ModeChangeFragment
        // the user presses SOS, which has an area on screen, and holds it
        val sos = modeChange.requireView().findViewById<View>(R.id.sos_image_view)
        assertTrue("SOS has an area on screen", ShellSession.hasArea(sos))
        sos.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, sos.width / 2f, sos.height / 2f, 0))
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        var intent: Intent? = null
        DrawerSession.waitFor("the VoIP call screen") {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
            intent = DrawerSession.started(main).firstOrNull { it.component?.className == VoipActivity::class.java.name }
            intent != null
        }

        // the app's own BackgroundService (the SIP core), bound as Android binds it
        val app = main.application
        val service = Robolectric.buildService(BackgroundService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            android.content.ComponentName(app, BackgroundService::class.java), service.onBind(Intent(app, BackgroundService::class.java)))
        return DrawerSession.open(VoipActivity::class.java, intent!!) to service
    }

    @Test
    fun sosOnAVoipReportingPanel_callsThroughVoip_withoutSipServer_reportsTheServerError() {
        val (call, _) = openCallScreen()
        val app = call.application
        DrawerSession.waitFor("the SIP server error") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.text2) != null }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.v2_cid_1996), DrawerSession.shown(dialog.findViewById(R.id.text2)))

        DrawerSession.tap(dialog.findViewById(R.id.ok_button))
        assertTrue(call.isFinishing)
    }

    @Test
    fun aCallEndingAfterTheUserLeftTheScreenAndCameBack_stillClosesTheScreen() {
        val (call, service) = openCallScreen()
        DrawerSession.waitFor("the SIP server error") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.text2) != null }
        // the user briefly leaves the call screen and returns to it
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        instrumentation.callActivityOnPause(call)
        instrumentation.callActivityOnResume(call)

        // the SIP core reports a call that ends (the stand-in's calls end at once, reaching no server)
        val core = service.getLinphoneManager().getCore()!!
        core.inviteAddressWithParams(core.interpretUrl("sip:operator@127.0.0.1")!!, core.createCallParams(null))
        DrawerSession.waitFor("the call screen to close") { core.iterate(); call.isFinishing }
    }
}
