/*
 * Describes which time window a sensor history chart covers and how many hours are grouped into
 * one data point. Each variant is a singleton object, so the dateRange it carries is shared by
 * every user of that variant. from() picks a variant by matching a localized title and resets its
 * range to empty dates.
 */
package com.garlenex.fourSecure.models.chart

import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.haTab.device.deviceDetail.sensor.SensorHistoryFragment
import java.util.concurrent.TimeUnit

sealed class RecordOption {

    /**
     * Only this class and its companion can replace the range, so outside code cannot change it
     * directly.
     */
    var dateRange: SensorHistoryFragment.DateRange = SensorHistoryFragment.DateRange(null, null)
        private set

    object Last24Hours : RecordOption()
    object Last7Days : RecordOption()
    object Last14Days : RecordOption()
    object Last30Days : RecordOption()
    object SpecificDate : RecordOption()
    object CustomRange : RecordOption()

    /**
     * CustomRange forces both dates with !!, so reading this while either date is null throws a
     * NullPointerException.
     */
    val groupOfHours: Int
        get() {
            return when (this) {
                is Last24Hours -> 1
                is Last7Days -> 12
                is Last14Days -> 24
                is Last30Days -> 48
                is SpecificDate -> 1
                is CustomRange -> {
                    // Gap between the two dates in whole minutes; abs makes the order of start and
                    // end irrelevant.
                    val timeInterval = Math.abs(
                            TimeUnit.MILLISECONDS.toMinutes(dateRange.startDate!!.time).toFloat() - TimeUnit.MILLISECONDS.toMinutes(dateRange.endDate!!.time)
                    )
                    // Number of days in the range, rounded up
                    val day = Math.ceil((timeInterval / 1440).toDouble()).toInt()
                    // Partial days round up, so 1441 minutes gives day 2 and a group of 2 hours; a
                    // 5-day range gives 6. Ranges of one day or less, or over 30 days, fall back
                    // to 1.
                    when (day) {
                        2 -> 2
                        3, in 4..6 -> 6
                        in 7..12 -> 12
                        13, in 14..24 -> 24
                        in 25..30 -> 48
                        else -> 1
                    }
                }
            }
        }

    companion object {
        /**
         * Compares the title against the app's current string resources, so a title from another
         * locale returns null.
         */
        fun from(title: String): RecordOption? {
            val option: RecordOption? = when (title) {
                MyApplication.getInstance().getString(R.string.v2_ha_meter_graph_last_24hr) -> Last24Hours
                MyApplication.getInstance().getString(R.string.v2_ha_meter_graph_last_7d) -> Last7Days
                MyApplication.getInstance().getString(R.string.v2_ha_meter_graph_last_14d) -> Last14Days
                MyApplication.getInstance().getString(R.string.v2_ha_meter_graph_last_30d) -> Last30Days
                MyApplication.getInstance().getString(R.string.v2_ha_date_specific) -> SpecificDate
                MyApplication.getInstance().getString(R.string.v2_ha_date_custom_range) -> CustomRange
                else -> null
            }

            // Because the variants are shared objects, this clears any range left on them by
            // earlier use.
            option?.dateRange = SensorHistoryFragment.DateRange(null, null)

            return option
        }
    }

}
