/*
 * Backs a pedometer detail screen for one device, identified by its MAC. It writes and stores the
 * device's accessory type and opens notification settings. Its main job is turning a chosen record
 * period into a date range, then a step chart and table. A period choice fills the date range on
 * the shared recordOption field. getPedometerRecords, prepareEntries and prepareXAxisConfigs then
 * read that field in order, so the field must be set before any of them runs.
 */
package com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.info

import android.app.DatePickerDialog
import android.util.Log
import com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.database.bl3.room.pedometer.PedometerEntity
import com.garlenex.fourSecure.haTab.device.deviceDetail.sensor.applyConfigs
import com.garlenex.fourSecure.helpers.ble.convertToBleByteArray
import com.garlenex.fourSecure.models.bluetooth.bl3.AccessoryTypeOption
import com.garlenex.fourSecure.models.chart.AxisBaseConfigs
import com.garlenex.fourSecure.models.chart.DataSetStyle
import com.garlenex.fourSecure.models.chart.RecordOption
import com.garlenex.fourSecure.services.bluetooth.BackgroundService
import com.garlenex.fourSecure.services.bluetooth.uuid.BL3Characteristic
import com.garlenex.fourSecure.ui.base.BasePresenter
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.absoluteValue
import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * deviceMac is the key for every interactor and router call, so one presenter instance serves
 * exactly one device.
 */
