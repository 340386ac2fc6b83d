package com.garlenex.fourSecure.haTab.device.deviceDetail.sensor

import android.app.DatePickerDialog
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import cloudserver.CloudServer
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.haTab.HaCloudSession
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.github.mikephil.charting.charts.LineChart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * A sensor's history, reached as a user does: Automation → Device → a temperature sensor's detail
 * (AQSDetailFragment) → its temperature block. The last 24 hours are asked from the cloud stand-in at once;
 * a device without readings shows the "no data" line; a custom range whose start is not before its end
 * is refused.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class SensorHistoryJobTest {

    private lateinit var activity: FragmentActivity

    @After
    fun closeScreens() {
        ShellSession.closeScreens()
    }

    /** A temperature sensor added to the demo panel, its detail opened from the device list, then its temperature block. */
    @Before
    fun openHistory() {
        val detail = HaCloudSession.openDetail("Bedroom sensor") { p ->
            @Suppress("UNCHECKED_CAST")
            val sensor = HashMap(CloudServer.state()["device_template"] as Map<String, Any?>)
            sensor.putAll(mapOf("device_id" to "d0016", "type" to "device_type.temperature_sensor", "name" to "Bedroom sensor", "no" to "16", "status_temp" to "21.5"))
            @Suppress("UNCHECKED_CAST")
            (p["devices"] as MutableList<Any?>).add(sensor)
        }
        HaCloudSession.waitFor("the temperature block") { detail.findViewById<View>(R.id.aqs_temp_block)?.isShown == true }
        ShellSession.tap(detail.findViewById(R.id.aqs_temp_block))
        activity = HaCloudSession.next(detail, SensorHistoryActivity::class.java)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun lastDay_isAskedAtOnce_andADeviceWithoutReadingsShowsNoData() {
        assertEquals(listOf(activity.getString(R.string.v2_temperature)), ShellSession.shownTexts(activity.findViewById(R.id.status_header_text_view)))
        assertEquals(listOf(activity.getString(R.string.v2_ha_meter_graph_last_24hr)), ShellSession.shownTexts(activity.findViewById(R.id.option_text_view)))
        HaCloudSession.waitFor("the history reply") { ShellSession.hasArea(activity.findViewById(R.id.no_data_text_view)) }
    }

    @Test
    fun onlyTheAttributesReadingsOfThePeriod_areDrawn() {
        HaCloudSession.waitFor("the first reply") { ShellSession.hasArea(activity.findViewById(R.id.no_data_text_view)) }
        // the sensor's temperature an hour and two days ago, and its humidity now
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        fun reading(type: String, hoursAgo: Long) = mutableMapOf<String, Any?>("device_id" to "d0016", "type" to type,
            "time" to format.format(Date(System.currentTimeMillis() - hoursAgo * 3_600_000)), "value" to "21.5")
        @Suppress("UNCHECKED_CAST")
        HaCloudSession.onPanel { (it["device_history"] as MutableList<Any?>).addAll(listOf(reading("temp", 1), reading("temp", 48), reading("humi", 0))) }
        // the period chosen again from the options block's list
        ShellSession.tap(activity.findViewById(R.id.options_block))
        HaCloudSession.tapDialogItem(0)
        HaCloudSession.waitFor("the reading drawn") { activity.findViewById<LineChart>(R.id.chart).data?.entryCount == 1 }
    }

    /** Picks [daysAgo] in the date picker shown last and presses its OK. */
    private fun pickDay(daysAgo: Int) {
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        val day = Calendar.getInstance().apply { add(Calendar.DATE, -daysAgo) }
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
        ShellSession.tap(picker.getButton(DatePickerDialog.BUTTON_POSITIVE))
    }

    @Test
    fun aCustomRangeEndingBeforeItStarts_isRefused() {
        ShellSession.tap(activity.findViewById(R.id.options_block))
        HaCloudSession.tapDialogItem(5)
        // the custom range asks for its start at once, its end from the end date
        pickDay(1)
        ShellSession.tap(activity.findViewById(R.id.end_date_text_view))
        pickDay(3)
        // the refusal is a message dialog, not the date picker that asked for the dates
        assertFalse(ShadowDialog.getLatestDialog() is DatePickerDialog)
        assertTrue(activity.getString(R.string.v2_mg_date_start_should_be_earlier_than_end) in HaCloudSession.latestDialogText())
    }
}
