package com.garlenex.fourSecure.healthcareTab

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cloudserver.CloudServer
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.eventTab.EventsCloud
import com.garlenex.fourSecure.haTab.HaCloudSession
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.github.mikephil.charting.data.Entry
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.android.controller.ActivityController
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** Hosts the Health care tab's screen the way the main shell's tab does: HealthCareFragment.newInstance(). */
class HealthCareTabHostActivity : SingleFragmentActivity() {
    override fun createFragment(): Fragment = HealthCareFragment.newInstance()
}

/**
 * Jobs I1, I2, I3, from the launcher: the showcase account's ZX panel shows the Health care tab with
 * each device's latest readings; a device's history of one day and person; its persons renamed.
 * Saving the persons' names keeps the device's persons (the blank names are no persons). Then, with
 * the demo panel's records: a panel without medical devices shows the no-device text; a device's row
 * opens its history screen under the device's name; and the blood-pressure chart's left axis runs
 * from 0 to the next step of 50 above the highest reading.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class HealthCareJobTest {


    @Suppress("UNCHECKED_CAST")
    private fun serverPanel(): MutableMap<String, Any?> {
        val panels = CloudServer.state()["panels"] as List<MutableMap<String, Any?>>
        return panels.first { it["mac"] == ShellSession.HOME_MAC }
    }

    private val started = ArrayList<ActivityController<*>>()
    private fun <T : ActivityController<*>> ArrayList<ActivityController<*>>.addBuilt(c: T): T = c.also { add(it) }

    @Before
    fun setUp() {
        HaCloudSession.login()
    }

    @After
    fun tearDown() {
        ShellSession.closeScreens()
        for (c in started) runCatching { c.pause().stop().destroy() }
        ShadowLooper.idleMainLooper()
    }

    /** True when the activity shows this text (title bar or the style's own toolbar title). */
    private fun showsText(activity: android.app.Activity, text: String): Boolean =
        (activity as androidx.appcompat.app.AppCompatActivity).supportActionBar?.title?.toString() == text ||
            text in ShellSession.shownTexts(activity.window.decorView)

    private fun openTab(): HealthCareFragment {
        val activity = started.addBuilt(Robolectric.buildActivity(HealthCareTabHostActivity::class.java)).setup().get()
        ShadowLooper.idleMainLooper()
        return activity.supportFragmentManager.fragments.filterIsInstance<HealthCareFragment>().first()
    }

    @Test
    fun aPanelWithoutMedicalDevices_showsTheNoDeviceText() {
        synchronized(CloudServer.state()) { (serverPanel()["medical_latest"] as MutableList<*>).clear() }
        val fragment = openTab()
        HaCloudSession.waitFor("the empty text") { ShellSession.hasArea(fragment.getListEmptyView()) }
        assertEquals(listOf(fragment.getString(R.string.v2_mg_no_device_found)), ShellSession.shownTexts(fragment.getListEmptyView()))
        assertEquals(View.GONE, fragment.getRecycleView().visibility)
    }

    private fun openBloodPressureMonitor(): HCDeviceDetailFragment {
        val tab = openTab()
        ShellSession.tap(EventsCloud.rowOf(tab.getRecycleView(), "Blood pressure monitor"))
        val activity = next(tab.requireActivity(), HCDeviceDetailActivity::class.java)
        assertTrue(showsText(activity, "Blood pressure monitor"))
        return activity.supportFragmentManager.fragments.filterIsInstance<HCDeviceDetailFragment>().first()
    }

    @Test
    fun aDevice_opensItsHistoryScreen_underItsName() {
        val fragment = openBloodPressureMonitor()
        assertTrue(ShellSession.hasArea(fragment.requireView().findViewById(R.id.user_block)))
    }

    @Test
    fun theBloodPressureChart_runsFromZeroToTheNextStepOf50AboveTheHighestReading() {
        val fragment = openBloodPressureMonitor()
        val minutes = java.util.concurrent.TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis()).toFloat()
        fragment.updateBPChart(arrayListOf(Entry(minutes, 137f)), arrayListOf(Entry(minutes, 85f)), arrayListOf(Entry(minutes, 70f)), 70, 137)
        assertEquals(0f, fragment.mChart.axisLeft.axisMinimum)
        assertEquals(150f, fragment.mChart.axisLeft.axisMaximum)
        fragment.updateBPChart(arrayListOf(Entry(minutes, 150f)), arrayListOf(Entry(minutes, 85f)), arrayListOf(Entry(minutes, 70f)), 70, 150)
        assertEquals(200f, fragment.mChart.axisLeft.axisMaximum)
    }

    /** The next screen [from] starts, of [type], started as the app would (closed by ShellSession). */
    private fun <T : android.app.Activity> next(from: android.app.Activity, type: Class<T>): T {
        var intent: android.content.Intent? = null
        HaCloudSession.waitFor("${type.simpleName}") {
            intent = org.robolectric.Shadows.shadowOf(from).nextStartedActivity
            while (intent != null && intent!!.component?.className != type.name) intent = org.robolectric.Shadows.shadowOf(from).nextStartedActivity
            intent != null
        }
        return ShellSession.start(type, intent!!)
    }

    /** The persons of the showcase panel's blood-pressure monitor (area 1, zone 1) on the stand-in. */
    @Suppress("UNCHECKED_CAST")
    private fun medicalUsers() = synchronized(CloudServer.state()) {
        (ShellSession.panel(ShellSession.SHOWCASE_MAC)["medical_users"] as List<Map<String, Any?>>).filter { it["area"] == "1" && it["zone"] == "1" }
    }

    private fun medicalUserName(id: String) = medicalUsers().first { it["id"] == id }["name"]

    @Test
    fun i1_i2_i3_theZxPanelsTab_showsTheLatestReadings_aDaysHistory_andAMeasuredPersonIsRenamed() {
        val (main, tab) = HaCloudSession.openTab(HealthCareFragment::class.java, ShellSession.SHOWCASE, ShellSession.SHOWCASE_PASSWORD)
        val row = EventsCloud.rowOf(tab.getRecycleView(), "Blood pressure monitor")
        assertEquals(listOf("122", "81", "68"), listOf(R.id.bp_sys_text, R.id.bp_dia_text, R.id.bp_pulse_text).flatMap {
            ShellSession.shownTexts(row.findViewById(it))
        })
        ShellSession.tap(row)
        val detail = next(main, HCDeviceDetailActivity::class.java)

        // I2: the first person's blood pressure on one day (2026-12-15) — the chart holds that day's one reading
        ShellSession.tap(detail.findViewById(R.id.date_select_image_view))
        val options = (org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView
        val specific = (0 until options.adapter.count).first { options.adapter.getItem(it) == detail.getString(R.string.v2_ha_date_specific) }
        ShellSession.tap(options.getChildAt(specific - options.firstVisiblePosition))
        EventsCloud.frames(10) // a list item's click comes once its pressed state has shown
        val day = org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.app.DatePickerDialog
        day.updateDate(2026, java.util.Calendar.DECEMBER, 15)
        ShellSession.tap(day.getButton(android.content.DialogInterface.BUTTON_POSITIVE))
        val chart = detail.supportFragmentManager.fragments.filterIsInstance<HCDeviceDetailFragment>().first().mChart
        HaCloudSession.waitFor("the day's readings") { chart.data?.getDataSetByIndex(0)?.entryCount == 1 }
        assertEquals(122f, chart.data!!.getDataSetByIndex(0).entries.single().y)

        assertTrue(ShellSession.hasArea(chart))

        ShellSession.tap(detail.findViewById(R.id.user_block))
        val picker = next(detail, HCUserSelectActivity::class.java)
        val list = picker.findViewById<RecyclerView>(R.id.recycler_view)
        HaCloudSession.waitFor("the monitor's two persons") { list.adapter!!.itemCount == 2 }
        ShellSession.tap(picker.findViewById(R.id.edit_button))
        picker.findViewById<android.widget.EditText>(R.id.user1_name_edit).setText("Nana")
        ShellSession.tap(picker.findViewById(R.id.save_button))
        HaCloudSession.waitFor("the new name kept") { medicalUserName("1") == "Nana" }
        // I3: the four names are sent together; the two left blank are no persons
        assertEquals(2, medicalUsers().size)
    }
}
