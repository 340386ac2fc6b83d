/*
 * Builds the healthcare device detail screen: a fixed BP/BG tab pair or a scrollable filter bar,
 * the latest-reading blocks, and a date-range apply button that runs the matching data query. The
 * device's SupportTypes value decides which filters the bar gets and which query path apply takes,
 * and mChoiceBP picks between the blood pressure and blood glucose date fields. Both tab switching
 * and filter clicks hide the other type's view and reset the trend area through clearTrendData.
 * Every lateinit view must be bound before any listener that uses it runs, so initBPView and
 * initBGView have to come before initFixedTabBlock.
 */
package com.garlenex.fourSecure.healthcareTab

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.haTab.device.deviceDetail.sensor.SensorHistoryFragment
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.models.healthcare.HCFilterType
import com.garlenex.fourSecure.models.uiConfigs.FilterBarStyle
import com.garlenex.fourSecure.ui.adapter.FilterBarAdapter
import com.garlenex.fourSecure.ui.adapter.layoutManager.AlignCenterLinearLayoutManager
import java.text.SimpleDateFormat
import java.util.Locale

class HCDeviceDetailFragment : PollingCommandFragment() {

    /**
     * Starts true, and in that mode apply skips the start-before-end check; when false, apply
     * needs the start strictly earlier than the end.
     */
    private val isSpecifiedDateLiveData: MutableLiveData<Boolean> = MutableLiveData(true)
    /**
     * Apply does nothing until both startDate and endDate of this range are non-null.
     */
    private val dateRangeLiveData: MutableLiveData<SensorHistoryFragment.DateRange> = MutableLiveData(
        SensorHistoryFragment.DateRange()
    )

    // filter bar
    private lateinit var mScrollableTabBlock: ViewGroup
    private lateinit var leftGradientView: View
    private lateinit var rightGradientView: View

    private lateinit var filterRecyclerView: RecyclerView
    /**
     * Set on the first idle scroll state so the first filter is auto-clicked only once per
     * fragment instance.
     */
    private var isInitFilterBar = false

    // date, option
    private lateinit var dateBlock: View
    internal lateinit var selectDateBlock: View

    private lateinit var trendDateImageView: ImageView
    private lateinit var applyImageView: ImageView
    private lateinit var optionTextView: TextView
    private lateinit var optionsBlock: View

    // attribute view block
    private lateinit var lastAttributeBlock: View
    private lateinit var attribute1Block: View
    private lateinit var attribute1TextView: TextView
    private lateinit var attribute1ValueTextView: TextView
    private lateinit var attribute1UnitTextView: TextView

    private lateinit var attribute2Block: View
    private lateinit var attribute2TextView: TextView
    private lateinit var attribute2ValueTextView: TextView
    private lateinit var attribute2UnitTextView: TextView

    private lateinit var attribute3Block: View
    private lateinit var attribute3TextView: TextView
    private lateinit var attribute3ValueTextView: TextView
    private lateinit var attribute3UnitTextView: TextView

    // fixed tab view
    private lateinit var mFixedTabBlock: ViewGroup
    private lateinit var mBPButton: TextView
    private lateinit var mBGButton: TextView


    // BP view
    private lateinit var mBPLastRecodDate: TextView
    private lateinit var mBPLastDataBlock: View
    private lateinit var mBPLastSys: TextView
    private lateinit var mBPLastDia: TextView
    private lateinit var mBPLastPulse: TextView

    // BG View
    private lateinit var mBGLastRecodDate: TextView
    private lateinit var mBGLastDataBlock: View
    private lateinit var mBGLastType: TextView
    private lateinit var mBGLastValue: TextView
    private lateinit var mBGLastUnit: TextView

    internal lateinit var mChartBlock: View
    internal lateinit var mBGRecordsBlock: View

    internal lateinit var mChartNoDataTetView: TextView
    internal lateinit var mTableNoDataTetView: TextView

    private var mDeviceArea: String = ""
    private var mDeviceZone: String = ""
    /**
     * Read by apply for BP, BG and Both devices to choose between the BP and BG date fields and
     * queries, and by the tab buttons to ignore a click on the tab already chosen.
     */
    private var mChoiceBP: Boolean = false
    /**
     * These four dates are assigned only inside the apply handler, so reading them before a
     * successful apply throws UninitializedPropertyAccessException.
     */
    private lateinit var mBPStartDate: String
    private lateinit var mBPEndDate: String
    private lateinit var mBGStartDate: String
    private lateinit var mBGEndDate: String
    private var mType: String = ""

    /**
     * Defaults to Others, which gives an empty filter bar and sends apply down the dash-formatted
     * device query path.
     */
    private var mDeviceSupportTypes: SupportTypes = SupportTypes.Others

