package com.garlenex.fourSecure.wifiSetup

import android.view.KeyEvent
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.ui.widget.CompatEditText
import com.garlenex.fourSecure.wifiSetup.OnboardSession.click
import com.garlenex.fourSecure.wifiSetup.OnboardSession.current
import com.garlenex.fourSecure.wifiSetup.OnboardSession.waitFor
import android.graphics.drawable.BitmapDrawable
import android.widget.EditText
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.login.EntrySession
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.garlenex.fourSecure.SingleFragmentActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The Wi-Fi setup screens walked in the order the app opens them, with the intents the login
 * screen's link and the camera tab build, against the stand-ins: the device in setup mode (the
 * doorbell's local HTTP commands answered by the cloud stand-in at the build's setting) and the
 * Imou SDK stand-in, which reaches no camera.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication"])
class WifiSetupJobsTest {
    private val app get() = ApplicationProvider.getApplicationContext<MyApplication>()

    @Before
    fun setUp() {
        OnboardSession.startCloud()
        GlobalInfo.sMacID = OnboardSession.HOME_MAC
        GlobalInfo.sXML_Version = 3
    }

    /** Taps the row [name] in the scanned-network list. */
    private fun tapNetwork(activity: WifiSetupActivity, name: String) {
        waitFor("the networks the device sees") { current(activity) is WifiSetupFragment4_ScannedListShown }
        val list = current(activity)!!.requireView().findViewById<RecyclerView>(R.id.list)
        val row = OnboardSession.rows(list).first { ShellSession.shownTexts(it.findViewById(R.id.wifi_ap_text_view)) == listOf(name) }
        ShellSession.tap(row.findViewById(R.id.clickable_row))
    }

    /** From the scanned-network list on: picks [ssid] (unless already [picked]), types [password] and confirms. */
    private fun joinNetwork(activity: WifiSetupActivity, ssid: String, password: String, picked: Boolean = false) {
        if (!picked) tapNetwork(activity, ssid)
        click(activity, R.id.next_button)
        waitFor("the password screen") { current(activity)?.view?.findViewById<CompatEditText>(R.id.password_text_field) != null }
        current(activity)!!.requireView().findViewById<CompatEditText>(R.id.password_text_field).setText(password)
        ShadowLooper.idleMainLooper()
        click(activity, R.id.next_button)
    }

    @Test
    fun panelWifiSetupBeforeLogin_givesThePanelTheHomeNetwork() {
        // the login screen's "Wi-Fi setup" button
        val login = EntrySession.launch()
        ShellSession.tap(login.findViewById(R.id.wifiSetupButton))
        val intent = EntrySession.waitForScreen(login, WifiSetupActivity::class.java)
        val activity = Robolectric.buildActivity(WifiSetupActivity::class.java, intent).setup().get()
        val grid = current(activity)!!.requireView().findViewById<GridView>(R.id.grid)
        // The server offers the panel (H), Z1 and the two doorbells.
        waitFor("the device kinds from the server") { grid.adapter?.count == 4 }
        click(activity, R.id.next_button) // the first kind: the panel
        assertEquals(0, GlobalInfo.sWifiSetupType)
        val steps = current(activity) as WifiSetupFragment1_WifiSetup
        assertEquals(listOf(app.getString(R.string.onboard_wifi_setup_step_power_panel)),
            ShellSession.shownTexts(steps.requireView().findViewById<TextView>(R.id.descriptionA)))
        click(activity, R.id.next_button) // -> leave the app and join the panel's access point
        assertTrue(current(activity) is WifiSetupFragment2_LeaveAppDescription)
        click(activity, R.id.next_button) // -> ask the device which networks it sees
        tapNetwork(activity, "HomeNet") // picked first: "Other" opened and cancelled below keeps this pick
        // "Other" asks for a network by hand: its labels name the fields, each list shows its pick.
        tapNetwork(activity, app.getString(R.string.v2_other))
        val other = ShadowDialog.getLatestDialog()
        assertEquals(listOf("SSID", "Authentication", "Encryption", app.getString(R.string.v2_pw)),
            listOf(R.id.ssid_textview, R.id.auth_mode_textview, R.id.encryption_textview, R.id.password_textview).flatMap { ShellSession.shownTexts(other.findViewById(it)) })
        for ((id, item) in listOf(R.id.auth_mode_spinner to app.getString(R.string.v2_cm_authentication_mode_option_wpa2_pre_shared_key), R.id.encryption_spinner to "AES")) {
            ShellSession.pickFromList(other.findViewById(id), item)
            assertEquals(listOf(item), ShellSession.shownTexts(other.findViewById(id)))
        }
        ShellSession.tap(other.findViewById(R.id.cancel_button))
        joinNetwork(activity, "HomeNet", "home-pass", picked = true)
        waitFor("the finished screen") { current(activity) is WifiSetupFragment6_Finished }
        val device = OnboardSession.doorbellState()
        assertEquals("HomeNet", device["ssid"])
        assertEquals("home-pass", device["key"])
        assertEquals("1", device["saved"])
        assertEquals("1", device["reset"]) // entered from the login: the device restarts onto the network
    }

