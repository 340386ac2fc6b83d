/*
 * Shows one health measuring device's readings: its last measured values, and for a chosen date
 * range a history chart and a record table filled from the server. onCreateView reads the device's
 * area and zone, sorts its type into blood pressure, blood glucose, both or another kind, and
 * shows the matching blocks. The user query and updateView or updateDeviceView fill in the latest
 * values. Date ranges come from the inline begin and end picker row with its search button, or
 * from the options dialog, whose pickers write into dateRangeLiveData; observeData mirrors that
 * range onto the date labels and the apply button. Each history query sends a REST command whose
 * response listener turns the data array into chart entries and table rows through the
 * update…Chart and update…Table methods, reading the shared BP and BG date strings, mChoiceBP,
 * mType and mCurUser, so those must be set before the query that uses them is sent.
 */
package com.garlenex.fourSecure.healthcareTab

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TableLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.haTab.device.deviceDetail.sensor.SensorHistoryFragment
import com.garlenex.fourSecure.haTab.group.TagGroupDB.HealthUsersDatabaseHandler
import com.garlenex.fourSecure.models.MedicalUser
import com.garlenex.fourSecure.models.uiConfigs.FilterBarStyle
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.formatter.ValueFormatter
import java.util.Timer
import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import com.garlenex.fourSecure.haTab.group.TagGroupDB.HealthUser
import com.garlenex.fourSecure.models.MedicalsCenter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import androidx.recyclerview.widget.LinearLayoutManager
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.models.healthcare.HCFilterType
import com.garlenex.fourSecure.ui.adapter.FilterBarAdapter
import com.garlenex.fourSecure.ui.adapter.layoutManager.AlignCenterLinearLayoutManager
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.garlenex.fourSecure.haTab.device.deviceDetail.sensor.applyConfigs
import com.garlenex.fourSecure.helpers.LogUtils
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import android.text.format.DateFormat
import android.view.Gravity
import android.widget.TableRow
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.utils.ColorTemplate
import java.text.ParseException
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import com.android.volley.VolleyError
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.haTab.device.ThermostatController
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import android.app.Activity
import android.content.Intent
import com.garlenex.fourSecure.models.Medical
import android.graphics.Bitmap
import android.util.Log
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

/**
 * Shows blood pressure history as a chart and a table, with a date range chosen through the
 * observed LiveData.
 */
// This file is an excerpt of HCDeviceDetailFragment. It holds the device history query
// and the screen update that fills the blood pressure, glucose and oximeter views.
// Members used here, declared in other parts:
//   fun transformDateFormat(dateTime: String, turnFormat: SimpleDateFormat = ..., showFormat: SimpleDateFormat): String
//   private class QueryDeviceResponseListener(outerclass: CommandFragment, mShowProgressDialog: Boolean, mCommandName: String) : VolleyResponseListener
class HCDeviceDetailFragment : PollingCommandFragment() {
    val TAG = this.javaClass.toString()

    private var mTimer: Timer? = null


    private val axisValueFormatter = object : ValueFormatter() {
        override fun getFormattedValue(value: Float): String = value.toInt().toString()
    }
    /**
     * Y-axis labels with one decimal place, formatted in the default locale. updateDeviceChart
     * installs it only for the ear thermometer, so a reading such as 36.5 is labelled 36.5.
     */
    private val axisFarenheitFormatter = object : ValueFormatter() {
        override fun getFormattedValue(value: Float): String = String.format("%.1f", value)
    }

    /**
     * Empty until set, and read only by the oximeter query.
     */
    //檢查是否要選階需要的data
    private var mDeviceArea = ""
    private var mDeviceZone = ""

    private lateinit var mUserDB: HealthUsersDatabaseHandler
    /**
     * Users of this device as returned by the user query. userResponseListener clears and refills
     * it, and updateView indexes it with mCurUser. It stays empty for devices that never send that
     * query.
     */
    private var mUserList = ArrayList<MedicalUser>()
    //Data
    private var mCurUser = 0
    /**
     * True while the blood pressure view is active. hideBGView sets it true and hideBPView sets it
     * false. The shared date listener, the apply button and doGetDeviceHistory read it to choose
     * between the BP pair with queryBPData and the BG pair with queryBGData. Devices of the Others
     * kind set it false, so their date choices land in the BG pair.
     */
    private var mChoiceBP = true
    /**
     * Always kept as yyyy/MM/dd, because queryBPData appends a time to these strings and
     * updateBPChart parses them back with that pattern plus a time.
     */
    private var mBPStartDate = ""
    private var mBPEndDate = ""
    /**
     * The BG pair also serves as the range for devices of the Others kind: the picker row, both
     * queryDeviceData overloads and the device chart and table all read mBGStartDate and
     * mBGEndDate, again as yyyy/MM/dd.
     */
    private var mBGStartDate = ""
    private var mBGEndDate = ""
    private var mDeviceStartDate = ""
    private var mDeviceEndDate = ""
    /**
     * Raw device type string, filled only when the device is neither BP nor BG. Checks against it,
     * such as the oximeter test, therefore never match for BP or BG devices.
     */
    private var mType = ""

    private var mBPCurDurationType = 0
    private var mBGCurDurationType = 0

    /**
     * Tells the shared date listener in onCreateView which end of the range the open picker edits.
     * The begin text sets it true and the end text sets it false just before the dialog is shown.
     */
    private var mSetBeginDate = true

    /**
     * Derived in onCreateView from the device type by isBPDevice and isBGDevice. A device of type
     * device_type.bgpm sets both, which makes it SupportTypes.Both.
     */
    private var mSupportBP = true
    private var mSupportBG = true

    /**
     * The chart and table areas each have a no-data text. The response listeners show these and
     * hide mChart and mTable when the data array is empty, and swap them back when it is not.
     */
    internal lateinit var mTableNoDataTetView: TextView
    internal lateinit var mSeparatorTable: View
    internal lateinit var mChartNoDataTetView: TextView
    internal lateinit var mTable: TableLayout
    //====== Layout widgets ======
    internal lateinit var mChart: LineChart

    private lateinit var mUserSelect: ImageView

    // fixed tab view
    private lateinit var mFixedTabBlock: ViewGroup
    // filter bar
    private lateinit var mScrollableTabBlock: ViewGroup
    //UI component
    private lateinit var mUserName: TextView  // It would be user name or user 1, 2...
    /**
     * Clicking this block opens the user picker. onCreateView hides it for devices of the Others
     * kind.
     */
    private lateinit var mUserBlock: View

    /**
     * Single-value block used by the thermometer and the scale. updateDeviceView writes
     * mDeviceLastValue and mDeviceLastUnit into it, and its device_type.pvt branch hides it.
     */
    private lateinit var mDeviceLastBlock: View
    private lateinit var mBPLastDataBlock: View
    private lateinit var mBGLastDataBlock: View

    private lateinit var mDeviceLastUnit: TextView
    private lateinit var mDeviceLastValue: TextView

    //Blood Pressure
    private lateinit var mBPLastSys: TextView
    private lateinit var mBPLastDia: TextView
    private lateinit var mBPLastPulse: TextView
    // BP view
    private lateinit var mBPLastRecodDate: TextView
    /**
     * Tabs of the fixed filter bar. initFixedTabBlock gives them click handlers that act only when
     * switching away from the other kind.
     */
    private lateinit var mBPButton: TextView

    private lateinit var mBGLastValue: TextView
    private lateinit var mBGLastUnit: TextView
    //Blood Glucose
    private lateinit var mBGLastType: TextView
    // BG View
    private lateinit var mBGLastRecodDate: TextView
    private lateinit var mBGButton: TextView

    /**
     * Shown only by the device_type.pvt branch of updateDeviceView, holding the latest taken time
     * formatted in the user's date order, or "-".
     */
    private lateinit var mPVTLastValue: TextView
    /**
     * Row holding the begin and end date texts and the search button wired in onCreateView, which
     * edit and query the BG date pair. The device_type.pvt paths hide it.
     */
    private lateinit var mPVTRecordDateBlock: View
    private lateinit var mPVTSetDayButton: ImageView
    private lateinit var mPVTBeginDayText: TextView
    private lateinit var mPVTEndDayText: TextView


    //新增Block畫面UI相關元件
    ////////////////////////
    internal lateinit var mBGRecordsBlock: View
    /**
     * updateDeviceView retitles this heading for device_type.pvt.
     */
    private lateinit var mTrendHeadText: TextView

    private lateinit var mLastDateHead: TextView
    /**
     * QueryDeviceResponseListener hides this header and its separator for device_type.pvt, whether
     * or not records came back.
     */
    private lateinit var mBGHeadSeparator: View
    private lateinit var mBGHeadBlock: View
    private lateinit var mTrendHeadBlock: View

    /**
     * Set once in onCreateView from mSupportBP and mSupportBG. onCreateView, the apply button,
     * doGetDeviceHistory and the scrollable filter bar all branch on it.
     */
    private var mDeviceSupportTypes = SupportTypes.Both

    private lateinit var optionsBlock: View
    //選擇血壓血糖
    private lateinit var optionTextView: TextView
    private lateinit var leftGradientView: View
    private lateinit var rightGradientView: View
    private lateinit var filterRecyclerView: RecyclerView
    /**
     * Container of the BP/BG tab bar. Only devices of the Both kind show it.
     */
    private lateinit var mFilterBlock: View

    /**
     * Read in onCreateView to choose the tab bar. scrollItemToCenter and updateGradientMaskView
     * act only for SCROLLABLE_TAB, the one style in which filterRecyclerView is assigned.
     */
    private val filterBarStyle: FilterBarStyle = FlavorFactory.getFlavorInstance().getFilterBarStyle()
    internal lateinit var mChartBlock: View

    /**
     * Three label, value and unit slots inside lastAttributeBlock. Only the oximeter path of
     * updateView fills them, using the first two for SpO2 and pulse and hiding the third.
     */
    private lateinit var attribute1Block: View
    private lateinit var attribute2Block: View
    private lateinit var attribute3Block: View
    // attribute view block
    private lateinit var lastAttributeBlock: View
    private lateinit var attribute1ValueTextView: TextView
    private lateinit var attribute2ValueTextView: TextView
    private lateinit var attribute3ValueTextView: TextView
    private lateinit var attribute1UnitTextView: TextView
    private lateinit var attribute2UnitTextView: TextView
    private lateinit var attribute3UnitTextView: TextView
    private lateinit var attribute1TextView: TextView
    private lateinit var attribute2TextView: TextView
    private lateinit var attribute3TextView: TextView
    /**
     * One-line summary of the chosen date or range. The dateRangeLiveData observer fills it and
     * toggles its visibility.
     */
    internal lateinit var selectDateBlock: View
    private lateinit var selectDateTextView: TextView
    // date, option
    private lateinit var dateBlock: View
    //這邊去計算現在在哪個日期的畫面上
    private lateinit var startDateTextView: TextView
    private lateinit var dashTextView: TextView
    private lateinit var endDateTextView: TextView
    private lateinit var trendDateImageView: ImageView
    /**
     * Runs the history query for the range in dateRangeLiveData. enableQueryHistory disables it
     * and dims it to 0.3 alpha until both dates are set.
     */
    private lateinit var applyImageView: ImageView

    /**
     * Lazy, so getString runs only once the fragment is attached. showOptionsDialog matches the
     * picked label against the same two string resources.
     */
    private val options: ArrayList<String> by lazy {
        arrayListOf(getString(R.string.v2_ha_date_specific), getString(R.string.v2_ha_date_custom_range))
    }

    // 0: year/month/day, 1: day/month/year, 2: month/day/year
    private val userDateFormat: String = when (GlobalInfo.sUserInfo.mDateFormat) {
        0 -> "yyyy/MM/dd"
        1 -> "dd/MM/yyyy"
        2 -> "MM/dd/yyyy"
        else -> "yyyy/MM/dd"
    }

    /**
     * Placeholder shown in the start and end labels while a date is unset. The underscores follow
     * the field lengths of userDateFormat: year first for setting 0, year last for settings 1 and
     * 2.
     */
    private val defaultDateFormat: String = when (GlobalInfo.sUserInfo.mDateFormat) {
        0 -> "____/__/__"
        1, 2 -> "__/__/____"
        else -> "____/__/__"
    }

    /**
     * True for the single-date mode and false for a custom range. Every value posted here makes
     * the observer reset dateRangeLiveData to an empty DateRange.
     */
    private val isSpecifiedDateLiveData = MutableLiveData<Boolean>()
    /**
     * Holds the range chosen through the options-dialog pickers. The picker callback changes the
     * held object in place and then posts it again.
     */
    private val dateRangeLiveData = MutableLiveData<SensorHistoryFragment.DateRange>()
    /**
     * The picker step now in progress. The dateRangeLiveData observer reads it to decide whether
     * the summary shows one date, a range or nothing.
     */
    private var selectCalendarDateOption: SensorHistoryFragment.CalendarDateOption = SensorHistoryFragment.CalendarDateOption.NONE
    /**
     * Guards the one-time selection of the first scrollable tab after the bar first settles.
     */
    private var isInitFilterBar = false

    companion object {
        /**
         * Intent extra carrying the chosen user index back from the user picker. onActivityResult
         * reads it with a default of 0.
         */
        var SELECT_USER_EXTRA = "select_user"
        /**
         * Request code that onActivityResult matches to recognise the user picker's result.
         */
        private val SELECT_USER_ACTIVITY_REQUEST = 500
        /**
         * Compared with GlobalInfo.sWeightFormat. The table and last-value code convert to pounds
         * only when the setting equals lb, while the chart listener converts whenever the setting
         * is not kg.
         */
        private val WEIGHT_UNIT_KG = "kg"
        val WEIGHT_UNIT_LB = "lb"

        const val KEY_DEVICE_NAME = "KEY_DEVICE_NAME"
        const val KEY_DEVICE_ZID = "KEY_DEVICE_ZID"
        const val KEY_DEVICE_TYPE = "KEY_DEVICE_TYPE"
        const val KEY_DEVICE_ICON_RES_ID = "KEY_DEVICE_ICON_RES_ID"

        const val KEY_DEVICE_AREA = "KEY_DEVICE_AREA"
        const val KEY_DEVICE_ZONE = "KEY_DEVICE_ZONE"

        /**
         * How far back the options-dialog pickers reach: minDate is now minus 31 days, and maxDate
         * is now.
         */
        private val QUERY_DAYS_MAXIMUM = 31

        /**
         * Matched against mType in updateDeviceView. The other type checks in this class compare
         * the same literal strings directly.
         */
        private const val DEVICE_TYPE_EARTHERMOMETER = "device_type.ear_thermometer"
        private const val DEVICE_TYPE_WEIGHTMACHINE = "device_type.weight_scale"
        private const val DEVICE_TYPE_PVT = "device_type.pvt"

        // The area and zone go in the arguments, which onCreateView reads back, so a fragment
        // re-created by the system still finds its device.
        fun newInstance(deviceArea: String, deviceZone: String): HCDeviceDetailFragment
        {
            val fragment : HCDeviceDetailFragment = HCDeviceDetailFragment()
            val args = Bundle()
            args.putString("device_area", deviceArea)
            args.putString("device_zone", deviceZone)
            fragment.arguments = args
            return fragment
        }

        //SupportTypes定義要用那一種ＵＩ顯示在畫面上什麼選項的data
        enum class SupportTypes
        {
            // BG and BP mark devices of one kind and Both marks a device of type bgpm. Others
            // covers every remaining type, whose raw string is then kept in mType.
            BG,
            BP,
            Both,
            Others
        }
    }