    /**
     * Dereferences mBPButton and mBGButton, which are bound in initBPView and initBGView, so those
     * must run first.
     */
    private fun initFixedTabBlock(v: View) {
        mFixedTabBlock = v.findViewById(R.id.fixed_tab_block)
        mFixedTabBlock.visibility = View.VISIBLE
        mBPButton.setOnClickListener {
            // The BP handler acts only while mChoiceBP is false and the BG handler only while it
            // is true, so a second tap on the current tab changes nothing.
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
                    isInitFilterBar = true
                    // The view holder is null if position 0 is not laid out yet; the flag is
                    // already set by then, so the auto-click is not retried. A real click goes
                    // through the adapter's item click listener below.
                    filterRecyclerView.findViewHolderForAdapterPosition(0)?.itemView?.performClick()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Recomputes the edge gradients on every scroll step, so they track the bar's
                // position as it moves.
                updateGradientMaskView()
            }
        })

        val filterAdapter = FilterBarAdapter(requireContext()).apply {
            setOnItemClickListener { position, item ->
                scrollItemToCenter(position)

                // A BP item hides the BG view and a BG item hides the BP view, each then resetting
                // the trend area; any other item only scrolls.
                if (item is HCFilterType.BP) {
                    hideBGView()
                    clearTrendData()
                } else if (item is HCFilterType.BG) {
                    hideBPView()
                    clearTrendData()
                }

            }
        }

        // Only Both devices get the two-item bar; BP-only, BG-only and Others devices get an empty
        // list and so no filter to auto-click.
        filterAdapter.data = when (mDeviceSupportTypes) {
            SupportTypes.BP -> emptyList()
            SupportTypes.BG -> emptyList()
            SupportTypes.Both -> listOf(HCFilterType.BP, HCFilterType.BG)
            SupportTypes.Others -> emptyList()
        }
        filterRecyclerView.adapter = filterAdapter
    }

    /**
     * Posts the scroll so it runs after the pending layout pass; in any style other than
     * SCROLLABLE_TAB it does nothing.
     */
    private fun scrollItemToCenter(position: Int) {
        if (filterBarStyle == FilterBarStyle.SCROLLABLE_TAB) {
            filterRecyclerView.post {
                filterRecyclerView.smoothScrollToPosition(position)
            }
        }
    }

    /**
     * Hides each gradient once the item at that edge is fully visible. With five items, first
     * fully visible 0 and last fully visible 3, the left gradient is gone and the right stays
     * because 3 is not 4. With an empty adapter both positions are -1 and itemCount - 1 is -1, so
     * the right hides and the left shows.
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
     * Evaluated once when the fragment is constructed; the !! throws NullPointerException if
     * healthcareConfig is null, and a null filterBarStyle falls back to SCROLLABLE_TAB.
     */
    private val filterBarStyle: FilterBarStyle = run {
        val healthcareConfig = ConfigManager.getInstance().healthcareConfig
        if (healthcareConfig!!.filterBarStyle != null) {
            FilterBarStyle.get(healthcareConfig.filterBarStyle)
        } else FilterBarStyle.SCROLLABLE_TAB
    }

    /**
     * The date block and date selector start hidden; clearTrendData hides them again on every tab
     * or filter switch.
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
        trendDateImageView.setOnClickListener { showOptionsDialog() }

        applyImageView = v.findViewById(R.id.apply_image_view)
        // Validates the chosen range, formats it into the fields for the active type, then
        // queries; a null start or end makes the tap a no-op.
        applyImageView.setOnClickListener {
            if (dateRangeLiveData.value!!.startDate != null &&
                dateRangeLiveData.value!!.endDate != null) {

                // Equal dates are rejected too: a range starting and ending on the same day fails
                // the >= test and shows the dialog without querying.
                if (!isSpecifiedDateLiveData.value!! &&
                    dateRangeLiveData.value!!.startDate!! >= dateRangeLiveData.value!!.endDate!!) {
                    DialogUtils.showCommonDialog(context, getString(R.string.v2_mg_date_start_should_be_earlier_than_end))
                    return@setOnClickListener
                }
                // Slash-separated dates in the default locale are used for BP, BG and Both
                // devices; Others uses a dash-separated pattern below.
                val df = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
                when (mDeviceSupportTypes) {
                    // BP-only and BG-only devices still branch on mChoiceBP rather than on their
                    // own type.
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
                    // Others devices always write the BG date fields, whatever mChoiceBP holds.
                    SupportTypes.Others -> {
                        mBGStartDate =
                            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(
                                dateRangeLiveData.value!!.startDate!!
                            )
                        mBGEndDate =
                            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(
                                dateRangeLiveData.value!!.endDate!!
                            )
                        // Only the oximeter type string passes the stored area and zone to the
                        // query; every other type uses the no-argument overload.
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

    /**
     * Binds the three label, value and unit rows of the latest-reading attribute block; it sets no
     * visibility or text.
     */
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
        // The BG tab button and records block are bound here, so initFixedTabBlock and
        // clearTrendData depend on this running first.
        mBGButton = v.findViewById(R.id.bg_text_view)
        mBGRecordsBlock = v.findViewById(R.id.bg_records_block)
        mBGLastRecodDate = v.findViewById(R.id.bg_date_text)
        mBGLastDataBlock = v.findViewById(R.id.bg_last_value_block)
        mBGLastType = v.findViewById(R.id.last_bg_type)
        mBGLastValue = v.findViewById(R.id.last_bg_value)
        mBGLastUnit = v.findViewById(R.id.last_bg_unit)
    }

    /**
     * Hides both no-data messages, the BG records, the date blocks and the chart, then resets the
     * option label to the parameter prompt, so the user must pick options and apply again after
     * switching type. Every view it touches must already be bound.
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

    companion object {
        /**
         * Chosen per device; it drives both the filter list in initScrollableTabBlock and the
         * query branch in the apply handler.
         */
        enum class SupportTypes {
            BP, BG, Both, Others
        }
    }
}