    @Test
    fun r3Camera_qrRoute_showsTheNetworkAsQrCode() {
        val activity = Robolectric.buildActivity(WifiSetupActivity::class.java, WifiSetupActivity.newIntentFromEditR3(app)).setup().get()
        assertTrue(current(activity) is WifiSetupFragment1_WifiSetup)
        click(activity, R.id.next_button)
        assertTrue(current(activity) is WifiSetupFragment2_SelectRouteToSetup)
        click(activity, R.id.qrcode_button)
        val form = current(activity) as WifiSetupFragment3_QRcodeGenerate
        form.requireView().findViewById<EditText>(R.id.ssid_editText).setText("HomeNet")
        form.requireView().findViewById<CompatEditText>(R.id.password_editText).setText("home-pass")
        // The user picks WPA2 in the network-type list.
        val types = form.requireView().findViewById<android.widget.Spinner>(R.id.network_type_spinner)
        val wpa2 = (0 until types.adapter.count).first { types.adapter.getItem(it) == app.getString(R.string.v2_cm_authentication_mode_option_wpa2) }
        types.onItemSelectedListener!!.onItemSelected(types, types.selectedView, wpa2, wpa2.toLong())
        ShadowLooper.idleMainLooper()
        click(activity, R.id.next_button)
        assertTrue(current(activity) is WifiSetupFragment4_QRcode_Result)
        click(activity, R.id.manual_button) // the full-screen code
        val popup = current(activity) as WifiSetupFragment4_1_QRcode_Popup
        val code = popup.requireView().findViewById<ImageView>(R.id.qrcode_imageview)
        assertTrue("the code is shown", ShellSession.hasArea(code))
        val bitmap = (code.drawable as BitmapDrawable).bitmap
        val payload = JSONObject(OnboardSession.decodeQr(bitmap))
        // R3 cameras read long keys; a plain-ASCII WPA2 network goes as text.
        assertEquals("HomeNet", payload.getString("ssid"))
        assertEquals("home-pass", payload.getString("wpapsk"))
        assertEquals("WPA2PSK", payload.getString("auth"))
        assertEquals("0", payload.getString("hidden"))
        assertEquals(OnboardSession.HOME_MAC, payload.getString("mac"))
        assertFalse(payload.has("ssid_hex"))
    }

    @Test
    fun vdp3Doorbell_joinsTheNetwork_andIsLearnedByThePanelUnderItsName() {
        val activity = Robolectric.buildActivity(WifiSetupActivity::class.java, WifiSetupActivity.newIntentFromEditVDP3(app)).setup().get()
        assertEquals(7, GlobalInfo.sWifiSetupType)
        assertTrue(current(activity) is WifiSetupFragment1_FactoryReset)
        click(activity, R.id.next_button)
        assertTrue(current(activity) is WifiSetupFragment1_WifiSetup)
        click(activity, R.id.next_button)
        click(activity, R.id.next_button) // leave-app description -> site survey
        joinNetwork(activity, "HomeNet", "home-pass")
        waitFor("the name screen") { current(activity) is WifiSetupFragment5_5_EnterDeviceName }
        current(activity)!!.requireView().findViewById<EditText>(R.id.name_text_field).setText("Front door")
        ShadowLooper.idleMainLooper()
        click(activity, R.id.next_button)
        waitFor("the finished screen") { current(activity) is WifiSetupFragment6_Finished }
        val doorbell = OnboardSession.panelCameras(OnboardSession.HOME_MAC).single { it["ipcam_mac"] == OnboardSession.DOORBELL_MAC }
        assertEquals("Front door", doorbell["name"])
        assertEquals("1", OnboardSession.doorbellState()["reset"])
    }

