package com.garlenex.fourSecure.haTab

import cloudserver.CloudServer
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.GroupsCenter
import com.garlenex.fourSecure.models.PanelCenter
import org.robolectric.shadows.ShadowLooper

/**
 * The way into the Automation, All devices and other job tests: the seed's user logs in from the
 * launcher (ShellSession) against the cloud stand-in, and the tests go on from the main screen.
 */
object HaCloudSession {

    fun waitFor(what: String, condition: () -> Boolean) = ShellSession.waitFor(what, condition = condition)

    /**
     * Logs [account] in as a user does: the launcher's login screen, then the main screen with the
     * intent LoginRouter built (ShellSession). closeScreens() ends the main screen after the test.
     */
    fun login(account: String = "demo@example.com", password: String = "demo1234"): com.garlenex.fourSecure.MainActivity {
        CloudServer.start()
        CloudServer.reset()
        val controller = ShellSession.openMain(ShellSession.loginIntent(account, password))
        ShellSession.track(controller)
        return controller.get()
    }

    /** Reads the panel's devices into DevicesCenter, as the device lists do on start. */
    fun loadDevices() {
        var done = false
        val listener = object : DataCenter.OnDataCenterUpdatedListener {
            override fun onDataUpdatedFailed() { done = true }
            override fun onDataUpdatedSuccessful() { done = true }
            override fun onDataUpdatedSuccessfulForControl() { done = true }
        }
        DevicesCenter.getInstace().requestDataUpdate(null, listener)
        waitFor("the device list") { done }
    }

    /** Reads the panel's areas and modes into PanelCenter, as the main screen does after login. */
    fun loadPanel() {
        var done = false
        val listener = object : DataCenter.OnDataCenterUpdatedListener {
            override fun onDataUpdatedFailed() { done = true }
            override fun onDataUpdatedSuccessful() { done = true }
            override fun onDataUpdatedSuccessfulForControl() { done = true }
        }
        PanelCenter.getInstace().requestDataUpdate(null, listener)
        waitFor("the panel's areas") { done }
    }

    /** Reads the panel's device groups into GroupsCenter, as the group list does when it opens. */
    fun loadGroups() {
        var done = false
        val listener = object : DataCenter.OnDataCenterUpdatedListener {
            override fun onDataUpdatedFailed() { done = true }
            override fun onDataUpdatedSuccessful() { done = true }
            override fun onDataUpdatedSuccessfulForControl() { done = true }
        }
        GroupsCenter.getInstace().requestDataUpdate(null, listener)
        waitFor("the group list") { done }
    }

    // ---- added for the room, group and device job tests ----

    /** The texts of the dialog shown last (e.g. a refusal from DialogUtils.showCommonDialog). */
    fun latestDialogText(): String {
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() ?: return ""
        if (!dialog.isShowing) return ""
        ShadowLooper.idleMainLooper()
        return dialog.window?.decorView?.let { ShellSession.shownTexts(it) }.orEmpty().joinToString("\n")
    }

