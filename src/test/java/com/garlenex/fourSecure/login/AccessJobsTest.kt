/*
 * Robolectric tests log in from the launcher's LoginActivity against the in-process CloudServer
 * and check what the login sets in motion: remote translations, the dealer's logo and
 * launcher-icon alias, the tablet web portal, answers to Wear OS sign-in messages, logout after
 * idle time or an expired token, and the hidden caregiver switch. EntrySession's helpers (launch,
 * logIn, waitForScreen, waitFor) take each test to the screen it needs. The two shadow classes
 * replace Play services' MessageClient and DataClient, so a test can fire a watch message into the
 * app's listener and read back what the app puts. The logout tests move the main looper's clock
 * and real time together in steps, then drain started activities so nothing carries into the next
 * test.
 */
package com.garlenex.fourSecure.login

import android.content.ComponentName
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import cloudserver.CloudServer
import com.garlenex.fourSecure.MainActivity
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper
import com.garlenex.fourSecure.installer.InstallerMainActivity
import com.garlenex.fourSecure.login.EntrySession.app
import com.garlenex.fourSecure.login.EntrySession.confirmShownDialog
import com.garlenex.fourSecure.login.EntrySession.launch
import com.garlenex.fourSecure.login.EntrySession.logIn
import com.garlenex.fourSecure.login.EntrySession.nextScreen
import com.garlenex.fourSecure.login.EntrySession.dialogShown
import com.garlenex.fourSecure.login.EntrySession.waitFor
import com.garlenex.fourSecure.login.EntrySession.waitForScreen
import com.garlenex.fourSecure.login.panelselect.PanelListAdapter
import com.garlenex.fourSecure.login.tabLogin.TabMainActivity
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.garlenex.fourSecure.services.localization.LocalizationManager
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.wearable.DataClient
import com.google.android.gms.wearable.DataItem
import com.google.android.gms.wearable.DataMap
import com.google.android.gms.wearable.MessageClient
import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.PutDataRequest
import dev.b3nedikt.restring.Restring
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.Resetter
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * From the launcher's LoginActivity against the cloud stand-in: remote translations,
 * the dealer's logo and launcher icon, the tablet portal, the Wear OS sign-in,
 * the idle and expired-token logout, and the caregiver login's place in this flavor.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = MyApplication::class,
    instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc.", "com.google.android.gms.wearable."],
    shadows = [AccessJobsTest.WatchMessages::class, AccessJobsTest.WatchData::class]
)
class AccessJobsTest {

    // ---- remote translations ----

    @Test
    fun newerRemoteTranslations_areDownloaded_andServeTheAppsStrings() {
        val login = launch()
        logIn(login, "demo@example.com", "demo1234")
        waitForScreen(login, MainActivity::class.java)

        // the login reply names translation version 2000000000, newer than this build's
        waitFor("the translations to be imported") { SharedPreferencesHelper(app()).getTranslVer() == 2_000_000_000 }
        // Remote means strings now come from the imported set. The Spanish lookup through Restring
        // below shows that the downloaded text is the one served.
        assertEquals(LocalizationManager.ResourceType.Remote, LocalizationManager.getResourceType())
        Restring.setLocale(Locale("es"))
        try {
            // The locale is put back in finally, so a failed assertion does not leave Spanish set
            // for later tests.
            assertEquals("Cancelar", Restring.wrapContext(app()).resources.getString(R.string.v2_cancel))
        } finally {
            Restring.setLocale(Locale.getDefault())
        }
    }

    @Test
    fun translationsAlreadyCurrent_areNotDownloadedAgain() {
        val login = launch()
        // Storing the version the reply names before logging in gives the app nothing newer to
        // fetch.
        SharedPreferencesHelper(app()).putTranslVer(2_000_000_000)
        logIn(login, "demo@example.com", "demo1234")
        waitForScreen(login, MainActivity::class.java)
        // No event marks a skipped download, so real time passes and the looper is drained before
        // checking that the resource type is still Local.
        Thread.sleep(1500)
        ShadowLooper.idleMainLooper()
        assertEquals(LocalizationManager.ResourceType.Local, LocalizationManager.getResourceType())
        assertEquals(2_000_000_000, SharedPreferencesHelper(app()).getTranslVer())
    }

    // ---- dealer logo and launcher icon ----

    @Test
    fun theDealersLogo_isDownloaded_andShownOnTheNextLoginScreen() {
        val login = launch()
        logIn(login, "demo@example.com", "demo1234")
        waitForScreen(login, MainActivity::class.java)
        // The wait requires a non-empty file, so a file that was created but not yet written does
        // not pass.
        val logo = File(PanelListAdapter.FILE_PATH, "logo-1.png")
        waitFor("the dealer's logo to be saved") { logo.isFile && logo.length() > 0 }

        // A fresh LoginActivity reads the saved logo. The assertion expects a BitmapDrawable in
        // its image view.
        val again = EntrySession.open(LoginActivity.newIntent(app()))
        val image = again.findViewById<ImageView>(R.id.app_image_view)
        assertTrue("the login screen shows the downloaded logo", image.drawable is BitmapDrawable)
    }