    @Test
    fun imouCamera_softAp_noCameraAnswers_theFailureIsShown() {
        GlobalInfo.sWifiSetupType = 10
        val activity = Robolectric.buildActivity(WifiSetupActivity::class.java, WifiSetupActivity.newIntentFromCamTab(app)).setup().get()
        GlobalInfo.sWifiSetupType = 10
        // As the scanned-network list hands the chosen network to the password screen.
        val fragment = WifiSetupFragment5_0_EnterWifiPassword_4Secure.newInstance(QRCodeDahuaData("5J0ABCDEF123456", "L2A3B4C5"))
        fragment.setWifiAP(WifiAP("HomeNet", "2", "4", "90", "", false))
        fragment.setCustomWifi(false)
        UIHelper.replaceFragmentWithAnimationNext(activity as SingleFragmentActivity, fragment, "wifi_setup_fragment5_enter_password")
        ShadowLooper.idleMainLooper()
        fragment.requireView().findViewById<CompatEditText>(R.id.password_text_field).setText("home-pass")
        ShadowLooper.idleMainLooper()
        click(activity, R.id.next_button)
        // The soft-AP configuration waits its 30 s for the camera's access point; none answers.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS)
        assertEquals(app.getString(R.string.v2_wifi_wizard_device_connect_to_wifi_error), OnboardSession.shownDialogMessage())
        assertTrue(current(activity) is WifiSetupFragment5_0_EnterWifiPassword_4Secure)
    }

    @Test
    fun doorbellPasswordScreen_leftWhileItRetries_staysQuietAfterwards() {
        val activity = Robolectric.buildActivity(WifiSetupActivity::class.java, WifiSetupActivity.newIntentFromLogin(app)).setup().get()
        // As the scanned-network list hands the 4Door password screen a network the device does not see.
        val fragment = WifiSetupFragment5_0_EnterWifiPassword_4Door.newInstance()
        fragment.setWifiAP(WifiAP("Neighbour", "WPA2PSK", "AES", "60"))
        UIHelper.replaceFragmentWithAnimationNext(activity as SingleFragmentActivity, fragment, "wifi_setup_fragment5_enter_password")
        ShadowLooper.idleMainLooper()
        fragment.requireView().findViewById<CompatEditText>(R.id.password_text_field).setText("home-pass")
        ShadowLooper.idleMainLooper()
        click(activity, R.id.next_button)
        repeat(50) { Thread.sleep(20); ShadowLooper.idleMainLooper() } // the device refuses; a retry waits
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        ShadowLooper.idleMainLooper()
        // The retries would have ended in the failure dialog by now.
        repeat(7) {
            ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
            repeat(50) { Thread.sleep(20); ShadowLooper.idleMainLooper() }
        }
        assertEquals(null, OnboardSession.shownDialogMessage())
    }

    @Test
    fun vdp3Doorbell_backFromTheNameScreen_showsThePasswordScreenAgain() {
        val activity = Robolectric.buildActivity(WifiSetupActivity::class.java, WifiSetupActivity.newIntentFromEditVDP3(app)).setup().get()
        repeat(3) { click(activity, R.id.next_button) } // factory reset, Wi-Fi setup, leave-app description
        joinNetwork(activity, "HomeNet", "home-pass")
        waitFor("the name screen") { current(activity) is WifiSetupFragment5_5_EnterDeviceName }
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        ShadowLooper.idleMainLooper()
        // the password screen itself, not the waiting screen it showed before
        assertTrue(current(activity) is WifiSetupFragment5_0_EnterWifiPassword_4Secure)
    }
}