    /**
     * Builds the screen in a fixed order. It reads area and zone from the arguments, loads or
     * creates the stored user for this gateway, sets a default seven-day range, classifies the
     * device and sends the user query. It then inflates and binds the views, registers the
     * observers, chooses which blocks are visible and installs the picker row handlers. The init…
     * calls must run before the visibility code, hideBGView or clearTrendData, because those touch
     * lateinit views that the init… calls assign.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Missing arguments fall back to empty strings, which are then used as the area and zone
        // for both the database lookup and the device lookup below.
        mDeviceArea = arguments?.getString("device_area") ?: ""
        mDeviceZone = arguments?.getString("device_zone") ?: ""
        mUserDB = HealthUsersDatabaseHandler(context)
        // Looks up the saved user choice for this gateway, area and zone. When none exists, a new
        // HealthUser is stored so that later updateUser calls have a row. Its user_id, which must
        // be a numeric string, becomes mCurUser, the zero-based index used against mUserList.
        var user = mUserDB.getUser(GlobalInfo.sMacID, mDeviceArea, mDeviceZone)
        if (user == null) {
            user = HealthUser(GlobalInfo.sMacID, mDeviceArea, mDeviceZone)
            mUserDB.addUser(user)
        }
        mChoiceBP = true
        mCurUser = user.user_id.toInt()
        mBPCurDurationType = 0
        mBGCurDurationType = 0

        // df1 always yields yyyy/MM/dd for the stored BP and BG dates. df2 follows the user's date
        // setting and only feeds the begin and end texts of the picker row; a setting outside 0..2
        // keeps the year-first pattern.
        val df1 = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
        var df2 = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
        when (GlobalInfo.sUserInfo.mDateFormat) {
            0 -> {
                df2 = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
            }
            1 -> {
                df2 = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
            }
            2 -> {
                df2 = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
            }
        }
        val df4 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        val date = Date()
        mBPEndDate = df1.format(date)
        // The default range ends today and starts six days earlier: one week back, then one day
        // forward. It therefore covers seven calendar days counting both ends; if today is the
        // 10th, the start is the 4th.
        val cal = Calendar.getInstance()
        cal.time = date
        cal.add(Calendar.WEEK_OF_MONTH, -1)
        cal.add(Calendar.DAY_OF_MONTH, 1)
        val newDate = cal.time
        mBPStartDate = df1.format(newDate)
        mBGEndDate = df1.format(date)
        mBGStartDate = df1.format(newDate)
        mDeviceStartDate = df4.format(newDate)
        mDeviceEndDate = df4.format(date)
        // The area and zone must name a device known to MedicalsCenter. The !! throws if the
        // lookup returns null.
        val medicalsDevices = MedicalsCenter.getInstace().getMedicalByAreaZone(mDeviceArea, mDeviceZone)!!
        mSupportBP = isBPDevice(medicalsDevices.type)
        mSupportBG = isBGDevice(medicalsDevices.type)
        // bgpm gives Both, bgm gives BG and bpm gives BP. Anything else is Others, and only in
        // that case is the raw type stored in mType.
        if (mSupportBG && mSupportBP) {
            mDeviceSupportTypes = SupportTypes.Both
        } else if (mSupportBG && !mSupportBP) {
            mDeviceSupportTypes = SupportTypes.BG
        } else if (!mSupportBG && mSupportBP) {
            mDeviceSupportTypes = SupportTypes.BP
        } else {
            mDeviceSupportTypes = SupportTypes.Others
            mType = medicalsDevices.type
        }
        // Only BP and BG devices fetch the user list. Its response fills mUserList and calls
        // updateView. Other devices never fill mUserList, so their user name is never set here.
        if (mSupportBP || mSupportBG) {
            queryUserData()
        }
        // Initial labels for the picker row, in the user's order. The start is six days ago, or
        // today for the ear thermometer.
        var startTime = df2.format(newDate)
        if (mType == "device_type.ear_thermometer") {
            startTime = df2.format(date)
        }
        val endTime = df2.format(date)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val v = inflater.inflate(R.layout.fragment_healthcare_detail, container, false)
        mFilterBlock = v.findViewById(R.id.filter_block)
        mUserBlock = v.findViewById(R.id.user_block)
        mTrendHeadBlock = v.findViewById(R.id.trend_head_block)
        mTrendHeadText = v.findViewById(R.id.trend_head_text)
        mBGHeadBlock = v.findViewById(R.id.bg_records_header)
        mBGHeadSeparator = v.findViewById(R.id.separator_hc_record)
        mLastDateHead = v.findViewById(R.id.last_date_head)
        mUserName = v.findViewById(R.id.user_name_text)
        mUserSelect = v.findViewById(R.id.extend_image_view)
        mChart = v.findViewById(R.id.chart)
        mTable = v.findViewById(R.id.hc_records)
        mSeparatorTable = v.findViewById(R.id.separator_hc_table)
        mChartNoDataTetView = v.findViewById(R.id.no_data_text_view)
        mTableNoDataTetView = v.findViewById(R.id.hc_table_no_data)
        mChartBlock = v.findViewById(R.id.chart_block)
        mDeviceLastBlock = v.findViewById(R.id.device_last_value_block)
        mDeviceLastValue = v.findViewById(R.id.last_device_value)
        mDeviceLastUnit = v.findViewById(R.id.last_device_unit)
        mPVTLastValue = v.findViewById(R.id.last_pvt_value)
        mPVTRecordDateBlock = v.findViewById(R.id.pvt_days_block)
        mPVTBeginDayText = v.findViewById(R.id.pvt_begin_date)
        mPVTEndDayText = v.findViewById(R.id.pvt_end_date)
        mPVTSetDayButton = v.findViewById(R.id.pvt_date_search)
        // These bind the lateinit views that the visibility code below, hideBGView, clearTrendData
        // and the observers read. initTextViews in particular assigns optionTextView, which
        // clearTrendData writes, so this block must stay ahead of those calls.
        initHealthCareAttributeBlock(v!!)
        initBPView(v)
        initBGView(v)
        initBlocks(v)
        initImageViews(v)
        initChart()
        initTextViews(v)

        // Registers both LiveData observers with the view lifecycle. They update the date labels,
        // the summary and the apply button once a mode is chosen in the options dialog.
        observeData()
        // Devices of the Others kind have neither user selection nor BP/BG tabs, so both blocks
        // are hidden.
        if (mDeviceSupportTypes == SupportTypes.Others) {
            mFilterBlock.visibility = View.GONE
            mUserBlock.visibility = View.GONE
        } else {
            mUserBlock.visibility = View.VISIBLE
        }

        if (mDeviceSupportTypes == SupportTypes.Others) {
            // The oximeter uses the attribute block that updateView fills. Other Others devices
            // use the single last-value block that updateDeviceView fills. Both paths set
            // mChoiceBP false so date choices land in the BG pair.
            if (mType == "device_type.oximeter") {

                mBPLastRecodDate.visibility = View.GONE
                mBGLastRecodDate.visibility = View.VISIBLE
                lastAttributeBlock.visibility = View.VISIBLE
                mBPLastDataBlock.visibility = View.GONE
                mBGLastDataBlock.visibility = View.GONE
                mDeviceLastBlock.visibility = View.GONE
                mChartBlock.visibility = View.GONE
                mChoiceBP = false
                updateView()
            } else {
                mBPLastRecodDate.visibility = View.GONE
                mBGLastRecodDate.visibility = View.VISIBLE
                lastAttributeBlock.visibility = View.GONE
                mBPLastDataBlock.visibility = View.GONE
                mBGLastDataBlock.visibility = View.GONE
                mDeviceLastBlock.visibility = View.VISIBLE
                mChartBlock.visibility = View.GONE
                mChoiceBP = false
                updateDeviceView()
            }
        } else {
            when (mDeviceSupportTypes) {
                SupportTypes.Both -> {
                    mFilterBlock.visibility = View.VISIBLE
                    // hideBGView sets mChoiceBP true, so BP starts as the active kind. The tab bar
                    // then selects its first entry: by a direct click in the fixed style, or in
                    // the scrollable style by a scroll whose first idle state clicks item 0.
                    hideBGView()
                    when (filterBarStyle) {
                        FilterBarStyle.FIXED_TAB -> {
                            initFixedTabBlock(v)
                            mFixedTabBlock.getChildAt(0)?.performClick()
                        }
                        FilterBarStyle.SCROLLABLE_TAB -> {
                            initScrollableTabBlock(v)
                            scrollItemToCenter(0)
                        }
                    }
                }
                // Single-kind devices get no tab bar. They show their own last-value block and
                // start with an empty trend area.
                SupportTypes.BP -> {
                    mFilterBlock.visibility = View.GONE
                    hideBGView()
                    clearTrendData()
                }
                SupportTypes.BG -> {
                    mFilterBlock.visibility = View.GONE
                    hideBPView()
                    clearTrendData()
                }
                else -> {
                }
            }
        }

        mPVTBeginDayText.text = startTime
        mPVTEndDayText.text = endTime

        // Opens the user picker with the current index. The result comes back in onActivityResult
        // under SELECT_USER_ACTIVITY_REQUEST.
        mUserBlock.setOnClickListener {
            startActivityForResult(HCUserSelectActivity.newIntent(context, mCurUser, mDeviceArea, mDeviceZone), SELECT_USER_ACTIVITY_REQUEST)
        }
        // Shared by both texts of the picker row. It always stores the choice as yyyy/MM/dd with
        // the month made one-based, because picker months run 0..11, while the label follows the
        // user's order. In orders 1 and 2 the first field is padded with a space (%2d), not a
        // zero. While BP is active only the BP pair changes; otherwise the BG pair and the row
        // labels change.
        val dateListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            var DateString = "%4d/%02d/%02d"
            when (GlobalInfo.sUserInfo.mDateFormat) {
                0 -> {
                    DateString = String.format("%4d/%02d/%02d", year, monthOfYear + 1, dayOfMonth)
                }
                1 -> {
                    DateString = String.format("%2d/%02d/%04d", dayOfMonth, monthOfYear + 1, year)
                }
                2 -> {
                    DateString = String.format("%2d/%02d/%04d", monthOfYear + 1, dayOfMonth, year)
                }
            }
            if (mChoiceBP) {
                if (mSetBeginDate) {
                    mBPStartDate = String.format("%4d/%02d/%02d", year, monthOfYear + 1, dayOfMonth)
                } else {
                    mBPEndDate = String.format("%4d/%02d/%02d", year, monthOfYear + 1, dayOfMonth)
                }
            } else {
                if (mSetBeginDate) {
                    mBGStartDate = String.format("%4d/%02d/%02d", year, monthOfYear + 1, dayOfMonth)
                    mPVTBeginDayText.text = DateString
                } else {
                    mBGEndDate = String.format("%4d/%02d/%02d", year, monthOfYear + 1, dayOfMonth)
                    mPVTEndDayText.text = DateString
                }
            }
        }

        // Opens the picker at the current BG start by splitting the stored yyyy/MM/dd string, and
        // makes the month zero-based again for DatePickerDialog. A value in any other shape fails
        // on toInt or on indexing.
        mPVTBeginDayText.setOnClickListener {
            mSetBeginDate = true
            val date = mBGStartDate.split("/")
            DatePickerDialog(context, dateListener, date[0].toInt(), date[1].toInt() - 1, date[2].toInt()).show()
        }

        mPVTEndDayText.setOnClickListener {
            mSetBeginDate = false
            val date = mBGEndDate.split("/")
            DatePickerDialog(context, dateListener, date[0].toInt(), date[1].toInt() - 1, date[2].toInt()).show()
        }

        // Checks run in order, and the first failure only shows a message: start after end, then
        // end after now, then start more than 90 days before the creation time, then a span over
        // 30 days. Both dates parse at midnight, so their difference is whole days. A start on the
        // 1st and an end on the 31st give 30 and pass; one more day gives 31 and is refused.
        mPVTSetDayButton.setOnClickListener {
            val df = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
            val endDate = df.parse(mBGEndDate)
            val startDate = df.parse(mBGStartDate)
            val today = Date()
            if (startDate.after(endDate)) {
                val dialog: AlertDialog.Builder = AlertDialog.Builder(context)
                dialog.setTitle("")
                dialog.setMessage(R.string.v2_mg_date_start_should_be_earlier_then_end)
                dialog.setPositiveButton(R.string.v2_ok) { dialog, which ->
                }
                val dialog1: AlertDialog = dialog.create()
                dialog1.show()
            } else if (endDate.after(today)) {
                val dialog: AlertDialog.Builder = AlertDialog.Builder(context)
                dialog.setTitle("")
                dialog.setMessage(R.string.v2_mg_date_end_date_limit)
                dialog.setPositiveButton(R.string.v2_ok) { dialog, which ->
                }
                val dialog1: AlertDialog = dialog.create()
                dialog1.show()
            } else {
                // measured from the date the view was created
                val startToToday = date.time - startDate.time
                // TimeUnit.DAYS.convert truncates. A start 90 days and 14 hours before the
                // creation time counts as 90 and passes.
                val intervalStartToToday = TimeUnit.DAYS.convert(startToToday, TimeUnit.MILLISECONDS)
                if (intervalStartToToday > 90) {
                    val dialog: AlertDialog.Builder = AlertDialog.Builder(context)
                    dialog.setTitle("")
                    dialog.setMessage(R.string.v2_mg_date_start_date_limit)
                    dialog.setPositiveButton(R.string.v2_ok) { dialog, which ->
                    }
                    val dialog1: AlertDialog = dialog.create()
                    dialog1.show()
                } else {
                    val startToEnd = endDate.time - startDate.time
                    val intervalStartToEnd = TimeUnit.DAYS.convert(startToEnd, TimeUnit.MILLISECONDS)
                    if (intervalStartToEnd > 30) {
                        val dialog: AlertDialog.Builder = AlertDialog.Builder(context)
                        dialog.setTitle("")
                        dialog.setMessage(R.string.v2_mg_date_range_limit)
                        dialog.setPositiveButton(R.string.v2_ok) { dialog, which ->
                        }
                        val dialog1: AlertDialog = dialog.create()
                        dialog1.show()
                    } else {
                        // A passing range queries BG history when the device supports BG, and
                        // otherwise queryDeviceData(), both reading the BG pair that the date
                        // listener just stored.
                        mBGCurDurationType = 3
                        if (mSupportBG) {
                            queryBGData()
                        } else {
                            queryDeviceData()
                        }
                    }
                }
            }
        }

        return v
    }

    /**
     * Shows the fixed tab bar and wires the BP and BG tabs. Each handler acts only when switching
     * away from the other kind: it marks its tab selected, swaps the last-value views and clears
     * the trend area. A repeat click on the active tab does nothing.
     */
    private fun initFixedTabBlock(v: View) {
        mFixedTabBlock = v.findViewById(R.id.fixed_tab_block)
        mFixedTabBlock.visibility = View.VISIBLE
        mBPButton.setOnClickListener {
            if (!mChoiceBP) {
                mBPButton.isSelected = true
                mBGButton.isSelected = false
                hideBGView()
                clearTrendData()
            }
        }
        mBGButton.setOnClickListener {
            if (mChoiceBP) {
                mBPButton.isSelected = false
                mBGButton.isSelected = true
                hideBPView()
                clearTrendData()
            }
        }
    }

