/*
 * Shows a pedometer device's accessory type, a step trend chart and a table of step records,
 * acting as the view side of a presenter contract. onCreate binds to BackgroundService and builds
 * the presenter from the required "device_key" argument. The bound service is passed to the
 * presenter once the connection arrives. onViewCreated wires clicks to presenter callbacks before
 * calling presenter.onViewCreated, and the presenter then drives the screen through the dialog and
 * update methods. The service is unbound in onDestroy with the same connection object.
 */
package com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.info

import android.app.DatePickerDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.IBinder
import android.text.format.DateFormat
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.database.bl3.room.pedometer.PedometerEntity
import com.garlenex.fourSecure.haTab.device.deviceDetail.sensor.applyConfigs
import com.garlenex.fourSecure.haTab.device.deviceDetail.sensor.applyLeftConfigs
import com.garlenex.fourSecure.haTab.device.deviceDetail.sensor.applyRightConfigs
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.setItemDivider
import com.garlenex.fourSecure.models.bluetooth.bl3.AccessoryTypeOption
import com.garlenex.fourSecure.models.chart.AxisBaseConfigs
import com.garlenex.fourSecure.models.chart.RecordOption
import com.garlenex.fourSecure.services.bluetooth.BackgroundService
import com.garlenex.fourSecure.ui.base.BaseFragment
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.LineData

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class PedometerInfoFragment : BaseFragment<PedometerInfoContract.Presenter>(), PedometerInfoContract.View {

    companion object {
        fun newInstance(): PedometerInfoFragment {
            return PedometerInfoFragment()
        }
    }

    // Date pattern matching the user's date format preference
    private val userDateFormat = when (GlobalInfo.sUserInfo.mDateFormat) {
        // The preference is read once, when the fragment instance is built, so a later change only
        // shows in a new instance; 1 puts the day first, 2 the month first, and any other value
        // falls back to year first.
        1 -> "dd/MM/yyyy"
        2 -> "MM/dd/yyyy"
        else -> "yyyy/MM/dd"
    }

    private lateinit var accessoryTypeBlock: View
    private lateinit var accessoryTypeTextView: TextView
    private lateinit var notificationSettingBlock: View
    private lateinit var lineChart: LineChart
    private lateinit var recordsTableLayout: TableLayout
    private lateinit var tableEmptyTextView: TextView
    private lateinit var dateSelectImageView: ImageView
    private lateinit var selectDateBlock: View
    private lateinit var selectDateTextView: TextView
    private lateinit var emptyTextView: TextView
    /**
     * The same instance is installed on the chart's x axis in initTrendBlock; this fragment leaves
     * its isDisplayTime at the default true.
     */
    private val xAxisValueFormatter: XAxisValueFormatter = XAxisValueFormatter()

    /**
     * Passed to both bindService and unbindService, which must receive the same object for the
     * unbind to match the bind.
     */
    private val serviceConnection = object : ServiceConnection {
        private var backgroundService: BackgroundService? = null

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // The cast assumes the binder is BackgroundService.LocalBinder; any other binder
            // throws ClassCastException. The callback is posted to the main thread after onCreate
            // returns, by which time the presenter has been assigned.
            backgroundService = (service as BackgroundService.LocalBinder).service
            presenter?.onServiceConnected(backgroundService!!)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // Only the local reference is cleared; the presenter is not told the service went
            // away.
            backgroundService = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Intent(requireContext(), BackgroundService::class.java).also {
            requireContext().bindService(it, serviceConnection, Context.BIND_AUTO_CREATE)
        }

        // The string is handed to the presenter as deviceMac; without it the fragment cannot be
        // created and throws.
        val deviceKey = arguments?.getString("device_key")
            ?: throw RuntimeException("Ble device mac needed.")
        presenter = PedometerInfoPresenter(
            view = this,
            interactor = PedometerInfoInteractor(),
            router = PedometerInfoRouter(this),
            deviceMac = deviceKey
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_pedometer_info, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        accessoryTypeBlock = view.findViewById(R.id.accessory_type_block)
        accessoryTypeBlock.setOnClickListener { presenter?.onAccessoryTypeClick() }
        accessoryTypeTextView = view.findViewById(R.id.accessory_type_text_view)
        notificationSettingBlock = view.findViewById(R.id.notification_setting_block)
        notificationSettingBlock.setOnClickListener { presenter?.onNotificationSettingClick() }

        // Called before presenter.onViewCreated so that every lateinit view is assigned before the
        // presenter can call an update method; touching one earlier throws
        // UninitializedPropertyAccessException.
        initTrendBlock(view)

        recordsTableLayout = view.findViewById(R.id.records_table_layout)
        tableEmptyTextView = view.findViewById(R.id.records_table_no_data_text_view)
        presenter?.onViewCreated()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        requireContext().unbindService(serviceConnection)
        super.onDestroy()
    }

    private fun initTrendBlock(
        view: View
    ) {
        dateSelectImageView = view.findViewById(R.id.date_select_image_view)
        dateSelectImageView.setOnClickListener { presenter?.onSelectDateClick() }
        selectDateBlock = view.findViewById(R.id.select_date_block)
        selectDateTextView = view.findViewById(R.id.select_date_text_view)
        // Hidden until updatePedometerChart decides, from the entry count, whether the chart or
        // this text is shown.
        emptyTextView = view.findViewById<TextView>(R.id.no_data_text_view).apply { visibility = View.GONE }
        lineChart = view.findViewById(R.id.chart)
        lineChart.apply {
            // Styling comes from the shared chart extension functions; the axis bounds and label
            // counts are set later, per update, in updatePedometerChart.
            applyConfigs()
            legend.applyConfigs(requireContext())
            xAxis.apply {
                applyConfigs(requireContext())
                // Assigned after applyConfigs so this formatter is the one in effect for the x
                // labels.
                valueFormatter = xAxisValueFormatter
            }
            axisLeft.applyLeftConfigs(requireContext())
            axisRight.applyRightConfigs()
        }
    }

    override fun showAccessoryTypeOptionsDialog(onItemSelectedListener: ((accessoryTypeOption: AccessoryTypeOption) -> Unit)) {
        // The tapped position indexes this same list, so each title maps back to its option.
        val options = arrayListOf(AccessoryTypeOption.Watch, AccessoryTypeOption.Necklace)
        AlertDialog.Builder(requireContext(), R.style.AlertDialogStyle_setting)
            .setItems(options.map { it.title }.toTypedArray()) { dialogInterface, position ->
                val item = options[position]
                onItemSelectedListener.invoke(item)
                dialogInterface.dismiss()
            }
            .create()
            .apply {
                // Every dialog shown by this fragment is added to mDialogs; it can be dismissed by
                // back press or by touching outside.
                setItemDivider()
                setCancelable(true)
                setCanceledOnTouchOutside(true)
                mDialogs.add(this)
            }
            .show()
    }

    override fun showRecordOptionsDialog(
        onItemSelectedListener: ((title: String) -> Unit)
    ) {
        val options = resources.getStringArray(R.array.trend_options)
        AlertDialog.Builder(requireContext(), R.style.AlertDialogStyle_setting)
            .setItems(options) { dialogInterface, position ->
                selectDateBlock.visibility = View.GONE
                // Before the presenter gets the new choice, the previous result is wiped: date
                // label and empty text hidden, chart cleared, and the table reset through
                // updatePedometerTable(null), which hides both the table and its empty text.
                emptyTextView.visibility = View.GONE
                lineChart.clear()
                updatePedometerTable(null)

                // The presenter receives the option's title string, not its index.
                val item = options[position]
                onItemSelectedListener.invoke(item)
                dialogInterface.dismiss()
            }
            .create()
            .apply {
                setItemDivider()
                setCancelable(true)
                setCanceledOnTouchOutside(true)
                mDialogs.add(this)
            }
            .show()
    }

    override fun showDatePickerDialog(
        specifiedDate: Date,
        minDate: Date,
        maxDate: Date,
        recordOption: RecordOption,
        onDateSetListener: DatePickerDialog.OnDateSetListener
    ) {
        val date = Calendar.getInstance().apply {
            // Clearing first and then setting time fills every field from specifiedDate in the
            // default time zone. The month read below is zero-based, which is what
            // DatePickerDialog expects.
            clear()
            time = specifiedDate
        }
        DatePickerDialog(
            requireContext(),
            R.style.EventDatePickerStyle,
            onDateSetListener,
            date.get(Calendar.YEAR),
            date.get(Calendar.MONTH),
            date.get(Calendar.DAY_OF_MONTH)
        ).apply {
            // For a custom range the first pick has no startDate yet, so the title reads as the
            // start date; once startDate is set, the next dialog is titled as the end date.
            if (recordOption is RecordOption.CustomRange) {
                setTitle(if (recordOption.dateRange.startDate == null) R.string.v2_ha_date_start else R.string.v2_ha_date_end)
            }
            datePicker.apply {
                // Both bounds are epoch milliseconds, so days outside minDate..maxDate cannot be
                // picked.
                this.minDate = minDate.time
                this.maxDate = maxDate.time
            }
            mDialogs.add(this)
        }.show()
    }

    override fun updateAccessoryType(item: AccessoryTypeOption) {
        accessoryTypeTextView.text = item.title
    }

    override fun updatePedometerChart(
        recordOption: RecordOption,
        lineData: LineData,
        xAxisConfigs: AxisBaseConfigs,
        yAxisConfigs: AxisBaseConfigs
    ) {
        selectDateBlock.visibility = View.VISIBLE
        // Preset ranges show a fixed label; SpecificDate shows only its endDate, and CustomRange
        // shows "start ~ end" in the user's date pattern.
        selectDateTextView.text = when (recordOption) {
            is RecordOption.Last24Hours -> getString(R.string.v2_ha_meter_graph_last_24hr)
            is RecordOption.Last7Days -> getString(R.string.v2_ha_meter_graph_last_7d)
            is RecordOption.Last14Days -> getString(R.string.v2_ha_meter_graph_last_14d)
            is RecordOption.Last30Days -> getString(R.string.v2_ha_meter_graph_last_30d)
            is RecordOption.SpecificDate -> DateFormat.format(userDateFormat, recordOption.dateRange.endDate)
            is RecordOption.CustomRange -> String.format(
                "%s ~ %s",
                DateFormat.format(userDateFormat, recordOption.dateRange.startDate),
                DateFormat.format(userDateFormat, recordOption.dateRange.endDate)
            )
        }
        // With no entries the chart is hidden and left without new data; otherwise the axes are
        // adjusted and the data replaced.
        if (lineData.entryCount == 0) {
            emptyTextView.visibility = View.VISIBLE
            lineChart.visibility = View.GONE
        } else {
            emptyTextView.visibility = View.GONE
            lineChart.visibility = View.VISIBLE
            lineChart.apply {
                xAxis.apply {
                    // Each config field that is null leaves the axis's current value unchanged;
                    // passing true to setLabelCount forces exactly that many evenly spaced labels.
                    xAxisConfigs.labelCount?.let { setLabelCount(it, true) }
                    xAxisConfigs.axisMaximum?.let { axisMaximum = it }
                    xAxisConfigs.axisMinimum?.let { axisMinimum = it }
                    xAxisConfigs.granularity?.let { granularity = it }
                }
                axisLeft.apply {
                    yAxisConfigs.labelCount?.let { setLabelCount(it, true) }
                    yAxisConfigs.axisMaximum?.let { axisMaximum = it }
                    yAxisConfigs.axisMinimum?.let { axisMinimum = it }
                    yAxisConfigs.granularity?.let { granularity = it }
                }
                // notifyDataSetChanged makes the chart recompute its data bounds, and invalidate
                // redraws it.
                data = lineData
                notifyDataSetChanged()
                invalidate()
            }
        }
    }

    override fun updatePedometerTable(records: List<PedometerEntity>?) {
        // Old rows are removed first so repeated calls do not stack tables.
        recordsTableLayout.removeAllViews()

        // Null means no selection, so the table and its empty text are both hidden. An empty list
        // falls through and still builds a header row, which stays hidden while the empty text
        // shows.
        if (records == null) {
            recordsTableLayout.isVisible = false
            tableEmptyTextView.isVisible = false
            return
        } else if (records.isEmpty()) {
            recordsTableLayout.isVisible = false
            tableEmptyTextView.isVisible = true
        } else {
            recordsTableLayout.isVisible = true
            tableEmptyTextView.isVisible = false
        }

        val context = requireContext()

        val tableParams = TableLayout.LayoutParams()
        // Every cell has the same 30dp height, converted to pixels.
        val cellHeight = UIHelper.mapDPToPixel(30, context).toInt()
        // Header cells get 1-pixel margins on each side; data cells use the margin-free params
        // below.
        val cellMarginParams = TableRow.LayoutParams(
            TableRow.LayoutParams.WRAP_CONTENT,
            cellHeight
        ).apply { setMargins(1, 1, 1, 1) }
        val cellNonMarginParams = TableRow.LayoutParams(
            TableRow.LayoutParams.WRAP_CONTENT,
            cellHeight
        )

        // Header row with a time column and a steps column.
        TableRow(context).apply {
            addView(
                TextView(context).applyWith(
                    paddingStart = 10,
                    paddingEnd = 10,
                    backgroundColor = ContextCompat.getColor(context, R.color.hc_chart_label_background_color),
                    text = getString(R.string.v2_time)
                ),
                cellMarginParams
            )
            addView(
                TextView(context).applyWith(
                    gravity = Gravity.CENTER,
                    backgroundColor = ContextCompat.getColor(context, R.color.hc_chart_label_background_color),
                    text = getString(R.string.v2_steps)
                ),
                cellMarginParams
            )
            recordsTableLayout.addView(this, tableParams)
        }

        // The pattern is the user's date pattern plus hours and minutes, for example "dd/MM/yyyy
        // HH:mm" when mDateFormat is 1.
        val dateTimeFormat = SimpleDateFormat("$userDateFormat HH:mm", Locale.getDefault())
        records.forEach { record: PedometerEntity ->
            TableRow(context).apply {
                background = ContextCompat.getDrawable(context, R.drawable.shape_hc_chart_label_background_color)
                addView(
                    TextView(context).applyWith(
                        paddingStart = 10,
                        paddingEnd = 10,
                        textColor = ContextCompat.getColor(context, R.color.item_content),
                        background = ContextCompat.getDrawable(context, R.drawable.shape_hc_chart_label_background_color)
                    ).also {
                        // Record timestamps are seconds: a value of 60 becomes 60000 ms, one
                        // minute past the epoch, shown in the device's time zone.
                        it.text = dateTimeFormat.format(Date(TimeUnit.SECONDS.toMillis(record.timestamp)))
                    },
                    cellNonMarginParams
                )
                addView(
                    TextView(context).applyWith(
                        gravity = Gravity.CENTER,
                        textColor = ContextCompat.getColor(context, R.color.item_content),
                        background = ContextCompat.getDrawable(context, R.drawable.shape_hc_chart_label_background_color)
                    ).also {
                        // Step counts are shown in their plain toString form, with no grouping.
                        it.text = record.steps.toString()
                    },
                    cellNonMarginParams
                )
                recordsTableLayout.addView(this, tableParams)
            }
        }
    }

    /**
     * Null-defaulted arguments are applied only when given, while gravity, padding, text color and
     * text size are always set, so omitted ones reset to white text, 12dp size, start and
     * vertically centered gravity, and zero padding.
     */
    private fun TextView.applyWith(
        width: Int? = null,
        height: Int? = null,
        background: Drawable? = null,
        backgroundColor: Int? = null,
        gravity: Int = Gravity.CENTER_VERTICAL or Gravity.START,
        paddingStart: Int = 0,
        paddingTop: Int = 0,
        paddingBottom: Int = 0,
        paddingEnd: Int = 0,
        textColor: Int = Color.WHITE,
        textSize: Float = 12F,
        text: String? = null
    ): TextView = apply {
        if (width != null) setWidth(width)
        if (height != null) setHeight(height)
        if (background != null) this.background = background
        // When both background and backgroundColor are given, the color is applied last and
        // replaces the drawable.
        if (backgroundColor != null) setBackgroundColor(backgroundColor)
        this.gravity = gravity
        // Padding values are raw pixels, unlike textSize, which is applied in dip units.
        setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom)
        setTextColor(textColor)
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
        if (text != null) this.text = text
    }
}
