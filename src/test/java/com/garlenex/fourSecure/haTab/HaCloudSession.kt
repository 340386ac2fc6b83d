package com.garlenex.fourSecure.haTab

import cloudserver.CloudServer
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.GroupsCenter
import com.garlenex.fourSecure.models.PanelCenter
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import org.robolectric.shadows.ShadowLooper

/**
 * Test-side login for the Automation and All devices tests: the seed's demo user logs in through the
 * app's own DefaultServerApiNetworkService against the cloud stand-in, and the token and panel are kept
 * where the login screen keeps them (GlobalInfo, the service's auth token).
 */
object HaCloudSession {

    fun waitFor(what: String, condition: () -> Boolean) = ShellSession.waitFor(what, condition = condition)

    fun login(account: String = "demo@example.com", password: String = "demo1234") {
        CloudServer.start()
        CloudServer.reset()
        var token: String? = null
        var failed = false
        DefaultServerApiNetworkService.userLogin(account, password, "") { result ->
            when (result) {
                is Result.Success -> {
                    GlobalInfo.sToken = result.data.token
                    GlobalInfo.sMacID = result.data.mac
                    DefaultServerApiNetworkService.setAuthToken(result.data.token)
                    token = result.data.token
                }
                is Result.Failure -> failed = true
            }
        }
        waitFor("the login") { token != null || failed }
        if (token == null) throw AssertionError("the demo user could not log in")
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

    // ---- added for the room, group and device job tests (helper hadev) ----

    /** The texts of the dialog shown last (e.g. a refusal from DialogUtils.showCommonDialog). */
    fun latestDialogText(): String {
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() ?: return ""
        if (!dialog.isShowing) return ""
        val texts = ArrayList<String>()
        fun walk(v: android.view.View) {
            if (v is android.widget.TextView) texts.add(v.text.toString())
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        dialog.window?.decorView?.let { walk(it) }
        return texts.joinToString("\n")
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
     * The way the user reaches an Automation page: log [account] in from the launcher (ShellSession), pick the
     * Automation tab of MainActivity and press one of its buttons ([press], e.g. performRoomClick).
     * Returns the main screen; the page stands in its R.id.fragmentContainer.
     */
    fun openAutomationPage(account: String = "demo@example.com", password: String = "demo1234", press: (HAFragment) -> Unit): com.garlenex.fourSecure.MainActivity {
        CloudServer.start()
        CloudServer.reset()
        val ms = com.garlenex.fourSecure.mainfragment.ShellSession
        val controller = ms.openMain(ms.loginIntent(account, password))
        ShellSession.track(controller)
        val activity = controller.get()
        val tabs = ms.tabsOf(activity)!!
        val position = (0 until tabs.tabCount).first {
            (tabs.getTabAt(it)!!.tag as com.garlenex.fourSecure.mainfragment.TabIndex).fragment is HAFragment
        }
        tabs.getTabAt(position)!!.select()
        waitFor("the Automation tab") { ms.shownTabScreen(activity) is HAFragment }
        val hub = ms.shownTabScreen(activity) as HAFragment
        press(hub)
        waitFor("the Automation page") { ms.shownTabScreen(activity).let { it != null && it !is HAFragment } }
        return activity
    }

    /** Logs [account] in from the launcher and selects the main screen's tab whose screen is a [T]. */
    fun <T : androidx.fragment.app.Fragment> openTab(type: Class<T>, account: String = "demo@example.com", password: String = "demo1234"): Pair<com.garlenex.fourSecure.MainActivity, T> {
        CloudServer.start()
        CloudServer.reset()
        val ms = com.garlenex.fourSecure.mainfragment.ShellSession
        val controller = ms.openMain(ms.loginIntent(account, password))
        ShellSession.track(controller)
        val activity = controller.get()
        val tabs = ms.tabsOf(activity)!!
        val position = (0 until tabs.tabCount).first {
            type.isInstance((tabs.getTabAt(it)!!.tag as com.garlenex.fourSecure.mainfragment.TabIndex).fragment)
        }
        tabs.getTabAt(position)!!.select()
        waitFor("the tab of ${type.simpleName}") { type.isInstance(ms.shownTabScreen(activity)) }
        return activity to type.cast(ms.shownTabScreen(activity))!!
    }

    /** Changes the demo panel's state in the stand-in, as the panel's own hardware would. */
    @Suppress("UNCHECKED_CAST")
    fun onPanel(change: (MutableMap<String, Any?>) -> Unit) {
        val state = CloudServer.state()
        synchronized(state) {
            change((state["panels"] as List<MutableMap<String, Any?>>).first { it["mac"] == "00:1D:94:0A:00:01" })
        }
    }

    /** The texts a row (or any view) shows. */
    fun texts(v: android.view.View): List<String> = when (v) {
        is android.widget.TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The row of [list] that shows [text], scrolled into view and laid out as the next frame would. */
    fun rowOf(list: androidx.recyclerview.widget.RecyclerView, text: String): android.view.View {
        var found: android.view.View? = null
        waitFor("the row $text") {
            val count = list.adapter?.itemCount ?: 0
            for (position in 0 until count) {
                list.scrollToPosition(position)
                list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY))
                list.layout(0, 0, 1080, 1920)
                val row = list.findViewHolderForAdapterPosition(position)?.itemView ?: continue
                if (text in texts(row)) {
                    found = row
                    break
                }
            }
            found != null
        }
        return found!!
    }

    /** The texts of every row of [list], each scrolled into view in turn. */
    fun allRowTexts(list: androidx.recyclerview.widget.RecyclerView): List<String> {
        val out = ArrayList<String>()
        for (position in 0 until (list.adapter?.itemCount ?: 0)) {
            list.scrollToPosition(position)
            list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            list.findViewHolderForAdapterPosition(position)?.itemView?.let { out.addAll(texts(it)) }
        }
        return out
    }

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

    /** Automation → Device (after [change] of the demo panel, if any): the row of [name] opens its detail screen. */
    fun openDetail(name: String, account: String = "demo@example.com", password: String = "demo1234",
                   change: (MutableMap<String, Any?>) -> Unit = {}): com.garlenex.fourSecure.haTab.device.deviceDetail.DeviceDetailActivity {
        val main = openAutomationPage(account, password) { onPanel(change); it.performDeviceClick() }
        val page = ShellSession.shownTabScreen(main)!!
        rowOf(page.requireView().findViewById(com.garlenex.fourSecure.R.id.recycler_view), name).performClick()
        return next(main, com.garlenex.fourSecure.haTab.device.deviceDetail.DeviceDetailActivity::class.java)
    }
}
