package com.garlenex.fourSecure.fcm

import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cloudserver.CloudServer
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.login.LoginActivity
import com.garlenex.fourSecure.mainfragment.ShellSession
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Test-side path for the parts that run outside the app's screens (pushes, calls, geofences,
 * home-screen widgets): a fresh cloud stand-in, a device id, and a user who logged in on the
 * launcher's login screen with "remember me", which is what these parts read their credentials from.
 */
object PushSession {
    const val HOME_MAC = "00:1D:94:0A:00:01"

    fun start(): MyApplication {
        CloudServer.start()
        CloudServer.reset()
        val app = RuntimeEnvironment.getApplication() as MyApplication
        // A device has an ANDROID_ID; the app keys its stored credentials with it.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5a1e0d3c9b7f2e41")
        ShellSession.startProviders()
        return app
    }

    /** Runs the main looper (its clock a frame further each round, so views lay out) until the condition holds. */
    fun waitFor(what: String, timeoutMs: Long = 15_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** Logs in on the login screen with "remember me" ticked, as the widgets and calls need. */
    fun logInRemembered(account: String = "demo@example.com", password: String = "demo1234") {
        val app = RuntimeEnvironment.getApplication()
        val login = Robolectric.buildActivity(LoginActivity::class.java, LoginActivity.newIntent(app)).setup().get()
        ShadowLooper.idleMainLooper()
        val identity = login.findViewById<TextView>(R.id.login_identity_text_view).text.toString()
        if (identity == login.getString(R.string.login_installer)) {
            ShellSession.tap(login.findViewById(R.id.switch_user_installer_block))
        }
        login.findViewById<EditText>(R.id.username_text_field).setText(account)
        login.findViewById<EditText>(R.id.password_text_field).setText(password)
        ShellSession.tap(login.findViewById(R.id.remember_me_checkBox))
        ShellSession.tap(login.findViewById(R.id.submit_button))
        waitFor("the login") { login.isFinishing }
        // the screens the login opened are not the subject here
        while (shadowOf(app).nextStartedActivity != null) continue
    }

    @Suppress("UNCHECKED_CAST")
    fun panel(mac: String = HOME_MAC): MutableMap<String, Any?> {
        val state = CloudServer.state()
        synchronized(state) {
            return (state["panels"] as List<MutableMap<String, Any?>>).first { it["mac"] == mac }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun areaMode(area: String, mac: String = HOME_MAC): String {
        val state = CloudServer.state()
        synchronized(state) {
            return (panel(mac)["areas"] as List<Map<String, Any?>>).first { it["area"] == area }["mode"] as String
        }
    }

    /** An area of the panel in the stand-in's state (lock CloudServer.state() to change it). */
    @Suppress("UNCHECKED_CAST")
    fun panelArea(area: String, mac: String = HOME_MAC): MutableMap<String, Any?> =
        (panel(mac)["areas"] as List<MutableMap<String, Any?>>).first { it["area"] == area }

    @Suppress("UNCHECKED_CAST")
    fun user(account: String = "demo@example.com"): MutableMap<String, Any?> {
        val state = CloudServer.state()
        synchronized(state) {
            return (state["users"] as List<MutableMap<String, Any?>>).first { it["account"] == account }
        }
    }
}