    /**
     * Sets up the scrollable tab bar. It combines a horizontal list whose layout manager centres
     * items, edge gradients that updateGradientMaskView toggles while scrolling, and an adapter
     * whose click handler centres the item and switches views the same way the fixed tabs do.
     */
    private fun initScrollableTabBlock(v: View) {
        mScrollableTabBlock = v.findViewById(R.id.scrollable_tab_block)
        mScrollableTabBlock.visibility = View.VISIBLE

        // init grad view
        leftGradientView = v.findViewById(R.id.left_color_gradient_view)
        rightGradientView = v.findViewById(R.id.right_color_gradient_view)

        // init filter bar
        filterRecyclerView = v.findViewById<RecyclerView>(R.id.filter_bar_recycler_view)
        filterRecyclerView.layoutManager = AlignCenterLinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        filterRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // select the first filter once the bar has settled for the first time
                if (!isInitFilterBar && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The flag makes this a one-time selection, so later idle states after user
                    // scrolling leave the selection alone. If item 0 is not laid out, the view
                    // holder lookup returns null and nothing is clicked, but the flag is already
                    // set.
                    isInitFilterBar = true
                    filterRecyclerView.findViewHolderForAdapterPosition(0)?.itemView?.performClick()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                updateGradientMaskView()
            }
        })

        val filterAdapter = FilterBarAdapter(requireContext()).apply {
            // Unlike the fixed tabs, this handler switches on every click, even on the tab already
            // active, so the trend area is cleared again.
            onItemClickListener = { position, item ->
                scrollItemToCenter(position)

                if (item is HCFilterType.BP) {
                    hideBGView()
                    clearTrendData()
                } else if (item is HCFilterType.BG) {
                    hideBPView()
                    clearTrendData()
                }

            }
        }

        // Only Both gets tabs. The other kinds would get an empty bar, and onCreateView builds
        // this bar only for Both.
        filterAdapter.setData(when (mDeviceSupportTypes) {
            SupportTypes.BP -> emptyList()
            SupportTypes.BG -> emptyList()
            SupportTypes.Both -> listOf(HCFilterType.BP, HCFilterType.BG)
            SupportTypes.Others -> emptyList()
        })
        filterRecyclerView.adapter = filterAdapter
    }

    /**
     * Posted, so the scroll starts after any pending layout. The style check also keeps this away
     * from filterRecyclerView in the fixed style, where that view is never assigned.
     */
    private fun scrollItemToCenter(position: Int) {
        if (filterBarStyle == FilterBarStyle.SCROLLABLE_TAB) {
            filterRecyclerView.post {
                filterRecyclerView.smoothScrollToPosition(position)
            }
        }
    }

    /**
     * Hides the left fade when the first item is fully visible, and the right fade when the last
     * item is. The work is posted so that the positions are read after layout; if no adapter or
     * linear layout manager is set, nothing changes.
     */
    private fun updateGradientMaskView() {
        if (filterBarStyle == FilterBarStyle.SCROLLABLE_TAB) {
            filterRecyclerView.post {
                val adapter = filterRecyclerView.adapter ?: return@post
                val layoutManager = filterRecyclerView.layoutManager as? LinearLayoutManager ?: return@post

                val firstVisibleItemPos = layoutManager.findFirstCompletelyVisibleItemPosition()
                val lastVisibleItemPos = layoutManager.findLastCompletelyVisibleItemPosition()

                leftGradientView.visibility =
                    if (firstVisibleItemPos == 0) View.GONE
                    else View.VISIBLE

                rightGradientView.visibility =
                    if (lastVisibleItemPos == (adapter.itemCount - 1)) View.GONE
                    else View.VISIBLE
            }
        }
    }

    /**
     * The options block opens the mode dialog. The date row and the selected-date summary start
     * hidden, and the summary is shown again only by the dateRangeLiveData observer.
     */
    private fun initBlocks(v: View) {
        optionsBlock = v.findViewById(R.id.options_block)
        optionsBlock.setOnClickListener {
            showOptionsDialog()
        }

        dateBlock = v.findViewById(R.id.date_block)
        dateBlock.visibility = View.GONE

        selectDateBlock = v.findViewById(R.id.select_date_block)
        selectDateBlock.visibility = View.GONE
    }

    private fun initImageViews(v: View) {
        trendDateImageView = v.findViewById(R.id.date_select_image_view)
        // The calendar icon opens the same mode dialog as the options block.
        trendDateImageView.setOnClickListener { showOptionsDialog() }

        applyImageView = v.findViewById(R.id.apply_image_view)
        applyImageView.setOnClickListener {
            // Requires dateRangeLiveData to hold a value: the !! throws if no mode was ever
            // chosen, since the LiveData starts empty. With both dates set, a custom range must
            // have its start strictly before its end, so equal instants are refused. A single date
            // sets both ends to the same instant and passes.
            if (dateRangeLiveData.value!!.startDate != null &&
                dateRangeLiveData.value!!.endDate != null) {

                if (!isSpecifiedDateLiveData.value!! &&
                    dateRangeLiveData.value!!.startDate!! >= dateRangeLiveData.value!!.endDate!!) {
                    DialogUtils.showCommonDialog(context, getString(R.string.v2_mg_date_start_should_be_earlier_than_end))
                    return@setOnClickListener
                }
                // BP, BG and Others queries all take slash-separated dates.
                // Changing this pattern changes what the queries receive.
                val df = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
                // BP, BG and Both write the pair that mChoiceBP selects and query it; queryBPData
                // reformats the same dates from dateRangeLiveData itself. Others write the BG
                // pair, with the oximeter going through the area-and-zone overload and every other
                // type through queryDeviceData().
                when (mDeviceSupportTypes) {
                    SupportTypes.BP,
                    SupportTypes.BG,
                    SupportTypes.Both -> {
                        if (mChoiceBP) {
                            mBPStartDate = df.format(dateRangeLiveData.value!!.startDate!!)
                            mBPEndDate = df.format(dateRangeLiveData.value!!.endDate!!)
                            queryBPData()
                        } else {
                            mBGStartDate = df.format(dateRangeLiveData.value!!.startDate!!)
                            mBGEndDate = df.format(dateRangeLiveData.value!!.endDate!!)
                            queryBGData()
                        }
                    }
                    SupportTypes.Others -> {
                        mBGStartDate =
                            df.format(
                                dateRangeLiveData.value!!.startDate!!
                            )
                        mBGEndDate =
                            df.format(
                                dateRangeLiveData.value!!.endDate!!
                            )
                        if (mType == "device_type.oximeter") {
                            queryDeviceData(mDeviceArea, mDeviceZone)
                        } else {
                            queryDeviceData()
                        }
                    }
                }
            }
        }
    }

    private fun initHealthCareAttributeBlock(v: View) {
        lastAttributeBlock = v.findViewById(R.id.healthcare_attribute_block)

        attribute1Block = v.findViewById(R.id.healthcare_attribute1_block)
        attribute1TextView = v.findViewById(R.id.healthcare_attribute1_text_view)
        attribute1ValueTextView = v.findViewById(R.id.healthcare_attribute1_value_text_view)
        attribute1UnitTextView = v.findViewById(R.id.healthcare_attribute1_unit_text_view)

        attribute2Block = v.findViewById(R.id.healthcare_attribute2_block)
        attribute2TextView = v.findViewById(R.id.healthcare_attribute2_text_view)
        attribute2ValueTextView = v.findViewById(R.id.healthcare_attribute2_value_text_view)
        attribute2UnitTextView = v.findViewById(R.id.healthcare_attribute2_unit_text_view)

        attribute3Block = v.findViewById(R.id.healthcare_attribute3_block)
        attribute3TextView = v.findViewById(R.id.healthcare_attribute3_text_view)
        attribute3ValueTextView = v.findViewById(R.id.healthcare_attribute3_value_text_view)
        attribute3UnitTextView = v.findViewById(R.id.healthcare_attribute3_unit_text_view)
    }

    private fun initBPView(v: View) {
        mBPButton = v.findViewById(R.id.bp_text_view)
        mBPLastRecodDate = v.findViewById(R.id.bp_date_text)
        mBPLastDataBlock = v.findViewById(R.id.bp_last_value_block)
        mBPLastSys = v.findViewById(R.id.bp_sys_text)
        mBPLastDia = v.findViewById(R.id.bp_dia_text)
        mBPLastPulse = v.findViewById(R.id.bp_pulse_text)
    }

    private fun initBGView(v: View) {
        mBGButton = v.findViewById(R.id.bg_text_view)
        // Records area holding the table. The response listeners show it, while clearTrendData and
        // hideBPView hide it.
        mBGRecordsBlock = v.findViewById(R.id.bg_records_block)
        mBGLastRecodDate = v.findViewById(R.id.bg_date_text)
        mBGLastDataBlock = v.findViewById(R.id.bg_last_value_block)
        mBGLastType = v.findViewById(R.id.last_bg_type)
        mBGLastValue = v.findViewById(R.id.last_bg_value)
        mBGLastUnit = v.findViewById(R.id.last_bg_unit)
    }

    /**
     * Resets the trend area before new data. It hides the no-data texts, the records, date and
     * summary blocks and the chart block, and puts the mode label back to its prompt. It does not
     * reset dateRangeLiveData or the stored date pairs.
     */
    private fun clearTrendData() {
        mChartNoDataTetView.visibility = View.GONE
        mTableNoDataTetView.visibility = View.GONE
        mBGRecordsBlock.visibility = View.GONE
        dateBlock.visibility = View.GONE
        selectDateBlock.visibility = View.GONE
        mChartBlock.visibility = View.GONE
        optionTextView.text = getString(R.string.v2_de_parameter_select)
    }


    /**
     * Shows the BP last values and date, hides the BG ones and the chart, and sets mChoiceBP,
     * which later date choices and queries read.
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
     * The BG counterpart of hideBGView. It also hides the records and date blocks, which
     * hideBGView leaves to clearTrendData.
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

    private fun initChart() {
        // no description text
        mChart.description.text = ""
        // Touch is turned off, so the chart takes no gestures; the drag, scale and highlight flags
        // take effect only if touch is enabled again. The border, colours and legend set here stay
        // for the life of the view, and the update…Chart methods set axis ranges, label counts and
        // data on top of them.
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
                applyConfigs(this@HCDeviceDetailFragment.requireContext())
            }
            // X values in every chart here are minutes since the epoch, so the axis formatter
            // receives minute counts.
            xAxis.apply {
                position = XAxis.XAxisPosition.BOTTOM
                textSize = 10f
                textColor = ContextCompat.getColor(this@HCDeviceDetailFragment.context, R.color.hc_chart_xAxis_text_color)
                setDrawAxisLine(true)
                setDrawGridLines(true)
                isGranularityEnabled = true
                valueFormatter = AxisValueFormatter()
            }
            // Only the left axis is used: each data set in this class is bound to
            // YAxis.AxisDependency.LEFT, and the right axis is disabled.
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

    /**
     * Shows one picker of the options-dialog flow and wires what follows it. A single date writes
     * both ends. A START pick writes the start and opens the END picker, and an END pick writes
     * the end. SPECIFIC and END then hand over to checkDateRange.
     */
    private fun initCalendar(calendarDateOption: SensorHistoryFragment.CalendarDateOption) {
        val specifiedDate: Date   // today
        val minDate: Date //(today - QUERY_DAYS_MAXIMUM)
        val maxDate: Date     // today
        // Initialize the date range
        val calendar = Calendar.getInstance()
        // Minutes, seconds and milliseconds are cleared but the hour is kept. Opened at 14:37, the
        // bounds become 14:00 today and 14:00 thirty-one days earlier, and the picker opens on
        // today.
        calendar.run {
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            time.let {
                specifiedDate = it
                // add moves the shared calendar, so its time is reset to specifiedDate before each
                // step. Adding 0 days leaves maxDate equal to specifiedDate.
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
                    // In single-date mode both conditions hold, so start and end become the same
                    // instant. In a custom range, only the end that the current picker edits
                    // changes. isSpecifiedDateLiveData must already hold a value, which
                    // showOptionsDialog posts before this picker can close.
                    if (isSpecifiedDateLiveData.value!! || calendarDateOption == SensorHistoryFragment.CalendarDateOption.END) {
                        dateRange.endDate = setDate
                    }
                    if (isSpecifiedDateLiveData.value!! || calendarDateOption == SensorHistoryFragment.CalendarDateOption.START) {
                        dateRange.startDate = setDate
                    }
                    // dateRange is the object the LiveData already holds, changed in place.
                    // checkDateRange below therefore sees the new dates at once, while postValue
                    // delivers the change to the observer later on the main thread.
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
                        SensorHistoryFragment.CalendarDateOption.START -> {
                            // The END step is recorded before the posted update reaches the
                            // observer, which sees only a start and keeps the summary hidden until
                            // the end is picked.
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
     * Runs the query only when both dates are set; a missing date returns quietly. In a custom
     * range, a start at or after the end shows a message instead. Picks made within the same hour
     * carry the same time, so choosing the same day twice is refused.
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
            doGetDeviceHistory()
    }


    /**
     * Copies the range into the stored date strings and sends the matching query, following the
     * same branches as the apply button. It is reached only after checkDateRange has seen both
     * dates, because formatting a null date throws.
     */
    private fun doGetDeviceHistory() {

        val simpleDateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
        val startDate = dateRangeLiveData.value!!.startDate
        val endDate = dateRangeLiveData.value!!.endDate
        when (mDeviceSupportTypes) {
            SupportTypes.Both,
            SupportTypes.BG,
            SupportTypes.BP,
            -> {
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
     * Lets the user choose between a single date and a custom range. A choice clears the chart,
     * hides the date row and posts the mode, which the observer turns into an empty DateRange. It
     * then records the picker step and opens the first picker. Items are matched by label text
     * against the strings options was built from, and the dialog is kept in mDialogs.
     */
    private fun showOptionsDialog() {
        val builder = AlertDialog.Builder(context, R.style.AlertDialogStyle_setting)
        builder.setItems(options.toTypedArray()) { di, i ->
            dateBlock.visibility = View.GONE
            mChartNoDataTetView.visibility = View.GONE
            mChart.clear()
            val selectedItem = options[i]

            optionTextView.text = selectedItem
            if (selectedItem == getString(R.string.v2_ha_date_specific)) {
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


    private fun showDatePickerDialog(
            specifiedDate: Date,
            minDate: Date,
            maxDate: Date,
            option: SensorHistoryFragment.CalendarDateOption,
            listener: DatePickerDialog.OnDateSetListener
    ) {
        // Opens a themed DatePickerDialog on specifiedDate, limited to minDate..maxDate. Calendar
        // months are zero-based, as DatePickerDialog expects, so they pass through unchanged. Only
        // the START and END steps get a title.
        Calendar.getInstance().apply {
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


    private fun initTextViews(v: View) {
        // Shows the chosen mode or the prompt. clearTrendData resets it to the same prompt.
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

    private fun observeData() {
        // LiveData notifies on every posted value, even a repeat of the same mode, so choosing a
        // mode always starts a fresh empty range.
        isSpecifiedDateLiveData.observe(
            viewLifecycleOwner,
            {
                dateRangeLiveData.postValue(SensorHistoryFragment.DateRange())
            }
        )

        // Mirrors the range onto the screen. Apply is enabled only with both dates, unset dates
        // show defaultDateFormat, and the summary line depends on selectCalendarDateOption.
        dateRangeLiveData.observe(
            viewLifecycleOwner,
            {
                val startDate = it.startDate
                val endDate = it.endDate
                enableQueryHistory(applyImageView, startDate != null && endDate != null)

                startDateTextView.text = startDate?.let { date -> DateFormat.format(userDateFormat, date).toString() }
                    ?: defaultDateFormat
                endDateTextView.text = endDate?.let { date -> DateFormat.format(userDateFormat, date).toString() }
                    ?: defaultDateFormat

                // SPECIFIC shows the one date, which is stored in endDate as well as startDate.
                // END shows "start ~ end" once both dates exist. START, NONE and any incomplete
                // state hide the summary.
                val selectDateString = when (selectCalendarDateOption) {
                    SensorHistoryFragment.CalendarDateOption.SPECIFIC -> {
                        if (endDate != null) {
                            selectDateBlock.visibility = View.VISIBLE
                            DateFormat.format(userDateFormat, endDate).toString()
                        } else {
                            selectDateBlock.visibility = View.GONE
                            ""
                        }
                    }
                    SensorHistoryFragment.CalendarDateOption.END -> {
                        if (startDate != null && endDate != null) {
                            selectDateBlock.visibility = View.VISIBLE
                            "${DateFormat.format(userDateFormat, startDate)} ~ ${DateFormat.format(
                                userDateFormat,
                                endDate
                            )}"
                        } else {
                            selectDateBlock.visibility = View.GONE
                            ""
                        }
                    }
                    else -> {
                        selectDateBlock.visibility = View.GONE
                        ""
                    }
                }
                selectDateTextView.text = selectDateString
            }
        )
    }

    /**
     * Disabled means dimmed to 30% opacity and not clickable.
     */
    private fun enableQueryHistory(historyQueryImageView: ImageView, isEnable: Boolean) {
        historyQueryImageView.isEnabled = isEnable
        historyQueryImageView.alpha = if (!isEnable) 0.3f else 1f
    }

    private fun removeObserveData() {
        isSpecifiedDateLiveData.removeObservers(this)
        dateRangeLiveData.removeObservers(this)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        removeObserveData()
    }

    /**
     * Draws systolic, diastolic and pulse as three lines on the left axis. The Y axis runs from 0
     * to max rounded up past the next multiple of 50. The X axis spans the BP pair in minutes,
     * from the start day's midnight to one hour after the end day's last second. Throws
     * ParseException if the BP strings are not yyyy/MM/dd.
     */
    @Throws(ParseException::class)
    fun updateBPChart(sysValues: ArrayList<Entry>, diaValues: ArrayList<Entry>, pulseValues: ArrayList<Entry>, min: Int, max: Int) {
        val set1: LineDataSet
        val set2: LineDataSet
        val set3: LineDataSet

        set1 = LineDataSet(sysValues, resources.getString(R.string.v2_de_bp_sys))
        set1.axisDependency = YAxis.AxisDependency.LEFT
        set1.color = ContextCompat.getColor(requireContext(), R.color.hc_chart_sys_color)
        set1.valueTextColor = ColorTemplate.getHoloBlue()
        set1.circleColor = ContextCompat.getColor(requireContext(), R.color.hc_chart_sys_color)
        set1.lineWidth = 1.5f
        set1.circleRadius = 5.0f
        set1.setDrawCircles(true)
        set1.setDrawValues(false)
        set1.fillAlpha = 65
        set1.fillColor = ContextCompat.getColor(requireContext(), R.color.hc_chart_sys_color)
        set1.highLightColor = Color.rgb(244, 117, 117)
        set1.setDrawCircleHole(false)

        set2 = LineDataSet(diaValues, resources.getString(R.string.v2_de_bp_dia))
        set2.axisDependency = YAxis.AxisDependency.LEFT
        set2.color = ContextCompat.getColor(requireContext(), R.color.hc_chart_dia_color)
        set2.valueTextColor = ColorTemplate.getHoloBlue()
        set2.circleColor = ContextCompat.getColor(requireContext(), R.color.hc_chart_dia_color)
        set2.lineWidth = 1.5f
        set2.circleRadius = 5.0f
        set2.setDrawCircles(true)
        set2.setDrawValues(false)
        set2.fillAlpha = 65
        set2.fillColor = ContextCompat.getColor(requireContext(), R.color.hc_chart_dia_color)
        set2.highLightColor = Color.rgb(244, 177, 117)
        set2.setDrawCircleHole(false)

        set3 = LineDataSet(pulseValues, resources.getString(R.string.v2_de_bp_pulse))
        set3.axisDependency = YAxis.AxisDependency.LEFT
        set3.color = ContextCompat.getColor(requireContext(), R.color.hc_chart_pulse_color)
        set3.valueTextColor = ColorTemplate.getHoloBlue()
        set3.circleColor = ContextCompat.getColor(requireContext(), R.color.hc_chart_pulse_color)
        set3.lineWidth = 1.5f
        set3.circleRadius = 5.0f
        set3.setDrawCircles(true)
        set3.setDrawValues(false)
        set3.fillAlpha = 65
        set3.fillColor = ContextCompat.getColor(requireContext(), R.color.hc_chart_pulse_color)
        set3.highLightColor = Color.rgb(244, 177, 117)
        set3.setDrawCircleHole(false)

        // create a data object with the data sets
        val data = LineData(set1, set2, set3)
        data.setValueTextColor(ContextCompat.getColor(requireContext(), R.color.item_title))
        data.setValueTextSize(9f)

        // Round the top of the Y axis up to the next multiple of 50
        val mMaxYLevel = 50
        // With max 142: 142/50 is 2, the level becomes 3 and goes back to 2, times 50 is 100, plus
        // 50 gives 150. With max 150 the result is 200, so an exact multiple still gets a full
        // step of headroom.
        var maxNum = max
        var maxYLevel = maxNum / mMaxYLevel
        maxYLevel += 1
        maxNum = maxYLevel - 1
        maxNum *= mMaxYLevel
        maxNum += mMaxYLevel

        var leftAxis = mChart.getAxisLeft()
        leftAxis.setGranularity(1f)
        leftAxis.axisLineWidth = 1f
        leftAxis.gridLineWidth = 1f
        leftAxis.axisLineColor = ContextCompat.getColor(requireContext(), R.color.hc_chart_border_color)
        leftAxis.gridColor = ContextCompat.getColor(requireContext(), R.color.hc_chart_border_color)
        leftAxis.setLabelCount(4, true)
        leftAxis.axisMaximum = maxNum.toFloat()
        leftAxis.axisMinimum = 0f

        val SERVER_DATE_FORMAT = "yyyy/MM/dd HH:mm:ss"
        val serverDateFormat = SimpleDateFormat(SERVER_DATE_FORMAT, Locale.getDefault())

        // Both strings parse in the default time zone. For a one-day range the start is minute S
        // and the end, 23:59:59 truncated to minutes, is S+1439; adding 60 gives S+1499.
        val tempStartDate = serverDateFormat.parse("$mBPStartDate 00:00:00")
        val tempEndDate = serverDateFormat.parse("$mBPEndDate 23:59:59")
        val utcStartHour = TimeUnit.MILLISECONDS.toMinutes(tempStartDate.time)
        var utcEndHour = TimeUnit.MILLISECONDS.toMinutes(tempEndDate.time)
        utcEndHour += 60
        mChart.xAxis.axisMinimum = utcStartHour.toFloat()
        mChart.xAxis.axisMaximum = utcEndHour.toFloat()
        mChart.xAxis.axisLineWidth = 1f
        mChart.xAxis.gridLineWidth = 1f
        mChart.xAxis.axisLineColor = ContextCompat.getColor(requireContext(), R.color.hc_chart_border_color)
        mChart.xAxis.gridColor = ContextCompat.getColor(requireContext(), R.color.hc_chart_border_color)
        val startDate = tempStartDate!!
        val endDate = tempEndDate!!
        val xAxis: XAxis = mChart.xAxis
        // Called after axisMaximum is set, because it may push the maximum out to a whole number
        // of two-day or seven-day steps. A later axisMaximum assignment would undo that.
        var label_count = measureLabelCount(startDate = startDate, endDate = endDate, xAxis = xAxis)
        mChart.xAxis.setLabelCount(label_count, true)
        mChart.xAxis.granularity = 5f
        // set data
        mChart.data = data
        mChart.notifyDataSetChanged()
        mChart.invalidate()
    }

    /**
     * Rebuilds the table: a header row of time, systolic, diastolic and pulse, then one row per
     * record in the array's order. Each record needs systolic, diastolic, pulse and datetime, or
     * getString throws JSONException. Values are shown exactly as received.
     */
    @Throws(ParseException::class, JSONException::class)
    fun updateBPTable(jsonData: JSONArray) {
        mTable.removeAllViews()

        val paramsTL = TableLayout.LayoutParams()
        val tl = TableLayout(requireContext())
        tl.setBackgroundColor(Color.TRANSPARENT)

        // The time column stretches with weight 1, while the value columns wrap to their fixed
        // width. Every cell keeps a 1-pixel margin, so the row's background colour shows between
        // cells as grid lines.
        val paramsTR: TableRow.LayoutParams = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT)
        paramsTR.setMargins(1, 1, 1, 1)
        paramsTR.weight = 1f

        val params: TableRow.LayoutParams = TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT)
        params.setMargins(1, 1, 1, 1)

        val titleRow = TableRow(requireContext())
        titleRow.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.stroke_tb_cell))

        var textView = TextView(requireContext())
        textView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.hc_chart_label_background_color))
        textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.item_title))
        textView.textSize = 12f
        textView.height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
        textView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        textView.text = resources.getString(R.string.v2_time)
        textView.setPadding(resources.getDimensionPixelSize(R.dimen.hc_text_margin), 0, resources.getDimensionPixelSize(R.dimen.hc_text_margin), 0)
        titleRow.addView(textView, paramsTR) // Add to parent row.

        textView = TextView(requireContext())
        textView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.hc_chart_label_background_color))
        textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.item_title))
        textView.textSize = 12f
        textView.height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
        textView.width = resources.getDimensionPixelSize(R.dimen.hc_title_single_width)
        textView.gravity = Gravity.CENTER
        textView.text = resources.getString(R.string.v2_de_bp_sys)
        titleRow.addView(textView, params) // Add to parent row.

        textView = TextView(requireContext())
        textView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.hc_chart_label_background_color))
        textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.item_title))
        textView.textSize = 12f
        textView.height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
        textView.width = resources.getDimensionPixelSize(R.dimen.hc_title_single_width)
        textView.gravity = Gravity.CENTER
        textView.text = resources.getString(R.string.v2_de_bp_dia)
        titleRow.addView(textView, params) // Add to parent row.

        textView = TextView(requireContext())
        textView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.hc_chart_label_background_color))
        textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.item_title))
        textView.textSize = 12f
        textView.height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
        textView.width = resources.getDimensionPixelSize(R.dimen.hc_title_single_width)
        textView.gravity = Gravity.CENTER
        textView.text = resources.getString(R.string.v2_de_bp_pulse)
        titleRow.addView(textView, params) // Add to parent row.

        mTable.addView(titleRow, paramsTL) // Add to table.


        for (i in 0..jsonData.length() - 1) {
            val SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
            val serverDateFormat = SimpleDateFormat(SERVER_DATE_FORMAT, Locale.getDefault())
            val bp = jsonData.get(i) as JSONObject
            val sysStr = bp.getString("systolic")
            val diaStr = bp.getString("diastolic")
            val pulseStr = bp.getString("pulse")
            var datetime = bp.getString("datetime")
            // The quoted 'Z' is matched as a literal letter, so the timestamp is read in the
            // device's default time zone and shown again as yyyy/MM/dd HH:mm with no shift.
            var date = serverDateFormat.parse(datetime)

            val mLocalTimeFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
            val tr_v = TableRow(requireContext())
            tr_v.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.stroke_tb_cell))

            // Date
            textView = TextView(requireContext())
            textView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.hc_chart_label_date_background_color))
            textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.hc_chart_label_date_text_color))
            textView.textSize = 12f
            textView.height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
            textView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            textView.text = mLocalTimeFormat.format(date)
            textView.setPadding(resources.getDimensionPixelSize(R.dimen.hc_text_margin), 0, resources.getDimensionPixelSize(R.dimen.hc_text_margin), 0)
            tr_v.addView(textView, paramsTR) // Add to parent row.

            // SYS
            textView = TextView(requireContext())
            textView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.hc_chart_label_date_background_color))
            textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.hc_chart_label_date_text_color))
            textView.textSize = 12f
            textView.height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
            textView.width = resources.getDimensionPixelSize(R.dimen.hc_title_single_width)
            textView.gravity = Gravity.CENTER
            textView.text = sysStr
            tr_v.addView(textView, params) // Add to parent row.

            // DIA
            textView = TextView(requireContext())
            textView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.hc_chart_label_date_background_color))
            textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.hc_chart_label_date_text_color))
            textView.textSize = 12f
            textView.height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
            textView.width = resources.getDimensionPixelSize(R.dimen.hc_title_single_width)
            textView.gravity = Gravity.CENTER
            textView.text = diaStr
            tr_v.addView(textView, params) // Add to parent row.

            // PULSE
            textView = TextView(requireContext())
            textView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.hc_chart_label_date_background_color))
            textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.hc_chart_label_date_text_color))
            textView.textSize = 12f
            textView.height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
            textView.width = resources.getDimensionPixelSize(R.dimen.hc_title_single_width)
            textView.gravity = Gravity.CENTER
            textView.text = pulseStr
            tr_v.addView(textView, params) // Add to parent row.

            mTable.addView(tr_v, paramsTL) // Add to table.
        }
    }

    /**
     * Same layout as updateBPChart, for glucose. Before-meal, after-meal and general readings
     * become three lines on the left axis, and the X axis spans the BG pair in minutes.
     */
    @Throws(ParseException::class)
    fun updateBGChart(genValues: ArrayList<Entry>,
                      acValues: ArrayList<Entry>,
                      pcValues: ArrayList<Entry>,
                      qcValues: ArrayList<Entry>,
                      min: Int, max: Int) {
        val set1 = LineDataSet(acValues, resources.getString(R.string.v2_de_bg_before_meal))
        set1.axisDependency = YAxis.AxisDependency.LEFT
        set1.color = ContextCompat.getColor(requireContext(), R.color.hc_chart_sys_color)
        set1.valueTextColor = ColorTemplate.getHoloBlue()
        set1.setCircleColor(ContextCompat.getColor(requireContext(), R.color.hc_chart_sys_color))
        set1.lineWidth = 1.5f
        set1.circleRadius = 5f
        set1.setDrawCircles(true)
        set1.setDrawValues(false)
        set1.fillAlpha = 65
        set1.fillColor = ContextCompat.getColor(requireContext(), R.color.hc_chart_sys_color)
        set1.highLightColor = Color.rgb(244, 117, 117)
        set1.setDrawCircleHole(false)

        val set2 = LineDataSet(pcValues, resources.getString(R.string.v2_de_bg_after_meal))
        set2.axisDependency = YAxis.AxisDependency.LEFT
        set2.color = ContextCompat.getColor(requireContext(), R.color.hc_chart_dia_color)
        set2.valueTextColor = ColorTemplate.getHoloBlue()
        set2.setCircleColor(ContextCompat.getColor(requireContext(), R.color.hc_chart_dia_color))
        set2.lineWidth = 1.5f
        set2.circleRadius = 5f
        set2.setDrawCircles(true)
        set2.setDrawValues(false)
        set2.fillAlpha = 65
        set2.fillColor = ContextCompat.getColor(requireContext(), R.color.hc_chart_dia_color)
        set2.highLightColor = Color.rgb(244, 177, 117)
        set2.setDrawCircleHole(false)

        val set3 = LineDataSet(genValues, resources.getString(R.string.v2_de_bg_general))
        set3.axisDependency = YAxis.AxisDependency.LEFT
        set3.color = ContextCompat.getColor(requireContext(), R.color.hc_chart_pulse_color)
        set3.valueTextColor = ColorTemplate.getHoloBlue()
        set3.setCircleColor(ContextCompat.getColor(requireContext(), R.color.hc_chart_pulse_color))
        set3.lineWidth = 1.5f
        set3.circleRadius = 5f
        set3.setDrawCircles(true)
        set3.setDrawValues(false)
        set3.fillAlpha = 65
        set3.fillColor = ContextCompat.getColor(requireContext(), R.color.hc_chart_pulse_color)
        set3.highLightColor = Color.rgb(244, 177, 117)
        set3.setDrawCircleHole(false)

        //data set
        val data = LineData(set1, set2, set3)
        data.setValueTextColor(ContextCompat.getColor(requireContext(), R.color.item_title))
        data.setValueTextSize(9f)

        //axis left
        val maxValue = ((max / 50) + 1) * 50
        val yAxisLeft = mChart.axisLeft
        yAxisLeft.granularity = 1f
        yAxisLeft.axisLineWidth = 1.0f
        yAxisLeft.gridLineWidth = 1.0f
        yAxisLeft.axisLineColor = ContextCompat.getColor(requireContext(), R.color.hc_chart_border_color)
        yAxisLeft.gridColor = ContextCompat.getColor(requireContext(), R.color.hc_chart_border_color)
        yAxisLeft.setLabelCount(4, true)
        yAxisLeft.setAxisMaxValue(maxValue.toFloat())
        yAxisLeft.setAxisMinValue(0f)

        //start and end time
        val formatter = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault())
        // Uses the BG pair, which the caller must have set as yyyy/MM/dd. The extra hour after the
        // end day matches the BP chart.
        val startTime = formatter.parse("$mBGStartDate 00:00:00")
        val endTime = formatter.parse("$mBGEndDate 23:59:59")
        val startMin = TimeUnit.MILLISECONDS.toMinutes(startTime.time)
        val endMin = TimeUnit.MILLISECONDS.toMinutes(endTime.time) + 60

        //x Axis
        mChart.xAxis.axisMinimum = startMin.toFloat()
        mChart.xAxis.axisMaximum = endMin.toFloat()

        mChart.xAxis.axisLineWidth = 1.0f
        mChart.xAxis.gridLineWidth = 1.0f
        mChart.xAxis.axisLineColor = ContextCompat.getColor(requireContext(), R.color.hc_chart_border_color)
        mChart.xAxis.gridColor = ContextCompat.getColor(requireContext(), R.color.hc_chart_border_color)
        val labelCount = measureLabelCount(startTime!!, endTime!!, mChart.xAxis)
        mChart.xAxis.setLabelCount(labelCount, true)
        mChart.xAxis.granularity = 5f

        // set data
        mChart.data = data

        // do not forget to refresh the chart
        mChart.notifyDataSetChanged()
        mChart.invalidate()
    }

    /**
     * Header of time, check time and value, then one row per record in array order. glucose_ty
     * maps "1" to before meal, "2" to after meal, "3" to quality control and "4" to general, and
     * anything else to "-". The value is shown as received.
     */
    @Throws(ParseException::class, JSONException::class)
    fun updateBGTable(jsonData: JSONArray) {
        mTable.removeAllViews()

        val tableParams = TableLayout.LayoutParams()
        val table = TableLayout(requireContext())
        table.setBackgroundColor(Color.TRANSPARENT)
        val leftCellParams = TableRow.LayoutParams(
            TableRow.LayoutParams.FILL_PARENT,
            TableRow.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(1, 1, 1, 1)
            weight = 1f
        }
        val centerCellParams = TableRow.LayoutParams(
            TableRow.LayoutParams.WRAP_CONTENT,
            TableRow.LayoutParams.WRAP_CONTENT ).apply {
            setMargins(1, 1, 1, 1)
        }

        //Head
        val row = TableRow(requireContext()).apply {
            setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.stroke_tb_cell))
        }
        row.addView(TextView(requireContext()).apply {
            setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.hc_chart_label_background_color))
            setTextColor(ContextCompat.getColor(requireContext(), R.color.item_title))
            textSize = 12f
            height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
            gravity = (Gravity.START or Gravity.CENTER_VERTICAL)
            text = resources.getString(R.string.v2_time)
            setPadding(resources.getDimensionPixelSize(R.dimen.hc_text_margin), 0, resources.getDimensionPixelSize(R.dimen.hc_text_margin), 0)
        }, leftCellParams)
        row.addView(TextView(requireContext()).apply {
            setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.hc_chart_label_background_color))
            setTextColor(ContextCompat.getColor(requireContext(), R.color.item_title))
            textSize = 12f
            height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
            width = resources.getDimensionPixelSize(R.dimen.hc_title_center_width)
            gravity = Gravity.CENTER
            text = resources.getString(R.string.v2_de_bg_time_to_check)
        }, centerCellParams)
        row.addView(TextView(requireContext()).apply {
            setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.hc_chart_label_background_color))
            setTextColor(ContextCompat.getColor(requireContext(), R.color.item_title))
            textSize = 12f
            height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
            width = resources.getDimensionPixelSize(R.dimen.hc_title_single_width)
            gravity = Gravity.CENTER
            text = resources.getString(R.string.v2_de_bg_unit)
        }, centerCellParams)
        mTable.addView(row, tableParams)

        //items
        for (idx in 0 until jsonData.length()) {
            //parse date
            val informer = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
            val item = jsonData[idx] as JSONObject
            val glucoseType = item.getString("glucose_ty")
            val glucoseValue = item.getString("glucose")
            val dateTime = informer.parse(item.getString("datetime"))
            val formatter = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
            //create view
            val newRow = TableRow(requireContext()).apply {
                setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.stroke_tb_cell))
            }
            newRow.addView(TextView(requireContext()).apply {
                setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.hc_chart_label_date_background_color))
                setTextColor(ContextCompat.getColor(requireContext(), R.color.hc_chart_label_date_text_color))
                textSize = 12f
                height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
                gravity = (Gravity.START or Gravity.CENTER_VERTICAL)
                text = formatter.format(dateTime)
                setPadding(resources.getDimensionPixelSize(R.dimen.hc_text_margin), 0, resources.getDimensionPixelSize(R.dimen.hc_text_margin), 0)
            }, leftCellParams)
            newRow.addView(TextView(requireContext()).apply {
                setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.hc_chart_label_date_background_color))
                setTextColor(ContextCompat.getColor(requireContext(), R.color.hc_chart_label_date_text_color))
                textSize = 12f
                height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
                width = resources.getDimensionPixelSize(R.dimen.hc_title_center_width)
                gravity = Gravity.CENTER
                text = if (null != glucoseType) when (glucoseType) {
                    "1" -> resources.getString(R.string.v2_de_bg_before_meal)
                    "2" -> resources.getString(R.string.v2_de_bg_after_meal)
                    "3" -> resources.getString(R.string.v2_de_bg_quality_control)
                    "4" -> resources.getString(R.string.v2_de_bg_general)
                    else -> "-"
                } else "-"
            }, centerCellParams)
            newRow.addView(TextView(requireContext()).apply {
                setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.hc_chart_label_date_background_color))
                setTextColor(ContextCompat.getColor(requireContext(), R.color.hc_chart_label_date_text_color))
                textSize = 12f
                height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
                width = resources.getDimensionPixelSize(R.dimen.hc_title_single_width)
                gravity = Gravity.CENTER
                text = glucoseValue
            }, centerCellParams)
            mTable.addView(newRow, tableParams)

            // prepare to next
            if (idx == jsonData.length() - 1) break
        }
    }

    /**
     * Draws a single line for the thermometer or the scale. The Y range is exactly the min and max
     * chosen by QueryDeviceResponseListener, and the X range is the BG pair. Other types get an
     * empty label. The thermometer also gets one-decimal Y labels, and that formatter stays on the
     * shared left axis for later charts in this view.
     */
    @Throws(ParseException::class)
    fun updateDeviceChart(deviceValue: ArrayList<Entry>, min: Int, max: Int) {

        var chartLabel = ""
        if (mType == "device_type.ear_thermometer") {
            chartLabel = resources.getString(R.string.v2_temperature)
        } else if (mType == "device_type.weight_scale") {
            chartLabel = resources.getString(R.string.v2_de_weight)
        }

        val set1 = LineDataSet(deviceValue, chartLabel)
        set1.axisDependency = YAxis.AxisDependency.LEFT
        set1.color = ContextCompat.getColor(this.context!!, R.color.hc_chart_pulse_color)
        set1.setValueTextColor(ColorTemplate.getHoloBlue())
        set1.setCircleColor(ContextCompat.getColor(this.context!!, R.color.hc_chart_pulse_color))
        set1.lineWidth = 1f
        set1.circleRadius = 6f
        set1.setDrawCircles(true)
        set1.setDrawValues(false)
        set1.fillAlpha = 65
        set1.fillColor = ContextCompat.getColor(this.context!!, R.color.hc_chart_pulse_color)
        set1.highLightColor = Color.rgb(244, 177, 117)
        set1.setDrawCircleHole(false)

        // create a data object with the datasets
        val data = LineData(set1)
        data.setValueTextColor(ContextCompat.getColor(this.context!!, R.color.item_title))
        data.setValueTextSize(9f)
        val axisLeft = mChart.axisLeft
        axisLeft.granularity = 1f
        axisLeft.axisLineWidth = 1f
        axisLeft.gridLineWidth = 1f
        axisLeft.axisLineColor = ContextCompat.getColor(this.context!!, R.color.hc_chart_border_color)
        axisLeft.gridColor = ContextCompat.getColor(this.context!!, R.color.hc_chart_border_color)
        axisLeft.setLabelCount(4, true)
        axisLeft.axisMaximum = max.toFloat()
        axisLeft.axisMinimum = min.toFloat()
        if (mType == "device_type.ear_thermometer") {
            axisLeft.valueFormatter = axisFarenheitFormatter
        }

        //init Chart
        val durationFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault())
        // Parses the BG pair at the ends of its days; the !! below throws if either parse yields
        // null.
        val startDate: Date? = durationFormat.parse(mBGStartDate + " 00:00:00")
        val endDate: Date? = durationFormat.parse(mBGEndDate + " 23:59:59")
        val mChartXaxisMinimum = TimeUnit.MILLISECONDS.toMinutes(startDate!!.time)
        val mChartXaxisMaximum = TimeUnit.MILLISECONDS.toMinutes(endDate!!.time) + 60
        val daysFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
        var labelFormat: SimpleDateFormat
        when (GlobalInfo.sUserInfo.mDateFormat) {
            //Y-M-D
            0 -> labelFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
            //D-M-Y
            1 -> labelFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
            //M-D-Y
            2 -> labelFormat = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
        }

        //Config X-axis
        val calendar = Calendar.getInstance()
        calendar.time = startDate
        calendar.time = endDate
        // Axis bounds are set before measureLabelCount, which may widen the maximum.
        mChart.xAxis.axisMinimum = mChartXaxisMinimum.toFloat()
        mChart.xAxis.axisMaximum = mChartXaxisMaximum.toFloat()
        mChart.xAxis.axisLineWidth = 1f
        mChart.xAxis.gridLineWidth = 1f
        mChart.xAxis.axisLineColor = ContextCompat.getColor(this.context!!, R.color.hc_chart_border_color)
        mChart.xAxis.gridColor = ContextCompat.getColor(this.context!!, R.color.hc_chart_border_color)
        val xAxis = mChart.xAxis
        val labelCount = measureLabelCount(startDate, endDate, xAxis)
        mChart.xAxis.setLabelCount(labelCount, true)
        mChart.xAxis.granularity = 5f
        //Set chart data
        mChart.data = data

        mChart.notifyDataSetChanged()
        // call this method to refresh the graph
        mChart.invalidate()
    }

    /**
     * Table for the thermometer, the scale and device_type.pvt: a time column and one value column
     * whose header names the quantity and unit. Each record is read according to mType, and its
     * time is reformatted to the user's date order, with "-" for a time that fails to parse. A
     * record whose value string is empty adds no row, and an unknown type leaves only the header.
     */
    @Throws(JSONException::class)
    fun updateDeviceTable(jsonData: JSONArray) {

        mTable.removeAllViews()
        val tableParam = TableLayout.LayoutParams()
        //Create table
        val tableLayout = TableLayout(this.context)
        tableLayout.setBackgroundColor(Color.TRANSPARENT)

        val rowParamTd = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT)
        rowParamTd.setMargins(1, 1, 1, 1)
        rowParamTd.weight = 1f

        val rowParamHeader = TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT)
        rowParamHeader.setMargins(1, 1, 1, 1)

        //table header
        var tableHeaderRow = TableRow(this.context!!)
        tableHeaderRow.setBackgroundColor(ContextCompat.getColor(this.context!!, R.color.stroke_tb_cell))

        var textHeaderTime = TextView(context!!)
        textHeaderTime.setBackgroundColor(ContextCompat.getColor(this.context!!, R.color.hc_chart_label_background_color))
        textHeaderTime.setTextColor(ContextCompat.getColor(this.context!!, R.color.item_title))
        textHeaderTime.textSize = 12f
        textHeaderTime.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        textHeaderTime.height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
        textHeaderTime.text = resources.getString(R.string.v2_time)
        textHeaderTime.setPadding(resources.getDimensionPixelSize(R.dimen.hc_text_margin), 0, resources.getDimensionPixelSize(R.dimen.hc_text_margin), 0)
        tableHeaderRow.addView(textHeaderTime, rowParamTd)

        var textHeaderValueTitle = TextView(context!!)
        var deviceName = ""
        // The header's unit follows the same settings as the rows: the lb label when the weight
        // setting equals lb, otherwise kg; the Fahrenheit label when the temperature setting is F,
        // otherwise Celsius.
        when (mType) {
            "device_type.weight_scale" -> {
                val strWeightUnit = if (GlobalInfo.sWeightFormat == WEIGHT_UNIT_LB) resources.getString(R.string.v2_de_weight_lb) else resources.getString(R.string.v2_de_weight_kg)
                deviceName = resources.getString(R.string.v2_de_weight) + " (" + strWeightUnit + ")"
            }
            "device_type.pvt" -> {
                deviceName = resources.getString(R.string.v2_hd_event)
            }
            "device_type.ear_thermometer" -> {
                var strUnit = resources.getString(R.string.v2_degree_c)
                if (GlobalInfo.sTempertureFormat == "F") strUnit = resources.getString(R.string.v2_degree_f)
                deviceName = resources.getString(R.string.v2_temperature) + " (" + strUnit + ")"
            }
            else -> {
            }
        }

        textHeaderValueTitle!!.setBackgroundColor(ContextCompat.getColor(this.context!!, R.color.hc_chart_label_background_color))
        textHeaderValueTitle!!.setTextColor(ContextCompat.getColor(this.context!!, R.color.item_title))
        textHeaderValueTitle!!.textSize = 12f
        textHeaderValueTitle!!.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        textHeaderValueTitle!!.height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
        textHeaderValueTitle!!.width = resources.getDimensionPixelSize(R.dimen.hc_title_right_width)
        textHeaderValueTitle!!.text = deviceName
        textHeaderValueTitle!!.setPadding(resources.getDimensionPixelSize(R.dimen.hc_text_margin), 0, 0, 0)
        tableHeaderRow.addView(textHeaderValueTitle, rowParamHeader)

        mTable.addView(tableHeaderRow, tableParam)

        for (index in 0 until jsonData.length()) {
            var updateTime = ""
            var strWeight = ""
            var strTemperture = ""
            var strPvtCid = ""
            var strPvtEventTime = ""
            val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
            val jsonObject = jsonData.get(index) as JSONObject
            //read the value and its time for this device type
            when {
                mType == "device_type.weight_scale" -> {
                    strWeight = jsonObject.getString("weight")
                    updateTime = jsonObject.getString("datetime")
                    // Weight is converted with convertKGtoLB only when the setting equals lb, and
                    // temperature with converCtoFregular only when the setting is F, so table
                    // values match the header's unit.
                    if (GlobalInfo.sWeightFormat == WEIGHT_UNIT_LB) {
                        strWeight = ThermostatController.convertKGtoLB(strWeight).toString()
                    }
                }
                mType == "device_type.pvt" -> {
                    strPvtCid = jsonObject.getString("cid_trans")
                    strPvtEventTime = jsonObject.getString("event_time")
                }
                mType == "device_type.ear_thermometer" -> {
                    strTemperture = jsonObject.getString("body_temperature")
                    updateTime = jsonObject.getString("datetime")
                    if (GlobalInfo.sTempertureFormat == "F") {
                        strTemperture = ThermostatController.converCtoFregular(strTemperture).toString()
                    }
                }
                else -> {
                }
            }

            var strUpdateTime = ""
            // The branch is chosen by which string is non-empty: the pvt CID first, then
            // temperature, then weight. Only one of them is filled for a given mType, so an empty
            // value simply produces no row.
            when {
                strPvtCid != "" -> {
                    //format strPvtEventTime
                    var displayFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
                    try {
                        val date = formatter.parse(strPvtEventTime)
                        when (GlobalInfo.sUserInfo.mDateFormat) {
                            //Y-M-D
                            0 -> displayFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
                            //D-M-Y
                            1 -> displayFormat = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
                            //M-D-Y
                            2 -> displayFormat = SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.getDefault())
                        }
                        strUpdateTime = displayFormat.format(date)
                    } catch (ex: ParseException) {
                        ex.printStackTrace()
                        // An unparseable time is shown as "-", not dropped, so the row still
                        // appears.
                        strUpdateTime = "-"
                    }

                    //add row
                    var tbRow = TableRow(this.context!!)
                    tbRow.setBackgroundColor(ContextCompat.getColor(this.context!!, R.color.stroke_tb_cell))

                    //time
                    var textViewTime = TextView(context!!)
                    textViewTime.setBackgroundColor(ContextCompat.getColor(this.context!!, R.color.hc_chart_label_device_background_color))
                    textViewTime.setTextColor(ContextCompat.getColor(this.context!!, R.color.hc_chart_label_date_text_color))
                    textViewTime.textSize = 12f
                    textViewTime.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    textViewTime.height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
                    textViewTime.text = strUpdateTime
                    textViewTime.setPadding(resources.getDimensionPixelSize(R.dimen.hc_text_margin), 0, resources.getDimensionPixelSize(R.dimen.hc_text_margin), 0)
                    tbRow.addView(textViewTime, rowParamTd)

                    //cid
                    var tv = TextView(context!!)
                    tv.setBackgroundColor(ContextCompat.getColor(this.context!!, R.color.hc_chart_label_device_background_color))
                    tv.setTextColor(ContextCompat.getColor(this.context!!, R.color.hc_chart_label_date_text_color))
                    tv.textSize = 12f
                    tv.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    tv.height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
                    tv.width = resources.getDimensionPixelSize(R.dimen.hc_title_right_width)
                    tv.text = strPvtCid
                    tv.setPadding(resources.getDimensionPixelSize(R.dimen.hc_text_margin), 0, 0, 0)
                    tbRow.addView(tv, rowParamHeader)

                    mTable.addView(tbRow, tableParam)
                }
                strTemperture != "" -> {
                    //format strDate
                    var displayFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
                    try {
                        val date = formatter.parse(updateTime)
                        when (GlobalInfo.sUserInfo.mDateFormat) {
                            //Y-M-D
                            0 -> displayFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
                            //D-M-Y
                            1 -> displayFormat = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
                            //M-D-Y
                            2 -> displayFormat = SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.getDefault())
                        }
                        strUpdateTime = displayFormat.format(date)
                    } catch (ex: ParseException) {
                        ex.printStackTrace()
                        strUpdateTime = "-"
                    }

                    //add row
                    var tbRow = TableRow(this.context!!)
                    tbRow.setBackgroundColor(ContextCompat.getColor(this.context!!, R.color.stroke_tb_cell))

                    //time
                    var textViewTime = TextView(context!!)
                    textViewTime.setBackgroundColor(ContextCompat.getColor(this.context!!, R.color.hc_chart_label_device_background_color))
                    textViewTime.setTextColor(ContextCompat.getColor(this.context!!, R.color.hc_chart_label_date_text_color))
                    textViewTime.textSize = 12f
                    textViewTime.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    textViewTime.height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
                    textViewTime.text = strUpdateTime
                    textViewTime.setPadding(resources.getDimensionPixelSize(R.dimen.hc_text_margin), 0, resources.getDimensionPixelSize(R.dimen.hc_text_margin), 0)
                    tbRow.addView(textViewTime, rowParamTd)

                    //value
                    var tv = TextView(context!!)
                    tv.setBackgroundColor(ContextCompat.getColor(this.context!!, R.color.hc_chart_label_device_background_color))
                    tv.setTextColor(ContextCompat.getColor(this.context!!, R.color.hc_chart_label_date_text_color))
                    tv.textSize = 12f
                    tv.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    tv.height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
                    tv.width = resources.getDimensionPixelSize(R.dimen.hc_title_right_width)
                    tv.text = strTemperture
                    tv.setPadding(resources.getDimensionPixelSize(R.dimen.hc_text_margin), 0, 0, 0)
                    tbRow.addView(tv, rowParamHeader)

                    mTable.addView(tbRow, tableParam)
                }
                strWeight != "" -> {
                    //format strDate
                    var displayFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
                    try {
                        val date = formatter.parse(updateTime)
                        when (GlobalInfo.sUserInfo.mDateFormat) {
                            //Y-M-D
                            0 -> displayFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
                            //D-M-Y
                            1 -> displayFormat = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
                            //M-D-Y
                            2 -> displayFormat = SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.getDefault())
                        }
                        strUpdateTime = displayFormat.format(date)
                    } catch (ex: ParseException) {
                        ex.printStackTrace()
                        strUpdateTime = "-"
                    }

                    //add row
                    var tbRow = TableRow(this.context!!)
                    tbRow.setBackgroundColor(ContextCompat.getColor(this.context!!, R.color.stroke_tb_cell))

                    //time
                    var textViewTime = TextView(context!!)
                    textViewTime.setBackgroundColor(ContextCompat.getColor(this.context!!, R.color.hc_chart_label_device_background_color))
                    textViewTime.setTextColor(ContextCompat.getColor(this.context!!, R.color.hc_chart_label_date_text_color))
                    textViewTime.textSize = 12f
                    textViewTime.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    textViewTime.height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
                    textViewTime.text = strUpdateTime
                    textViewTime.setPadding(resources.getDimensionPixelSize(R.dimen.hc_text_margin), 0, resources.getDimensionPixelSize(R.dimen.hc_text_margin), 0)
                    tbRow.addView(textViewTime, rowParamTd)

                    //value
                    var tv = TextView(context!!)
                    tv.setBackgroundColor(ContextCompat.getColor(this.context!!, R.color.hc_chart_label_device_background_color))
                    tv.setTextColor(ContextCompat.getColor(this.context!!, R.color.hc_chart_label_date_text_color))
                    tv.textSize = 12f
                    tv.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    tv.height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
                    tv.width = resources.getDimensionPixelSize(R.dimen.hc_title_right_width)
                    tv.text = strWeight
                    tv.setPadding(resources.getDimensionPixelSize(R.dimen.hc_text_margin), 0, 0, 0)
                    tbRow.addView(tv, rowParamHeader)

                    mTable.addView(tbRow, tableParam)
                }
                else -> {
                }
            }
            if (index == jsonData.length()-1) break
        }
    }

    /**
     * Returns how many X labels to force, and may widen the X maximum so the labels fall on whole
     * steps. days is the span in fractional days. A seven-calendar-day range gives just under 7,
     * so labelCount is 6 and the result is 8. Up to 14 days the span is made even; above 14 it is
     * made a multiple of 7. Nine days: 8+1 is odd, one day is added, and the result is 8/2+2 = 6.
     * Thirty-one days: 31 % 7 is 3, four days are added, and the result is 30/7+2 = 6.
     */
    private fun measureLabelCount(startDate: Date, endDate: Date, xAxis: XAxis): Int{
        val days = (endDate.getTime() - startDate.getTime()) / (1000f * 3600 * 24)
        var labelCount = days.toInt()
        if(days < 7){
            labelCount = days.toInt()
        }else{
            // day mod 2 or day mod 7
            if(days <= 14){
                if((days.toInt() + 1) % 2 != 0){
                    // extend the axis maximum so the day span divides evenly
                    val calendarxAxisMaximum = Calendar.getInstance()
                    calendarxAxisMaximum.time = endDate
                    val newDate = 2 - (days.toInt() + 1) % 2
                    calendarxAxisMaximum.add(Calendar.DAY_OF_MONTH, newDate)
                    // Writes the axis field directly, replacing the maximum the caller set. The
                    // new maximum is the end moved by the added days plus one hour, matching the
                    // callers' extra hour.
                    xAxis.mAxisMaximum = (TimeUnit.MILLISECONDS.toMinutes(calendarxAxisMaximum.timeInMillis) + 60).toFloat()
                }
                labelCount = days.toInt() / 2
            }else if(days > 14){
                if((days.toInt() + 1) % 7 != 0){
                    val calendarxAxisMaximum = Calendar.getInstance()
                    calendarxAxisMaximum.time = endDate
                    val newDate = 7 - (days.toInt() + 1) % 7
                    calendarxAxisMaximum.add(Calendar.DAY_OF_MONTH, newDate)
                    xAxis.mAxisMaximum = (TimeUnit.MILLISECONDS.toMinutes(calendarxAxisMaximum.timeInMillis) + 60).toFloat()
                }
                labelCount = days.toInt() / 7
            }else{
                return 0
            }
        }
        labelCount += 2
        return  labelCount
    }


    /**
     * Requests the users registered on this device, identified by area and zone.
     * userResponseListener stores them and refreshes the last values. Its error listener adds
     * nothing to the base class, so a failed query leaves mUserList as it was.
     */
    private fun queryUserData(){

        val dataJSON = JSONObject()
        dataJSON.put("area", mDeviceArea)
        dataJSON.put("zone", mDeviceZone)

        sendRESTCommand(HomePortalCommands.MEDICAL_GET_USER, GlobalInfo.sToken, dataJSON,
                userResponseListener(this, true), userErrorListener(this, true, HomePortalCommands.MEDICAL_GET_USER),
                true, null)
    }

    private class userErrorListener(
        outerclass: CommandFragment,
        mShowProgressDialog: Boolean,
        mCommandName: String
    ) : VolleyErrorListener(outerclass, mShowProgressDialog, mCommandName) {
        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {

        }
    }

    /**
     * The BP and BG error listeners likewise add no handling of their own, so a failed history
     * query leaves the trend area as it was.
     */
    private class BPErrorListener(
        outerclass: CommandFragment,
        mShowProgressDialog: Boolean,
        mCommandName: String
    ) :

        VolleyErrorListener(outerclass, mShowProgressDialog, mCommandName) {

        public override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {

        }
    }

    private class BGErrorListener(
        outerclass: CommandFragment,
        mShowProgressDialog: Boolean,
        mCommandName: String
    ) :

        VolleyErrorListener(outerclass, mShowProgressDialog, mCommandName) {

        public override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {

        }
    }

    /**
     * Sends the BP history request for the current user. It reads the range straight from
     * dateRangeLiveData, which must hold both dates or the !! throws, and stores it in the BP pair
     * that updateBPChart later parses. The user is sent as a one-based number, so index 0 goes out
     * as "1", and each day is widened to 00:00:00 through 23:59:59.
     */
    private fun queryBPData() {
        val params = JSONObject()

        val sdf = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
        mBPStartDate = sdf.format(dateRangeLiveData.value!!.startDate!!)
        mBPEndDate = sdf.format(dateRangeLiveData.value!!.endDate!!)

        params.put("area", mDeviceArea)
        params.put("zone", mDeviceZone)
        params.put("user", (mCurUser + 1).toString())
        params.put("type", "bp")
        params.put("start_time", mBPStartDate + " 00:00:00")
        params.put("end_time", mBPEndDate + " 23:59:59")

        sendRESTCommand(
            HomePortalCommands.MEDICAL_GET_HISTORY, GlobalInfo.sToken,
            params, BPResponseListener(this, true),
            BPErrorListener(this, true, HomePortalCommands.MEDICAL_GET_HISTORY), true, null)
    }


    /**
     * Unlike queryBPData, it sends whatever the BG pair already holds, so callers must set
     * mBGStartDate and mBGEndDate first. The apply button, doGetDeviceHistory and the picker row's
     * date listener do so.
     */
    private fun queryBGData() {
        val params = JSONObject()

        params.put("area", mDeviceArea)
        params.put("zone", mDeviceZone)
        params.put("user", (mCurUser + 1).toString())
        params.put("type", "bs")
        params.put("start_time", mBGStartDate + " 00:00:00")
        params.put("end_time", mBGEndDate + " 23:59:59")

        sendRESTCommand(
            HomePortalCommands.MEDICAL_GET_HISTORY, GlobalInfo.sToken,
            params, BGResponseListener(this, true),
            BGErrorListener(this, true, HomePortalCommands.MEDICAL_GET_HISTORY), true, null)
    }

    /**
     * History query for the oximeter at the given area and zone. It returns without sending when
     * no device matches, and throws NotImplementedError for any other type, so callers use it only
     * when mType is device_type.oximeter. The response passes through prepareChartData,
     * updateDeviceChart and updateDeviceTable with the type captured here; it shows no no-data
     * texts for an empty array.
     */
    private fun queryDeviceData(deviceArea: String, deviceZone: String) {
        val medical = MedicalsCenter.instace.getMedicalByAreaZone(deviceArea, deviceZone) ?: return
        val type = medical.type
        val params = JSONObject()

        // Only oximeter history is supported so far.
        when (type) {
            "device_type.oximeter" -> {
                params.put("area", deviceArea)
                params.put("zone", deviceZone)
                params.put("type", "ox")
                params.put("start_time", mBGStartDate + " 00:00:00")
                params.put("end_time", mBGEndDate + " 23:59:59")
            }
            else -> throw NotImplementedError("An operation is not implemented: Type is undefined.")
        }

        val commandName = HomePortalCommands.MEDICAL_GET_HISTORY
        sendRESTCommand(
            commandName, GlobalInfo.sToken,
            params,
            object : VolleyResponseListener(this, true) {
                override fun onResponseExecute(
                    response: JSONObject,
                    referencedFragment: CommandFragment
                ) {
                    val fragment = referencedFragment as HCDeviceDetailFragment
                    val jsonData = response.getJSONArray("data")
                    val entriesMap = fragment.prepareChartData(type, jsonData)
                    fragment.updateDeviceChart(type, entriesMap)
                    fragment.updateDeviceTable(type, jsonData)
                }
            },
            object : VolleyErrorListener(this@HCDeviceDetailFragment, true, commandName) {
                override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {

                }
            },
            true, null)
    }

    /**
     * Turns oximeter records into two entry lists keyed "spo2" and "hb", the keys
     * updateDeviceChart reads. X is the reading's time in minutes since the epoch and Y is the
     * value as a float; a non-numeric value throws NumberFormatException. Any other type yields an
     * empty map.
     */
    @Throws(ParseException::class, JSONException::class)
    fun prepareChartData(
        deviceType: String,
        jsonData: JSONArray
    ): Map<String, ArrayList<Entry>> {
        val entriesMap = mutableMapOf<String, ArrayList<Entry>>()
        val currentLocale = Locale.getDefault()
        val parseFormatter =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", currentLocale)

        when (deviceType) {
            "device_type.oximeter" -> {
                val spo2Entries = ArrayList<Entry>()
                val heartRateEntries = ArrayList<Entry>()

                // Entries are added oldest first, the server list is read from its end.
                for (i in 0 until jsonData.length()) {
                    val data = jsonData.getJSONObject(jsonData.length() - 1 - i)
                    val spo2 = data.getString("spo2")
                    val heartRate = data.getString("hb")
                    val datetime = data.getString("datetime")
                    val date = parseFormatter.parse(datetime)
                    val xValue = TimeUnit.MILLISECONDS.toMinutes(date.time).toFloat()
                    spo2Entries.add(
                        Entry(
                            xValue,
                            spo2.toFloat()
                        )
                    )
                    heartRateEntries.add(Entry(xValue, heartRate.toFloat()))
                }
                entriesMap["spo2"] = spo2Entries
                entriesMap["hb"] = heartRateEntries
            }
        }

        return entriesMap
    }

    /**
     * Draws the oximeter's SpO2 and pulse lines on a fixed Y range of 50 to 200, with X spanning
     * the BG pair as in the other charts. For other types no data set is built and the chart is
     * left as it was.
     */
    @Throws(ParseException::class)
    fun updateDeviceChart(
        deviceType: String,
        entriesMap: Map<String, ArrayList<Entry>>
    ) {
        var yAxisMin = 0
        var yAxisMax = 0
        val dataSets = ArrayList<ILineDataSet>()

        when (deviceType) {
            "device_type.oximeter" -> {
                yAxisMin = 50
                yAxisMax = 200

                val set1 = LineDataSet(
                    entriesMap["spo2"],
                    getString(R.string.v2_de_po_spo2)
                )

                set1.axisDependency = YAxis.AxisDependency.LEFT
                set1.color = ContextCompat.getColor(context, R.color.hc_chart_sys_color)
                set1.valueTextColor = ColorTemplate.getHoloBlue()
                set1.circleColor = ContextCompat.getColor(context, R.color.hc_chart_sys_color)

                set1.lineWidth = 1.5f
                set1.circleRadius = 5.0f
                set1.setDrawCircles(true)
                set1.setDrawValues(false)
                set1.fillAlpha = 65
                set1.fillColor = ContextCompat.getColor(context, R.color.hc_chart_sys_color)
                set1.highLightColor = Color.rgb(244, 117, 117)
                set1.setDrawCircleHole(false)

                val set2 = LineDataSet(
                    entriesMap["hb"],
                    getString(R.string.v2_de_bp_pulse)
                )

                set2.axisDependency = YAxis.AxisDependency.LEFT
                set2.color = ContextCompat.getColor(context, R.color.hc_chart_dia_color)
                set2.valueTextColor = ColorTemplate.getHoloBlue()
                set2.circleColor = ContextCompat.getColor(context, R.color.hc_chart_dia_color)

                set2.lineWidth = 1.5f
                set2.circleRadius = 5.0f
                set2.setDrawCircles(true)
                set2.setDrawValues(false)
                set2.fillAlpha = 65
                set2.fillColor = ContextCompat.getColor(context, R.color.hc_chart_dia_color)
                set2.highLightColor = Color.rgb(244, 177, 117)
                set2.setDrawCircleHole(false)

                dataSets.add(set1) // add the data sets
                dataSets.add(set2)
            }
            else -> {
                yAxisMin = 0
                yAxisMax = 100

            }
        }

        // create a data object with the data sets
        if (!dataSets.isEmpty()) {
            val data = LineData(dataSets)
            data.setValueTextColor(ContextCompat.getColor(context, R.color.item_title))
            data.setValueTextSize(9f)

            val yAxis = mChart.axisLeft
            yAxis.setGranularity(1.0f)
            yAxis.axisLineWidth = 1.0f
            yAxis.gridLineWidth = 1.0f
            yAxis.axisLineColor = ContextCompat.getColor(context, R.color.hc_chart_border_color)
            yAxis.gridColor = ContextCompat.getColor(context, R.color.hc_chart_border_color)

            yAxis.setLabelCount(4, true)
            yAxis.axisMaximum = yAxisMax.toFloat()
            yAxis.axisMinimum = yAxisMin.toFloat()

            val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault())

            // X values are minutes since the epoch; one extra hour of room after the end date.
            val startX = TimeUnit.MILLISECONDS.toMinutes(
                sdf.parse(
                    mBGStartDate + " 00:00:00"
                ).time
            )
            val endX = TimeUnit.MILLISECONDS.toMinutes(
                sdf.parse(
                    mBGEndDate + " 23:59:59"
                ).time
            ) + 60
            mChart.xAxis.axisMinimum = startX.toFloat()
            mChart.xAxis.axisMaximum = endX.toFloat()
            mChart.xAxis.axisLineWidth = 1.0f
            mChart.xAxis.gridLineWidth = 1.0f
            mChart.xAxis.axisLineColor = ContextCompat.getColor(context, R.color.hc_chart_border_color)
            mChart.xAxis.gridColor = ContextCompat.getColor(context, R.color.hc_chart_border_color)

            // Runs after axisMaximum is set, as in the other charts, so any widening it applies is
            // kept.
            val labelCount = measureLabelCount(
                startDate = sdf.parse(
                    mBGStartDate + " 00:00:00"
                ),
                endDate = sdf.parse(
                    mBGEndDate + " 23:59:59"
                ),
                xAxis = mChart.xAxis
            )
            mChart.xAxis.setLabelCount(labelCount, true)
            mChart.xAxis.granularity = 5.0f

            mChart.setData(data)
            mChart.notifyDataSetChanged()
            mChart.invalidate()
        }
    }

    /**
     * For the oximeter, builds a header of time, SpO2 and pulse, then one row per record in array
     * order; the chart reverses that order, the table does not. For other types the table is only
     * cleared, with no header.
     */
    @Throws(ParseException::class, JSONException::class)
    fun updateDeviceTable(deviceType: String, jsonData: JSONArray) {
        mTable.removeAllViews()
        val mTableParams = TableLayout.LayoutParams()
        val mInnerTableLayout = TableLayout(context)
        mInnerTableLayout.setBackgroundColor(Color.TRANSPARENT)
        val mTableRowParams = TableRow.LayoutParams(
            TableRow.LayoutParams.MATCH_PARENT,
            TableRow.LayoutParams.WRAP_CONTENT
        )
        mTableRowParams.setMargins(1, 1, 1, 1)
        mTableRowParams.weight = 1f

        val mTextViewParams = TableRow.LayoutParams(
            TableRow.LayoutParams.WRAP_CONTENT,
            TableRow.LayoutParams.WRAP_CONTENT
        )
        mTextViewParams.setMargins(1, 1, 1, 1)

        val titleRow = TableRow(context)
        titleRow.setBackgroundColor(ContextCompat.getColor(context, R.color.stroke_tb_cell))

        val timeCell = TextView(context).apply {
            setBackgroundColor(ContextCompat.getColor(context, R.color.hc_chart_label_background_color))
            setTextColor(ContextCompat.getColor(context, R.color.item_title))
            textSize = 13f
            height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            text = getString(R.string.v2_time)
            setPadding(
                resources.getDimensionPixelSize(R.dimen.hc_text_margin),
                0,
                resources.getDimensionPixelSize(R.dimen.hc_text_margin),
                0
            )
        }

        titleRow.addView(timeCell, mTableRowParams)

        when (deviceType) {
            "device_type.oximeter" -> {
                val spo2Cell = TextView(context).apply {
                    setBackgroundColor(ContextCompat.getColor(context, R.color.hc_chart_label_background_color))
                    setTextColor(ContextCompat.getColor(context, R.color.item_title))
                    textSize = 13f
                    height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
                    width = resources.getDimensionPixelSize(R.dimen.hc_title_single_width)
                    gravity = Gravity.CENTER
                    text = getString(R.string.v2_de_po_spo2)
                }

                titleRow.addView(spo2Cell, mTextViewParams)

                val heartRateCell = TextView(context).apply {
                    setBackgroundColor(ContextCompat.getColor(context, R.color.hc_chart_label_background_color))
                    setTextColor(ContextCompat.getColor(context, R.color.item_title))
                    textSize = 13f
                    height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
                    width = resources.getDimensionPixelSize(R.dimen.hc_title_single_width)
                    gravity = Gravity.CENTER
                    text = getString(R.string.v2_de_bp_pulse)
                }

                titleRow.addView(heartRateCell, mTextViewParams)

                mTable.addView(titleRow, mTableParams)
            }
        }

        when (deviceType) {
            "device_type.oximeter" -> {
                for (i in 0 until jsonData.length()) {
                    val parseFormatter =
                        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
                    val data = jsonData.getJSONObject(i)
                    val spo2 = data.getString("spo2")
                    val heartRate = data.getString("hb")
                    val datetime = data.getString("datetime")
                    val date = parseFormatter.parse(datetime)
                    val displayFormatter =
                        SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())

                    val maxRow = TableRow(context)
                    maxRow.setBackgroundColor(
                        ContextCompat.getColor(context, R.color.stroke_tb_cell)
                    )

                    val dateCell = TextView(context).apply {
                        setBackgroundColor(ContextCompat.getColor(context, R.color.hc_chart_label_date_background_color))
                        setTextColor(ContextCompat.getColor(context, R.color.hc_chart_label_date_text_color))
                        textSize = 13f
                        height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
                        gravity = Gravity.START or Gravity.CENTER_VERTICAL
                        text = displayFormatter.format(date)
                        setPadding(
                            resources.getDimensionPixelSize(R.dimen.hc_text_margin),
                            0,
                            resources.getDimensionPixelSize(R.dimen.hc_text_margin),
                            0
                        )
                    }
                    maxRow.addView(dateCell, mTableRowParams)

                    val tmpSpO2Cell = TextView(context).apply {
                        setBackgroundColor(ContextCompat.getColor(context, R.color.hc_chart_label_date_background_color))
                        setTextColor(ContextCompat.getColor(context, R.color.hc_chart_label_date_text_color))
                        textSize = 13f
                        height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
                        width = resources.getDimensionPixelSize(R.dimen.hc_title_single_width)
                        gravity = Gravity.CENTER
                        text = spo2
                    }

                    maxRow.addView(tmpSpO2Cell, mTextViewParams)

                    val tmpHeartRateCell = TextView(context).apply {
                        setBackgroundColor(ContextCompat.getColor(context, R.color.hc_chart_label_date_background_color))
                        setTextColor(ContextCompat.getColor(context, R.color.hc_chart_label_date_text_color))
                        textSize = 13f
                        height = resources.getDimensionPixelSize(R.dimen.hc_title_text_view_height)
                        width = resources.getDimensionPixelSize(R.dimen.hc_title_single_width)
                        gravity = Gravity.CENTER
                        text = heartRate
                    }

                    maxRow.addView(tmpHeartRateCell, mTextViewParams)

                    mTable.addView(maxRow, mTableParams)
                }
            }
        }
    }

    private class QueryDeviceErrorListener(outerclass: CommandFragment, mShowProgressDialog: Boolean, mCommandName: String) :
        VolleyErrorListener(outerclass, mShowProgressDialog, mCommandName) {

        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
            // Errors of the history query are ignored
        }
    }


    /**
     * History query for devices of the Others kind. mType maps to the short code sent as type, or
     * to an empty code for an unmapped type. Times are the BG pair followed by a literal suffix,
     * so a start stored as yyyy/MM/dd is sent as yyyy/MM/ddT00:00:00.000Z. The response listener
     * gets mType to choose how to parse and lay out the records.
     */
    private fun queryDeviceData() {
        val postJSON = JSONObject()

        val deviceType = when(mType) {
            "device_type.weight_scale" -> "wh"
            "device_type.ear_thermometer" -> "tp"
            "device_type.oximeter" -> "ox"
            "device_type.pvt" -> "pvt"
            else -> ""
        }

        postJSON.put("area", mDeviceArea)
        postJSON.put("zone", mDeviceZone)
        postJSON.put("start_time", "$mBGStartDate" + "T00:00:00.000Z")
        postJSON.put("end_time", "$mBGEndDate" + "T23:59:59.000Z")
        postJSON.put("type", deviceType)

        sendRESTCommand(HomePortalCommands.MEDICAL_GET_HISTORY,
            GlobalInfo.sToken, postJSON,
            QueryDeviceResponseListener(this, true, mType),
            QueryDeviceErrorListener(this, true, HomePortalCommands.MEDICAL_GET_HISTORY), true, null)
    }
    //end of queryDeviceData

    private fun updateView() {
        // Fills the last-value area from the device's cached measure for the current user,
        // numbered from 1, and sets the user name. The device must exist in MedicalsCenter, and
        // when mUserList is not empty, mCurUser must be a valid index into it. Stored times are
        // read in server form and shown in the user's order; a time that fails to parse throws
        // ParseException.
        val medicalEntity = MedicalsCenter.instace.getMedicalByAreaZone(mDeviceArea, mDeviceZone)!!
        var measure = medicalEntity.getMeasureData((mCurUser + 1).toString())

        //Update User Name
        if (!mUserList.isEmpty()) {
            val user = mUserList[mCurUser]
            val name = user.getmName()
            if (!name.isNullOrEmpty()) {
                mUserName.text = name
            } else {
                // The one-based number is appended: mCurUser 2 shows the user label followed by " 3".
                mUserName.text = resources.getString(R.string.v2_user) + " " + (mCurUser + 1)
            }
        }

        // No cached measure yet: values show "-" and dates stay empty.
        if (null == measure) {
            mBPLastSys.text = "-"
            mBPLastDia.text = "-"
            mBPLastPulse.text = "-"
            mBPLastRecodDate.text = ""

            mBGLastType.text = ""
            mBGLastValue.text = "-"
            mBGLastRecodDate.text = ""

        } else {
            val turnFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
            var showFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault())
            // Any setting outside 0..2 keeps the initial pattern, which also shows seconds.
            when(GlobalInfo.sUserInfo.mDateFormat) {
                0 -> {
                    showFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
                }
                1 -> {
                    showFormat = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
                }
                2 -> {
                    showFormat = SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.getDefault())
                }
            }

            //update Blood Pressure
            var str = measure.getmSystolic()
            if (!str.isNullOrEmpty()) {
                mBPLastSys.text = str
            } else {
                mBPLastSys.text = "-"
            }
            str = measure.getmDiastolic()
            if (!str.isNullOrEmpty()) {
                mBPLastDia.text = str
            } else {
                mBPLastDia.text = "-"
            }
            str = measure.getmPulse()
            if (!str.isNullOrEmpty()) {
                mBPLastPulse.text = str
            } else {
                mBPLastPulse.text = "-"
            }
            str = measure.getmBp_Data()
            if (!str.isNullOrEmpty()) {
                val dateStr = turnFormat.parse(str)
                mBPLastRecodDate.text = showFormat.format(dateStr)
            } else {
                mBPLastRecodDate.text = ""
            }

            //update Blood Glucose
            str = measure.getmGlucose_type()
            if (!str.isNullOrEmpty()) {
                // Same glucose_ty mapping as the table, except that an unknown code shows an empty
                // label rather than "-".
                mBGLastType.text = when(str) {
                    "1" -> {
                        resources.getString(R.string.v2_de_bg_before_meal)
                    }
                    "2" -> {
                        resources.getString(R.string.v2_de_bg_after_meal)
                    }
                    "3" -> {
                        resources.getString(R.string.v2_de_bg_quality_control)
                    }
                    "4" -> {
                        resources.getString(R.string.v2_de_bg_general)
                    }
                    else -> {
                        ""
                    }
                }

            } else {
                mBGLastType.text = ""
            }
            str = measure.getmGlucose()
            if (!str.isNullOrEmpty()) {
                mBGLastValue.text = str
            } else {
                mBGLastValue.text = "-"
            }
            str = measure.getmBg_Data()
            if (!str.isNullOrEmpty()) {
                val dateStr = turnFormat.parse(str)
                mBGLastRecodDate.text = showFormat.format(dateStr)
            } else {
                mBGLastRecodDate.text = ""
            }

           // Only the oximeter overrides the date, using oxDateTime through transformDateFormat. A
           // parse failure there returns null, which the TextView shows as empty text.
           if (mType == "device_type.oximeter") {
                val dateTime = measure.oxDateTime
                mBGLastRecodDate.text = if (!dateTime.isNullOrEmpty()) dateTime.transformDateFormat(dstFormat = showFormat) else ""
                attribute1Block.visibility = View.VISIBLE
                attribute2Block.visibility = View.VISIBLE
                attribute3Block.visibility = View.GONE

                attribute1TextView.text = getString(R.string.v2_de_po_spo2)
                val spo2 = measure.spo2
                attribute1ValueTextView.text = if (spo2.isNullOrEmpty()) { "-" } else {spo2}
                attribute1UnitTextView.text = "%"
                attribute2TextView.text = getString(R.string.v2_de_bp_pulse)
                val hb = measure.hb
                attribute2ValueTextView.text = if (hb.isNullOrEmpty()) { "-" } else {hb}
                attribute2UnitTextView.text = getString(R.string.v2_de_bp_pulse_unit)
            }

        }//end of if
    }

    /**
     * Last-value area for the thermometer, the scale and device_type.pvt, read from the current
     * user's cached measure. Temperature and weight are converted when the settings ask, and dates
     * are shown in the user's order. The device_type.pvt branch also reshapes the layout, leaving
     * only the last taken time visible. Other types change nothing unless the measure is missing.
     */
    private fun updateDeviceView()
    {
        val device_medical: Medical = MedicalsCenter.instace.getMedicalByAreaZone(mDeviceArea, mDeviceZone)!!
        // measurement users are numbered from 1
        val measure_data =  device_medical.getMeasureData((mCurUser + 1).toString())

        if(measure_data == null) {
            mBGLastRecodDate.text = ""
            mDeviceLastValue.text = ""
        }else {
            val date_simp = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
            val date_simp_display =
                when (GlobalInfo.sUserInfo.mDateFormat) {
                    0 ->
                        SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
                    1 ->
                        SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
                    2 ->
                        SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.getDefault())
                    else -> SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
                }

            when(mType) {
                DEVICE_TYPE_EARTHERMOMETER -> {
                    var tempData_val = measure_data.getmTemperatureLatestDate()
                    var tempValue_val = measure_data.getmTemperature()
                    var temp_val_unit = resources.getString(R.string.v2_degree_c)
                    if (GlobalInfo.sTempertureFormat == "F") {
                        temp_val_unit = resources.getString(R.string.v2_degree_f)
                        // ?.let keeps a null reading null, so the check below turns it into "-"
                        // instead of converting it.
                        tempValue_val =
                            tempValue_val?.let { ThermostatController.converCtoFregular(it).toString() }
                    }
                    mDeviceLastUnit.setText(temp_val_unit)
                    // Unlike the device_type.pvt branch, a date that fails to parse is not caught
                    // here, so ParseException propagates.
                    if (tempData_val!=null&&tempData_val.length > 0) {
                        val date_temp = date_simp.parse(tempData_val)
                        mBGLastRecodDate.text = date_simp_display.format(date_temp)
                    } else {
                        mBGLastRecodDate.text = ""
                    }

                    if (tempValue_val==null||tempValue_val.length == 0) {
                        tempValue_val = "-"
                    }
                    mDeviceLastValue.text = tempValue_val
                }

                DEVICE_TYPE_WEIGHTMACHINE -> {
                    var tempData_val = measure_data.getmWeightLatestDate()
                    var tempValue_val = measure_data.getmWeight()
                    if (GlobalInfo.sWeightFormat == WEIGHT_UNIT_LB) {
                        tempValue_val =
                            tempValue_val?.let { ThermostatController.convertKGtoLB(it).toString() }
                    }

                    var weight_val_unit = resources.getString(R.string.v2_de_weight_kg)
                    if (GlobalInfo.sWeightFormat == WEIGHT_UNIT_LB) {
                        weight_val_unit = resources.getString(R.string.v2_de_weight_lb)
                    }
                    mDeviceLastUnit.setText(weight_val_unit)
                    if (tempData_val!=null&&tempData_val.length > 0) {
                        val date_temp = date_simp.parse(tempData_val)
                        mBGLastRecodDate.text = date_simp_display.format(date_temp)
                    } else {
                        mBGLastRecodDate.text = ""
                    }

                    if (tempValue_val==null||tempValue_val.length == 0) {
                        tempValue_val = "-"
                    }
                    mDeviceLastValue.text = tempValue_val
                }

                DEVICE_TYPE_PVT -> {
                    // device_type.pvt has no single value to show: the value, unit and date rows
                    // are hidden, and only mPVTLastValue remains, showing the last taken time or
                    // "-".
                    mTrendHeadText.text = getString(R.string.v2_de_bp_records)
                    mBGLastRecodDate.visibility = View.GONE
                    mBGLastType.visibility = View.GONE
                    mBGLastValue.visibility = View.GONE
                    mBGLastUnit.visibility = View.GONE
                    mDeviceLastUnit.visibility = View.GONE
                    mDeviceLastBlock.visibility = View.GONE
                    mBGLastDataBlock.visibility = View.VISIBLE
                    mPVTLastValue.visibility = View.VISIBLE
                    mPVTRecordDateBlock.visibility = View.GONE
                    mLastDateHead.text = resources.getString(R.string.v2_de_pvt_last_pill_intake)
                    val tempData_val = measure_data.getmTakenLatestDate()
                    if (tempData_val!=null&&tempData_val.length>0) {
                        try {
                            val date_temp = date_simp.parse(tempData_val)
                            mPVTLastValue.text = date_simp_display.format(date_temp)
                        }
                        catch(e: ParseException)
                        {
                            e.printStackTrace()
                            mPVTLastValue.text = "-"
                        }

                    } else {
                        mPVTLastValue.text = "-"
                    }

                }
            }
        }
    }

    /**
     * On an OK result from the user picker the trend area is cleared. If the intent carries the
     * chosen index, it becomes mCurUser and is saved for this gateway, area and zone so
     * onCreateView restores it, and the user list is fetched again; its response calls updateView.
     * Any other result changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == SELECT_USER_ACTIVITY_REQUEST && resultCode == Activity.RESULT_OK) {
            clearTrendData()
            if (data != null && data.hasExtra(SELECT_USER_EXTRA)) {
                mCurUser = data.getIntExtra(SELECT_USER_EXTRA, 0)
                val user = HealthUser(GlobalInfo.sMacID, mDeviceArea, mDeviceZone, mCurUser.toString())
                mUserDB.updateUser(user)
                queryUserData()
            }
        }
    }

    /**
     * Case-insensitive match, so device_type.BPM also counts. Both this check and isBGDevice
     * accept device_type.bgpm.
     */
    private fun isBPDevice(type: String): Boolean {
        return type.compareTo("device_type.bpm", true) == 0 ||
                type.compareTo("device_type.bgpm", true) == 0
    }

    private fun isBGDevice(type: String): Boolean {
        return type.compareTo("device_type.bgm", true) == 0 ||
                type.compareTo("device_type.bgpm", true) == 0
    }

    /**
     * Reformats a server time string. When the text does not match srcFormat it prints the stack
     * trace and returns null instead of throwing.
     */
    private fun String.transformDateFormat(srcFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()),
                                    dstFormat: SimpleDateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
    ): String? {
        try {
            val dateConvert = srcFormat.parse(this)
            if (dateConvert != null) return dstFormat.format(dateConvert)
        }
        catch (e: ParseException) { e.printStackTrace()}
        return null
    }

    private class AuxData(inImage: Bitmap, inAddress : String)
    {
        var mImage : Bitmap = inImage
        var mAddress : String = inAddress
    }


    /**
     * Handles the BP history response. An empty array shows the no-data texts. Otherwise the table
     * is filled in server order, and the three entry lists are built in reverse order while
     * tracking the lowest and highest value. The chart update at the end runs in both cases; with
     * no data it gets empty lists and 0 and 0, which gives a 0 to 50 Y axis on a hidden chart.
     */
    private class BPResponseListener(outerclass : CommandFragment, mShowProgressDialog: Boolean) : VolleyResponseListener(outerclass, mShowProgressDialog) {
        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {

            CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)

            val thisFragment = referencedFragment as HCDeviceDetailFragment
            val dataArray = responseJsonObject.getJSONArray("data")
            val locale = Locale.getDefault()

            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", locale)

            var maxNum = 0
            var minNum = 0

            val sysValues = arrayListOf<Entry>()
            val diaValues = arrayListOf<Entry>()
            val pulseValues = arrayListOf<Entry>()

if(dataArray.length()==0)
    {
    thisFragment.mChartBlock.visibility = View.VISIBLE
    thisFragment.mBGRecordsBlock.visibility = View.VISIBLE
    thisFragment.mChartNoDataTetView.visibility=View.VISIBLE
    thisFragment.mTableNoDataTetView.visibility=View.VISIBLE
    thisFragment.mChart.visibility=View.GONE
    thisFragment.mTable.visibility=View.GONE
    thisFragment.mSeparatorTable.visibility=View.GONE
    }
else
    {
    thisFragment.mChartBlock.visibility = View.VISIBLE
    thisFragment.mChartNoDataTetView.visibility=View.GONE
    thisFragment.mTableNoDataTetView.visibility=View.GONE
    thisFragment.mChart.visibility=View.VISIBLE
    thisFragment.mTable.visibility=View.VISIBLE
    thisFragment.mSeparatorTable.visibility=View.VISIBLE

    thisFragment.mBGRecordsBlock.visibility = View.VISIBLE
    thisFragment.updateBPTable(dataArray)

            var index = 0
            // index, not i, picks the element: index 0 reads the last array item and the final
            // pass reads the first, so entries come out in reversed order.
            for(i in (dataArray.length() - 1) downTo 0)
            {
                val jsonObject = dataArray.get(dataArray.length() - 1 - index) as JSONObject


                val jsonSystolic = jsonObject.getString("systolic")
                val jsonDiastolic = jsonObject.getString("diastolic")
                val jsonPulse = jsonObject.getString("pulse")
                val jsonDateString = jsonObject.getString("datetime")
                val convertedDate : Date = simpleDateFormat.parse(jsonDateString)
                val minutes = TimeUnit.MILLISECONDS.toMinutes(convertedDate.time).toFloat()

                // The chart uses float values, but the min/max tracking below uses
                // Integer.parseInt, so systolic, diastolic and pulse must be whole-number strings;
                // a decimal reading throws NumberFormatException.
                val sysFloat = java.lang.Float.parseFloat(jsonSystolic)
                var entryObject = Entry(minutes, sysFloat)
                sysValues.add(entryObject)

                val diaFloat = java.lang.Float.parseFloat(jsonDiastolic)
                entryObject = Entry(minutes, diaFloat)
                diaValues.add(entryObject)

                val pulseFloat = java.lang.Float.parseFloat(jsonPulse)
                entryObject = Entry(minutes, pulseFloat)
                pulseValues.add(entryObject)

                // maxNum tracks the highest systolic or pulse seen, and minNum the lowest
                // diastolic or pulse. Readings 120/80/70 then 135/85/90: the first gives min 70
                // and max 120; the second raises max to 135 and leaves min at 70.
                if(index == 0)
                {
                    minNum = Integer.parseInt(jsonDiastolic)
                    maxNum = Integer.parseInt(jsonSystolic)

                    if(Integer.parseInt(jsonPulse) > Integer.parseInt(jsonSystolic))
                    {
                        maxNum = Integer.parseInt(jsonPulse)
                    }

                    if(Integer.parseInt(jsonPulse) < Integer.parseInt(jsonDiastolic))
                    {
                        minNum = Integer.parseInt(jsonPulse)
                    }
                }
                else
                {
                    if(Integer.parseInt(jsonSystolic) > maxNum)
                    {
                        if(Integer.parseInt(jsonPulse) > Integer.parseInt(jsonSystolic))
                        {
                            maxNum = Integer.parseInt(jsonPulse)
                        }
                        else
                        {
                            maxNum = Integer.parseInt(jsonSystolic)
                        }
                    }
                    else
                    {
                        if(Integer.parseInt(jsonPulse) > maxNum)
                        {
                            maxNum = Integer.parseInt(jsonPulse)
                        }
                    }

                    if(Integer.parseInt(jsonDiastolic) < minNum)
                    {
                        if(Integer.parseInt(jsonPulse) < Integer.parseInt(jsonDiastolic))
                        {
                            minNum = Integer.parseInt(jsonPulse)
                        }
                        else
                        {
                            minNum = Integer.parseInt(jsonDiastolic)
                        }
                    }
                    else
                    {
                        if(Integer.parseInt(jsonPulse) < minNum)
                        {
                            minNum = Integer.parseInt(jsonPulse)
                        }
                    }
                }

                if(index == (dataArray.length() - 1))
                {
                    // swap, so that the chart call below gets (min, max)
                    val temp = minNum
                    minNum = maxNum
                    maxNum = temp
                    break
                }

                ++index
            }
    }
            // Passing (maxNum, minNum) after the swap hands updateBPChart min 70 and max 135 in
            // that example, giving a Y top of (135/50)*50+50 = 150.
            thisFragment.updateBPChart(sysValues, diaValues, pulseValues, maxNum, minNum)
}
        }

    /**
     * Same shape as the BP listener, for glucose. Readings go into the before-meal, after-meal,
     * quality-control or general list by glucose_ty, in reversed order. Min and max cover all
     * readings, including codes outside 1..4 that enter no list. With no data only the no-data
     * texts change, and the chart is not redrawn.
     */
    private class BGResponseListener(outerclass : CommandFragment, mShowProgressDialog: Boolean) : VolleyResponseListener(outerclass, mShowProgressDialog) {
        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {

            CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)

            val thisFragment = referencedFragment as HCDeviceDetailFragment
            val dataArray = responseJsonObject.getJSONArray("data")
            val locale = Locale.getDefault()

            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", locale)

            var maxBGNum = 0
            var minBGNum = 0

            val genValues = arrayListOf<Entry>()
            val acValues = arrayListOf<Entry>()
            val pcValues = arrayListOf<Entry>()
            val qcValues = arrayListOf<Entry>()

            if(dataArray.length()==0)
            {
                thisFragment.mChartBlock.visibility = View.VISIBLE
                thisFragment.mBGRecordsBlock.visibility = View.VISIBLE
                thisFragment.mChartNoDataTetView.visibility=View.VISIBLE
                thisFragment.mTableNoDataTetView.visibility=View.VISIBLE
                thisFragment.mChart.visibility=View.GONE
                thisFragment.mTable.visibility=View.GONE
                thisFragment.mSeparatorTable.visibility=View.GONE
            }
            else
            {
                thisFragment.mChartBlock.visibility = View.VISIBLE
                thisFragment.mChartNoDataTetView.visibility=View.GONE
                thisFragment.mTableNoDataTetView.visibility=View.GONE
                thisFragment.mChart.visibility=View.VISIBLE
                thisFragment.mTable.visibility=View.VISIBLE
                thisFragment.mSeparatorTable.visibility=View.VISIBLE

                thisFragment.mBGRecordsBlock.visibility = View.VISIBLE
                thisFragment.updateBGTable(dataArray)
            var index = 0
            for(i in (dataArray.length() - 1) downTo 0)
            {
                val jsonObject = dataArray.get(dataArray.length() - 1 - index) as JSONObject


                val jsonGlucose = jsonObject.getString("glucose")
                val jsonGlucoseTy = jsonObject.getString("glucose_ty")
                val jsonDateString = jsonObject.getString("datetime")
                val convertedDate : Date = simpleDateFormat.parse(jsonDateString)
                val minutes = TimeUnit.MILLISECONDS.toMinutes(convertedDate.time)

                when(jsonGlucoseTy)
                {
                    "1" -> {
                        val glucoseFloat = java.lang.Float.parseFloat(jsonGlucose)
                        acValues.add(Entry(minutes.toFloat(), glucoseFloat))
                    }

                    "2" -> {
                        val glucoseFloat = java.lang.Float.parseFloat(jsonGlucose)
                        pcValues.add(Entry(minutes.toFloat(), glucoseFloat))
                    }

                    "3" -> {
                        val glucoseFloat = java.lang.Float.parseFloat(jsonGlucose)
                        qcValues.add(Entry(minutes.toFloat(), glucoseFloat))
                    }

                    "4" -> {
                        val glucoseFloat = java.lang.Float.parseFloat(jsonGlucose)
                        genValues.add(Entry(minutes.toFloat(), glucoseFloat))
                    }
                }

                val glucoseValue = java.lang.Float.parseFloat(jsonGlucose).toDouble()
                if(index == 0)
                {
                    // Decimal readings are rounded outward: down for the minimum, up for the maximum.
                    minBGNum = Math.floor(glucoseValue).toInt()
                    maxBGNum = Math.ceil(glucoseValue).toInt()
                }
                else
                {
                    if(Math.ceil(glucoseValue).toInt() > maxBGNum)
                    {
                        maxBGNum = Math.ceil(glucoseValue).toInt()
                    }

                    if(Math.floor(glucoseValue).toInt() < minBGNum)
                    {
                        minBGNum = Math.floor(glucoseValue).toInt()
                    }
                }

                if(index == (dataArray.length() - 1))
                {
                    break
                }

                ++index
            }

            // Readings 5.6 and 7.2 give min 5 and max 8, and updateBGChart then rounds 8 up to a Y
            // top of 50.
            thisFragment.updateBGChart(genValues, acValues, pcValues, qcValues, minBGNum, maxBGNum)

        }

    }
    }

    /**
     * Replaces mUserList with the users in the response, in the order given, then refreshes the
     * last values; updateView picks the name at mCurUser.
     */
    private class userResponseListener(outerclass: CommandFragment, mShowProgressDialog: Boolean) :
        VolleyResponseListener(outerclass, mShowProgressDialog) {

        override fun onResponseExecute(
            responseJsonObject: JSONObject,
            referencedFragment: CommandFragment
        ) {
            checkCommandResponseAndShowServerErrorToast(responseJsonObject)
            val hcHealthKitFragment = referencedFragment as HCDeviceDetailFragment
            val users = responseJsonObject.getJSONArray("data")
            hcHealthKitFragment.mUserList.clear()
            var user: MedicalUser
            for (i in 0 until users.length()) {
                val userObj = users.get(i) as JSONObject
                user = MedicalUser(userObj)
                hcHealthKitFragment.mUserList.add(user)
            }
            hcHealthKitFragment.updateView()
        }
    }

    /**
     * Handles generic device history. An empty array shows the no-data texts, hides the chart and
     * refreshes the last values. Otherwise it builds chart entries from the last record to the
     * first, choosing the Y range per type. It then calls the table update, the last-value update
     * and, except for device_type.pvt, the chart update, in that order.
     */
    private class QueryDeviceResponseListener(
        outerclass: CommandFragment,
        mShowProgressDialog: Boolean,
        type: String
    ) :
        VolleyResponseListener(outerclass, mShowProgressDialog) {
        /**
         * Captured from mType when the request is sent, so the response is parsed by the type that
         * was asked for.
         */
        val deviceType = type

        override fun onResponseExecute(
            responseJsonObject: JSONObject,
            referencedFragment: CommandFragment
        ) {
            checkCommandResponseAndShowServerErrorToast(responseJsonObject)
            val hcDeviceDetailFragment = referencedFragment as HCDeviceDetailFragment
            val jsonData = responseJsonObject.getJSONArray("data")
            val deviceValue = ArrayList<Entry>()
            var min = 0
            var max = 0
            val locale = Locale.getDefault()
            val dateFormat =
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", locale)
            if (jsonData.length() == 0) {
                hcDeviceDetailFragment.mBGRecordsBlock.visibility = View.VISIBLE
                hcDeviceDetailFragment.mChartNoDataTetView.visibility = View.VISIBLE
                hcDeviceDetailFragment.mTableNoDataTetView.visibility = View.VISIBLE
                hcDeviceDetailFragment.mTable.visibility = View.GONE
                hcDeviceDetailFragment.mSeparatorTable.visibility = View.GONE
                // device_type.pvt has no chart, so both branches hide its chart and header. The
                // empty case also hides its picker row.
                if (deviceType == "device_type.pvt") {
                    hcDeviceDetailFragment.mBGHeadBlock.visibility = View.GONE
                    hcDeviceDetailFragment.mBGHeadSeparator.visibility = View.GONE
                    hcDeviceDetailFragment.mChartBlock.visibility = View.GONE
                    hcDeviceDetailFragment.mChart.visibility = View.GONE
                    hcDeviceDetailFragment.mPVTRecordDateBlock.visibility = View.GONE
                } else {
                    hcDeviceDetailFragment.mChartBlock.visibility = View.VISIBLE
                    hcDeviceDetailFragment.mChart.visibility = View.GONE
                }
                hcDeviceDetailFragment.updateDeviceView()
            } else {
                hcDeviceDetailFragment.mChartNoDataTetView.visibility = View.GONE
                hcDeviceDetailFragment.mTableNoDataTetView.visibility = View.GONE
                hcDeviceDetailFragment.mTable.visibility = View.VISIBLE
                hcDeviceDetailFragment.mSeparatorTable.visibility = View.VISIBLE
                hcDeviceDetailFragment.mBGRecordsBlock.visibility = View.VISIBLE
                if (deviceType == "device_type.pvt") {
                    hcDeviceDetailFragment.mBGHeadBlock.visibility = View.GONE
                    hcDeviceDetailFragment.mBGHeadSeparator.visibility = View.GONE
                    hcDeviceDetailFragment.mChartBlock.visibility = View.GONE
                    hcDeviceDetailFragment.mChart.visibility = View.GONE
                } else {
                    hcDeviceDetailFragment.mChartBlock.visibility = View.VISIBLE
                    hcDeviceDetailFragment.mChart.visibility = View.VISIBLE
                }
                // Records are walked from the last one to the first
                for (i in 0 until jsonData.length()) {
                    val deviceDetailObj = jsonData.get(jsonData.length() - 1 - i) as JSONObject
                    when (deviceType) {
                        "device_type.ear_thermometer" -> {
                            var bodyTemperatureConverted: String =
                                deviceDetailObj.getString("body_temperature")
                            val dateTime = deviceDetailObj.getString("datetime")
                            val date = dateFormat.parse(dateTime)
                            val timeInMinutes = TimeUnit.MILLISECONDS.toMinutes(date!!.time)
                            val temperatureFormat = GlobalInfo.sTempertureFormat
                            // Temperature uses a fixed range: 32 to 44 for Celsius, or 89 to 110
                            // after conversion to Fahrenheit. Any other setting leaves min and max
                            // at 0.
                            if (temperatureFormat == "C") {
                                min = 32
                                max = 44
                            } else if (temperatureFormat == "F") {
                                bodyTemperatureConverted =
                                    ThermostatController.converCtoFregular(bodyTemperatureConverted)
                                        .toString()
                                min = 89
                                max = 110
                            }
                            deviceValue.add(
                                Entry(
                                    timeInMinutes.toFloat(),
                                    bodyTemperatureConverted.toFloat()
                                )
                            )
                        }
                        "device_type.weight_scale" -> {
                            var weight = deviceDetailObj.getString("weight")
                            val bmi = deviceDetailObj.getString("bmi")
                            val dateTime2 = deviceDetailObj.getString("datetime")
                            val date2 = dateFormat.parse(dateTime2)
                            val timeInMinutes2 = TimeUnit.MILLISECONDS.toMinutes(date2!!.time)
                            var weightConverted: String
                            // Chart range is padded around the readings: 5 for kg, 10 for lb
                            if (GlobalInfo.sWeightFormat == HCDeviceDetailFragment.WEIGHT_UNIT_KG) {
                                // i is 0 for the last record of the array. In kg, a first reading
                                // of 70.2 rounds up to 71 and gives min 66 and max 76. A next
                                // reading of 78.0 raises max to 83 and leaves min unchanged, so
                                // max - 5 is always the highest rounded reading so far.
                                if (i == 0) {
                                    min = Math.ceil(weight.toDouble()).toInt() - 5
                                    max = Math.ceil(weight.toDouble()).toInt() + 5
                                } else {
                                    if (Math.ceil(weight.toDouble()).toInt() > max - 5) {
                                        max = Math.ceil(weight.toDouble()).toInt() + 5
                                    }
                                    if (Math.ceil(weight.toDouble()).toInt() < min + 5) {
                                        min = Math.ceil(weight.toDouble()).toInt() - 5
                                    }
                                }
                                weightConverted = weight

                            } else {
                                // Any setting other than kg converts with convertKGtoLB, so the
                                // range is in the converted unit with a margin of 10.
                                weightConverted =
                                    ThermostatController.convertKGtoLB(weight).toString()

                                if (i == 0) {
                                    min = Math.ceil(weightConverted.toDouble()).toInt() - 10
                                    max = Math.ceil(weightConverted.toDouble()).toInt() + 10
                                } else {
                                    if (Math.ceil(weightConverted.toDouble())
                                            .toInt() > max - 10
                                    ) {
                                        max = Math.ceil(weightConverted.toDouble()).toInt() + 10
                                    }
                                    if (Math.ceil(weightConverted.toDouble())
                                            .toInt() < min + 10
                                    ) {
                                        min = Math.ceil(weightConverted.toDouble()).toInt() - 10
                                    }
                                }
                            }
                            deviceValue.add(
                                Entry(
                                    timeInMinutes2.toFloat(),
                                    weightConverted.toFloat()
                                )
                            )
                        }
                        "device_type.pvt" -> {
                        }
                    }
                }
                // Both branches refresh the table and the last values. Only non-pvt devices redraw
                // the chart, since the entry list stays empty for device_type.pvt.
                if (deviceType == "device_type.pvt") {
                    hcDeviceDetailFragment.updateDeviceTable(jsonData)
                    hcDeviceDetailFragment.updateDeviceView()
                } else {
                    hcDeviceDetailFragment.updateDeviceTable(jsonData)
                    hcDeviceDetailFragment.updateDeviceView()
                    hcDeviceDetailFragment.updateDeviceChart(deviceValue, min, max)
                }

            }
        }
    }
    //end of updateView

}
//end of class
