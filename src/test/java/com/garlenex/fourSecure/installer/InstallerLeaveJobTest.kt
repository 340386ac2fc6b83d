/*
 * Robolectric tests take the installer from the panel list into the "Home" panel through the
 * installer-code screen, then use the panel's drawer to leave it, to cancel leaving, and to open
 * the installer settings web page with its JavaScript bridge. Each test starts the in-process
 * CloudServer and resets its state, so the panel records and their event lists begin fresh.
 * enterHomeAsInstaller comes first in every test, since the INSTALLER role and the code count that
 * later assertions read exist only after it. Results are checked on screen (finishing activities,
 * dialogs, loaded URLs) and in the server's panel record, where leaving shows up as an
 * installer_exit event.
 */
package com.garlenex.fourSecure.installer

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import cloudserver.CloudServer
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MainActivity
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.installer.InstallerSession.HOME_MAC
import com.garlenex.fourSecure.installer.InstallerSession.openMain
import com.garlenex.fourSecure.installer.InstallerSession.panelRecord
import com.garlenex.fourSecure.installer.InstallerSession.row
import com.garlenex.fourSecure.installer.InstallerSession.startedActivities
import com.garlenex.fourSecure.installer.InstallerSession.waitFor
import com.garlenex.fourSecure.installer.login.InstallerCodeLoginActivity
import com.garlenex.fourSecure.login.EntrySession
import com.garlenex.fourSecure.login.LoginActivity
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.garlenex.fourSecure.mainfragment.ShellSession.tap
import com.garlenex.fourSecure.models.user.UserRole
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * The installer, inside a panel, opens the panel's installer settings page from the drawer.
 * The installer, working inside a panel it entered with the installer code, leaves it
 * from the drawer: the installer access ends on the cloud (DELETE installer/access) and the app
 * goes back to the installer's panel list, not to the login screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class InstallerLeaveJobTest {

    /**
     * These are read when JUnit builds the test instance, before setUp runs, so tearDown can put
     * back the process-wide role and code count that entering a panel changes.
     */
    private val savedRole = GlobalInfo.sUserRole
    private val savedCodeCount = GlobalInfo.sInstallerCodeCount

    @Before
    fun setUp() {
        // The server is started before it is reset, so its state exists before it is cleared. The
        // code count is zeroed so the cancel test's expected 1 counts only this test's code entry.
        CloudServer.start()
        CloudServer.reset()
        GlobalInfo.sInstallerCodeCount = 0
    }

    @After
    fun tearDown() {
        GlobalInfo.sUserRole = savedRole
        GlobalInfo.sInstallerCodeCount = savedCodeCount
    }

    /** The installer's main screen, then the "Home" panel entered with the installer code, as the app opens it. */
    private fun enterHomeAsInstaller(): MainActivity {
        // openMain waits for two rows in the panel list, so row(main, "Home") below can find its
        // row.
        val main = openMain().get()
        tap(row(main, "Home"))
        // Tapping the row starts the installer-code screen instead of the panel. Robolectric
        // launches nothing itself, so that screen is built by hand from the recorded intent.
        val code = shadowOf(main).nextStartedActivity
        assertEquals(InstallerCodeLoginActivity::class.java.name, code.component?.className)
        val screen = Robolectric.buildActivity(InstallerCodeLoginActivity::class.java, code).setup().get()
        ShadowLooper.idleMainLooper()
        screen.findViewById<EditText>(R.id.installer_code_edit_text).setText("7890")
        ShadowLooper.idleMainLooper()
        tap(screen.findViewById<Button>(R.id.confirm_button))
        val started = ArrayList<android.content.Intent>()
        // The code is checked through the server, so started intents are gathered over repeated
        // polls until one shows up. startedActivities drops permission requests, and single()
        // fails if more than one screen was started.
        waitFor("the panel's main screen") { started.addAll(startedActivities(screen)); started.isNotEmpty() }
        assertEquals(UserRole.INSTALLER, GlobalInfo.sUserRole)
        return ShellSession.openMain(started.single()).get()
    }

    /**
     * The server's threads append to these event lists, so they are read under the state's lock.
     * Only installer_exit entries are kept, and other event types are ignored.
     */
    @Suppress("UNCHECKED_CAST")
    private fun exitEvents(): List<Map<String, Any?>> = synchronized(CloudServer.state()) {
        (panelRecord(HOME_MAC)["events"] as List<Map<String, Any?>>).filter { it["event_type"] == "installer_exit" }
    }

    @Test
    fun leavingThePanel_endsTheInstallerAccess_andReturnsToThePanelList() {
        val panel = enterHomeAsInstaller()
        // Entering must not record an exit on its own, or the later wait would pass without any
        // leaving.
        assertTrue(exitEvents().isEmpty())

        tap(ShellSession.drawerRow(panel, R.id.logout))
        assertTrue(EntrySession.dialogShown(panel.getString(R.string.v2_mg_confirm_logout)))
        EntrySession.confirmShownDialog()

        // Closing the screen and the server event happen independently, so each one is awaited
        // separately.
        waitFor("the panel screen to close") { panel.isFinishing }
        waitFor("the installer access to end") { exitEvents().isNotEmpty() }
        // Leaving brings the code count back from the 1 set by entering to 0.
        assertEquals(0, GlobalInfo.sInstallerCodeCount)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Drains every activity started through the application. The check passes as long as none
        // of them is LoginActivity.
        val started = generateSequence { app.nextStartedActivity }.toList()
        assertFalse("the installer stays logged in", started.any { it.component?.className == LoginActivity::class.java.name })
    }

    @Test
    fun cancellingTheQuestion_staysInThePanel() {
        val panel = enterHomeAsInstaller()
        tap(ShellSession.drawerRow(panel, R.id.logout))
        assertTrue(EntrySession.dialogShown(panel.getString(R.string.v2_mg_confirm_logout)))
        // Other dialogs may be open, so the cancel button comes from the last showing dialog that
        // has one.
        org.robolectric.shadows.ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(R.id.cancel_button) != null }
            .findViewById<View>(R.id.cancel_button).let { tap(it) }
        // A real-time pause lets any request caused by the tap reach the server before the looper
        // is drained, so the three negative checks below mean something.
        Thread.sleep(500)
        ShadowLooper.idleMainLooper()
        assertFalse(panel.isFinishing)
        assertTrue(exitEvents().isEmpty())
        assertEquals(1, GlobalInfo.sInstallerCodeCount)
    }

    /** Taps the drawer's installer settings row; returns the page's web view once it is shown. */
    private fun openInstallerSettings(panel: MainActivity): WebView {
        tap(ShellSession.drawerRow(panel, R.id.installer_setting))
        // The cast fails at once if the drawer row put any other fragment in the container.
        val screen = panel.supportFragmentManager.findFragmentById(R.id.fragment_container) as InstallerSettingsFragment
        return screen.requireView().findViewById(R.id.web_view)
    }

    @Test
    fun installerSettingsRow_opensTheSettingLink_withTheToken() {
        val panel = enterHomeAsInstaller()
        val web = openInstallerSettings(panel)
        assertEquals("http://${CloudServer.address()}/Vesta/p/installer/setting?token=${GlobalInfo.sToken}", shadowOf(web).lastLoadedUrl)
        // Right after the load, the latest dialog is the loading dialog, and it stays open until
        // the page reports it is ready.
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading.isShowing)

        // the page's script reports it is ready: the loading dialog closes
        (shadowOf(web).getJavascriptInterface("JSInterface") as JSInterface).DoneLoading()
        ShadowLooper.idleMainLooper()
        assertFalse(loading.isShowing)
        assertEquals(View.VISIBLE, web.visibility)
    }

    @Test
    fun pageSendsSms_opensTheSmsApp_forPlusNumber_andTellsThePageWhenBack() {
        // Adds an activity that resolves ACTION_SENDTO on smsto: URIs, registered before the panel
        // opens, so the app has an SMS screen to start.
        val sms = ComponentName("com.example.sms", "com.example.sms.Compose")
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        pm.addActivityIfNotPresent(sms)
        pm.addIntentFilterForActivity(sms, IntentFilter(Intent.ACTION_SENDTO).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("smsto") })
        val panel = enterHomeAsInstaller()
        val web = openInstallerSettings(panel)

        (shadowOf(web).getJavascriptInterface("JSInterface") as JSInterface).SendSMS("{\"phone\":\"491700000000\",\"message\":\"STATUS\\nBATT\"}")
        ShadowLooper.idleMainLooper()
        // The SMS screen is started for a result, so the reply given through receiveResult can be
        // routed back to the page.
        val started = shadowOf(panel).nextStartedActivityForResult
        assertEquals(Intent.ACTION_SENDTO, started.intent.action)
        assertEquals(Uri.parse("smsto:+491700000000"), started.intent.data)
        assertEquals("STATUS\nBATT", started.intent.getStringExtra("sms_body"))

        // RESULT_OK makes the app call back into the page with SendSMSDone('true').
        shadowOf(panel).receiveResult(started.intent, android.app.Activity.RESULT_OK, null)
        ShadowLooper.idleMainLooper()
        assertEquals("document.SendSMSDone('true')", shadowOf(web).lastEvaluatedJavascript)
    }
}