    /**
     * Launcher entries are activity aliases in the application's package, and the name picks which
     * alias.
     */
    private fun alias(name: String) = ComponentName("com.bydemes.smarthomesec", "com.garlenex.fourSecure.$name")

    @Test
    fun installerOfABrandDealer_switchesTheLauncherIcon_afterConfirming() {
        val login = launch()
        assertEquals(alias("LauncherDefault"), ShellSession.launcherIntent().component)
        // Giving the seed installer dealer id "101" before logging in is what leads to the icon
        // question below.
        synchronized(CloudServer.state()) { EntrySession.record("installers", "id", "installer")["dealer_id"] = "101" }
        logIn(login, "installer", "inst1234", installer = true)

        waitFor("the icon question") { dialogShown(login.getString(R.string.login_change_app_icon)) }
        // takeIf turns any other started screen into null, so the assertion fails only if
        // InstallerMainActivity was started while the question is open.
        assertNull("the question comes before the installer's screens", nextScreen(login)?.takeIf {
            it.component?.className == InstallerMainActivity::class.java.name
        })
        confirmShownDialog()

        val pm = app().packageManager
        // Confirming enables the dealer's alias, disables the default one, and stores "101" in the
        // preferences.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(alias("LauncherGSS")))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(alias("LauncherDefault")))
        assertEquals("101", SharedPreferencesHelper(app()).getDealerId("1"))
        val launcher = ShellSession.launcherIntent()
        assertEquals("the launcher's entry is the dealer's", alias("LauncherGSS"), launcher.component)

        // the brand is kept: the next login from that entry goes straight on to the installer's screens
        val next = EntrySession.open(launcher)
        logIn(next, "installer", "inst1234", installer = true)
        waitForScreen(next, InstallerMainActivity::class.java)
    }

    @Test
    fun installerOfTheBuildsOwnDealer_isNotAskedAboutTheIcon() {
        val login = launch()
        logIn(login, "installer", "inst1234", installer = true)
        // Without the dealer id set in the test above, the login goes straight on to the
        // installer's screen and no icon question appears.
        waitForScreen(login, InstallerMainActivity::class.java)
        assertFalse(dialogShown(login.getString(R.string.login_change_app_icon)))
    }

