package com.garlenex.passphraselib.extensions

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The encodings the Wi-Fi onboarding sends to a camera: the SSID goes out as UTF-8 hex (the salt of
 * the WPA key derivation), the derived key as Base64 of its hex; only PSK auth modes take a
 * passphrase.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StringExtTest {

    @Test
    fun ssidBecomesLowercaseUtf8Hex() {
        assertEquals("4d7957694669", "MyWiFi".toUtf8HexString())
        // a non-ASCII SSID is hex-encoded byte by byte, negative bytes included
        assertEquals("63c3a9", "cé".toUtf8HexString())
        assertEquals("", "".toUtf8HexString())
    }

    @Test
    fun nonAsciiSsidIsDetected() {
        assertFalse("Home-5G".isContainsNonAsciiChars())
        assertTrue("Café".isContainsNonAsciiChars())
    }

    @Test
    fun hexKeyIsSentAsBase64WithoutLineBreaks() {
        assertEquals("3q2+7w==", "deadbeef".convertHexToBase64())
        // an odd-length hex string is read with a leading zero: "abc" -> 0x0a 0xbc
        assertEquals("Crw=", "abc".convertHexToBase64())
        // 64 hex chars (a 256-bit PSK) give one Base64 line, no "\n" inside
        val psk = "00112233445566778899aabbccddeeff00112233445566778899aabbccddeeff"
        val b64 = psk.convertHexToBase64()
        assertFalse(b64.contains("\n"))
        assertEquals(44, b64.length)
    }

    @Test(expected = NumberFormatException::class)
    fun nonHexKeyIsRejected() {
        "zz".convertHexToBase64()
    }

    @Test
    fun onlyPskAuthModesTakeAPassphrase() {
        assertTrue("WPAPSK".isWifiAuthModeSupportPSK())
        assertTrue("WPA2PSK".isWifiAuthModeSupportPSK())
        assertFalse("OPEN".isWifiAuthModeSupportPSK())
        assertFalse("WPA2".isWifiAuthModeSupportPSK())
        assertFalse("wpa2psk".isWifiAuthModeSupportPSK())
    }
}
