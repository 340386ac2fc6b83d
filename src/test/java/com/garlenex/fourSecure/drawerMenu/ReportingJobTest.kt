package com.garlenex.fourSecure.drawerMenu

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.RadioButton
import cloudserver.CloudServer
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.drawerMenu.reporting.ContactActivity
import com.garlenex.fourSecure.drawerMenu.reporting.ReportingActivity
import com.garlenex.fourSecure.drawerMenu.reporting.ReportingType
import com.garlenex.fourSecure.drawerMenu.reporting.ScaipActivity
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper
import com.garlenex.fourSecure.login.EntrySession
import com.garlenex.fourSecure.mainfragment.ShellSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * Reporting: the type of report an alarm goes out by (SCAIP account, emergency phone), as the
 * reporting drawer row opens ReportingActivity, after the showcase user's login from the launcher
 * (its panel's plan has reporting).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class ReportingJobTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        CloudServer.start()
        CloudServer.reset()
    }

    @After
    fun tearDown() {
        // the answers still on their way come back (DrawerSession.closeAll waits for them) while the
        // screens that asked are open; a reporting page closed first got the SCAIP answer after its end
        DrawerSession.closeAll()
        ShellSession.closeScreens()
    }

    /** The intent the drawer's reporting row of the showcase account's main screen starts. */
    private fun reportingIntent(): Intent =
        DrawerSession.tapRow(DrawerSession.main(ShellSession.SHOWCASE, ShellSession.SHOWCASE_PASSWORD), R.id.reporting)

    private fun reportingType() = SharedPreferencesHelper(app).getReportingType(ReportingType.None)

    @Suppress("UNCHECKED_CAST")
    private fun scaip(): Map<String, Any?> = synchronized(CloudServer.state()) { HashMap(ShellSession.panel(ShellSession.SHOWCASE_MAC)["scaip"] as Map<String, Any?>) }

    @Test
    fun scaipWithoutAccount_opensTheAccountSetup_andTheRegisteredAccountIsUsed() {
        val reportingScreen = Robolectric.buildActivity(ReportingActivity::class.java, reportingIntent()).setup()
        ShellSession.track(reportingScreen)
        ShadowLooper.idleMainLooper()
        val reporting = reportingScreen.get()
        val scaipRadio = reporting.findViewById<RadioButton>(R.id.scaip_radio_button)
        val noneRadio = reporting.findViewById<RadioButton>(R.id.none_radio_button)
        // by_demes reports to nobody until a type is chosen
        assertTrue(noneRadio.isChecked)
        DrawerSession.tap(scaipRadio)

        // register/scaip_account: none yet, so the SCAIP setup opens (once the answer has come back;
        // what the main screen below starts meanwhile is passed over) and the choice is not kept
        val intent = EntrySession.waitForScreen(reporting, ScaipActivity::class.java)
        assertFalse(scaipRadio.isChecked)

        val setup = ShellSession.start(ScaipActivity::class.java, intent)
        setup.findViewById<EditText>(R.id.account_no_editText).setText("123456")
        setup.findViewById<EditText>(R.id.phone_number_editText).setText("+491701234567")
        setup.findViewById<EditText>(R.id.server_editText).setText("scaip.example:5060")
        DrawerSession.tap(setup.findViewById(R.id.btn_save))

        ShellSession.waitFor("the SCAIP setup to close") { setup.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(setup).resultCode)
        assertEquals("123456", scaip()["scaip_no"])
        assertEquals("scaip.example", scaip()["server_ip"])
        assertEquals("5060", scaip()["server_port"])
        assertEquals(ReportingType.SCAIP, reportingType())

        // back on the reporting page, SCAIP is the type; with an account on the cloud, choosing it again keeps it
        reportingScreen.pause().resume()
        ShadowLooper.idleMainLooper()
        assertTrue(scaipRadio.isChecked)
        DrawerSession.tap(noneRadio)
        assertEquals(ReportingType.None, reportingType())
        assertFalse(scaipRadio.isChecked)
        DrawerSession.tap(scaipRadio)
        ShellSession.waitFor("SCAIP to be kept") { reportingType() == ReportingType.SCAIP }
        assertTrue(scaipRadio.isChecked)
    }

    @Test
    fun phoneWithoutEmergencyContact_asksForIt_andAnEmptyNumberIsRefused() {
        val reporting = ShellSession.start(ReportingActivity::class.java, reportingIntent())
        DrawerSession.tap(reporting.findViewById(R.id.contact_radio_button))
        val intent = EntrySession.waitForScreen(reporting, ContactActivity::class.java)

        val contact = ShellSession.start(ContactActivity::class.java, intent)
        DrawerSession.tap(contact.findViewById(R.id.btn_save))
        assertEquals(app.getString(R.string.v2_mg_reporting_ec_empty),
            DrawerSession.shown(ShadowDialog.getLatestDialog().findViewById(R.id.text2)))
        assertEquals("", SharedPreferencesHelper(app).getEmergencyPhone(""))

        contact.findViewById<EditText>(R.id.account_no_editText).setText("+491709999999")
        DrawerSession.tap(contact.findViewById(R.id.btn_save))
        assertEquals("+491709999999", SharedPreferencesHelper(app).getEmergencyPhone(""))
        assertEquals(ReportingType.Phone, reportingType())
    }
}
