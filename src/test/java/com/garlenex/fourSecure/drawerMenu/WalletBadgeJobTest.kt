/*
 * Drives the profile's employee badge menu from the launcher as the showcase account, with
 * CloudServer started and reset before every test. badgeMenu logs in once per test instance, opens
 * the profile from the drawer, waits for the badge to be laid out, taps it and picks one item of
 * the dialog it shows. open() takes item 0 and starts the screen that tap launched. fill types a
 * name and a PIN and submits them, and bindings() reads the panel's wallet_bindings back from the
 * server state. Each result is checked both on screen and in that state.
 */
package com.garlenex.fourSecure.drawerMenu

import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import cloudserver.CloudServer
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.drawerMenu.googlewalletpincodesettings.GoogleWalletPinCodeSettingsActivity
import com.garlenex.fourSecure.haTab.HaCloudSession
import com.garlenex.fourSecure.mainfragment.ShellSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

/**
 * The Google Wallet badge: which user PIN of which area the phone's wallet badge opens with, as the
 * profile's employee badge menu opens GoogleWalletPinCodeSettingsActivity, for the showcase account
 * (user/info names its Google Wallet pass, whose badge is bound to Grandma's PIN), from the launcher.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class WalletBadgeJobTest {

    /**
     * JUnit makes a new instance for each test method, so this cache only spares a second login
     * inside one test, as when open() runs twice.
     */
    private var main: com.garlenex.fourSecure.MainActivity? = null

    @Before
    fun setUp() {
        CloudServer.start()
        CloudServer.reset()
    }

    @After
    fun tearDown() = DrawerSession.closeAll()

    /** Profile (drawer) → the employee badge → item [item] of its menu; returns the profile. */
    private fun badgeMenu(item: Int): com.garlenex.fourSecure.drawerMenu.userinfo.UserInfoActivity {
        if (main == null) main = DrawerSession.main(ShellSession.SHOWCASE, ShellSession.SHOWCASE_PASSWORD)
        val profile = DrawerSession.fromDrawer(main!!, R.id.user_info, com.garlenex.fourSecure.drawerMenu.userinfo.UserInfoActivity::class.java)
        val badge = profile.findViewById<View>(R.id.layout_employee_badge)
        // The tap goes only after the badge has an area on screen; before that the profile is
        // still loading it.
        HaCloudSession.waitFor("the employee badge") { ShellSession.hasArea(badge) }
        DrawerSession.tap(profile.findViewById(R.id.include_employee_badge))
        // The newest dialog is the badge menu; position 0 is the area assignment and position 1
        // hands the pass to Google Wallet, as the tests below use them.
        DrawerSession.tapItem((ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView, item)
        return profile
    }

    /** Profile (drawer) → the employee badge → "area assignment". */
    private fun open(): GoogleWalletPinCodeSettingsActivity =
        badgeMenu(0).let { DrawerSession.open(GoogleWalletPinCodeSettingsActivity::class.java, DrawerSession.next(it)) }

    /**
     * The read holds the server state's lock, and each binding is copied, so a snapshot keeps its
     * values after later changes; a missing or non-list key gives an empty list.
     */
    @Suppress("UNCHECKED_CAST")
    private fun bindings(): List<Map<String, Any?>> = synchronized(CloudServer.state()) {
        ((ShellSession.panel(ShellSession.SHOWCASE_MAC)["wallet_bindings"] as? List<Map<String, Any?>>) ?: emptyList()).map { HashMap(it) }
    }

    private fun fill(screen: GoogleWalletPinCodeSettingsActivity, name: String, pin: String) {
        screen.findViewById<EditText>(R.id.edittext_username).setText(name)
        screen.findViewById<EditText>(R.id.edittext_user_pin).setText(pin)
        DrawerSession.tap(screen.findViewById(R.id.trailing_image_view))
    }

    @Test
    fun walletBadge_isBoundToAUserPin_andShownWhenOpenedAgain() {
        val screen = open()
        fill(screen, "Nana", "1234")
        @Suppress("UNCHECKED_CAST")
        HaCloudSession.waitFor("the badge bound on the cloud") { bindings().single()["phone"] == mapOf("area" to "1", "name" to "Nana") }
        HaCloudSession.waitFor("the screen to close") { screen.isFinishing }

        val again = open()
        HaCloudSession.waitFor("the bound user") { DrawerSession.shown(again.findViewById(R.id.edittext_username)) == "Nana" }
        // Position 0 is the spinner's first area, which matches the bound area "1".
        assertEquals(0, again.findViewById<Spinner>(R.id.spinner_area).selectedItemPosition)
    }

    @Test
    fun walletBadge_withAPinTheAreaDoesNotHave_isRefused() {
        val seeded = bindings()
        val screen = open()
        fill(screen, "Nana", "999999")
        // Any non-empty dialog message counts as the refusal; the screen must stay open and the
        // bindings must equal the snapshot taken before the attempt.
        HaCloudSession.waitFor("the refusal") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.text2)?.let(DrawerSession::shown)?.isNotEmpty() == true }
        assertFalse(screen.isFinishing)
        assertEquals(seeded, bindings())

        // no name: nothing is sent
        ShadowDialog.getLatestDialog().dismiss()
        // The earlier dialog is dismissed first, so getLatestDialog now returns the one raised by
        // the empty name, a check made before anything is sent.
        fill(screen, "", "1234")
        ShadowLooper.idleMainLooper()
        assertEquals("Please fill all fields", DrawerSession.shown(ShadowDialog.getLatestDialog().findViewById(R.id.text2)))
        assertEquals(seeded, bindings())
    }

    @Test
    fun viewInGoogleWallet_handsThePassToGoogleWallet_whichIsNotAvailableHere() {
        val profile = badgeMenu(1)
        // user/info gives the pass's card token; the app hands it to Google Pay, which has no wallet here
        HaCloudSession.waitFor("the pass handed to Google Pay") {
            // No wallet app answers here, so the PayClient log line is the only sign the pass was
            // handed over.
            ShadowLog.getLogsForTag("PayClient").any { it.msg == "Google Wallet is not available here: the pass is not saved" }
        }
        // An empty list shows the profile launched no other screen for the pass.
        assertEquals(emptyList<android.content.Intent>(), DrawerSession.started(profile))
    }
}
