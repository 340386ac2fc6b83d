/*
 * Checks the Wi-Fi onboarding rules through the app's own classes under Robolectric. It covers
 * when the SSID and password go out as hex, what JSON each setup type draws into the QR code, how
 * a LAN search ends when nothing answers, and which cloud error texts get a message. Every QR test
 * goes through qrPayload, which sets the global setup type, opens the setup activity, shows the QR
 * popup with the network data and reads the drawn code back as JSON. The search test moves time
 * forward by idling the main looper, so its timeout fires only when the test advances the clock.
 */
package com.garlenex.fourSecure.wifiSetup

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.widget.ImageView
import androidx.test.core.app.ApplicationProvider
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.wifiSetup.dahuaBusiness.Business
import com.lorreno.opensdk.device.LCOpenSDK_DeviceInit
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The rules under the Wi-Fi setup: when a network goes to the devices as hex, the QR payloads the
 * doorbells read, and a camera that never answers the LAN search.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication"])
class WifiSetupRulesTest {
    /**
     * A getter, so each use asks ApplicationProvider afresh for the MyApplication named in Config;
     * it feeds the activity intent and the expected strings.
     */
    private val app get() = ApplicationProvider.getApplicationContext<MyApplication>()

    @Test
    fun ssidAndPassword_goAsHex_onlyForANonAsciiNameOnAPskNetwork() {
        // Hex is turned on only by a non-ASCII name together with a PSK auth mode: an ASCII name
        // stays plain even on WPA2PSK, while WPA2PSK and WPAPSK both count, with AES or TKIP
        // alike.
        assertFalse(shouldTransformToHex(WifiAP("HomeNet", "WPA2PSK", "AES", "90")))
        assertTrue(shouldTransformToHex(WifiAP("Caf\u00e9 Stra\u00dfe", "WPA2PSK", "AES", "70")))
        assertTrue(shouldTransformToHex(WifiAP("\u5bb6", "WPAPSK", "TKIP", "70")))
        // An open or WEP network has no PSK to send instead of the password.
        assertFalse(shouldTransformToHex(WifiAP("Caf\u00e9", "OPEN", "NONE", "40")))
        // The same rule is checked on QRCodeGenerateData, the type the QR screens take: a
        // non-ASCII name on WEP stays plain, the same name on WPA2PSK goes to hex.
        assertFalse(shouldTransformToHex(QRCodeGenerateData("Caf\u00e9", "WEP", "12345", "0", "")))
        assertTrue(shouldTransformToHex(QRCodeGenerateData("Caf\u00e9", "WPA2PSK", "secret12", "0", "")))
    }

    /**
     * Returns the JSON the QR popup actually draws for one setup type, by rendering the popup in
     * an activity and decoding its bitmap, so the tests check the scanned payload rather than a
     * string built beforehand.
     */
    private fun qrPayload(type: Int, data: QRCodeGenerateData): JSONObject {
        GlobalInfo.sWifiSetupType = type
        val activity = Robolectric.buildActivity(WifiSetupActivity::class.java, WifiSetupActivity.newIntentFromCamTab(app)).setup().get()
        // Set once more after setup(), so the popup reads the requested type even if creating the
        // activity changed the global.
        GlobalInfo.sWifiSetupType = type
        val popup = WifiSetupFragment4_1_QRcode_Popup.newInstance().apply {
            // The network data reaches the popup only through its arguments Bundle, as a
            // Serializable under the result screen's key.
            arguments = Bundle().apply { putSerializable(WifiSetupFragment4_QRcode_Result.KEY_EXTRA_QRCODE_DATA, data) }
        }
        UIHelper.replaceFragmentWithAnimationNext(activity as SingleFragmentActivity, popup)
        // Runs what the replace left on the main looper, so the popup has its view and QR image
        // before they are read below.
        ShadowLooper.idleMainLooper()
        // The cast assumes the popup set a BitmapDrawable on the image view; any other drawable
        // ends the test with a ClassCastException.
        val bitmap = (popup.requireView().findViewById<ImageView>(R.id.qrcode_imageview).drawable as BitmapDrawable).bitmap
        return JSONObject(OnboardSession.decodeQr(bitmap))
    }

