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
            login.findViewById<View>(R.id.switch_user_installer_block).performClick()
            ShadowLooper.idleMainLooper()
        }
        login.findViewById<EditText>(R.id.username_text_field).setText(account)
        login.findViewById<EditText>(R.id.password_text_field).setText(password)
        ShadowLooper.idleMainLooper()
        login.findViewById<Button>(R.id.submit_button).performClick()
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

    fun rows(activity: android.app.Activity): List<View> {
        val list = activity.findViewById<RecyclerView>(R.id.panel_list) ?: return emptyList()
        if (list.visibility != View.VISIBLE) return emptyList()
        // Lays the list out now, as the next frame would, so its rows exist.
        list.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
        )
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    fun row(activity: InstallerMainActivity, name: String): View =
        rows(activity).first { it.findViewById<TextView>(R.id.panel_name_text_view).text.toString() == name }
            .findViewById(R.id.root_view)

    /** Long-presses a panel row and picks [option] in the options dialog it opens. */
    fun chooseOption(activity: InstallerMainActivity, name: String, option: String) {
        row(activity, name).performLongClick()
        ShadowLooper.idleMainLooper()
        pickItem(option)
    }

    /** Picks an item of the list dialog shown last. */
    fun pickItem(item: String) {
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        val list: ListView = dialog.listView
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == item }
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
        ShadowLooper.idleMainLooper()
    }

    fun listDialogItems(): List<String> {
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        val list: ListView = dialog.listView
        return (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
    }

    /** The message of the app's common dialog (DialogUtils.showCommonDialog) shown last, if showing. */
    fun shownDialogMessage(): String? {
        val dialog = ShadowDialog.getLatestDialog() ?: return null
        if (!dialog.isShowing) return null
        return dialog.findViewById<TextView>(R.id.text2)?.text?.toString()
    }

    fun confirmShownDialog() {
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok_button).performClick()
        ShadowLooper.idleMainLooper()
    }
}
