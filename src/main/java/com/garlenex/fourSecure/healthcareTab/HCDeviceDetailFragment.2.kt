/*
 * Builds the detail screen for one healthcare device, chosen by the area and zone arguments. It
 * finds or creates the stored health user for that device and sets a default one-week date window.
 * It then sorts the device into blood pressure, blood glucose, both or other, and shows only the
 * blocks that fit that class. Dates are kept in fields as yyyy/MM/dd strings, while the on-screen
 * labels use the user's chosen display format. The date picker and the search button share these
 * fields: the picker writes the start or end date picked by mSetBeginDate, and the search button
 * checks the BG range before running a BG or device query.
 */
package com.garlenex.fourSecure.healthcareTab

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TableLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.haTab.group.TagGroupDB.HealthUser
import com.garlenex.fourSecure.haTab.group.TagGroupDB.HealthUsersDatabaseHandler
import com.garlenex.fourSecure.models.MedicalsCenter
import com.garlenex.fourSecure.models.uiConfigs.FilterBarStyle
import com.github.mikephil.charting.charts.LineChart
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * All setup happens in onCreateView, so the lateinit views and dates below can only be read after
 * it has run.
 */
class HCDeviceDetailFragment : PollingCommandFragment() {

    private lateinit var mUserBlock: View
    private lateinit var mUserSelect: ImageView
    private lateinit var mUserName: TextView
    private lateinit var mUserDB: HealthUsersDatabaseHandler
    private var mDeviceArea: String = ""
    private var mDeviceZone: String = ""
    /**
     * Id of the selected health user; it is passed to the user-select activity so that screen can
     * open on the current user.
     */
    private var mCurUser: Int = 0
    /**
     * True sends date-picker results into the BP date fields and false into the BG fields; every
     * "Others" device forces it to false.
     */
    private var mChoiceBP: Boolean = false
    private var mBPCurDurationType: Int = 0
    private var mBGCurDurationType: Int = 0
    /**
     * Stored as yyyy/MM/dd; the date click listeners split these strings on "/" into year, month
     * and day, so any other pattern would break them.
     */
    private lateinit var mBPStartDate: String
    private lateinit var mBPEndDate: String
    private var mBGStartDate: String = ""
    private var mBGEndDate: String = ""
    /**
     * Uses the df4 timestamp pattern rather than yyyy/MM/dd.
     */
    private lateinit var mDeviceStartDate: String
    private lateinit var mDeviceEndDate: String
    private var mType: String = ""
    /**
     * Set by whichever date label was tapped, just before the picker opens, so the shared listener
     * knows which end of the range to overwrite.
     */
    private var mSetBeginDate: Boolean = false

    private var mSupportBP = false
    private var mSupportBG = false

    /**
     * Stays null until onCreateView sorts the device; the visibility branches below depend on it.
     */
    private var mDeviceSupportTypes: SupportTypes? = null
    private val filterBarStyle: FilterBarStyle = FlavorFactory.getFlavorInstance().getFilterBarStyle()

    private lateinit var lastAttributeBlock: View
    private lateinit var mBGHeadBlock: View
    private lateinit var mBGHeadSeparator: View
    private lateinit var mBGLastDataBlock: View
    private lateinit var mBGLastRecodDate: TextView
    private lateinit var mBPLastDataBlock: View
    private lateinit var mBPLastRecodDate: TextView
    lateinit var mChart: LineChart
    lateinit var mChartBlock: View
    lateinit var mChartNoDataTetView: TextView
    private lateinit var mDeviceLastBlock: View
    private lateinit var mDeviceLastUnit: TextView
    private lateinit var mDeviceLastValue: TextView
    private lateinit var mFilterBlock: View
    private lateinit var mFixedTabBlock: ViewGroup
    private lateinit var mLastDateHead: TextView
    private lateinit var mPVTBeginDayText: TextView
    private lateinit var mPVTEndDayText: TextView
    private lateinit var mPVTLastValue: TextView
    private lateinit var mPVTRecordDateBlock: View
    private lateinit var mPVTSetDayButton: ImageView
    lateinit var mSeparatorTable: View
    lateinit var mTable: TableLayout
    lateinit var mTableNoDataTetView: TextView
    private lateinit var mTrendHeadBlock: View
    private lateinit var mTrendHeadText: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A missing argument becomes an empty string rather than null, so the lookups below always
        // get a value.
        mDeviceArea = arguments?.getString("device_area") ?: ""
        mDeviceZone = arguments?.getString("device_zone") ?: ""
        mUserDB = HealthUsersDatabaseHandler(context)
        // If no user is stored for this mac, area and zone, a new one is created and saved, so
        // mCurUser always comes from an existing record.
        var user = mUserDB.getUser(GlobalInfo.sMacID, mDeviceArea, mDeviceZone)
        if (user == null) {
            user = HealthUser(GlobalInfo.sMacID, mDeviceArea, mDeviceZone)
            mUserDB.addUser(user)
        }
        mChoiceBP = true
        mCurUser = user.user_id.toInt()
        mBPCurDurationType = 0
        mBGCurDurationType = 0

