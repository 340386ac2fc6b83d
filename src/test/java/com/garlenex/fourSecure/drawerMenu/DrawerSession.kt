package com.garlenex.fourSecure.drawerMenu

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import cloudserver.CloudServer
import com.garlenex.fourSecure.MainActivity
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.installer.InstallerSession
import com.garlenex.fourSecure.installer.login.InstallerCodeLoginActivity
import com.garlenex.fourSecure.mainfragment.ShellSession
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

/**
 * Test-side path to the drawer's screens as the by_demes app opens
 * them: ShellSession logs a seed user in against the cloud stand-in and opens MainActivity; its drawer
 * (R.id.nav_right_view) is opened, a row tapped and the screen started with the intent it fired.
 * Taps go through ShellSession.tap; what a screen shows is read only where it has an area.
 */
object DrawerSession {
    const val HOME_MAC = ShellSession.HOME_MAC

    fun waitFor(what: String, timeoutMs: Long = 15_000, condition: () -> Boolean) = ShellSession.waitFor(what, timeoutMs, condition)

    private val opened = ArrayList<ActivityController<*>>()

    /** Logs [account] in and opens the main screen. */
    fun main(account: String = "demo@example.com", password: String = "demo1234"): MainActivity =
        openMain(ShellSession.loginIntent(account, password))

    /** Opens the main screen with [intent] (as ShellSession does), to be closed by [closeAll]. */
    fun openMain(intent: Intent): MainActivity = ShellSession.openMain(intent).also { opened.add(it) }.get()

    /**
     * Closes every screen a test opened, as leaving the app does (after the answers still on their
     * way have come back): the main screen's polling timers
     * (MainFragment.cyclicCmdTimer) stop, so none of them answers a later test's session with the
     * old token (the app logs out on "token expired").
     */
    fun closeAll() {
        // the requests still on their way come back to the screens that sent them
        repeat(30) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        for (controller in opened.reversed()) {
            try {
                controller.pause().stop().destroy()
            } catch (e: Exception) {
                // already finished by the app
            }
        }
        opened.clear()
    }

    fun row(main: MainActivity, id: Int): View = main.findViewById<View>(R.id.nav_right_view).findViewById(id)

    /** Taps [v] as a user does (ShellSession.tap). */
    fun tap(v: View) = ShellSession.tap(v)

    /** The text [v] shows on screen: "" where it has no area. */
    fun shown(v: TextView): String = ShellSession.shownTexts(v).singleOrNull() ?: ""

    /** The text [v] shows once brought into sight (the page scrolled to it, as a user does). */
    fun scrolledTo(v: TextView): String {
        v.requestRectangleOnScreen(Rect(0, 0, v.width, v.height), true)
        ShadowLooper.idleMainLooper()
        return shown(v)
    }

    /** Opens the drawer as a user does (ShellSession.openDrawer: the toolbar's button, the slide drawn frame by frame). */
    fun openDrawer(main: MainActivity) = ShellSession.openDrawer(main)