class PedometerInfoPresenter(
    override var view: PedometerInfoContract.View?,
    override var interactor: PedometerInfoContract.Interactor?,
    override var router: PedometerInfoContract.Router?,
    private val deviceMac: String
) : BasePresenter<PedometerInfoContract.View, PedometerInfoContract.Interactor, PedometerInfoContract.Router>(),
    PedometerInfoContract.Presenter {

    private val TAG = this::class.java.simpleName

    /**
     * Assigned only inside the record-options callback; reading it earlier throws
     * UninitializedPropertyAccessException. The date-picker callbacks read this field rather than
     * the local option, along with the dateRange it carries.
     */
    private lateinit var recordOption: RecordOption

    override fun onServiceConnected(service: BackgroundService) {
        interactor?.setBackgroundService(service)
    }

    /**
     * Only the accessory type is loaded at creation; the chart and table stay empty until a record
     * period is picked.
     */
    override fun onViewCreated() {
        updateAccessoryType()
    }

    override fun onAccessoryTypeClick() {
        // The chosen value goes to the device over BLE and is also saved locally;
        // updateAccessoryType then re-reads the saved value, so the view shows what was stored.
        view?.showAccessoryTypeOptionsDialog { accessoryType ->
            val byteArray = accessoryType.rawValue.convertToBleByteArray()
            interactor?.writeBleData(
                deviceMac,
                mutableMapOf(BL3Characteristic.AccessoryType.uuid to byteArray)
            )
            interactor?.saveAccessoryType(deviceMac, accessoryType.rawValue)
            updateAccessoryType()
        }
    }

    override fun onNotificationSettingClick() {
        router?.navigateToNotificationSetting(deviceMac)
    }

    private fun updateAccessoryType() {
        // If the interactor is absent or yields null, the view is left unchanged.
        interactor?.getAccessoryType(deviceMac)?.toInt()?.let { rawVale->
            val accessoryType = AccessoryTypeOption.from(rawVale)
            view?.updateAccessoryType(accessoryType)
        }
    }

    override fun onSelectDateClick() {
        // A title that RecordOption.from cannot map gives null, and the selection is ignored.
        view?.showRecordOptionsDialog { selectedTitle ->
            RecordOption.from(selectedTitle)?.let { option ->
                recordOption = option

                val nowCalendar = Calendar.getInstance()
                // Both calendars start at the current time; the clone lets the end and start be
                // moved independently.
                val startCalendar = nowCalendar.clone() as Calendar
                when (recordOption) {
                    is RecordOption.Last24Hours,
                    is RecordOption.Last7Days,
                    is RecordOption.Last14Days,
                    is RecordOption.Last30Days -> {
                        // The end is moved to the top of the next hour, with minute and second
                        // zeroed, e.g. 14:37:12 becomes 15:00:00.
                        nowCalendar.add(Calendar.HOUR_OF_DAY, 1)
                        nowCalendar.set(Calendar.MINUTE, 0)
                        nowCalendar.set(Calendar.SECOND, 0)

                        val startDay = when (recordOption) {
                            is RecordOption.Last24Hours -> -1
                            is RecordOption.Last7Days -> -7
                            is RecordOption.Last14Days -> -14
                            is RecordOption.Last30Days -> -30
                            else -> TODO("Not assign value yet")
                        }
                        // The start gets the same hour boundary shifted back by whole days. For
                        // example, 14:37 on the 10th with Last7Days gives 15:00 on the 3rd to
                        // 15:00 on the 10th.
                        startCalendar.add(Calendar.DATE, startDay)
                        startCalendar.add(Calendar.HOUR_OF_DAY, 1)
                        startCalendar.set(Calendar.MINUTE, 0)
                        startCalendar.set(Calendar.SECOND, 0)

                        // The range is written onto the option object itself, which is where the
                        // record query and the chart preparation read it.
                        recordOption.dateRange.startDate = startCalendar.time
                        recordOption.dateRange.endDate = nowCalendar.time

                        // One pipeline is shared by every branch: records become bucketed entries,
                        // then axis configs, then a styled data set. The chart gets the grouped
                        // data, while the table gets the raw records.
                        getPedometerRecords().let { records ->
                            val entries = prepareEntries(records)
                            val xAxisConfigs = prepareXAxisConfigs(entries)
                            val yAxisConfigs = prepareYAxisConfigs(entries)

                            val dataSet = LineDataSet(entries, DataSetStyle.Pedometer.label).apply {
                                applyConfigs(DataSetStyle.Pedometer)
                            }
                            val data = LineData(dataSet)

                            view?.updatePedometerChart(recordOption, data, xAxisConfigs, yAxisConfigs)
                            view?.updatePedometerTable(records)
                        }
                    }

                    is RecordOption.SpecificDate -> {
                        // The picker offers the last 29 days up to now, and the chosen day is
                        // covered from 00:00:00 to 23:59:59.
                        showDatePickerDialog(
                            recordOption,
                            nowCalendar,
                            29,
                            DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                                startCalendar.set(year, month, dayOfMonth, 0, 0, 0)
                                recordOption.dateRange.startDate = startCalendar.time

                                // Reusing the calendar is fine because Calendar.time returns a new
                                // Date, so the stored start is not changed.
                                startCalendar.set(year, month, dayOfMonth, 23, 59, 59)
                                recordOption.dateRange.endDate = startCalendar.time

                                getPedometerRecords().let { records ->
                                    val entries = prepareEntries(records)
                                    val xAxisConfigs = prepareXAxisConfigs(entries)
                                    val yAxisConfigs = prepareYAxisConfigs(entries)

                                    val dataSet =
                                        LineDataSet(entries, DataSetStyle.Pedometer.label).apply {
                                            applyConfigs(DataSetStyle.Pedometer)
                                        }
                                    val data = LineData(dataSet)

                                    view?.updatePedometerChart(
                                        recordOption,
                                        data,
                                        xAxisConfigs,
                                        yAxisConfigs
                                    )
                                    view?.updatePedometerTable(records)
                                }
                            }
                        )
                    }

                    is RecordOption.CustomRange -> {
                        // Two pickers are chained: the first sets the start day at 00:00:00 and
                        // opens the second, which sets the end day at 23:59:59. Only after both
                        // are set is the range validated.
                        showDatePickerDialog(
                            recordOption, nowCalendar,
                            onDateSetListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                                startCalendar.set(year, month, dayOfMonth, 0, 0, 0)
                                recordOption.dateRange.startDate = startCalendar.time

                                showDatePickerDialog(
                                    recordOption, nowCalendar,
                                    onDateSetListener = DatePickerDialog.OnDateSetListener { _, y, m, d ->
                                        startCalendar.set(y, m, d, 23, 59, 59)
                                        recordOption.dateRange.endDate = startCalendar.time

                                        // Both values were assigned just above in this callback
                                        // chain, so they are non-null here.
                                        val startDate = recordOption.dateRange.startDate!!
                                        val endDate = recordOption.dateRange.endDate!!

                                        // Only calendar days are compared, so picking the same day
                                        // twice (start 5th, end 5th) fails and shows the
                                        // interactor's error message. Start 5th with end 6th
                                        // passes.
                                        if (checkDateRange(startDate, endDate)) {
                                            getPedometerRecords().let { records ->
                                                val entries = prepareEntries(records)
                                                val xAxisConfigs = prepareXAxisConfigs(entries)
                                                val yAxisConfigs = prepareYAxisConfigs(entries)

                                                val dataSet =
                                                    LineDataSet(entries, DataSetStyle.Pedometer.label).apply {
                                                        applyConfigs(DataSetStyle.Pedometer)
                                                    }
                                                val data = LineData(dataSet)

                                                view?.updatePedometerChart(
                                                    recordOption,
                                                    data,
                                                    xAxisConfigs,
                                                    yAxisConfigs
                                                )
                                                view?.updatePedometerTable(records)
                                            }
                                        } else
                                            interactor?.getInvalidDateRangeMsg()?.let { errMsg ->
                                                view?.showErrorMessageDialog(errMsg)
                                            }
                                    })
                            })
                    }
                }
            }
        }
    }

    /**
     * Every caller here passes a listener, which the !! below requires.
     */
    private fun showDatePickerDialog(
        recordOption: RecordOption,
        nowCalendar: Calendar,
        limitOfDay: Int = 29,
        onDateSetListener: DatePickerDialog.OnDateSetListener? = null
    ) {
        val minuteCalendar = nowCalendar.clone() as Calendar
        val maxDate = minuteCalendar.time
        // For example, with now at 14:37 on the 30th and limitOfDay 29, the earliest date is 14:37
        // on the 1st.
        minuteCalendar.add(Calendar.DATE, -limitOfDay)
        val minDate = minuteCalendar.time
        // The current time goes in the first and third arguments, and the earliest allowed date in
        // the second.
        view?.showDatePickerDialog(maxDate, minDate, maxDate, recordOption, onDateSetListener!!)
    }

    override fun checkDateRange(startDate: Date, endDate: Date): Boolean {
        // Both dates are reduced to midnight of their day, in the default time zone, before
        // comparing.
        val minuteCalendar = Calendar.getInstance().apply {
            time = startDate
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
        }
        val startMillis = minuteCalendar.time
        // Clearing before reuse does not affect startMillis, which already holds its own Date.
        minuteCalendar.clear()
        minuteCalendar.apply {
            time = endDate
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
        }
        val endMillis = minuteCalendar.time

        // Returns true only when the start day is strictly before the end day.
        return startMillis.before(endMillis)
    }

    private fun getPedometerRecords(): List<PedometerEntity> {
        Log.d(TAG, "Get data between ${recordOption.dateRange}")

        // With no interactor the result is an empty list, so the chart and table are updated with
        // no data.
        return interactor?.getPedometerRecords(
            deviceMac,
            recordOption.dateRange.startDate, recordOption.dateRange.endDate
        ) ?: emptyList()
    }

    /**
     * Walks the range in steps of groupOfHours hours. Each step that has records becomes one
     * Entry: x is the step start in epoch minutes, and y is the sum of its steps. Steps without
     * records add no point, leaving gaps in the line. Record timestamps are compared as epoch
     * seconds, and the full list is filtered once per step.
     */
    private fun prepareEntries(data: List<PedometerEntity>): List<Entry> {
        val entries = mutableListOf<Entry>()

        // For example, groupOfHours 1 gives 3600 seconds per step.
        val timeDuration = TimeUnit.HOURS.toSeconds(recordOption.groupOfHours.toLong())

        val endTimeSec = TimeUnit.MILLISECONDS.toSeconds(recordOption.dateRange.endDate!!.time)
        var startTimeSec =
            TimeUnit.MILLISECONDS.toSeconds(recordOption.dateRange.startDate!!.time)
        // For a day range of 00:00:00 to 23:59:59 with one-hour steps, this runs 24 times. The
        // last step reaches midnight, past the end, so it also takes a record at 23:59:59.
        while (startTimeSec < endTimeSec) {
            data.filter {
                // The bucket end is exclusive, except that the last bucket keeps a record
                // stamped exactly on the range end.
                startTimeSec <= it.timestamp && (it.timestamp < startTimeSec + timeDuration ||
                    (startTimeSec + timeDuration >= endTimeSec && it.timestamp <= endTimeSec))
            }.let {
                if (it.isNotEmpty()) {
                    // Minutes match the unit of the X axis bounds built in prepareXAxisConfigs.
                    val time =
                        TimeUnit.SECONDS.toMinutes(startTimeSec).toFloat()
                    // Steps are summed as Long so that large totals do not overflow Int before the
                    // Float conversion.
                    val steps = it.sumOf { pedometer ->
                        pedometer.steps.toLong()
                    }
                    entries.add(Entry(time, steps.toFloat()))
                }
            }

            startTimeSec += timeDuration
        }
        Log.d(
            TAG,
            "groupOfHours = ${recordOption.groupOfHours}, get ${entries.size} points"
        )

        return entries.toList()
    }

    private fun prepareXAxisConfigs(entries: List<Entry>): AxisBaseConfigs {
        // The bounds are the range ends in epoch minutes, truncated, the same unit as the entry x
        // values.
        val minimumValue =
            TimeUnit.MILLISECONDS.toMinutes(recordOption.dateRange.startDate!!.time).toFloat()
        val maximumValue =
            TimeUnit.MILLISECONDS.toMinutes(recordOption.dateRange.endDate!!.time).toFloat()

        var labelCount = when (recordOption) {
            is RecordOption.Last24Hours -> 12
            is RecordOption.Last7Days -> 7
            is RecordOption.Last14Days -> 7
            is RecordOption.Last30Days -> 15
            is RecordOption.SpecificDate -> 12
            is RecordOption.CustomRange -> {
                // Label count depends on how many days the custom range spans
                val diffInDay =
                    ceil((maximumValue - minimumValue).absoluteValue / 1440).toInt()

                // A custom range runs from 00:00 of day A to 23:59 of day B, which makes diffInDay
                // the inclusive day count. For example, 5th to 11th gives 10079 minutes and
                // ceil(6.999) = 7. With groupOfHours 12 that yields round(10079 / 720 / 2) = 7
                // labels. The picker limits allow at most 30 days, and spans of 1 to 3 days fall
                // to 12.
                when (diffInDay) {
                    in 25..<31 -> (maximumValue - minimumValue).div(recordOption.groupOfHours * 60).roundToInt()
                    in 14..<25 -> (maximumValue - minimumValue).div(recordOption.groupOfHours * 60)
                        .div(2)
                        .roundToInt()

                    13 -> 13

                    in 7..<13 -> (maximumValue - minimumValue).div(recordOption.groupOfHours * 60)
                        .div(2)
                        .roundToInt()

                    in 4..<7 -> (maximumValue - minimumValue).div(recordOption.groupOfHours * 60)
                        .div(2)
                        .roundToInt()

                    else -> 12
                }
            }
        }
        // Adds one label on top of the interval count, e.g. Last24Hours ends with 13.
        labelCount += 1

        Log.d(TAG, String.format("minimumValue = %s, maximumValue = %s, diff = %.2f minutes, labelCount = %d",
            Date(TimeUnit.MINUTES.toMillis(minimumValue.toLong())).toString(),
            Date(TimeUnit.MINUTES.toMillis(maximumValue.toLong())).toString(),
            maximumValue - minimumValue,
            labelCount
        ))

        // The constructor takes the maximum before the minimum.
        return AxisBaseConfigs(labelCount, maximumValue, minimumValue)
    }

    private fun prepareYAxisConfigs(entries: List<Entry>): AxisBaseConfigs {
        // The Y axis ignores the entries: it uses 6 labels, no maximum and a floor of 0.
        return AxisBaseConfigs(6, null, 0f)
    }

    companion object {
        const val CHART_INTERVAL_PEDOMETER = 100f
    }
}
