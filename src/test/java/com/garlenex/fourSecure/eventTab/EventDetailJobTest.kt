package com.garlenex.fourSecure.eventTab

import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.garlenex.fourSecure.MainActivity
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.eventTab.eventEnlarge.EventEnlargeActivity
import com.garlenex.fourSecure.eventTab.eventList.EventListFragment
import com.garlenex.fourSecure.haTab.HaCloudSession
import com.garlenex.fourSecure.login.EntrySession
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.EventUnreadCenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * Jobs H2, H3, H4, H6: an event opened from the list (EventDetailActivity, or EventDetailMapActivity for an
 * event with a position, as EventListRouter opens them) is marked read on the cloud stand-in; its
 * pictures open full screen (EventEnlargeActivity with the extras EventDetailFragment passes); the
 * unread count the tab badge shows (EventUnreadCenter) drops by one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class EventDetailJobTest {

    private val app get() = ApplicationProvider.getApplicationContext<MyApplication>()

    @Before
    fun setUp() {
        EventsCloud.login()
    }

    @After
    fun tearDown() {
        EventsCloud.closeAll()
        ShellSession.closeScreens()
    }

    /** Demo logs in from the launcher, opens the Event tab, and finds the row that shows [text]. */
    private fun eventRow(text: String): Pair<MainActivity, View> {
        val (main, tab) = HaCloudSession.openTab(EventListFragment::class.java)
        return main to HaCloudSession.rowOf(tab.requireView().findViewById(R.id.events_recycler_view), text)
    }

    @Test
    fun h2_h3_tappingThePictureRow_opensTheEvent_andItsPictureFullScreen() {
        val (main, row) = eventRow("Picture")
        row.performClick()
        val intent = EntrySession.waitForScreen(main, EventDetailActivity::class.java)
        val detail = Robolectric.buildActivity(EventDetailActivity::class.java, intent).also { EventsCloud.started.add(it) }.resumed().get()
        EventsCloud.waitFor("the event to be read") { EventsCloud.serverEvent("100009")!!["read"] == "1" }

        detail.findViewById<View>(R.id.enlarge_block).performClick()
        val enlarge = ShellSession.start(EventEnlargeActivity::class.java, EntrySession.waitForScreen(detail, EventEnlargeActivity::class.java))
        @Suppress("UNCHECKED_CAST")
        assertEquals((EventsCloud.serverEvent("100009")!!["jpg_list"] as List<String>).size,
            enlarge.findViewById<ViewPager2>(R.id.event_enlarge_view_pager).adapter!!.itemCount)
        assertEquals(View.GONE, enlarge.findViewById<View>(R.id.empty_view).visibility)
    }

    @Test
    fun h4_theGpsRow_opensTheEventOnTheMap() {
        val (main, row) = eventRow("Personal emergency")
        row.performClick()
        EntrySession.waitForScreen(main, EventDetailMapActivity::class.java)
    }

    @Test
    fun openingAnUnreadEvent_marksItReadOnTheServer() {
        assertEquals("0", EventsCloud.serverEvent("100010")!!["read"])
        Robolectric.buildActivity(EventDetailActivity::class.java, EventDetailActivity.newIntent(app, EventsCloud.event("100010"))).also { EventsCloud.started.add(it) }.resumed()
        EventsCloud.waitFor("the event to be read") { EventsCloud.serverEvent("100010")!!["read"] == "1" }
    }

    /**
     * Brought to the resumed state without being laid out: once drawn, the detail screen keeps asking
     * for animation frames, and Robolectric's clock then runs on until the screen's idle logout fires.
     */
    private fun <T : android.app.Activity> org.robolectric.android.controller.ActivityController<T>.resumed() =
        create().start().postCreate(null).resume().also { ShadowLooper.idleMainLooper() }

    private fun unreadCount(): Int {
        var done = false
        EventUnreadCenter.getInstace().requestDataUpdate(null, object : DataCenter.OnDataCenterUpdatedListener {
            override fun onDataUpdatedSuccessful() { done = true }
            override fun onDataUpdatedFailed() { done = true }
            override fun onDataUpdatedSuccessfulForControl() { done = true }
        })
        EventsCloud.waitFor("the unread count") { done }
        return EventUnreadCenter.getInstace().mUnreadCount!!.toInt()
    }

    @Test
    fun theUnreadCount_dropsByOne_whenAnUnreadEventIsOpened() {
        val before = unreadCount()
        assertEquals(EventsCloud.serverEvents().count { it["read"] != "1" }, before)
        Robolectric.buildActivity(EventDetailActivity::class.java, EventDetailActivity.newIntent(app, EventsCloud.event("100010"))).also { EventsCloud.started.add(it) }.resumed()
        EventsCloud.waitFor("one event fewer unread") { unreadCount() == before - 1 }
    }

    @Test
    fun aGpsEvent_showsItsPlaceOnTheMapScreen_andIsMarkedRead() {
        val event = EventsCloud.event("100008")
        assertTrue(event.hasGeoData())
        val activity = Robolectric.buildActivity(EventDetailMapActivity::class.java, EventDetailMapActivity.newIntent(app, event)).also { EventsCloud.started.add(it) }.setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals("Personal emergency", activity.findViewById<TextView>(R.id.name_text_view).text.toString())
        assertTrue(activity.findViewById<TextView>(R.id.location_text_view).text.isNotEmpty())
        EventsCloud.waitFor("the event to be read") { EventsCloud.serverEvent("100008")!!["read"] == "1" }
    }

    @Test
    fun thePicturesOfAnEvent_openFullScreen_atThePictureTapped() {
        @Suppress("UNCHECKED_CAST")
        val urls = (EventsCloud.serverEvent("100009")!!["jpg_list"] as List<String>).toTypedArray()
        val intent = EventEnlargeActivity.newIntent(app).apply {
            putExtra(EventEnlargeActivity.EXTRA_EVENT_MEDIA, urls)
            putExtra(EventEnlargeActivity.EXTRA_EVENT_MEDIA_POSITION, 0)
        }
        val activity = Robolectric.buildActivity(EventEnlargeActivity::class.java, intent).also { EventsCloud.started.add(it) }.setup().get()
        ShadowLooper.idleMainLooper()
        val pager = activity.findViewById<ViewPager2>(R.id.event_enlarge_view_pager)
        assertEquals(urls.size, pager.adapter!!.itemCount)
    }

    @Test
    fun aFullScreenViewWithoutPictures_showsTheEmptyView() {
        val activity = Robolectric.buildActivity(EventEnlargeActivity::class.java, EventEnlargeActivity.newIntent(app)).also { EventsCloud.started.add(it) }.setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.empty_view).visibility)
    }
}