    /** Presses [v] as a finger does for a long press: down at the centre of its visible part, held past the long-press time, up. */
    fun longPress(v: android.view.View) {
        // as a user does, once the loading dialog the page shows while its requests run is gone
        waitFor("no loading dialog") { org.robolectric.shadows.ShadowDialog.getShownDialogs().none { it is android.app.ProgressDialog && it.isShowing } }
        val seen = android.graphics.Rect()
        check(inSight(v) && v.getGlobalVisibleRect(seen)) { "$v has no area on screen" }
        fun touch(action: Int, down: Long) {
            val event = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, seen.exactCenterX(), seen.exactCenterY(), 0)
            v.rootView.dispatchTouchEvent(event)
            event.recycle()
        }
        val down = android.os.SystemClock.uptimeMillis()
        touch(android.view.MotionEvent.ACTION_DOWN, down)
        ShadowLooper.idleMainLooper(android.view.ViewConfiguration.getLongPressTimeout() + 200L, java.util.concurrent.TimeUnit.MILLISECONDS)
        touch(android.view.MotionEvent.ACTION_UP, down)
        ShadowLooper.idleMainLooper()
    }

    /** Whether [v] has an area on screen once brought into sight (its scroll views scrolled, as a finger would). */
    fun inSight(v: android.view.View): Boolean {
        v.requestRectangleOnScreen(android.graphics.Rect(0, 0, v.width, v.height), true)
        ShadowLooper.idleMainLooper()
        return ShellSession.hasArea(v)
    }

    /** Taps the item at [position] of the list dialog shown last (e.g. a row's long-press menu), passing over a loading dialog shown since. */
    fun tapDialogItem(position: Int) {
        var list: android.widget.ListView? = null
        waitFor("a list dialog showing item $position") {
            list = org.robolectric.shadows.ShadowDialog.getShownDialogs().filter { it.isShowing }
                .filterIsInstance<androidx.appcompat.app.AlertDialog>().lastOrNull()?.listView?.takeIf { it.childCount > position - it.firstVisiblePosition }
            list != null
        }
        val items = list!!
        ShellSession.tap(items.getChildAt(position - items.firstVisiblePosition))
        // a list runs its item click once the pressed state has been shown
        ShadowLooper.idleMainLooper(android.view.ViewConfiguration.getPressedStateDuration() + 100L, java.util.concurrent.TimeUnit.MILLISECONDS)
    }

    /** Taps [id] in the dialog shown last that holds it (a code pad's key, a confirmation's OK), passing over a loading dialog. */
    fun tapInDialog(id: Int) {
        var target: android.view.View? = null
        waitFor("a dialog showing view $id") {
            target = org.robolectric.shadows.ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<android.view.View>(id) != null }?.findViewById(id)
            target != null
        }
        ShellSession.tap(target!!)
    }

    /** A list of the demo panel in the stand-in's state ("rooms", "groups", "devices"), copied. */
    @Suppress("UNCHECKED_CAST")
    fun serverList(key: String, mac: String = "00:1D:94:0A:00:01"): List<Map<String, Any?>> {
        val state = CloudServer.state()
        synchronized(state) {
            val panel = (state["panels"] as List<Map<String, Any?>>).first { it["mac"] == mac }
            return (panel[key] as List<Map<String, Any?>>).map { HashMap(it) }
        }
    }

    fun serverGroupNames(): List<String> = serverList("groups").map { it["name"].toString() }

    fun serverRoomNames(): List<String> = serverList("rooms").map { it["room_name"].toString() }

    fun serverDevice(id: String): Map<String, Any?>? = serverList("devices").firstOrNull { it["device_id"] == id }

    /**
     * The way the user reaches an Automation page: log [account] in from the launcher (ShellSession), tap the
     * Automation tab of MainActivity, let [before] change the stand-in, then tap one of the hub's buttons
     * ([button], e.g. R.id.room_button). Returns the main screen; the page stands in its R.id.fragmentContainer.
     */
    fun openAutomationPage(button: Int, account: String = "demo@example.com", password: String = "demo1234",
                           before: () -> Unit = {}): com.garlenex.fourSecure.MainActivity {
        val (activity, hub) = openTab(HAFragment::class.java, account, password)
        before()
        ShellSession.tap(hub.requireView().findViewById(button))
        waitFor("the Automation page") { ShellSession.shownTabScreen(activity).let { it != null && it !is HAFragment } }
        return activity
    }

    /** Logs [account] in from the launcher, lets [before] change the stand-in, and taps the main screen's tab whose screen is a [T]. */
    fun <T : androidx.fragment.app.Fragment> openTab(type: Class<T>, account: String = "demo@example.com", password: String = "demo1234",
                                                     before: () -> Unit = {}): Pair<com.garlenex.fourSecure.MainActivity, T> {
        val activity = login(account, password)
        before()
        return activity to tapTab(activity, type)
    }

    /** Taps the main screen's tab whose screen is a [type] and returns that screen once shown. */
    fun <T : androidx.fragment.app.Fragment> tapTab(activity: com.garlenex.fourSecure.MainActivity, type: Class<T>): T {
        val tabs = ShellSession.tabsOf(activity)!!
        val position = (0 until tabs.tabCount).first {
            type.isInstance((tabs.getTabAt(it)!!.tag as com.garlenex.fourSecure.mainfragment.TabIndex).fragment)
        }
        ShellSession.tap(tabs.getTabAt(position)!!.view)
        waitFor("the tab of ${type.simpleName}") { type.isInstance(ShellSession.shownTabScreen(activity)) }
        return type.cast(ShellSession.shownTabScreen(activity))!!
    }

    /** Changes the demo panel's state in the stand-in, as the panel's own hardware would. */
    @Suppress("UNCHECKED_CAST")
    fun onPanel(change: (MutableMap<String, Any?>) -> Unit) {
        val state = CloudServer.state()
        synchronized(state) {
            change((state["panels"] as List<MutableMap<String, Any?>>).first { it["mac"] == "00:1D:94:0A:00:01" })
        }
    }

    /** The texts a row (or any view) shows with an area on screen. */
    fun texts(v: android.view.View): List<String> = ShellSession.shownTexts(v)

    /** The row at [position] of [list], scrolled into sight as a finger would and laid out by its window. */
    fun rowAt(list: androidx.recyclerview.widget.RecyclerView, position: Int): android.view.View? {
        list.scrollToPosition(position)
        ShadowLooper.idleMainLooper()
        return list.findViewHolderForAdapterPosition(position)?.itemView?.also { inSight(it) }
    }

    /** The row of [list] that shows [text], scrolled into sight. */
    fun rowOf(list: androidx.recyclerview.widget.RecyclerView, text: String): android.view.View {
        var found: android.view.View? = null
        waitFor("the row $text") {
            found = (0 until (list.adapter?.itemCount ?: 0)).asSequence().mapNotNull { rowAt(list, it) }.firstOrNull { text in texts(it) }
            found != null
        }
        return found!!
    }

    /** The texts of every row of [list], each scrolled into sight in turn. */
    fun allRowTexts(list: androidx.recyclerview.widget.RecyclerView): List<String> =
        (0 until (list.adapter?.itemCount ?: 0)).flatMap { position -> rowAt(list, position)?.let { texts(it) } ?: emptyList() }

    /** The [type] screen that [from] asked for, started as the system would (other screens it asked for are passed over). */
    fun <T : android.app.Activity> next(from: android.app.Activity, type: Class<T>): T {
        var intent: android.content.Intent? = null
        waitFor("${type.simpleName} to be started") {
            intent = org.robolectric.Shadows.shadowOf(from).nextStartedActivity
            while (intent != null && intent!!.component?.className != type.name) intent = org.robolectric.Shadows.shadowOf(from).nextStartedActivity
            intent != null
        }
        return ShellSession.start(type, intent!!)
    }

    /** The [type] screen that [from] asked for with startActivityForResult, started as the system would (other requests passed over): the request and the screen. */
    fun <T : android.app.Activity> nextForResult(from: android.app.Activity, type: Class<T>): Pair<android.content.Intent, T> {
        var request: android.content.Intent? = null
        waitFor("${type.simpleName} to be asked for") {
            var next = org.robolectric.Shadows.shadowOf(from).nextStartedActivityForResult
            while (next != null && next.intent.component?.className != type.name) next = org.robolectric.Shadows.shadowOf(from).nextStartedActivityForResult
            request = next?.intent
            request != null
        }
        return request!! to ShellSession.start(type, request!!)
    }

    /** Taps [editor]'s Save; once it has closed with OK, its result goes back to [from] for [request] as the system hands it. Returns the result. */
    fun saveBack(from: android.app.Activity, request: android.content.Intent, editor: android.app.Activity): android.content.Intent {
        ShellSession.tap(editor.findViewById(com.garlenex.fourSecure.R.id.save_button))
        val shadow = org.robolectric.Shadows.shadowOf(editor)
        check(editor.isFinishing && shadow.resultCode == android.app.Activity.RESULT_OK) { "${editor.javaClass.simpleName} did not close with OK" }
        org.robolectric.Shadows.shadowOf(from).receiveResult(request, android.app.Activity.RESULT_OK, shadow.resultIntent)
        ShadowLooper.idleMainLooper()
        return shadow.resultIntent
    }

    /** Automation → Group → the row of [kind] (e.g. R.string.v2_filter_switch): the list of those groups. */
    fun openGroups(kind: Int): com.garlenex.fourSecure.haTab.group.GroupListActivity {
        val main = openAutomationPage(com.garlenex.fourSecure.R.id.group_button)
        val page = ShellSession.shownTabScreen(main)!!
        ShellSession.tap(rowOf(page.requireView().findViewById(com.garlenex.fourSecure.R.id.recycler_view), main.getString(kind)))
        return next(main, com.garlenex.fourSecure.haTab.group.GroupListActivity::class.java)
    }

    /** Automation → Device (after [change] of the demo panel, if any): the row of [name] opens its detail screen. */
    fun openDetail(name: String, account: String = "demo@example.com", password: String = "demo1234",
                   change: (MutableMap<String, Any?>) -> Unit = {}): com.garlenex.fourSecure.haTab.device.deviceDetail.DeviceDetailActivity {
        val main = openAutomationPage(com.garlenex.fourSecure.R.id.device_button, account, password) { onPanel(change) }
        val page = ShellSession.shownTabScreen(main)!!
        ShellSession.tap(rowOf(page.requireView().findViewById(com.garlenex.fourSecure.R.id.recycler_view), name))
        return next(main, com.garlenex.fourSecure.haTab.device.deviceDetail.DeviceDetailActivity::class.java)
    }
}
