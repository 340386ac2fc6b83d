package com.garlenex.fourSecure.login

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import cloudserver.CloudServer
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.mainfragment.ShellSession
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * Test-side path through the app's start: LoginActivity opened as the launcher opens it, against
 * the cloud stand-in (seed accounts in stubs/cloud-server/data), with the real fields and buttons.
 */
object EntrySession {

    /** The application (its context is Restring's wrapper once remote translations are in). */
    fun app(): MyApplication = MyApplication.getInstance()

    fun waitFor(what: String, timeoutMs: Long = 15_000, condition: () -> Boolean) = ShellSession.waitFor(what, timeoutMs, condition)

    /** Starts the stand-in afresh and opens the login screen from the launcher. */
    fun launch(): LoginActivity {
        CloudServer.start()
        CloudServer.reset()
        return open(ShellSession.launcherIntent())
    }

    fun open(intent: Intent): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        return login
    }

    fun chooseInstaller(login: LoginActivity, installer: Boolean) {
        val identity = login.findViewById<TextView>(R.id.login_identity_text_view).text.toString()
        if ((identity == login.getString(R.string.login_installer)) != installer) {
            ShellSession.tap(login.findViewById(R.id.switch_user_installer_block))
        }
    }

    /** Types the account and password into the login screen and presses the login button. */
    fun logIn(login: LoginActivity, account: String, password: String, installer: Boolean = false, rememberMe: Boolean = false) {
        chooseInstaller(login, installer)
        login.findViewById<EditText>(R.id.username_text_field).setText(account)
        login.findViewById<EditText>(R.id.password_text_field).setText(password)
        val remember = login.findViewById<android.widget.CheckBox>(R.id.remember_me_checkBox)
        if (remember.isChecked != rememberMe) ShellSession.tap(remember)
        ShadowLooper.idleMainLooper()
        ShellSession.tap(login.findViewById<Button>(R.id.submit_button))
    }

    /** The next screen of the app [activity] started, passing over system pages (permissions, overlays). */
    fun nextScreen(activity: Activity): Intent? {
        val shadow = shadowOf(activity)
        while (true) {
            val intent = shadow.peekNextStartedActivity() ?: return null
            if (intent.component?.packageName == activity.packageName) return intent
            shadow.nextStartedActivity
        }
    }

    fun waitForScreen(activity: Activity, screen: Class<*>): Intent {
        var found: Intent? = null
        waitFor("${screen.simpleName} to be started") {
            while (found == null) {
                val next = nextScreen(activity) ?: break
                shadowOf(activity).nextStartedActivity
                if (next.component?.className == screen.name) found = next
            }
            found != null
        }
        return found!!
    }

    /**
     * The row of the panel list (login_panel_item) that shows the panel [name]: the list is scrolled
     * to each row in turn and laid out by its window, as a finger scrolling it would.
     */
    fun panelRow(selection: Activity, name: String): View =
        com.garlenex.fourSecure.haTab.HaCloudSession.rowOf(selection.findViewById(R.id.panel_list), name)

    /** The app's common dialogs (DialogUtils.showCommonDialog) showing now, newest first. */
    private fun commonDialogs() = ShadowDialog.getShownDialogs().reversed()
        .filter { it.isShowing && it.findViewById<TextView>(R.id.text2) != null }

    /** The message of the newest common dialog showing, if any. */
    fun shownDialogMessage(): String? =
        commonDialogs().firstOrNull()?.let { ShellSession.shownTexts(it.findViewById(R.id.text2)).firstOrNull() }

    /** Whether a common dialog with this message is showing. */
    fun dialogShown(message: String): Boolean =
        commonDialogs().any { ShellSession.shownTexts(it.findViewById(R.id.text2)) == listOf(message) }

    fun confirmShownDialog() {
        ShellSession.tap(commonDialogs().first().findViewById(R.id.ok_button))
    }

    @Suppress("UNCHECKED_CAST")
    fun records(key: String): List<MutableMap<String, Any?>> {
        val state = CloudServer.state()
        synchronized(state) { return (state[key] as List<MutableMap<String, Any?>>).toList() }
    }

    fun record(key: String, field: String, value: String): MutableMap<String, Any?> =
        records(key).first { it[field] == value }
}