        // df1 is the storage format and never changes; df2 is display only, where setting 1 gives
        // dd/MM/yyyy, 2 gives MM/dd/yyyy, and 0 or any other value keeps yyyy/MM/dd.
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
        // Formats with a literal 'Z' character and is used only for the device query range.
        val df4 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        val date = Date()
        mBPEndDate = df1.format(date)
        val cal = Calendar.getInstance()
        cal.time = date
        // Going back one week and then forward one day makes a seven-day window that includes
        // today: if today is day 10, the start is day 4.
        cal.add(Calendar.WEEK_OF_MONTH, -1)
        cal.add(Calendar.DAY_OF_MONTH, 1)
        val newDate = cal.time
        mBPStartDate = df1.format(newDate)
        mBGEndDate = df1.format(date)
        mBGStartDate = df1.format(newDate)
        mDeviceStartDate = df4.format(newDate)
        mDeviceEndDate = df4.format(date)
        // The !! requires a device to exist for this area and zone; without one, this line throws
        // before any view is inflated.
        val medicalsDevices = MedicalsCenter.getInstace().getMedicalByAreaZone(mDeviceArea, mDeviceZone)!!
        mSupportBP = isBPDevice(medicalsDevices.type)
        mSupportBG = isBGDevice(medicalsDevices.type)
        // The two support flags map one-to-one onto the four SupportTypes; mType is recorded only
        // for Others, so it stays empty for BP and BG devices.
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
        // User data is queried only for BP or BG devices; Others devices rely on updateView or
        // updateDeviceView further down.
        if (mSupportBP || mSupportBG) {
            queryUserData()
        }
        var startTime = df2.format(newDate)
        // Only an "Others" device can match here, because mType is empty otherwise; an ear
        // thermometer shows today as both the start and end label.
        if (mType == "device_type.ear_thermometer") {
            startTime = df2.format(date)
        }
        val endTime = df2.format(date)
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
        // All findViewById and init calls come before the visibility code below, because those
        // branches set visibility on lateinit views such as lastAttributeBlock and
        // mBPLastRecodDate.
        initHealthCareAttributeBlock(v!!)
        initBPView(v)
        initBGView(v)
        initBlocks(v)
        initImageViews(v)
        initChart()
        initTextViews(v)

        observeData()
        // Devices that are neither BP nor BG have no filter tabs and no user choice, so both
        // blocks are hidden.
        if (mDeviceSupportTypes == SupportTypes.Others) {
            mFilterBlock.visibility = View.GONE
            mUserBlock.visibility = View.GONE
        } else {
            mUserBlock.visibility = View.VISIBLE
        }

        if (mDeviceSupportTypes == SupportTypes.Others) {
            // An oximeter shows the last-attribute block through updateView; every other "Others"
            // device shows the single last-value block through updateDeviceView; both hide the
            // chart.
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
                    hideBGView()
                    when (filterBarStyle) {
                        FilterBarStyle.FIXED_TAB -> {
                            initFixedTabBlock(v)
                            // Clicking the first tab in code selects it the same way a user tap
                            // would, so the screen opens on the first filter.
                            mFixedTabBlock.getChildAt(0)?.performClick()
                        }
                        FilterBarStyle.SCROLLABLE_TAB -> {
                            initScrollableTabBlock(v)
                            scrollItemToCenter(0)
                        }
                    }
                }
                // A single-type device needs no filter bar; the view for the unsupported type is
                // hidden and the trend data is cleared.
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

        // The labels show the default window in the display format, while the matching fields hold
        // the same days in yyyy/MM/dd.
        mPVTBeginDayText.text = startTime
        mPVTEndDayText.text = endTime

        mUserBlock.setOnClickListener {
            // The result comes back under SELECT_USER_ACTIVITY_REQUEST.
            startActivityForResult(HCUserSelectActivity.newIntent(context, mCurUser, mDeviceArea, mDeviceZone), SELECT_USER_ACTIVITY_REQUEST)
        }
        // monthOfYear from the picker is zero-based, so one is added back. DateString is used only
        // for the label, and the stored fields always get yyyy/MM/dd.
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
            // When BP is chosen, only the BP fields change and the labels are left alone; when BG
            // is chosen, both the field and its label are updated.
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

        mPVTBeginDayText.setOnClickListener {
            mSetBeginDate = true
            val date = mBGStartDate.split("/")
            // The stored month is one-based but DatePickerDialog expects a zero-based month, so
            // one is subtracted; the picker opens on the current BG start date.
            DatePickerDialog(context, dateListener, date[0].toInt(), date[1].toInt() - 1, date[2].toInt()).show()
        }

        mPVTEndDayText.setOnClickListener {
            mSetBeginDate = false
            val date = mBGEndDate.split("/")
            DatePickerDialog(context, dateListener, date[0].toInt(), date[1].toInt() - 1, date[2].toInt()).show()
        }

        mPVTSetDayButton.setOnClickListener {
            val df = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
            // Parsing yyyy/MM/dd gives midnight of that day, so an end date of today still counts
            // as not after the current time.
            val endDate = df.parse(mBGEndDate)
            val startDate = df.parse(mBGStartDate)
            val today = Date()
            // The checks run in order and the first failure shows its dialog and stops: start
            // after end, then end in the future, then start older than 90 days, then a range
            // longer than 30 days.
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
                // DAYS.convert truncates, so a start 90 days and 20 hours back counts as 90 and is
                // still accepted.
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
                    // Start and end are both midnights, so whole days are exact here: a start 31
                    // days before the end is rejected, while 30 days is allowed.
                    if (intervalStartToEnd > 30) {
                        val dialog: AlertDialog.Builder = AlertDialog.Builder(context)
                        dialog.setTitle("")
                        dialog.setMessage(R.string.v2_mg_date_range_limit)
                        dialog.setPositiveButton(R.string.v2_ok) { dialog, which ->
                        }
                        val dialog1: AlertDialog = dialog.create()
                        dialog1.show()
                    } else {
                        // The BG duration type is set to 3 before the query runs; a device without
                        // BG support queries device data with the same BG date fields.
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

        // All listeners capture fields, not copies, so later picker changes are read when the
        // search button is pressed.
        return v
    }
}
