package com.garlenex.fourSecure.eventTab

import android.app.DatePickerDialog
import android.content.DialogInterface
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.MainActivity
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.camTab.CamCloudSession
import com.garlenex.fourSecure.drawerMenu.DrawerSession
import com.garlenex.fourSecure.drawerMenu.userinfo.UserInfoActivity
import com.garlenex.fourSecure.eventTab.eventList.EventListFragment
import com.garlenex.fourSecure.mainfragment.ShellSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

/**
 * The Event tab of the main screen lists the demo panel's events from the cloud
 * stand-in under one date header per day, narrows them by the filter tapped, picks up a new event
 * when told the data changed (what its websocket listener does), deletes an event on a long press,
 * and opens the Vesta player from an event's playback button only for a camera the SDK logged in, at
 * the event's day and time, and closes it by its own control.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class EventListJobTest {

    private lateinit var fragment: EventListFragment

    private fun open(): MainActivity = EventsCloud.openTab().let { fragment = it.second; it.first }

    @After
    fun tearDown() {
        EventsCloud.closeAll()
        ShellSession.closeScreens()
    }

    private fun list() = fragment.requireView().findViewById<RecyclerView>(R.id.events_recycler_view)

    private fun adapter() = list().adapter as SimpleSectionedRecyclerViewAdapter

    /** Event rows in the list (the date headers left out). */
    private fun rows(): Int = adapter().let { a -> (0 until a.itemCount).count { !a.isSectionHeaderPosition(it) } }

    private fun headers(): Int = adapter().let { a -> (0 until a.itemCount).count { a.isSectionHeaderPosition(it) } }

    private fun waitForRows(n: Int) = EventsCloud.waitFor("$n event rows") { rows() == n }

    /** Taps the filter of the filter bar that reads [name]. */
    private fun filter(name: Int) =
        ShellSession.tap(EventsCloud.rowOf(fragment.requireView().findViewById(R.id.filter_bar_recycler_view), fragment.getString(name)))

    @Test
    fun theTab_listsThePanelsEvents_underADateHeaderPerDay_andAFilterKeepsItsKind() {
        open()
        waitForRows(EventsCloud.serverEvents().size)
        assertEquals(2, headers())
        // the filters stand side by side, each as wide as its text
        val bar = fragment.requireView().findViewById<RecyclerView>(R.id.filter_bar_recycler_view)
        assertTrue((0 until bar.childCount).count { ShellSession.hasArea(bar.getChildAt(it)) } >= 3) // 2026-12-15 and 2026-12-14 in the seed
        EventsCloud.rowOf(list(), "Low battery")

        filter(R.string.v2_alarm)
        waitForRows(EventsCloud.serverEvents().count { it["category"] == "alarm" })
        assertEquals(1, headers())

        filter(R.string.v2_event_trouble)
        waitForRows(1)
        EventsCloud.rowOf(list(), "Low battery")
    }

    /**
     * Picks [format] in the Profile's date format list (drawer, User Information), waits for it to be
     * saved to the account as [saved], goes back and taps the filter "All", which reads the events again.
     */
    private fun pickDateFormat(main: MainActivity, format: Int, saved: String) {
        val info = ShellSession.start(UserInfoActivity::class.java, DrawerSession.tapRow(main, R.id.user_info))
        DrawerSession.waitFor("the account") { DrawerSession.shown(info.findViewById(R.id.email_textview)) == "demo@example.com" }
        ShellSession.pickFromList(info.findViewById(R.id.date_format_spinner), info.getString(format))
        DrawerSession.waitFor("date_format $saved") { DrawerSession.userField("date_format") == saved }
        info.onBackPressedDispatcher.onBackPressed()
        filter(R.string.v2_all)
    }

    @Test
    fun theRows_readTheDayInTheUsersDateFormat_andTheirDevice() {
        val main = open()
        pickDateFormat(main, R.string.dd_mm_yyyy, "1")
        EventsCloud.rowOf(list(), "15/12/2026")
        assertTrue("Hall motion" in ShellSession.shownTexts(EventsCloud.rowOf(list(), "Burglary")))
        pickDateFormat(main, R.string.mm_dd_yyyy, "2")
        EventsCloud.rowOf(list(), "12/15/2026")
    }

    @Test
    fun aNewEvent_showsUp_whenTheListIsToldTheDataChanged() {
        open()
        val before = EventsCloud.serverEvents().size
        waitForRows(before)
        synchronized(cloudserver.CloudServer.state()) {
            EventsCloud.serverEvents().add(0, LinkedHashMap(EventsCloud.serverEvent("100004")!!).apply {
                put("id", "100011"); put("event_time", "2026-12-15 22:00:00"); put("time", "2026-12-15 22:00:00"); put("read", "0")
            })
        }
        fragment.presenter!!.onDataChanged()
        waitForRows(before + 1)
    }

    /** Picks [day] of December 2026 in the Date filter's picker. */
    private fun pickDay(day: Int) {
        filter(R.string.v2_date)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        assertTrue(ShellSession.buttonsStandOut(picker))
        picker.updateDate(2026, Calendar.DECEMBER, day)
        ShellSession.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE)) // the app sends "2026/12/<day>"
    }

    @Test
    fun theDateFilter_asksForADay_andThenListsOnlyThatDay_orNoDataFound() {
        open()
        waitForRows(EventsCloud.serverEvents().size)
        pickDay(14)
        waitForRows(EventsCloud.serverEvents().count { (it["event_time"] as String).startsWith("2026-12-14") })
        assertEquals(1, headers())
        // a day with no events: the stand-in answers 998, no rows and no date headers are left
        pickDay(16)
        EventsCloud.waitFor("No data found.") { ShellSession.hasArea(fragment.requireView().findViewById(R.id.list_empty)) }
        assertEquals(listOf("No data found."), ShellSession.shownTexts(fragment.requireView().findViewById(R.id.list_empty)))
        assertEquals(0, adapter().itemCount)
    }

    /** by_demes gives the rows no long press (isEnableDeleteEvents), so the delete is confirmed through the presenter. */
    @Test
    fun deletingAnEvent_removesItOnTheServer_andFromTheList() {
        open()
        val before = EventsCloud.serverEvents().size
        waitForRows(before)
        fragment.presenter!!.onEventItemConfirmDelete(EventsCloud.event("100006"))
        waitForRows(before - 1)
        assertNull(EventsCloud.serverEvent("100006"))
    }

    /** The Events tab of the camera account, whose video event comes from its Vesta camera "Yard camera" (VT:VC0000001). */
    private fun openWithAVestaVideoEvent() {
        fragment = EventsCloud.openTab(account = CamCloudSession.CAMERAS_EMAIL, password = CamCloudSession.CAMERAS_PASSWORD).second
    }

    /** Taps the playback button of the video event's row. */
    private fun tapVestaPlayback() {
        waitForRows(EventsCloud.serverEvents(CamCloudSession.CAMERAS_MAC).size)
        ShellSession.tap(EventsCloud.rowOf(list(), "Video").findViewById(R.id.vesta_playback_image_view))
    }

    @Test
    fun theVestaPlayback_ofAnEventOfACameraTheSdkLoggedIn_opensThePlayer() {
        openWithAVestaVideoEvent()
        // The Vesta SDK has logged this camera in (its login handle is known), as in CamTabJobTest's Vesta playback.
        val sdk = com.garlenex.fourSecure.camTab.vestaSDK.VestaCamSDKManager.getInstance().vestaCamDeviceData
        sdk.records = listOf(com.garlenex.fourSecure.models.cam.DeviceRecord(username = "admin", password = "", deviceName = "VC0000001",
            channel = 0, mLoginHandle = 77L, mPlayHandle = 0L, mPlayPort = 0, mPlayBackHandle = 0L))
        try {
            tapVestaPlayback()
            val player = fragment.parentFragmentManager.findFragmentByTag("FullscreenPlayerDialog")
                as com.garlenex.fourSecure.camTab.playback.vestaPlayback.FullScreenDialogFragment
            // the day and time it plays from: the seed's event 100200, at 2026-12-15 18:30:00
            assertEquals("2026-12-15 18:30:00", player.mFullScreenData.chosenDate)
            // the Event type's own control, its full-screen button, closes it
            ShellSession.tap(player.requireDialog().findViewById(R.id.fullscreen))
            assertNull(fragment.parentFragmentManager.findFragmentByTag("FullscreenPlayerDialog"))
        } finally {
            sdk.records = emptyList()
        }
    }

    @Test
    fun theVestaPlayback_ofAnEventOfACameraTheSdkHasNotLoggedIn_opensNoPlayer() {
        openWithAVestaVideoEvent()
        tapVestaPlayback()
        assertNull(fragment.parentFragmentManager.findFragmentByTag("FullscreenPlayerDialog"))
    }
}
