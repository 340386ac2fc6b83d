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

class HCDeviceDetailFragment : PollingCommandFragment() {
    /**
     * javaClass.toString() includes the "class " prefix before the full name, so log tags carry
     * that prefix too.
     */
    val TAG = this.javaClass.toString()

    private var mTimer: Timer? = null

    /**
     * toInt() drops the fraction toward zero, so axis labels never round up: 72.9 shows as "72"
     * and -0.5 as "0".
     */
    private val axisValueFormatter = object : ValueFormatter() {
        override fun getFormattedValue(value: Float): String = value.toInt().toString()
    }
    /**
     * String.format uses the default locale, so the decimal separator can be a comma, e.g. 98.64
     * gives "98.6" or "98,6".
     */
    private val axisFarenheitFormatter = object : ValueFormatter() {
        override fun getFormattedValue(value: Float): String = String.format("%.1f", value)
    }

    private var mDeviceArea = ""
    private var mDeviceZone = ""

    private var mUserDB: HealthUsersDatabaseHandler? = null
    private var mUserList = ArrayList<MedicalUser>()
    private var mCurUser = 0
    private var mChoiceBP = true
    private var mBPStartDate = ""
    private var mBPEndDate = ""
    private var mBGStartDate = ""
    private var mBGEndDate = ""
    private var mDeviceStartDate = ""
    private var mDeviceEndDate = ""
    private var mType = ""

    private var mBPCurDurationType = 0
    private var mBGCurDurationType = 0

    private var mSetBeginDate = true

    private var mSupportBP = true
    private var mSupportBG = true

    internal lateinit var mTableNoDataTetView: TextView
    internal lateinit var mSeparatorTable: View
    internal lateinit var mChartNoDataTetView: TextView
    internal lateinit var mTable: TableLayout
    internal lateinit var mChart: LineChart

    private lateinit var mUserSelect: ImageView

    private lateinit var mFixedTabBlock: ViewGroup
    private lateinit var mScrollableTabBlock: ViewGroup
    private lateinit var mUserName: TextView
    private lateinit var mUserBlock: View

    private lateinit var mDeviceLastBlock: View
    private lateinit var mBPLastDataBlock: View
    private lateinit var mBGLastDataBlock: View

    private lateinit var mDeviceLastUnit: TextView
    private lateinit var mDeviceLastValue: TextView

    private lateinit var mBPLastSys: TextView
    private lateinit var mBPLastDia: TextView
    private lateinit var mBPLastPulse: TextView
    private lateinit var mBPLastRecodDate: TextView
    private lateinit var mBPButton: TextView

    private lateinit var mBGLastValue: TextView
    private lateinit var mBGLastUnit: TextView
    private lateinit var mBGLastType: TextView
    private lateinit var mBGLastRecodDate: TextView
    private lateinit var mBGButton: TextView

    private lateinit var mPVTLastValue: TextView
    private lateinit var mPVTRecordDateBlock: View
    private lateinit var mPVTSetDayButton: ImageView
    private lateinit var mPVTBeginDayText: TextView
    private lateinit var mPVTEndDayText: TextView


    internal lateinit var mBGRecordsBlock: View
    private lateinit var mTrendHeadText: TextView

    private lateinit var mLastDateHead: TextView
    private lateinit var mBGHeadSeparator: View
    private lateinit var mBGHeadBlock: View
    private lateinit var mTrendHeadBlock: View

    /**
     * Both chart types are assumed supported until told otherwise, matching the true defaults of
     * mSupportBP and mSupportBG.
     */
    private var mDeviceSupportTypes = SupportTypes.Both

    private lateinit var optionsBlock: View
    private lateinit var optionTextView: TextView
    private lateinit var leftGradientView: View
    private lateinit var rightGradientView: View
    private lateinit var filterRecyclerView: RecyclerView
    private lateinit var mFilterBlock: View

    /**
     * The flavor's filter bar style is fetched once, at construction.
     */
    private val filterBarStyle: FilterBarStyle = FlavorFactory.getFlavorInstance().getFilterBarStyle()
    internal lateinit var mChartBlock: View

    private lateinit var attribute1Block: View
    private lateinit var attribute2Block: View
    private lateinit var attribute3Block: View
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
    internal lateinit var selectDateBlock: View
    private lateinit var selectDateTextView: TextView
    private lateinit var dateBlock: View
    private lateinit var startDateTextView: TextView
    private lateinit var dashTextView: TextView
    private lateinit var endDateTextView: TextView
    private lateinit var trendDateImageView: ImageView
    private lateinit var applyImageView: ImageView

    /**
     * Lazy because getString needs the fragment attached to a context. Building this list during
     * construction would fail. Index 0 is the specific-date option and index 1 the custom range.
     */
    private val options: ArrayList<String> by lazy {
        arrayListOf(getString(R.string.v2_ha_date_specific), getString(R.string.v2_ha_date_custom_range))
    }

    // 0: year/month/day, 1: day/month/year, 2: month/day/year
    private val userDateFormat: String = when (GlobalInfo.sUserInfo.mDateFormat) {
        // The format is read once, when the fragment is constructed. A later change to mDateFormat
        // is not picked up until a new instance is created.
        0 -> "yyyy/MM/dd"
        1 -> "dd/MM/yyyy"
        2 -> "MM/dd/yyyy"
        else -> "yyyy/MM/dd"
    }

    /**
     * The placeholder must match userDateFormat's layout. Both day-first and month-first formats
     * put the two-digit fields first, so they share one 10-character mask.
     */
    private val defaultDateFormat: String = when (GlobalInfo.sUserInfo.mDateFormat) {
        0 -> "____/__/__"
        1, 2 -> "__/__/____"
        else -> "____/__/__"
    }

    /**
     * This holds no value until one is posted, so observers get nothing at first.
     */
    private val isSpecifiedDateLiveData = MutableLiveData<Boolean>()
    private val dateRangeLiveData = MutableLiveData<SensorHistoryFragment.DateRange>()
    private var selectCalendarDateOption: SensorHistoryFragment.CalendarDateOption = SensorHistoryFragment.CalendarDateOption.NONE
    private var isInitFilterBar = false

    companion object {
        private var SELECT_USER_EXTRA = "select_user"
        private val SELECT_USER_ACTIVITY_REQUEST = 500
        private val WEIGHT_UNIT_KG = "kg"
        private val WEIGHT_UNIT_LB = "lb"
        private val QUERY_DAYS_MAXIMUM = 29
    }
}
