package com.garlenex.fourSecure.eventTab

import android.app.DownloadManager
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.garlenex.fourSecure.MainActivity
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.eventTab.eventEnlarge.EventEnlargeActivity
import com.garlenex.fourSecure.login.EntrySession
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.EventUnreadCenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowEnvironment

/**
 * An event tapped in the Event tab's list opens (EventDetailActivity, or
 * EventDetailMapActivity for an event with a position, as EventListRouter opens them) in a window, and
 * is marked read on the cloud stand-in; its picture opens full screen (EventEnlargeActivity) from the
 * detail's enlarge button; the unread count the tab badge shows (EventUnreadCenter) drops by one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class EventDetailJobTest {

    @After
    fun tearDown() {
        EventsCloud.closeAll()
        ShellSession.closeScreens()
        ShadowChoreographer.setPaused(false)
    }

    /** Demo logs in from the launcher, opens the Event tab, and finds the row that shows [text]. */
    private fun eventRow(text: String): Pair<MainActivity, View> {
        val (main, tab) = EventsCloud.openTab()
        return main to EventsCloud.rowOf(tab.requireView().findViewById(R.id.events_recycler_view), text)
    }

    /**
     * Taps [row] and shows the detail it opens in a window. The detail's layout listener sizes the
     * video surface on every layout pass, which asks for the next frame: as on a device, a frame comes
     * only as the clock runs (16 ms each), so the test lets a bounded number of frames pass.
     */
    private fun openDetail(main: MainActivity, row: View): EventDetailActivity {
        ShellSession.tap(row)
        val intent = EntrySession.waitForScreen(main, EventDetailActivity::class.java)
        ShadowChoreographer.setPaused(true)
        val detail = ShellSession.start(EventDetailActivity::class.java, intent)
        EventsCloud.frames()
        return detail
    }

    /** Opens the picture event's detail and taps its enlarge button: the full-screen view it opens. */
    private fun openPictureFullScreen(): EventEnlargeActivity {
        val (main, row) = eventRow("Picture")
        val detail = openDetail(main, row)
        EventsCloud.waitFor("the event to be read") { EventsCloud.serverEvent("100009")!!["read"] == "1" }
        ShellSession.tap(detail.findViewById(R.id.enlarge_block))
        EventsCloud.frames(5) // the tap's click comes with the next frame
        val enlarge = ShellSession.start(EventEnlargeActivity::class.java, EntrySession.waitForScreen(detail, EventEnlargeActivity::class.java))
        EventsCloud.frames()
        return enlarge
    }

    @Test
    fun tappingThePictureRow_opensTheEvent_andItsPictureFullScreen() {
        val enlarge = openPictureFullScreen()
        val pager = enlarge.findViewById<ViewPager2>(R.id.event_enlarge_view_pager)
        @Suppress("UNCHECKED_CAST")
        assertEquals((EventsCloud.serverEvent("100009")!!["jpg_list"] as List<String>).size, pager.adapter!!.itemCount)
        assertTrue(ShellSession.hasArea(pager))
        assertFalse(ShellSession.hasArea(enlarge.findViewById(R.id.empty_view)))
    }

    @Test
    fun theGpsRow_opensTheEventOnTheMap() {
        val (main, row) = eventRow("Personal emergency")
        ShellSession.tap(row)
        EntrySession.waitForScreen(main, EventDetailMapActivity::class.java)
    }

    @Test
    fun openingAnUnreadEvent_marksItReadOnTheServer() {
        val (main, row) = eventRow("Picture")
        assertEquals("0", EventsCloud.serverEvent("100009")!!["read"])
        val detail = openDetail(main, row)
        assertEquals(listOf("Picture"), ShellSession.shownTexts(detail.findViewById(R.id.name_text_view)))
        EventsCloud.waitFor("the event to be read") { EventsCloud.serverEvent("100009")!!["read"] == "1" }
    }

    @Test
    fun theDetailsCallMailAndDownloadButtons_openTheDialerAMailChooserAndADownload() {
        val (main, row) = eventRow("Picture")
        val detail = openDetail(main, row)
        ShellSession.tap(detail.findViewById(R.id.call_image_view))
        EventsCloud.frames(5)
        val dial = shadowOf(detail).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:" + detail.getString(R.string.service_number), dial.dataString)
        ShellSession.tap(detail.findViewById(R.id.email_image_view))
        EventsCloud.frames(5)
        val chooser = shadowOf(detail).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_SEND, detail.getString(R.string.v2_et_request_image)), listOf(send.action, send.getStringExtra(Intent.EXTRA_SUBJECT)))
        // with storage mounted, the download asks for the file by the name after the link's '?'
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        ShellSession.tap(detail.findViewById(R.id.downloadButton))
        EventsCloud.frames(5)
        val request = shadowOf(shadowOf(detail.getSystemService(DownloadManager::class.java)).getRequest(0))
        assertEquals(listOf("dealer_logo.png", "dealer_logo.png"), listOf(request.title.toString(), request.destination.lastPathSegment))
    }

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
        val (main, row) = eventRow("Picture")
        val before = unreadCount()
        assertEquals(EventsCloud.serverEvents().count { it["read"] != "1" }, before)
        openDetail(main, row)
        EventsCloud.waitFor("one event fewer unread") { unreadCount() == before - 1 }
    }

    @Test
    fun aGpsEvent_showsItsPlaceOnTheMapScreen_andIsMarkedRead() {
        val (main, row) = eventRow("Personal emergency")
        assertTrue(EventsCloud.event("100008").hasGeoData())
        ShellSession.tap(row)
        val activity = ShellSession.start(EventDetailMapActivity::class.java, EntrySession.waitForScreen(main, EventDetailMapActivity::class.java))
        assertEquals(listOf("Personal emergency"), ShellSession.shownTexts(activity.findViewById<TextView>(R.id.name_text_view)))
        assertTrue(ShellSession.shownTexts(activity.findViewById<TextView>(R.id.location_text_view)).single().isNotEmpty())
        EventsCloud.waitFor("the event to be read") { EventsCloud.serverEvent("100008")!!["read"] == "1" }
    }

    @Test
    fun thePicturesOfAnEvent_openFullScreen_atThePictureTapped() {
        val pager = openPictureFullScreen().findViewById<ViewPager2>(R.id.event_enlarge_view_pager)
        assertEquals(0, pager.currentItem)
        assertTrue(ShellSession.hasArea(pager))
    }

    @Test
    fun aFullScreenViewWithoutPictures_showsTheEmptyView() {
        val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<MyApplication>()
        val activity = Robolectric.buildActivity(EventEnlargeActivity::class.java, EventEnlargeActivity.newIntent(app)).also { EventsCloud.started.add(it) }.setup().get()
        EventsCloud.frames()
        assertTrue(ShellSession.hasArea(activity.findViewById(R.id.empty_view)))
    }
}