    @Test
    fun vdp3QrCode_usesShortKeys_andLeavesOutTheDefaults() {
        // Setup type 7 gives the short-key form: s, w and m hold name, password and MAC, and keys
        // whose value is the default are left out.
        val payload = qrPayload(7, QRCodeGenerateData("HomeNet", "WPA2PSK", "home-pass", "0", "00:1D:94:0A:00:01"))
        assertEquals("HomeNet", payload.getString("s"))
        assertEquals("home-pass", payload.getString("w"))
        assertEquals("00:1D:94:0A:00:01", payload.getString("m"))
        assertFalse(payload.has("a")) // WPA2PSK is the default
        assertFalse(payload.has("h")) // so is a visible network
    }

    @Test
    fun vdpA1QrCode_forANonAsciiNetwork_carriesHexNameAndThePsk() {
        val ssid = "Caf\u00e9 Stra\u00dfe"
        val payload = qrPayload(2, QRCodeGenerateData(ssid, "WPA2PSK", "home-pass", "1", "00:1D:94:0A:00:01"))
        // Expected hex is built independently: the UTF-8 bytes, two lowercase digits each, so
        // "Café Straße" gives 436166c3a92053747261c39f65, with é and ß taking two bytes apiece.
        val hex = ssid.toByteArray(Charsets.UTF_8).joinToString("") { "%02x".format(it) }
        // Lowercased before comparing, so upper- or lowercase hex digits in the payload both pass.
        assertEquals(hex, payload.getString("ssid_hex").lowercase())
        assertFalse(payload.has("ssid"))
        assertEquals("WPA2PSK_HEX", payload.getString("auth"))
        // The password is replaced by the 256-bit WPA key derived from it and the name.
        assertEquals(32, Base64.decode(payload.getString("wpapsk"), Base64.DEFAULT).size)
        assertEquals("1", payload.getString("hidden"))
    }

    @Test
    fun openNetwork_qrCode_carriesNoPassword() {
        // R1 cameras read the plain form.
        val payload = qrPayload(3, QRCodeGenerateData("Guest", "OPEN", "ignored", "0", ""))
        assertEquals("Guest", payload.getString("ssid"))
        assertEquals("OPEN", payload.getString("auth"))
        assertEquals("", payload.getString("wpapsk"))
        // VDP-A1 reads the auth as the app names it: an open network is "None"
        val a1 = qrPayload(2, QRCodeGenerateData("Guest", "OPEN", "ignored", "0", ""))
        assertEquals("None", a1.getString("auth"))
        assertEquals("", a1.getString("wpapsk"))
    }

    @Test
    fun dahuaCamera_thatNeverAnswersTheSearch_isReportedNotFound_whenTheTimeIsUp() {
        // Collects the what of every message the search posts, in arrival order.
        val answers = mutableListOf<Int>()
        val handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: android.os.Message) {
                answers.add(msg.what)
            }
        }
        // The clock steps below treat 10_000 as a 10 s limit: nothing by 9 s, one answer by 11 s.
        Business.getInstance()!!.searchDevice("5J0ABCDEF123456", 10_000, handler)
        // The SDK singleton reports a search in progress before any time has passed.
        assertTrue(LCOpenSDK_DeviceInit.getInstance().isSearching)
        // Advances the main looper 9 s, still under the limit, so no message may have arrived yet.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS)
        assertEquals(emptyList<Int>(), answers)
        // Another 2 s passes the limit (11 s in all): exactly one message, what = -2, arrives and
        // the search is over.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(listOf(-2), answers)
        assertFalse(LCOpenSDK_DeviceInit.getInstance().isSearching)
        // and its password cannot be checked either
        assertTrue(Business.getInstance()!!.checkPwdValidity("5J0ABCDEF123456", "127.0.0.1", 37777, "L2A3B4C5") != 0)
    }

    @Test
    fun cameraCloudErrorCodes_areNamed_otherTextsAreLeftToTheScreen() {
        // A code like DV1003 comes back as the onboard error string with the code filled in, while
        // free text such as "Time out" gives null and is left to the caller to show.
        assertEquals(app.getString(R.string.onboard_dahua_error_code, "DV1003"), Business.instance!!.getDahuaErrorCodeMessage("DV1003"))
        assertNull(Business.instance!!.getDahuaErrorCodeMessage("Time out"))
    }
}
