package com.garlenex.fourSecure.eventTab

import android.app.DatePickerDialog
import android.content.DialogInterface
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.eventTab.eventList.EventListFragment
import com.garlenex.fourSecure.models.event.EventFilterType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.Calendar

/**
 * Jobs H1, H5, H7: the Event tab (EventListFragment, as the main shell's tab creates it) lists the demo
 * panel's events from the cloud stand-in under one date header per day, narrows them by filter, picks
 * up a new event when told the data changed (what its websocket listener does), deletes an event, and
 * opens no player for an event whose camera the Vesta stand-in does not know.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class EventListJobTest {

    private lateinit var fragment: EventListFragment

    @Before
    fun setUp() {
        EventsCloud.login()
        val activity = Robolectric.buildActivity(EventTabHostActivity::class.java).also { EventsCloud.started.add(it) }.setup().get()
        ShadowLooper.idleMainLooper()
        fragment = activity.supportFragmentManager.fragments.filterIsInstance<EventListFragment>().first()
    }

    @After
    fun tearDown() = EventsCloud.closeAll()

    private fun adapter() =
        fragment.requireView().findViewById<RecyclerView>(R.id.events_recycler_view).adapter as SimpleSectionedRecyclerViewAdapter

    /** Event rows on screen (the date headers left out). */
    private fun rows(): Int = adapter().let { a -> (0 until a.itemCount).count { !a.isSectionHeaderPosition(it) } }

    private fun headers(): Int = adapter().let { a -> (0 until a.itemCount).count { a.isSectionHeaderPosition(it) } }

    private fun waitForRows(n: Int) = EventsCloud.waitFor("$n event rows") { rows() == n }

    @Test
    fun theTab_listsThePanelsEvents_underADateHeaderPerDay_andAFilterKeepsItsKind() {
        waitForRows(EventsCloud.serverEvents().size)
        assertEquals(2, headers()) // 2026-12-15 and 2026-12-14 in the seed

        fragment.presenter!!.onFilterTypeSelected(EventFilterType.Alarm)
        waitForRows(EventsCloud.serverEvents().count { it["category"] == "alarm" })
        assertEquals(1, headers())

        fragment.presenter!!.onFilterTypeSelected(EventFilterType.Trouble)
        waitForRows(1)
    }

    @Test
    fun aNewEvent_showsUp_whenTheListIsToldTheDataChanged() {
        val before = EventsCloud.serverEvents().size
        waitForRows(before)
        synchronized(cloudserver.CloudServer.state()) {
            EventsCloud.serverEvents().add(0, LinkedHashMap(EventsCloud.serverEvent("100004")!!).apply {
                put("id", "100011"); put("event_time", "2026-12-15 22:00:00"); put("read", "0")
            })
        }
        fragment.presenter!!.onDataChanged()
        waitForRows(before + 1)
    }

    @Test
    fun theDateFilter_asksForADay_andThenListsOnlyThatDay() {
        waitForRows(EventsCloud.serverEvents().size)
        fragment.presenter!!.onFilterTypeSelected(EventFilterType.Date)
        ShadowLooper.idleMainLooper()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(2026, Calendar.DECEMBER, 14)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick() // the app sends "2026/12/14"
        waitForRows(EventsCloud.serverEvents().count { (it["event_time"] as String).startsWith("2026-12-14") })
        assertEquals(1, headers())
    }

    @Test
    fun deletingAnEvent_removesItOnTheServer_andFromTheList() {
        val before = EventsCloud.serverEvents().size
        waitForRows(before)
        fragment.presenter!!.onEventItemConfirmDelete(EventsCloud.event("100006"))
        waitForRows(before - 1)
        assertNull(EventsCloud.serverEvent("100006"))
    }

    @Test
    fun aPanelWithoutEvents_showsAnEmptyList_withNoDateHeaders() {
        waitForRows(EventsCloud.serverEvents().size)
        synchronized(cloudserver.CloudServer.state()) { EventsCloud.serverEvents().clear() }
        fragment.presenter!!.onRefresh()
        waitForRows(0)
        assertEquals(0, adapter().itemCount)
    }

    @Test
    fun h7_theVestaPlayback_ofAnEventOfACameraTheSdkLoggedIn_opensThePlayer() {
        waitForRows(EventsCloud.serverEvents().size)
        // The Vesta SDK has logged this camera in (its login handle is known), as in CamTabJobTest's g7.
        val sdk = com.garlenex.fourSecure.camTab.vestaSDK.VestaCamSDKManager.getInstance().vestaCamDeviceData
        sdk.records = listOf(com.garlenex.fourSecure.models.cam.DeviceRecord(username = "admin", password = "", deviceName = "VC0000001",
            channel = 0, mLoginHandle = 77L, mPlayHandle = 0L, mPlayPort = 0, mPlayBackHandle = 0L))
        try {
            val event = com.garlenex.fourSecure.models.Event(org.json.JSONObject(EventsCloud.serverEvent("100005")!!.toMap() + ("info" to mapOf("deviceId" to "VT:VC0000001"))))
            fragment.presenter!!.onEventVestaPlayBackClick(event)
            ShadowLooper.idleMainLooper()
            org.junit.Assert.assertNotNull(fragment.parentFragmentManager.findFragmentByTag("FullscreenPlayerDialog"))
        } finally {
            sdk.records = emptyList()
        }
    }

    @Test
    fun theVestaPlayback_ofAnEventWhoseCameraTheStandInDoesNotKnow_opensNoPlayer() {
        waitForRows(EventsCloud.serverEvents().size)
        fragment.presenter!!.onEventVestaPlayBackClick(EventsCloud.event("100005"))
        ShadowLooper.idleMainLooper()
        assertNull(fragment.parentFragmentManager.findFragmentByTag("FullscreenPlayerDialog"))
    }
}
