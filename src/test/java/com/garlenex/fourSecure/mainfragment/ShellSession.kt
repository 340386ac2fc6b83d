package com.garlenex.fourSecure.mainfragment

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Checkable
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.core.view.allViews
import androidx.core.view.isVisible
import androidx.test.core.app.ApplicationProvider
import cloudserver.CloudServer
import com.garlenex.fourSecure.MainActivity
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.login.LoginActivity
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.google.android.material.tabs.TabLayout
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/**
 * Test-side path to the main screen as the app reaches it: the launcher's LoginActivity logs a seed
 * user in against the cloud stand-in (stubs/cloud-server/data), and MainActivity is started with
 * the very intent LoginRouter built (login flag, firmware version, billing notification).
 */
object ShellSession {
    const val HOME_MAC = "00:1D:94:0A:00:01"
    /** The seed account whose ZX panel "Care flat" has the plan and links of the jobs the other accounts don't show (README). */
    const val SHOWCASE = "showcase@example.com"
    const val SHOWCASE_PASSWORD = "show1234"
    const val SHOWCASE_MAC = "00:1D:94:0A:00:30"

    fun waitFor(what: String, timeoutMs: Long = 15_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** Whether [v] is shown with an area a user can see and touch (2 px or more either way). */
    fun hasArea(v: View): Boolean {
        val seen = Rect()
        return v.isShown && v.getGlobalVisibleRect(seen) && seen.width() >= 2 && seen.height() >= 2
    }

    /**
     * Taps [v] as a user does: brings it into sight (the scroll views around it scroll, as a finger
     * would), fails if it has no area on screen or draws nothing, then touches the centre of its
     * visible part through its window, so the touch lands on whatever view lies there.
     */
    fun tap(v: View) {
        ShadowLooper.idleMainLooper()
        v.requestRectangleOnScreen(Rect(0, 0, v.width, v.height), true)
        ShadowLooper.idleMainLooper()
        touch(v, MotionEvent.ACTION_DOWN)
        touch(v, MotionEvent.ACTION_UP)
        ShadowLooper.idleMainLooper()
    }

    /**
     * Sends one touch [action] (a finger put down, lifted) at the centre of the visible part of [v]
     * through its window, as a finger held on it; fails if it has no area on screen or draws nothing.
     */
    fun touch(v: View, action: Int) {
        val seen = Rect()
        val name = runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault(v.toString())
        check(hasArea(v) && v.getGlobalVisibleRect(seen)) { "$name has no area on screen" }
        check(!drawsNothing(v)) { "$name draws nothing" }
        val time = SystemClock.uptimeMillis()
        val touch = MotionEvent.obtain(time, time, action, seen.exactCenterX(), seen.exactCenterY(), 0)
        v.rootView.dispatchTouchEvent(touch)
        touch.recycle()
    }

    /**
     * Whether [v] draws nothing a user could find: an image view with no image and no background,
     * a text view with no text, no background and no icon.
     */
    fun drawsNothing(v: View): Boolean = v.background == null && when (v) {
        is ImageView -> v.drawable == null
        is TextView -> v.text.isNullOrEmpty() && v.compoundDrawables.all { it == null }
        else -> false
    }

    /** Whether [dialog]'s OK and Cancel stand out from its background (text contrast above 3:1). */
    fun buttonsStandOut(dialog: android.app.AlertDialog): Boolean {
        val background = android.util.TypedValue().also { dialog.context.theme.resolveAttribute(android.R.attr.colorBackground, it, true) }.data
        return listOf(android.content.DialogInterface.BUTTON_POSITIVE, android.content.DialogInterface.BUTTON_NEGATIVE).all {
            androidx.core.graphics.ColorUtils.calculateContrast(dialog.getButton(it).currentTextColor, background) > 3
        }
    }

    /** Draws the screen a frame each 16 ms, as a device does, until [done] (a drawer slides while it is drawn). */
    private fun drawFrames(activity: Activity, what: String, done: () -> Boolean) {
        val root = activity.window.decorView
        val frame = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.width, root.height, android.graphics.Bitmap.Config.ARGB_8888))
        waitFor(what) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS)
            root.draw(frame)
            // what a frame posts (the drawer settling down at its end) runs before the next look
            ShadowLooper.idleMainLooper()
            done()
        }
    }

    /**
     * Opens the right drawer as a user does (the toolbar's drawer button) and lets it slide in; a
     * drawer still closing from the last tap on a row slides out first.
     */
    fun openDrawer(activity: Activity) {
        val drawer = activity.findViewById<View>(R.id.nav_right_view)
        val seen = Rect()
        drawFrames(activity, "the drawer to close") { !drawer.getGlobalVisibleRect(seen) || seen.width() < 2 }
        val button = activity.findViewById<View>(R.id.open_drawer)
        tap(button)
        var frames = 0
        drawFrames(activity, "the drawer to open") {
            val open = drawer.getGlobalVisibleRect(seen) && seen.width() == drawer.width
            // a drawer that has just slid out can stay shut on the next tap: the user taps again
            if (!open && ++frames % 30 == 0 && !drawer.getGlobalVisibleRect(seen)) tap(button)
            open
        }
    }

    /** The drawer's row [id], the drawer opened first. */
    fun drawerRow(activity: Activity, id: Int): View {
        openDrawer(activity)
        return activity.findViewById<View>(R.id.nav_right_view).findViewById(id)
    }

    /** Taps item [position] of a dialog's or drop-down's list (a list runs the click once its pressed state has shown). */
    fun tapItem(list: ListView, position: Int) {
        list.setSelection(position)
        ShadowLooper.idleMainLooper()
        tap(list.getChildAt(position - list.firstVisiblePosition))
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getPressedStateDuration() + 16L))
    }

    /**
     * Picks [item] in [spinner] as a user does: a tap opens its drop-down list, a tap on the row that
     * shows [item] picks it. A list of tick boxes stays open, and the pick shows as the row's tick.
     */
    fun pickFromList(spinner: Spinner, item: String) {
        tap(spinner)
        // the spinner's drop-down popup holds its list alone (it sets no prompt view)
        val list = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
        val rows = (0 until list.adapter.count).map { row ->
            list.adapter.getView(row, null, list).allViews.filter { it is TextView && it.isVisible }.map { (it as TextView).text.toString() }.toList()
        }
        val at = rows.indexOfFirst { item in it }
        check(at >= 0) { "$item is not in the list $rows" }
        tapItem(list, at)
        val picked = if (list.isShown) list.getChildAt(at - list.firstVisiblePosition).allViews.any { it is Checkable && it.isChecked }
            else spinner.selectedItemPosition == at
        check(picked) { "$item was not picked" }
    }

    /** The texts that [v] and the views in it show with an area on screen. */
    fun shownTexts(v: View): List<String> = when {
        !hasArea(v) -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { shownTexts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Creates the providers the manifest declares (Firebase's, Picasso's), as a device does when the
     * app starts; Robolectric creates none. The app's request for a push token fails here (no network).
     */
    fun startProviders() {
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider::class.java)
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java)
    }

    /**
     * What the host does before a user taps the app's icon (the manifest's providers; the device's
     * ANDROID_ID, with which the app keys its stored credentials), and the intent the launcher then
     * starts the app with: its enabled launcher entry, an activity-alias of LoginActivity.
     */
    fun launcherIntent(): Intent {
        val app = RuntimeEnvironment.getApplication()
        startProviders()
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "5a1e0d3c9b7f2e41")
        return app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    }

    /**
     * Logs in from the launcher (or from the login screen the app started with [start]) and returns
     * the intent LoginRouter starts MainActivity with.
     */
    fun loginIntent(account: String = "demo@example.com", password: String = "demo1234", start: Intent? = null): Intent {
        CloudServer.start()
        val login = Robolectric.buildActivity(LoginActivity::class.java, start ?: launcherIntent()).setup().get()
        ShadowLooper.idleMainLooper()
        val identity = login.findViewById<TextView>(R.id.login_identity_text_view).text.toString()
        if (identity == login.getString(R.string.login_installer)) {
            tap(login.findViewById(R.id.switch_user_installer_block))
            ShadowLooper.idleMainLooper()
        }
        login.findViewById<EditText>(R.id.username_text_field).setText(account)
        login.findViewById<EditText>(R.id.password_text_field).setText(password)
        ShadowLooper.idleMainLooper()
        tap(login.findViewById<Button>(R.id.submit_button))
        // other intents the login screen fires on its way (e.g. an implicit one) are passed over
        var intent: Intent? = null
        waitFor("MainActivity to be started") {
            var next = shadowOf(login).nextStartedActivity
            while (next != null && next.component?.className != MainActivity::class.java.name) next = shadowOf(login).nextStartedActivity
            intent = next
            next != null
        }
        return intent!!
    }

    /** Starts MainActivity with [intent] and waits until the plan's tabs are built. */
    fun openMain(intent: Intent): ActivityController<MainActivity> {
        closeAll()
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        opened += controller
        waitFor("the tabs (after voucher/level)") {
            val tabs = tabsOf(controller.get())
            tabs != null && tabs.tabCount > 0
        }
        ShadowLooper.idleMainLooper()
        return controller
    }

    private val opened = mutableListOf<ActivityController<MainActivity>>()

    /**
     * Closes the main screens this session opened. A main screen left open keeps polling; once the
     * next test resets the stand-in its old token is refused (999) and it logs out the new session.
     */
    fun closeAll() {
        for (controller in opened) runCatching { controller.pause().stop().destroy() }
        opened.clear()
        ShadowLooper.idleMainLooper()
    }

    private val screens = ArrayList<ActivityController<*>>()

    /** Starts [type] with [intent] as the app would; closeScreens() ends it after the test. */
    fun <T : Activity> start(type: Class<T>, intent: Intent): T {
        val controller = Robolectric.buildActivity(type, intent).setup()
        screens.add(controller)
        ShadowLooper.idleMainLooper()
        return controller.get()
    }

    /** Starts [type] with [intent] as [start] does, then has the system re-create it as after a rotation: the new screen. */
    fun <T : Activity> startRecreated(type: Class<T>, intent: Intent): T {
        val controller = Robolectric.buildActivity(type, intent).setup()
        screens.add(controller)
        controller.recreate()
        ShadowLooper.idleMainLooper()
        return controller.get()
    }

    /** Points the app's server address at a loopback port nothing listens on; the test puts the old address back. */
    fun serverOutOfReach() {
        DefaultServerApiNetworkService.baseUrl = "http://127.0.0.1:${java.net.ServerSocket(0).use { it.localPort }}/api/v2/"
    }

    /** Has closeScreens() end a screen the test started by other means (e.g. openMain). */
    fun track(controller: ActivityController<*>) {
        screens.add(controller)
    }

    /**
     * Pauses and destroys the screens the test started, last first, so that none stays registered
     * for the websocket's pushes of the next test (the app's receivers are process-wide singletons).
     */
    fun closeScreens() {
        for (controller in screens.reversed()) runCatching { controller.pause().stop().destroy() }
        screens.clear()
        ShadowLooper.idleMainLooper()
    }

    fun mainFragment(activity: MainActivity): MainFragment =
        activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as MainFragment

    fun tabsOf(activity: MainActivity): TabLayout? =
        (activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as? MainFragment)
            ?.view?.findViewById(R.id.tabs)

    /** The screen the tab container shows (the fragment in R.id.fragmentContainer). */
    fun shownTabScreen(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)

    @Suppress("UNCHECKED_CAST")
    fun panel(mac: String = HOME_MAC): MutableMap<String, Any?> {
        val state = CloudServer.state()
        synchronized(state) {
            val panels = state["panels"] as List<MutableMap<String, Any?>>
            return panels.first { it["mac"] == mac }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun areaMode(area: String, mac: String = HOME_MAC): String {
        val state = CloudServer.state()
        synchronized(state) {
            val areas = panel(mac)["areas"] as List<Map<String, Any?>>
            return areas.first { it["area"] == area }["mode"] as String
        }
    }
}
