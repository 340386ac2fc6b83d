package com.garlenex.fourSecure.helpers

import android.app.Application
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.helpers.Chiper.AES128Chiper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Rules of the shared helpers that the jobs rest on: scene and area numbering (scenes, mode
 * change), the MAC and e-mail formats (register, installer), the IMEI-to-MAC rule of mobile
 * panels, the camera view time (IP cameras) and the AES storage of credentials (login).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HelpersRulesTest {

    private val savedViewTime = GlobalInfo.sIpcamViewTime

    @After
    fun restore() {
        GlobalInfo.sIpcamViewTime = savedViewTime
    }

    @Test
    fun sceneNumbersConvertBothWays() {
        // scene 3 of the list is sent as "10002" and read back as "3"
        assertEquals("10002", "3".toFiveDigitSceneNumber())
        assertEquals("3", "10002".toOneDigitSceneNumber())
        assertEquals("25", "5".toTwoDigitSceneNumber())
        for (n in 1..9) {
            assertEquals(n.toString(), n.toString().toFiveDigitSceneNumber().toOneDigitSceneNumber())
        }
    }

    @Test
    fun areaNumberGivesZeroBasedIndex() {
        assertEquals(0, "1".toAreaIndex())
        assertEquals(1, "2".toAreaIndex())
        assertEquals(4, "5".toAreaIndex())
        // unknown areas fall back to the first
        assertEquals(0, "9".toAreaIndex())
        assertEquals(0, "".toAreaIndex())
    }

    @Test
    fun macFormatNeedsSixHexPairs() {
        assertTrue("00:1D:94:0A:BC:12".isMacValid())
        assertTrue("00-1d-94-0a-bc-12".isMacValid())
        assertFalse("001D940ABC12".isMacValid())
        assertFalse("00:1D:94:0A:BC".isMacValid())
        assertFalse("00:1D:94:0A:BC:1G".isMacValid())
    }

    @Test
    fun emailFormatNeedsDomainWithShortTopLevel() {
        assertTrue("user.name@example.com".isEmailValid())
        assertTrue("A-B@mail.example.info".isEmailValid())
        assertFalse("user@example".isEmailValid())
        assertFalse("user example@mail.com".isEmailValid())
        assertFalse("user@example.museum".isEmailValid())
    }

    @Test
    fun imeiBecomesMacOfItsFirst14Digits() {
        // 35123456789012 = 0x1ff1d12a4a14; the 15th (check) digit is ignored
        assertEquals("1f:f1:d1:2a:4a:14", Helper.transImeiToMac("351234567890121"))
        // 01234567890123 = 0x11f71fb04cb: fewer than 12 hex digits are padded with zeros
        assertEquals("01:1f:71:fb:04:cb", Helper.transImeiToMac("012345678901234"))
    }

    @Test
    fun cameraViewTimeIsMinutesInMilliseconds() {
        GlobalInfo.sIpcamViewTime = "5"
        assertEquals(300000, Helper.getIPCamViewTime())
        GlobalInfo.sIpcamViewTime = "off"
        assertEquals(0, Helper.getIPCamViewTime())
        GlobalInfo.sIpcamViewTime = "unlimit"
        assertEquals(59940000, Helper.getIPCamViewTime())
    }

    @Test(expected = NumberFormatException::class)
    fun unknownCameraViewTimeThrows() {
        GlobalInfo.sIpcamViewTime = "forever"
        Helper.getIPCamViewTime()
    }

    @Test
    fun credentialsRoundTripWithPaddedOrTruncatedKey() {
        val cipherText = AES128Chiper.encrypt("p@ssw0rd", "abc")
        assertNotNull(cipherText)
        assertNotEquals("p@ssw0rd", cipherText)
        // a short key is padded with "A" to 16 characters, a long one cut to 16
        assertEquals("p@ssw0rd", AES128Chiper.decrypt(cipherText!!, "abcAAAAAAAAAAAAA"))
        val longKey = AES128Chiper.encrypt("user01", "0123456789abcdefXYZ")!!
        assertEquals("user01", AES128Chiper.decrypt(longKey, "0123456789abcdef"))
        // another key does not give the text back
        assertNotEquals("p@ssw0rd", AES128Chiper.decrypt(cipherText, "another-device-id"))
    }

    @Test
    fun nonBase64CipherTextDecryptsToNull() {
        assertEquals(null, AES128Chiper.decrypt("not base64 !!", "abc"))
    }
}
