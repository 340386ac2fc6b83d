package com.garlenex.fourSecure.installer

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cloudserver.CloudServer
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.login.LoginActivity
import com.garlenex.fourSecure.mainfragment.ShellSession
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * Test-side path to the installer's screens as the app reaches them: the launcher's LoginActivity
 * logs the seed installer (installer/inst1234) in against the cloud stand-in, and
 * InstallerMainActivity is started with the intent LoginRouter built.
 */
object InstallerSession {
    const val HOME_MAC = "00:1D:94:0A:00:01"
    const val FLAT_MAC = "00:1D:94:0A:00:02"
    /** The seed installer of the showcase panel "Care flat", whose record has the web tools' links (README). */
    const val SHOWCASE_INSTALLER = "showcase-installer"

    fun waitFor(what: String, timeoutMs: Long = 15_000, condition: () -> Boolean) = ShellSession.waitFor(what, timeoutMs, condition)

    /** The installer's record in the stand-in (its panels, its web-tool links). */
    @Suppress("UNCHECKED_CAST")
    fun installerRecord(id: String = "installer"): MutableMap<String, Any?> {
        val state = CloudServer.state()
        synchronized(state) {
            return (state["installers"] as List<MutableMap<String, Any?>>).first { it["id"] == id }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun panelRecord(mac: String): MutableMap<String, Any?> {
        val state = CloudServer.state()
        synchronized(state) {
            return (state["panels"] as List<MutableMap<String, Any?>>).first { it["mac"] == mac }
        }
    }

    /** Logs the installer in from the launcher; returns the intent InstallerMainActivity is started with. */
    fun loginIntent(account: String = "installer", password: String = "inst1234"): Intent {
        CloudServer.start()
        // The panel list's header loads the installer's picture (Picasso refuses an empty path).
        synchronized(CloudServer.state()) {
            installerRecord(account)["avatar"] = "http://${CloudServer.address()}/static-files/dealer_logo.png"
        }
        val login = Robolectric.buildActivity(LoginActivity::class.java, ShellSession.launcherIntent()).setup().get()
        ShadowLooper.idleMainLooper()
        val identity = login.findViewById<TextView>(R.id.login_identity_text_view).text.toString()
        if (identity != login.getString(R.string.login_installer)) {
            ShellSession.tap(login.findViewById(R.id.switch_user_installer_block))
        }
        login.findViewById<EditText>(R.id.username_text_field).setText(account)
        login.findViewById<EditText>(R.id.password_text_field).setText(password)
        ShadowLooper.idleMainLooper()
        ShellSession.tap(login.findViewById<Button>(R.id.submit_button))
        // Other intents the login may start on the way (e.g. the dealer's logo download) are passed over.
        val others = ArrayList<Intent>()
        var main: Intent? = null
        waitFor("InstallerMainActivity to be started (besides $others)") {
            while (main == null) {
                val next = shadowOf(login).nextStartedActivity ?: break
                if (next.component?.className == InstallerMainActivity::class.java.name) main = next else others.add(next)
            }
            main != null
        }
        return main!!
    }

    /** Logs [account] in and opens the installer's main screen; waits until the panel list shows [panels] rows. */
    fun openMain(panels: Int = 2, account: String = "installer"): ActivityController<InstallerMainActivity> {
        val controller = Robolectric.buildActivity(InstallerMainActivity::class.java, loginIntent(account)).setup()
        waitFor("the installer's panel list") { rows(controller.get()).size == panels }
        return controller
    }

    /**
     * The activities [activity] started since the last call, less the permission requests (runtime
     * permissions, drawing over other apps) every screen of the app makes when it opens.
     */
    fun startedActivities(activity: android.app.Activity): List<Intent> =
        generateSequence { shadowOf(activity).nextStartedActivity }.toList()
            .filter { it.action != "android.content.pm.action.REQUEST_PERMISSIONS" }
            .filter { it.action != android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION }

    /** The panel rows, each scrolled into sight as a user scrolls the list, that are shown with an area. */
    fun rows(activity: android.app.Activity): List<View> {
        val list = activity.findViewById<RecyclerView>(R.id.panel_list) ?: return emptyList()
        ShadowLooper.idleMainLooper()
        return if (ShellSession.hasArea(list)) com.garlenex.fourSecure.wifiSetup.OnboardSession.rows(list) else emptyList()
    }

    fun row(activity: InstallerMainActivity, name: String): View =
        rows(activity).first { ShellSession.shownTexts(it.findViewById(R.id.panel_name_text_view)) == listOf(name) }
            .findViewById(R.id.root_view)

    /** Long-presses a panel row and picks [option] in the options dialog it opens. */
    fun chooseOption(activity: InstallerMainActivity, name: String, option: String) {
        longPress(row(activity, name))
        pickItem(option)
    }

    /** Presses [v] as a user does: in sight, on its area, held past the long-press time. */
    fun longPress(v: View) {
        v.requestRectangleOnScreen(android.graphics.Rect(0, 0, v.width, v.height), true)
        ShadowLooper.idleMainLooper()
        val seen = android.graphics.Rect()
        check(ShellSession.hasArea(v) && v.getGlobalVisibleRect(seen)) { "${v.resources.getResourceEntryName(v.id)} has no area on screen" }
        val down = android.os.SystemClock.uptimeMillis()
        for (action in intArrayOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP)) {
            val touch = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, seen.exactCenterX(), seen.exactCenterY(), 0)
            v.rootView.dispatchTouchEvent(touch)
            touch.recycle()
            ShadowLooper.idleMainLooper(android.view.ViewConfiguration.getLongPressTimeout() + 100L, java.util.concurrent.TimeUnit.MILLISECONDS)
        }
    }

    /** Picks an item of the list dialog shown last. */
    fun pickItem(item: String) {
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        val list: ListView = dialog.listView
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == item }
        list.setSelection(position)
        ShadowLooper.idleMainLooper()
        ShellSession.tap(list.getChildAt(position - list.firstVisiblePosition))
        // the list runs the item's click once the row's pressed state has shown
        ShadowLooper.idleMainLooper(android.view.ViewConfiguration.getPressedStateDuration() + 10L, java.util.concurrent.TimeUnit.MILLISECONDS)
    }

    fun listDialogItems(): List<String> {
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        return ShellSession.shownTexts(dialog.listView)
    }

    /** The message of the app's common dialog (DialogUtils.showCommonDialog) shown last, if showing. */
    fun shownDialogMessage(): String? {
        val dialog = ShadowDialog.getLatestDialog() ?: return null
        if (!dialog.isShowing) return null
        return dialog.findViewById<TextView>(R.id.text2)?.let { ShellSession.shownTexts(it).firstOrNull() }
    }

    fun confirmShownDialog() {
        ShellSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_button))
    }
}
