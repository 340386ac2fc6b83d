/*
 * Shows a healthcare device's measurement history: the user picks either a single day or a start
 * and end date, and the chosen dates are formatted and sent to the blood pressure, blood glucose
 * or general device query. Control runs from showOptionsDialog to initCalendar, which opens
 * showDatePickerDialog; for a range, the start picker chains straight into the end picker.
 * checkDateRange then validates the dates and calls doGetDeviceHistory. All picks go into one
 * mutable DateRange held by dateRangeLiveData, and isSpecifiedDateLiveData decides whether a pick
 * fills both ends or only one. mChoiceBP, set by hideBGView and hideBPView, chooses between the BP
 * and BG queries.
 */
package com.garlenex.fourSecure.healthcareTab

import android.app.DatePickerDialog
import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.haTab.device.deviceDetail.sensor.applyConfigs
import com.garlenex.fourSecure.haTab.device.deviceDetail.sensor.SensorHistoryFragment
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.LogUtils
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.formatter.ValueFormatter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Every dialog this fragment opens is added to the inherited mDialogs list.
 */
class HCDeviceDetailFragment :
  PollingCommandFragment() {

  companion object {

    const val KEY_DEVICE_NAME = "KEY_DEVICE_NAME"
    const val KEY_DEVICE_ZID = "KEY_DEVICE_ZID"
    const val KEY_DEVICE_TYPE = "KEY_DEVICE_TYPE"
    const val KEY_DEVICE_ICON_RES_ID = "KEY_DEVICE_ICON_RES_ID"

    const val KEY_DEVICE_AREA = "KEY_DEVICE_AREA"
    const val KEY_DEVICE_ZONE = "KEY_DEVICE_ZONE"

    /**
     * Size of the selectable window in days: the pickers allow dates from 31 days before the
     * current hour up to the current hour.
     */
    private val QUERY_DAYS_MAXIMUM = 31

    //SupportTypes定義要用那一種ＵＩ顯示在畫面上什麼選項的data
    enum class SupportTypes {
      /**
       * Both, BP and BG all reach the BP or BG query according to mChoiceBP, while Others always
       * goes through queryDeviceData.
       */
      Both, BP, BG, Others
    }
  }


  /**
   * Labels axis values by truncating them to integers, so 12.9 shows as 12 and -0.5 shows as 0.
   */
  private val axisValueFormatter = object : ValueFormatter() {
    override fun getFormattedValue(value: Float): String = value.toInt().toString()
  }

  //這邊去計算現在在哪個日期的畫面上
  private lateinit var startDateTextView: TextView
  private lateinit var endDateTextView: TextView
  private lateinit var selectDateTextView: TextView
  private lateinit var dashTextView: TextView
  //選擇血壓血糖
  private lateinit var optionTextView: TextView
  private lateinit var dateBlock: View
  private lateinit var mChart: LineChart
  private lateinit var mChartNoDataTetView: TextView

  //新增Block畫面UI相關元件
  ////////////////////////
  private lateinit var mBGRecordsBlock: View
  private lateinit var mBPLastDataBlock: View
  private lateinit var mBPLastRecodDate: TextView

  private lateinit var mBGLastDataBlock: View
  private lateinit var mBGLastRecodDate: TextView

  //檢查是否要選階需要的data
  private var mDeviceArea: String = ""
  private var mDeviceZone: String = ""
  /**
   * Set to true by hideBGView and to false by hideBPView; doGetDeviceHistory reads it to choose
   * the BP or BG query.
   */
  private var mChoiceBP=false
  /**
   * Day strings in yyyy/MM/dd form, written by doGetDeviceHistory just before the matching query
   * runs; Others devices also use the BG pair.
   */
  private var mBPStartDate: String = ""
  private var mBPEndDate: String = ""
  private var mBGStartDate: String = ""
  private var mBGEndDate: String = ""
  /**
   * Only the exact value device_type.oximeter makes the Others query pass area and zone.
   */
  private var mType: String = ""
  private var mDeviceSupportTypes: SupportTypes = SupportTypes.Both

  //原本內計算日期有關的東西

  private val isSpecifiedDateLiveData = MutableLiveData(true)
  /**
   * Holds one DateRange whose fields the picker callback changes in place; checkDateRange and
   * doGetDeviceHistory read that same object.
   */
  private val dateRangeLiveData = MutableLiveData(SensorHistoryFragment.DateRange())

  /**
   * Records which picker stage was opened most recently; after a start date is picked it becomes
   * END.
   */
  private var selectCalendarDateOption: SensorHistoryFragment.CalendarDateOption? = null


  /**
   * Switches to blood pressure: shows the BP last-record views, hides the BG views and the chart,
   * and routes later queries to queryBPData.
   */
  private fun hideBGView() {
    //設定血糖隱藏
    mBPLastRecodDate.visibility = View.VISIBLE
    mBGLastRecodDate.visibility = View.GONE
    mBPLastDataBlock.visibility = View.VISIBLE
    mBGLastDataBlock.visibility = View.GONE
    mChart.visibility = View.GONE

    mChoiceBP = true
  }

  /**
   * Switches to blood glucose; unlike hideBGView it also hides the BG records block and the date
   * block.
   */
  private fun hideBPView() {
    //設定血壓隱藏
    mBPLastRecodDate.visibility = View.GONE
    mBGLastRecodDate.visibility = View.VISIBLE
    mBPLastDataBlock.visibility = View.GONE
    mBGLastDataBlock.visibility = View.VISIBLE
    mChart.visibility = View.GONE
    mBGRecordsBlock.visibility = View.GONE
    dateBlock.visibility = View.GONE


    mChoiceBP = false
  }

  /**
   * mChart is lateinit, so this throws if it runs before the chart view has been assigned.
   */
  private fun initChart() {
    // no description text
    mChart.description.text = ""
    mChart.apply {
      // enable touch gestures
      setTouchEnabled(false)
      // enable scaling and dragging
      setDragEnabled(true)
      setScaleEnabled(true)
      setDrawGridBackground(false);
      setHighlightPerDragEnabled(false)
      setNoDataText("")
      setDrawBorders(true)
      setBorderColor(ContextCompat.getColor(this@HCDeviceDetailFragment.context, R.color.hc_chart_border_color))
      setBorderWidth(1.0f)
      setBackgroundColor(Color.TRANSPARENT);
      legend.apply {
        applyConfigs(this, this@HCDeviceDetailFragment.context)
      }
      xAxis.apply {
        position = XAxis.XAxisPosition.BOTTOM
        textSize = 10f
        textColor = ContextCompat.getColor(this@HCDeviceDetailFragment.context, R.color.hc_chart_xAxis_text_color)
        setDrawAxisLine(true)
        setDrawGridLines(true)
        isGranularityEnabled = true
        valueFormatter = axisValueFormatter
      }
      // Values are labelled on the left axis only, and granularity 1 keeps labels at least one
      // unit apart.
      axisLeft.apply {
        setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        textColor = ContextCompat.getColor(this@HCDeviceDetailFragment.context, R.color.hc_chart_yAxis_text_color)
        setDrawAxisLine(true)
        setDrawGridLines(true)
        setDrawZeroLine(false)
        isGranularityEnabled = true
        granularity = 1f
      }
      axisRight.apply {
        isEnabled = false
        setDrawLabels(false)
      }
    }

  }

  private fun initCalendar(calendarDateOption: SensorHistoryFragment.CalendarDateOption) {
    val specifiedDate: Date   // today
    val minDate: Date //(today - QUERY_DAYS_MAXIMUM)
    val maxDate: Date     // today
    // Initialize the date range
    val calendar = Calendar.getInstance()
    // Minutes, seconds and milliseconds are cleared, but the hour is kept. At 14:37:52 the base
    // becomes 14:00:00.000 today, minDate becomes 14:00 thirty-one days earlier, and maxDate
    // equals the base.
    calendar.run {
      set(Calendar.MINUTE, 0)
      set(Calendar.SECOND, 0)
      set(Calendar.MILLISECOND, 0)
      time.let {
        specifiedDate = it
        time = specifiedDate
        add(Calendar.DATE, -QUERY_DAYS_MAXIMUM)
        minDate = time
        time = specifiedDate
        add(Calendar.DATE, 0)
        maxDate = time
      }
    }

    showDatePickerDialog(
        specifiedDate, minDate, maxDate, calendarDateOption
    ) { _, year, month, dayOfMonth ->
      // The picked day keeps the hour of the calendar prepared above
      calendar.run {
        set(year, month, dayOfMonth)
        time.let { setDate ->
          val dateRange = dateRangeLiveData.value!!
          // In single-day mode both branches run, so start and end become the same instant; in
          // range mode only the side belonging to the picker that fired is written.
          if (isSpecifiedDateLiveData.value!! || calendarDateOption == SensorHistoryFragment.CalendarDateOption.END) {
            dateRange.endDate = setDate
          }
          if (isSpecifiedDateLiveData.value!! || calendarDateOption == SensorHistoryFragment.CalendarDateOption.START) {
            dateRange.startDate = setDate
          }
          // postValue delivers later, but the DateRange object was already changed in place, so
          // the reads below and checkDateRange see the new dates at once.
          dateRangeLiveData.postValue(dateRange)
          val startDate = dateRange.startDate
          val endDate = dateRange.endDate
          LogUtils.d(
              "climax.4secure", "[Set date] startDate = $startDate, endDate = $endDate"
          )
          when (calendarDateOption) {
            SensorHistoryFragment.CalendarDateOption.SPECIFIC -> {
              checkDateRange()
            }
            // A chosen start date opens the end picker straight away through initCalendar; no
            // query runs until the end date is picked.
            SensorHistoryFragment.CalendarDateOption.START -> {
              selectCalendarDateOption = SensorHistoryFragment.CalendarDateOption.END
              initCalendar(SensorHistoryFragment.CalendarDateOption.END)
            }
            SensorHistoryFragment.CalendarDateOption.END -> {
              checkDateRange()
            }
            else -> {
            }
          }
        }
      }
    }

  }

  /**
   * Queries only when both dates are set. In range mode the start must be strictly earlier than
   * the end, and both picks keep the same hour, so picking one day twice gives equal instants and
   * shows the error dialog.
   */
  private fun checkDateRange() {
    dateRangeLiveData.value!!.let { dateRange ->
      val startDate = dateRange.startDate
      val endDate = dateRange.endDate
      startDate ?: return
      endDate ?: return
      if (!isSpecifiedDateLiveData.value!! && startDate.compareTo(endDate) >= 0) {
        DialogUtils.showCommonDialog(
            context, getString(R.string.v2_mg_date_start_should_be_earlier_than_end)
        )
        return
      }
    }
      // Reached only when start and end are non-null, which doGetDeviceHistory needs because it
      // formats both dates without its own check.
      doGetDeviceHistory()
  }


  private fun doGetDeviceHistory() {

    // Formatting keeps only the day, so the hour carried by the picked dates never reaches the
    // query strings.
    val simpleDateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
    val startDate = dateRangeLiveData.value!!.startDate
    val endDate = dateRangeLiveData.value!!.endDate
    when (mDeviceSupportTypes) {
      SupportTypes.Both,
      SupportTypes.BG,
      SupportTypes.BP,
      -> {
        // mChoiceBP starts false, so these types query blood glucose until hideBGView runs.
        if (mChoiceBP==true) {
          mBPStartDate = simpleDateFormat.format(startDate)
          mBPEndDate = simpleDateFormat.format(endDate)

          queryBPData()
        } else {
          mBGStartDate = simpleDateFormat.format(startDate)
          mBGEndDate = simpleDateFormat.format(endDate)

          queryBGData()
        }
      }

      // Others fills the BG date pair whatever mChoiceBP holds.
      SupportTypes.Others -> {
        mBGStartDate = simpleDateFormat.format(startDate)
        mBGEndDate = simpleDateFormat.format(endDate)
        // Oximeters are queried by their area and zone
        if (mType=="device_type.oximeter") {
          queryDeviceData(mDeviceArea, mDeviceZone)
        } else {
          queryDeviceData()
        }
      }
    }

  }


  /**
   * Clears the chart and date block, then starts the picker flow that matches the chosen label.
   * Labels are compared with localized strings, so any other option only clears the view.
   */
  private fun showOptionsDialog() {
    val builder = AlertDialog.Builder(context, R.style.AlertDialogStyle_setting)
    builder.setItems(getOptions().toTypedArray()) { di, i ->
      dateBlock.visibility = View.GONE
      mChartNoDataTetView.visibility = View.GONE
      mChart.clear()
      val selectedItem = getOptions()[i]

      optionTextView.text = selectedItem
      if (selectedItem == getString(R.string.v2_ha_date_specific)) {
        // The mode is set before the picker opens because the date callback reads it to decide
        // whether one pick fills both ends.
        isSpecifiedDateLiveData.postValue(true)
        selectCalendarDateOption = SensorHistoryFragment.CalendarDateOption.SPECIFIC
        initCalendar(SensorHistoryFragment.CalendarDateOption.SPECIFIC)
      } else if (selectedItem == getString(R.string.v2_ha_date_custom_range)) {
        isSpecifiedDateLiveData.postValue(false)
        selectCalendarDateOption = SensorHistoryFragment.CalendarDateOption.START
        initCalendar(SensorHistoryFragment.CalendarDateOption.START)
      }
      di.dismiss()
    }
    val dialog = builder.create()
    dialog.setCancelable(true)
    dialog.setCanceledOnTouchOutside(true)
    mDialogs.add(dialog)
    dialog.show()
  }


  /**
   * Opens a picker positioned on specifiedDate and limited to minDate through maxDate; only START
   * and END get a title.
   */
  private fun showDatePickerDialog(
      specifiedDate: Date,
      minDate: Date,
      maxDate: Date,
      option: SensorHistoryFragment.CalendarDateOption,
      listener: DatePickerDialog.OnDateSetListener
  ) {
    Calendar.getInstance().apply {
      // Clearing and then setting time builds the calendar from specifiedDate alone; its year,
      // month and day seed the picker.
      clear()
      time = specifiedDate
    }.let { cal ->
      val dialog = DatePickerDialog(
          context,
          R.style.EventDatePickerStyle,
          listener,
          cal[Calendar.YEAR],
          cal[Calendar.MONTH],
          cal[Calendar.DATE]
      )
      dialog.datePicker.let { datePicker ->
        datePicker.minDate = minDate.time
        datePicker.maxDate = maxDate.time
      }
      when (option) {
        SensorHistoryFragment.CalendarDateOption.START -> {
          dialog.setTitle(getString(R.string.v2_ha_date_start))
        }
        SensorHistoryFragment.CalendarDateOption.END -> {
          dialog.setTitle(getString(R.string.v2_ha_date_end))
        }
        else -> {
        }
      }
      mDialogs.add(dialog)
      dialog.show()
    }
  }


  /**
   * Binds the option, dash and date text views and shows the parameter prompt; the start and end
   * date views share one click listener.
   */
  private fun initTextViews(v: View) {
    optionTextView = v.findViewById(R.id.option_text_view)
    optionTextView.setText(getString(R.string.v2_de_parameter_select))
    dashTextView = v.findViewById(R.id.dash_text_view)


    val clickListener: View.OnClickListener = View.OnClickListener { v ->
      Calendar.getInstance().run {
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        time.let {
          val maxDate = it
          time = maxDate
          add(Calendar.DATE, -QUERY_DAYS_MAXIMUM)
          val minDate = time
          time = maxDate
          add(Calendar.DATE, 0)
          val specifiedDate = time
        }
      }
    }

    startDateTextView = v.findViewById(R.id.begin_date_text_view)
    startDateTextView.setOnClickListener(clickListener)
    endDateTextView = v.findViewById(R.id.end_date_text_view)
    endDateTextView.setOnClickListener(clickListener)
    selectDateTextView = v.findViewById(R.id.select_date_text_view)
  }


}
