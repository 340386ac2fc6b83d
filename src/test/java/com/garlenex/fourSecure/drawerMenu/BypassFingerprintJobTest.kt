/*
 * Drives the drawer's device-bypass and fingerprint screens through simulated taps under
 * Robolectric, then checks the outcome in CloudServer's panel data, in GlobalInfo and in
 * SharedPreferencesHelper. Each test builds the main screen with DrawerSession.main(), opens a
 * screen through fromDrawer, and follows an activity that screen starts with next and open.
 * waitFor polls until network answers have reached the views, because these arrive asynchronously.
 * Server data is read only under the lock on CloudServer.state(), and only as copies. The
 * fingerprint tests set Robolectric's biometric manager shadow before any screen is created.
 */
package com.garlenex.fourSecure.drawerMenu

import android.hardware.biometrics.BiometricManager
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import cloudserver.CloudServer
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.drawerMenu.DrawerSession.confirmDialog
import com.garlenex.fourSecure.drawerMenu.DrawerSession.eachRow
import com.garlenex.fourSecure.drawerMenu.DrawerSession.fromDrawer
import com.garlenex.fourSecure.drawerMenu.DrawerSession.main
import com.garlenex.fourSecure.drawerMenu.DrawerSession.next
import com.garlenex.fourSecure.drawerMenu.DrawerSession.open
import com.garlenex.fourSecure.drawerMenu.DrawerSession.panel
import com.garlenex.fourSecure.drawerMenu.DrawerSession.row
import com.garlenex.fourSecure.drawerMenu.DrawerSession.rowWhere
import com.garlenex.fourSecure.drawerMenu.DrawerSession.shown
import com.garlenex.fourSecure.drawerMenu.DrawerSession.tap
import com.garlenex.fourSecure.drawerMenu.DrawerSession.waitFor
import com.garlenex.fourSecure.drawerMenu.devicebypass.DeviceBypassActivity
import com.garlenex.fourSecure.drawerMenu.fingerprint.FingerprintActivity
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Bypassing devices once, behind a code, and binding the fingerprint login, from the drawer
 * of the by_demes main screen against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class BypassFingerprintJobTest {

    @Before
    fun setUp() {
        // start comes before reset in every test, so each test begins from the server state reset
        // leaves and not from changes an earlier test made, such as a device's temp_bypass.
        CloudServer.start()
        CloudServer.reset()
    }

    /**
     * Closes whatever DrawerSession opened, so no screen or dialog carries over to the next test's
     * getLatestDialog or getLatestToast.
     */
    @After
    fun tearDown() = DrawerSession.closeAll()

    /**
     * Resolves texts through the Robolectric application, so assertions compare against the same
     * resource strings the screens display.
     */
    private fun string(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    /**
     * The code must hold only the characters 0 to 9: each character c picks digits[c - '0'], so
     * '7' - '0' = 7 selects R.id.button7, and any other character falls outside the ten entries.
     */
    private fun enterOnKeypad(code: String) {
        // The keypad is taken to be the dialog shown most recently, so this must be called right
        // after the tap that opens it.
        val keypad = ShadowDialog.getLatestDialog()
        val digits = intArrayOf(R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9)
        for (c in code) tap(keypad.findViewById(digits[c - '0']))
        // buttonB is tapped only after every digit has been entered.
        tap(keypad.findViewById(R.id.buttonB))
    }

    /**
     * Looks the device up by name with first, which throws if no device has that name. The copy is
     * made inside the lock, so later asserts read a fixed snapshot while server threads may still
     * change the panel.
     */
    @Suppress("UNCHECKED_CAST")
    private fun device(name: String): Map<String, Any?> =
        synchronized(CloudServer.state()) { HashMap((panel()["devices"] as List<Map<String, Any?>>).first { it["name"] == name }) }

    @Test
    fun aDevice_isBypassedOnce_afterTheCode() {
        val main = main()
        val screen = fromDrawer(main, R.id.device_bypass, DeviceBypassActivity::class.java)
        tap(screen.findViewById(R.id.one_time_block))

        // a wrong code: refused (auth/change_role), no list
        enterOnKeypad("9999")
        // Polls until any toast has appeared; the refusal is checked by the toast's presence, not
        // by its text.
        waitFor("the refusal") { ShadowToast.getLatestToast() != null }
        // An empty list of started intents shows that the refused code opened no device list.
        assertEquals(emptyList<android.content.Intent>(), DrawerSession.started(screen))

        // the keypad closed with the refusal: the user taps again and enters a user PIN
        tap(screen.findViewById(R.id.one_time_block))
        enterOnKeypad("1234")
        // next(screen) is the intent the screen started after the accepted PIN; open builds
        // ByPassActivity from that intent.
        val bypass = open(ByPassActivity::class.java, next(screen))
        val list = bypass.findViewById<RecyclerView>(R.id.recycler_view)
        // A local function so that every call reads the rows again; the list fills only after the
        // panel/device answer arrives.
        fun names() = eachRow(list) { shown(it.findViewById(R.id.device_name_text_view)) }
        waitFor("the devices (panel/device)") { names().isNotEmpty() }
        // a user PIN of area 1 lists the devices of area 1 only
        assertTrue(names().toString(), names().contains("Front door"))
        assertFalse(names().toString(), names().contains("Back door"))
        val button = bypass.findViewById<View>(R.id.bypass_button)

        // The row is chosen by the name it shows. Ticking its box is what enables the bypass
        // button, as the next assert checks.
        tap(rowWhere(list) { shown(it.findViewById(R.id.device_name_text_view)) == "Front door" }
            .findViewById<CheckBox>(R.id.check_bypass))
        assertTrue(button.isEnabled)
        tap(button)
        // device/bypass_list, then PUT panel/device, then the screen confirms
        waitFor("the confirmation") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.text2)?.let(::shown) == string(R.string.v2_mg_update_successful) }
        // temp_bypass "1" with bypass not "1" tells the one-time bypass apart from a permanent
        // one. The third check shows that a device that was not ticked stays untouched.
        assertEquals("1", device("Front door")["temp_bypass"])
        assertFalse("not bypassed permanently", device("Front door")["bypass"] == "1")
        assertFalse("only the chosen device", device("Hall motion")["temp_bypass"] == "1")
    }

    @Test
    fun fingerprintLogin_isBound_whereTheBiometricManagerAnswers() {
        val app = RuntimeEnvironment.getApplication()
        // the user lets the app remember the login (the login screen's "remember me")
        SharedPreferencesHelper(app).putIsUserRemembered(true)
        // Robolectric's biometric manager answers that a strong biometric is enrolled (no key is made)
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).apply {
            // Both answers are set before main() is created, so everything the drawer and the
            // fingerprint screen query afterwards sees a strong biometric as available.
            setCanAuthenticate(true)
            setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG)
        }
        val main = main()
        // The fingerprint row must be visible on the drawer for fromDrawer to be able to open it.
        assertEquals(View.VISIBLE, row(main, R.id.fingerprint).visibility)
        val screen = fromDrawer(main, R.id.fingerprint, FingerprintActivity::class.java)
        val toggle = screen.findViewById<SwitchCompat>(R.id.login_toggle)
        // The switch starts off, so the later isChecked proves that the confirmation turned it on.
        assertFalse(toggle.isChecked)

        // With remember-me already stored, this tap offers a dialog asking to enable remember-me
        // automatically; confirmDialog accepts it.
        tap(screen.findViewById(R.id.login_pin_code_button))
        assertEquals(string(R.string.v2_mg_bio_enable_remember_me_automatically),
            shown(ShadowDialog.getLatestDialog().findViewById(R.id.text2)))
        confirmDialog()

        // Accepting writes the switch state, GlobalInfo.sBioActivated "1", login type 1, the
        // bio-login flag and the remembered flag.
        assertTrue(toggle.isChecked)
        assertEquals("1", GlobalInfo.sBioActivated)
        val prefs = SharedPreferencesHelper(app)
        assertEquals(1, prefs.getLoginType(0))
        assertTrue(prefs.getIsBioLoginActived(false))
        assertTrue(prefs.getIsUserRemembered(false))
    }

    @Test
    fun theNotEnrolledNotice_bindsNoFingerprintLogin() {
        val app = RuntimeEnvironment.getApplication()
        SharedPreferencesHelper(app).putIsUserRemembered(true)
        // The shadow is kept in a variable so that biometrics can be turned off later in the same
        // test.
        val biometrics = Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).apply {
            setCanAuthenticate(true)
            setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG)
        }
        val screen = fromDrawer(main(), R.id.fingerprint, FingerprintActivity::class.java)
        val toggle = screen.findViewById<SwitchCompat>(R.id.login_toggle)
        // the user opens the offer to bind and cancels it
        tap(screen.findViewById(R.id.login_pin_code_button))
        // Cancelling the first offer must leave the switch off, so the closing asserts also cover
        // the cancel path.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button))

        // the biometric is then removed from the phone: the screen only tells that none is enrolled
        biometrics.setCanAuthenticate(false)
        // With setCanAuthenticate(false), the same button shows only the not-registered notice.
        // Confirming it must not turn on the switch or the stored bio-login flag.
        tap(screen.findViewById(R.id.login_pin_code_button))
        assertEquals(string(R.string.v2_mg_bio_info_not_registered), shown(ShadowDialog.getLatestDialog().findViewById(R.id.text2)))
        confirmDialog()

        assertFalse(toggle.isChecked)
        assertFalse(SharedPreferencesHelper(app).getIsBioLoginActived(false))
    }
}
