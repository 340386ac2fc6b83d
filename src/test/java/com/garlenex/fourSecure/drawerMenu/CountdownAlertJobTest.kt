package com.garlenex.fourSecure.drawerMenu

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import cloudserver.CloudServer
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert.CountdownAlertActivity
import com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert.CountdownAlertFragment
import com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert.countdownAlertHistory.CountdownAlertHistoryFragment
import com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert.countdownAlertSetting.CountdownAlertSettingFragment
import com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert.database.CountdownAlertDatabaseUtil
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.garlenex.fourSecure.services.bluetooth.BackgroundService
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
import org.robolectric.shadows.ShadowLooper

/**
 * J10: the countdown alert opens on its description page (CountdownAlertFragment); its start button
 * leads to the countdown setting, where a time is chosen and the countdown started (user/gps_group,
 * kept in Room, counted down by the app's BackgroundService) and stopped.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class CountdownAlertJobTest {

    @Test
    fun startButtonOpensTheCountdownSetting() {
        CloudServer.start()
        CloudServer.reset()
        val app = ApplicationProvider.getApplicationContext<MyApplication>()
        val activity = Robolectric.buildActivity(CountdownAlertActivity::class.java, CountdownAlertActivity.newIntent(app)).setup().get()
        ShadowLooper.idleMainLooper()

        val fragments = activity.supportFragmentManager.fragments
        assertTrue(fragments.any { it is CountdownAlertFragment })

        activity.findViewById<android.view.View>(R.id.countdown_alert_start_button).performClick()
        ShadowLooper.idleMainLooper()

        assertTrue(activity.supportFragmentManager.fragments.any { it is CountdownAlertSettingFragment })
    }

    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 20000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** Opens the hour or minute picker of the setting and taps [value]. */
    private fun pick(setting: View, block: Int, value: String) {
        setting.findViewById<View>(block).performClick()
        ShadowLooper.idleMainLooper()
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.number_pick_recyclerview)
        rows(list).first { it.findViewById<TextView>(R.id.single_checked_textview).text.toString() == value }
            .findViewById<View>(R.id.single_checked_block).performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun openSetting(): Pair<Activity, View> {
        CloudServer.start()
        CloudServer.reset()
        ShellSession.loginIntent()
        GlobalInfo.sIdleExpiredTime = 24 * 60 * 60
        val app = RuntimeEnvironment.getApplication()
        // the app's own BackgroundService, bound as Android binds it
        val service = Robolectric.buildService(BackgroundService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, BackgroundService::class.java),
            service.onBind(Intent(app, BackgroundService::class.java)))
        val activity = Robolectric.buildActivity(CountdownAlertActivity::class.java, CountdownAlertActivity.newIntent(app)).setup().get()
        activity.findViewById<View>(R.id.countdown_alert_start_button).performClick()
        ShadowLooper.idleMainLooper()
        val setting = activity.supportFragmentManager.fragments.filterIsInstance<CountdownAlertSettingFragment>().single()
        return activity to setting.requireView()
    }

    @Test
    fun j10_countdownStarted_isSharedWithTheCloud_countsDown_andStops() {
        val (activity, setting) = openSetting()
        val start = setting.findViewById<View>(R.id.countdown_alert_start_button)
        assertFalse(start.isEnabled)
        pick(setting, R.id.countdown_hour_block, "1")
        pick(setting, R.id.countdown_minute_block, "30")
        assertTrue(start.isEnabled)

        start.performClick()
        ShellSession.waitFor("the countdown kept for the user") { CountdownAlertDatabaseUtil.loadData(GlobalInfo.sUserID) != null }
        val saved = CountdownAlertDatabaseUtil.loadData(GlobalInfo.sUserID)!!
        assertEquals(90 * 60 * 1000L, saved.timeLeft)
        @Suppress("UNCHECKED_CAST")
        val group = synchronized(CloudServer.state()) { HashMap((ShellSession.panel()["gps_groups"] as List<Map<String, Any?>>).single()) }
        assertEquals("90", group["countdown_time"])
        assertEquals(group["gps_group_id"].toString(), saved.groupId)

        // the service's first tick swaps the start button for the running countdown
        val running = setting.findViewById<View>(R.id.countdown_alert_block)
        ShellSession.waitFor("the running countdown") { running.visibility == View.VISIBLE }
        assertEquals(View.GONE, start.visibility)
        assertTrue(setting.findViewById<TextView>(R.id.countdown_count_textview).text.isNotEmpty())

        running.performClick()
        ShadowLooper.idleMainLooper()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok_button).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, running.visibility)
        assertEquals(View.VISIBLE, start.visibility)
        assertFalse(start.isEnabled)
        assertNull(CountdownAlertDatabaseUtil.loadData(GlobalInfo.sUserID))

        // the history lists it by the start time the app sent, as a date and time
        activity.findViewById<View>(R.id.trailing_image_view).performClick()
        var shown = ""
        ShellSession.waitFor("the history row") {
            val history = (activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<CountdownAlertHistoryFragment>().singleOrNull()
            val list = history?.view?.findViewById<RecyclerView>(R.id.countdown_history_recyclerview)
            shown = list?.let { rows(it).singleOrNull()?.findViewById<TextView>(R.id.single_extend_textview)?.text?.toString() } ?: ""
            shown.isNotEmpty()
        }
        assertTrue(shown, Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d").matches(shown))
    }

    @Test
    fun j10_twelveHoursIsTheLongestCountdown_andNoTimeCannotStart() {
        val (_, setting) = openSetting()
        val start = setting.findViewById<View>(R.id.countdown_alert_start_button)
        val minutes = setting.findViewById<TextView>(R.id.minute_setting_textview)

        pick(setting, R.id.countdown_minute_block, "45")
        pick(setting, R.id.countdown_hour_block, "12")
        // 12 h: the minutes drop to 0 and cannot be picked
        assertEquals("0", minutes.text.toString())
        assertFalse(setting.findViewById<View>(R.id.countdown_minute_block).isEnabled)
        assertTrue(start.isEnabled)

        // 0 h 0 min is no countdown: the minutes are asked for again and start is off
        pick(setting, R.id.countdown_hour_block, "0")
        assertTrue(setting.findViewById<View>(R.id.countdown_minute_block).isEnabled)
        pick(setting, R.id.countdown_minute_block, "0")
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.v2_select),
            setting.findViewById<TextView>(R.id.hour_setting_textview).text.toString())
        assertFalse(start.isEnabled)
    }
}