    private fun nextFrame(drawer: DrawerLayout) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        drawer.computeScroll()
    }

    /**
     * Taps the drawer row [id] (the drawer opened first) and returns the intent it started; the
     * drawer, which the row closes, slides out meanwhile.
     */
    fun tapRow(main: MainActivity, id: Int): Intent {
        openDrawer(main)
        tap(row(main, id))
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        waitFor("the drawer to close") {
            nextFrame(drawer)
            !drawer.isDrawerVisible(GravityCompat.END)
        }
        // the frame its last move asks for, which clears the scrim (else it takes the next tap on the screen)
        nextFrame(drawer)
        return next(main)
    }

    /**
     * Calls [f] on the rows of [list] in turn as the window lays them out (the list scrolled to
     * each) and returns the first answer that is not null.
     */
    fun <T : Any> firstRow(list: RecyclerView, f: (View) -> T?): T? {
        for (position in 0 until (list.adapter?.itemCount ?: 0)) {
            list.scrollToPosition(position)
            ShadowLooper.idleMainLooper()
            val row = list.findViewHolderForAdapterPosition(position)?.itemView ?: continue
            if (ShellSession.hasArea(row)) f(row)?.let { return it }
        }
        return null
    }

    /** The first row of [list] for which [pick] holds, scrolled into sight. */
    fun rowWhere(list: RecyclerView, pick: (View) -> Boolean): View =
        firstRow(list) { it.takeIf(pick) } ?: throw AssertionError("no such row shown")

    /** What [f] reads from each row of [list] shown on screen. */
    fun <T> eachRow(list: RecyclerView, f: (View) -> T): List<T> {
        val all = ArrayList<T>()
        firstRow(list) { all.add(f(it)); null }
        return all
    }

    /** Taps item [position] of a dialog's list. */
    fun tapItem(list: ListView, position: Int) = ShellSession.tapItem(list, position)

    /**
     * The next screen [from] starts (waiting for it), less the permission requests (runtime
     * permissions, drawing over other apps) the app's screens make when they open.
     */
    fun next(from: Activity): Intent {
        var intent: Intent? = null
        waitFor("${from.javaClass.simpleName} to start a screen") {
            intent = started(from).firstOrNull()
            intent != null
        }
        return intent!!
    }

    /** The screens [from] started since the last look, less the permission requests. */
    fun started(from: Activity): List<Intent> = InstallerSession.startedActivities(from)

    /** Starts [cls] with [intent] (which must name it) and lets its first requests come back. */
    fun <T : Activity> open(cls: Class<T>, intent: Intent): T {
        assertEquals(cls.name, intent.component?.className)
        val controller = Robolectric.buildActivity(cls, intent).setup()
        opened.add(controller)
        val activity = controller.get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    /**
     * Recreates [activity], which [open] started, as the system does after a rotation: its state is
     * saved, it is destroyed and a new one is built from that state, its fragments through their
     * empty constructors. Returns the new screen.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> recreate(activity: T): T {
        val controller = opened.single { it.get() === activity } as ActivityController<T>
        controller.recreate()
        ShadowLooper.idleMainLooper()
        return controller.get()
    }

    /** Leaves [activity], which [open] started, for a moment and comes back to it (paused, then resumed). */
    fun leaveAndReturn(activity: Activity) {
        opened.single { it.get() === activity }.pause().resume()
        ShadowLooper.idleMainLooper()
    }

    /** Opens the drawer row [id]'s screen, which must be [cls]. */
    fun <T : Activity> fromDrawer(main: MainActivity, id: Int, cls: Class<T>): T = open(cls, tapRow(main, id))

    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()

    /** Confirms the app's common dialog (DialogUtils) that is showing. */
    fun confirmDialog() {
        waitFor("a dialog") { latestDialog()?.isShowing == true && latestDialog()?.findViewById<View>(R.id.ok_button) != null }
        tap(latestDialog()!!.findViewById(R.id.ok_button))
        ShadowLooper.idleMainLooper()
    }

    /**
     * The installer [account] logs in (InstallerSession), taps [panel] and enters the installer code;
     * returns the intent MainActivity is started with (the panel opened as INSTALLER).
     */
    fun installerMainIntent(account: String = "installer", panel: String = "Home", panels: Int = 2): Intent {
        val list = InstallerSession.openMain(panels, account).also { opened.add(it) }.get()
        tap(InstallerSession.row(list, panel))
        val codeScreen = open(InstallerCodeLoginActivity::class.java, shadowOf(list).nextStartedActivity)
        codeScreen.findViewById<EditText>(R.id.installer_code_edit_text).setText("7890")
        ShadowLooper.idleMainLooper()
        tap(codeScreen.findViewById(R.id.confirm_button))
        val started = ArrayList<Intent>()
        waitFor("MainActivity") { started.addAll(InstallerSession.startedActivities(codeScreen)); started.isNotEmpty() }
        return started.single { it.component?.className == MainActivity::class.java.name }
    }

    @Suppress("UNCHECKED_CAST")
    fun user(account: String = "demo@example.com"): MutableMap<String, Any?>? {
        val state = CloudServer.state()
        synchronized(state) {
            return (state["users"] as List<MutableMap<String, Any?>>).firstOrNull { it["account"] == account }
        }
    }

    fun userField(field: String, account: String = "demo@example.com"): Any? =
        synchronized(CloudServer.state()) { user(account)?.get(field) }

    fun panel(mac: String = HOME_MAC): MutableMap<String, Any?> = ShellSession.panel(mac)

    /** Changes the stand-in's state under its lock. */
    fun <T> edit(block: (MutableMap<String, Any?>) -> T): T {
        val state = CloudServer.state()
        synchronized(state) { return block(state) }
    }
}
