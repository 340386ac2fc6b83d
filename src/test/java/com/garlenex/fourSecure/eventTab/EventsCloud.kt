package com.garlenex.fourSecure.eventTab

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cloudserver.CloudServer
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MainActivity
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.eventTab.eventList.EventListFragment
import com.garlenex.fourSecure.haTab.HaCloudSession
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.garlenex.fourSecure.models.Event
import org.json.JSONObject
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Test side of the Event tab tests: the demo user logs in from the launcher and opens the Event tab
 * against the cloud stand-in, and the demo panel's events are read from the stand-in's state.
 */
object EventsCloud {
    const val DEMO_PANEL = "00:1D:94:0A:00:01"

    /**
     * [account] (demo) logs in from the launcher and opens the Event tab of the main screen; a tap on
     * the filter "All" reads the events.
     */
    fun openTab(account: String = "demo@example.com", password: String = "demo1234"): Pair<MainActivity, EventListFragment> {
        val (main, tab) = HaCloudSession.openTab(EventListFragment::class.java, account, password)
        // The screens' idle logout (SingleFragmentActivity, sIdleExpiredTime seconds) is not what these
        // tests are about: a day keeps it out of the way.
        GlobalInfo.sIdleExpiredTime = 24 * 60 * 60
        ShellSession.tap(rowOf(tab.requireView().findViewById(R.id.filter_bar_recycler_view), main.getString(R.string.v2_all)))
        waitFor("the events with their times") {
            ShellSession.shownTexts(tab.requireView().findViewById(R.id.events_recycler_view)).any { it.contains(":") }
        }
        return main to tab
    }

    /**
     * The row of [list] that shows [text] with an area on screen: the list is scrolled to each
     * position in turn and the window lays it out, as a finger's scroll would.
     */
    fun rowOf(list: RecyclerView, text: String): View = HaCloudSession.rowOf(list, text)

    /** Lets [n] frames of 16 ms pass, as a device's display does: the screens lay out and animate once a frame. */
    fun frames(n: Int = 30) = repeat(n) { ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS) }

    /** Started screens, closed after each test so that their polling stops before the next login. */
    val started = ArrayList<ActivityController<*>>()

    fun closeAll() {
        for (c in started) runCatching { c.pause().stop().destroy() }
        started.clear()
        ShadowLooper.idleMainLooper()
    }

    /** Waits for [condition] while the clock runs a frame at a time, as on a device. */
    fun waitFor(what: String, condition: () -> Boolean) = ShellSession.waitFor(what) { frames(1); condition() }

    /** The panel's events as the stand-in holds them (newest first); lock CloudServer.state() to change them. */
    @Suppress("UNCHECKED_CAST")
    fun serverEvents(mac: String = DEMO_PANEL): MutableList<MutableMap<String, Any?>> {
        val state = CloudServer.state()
        synchronized(state) {
            val panels = state["panels"] as List<MutableMap<String, Any?>>
            return panels.first { it["mac"] == mac }["events"] as MutableList<MutableMap<String, Any?>>
        }
    }

    fun serverEvent(id: String): MutableMap<String, Any?>? = serverEvents().firstOrNull { it["id"] == id }

    /** The event as the app reads it from the event list reply. */
    fun event(id: String): Event = Event(JSONObject(serverEvent(id)!!.toMap()))
}
