package com.garlenex.fourSecure.eventTab

import androidx.fragment.app.Fragment
import cloudserver.CloudServer
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.eventTab.eventList.EventListFragment
import com.garlenex.fourSecure.haTab.HaCloudSession
import com.garlenex.fourSecure.models.Event
import org.json.JSONObject
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/**
 * Test side of the Event tab tests: the demo user logs in against the cloud stand-in (HaCloudSession,
 * as the login screen does), and the demo panel's events are read from the stand-in's state.
 */
object EventsCloud {
    const val DEMO_PANEL = "00:1D:94:0A:00:01"

    /**
     * Logs in, then gives each of the panel's events a "time" ("yyyy-MM-dd HH:mm:ss", what Event.date()
     * and time() split); the stand-in's seed leaves it empty.
     */
    fun login() {
        HaCloudSession.login()
        // The screens' idle logout (SingleFragmentActivity, sIdleExpiredTime seconds) is not what these
        // tests are about: a day keeps it out of the way.
        GlobalInfo.sIdleExpiredTime = 24 * 60 * 60
        synchronized(CloudServer.state()) {
            for (e in serverEvents()) if ((e["time"] as? String).isNullOrEmpty()) e["time"] = e["event_time"]
        }
    }

    /** Started screens, closed after each test so that their polling stops before the next login. */
    val started = ArrayList<ActivityController<*>>()

    fun closeAll() {
        for (c in started) runCatching { c.pause().stop().destroy() }
        started.clear()
        ShadowLooper.idleMainLooper()
    }

    fun waitFor(what: String, condition: () -> Boolean) = HaCloudSession.waitFor(what, condition)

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

/** Hosts the Event tab's screen the way the main shell's tab does: EventListFragment.newInstance(). */
class EventTabHostActivity : SingleFragmentActivity() {
    override fun createFragment(): Fragment = EventListFragment.newInstance()
}
