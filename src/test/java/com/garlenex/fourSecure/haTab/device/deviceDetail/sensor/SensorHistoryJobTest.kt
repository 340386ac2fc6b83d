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
import org.junit.Assert.assertNotNull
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
 * Job E15: a sensor's history, reached as a user does: Automation → Device → a temperature sensor's detail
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
        detail.findViewById<View>(R.id.aqs_temp_block).performClick()
        activity = HaCloudSession.next(detail, SensorHistoryActivity::class.java)
        ShadowLooper.idleMainLooper()
    }

    private fun fragment(): SensorHistoryFragment =
        activity.supportFragmentManager.fragments.filterIsInstance<SensorHistoryFragment>().first()

    @Test
    fun lastDay_isAskedAtOnce_andADeviceWithoutReadingsShowsNoData() {
        assertEquals(activity.getString(R.string.v2_temperature), activity.findViewById<TextView>(R.id.status_header_text_view).text.toString())
        assertEquals(activity.getString(R.string.v2_ha_meter_graph_last_24hr), activity.findViewById<TextView>(R.id.option_text_view).text.toString())
        HaCloudSession.waitFor("the history reply") { activity.findViewById<View>(R.id.no_data_text_view).visibility == View.VISIBLE }
    }

    @Test
    fun onlyTheAttributesReadingsOfThePeriod_areDrawn() {
        HaCloudSession.waitFor("the first reply") { activity.findViewById<View>(R.id.no_data_text_view).visibility == View.VISIBLE }
        // the sensor's temperature an hour and two days ago, and its humidity now
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        fun reading(type: String, hoursAgo: Long) = mutableMapOf<String, Any?>("device_id" to "d0016", "type" to type,
            "time" to format.format(Date(System.currentTimeMillis() - hoursAgo * 3_600_000)), "value" to "21.5")
        @Suppress("UNCHECKED_CAST")
        HaCloudSession.onPanel { (it["device_history"] as MutableList<Any?>).addAll(listOf(reading("temp", 1), reading("temp", 48), reading("humi", 0))) }
        fragment().selectOption(activity.getString(R.string.v2_ha_meter_graph_last_24hr))
        HaCloudSession.waitFor("the reading drawn") { activity.findViewById<LineChart>(R.id.chart).data?.entryCount == 1 }
    }

    @Test
    fun aCustomRangeEndingBeforeItStarts_isRefused() {
        val f = fragment()
        f.selectOption(activity.getString(R.string.v2_ha_date_custom_range))
        ShadowLooper.idleMainLooper()
        val start = Calendar.getInstance().apply { add(Calendar.DATE, -1) }.time
        val end = Calendar.getInstance().apply { add(Calendar.DATE, -3) }.time
        f.setPickedDate(SensorHistoryFragment.CalendarDateOption.START, start)
        f.setPickedDate(SensorHistoryFragment.CalendarDateOption.END, end)
        ShadowLooper.idleMainLooper()
        assertFalse(f.checkDateRangeAndQuery())
        // the refusal is a message dialog, not the date picker that asked for the dates
        assertNotNull(ShadowDialog.getLatestDialog())
        assertFalse(ShadowDialog.getLatestDialog() is DatePickerDialog)
    }
}
