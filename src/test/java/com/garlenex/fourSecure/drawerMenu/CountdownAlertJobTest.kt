/*
 * Covers the countdown alert: its description page, the setting page where hours and minutes are
 * picked, a started countdown saved in Room and as a gps group on CloudServer, its stop, its
 * history, and the errors shown when the server cannot be reached. openCountdown repeats the whole
 * path in every test: server start and reset, login, binding the app's BackgroundService, and the
 * drawer's smart alert row. openSetting and pick build on it to reach the setting fragment's view
 * and choose times from picker dialogs. tapWithTheServerOutOfReach changes the shared base URL for
 * a single tap and puts it back afterwards.
 */
package com.garlenex.fourSecure.drawerMenu

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cloudserver.CloudServer
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.drawerMenu.smartalert.SmartAlertActivity
import com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert.CountdownAlertActivity
import com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert.CountdownAlertFragment
import com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert.countdownAlertHistory.CountdownAlertHistoryFragment
import com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert.countdownAlertSetting.CountdownAlertSettingFragment
import com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert.database.CountdownAlertDatabaseUtil
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.garlenex.fourSecure.services.bluetooth.BackgroundService
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The countdown alert opens on its description page (CountdownAlertFragment); its start button
 * leads to the countdown setting, where a time is chosen and the countdown started (user/gps_group,
 * kept in Room, counted down by the app's BackgroundService) and stopped.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class CountdownAlertJobTest {

    @After
    fun tearDown() = DrawerSession.closeAll()

    /** Logs in; the drawer's smart alert row, then its countdown alert button. */
    private fun openCountdown(): CountdownAlertActivity {
        // The server is started and reset here rather than in a setUp, so each test reaches the
        // server only through this helper.
        CloudServer.start()
        CloudServer.reset()
        val main = DrawerSession.main()
        // Set after main() has run, so it overrides whatever login left in this field; 24 * 60 *
        // 60 = 86400.
        GlobalInfo.sIdleExpiredTime = 24 * 60 * 60
        val app = RuntimeEnvironment.getApplication()
        // the app's own BackgroundService, bound as Android binds it
        val service = Robolectric.buildService(BackgroundService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, BackgroundService::class.java),
            service.onBind(Intent(app, BackgroundService::class.java)))
        val smartAlert = DrawerSession.fromDrawer(main, R.id.smartalert_setting, SmartAlertActivity::class.java)
        DrawerSession.tap(smartAlert.findViewById(R.id.coutdown_alert_button))
        // The countdown button starts CountdownAlertActivity, and open builds that activity from
        // the intent smart alert started.
        return DrawerSession.open(CountdownAlertActivity::class.java, DrawerSession.next(smartAlert))
    }

    @Test
    fun startButtonOpensTheCountdownSetting() {
        val activity = openCountdown()
        val fragments = activity.supportFragmentManager.fragments
        // The activity first shows the description fragment; the setting fragment appears only
        // after the start button is tapped.
        assertTrue(fragments.any { it is CountdownAlertFragment })

        DrawerSession.tap(activity.findViewById(R.id.countdown_alert_start_button))

        assertTrue(activity.supportFragmentManager.fragments.any { it is CountdownAlertSettingFragment })
    }

    /** Opens the hour or minute picker of the setting and taps [value]. */
    private fun pick(setting: View, block: Int, value: String) {
        DrawerSession.tap(setting.findViewById(block))
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.number_pick_recyclerview)
        DrawerSession.tap(DrawerSession.rowWhere(list) { DrawerSession.shown(it.findViewById(R.id.single_checked_textview)) == value }
            .findViewById(R.id.single_checked_block))
    }

    private fun openSetting(): Pair<Activity, View> {
        val activity = openCountdown()
        DrawerSession.tap(activity.findViewById(R.id.countdown_alert_start_button))
        // single() fails unless exactly one setting fragment is attached.
        val setting = activity.supportFragmentManager.fragments.filterIsInstance<CountdownAlertSettingFragment>().single()
        return activity to setting.requireView()
    }

    @Test
    fun countdownStarted_isSharedWithTheCloud_countsDown_andStops() {
        val (activity, setting) = openSetting()
        val start = setting.findViewById<View>(R.id.countdown_alert_start_button)
        // Start stays disabled until a non-zero time is picked.
        assertFalse(start.isEnabled)
        pick(setting, R.id.countdown_hour_block, "1")
        pick(setting, R.id.countdown_minute_block, "30")
        assertTrue(start.isEnabled)

        DrawerSession.tap(start)
        ShellSession.waitFor("the countdown kept for the user") { CountdownAlertDatabaseUtil.loadData(GlobalInfo.sUserID) != null }
        val saved = CountdownAlertDatabaseUtil.loadData(GlobalInfo.sUserID)!!
        // 1 h 30 min is 90 minutes, and 90 * 60 * 1000 = 5,400,000 ms are stored as the time left.
        // The cloud group holds the same duration as the string "90", in minutes.
        assertEquals(90 * 60 * 1000L, saved.timeLeft)
        @Suppress("UNCHECKED_CAST")
        val group = synchronized(CloudServer.state()) { HashMap((ShellSession.panel()["gps_groups"] as List<Map<String, Any?>>).single()) }
        assertEquals("90", group["countdown_time"])
        assertEquals(group["gps_group_id"].toString(), saved.groupId)

        // the service's first tick swaps the start button for the running countdown
        val running = setting.findViewById<View>(R.id.countdown_alert_block)
        // The running block appears only after the bound service's first tick, so this waits
        // instead of asserting right away.
        ShellSession.waitFor("the running countdown") { running.visibility == View.VISIBLE }
        assertEquals(View.GONE, start.visibility)
        assertTrue(DrawerSession.shown(setting.findViewById(R.id.countdown_count_textview)).isNotEmpty())

        // Tapping the running countdown asks for confirmation; ok stops it, brings back a disabled
        // start button and deletes the Room row.
        DrawerSession.tap(running)
        DrawerSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_button))
        assertEquals(View.GONE, running.visibility)
        assertEquals(View.VISIBLE, start.visibility)
        assertFalse(start.isEnabled)
        assertNull(CountdownAlertDatabaseUtil.loadData(GlobalInfo.sUserID))

        // the history lists it by the start time the app sent, as a date and time
        DrawerSession.tap(activity.findViewById(R.id.trailing_image_view))
        var shown = ""
        ShellSession.waitFor("the history row") {
            // The history fragment and its rows appear asynchronously, so both are looked up again
            // on every poll.
            val history = (activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<CountdownAlertHistoryFragment>().singleOrNull()
            val list = history?.view?.findViewById<RecyclerView>(R.id.countdown_history_recyclerview)
            // singleOrNull yields null while there are no rows or more than one, which keeps the
            // wait going until exactly one row shows text.
            shown = list?.let { DrawerSession.eachRow(it) { row -> DrawerSession.shown(row.findViewById(R.id.single_extend_textview)) }.singleOrNull() } ?: ""
            shown.isNotEmpty()
        }
        // The row must show a four-digit year, two-digit month and day, then hours, minutes and
        // seconds.
        assertTrue(shown, Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d").matches(shown))
    }

    /** Taps [v] with the server out of reach (a loopback port nothing listens on); its answer is the error the screen shows. */
    private fun tapWithTheServerOutOfReach(v: View) {
        // The base URL is saved before the change, and finally restores it even when the wait
        // fails, so later tests reach CloudServer again.
        val baseUrl = DefaultServerApiNetworkService.baseUrl
        ShellSession.serverOutOfReach()
        try {
            DrawerSession.tap(v)
            val error = RuntimeEnvironment.getApplication().getString(R.string.v2_mg_no_connection_error)
            // takeIf isShowing ignores earlier dialogs that were already dismissed; the wait ends
            // only on a showing dialog whose text2 is the no-connection error.
            ShellSession.waitFor("the error") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(R.id.text2)?.let { DrawerSession.shown(it) } == error }
        } finally {
            DefaultServerApiNetworkService.baseUrl = baseUrl
        }
    }

    @Test
    fun aHistoryThatCannotBeLoaded_showsTheError() {
        val (activity, _) = openSetting()
        // Opening the history makes a request, so with no server it must end in the error dialog.
        tapWithTheServerOutOfReach(activity.findViewById(R.id.trailing_image_view))
    }

    @Test
    fun theLocationsOfACountdownThatCannotBeLoaded_showTheError() {
        val (activity, _) = openSetting()
        // The group is written straight into the panel under the lock. getOrPut creates the list
        // when the panel has none yet, so the history then lists exactly this one group.
        @Suppress("UNCHECKED_CAST")
        synchronized(CloudServer.state()) {
            (ShellSession.panel().getOrPut("gps_groups") { ArrayList<Any?>() } as MutableList<Any?>)
                .add(mutableMapOf<String, Any?>("gps_group_id" to "10", "start_time" to "2026-01-02 03:04:05", "countdown_time" to "30", "entry" to "1"))
        }
        DrawerSession.tap(activity.findViewById(R.id.trailing_image_view))
        val history = { (activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<CountdownAlertHistoryFragment>().singleOrNull() }
        ShellSession.waitFor("the history row") { history()?.view?.findViewById<RecyclerView>(R.id.countdown_history_recyclerview)?.let { DrawerSession.eachRow(it) { it }.size == 1 } == true }
        // rowWhere with true returns the first row, which is the only one after the wait above.
        val row = DrawerSession.rowWhere(history()!!.requireView().findViewById(R.id.countdown_history_recyclerview)) { true }
        // Opening a history row loads that countdown's locations, which is the request that must
        // fail here.
        tapWithTheServerOutOfReach(row.findViewById(R.id.single_extend_block))
    }

    @Test
    fun twelveHoursIsTheLongestCountdown_andNoTimeCannotStart() {
        val (_, setting) = openSetting()
        val start = setting.findViewById<View>(R.id.countdown_alert_start_button)
        val minutes = setting.findViewById<TextView>(R.id.minute_setting_textview)

        pick(setting, R.id.countdown_minute_block, "45")
        // Minutes are picked first on purpose: choosing 12 h resets them to 0 and disables their
        // picker, so 12 h 0 min is the longest countdown.
        pick(setting, R.id.countdown_hour_block, "12")
        // 12 h: the minutes drop to 0 and cannot be picked
        assertEquals("0", DrawerSession.shown(minutes))
        assertFalse(setting.findViewById<View>(R.id.countdown_minute_block).isEnabled)
        assertTrue(start.isEnabled)

        // 0 h 0 min is no countdown: the minutes are asked for again and start is off
        pick(setting, R.id.countdown_hour_block, "0")
        assertTrue(setting.findViewById<View>(R.id.countdown_minute_block).isEnabled)
        pick(setting, R.id.countdown_minute_block, "0")
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.v2_select),
            DrawerSession.shown(setting.findViewById(R.id.hour_setting_textview)))
        assertFalse(start.isEnabled)
    }
}
