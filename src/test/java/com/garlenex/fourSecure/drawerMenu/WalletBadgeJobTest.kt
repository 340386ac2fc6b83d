package com.garlenex.fourSecure.drawerMenu

import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import cloudserver.CloudServer
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.drawerMenu.googlewalletpincodesettings.GoogleWalletPinCodeSettingsActivity
import com.garlenex.fourSecure.haTab.HaCloudSession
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * J24 the Google Wallet badge: which user PIN of which area the phone's wallet badge opens with, as the
 * profile's employee badge menu opens GoogleWalletPinCodeSettingsActivity.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class WalletBadgeJobTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private var controller: ActivityController<GoogleWalletPinCodeSettingsActivity>? = null

    @Before
    fun setUp() {
        HaCloudSession.login()
        GlobalInfo.sIdleExpiredTime = 24 * 60 * 60
    }

    @After
    fun tearDown() {
        controller?.let { runCatching { it.pause().stop().destroy() } }
        ShadowLooper.idleMainLooper()
    }

    private fun open(): GoogleWalletPinCodeSettingsActivity {
        controller = Robolectric.buildActivity(GoogleWalletPinCodeSettingsActivity::class.java, GoogleWalletPinCodeSettingsActivity.newIntent(app)).setup()
        ShadowLooper.idleMainLooper()
        return controller!!.get()
    }

    @Suppress("UNCHECKED_CAST")
    private fun bindings(): List<Map<String, Any?>> =
        synchronized(CloudServer.state()) { ((ShellSession.panel()["wallet_bindings"] as? List<Map<String, Any?>>) ?: emptyList()).map { HashMap(it) } }

    private fun fill(screen: GoogleWalletPinCodeSettingsActivity, name: String, pin: String) {
        screen.findViewById<EditText>(R.id.edittext_username).setText(name)
        screen.findViewById<EditText>(R.id.edittext_user_pin).setText(pin)
        screen.findViewById<View>(R.id.trailing_image_view).performClick()
    }

    @Test
    fun j24_walletBadge_isBoundToAUserPin_andShownWhenOpenedAgain() {
        val screen = open()
        fill(screen, "Demo", "1234")
        HaCloudSession.waitFor("the badge bound on the cloud") { bindings().isNotEmpty() }
        @Suppress("UNCHECKED_CAST")
        assertEquals(mapOf("area" to "1", "name" to "Demo"), bindings().single()["phone"] as Map<String, Any?>)
        HaCloudSession.waitFor("the screen to close") { screen.isFinishing }
        controller!!.pause().stop().destroy()

        val again = open()
        HaCloudSession.waitFor("the bound user") { again.findViewById<EditText>(R.id.edittext_username).text.toString() == "Demo" }
        assertEquals(0, again.findViewById<Spinner>(R.id.spinner_area).selectedItemPosition)
    }

    @Test
    fun j24_walletBadge_withAPinTheAreaDoesNotHave_isRefused() {
        val screen = open()
        fill(screen, "Demo", "999999")
        HaCloudSession.waitFor("the refusal") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.text2)?.text?.isNotEmpty() == true }
        assertFalse(screen.isFinishing)
        assertTrue(bindings().isEmpty())

        // no name: nothing is sent
        ShadowDialog.getLatestDialog().dismiss()
        fill(screen, "", "1234")
        ShadowLooper.idleMainLooper()
        assertEquals("Please fill all fields", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.text2).text.toString())
        assertTrue(bindings().isEmpty())
    }
}