    // ---- tablets ----

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    fun onATablet_theUserLogsIntoTheWebPortal() {
        val login = launch()
        logIn(login, "demo@example.com", "demo1234")
        // The qualifiers describe a large landscape screen, so the login routes to
        // TabMainActivity, and the extra records that the user arrived by logging in.
        val intent = waitForScreen(login, TabMainActivity::class.java)
        assertEquals(TabMainActivity.TABLET_ENTER_SOURCE.USER_LOGIN, intent.getSerializableExtra(TabMainActivity.TABLET_ENTER_SOURCE_EXTRA))

        // The portal is built by hand from the routed intent, and its fragment container is
        // searched for a web view that may be nested.
        val portal = Robolectric.buildActivity(TabMainActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        val web = findWebView(portal.findViewById(R.id.fragment_container))
        val url = shadowOf(web).lastLoadedUrl
        val domain = app().getString(R.string.domain_address)
        // The URL must contain the build's domain and the main page path, and end with this
        // login's token, as in <domain>/…/p/main?token=<token>.
        assertTrue(url, url.contains("$domain/") && url.contains("/p/main?token="))
        assertTrue(url.endsWith("token=" + com.garlenex.fourSecure.GlobalInfo.sToken))
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    fun onATablet_registeringOpensThePortalsRegisterPage() {
        val login = launch()
        EntrySession.chooseInstaller(login, false)
        ShellSession.tap(login.findViewById(R.id.new_user_button))
        // Registering on a tablet also routes to the portal, with USER_REGISTER as the source.
        val intent = waitForScreen(login, TabMainActivity::class.java)
        assertEquals(TabMainActivity.TABLET_ENTER_SOURCE.USER_REGISTER, intent.getSerializableExtra(TabMainActivity.TABLET_ENTER_SOURCE_EXTRA))
    }

    /**
     * Searches depth first. A child subtree without a web view throws, and runCatching turns that
     * into null so the search moves on to the next sibling. Only the top call's throw reaches the
     * test.
     */
    private fun findWebView(view: View): WebView {
        if (view is WebView) return view
        if (view is android.view.ViewGroup) {
            for (i in 0 until view.childCount) {
                val found = runCatching { findWebView(view.getChildAt(i)) }.getOrNull()
                if (found != null) return found
            }
        }
        throw AssertionError("no web view")
    }

    // ---- Wear OS sign-in ----

    /** Play services delivering messages to the listeners the app registered. */
    @Implements(MessageClient::class)
    class WatchMessages {
        companion object {
            /**
             * Every listener the app registers is kept in the companion, so the test can call
             * onMessageReceived without holding the client instance.
             */
            val listeners = CopyOnWriteArrayList<MessageClient.OnMessageReceivedListener>()

            /**
             * Runs between tests and clears the listeners kept so far.
             */
            @Resetter
            @JvmStatic
            fun reset() = listeners.clear()
        }

        @Implementation
        fun addListener(listener: MessageClient.OnMessageReceivedListener): Task<Void> {
            listeners.add(listener)
            return Tasks.forResult(null)
        }
    }

    /** The data items the app puts, as the data layer would receive them (no watch is connected). */
    @Implements(DataClient::class)
    class WatchData {
        companion object {
            val put = CopyOnWriteArrayList<PutDataRequest>()

            @Resetter
            @JvmStatic
            fun reset() = put.clear()
        }

        @Implementation
        fun putDataItem(request: PutDataRequest): Task<DataItem> {
            put.add(request)
            return Tasks.forException(IllegalStateException("no wearable connected"))
        }
    }

    /**
     * Sends path /sign_in with body wearable_sign_in to the last registered listener. put is
     * cleared first, so single() afterwards counts only the app's reply.
     */
    private fun signInRequestFromTheWatch() {
        val event = object : MessageEvent {
            override fun getData(): ByteArray = "wearable_sign_in".toByteArray()
            override fun getPath(): String = "/sign_in"
        }
        assertTrue("MyApplication listens for the watch's messages", WatchMessages.listeners.isNotEmpty())
        WatchData.put.clear()
        // the listener this test's application registered (the last one)
        WatchMessages.listeners.last().onMessageReceived(event)
        ShadowLooper.idleMainLooper()
    }

    /**
     * PutDataRequest keeps its DataMap in a private field named dataMap, which is read by
     * reflection.
     */
    private fun dataMap(request: PutDataRequest): DataMap =
        PutDataRequest::class.java.getDeclaredField("dataMap").apply { isAccessible = true }.get(request) as DataMap

    @Test
    fun theWatchAsksToSignIn_andGetsTheRememberedAccount() {
        val login = launch()
        logIn(login, "demo@example.com", "demo1234", rememberMe = true)
        waitForScreen(login, MainActivity::class.java)

        signInRequestFromTheWatch()
        // Exactly one data item is expected, on /auth and marked urgent, carrying the remembered
        // account and password.
        val request = WatchData.put.single()
        assertEquals("/auth", request.path)
        assertTrue(request.isUrgent)
        assertEquals("demo@example.com", dataMap(request).getString("auth_account"))
        assertEquals("demo1234", dataMap(request).getString("auth_password"))
    }

    @Test
    fun withoutRememberMe_theWatchGetsNoCredentials() {
        val login = launch()
        logIn(login, "demo@example.com", "demo1234", rememberMe = false)
        waitForScreen(login, MainActivity::class.java)

        signInRequestFromTheWatch()
        val data = dataMap(WatchData.put.single())
        // Without remember me the reply still comes, but with an empty account and password.
        assertEquals("", data.getString("auth_account"))
        assertEquals("", data.getString("auth_password"))
    }

    @Test
    fun otherWatchMessages_areIgnored() {
        launch()
        val event = object : MessageEvent {
            override fun getData(): ByteArray = "something_else".toByteArray()
            override fun getPath(): String = "/other"
        }
        WatchData.put.clear()
        // A different path and body must leave put empty.
        WatchMessages.listeners.last().onMessageReceived(event)
        assertTrue(WatchData.put.isEmpty())
    }

    // ---- idle and token-expiry logout ----

    @Suppress("UNCHECKED_CAST")
    private fun sessions(): MutableMap<String, Any?> = CloudServer.state()["sessions"] as MutableMap<String, Any?>

    /**
     * Lets [realMs] of real time pass in steps, moving the main looper's clock on by [clockMs] in
     * all, so network replies arrive in between as they would on a device.
     */
    private fun runInRealTime(realMs: Long, clockMs: Long) {
        // Real time passes in 100 ms sleeps, and each step moves the clock by clockMs/steps. For
        // example, 6_000 real and 6_000 clock gives 60 steps of 100 ms. The division is
        // whole-number, so any remainder is dropped, and realMs under 100 runs only the final
        // idle.
        val steps = realMs / 100
        repeat(steps.toInt()) {
            ShadowLooper.idleMainLooper(clockMs / steps, TimeUnit.MILLISECONDS)
            Thread.sleep(100)
        }
        ShadowLooper.idleMainLooper()
    }

    /** After a logout: lets its last requests finish, so nothing of it reaches the next test. */
    private fun settle() {
        // Lets 2.5 s of real time pass with the clock held still, then drains started activities
        // so a late LoginActivity start is not picked up by the next test.
        runInRealTime(2_500, 0)
        generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList()
    }

    /** Waits until the app starts the login screen (logout starts it from the application context). */
    private fun waitForTheLoginScreen() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var found = false
        // Drains activities started from the application until LoginActivity shows up. found
        // survives across polls, so a match taken in an earlier poll is not lost.
        waitFor("the login screen") {
            while (!found) {
                val next = app.nextStartedActivity ?: break
                found = next.component?.className == LoginActivity::class.java.name
            }
            found
        }
    }

    @Test
    fun leftIdle_theMainScreenLogsOut_andReturnsToTheLogin() {
        CloudServer.start()
        CloudServer.reset()
        // this cloud gives 5 s of idle time (the login reply's idle_expired_time)
        @Suppress("UNCHECKED_CAST")
        synchronized(CloudServer.state()) { (CloudServer.state()["settings"] as MutableMap<String, Any?>)["idle_expired_time"] = 5 }
        val controller = ShellSession.openMain(ShellSession.loginIntent())
        val main = controller.get()
        val token = com.garlenex.fourSecure.GlobalInfo.sToken
        // The server must know this login's token before the idle time starts.
        assertTrue(synchronized(CloudServer.state()) { sessions().containsKey(token) })

        // the screen's first requests are answered, then the clock runs on with no touch
        runInRealTime(1_000, 0)
        // 6 s of clock against the 5 s idle limit, with no interaction, passes the limit by one
        // second.
        runInRealTime(6_000, 6_000)
        waitForTheLoginScreen()
        assertTrue(main.isFinishing)
        // the idle warning was shown; the main screen's 10-second polls (real time) run until it is
        // closed, and one sent after auth/logout is answered 999 and toasts "Login timed out" after it
        assertTrue(ShadowToast.showedToast(main.getString(R.string.v2_mg_idle_warning)))
        // The missing session entry shows that auth/logout reached the server.
        assertFalse("auth/logout ended the session", synchronized(CloudServer.state()) { sessions().containsKey(token) })
        settle()
    }

    @Test
    fun touchingTheScreen_keepsTheSessionOpen() {
        CloudServer.start()
        CloudServer.reset()
        @Suppress("UNCHECKED_CAST")
        synchronized(CloudServer.state()) { (CloudServer.state()["settings"] as MutableMap<String, Any?>)["idle_expired_time"] = 5 }
        val main = ShellSession.openMain(ShellSession.loginIntent()).get()
        runInRealTime(1_000, 0)
        // 4 s, a touch, then 4 s more moves the clock 8 s in all, but neither stretch reaches the
        // 5 s limit, so onUserInteraction has to restart the idle timer for the test to pass.
        runInRealTime(4_000, 4_000)
        main.onUserInteraction()
        runInRealTime(4_000, 4_000)
        assertFalse(main.isFinishing)
        // Of all the activities started, none may be LoginActivity.
        val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList()
        assertFalse(started.any { it.component?.className == LoginActivity::class.java.name })
    }

    @Test
    fun anExpiredToken_logsOut_andReturnsToTheLogin() {
        CloudServer.start()
        CloudServer.reset()
        val controller = ShellSession.openMain(ShellSession.loginIntent())
        val main = controller.get()

        // the cloud forgets the session; the next requests are answered "999"
        synchronized(CloudServer.state()) { sessions().clear() }
        // Pausing and resuming makes the screen send new requests, which now meet the emptied
        // session table.
        controller.pause().resume()
        waitForTheLoginScreen()
        assertTrue(main.isFinishing)
        // The logout leaves the login-timeout text as the latest toast.
        assertEquals(main.getString(R.string.v2_mg_login_timeout), ShadowToast.getTextOfLatestToast())
        settle()
    }

    // ---- the caregiver login ----

    @Test
    fun thisFlavorOffersNoCaregiverLogin() {
        // by_demes: FlavorBase.isSupportSmartTrackSystem() is false, so the caregiver switch stays
        // hidden and no path of the app reaches the caregiver login or SmartTrackSystemMainActivity
        val login = launch()
        // The ?: View.GONE fallback lets the check pass when the layout has no such view at all.
        assertEquals(View.GONE, login.findViewById<View>(R.id.switch_smart_track_system_image_view)?.visibility ?: View.GONE)
    }
}
