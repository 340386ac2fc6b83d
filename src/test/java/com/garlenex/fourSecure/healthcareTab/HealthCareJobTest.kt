package com.garlenex.fourSecure.healthcareTab

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cloudserver.CloudServer
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.eventTab.EventsCloud
import com.garlenex.fourSecure.haTab.HaCloudSession
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.github.mikephil.charting.data.Entry
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * From the launcher: the showcase account's ZX panel shows the Health care tab with
 * each device's latest readings; a device's history of one day and person; its persons renamed.
 * Saving the persons' names keeps the device's persons (the blank names are no persons). Then: a
 * panel whose medical devices are gone shows the no-device text; a device's row opens its history
 * screen under the device's name; both it and its persons' screen keep their device when the
 * system re-creates them; and the blood-pressure chart's left axis runs from 0 to the next step of
 * 50 above the highest reading.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class HealthCareJobTest {

    @After
    fun tearDown() = ShellSession.closeScreens()

    /** True when the activity shows this text (title bar or the style's own toolbar title). */
    private fun showsText(activity: android.app.Activity, text: String): Boolean =
        (activity as androidx.appcompat.app.AppCompatActivity).supportActionBar?.title?.toString() == text ||
            text in ShellSession.shownTexts(activity.window.decorView)

    /** The showcase account's Health care tab, [before] it is shown changing the stand-in. */
    private fun openTab(before: () -> Unit = {}): Pair<com.garlenex.fourSecure.MainActivity, HealthCareFragment> =
        HaCloudSession.openTab(HealthCareFragment::class.java, ShellSession.SHOWCASE, ShellSession.SHOWCASE_PASSWORD, before)

    @Test
    fun aPanelWithoutMedicalDevices_showsTheNoDeviceText() {
        // the panel's medical devices removed at the panel
        val (_, fragment) = openTab { synchronized(CloudServer.state()) { (ShellSession.panel(ShellSession.SHOWCASE_MAC)["medical_latest"] as MutableList<*>).clear() } }
        HaCloudSession.waitFor("the empty text") { ShellSession.hasArea(fragment.getListEmptyView()) }
        assertEquals(listOf(fragment.getString(R.string.v2_mg_no_device_found)), ShellSession.shownTexts(fragment.getListEmptyView()))
        assertEquals(View.GONE, fragment.getRecycleView().visibility)
    }

    private fun openBloodPressureMonitor(): HCDeviceDetailFragment {
        val (main, tab) = openTab()
        ShellSession.tap(EventsCloud.rowOf(tab.getRecycleView(), "Blood pressure monitor"))
        val activity = HaCloudSession.next(main, HCDeviceDetailActivity::class.java)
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

    @Test
    fun theScalesReadings_overAPickedRange_areDrawnAgain_whenTheRangeIsApplied() {
        // a reading of the scale (area 1, zone 2) on 2026-12-15
        val (main, tab) = openTab { synchronized(CloudServer.state()) {
            @Suppress("UNCHECKED_CAST")
            (ShellSession.panel(ShellSession.SHOWCASE_MAC)["medical_history"] as MutableList<Any?>).add(mutableMapOf(
                "area" to "1", "zone" to "2", "type" to "wh", "datetime" to "2026-12-15T07:05:00.000Z", "weight" to "64.2", "bmi" to "23.1"))
        } }
        ShellSession.tap(EventsCloud.rowOf(tab.getRecycleView(), "Bathroom scale"))
        val detail = HaCloudSession.next(main, HCDeviceDetailActivity::class.java)
        val chart = detail.supportFragmentManager.fragments.filterIsInstance<HCDeviceDetailFragment>().first().mChart

        // the range 2026-12-14 to 2026-12-16: its readings are drawn once the end is picked
        ShellSession.tap(detail.findViewById(R.id.date_select_image_view))
        val options = (org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView
        val range = (0 until options.adapter.count).first { options.adapter.getItem(it) == detail.getString(R.string.v2_ha_date_custom_range) }
        ShellSession.tap(options.getChildAt(range - options.firstVisiblePosition))
        EventsCloud.frames(10)
        for (day in listOf(14, 16)) {
            val picker = org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.app.DatePickerDialog
            picker.updateDate(2026, java.util.Calendar.DECEMBER, day)
            ShellSession.tap(picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE))
        }
        HaCloudSession.waitFor("the range's reading") { chart.data?.getDataSetByIndex(0)?.entryCount == 1 }

        // applying the same range asks again and draws the reading again
        chart.clear()
        ShellSession.tap(detail.findViewById(R.id.apply_image_view))
        HaCloudSession.waitFor("the reading drawn again") { chart.data?.getDataSetByIndex(0)?.entryCount == 1 }
        assertEquals(64.2f, chart.data!!.getDataSetByIndex(0).entries.single().y)
    }

    @Test
    fun theHistoryScreen_recreatedBySystem_keepsItsDevice() {
        val detail = ShellSession.startRecreated(HCDeviceDetailActivity::class.java, openBloodPressureMonitor().requireActivity().intent)
        assertTrue(ShellSession.hasArea(detail.findViewById(R.id.user_block)))
    }

    @Test
    fun thePersonsScreen_recreatedBySystem_keepsItsDevicesPersons() {
        val detail = openBloodPressureMonitor().requireActivity()
        ShellSession.tap(detail.findViewById(R.id.user_block))
        val picker = ShellSession.startRecreated(HCUserSelectActivity::class.java, HaCloudSession.nextForResult(detail, HCUserSelectActivity::class.java).first)
        val list = picker.findViewById<RecyclerView>(R.id.recycler_view)
        HaCloudSession.waitFor("the monitor's two persons") { list.adapter!!.itemCount == 2 }
    }

    /** The persons of the showcase panel's blood-pressure monitor (area 1, zone 1) on the stand-in. */
    @Suppress("UNCHECKED_CAST")
    private fun medicalUsers() = synchronized(CloudServer.state()) {
        (ShellSession.panel(ShellSession.SHOWCASE_MAC)["medical_users"] as List<Map<String, Any?>>).filter { it["area"] == "1" && it["zone"] == "1" }
    }

    private fun medicalUserName(id: String) = medicalUsers().first { it["id"] == id }["name"]

    @Test
    fun theZxPanelsTab_showsTheLatestReadings_aDaysHistory_andAMeasuredPersonIsRenamed() {
        val (main, tab) = openTab()
        val row = EventsCloud.rowOf(tab.getRecycleView(), "Blood pressure monitor")
        assertEquals(listOf("122", "81", "68"), listOf(R.id.bp_sys_text, R.id.bp_dia_text, R.id.bp_pulse_text).flatMap {
            ShellSession.shownTexts(row.findViewById(it))
        })
        ShellSession.tap(row)
        val detail = HaCloudSession.next(main, HCDeviceDetailActivity::class.java)

        // The first person's blood pressure on one day (2026-12-15) — the chart holds that day's one reading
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
        assertEquals("12/15", chart.xAxis.getFormattedLabel(chart.xAxis.axisMinimum)) // the first x label is the picked day, MM/dd

        assertTrue(ShellSession.hasArea(chart))

        ShellSession.tap(detail.findViewById(R.id.user_block))
        val picker = HaCloudSession.next(detail, HCUserSelectActivity::class.java)
        val list = picker.findViewById<RecyclerView>(R.id.recycler_view)
        HaCloudSession.waitFor("the monitor's two persons") { list.adapter!!.itemCount == 2 }
        ShellSession.tap(picker.findViewById(R.id.edit_button))
        picker.findViewById<android.widget.EditText>(R.id.user1_name_edit).setText("Nana")
        ShellSession.tap(picker.findViewById(R.id.save_button))
        HaCloudSession.waitFor("the new name kept") { medicalUserName("1") == "Nana" }
        // The four names are sent together; the two left blank are no persons
        assertEquals(2, medicalUsers().size)
    }
}
