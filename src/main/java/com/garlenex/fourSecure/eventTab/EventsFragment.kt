/*
 * Shows the panel's event history as a list grouped under date headers, with a filter bar above it
 * and pull-to-refresh. Choosing a filter stores it in mCurrentSelected, requests the first 50
 * events through doGetEvents and installs a fresh paging scroll listener. parseGetAllEventResponse
 * rebuilds mEvents, which EventListAdapter and createSections both read. updateEvent repeats the
 * current query on resume, on swipe, on websocket REPORT or CAPTURE pushes and after a delete. In
 * the GX app with sXML_Version 10 it also binds BackgroundService and a broadcast receiver in
 * onResume to show a bluetooth device's connection and battery state, and onPause releases both.
 */
package com.garlenex.fourSecure.eventTab

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.Typeface
import android.os.Bundle
import android.os.IBinder
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.drawerMenu.brpd.BRPDDB.BleDatabaseHandler
import com.garlenex.fourSecure.eventTab.SimpleSectionedRecyclerViewAdapter.Section
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.AppType
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.registerReceiverCompat
import com.garlenex.fourSecure.helpers.toCheckEnable
import com.garlenex.fourSecure.helpers.unSelectedAllChild
import com.garlenex.fourSecure.models.Event
import com.garlenex.fourSecure.models.event.EventFilterType
import com.garlenex.fourSecure.models.panel.PanelXmlVersion
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle
import com.garlenex.fourSecure.models.uiConfigs.FilterBarStyle
import com.garlenex.fourSecure.models.websocket.Capture
import com.garlenex.fourSecure.services.bluetooth.BackgroundService
import com.garlenex.fourSecure.ui.adapter.FilterBarAdapter
import com.garlenex.fourSecure.ui.adapter.layoutManager.AlignCenterLinearLayoutManager
import com.garlenex.fourSecure.ui.interfaces.ICustomizeToolbar
import com.garlenex.fourSecure.websocket.OnDataChangeListener
import com.garlenex.fourSecure.websocket.WebsocketReceiver
import java.lang.ref.WeakReference
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * CommandFragment supplies members used below but not declared here, such as sendRESTCommand,
 * mDialogs, the command-sent dialog helpers and checkCommandResponseAndShowServerErrorToast.
 * ICustomizeToolbar lets the host activity ask this fragment for its toolbar buttons.
 */
@Deprecated("Use EventListFragment instead", replaceWith = ReplaceWith("EventListFragment"))
class EventsFragment : CommandFragment(), ICustomizeToolbar {

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mEmptyListView: View
    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    /**
     * The two bluetooth icons are assigned only when the BRPD layout is inflated (GX with
     * sXML_Version 10). Every read sits behind that same condition or in the receiver, and the
     * receiver is registered only under it.
     */
    private lateinit var mLowBateryIcon: ImageView
    private lateinit var mConnectIcon: ImageView
    /**
     * Set and cleared only by mServiceConnection. It stays null until the bind made in onResume
     * connects.
     */
    private var backgroundService: BackgroundService? = null

    /**
     * The four fixed-tab views are initialised only in FIXED_TAB style. Code that touches them
     * first checks filterBarStyle.
     */
    private lateinit var mAllTextview: TextView
    private lateinit var mMediaTextview: TextView
    private lateinit var mAlarmTextview: TextView
    private lateinit var mDateTextview: TextView
    /**
     * Nullable because only the BRPD layout provides these views.
     */
    private var mDeviceName: TextView? = null
    private var mAreaTypeText: TextView? = null

    private val LIST_NAME = "NAME"//for BRPD
    private val LIST_UUID = "UUID"//for BRPD

    /**
     * Page size for every fetch. The cap below works out to 50 × 10 = 500. Both are internal so
     * other classes in the module, such as the paging listener built with this fragment, can read
     * them.
     */
    internal val NUMBER_OF_RECORDS_TO_FETCH = 50
    internal val MAXIMUM_DISPLAYED_RECORDS = NUMBER_OF_RECORDS_TO_FETCH * 10

    /**
     * Name of the preferences file read in onResume. A boolean stored under a device's MAC address
     * decides whether that device's icon shows as connected.
     */
    private val SHARED_PREFERENCES = "brpdsharedpreferences"//for BRPD
    /**
     * An inner class, so it reads mEvents directly. It is created once per fragment and wrapped by
     * mSectionedAdapter.
     */
    private val mAdapter = EventListAdapter()
    /**
     * Tells the filter bar's scroll-idle callback what to do once a programmatic scroll ends. INIT
     * clicks item 0 to trigger the first fetch. ROLLBACK re-clicks the previous filter after the
     * date picker is cancelled. NORMAL leaves the selection alone.
     */
    private var uiStatus = UiStatus.INIT
    /**
     * Read once from the flavor. It decides which of the two tab blocks gets initialised, and the
     * lateinit views of the other block are never assigned.
     */
    private val filterBarStyle: FilterBarStyle = FlavorFactory.getFlavorInstance().getFilterBarStyle()
    
    /**
     * The filter whose results are on screen. It becomes Date only after a date is actually
     * picked, so cancelling the picker can fall back to it.
     */
    internal var mCurrentSelected: EventFilterType = EventFilterType.All
    private var mEvents: ArrayList<Event> = ArrayList()
    /**
     * Set to "yyyy/MM/dd" text by the date picker callback. It stays empty until a date is picked
     * and is sent again by updateEvent while Date is selected.
     */
    internal var mDateChosen: String = ""
    private lateinit var mSectionedAdapter: SimpleSectionedRecyclerViewAdapter
    /**
     * A single listener object, so the same instance can be registered under both REPORT and
     * CAPTURE in onResume.
     */
    private var mEventStatusListener: OnDataChangeListener? = null
    /**
     * Only one paging listener is attached at a time. addEndlessRecyclerViewScrollListener removes
     * the old one before adding a new one.
     */
    private var mEndlessRecyclerViewScrollListener: EndlessRecyclerViewScrollListener? = null
    /**
     * Gates websocket-driven refreshes in EventStatusListener. Within this file it is set back to
     * true only when a paging listener is replaced. It is internal so the paging listener, which
     * receives this fragment, can reach it.
     */
    internal var isEventRecyclerViewScrollToTop = true
    private lateinit var fixedTabBlock: ViewGroup
    private lateinit var scrollableTabBlock: ViewGroup
    private lateinit var leftGradientView: View
    private lateinit var rightGradientView: View
    private lateinit var filterRecyclerView: RecyclerView

    /**
     * Non-empty only after onResume has bound BackgroundService and registered
     * mGattUpdateReceiver. onPause undoes both exactly when it is non-empty, then clears it.
     */
    private var mBlueDeviceAddress = ""

    private enum class UiStatus {
        INIT, ROLLBACK, NORMAL
    }

    companion object {
        /**
         * Lives in the companion object, so every instance shares one delete queue. It is created
         * lazily on the first delete from the application context and is never rebuilt afterwards.
         */
        private var sDeleteRequestQueue: RequestQueue? = null

        @Deprecated("Use EventListFragment.newInstance() instead", replaceWith = ReplaceWith("EventListFragment.newInstance()"))
        fun newInstance(): EventsFragment {
            return EventsFragment()
        }
    }

    /**
     * initSwipeRefreshLayout must run before the filter bar is set up, because the first tab click
     * calls resetEventListPosition and addEndlessRecyclerViewScrollListener, and both use
     * mRecyclerView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val fragmentLayoutId = if (AppType.current == AppType._GX && GlobalInfo.sXML_Version == 10) {
            R.layout.fragment_events_brpd
        } else {
            R.layout.fragment_events
        }
        val rootView = inflater.inflate(fragmentLayoutId, container, false)

        rootView.findViewById<View>(R.id.types_row_separator).apply {
            visibility = if (GlobalInfo.sAppUiStyle is AppUiStyle.VestaV2) View.GONE else View.VISIBLE
        }

        initSwipeRefreshLayout(rootView)
        when(filterBarStyle) {
            FilterBarStyle.FIXED_TAB -> {
                initFixedTabBlock(rootView)
                // The flavor can hide both the alarm and media tabs. When it shows them, each tab
                // still needs its own feature-plan flag enabled.
                if (!FlavorFactory.getFlavorInstance().shouldShowAlarmEventSegment()) {
                    mAlarmTextview.visibility = View.GONE
                    mMediaTextview.visibility = View.GONE
                } else {
                    if (!GlobalInfo.sFeaturePlan.mediaEvent.toCheckEnable()) {
                        mMediaTextview.visibility = View.GONE
                    }
                    if (!GlobalInfo.sFeaturePlan.alarmEvent.toCheckEnable()) {
                        mAlarmTextview.visibility = View.GONE
                    }
                }
            }
            FilterBarStyle.SCROLLABLE_TAB -> initScrollableTabBlock(rootView)
        }

        if (AppType.current == AppType._GX && GlobalInfo.sXML_Version == 10) {
            mDeviceName = rootView.findViewById(R.id.device_name)
            mAreaTypeText = rootView.findViewById(R.id.area_type_text_view)
            mConnectIcon = rootView.findViewById(R.id.br_connect_icon)
            mLowBateryIcon = rootView.findViewById(R.id.status_low_battery_image_view)
        }

        when(filterBarStyle) {
            FilterBarStyle.FIXED_TAB -> {
                // Simulates a tap on the block's first child. Its click listener then runs the
                // first fetch and installs the paging listener. The safe call does nothing if the
                // block has no children.
                fixedTabBlock.getChildAt(0)?.performClick()
            }
            FilterBarStyle.SCROLLABLE_TAB -> {
                // No fetch happens here. The centring scroll is posted, and when it goes idle the
                // INIT branch of the scroll listener clicks item 0, which fetches through the
                // adapter's click listener.
                uiStatus = UiStatus.INIT
                scrollItemToCenter(0)
            }
        }

        // Created here but only registered with WebsocketReceiver in onResume.
        mEventStatusListener = EventStatusListener(this)
        return rootView
    }

    /**
     * These action strings must match the literals compared in mGattUpdateReceiver.onReceive. Any
     * action added here but not handled there is silently ignored.
     */
    private fun makeGattUpdateIntentFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.bydemes.smarthomesec.bluetooth.le.ACTION_GATT_CONNECTED")
        intentFilter.addAction("com.bydemes.smarthomesec.bluetooth.le.ACTION_GATT_DISCONNECTED")
        intentFilter.addAction("com.bydemes.smarthomesec.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED")
        intentFilter.addAction("com.bydemes.smarthomesec.bluetooth.le.ACTION_DATA_AVAILABLE")
        intentFilter.addAction("com.bydemes.smarthomesec.bluetooth.le.ACTION_LOW_BATTERY")
        intentFilter.addAction("com.bydemes.smarthomesec.bluetooth.le.ACTION_NORMAL_BATTERY")
        return intentFilter
    }

    override fun onResume() {
        super.onResume()
        // Registered under the class name as key for both message kinds. onPause removes them with
        // the same key, so the register and remove calls must stay paired.
        WebsocketReceiver.getInstance().setOnDataChangeListener("REPORT", this.javaClass.toString(), mEventStatusListener)
        WebsocketReceiver.getInstance().setOnDataChangeListener("CAPTURE", this.javaClass.toString(), mEventStatusListener)
        updateEvent()
        if (AppType.current == AppType._GX && GlobalInfo.sXML_Version == 10) {
            // Looks up the stored device binding for the current MAC ID and user. A null result
            // takes the else branch, which shows a disconnected, normal-battery state and binds
            // nothing.
            val helper = BleDatabaseHandler(context)
            val deviceInfo = helper.getBindByUserID(GlobalInfo.sMacID, GlobalInfo.sUserID)
            if(deviceInfo != null) {
                if(deviceInfo.lowB == 0) {
                    mLowBateryIcon.visibility = View.GONE
                } else {
                    mLowBateryIcon.visibility = View.VISIBLE
                }
                val bluetoothManager = requireActivity().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                val bluetoothAdapter = bluetoothManager.adapter
                val bondedDevices = bluetoothAdapter.bondedDevices
                // With no bonded devices the icon is set to disconnected. Otherwise only a bonded
                // device whose name starts with "BRPD-" and whose address equals the stored MAC
                // can change the icon. If none matches, the icon keeps whatever image it already
                // had.
                if(bondedDevices.size == 0) mConnectIcon.setImageResource(R.drawable.icon_ble_disconnect)
                for (device in bondedDevices) {
                    val address = device.address
                    val name = device.name
                    if (name != null && name.isNotEmpty()) {
                        if (name.startsWith("BRPD-")) {
                            if (address == deviceInfo.mac) {
                                val prefs = requireActivity().getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE)
                                if (prefs != null) {
                                    // The flag defaults to false, so an address never written to
                                    // the preferences file shows as disconnected.
                                    val isAdded = prefs.getBoolean(address, false)
                                    if(isAdded) {
                                        mConnectIcon.setImageResource(R.drawable.icon_ble_connected)
                                    } else mConnectIcon.setImageResource(R.drawable.icon_ble_disconnect)
                                } else mConnectIcon.setImageResource(R.drawable.icon_ble_disconnect)
                            }
                        }
                    }
                }
                // Recording the address here is what tells onPause to unbind and unregister. The
                // bind and register that follow must stay inside this branch for that pairing to
                // hold.
                mBlueDeviceAddress = deviceInfo.mac
                val gattServiceIntent = Intent(context, BackgroundService::class.java)
                requireActivity().bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE)
                requireActivity().registerReceiverCompat(mGattUpdateReceiver, makeGattUpdateIntentFilter())
            } else {
                mLowBateryIcon.visibility = View.GONE
                mConnectIcon.setImageResource(R.drawable.icon_ble_disconnect)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        WebsocketReceiver.getInstance().removeOnDataChangeListener("REPORT", this.javaClass.toString())
        WebsocketReceiver.getInstance().removeOnDataChangeListener("CAPTURE", this.javaClass.toString())
        // Skips cleanup when onResume took the null-device branch or was not in the BRPD layout.
        // Calling unbindService or unregisterReceiver without a matching bind would throw.
        if (mBlueDeviceAddress.isNotEmpty()) {
            requireActivity().unbindService(mServiceConnection)
            requireActivity().unregisterReceiver(mGattUpdateReceiver)
        }
        mBlueDeviceAddress = ""
    }

    override fun initToolbarButtons() {
        // The cast assumes the host is a SingleFragmentActivity. Any other host throws
        // ClassCastException here.
        val activity = requireActivity() as SingleFragmentActivity
        activity.initToolbarTrailingButton(SingleFragmentActivity.ToolbarButtonType.TYPE_SETTINGS)
    }

    private fun initFixedTabBlock(v: View) {
        fixedTabBlock = v.findViewById(R.id.fixed_tab_block)
        fixedTabBlock.visibility = View.VISIBLE
        mAllTextview = v.findViewById(R.id.all_text_view)
        mMediaTextview = v.findViewById(R.id.media_text_view)
        mAlarmTextview = v.findViewById(R.id.alarm_text_view)
        mDateTextview = v.findViewById(R.id.date_text_view)
        // Each filter tab runs the same sequence. It clears the selection, marks itself, stores
        // the filter, fetches the first page, replaces the paging listener (which resets the
        // scroll-top flag) and jumps the list to the top. mCurrentSelected is set before the fetch
        // so updateEvent repeats this filter later.
        mAllTextview.setOnClickListener {
            fixedTabBlock.unSelectedAllChild()
            mAllTextview.isSelected = true
            mCurrentSelected = EventFilterType.All
            doGetEvents(EventFilterType.All, NUMBER_OF_RECORDS_TO_FETCH)
            addEndlessRecyclerViewScrollListener()
            resetEventListPosition()
        }
        mMediaTextview.setOnClickListener {
            fixedTabBlock.unSelectedAllChild()
            mMediaTextview.isSelected = true
            mCurrentSelected = EventFilterType.Media
            doGetEvents(EventFilterType.Media, NUMBER_OF_RECORDS_TO_FETCH)
            addEndlessRecyclerViewScrollListener()
            resetEventListPosition()
        }
        mAlarmTextview.setOnClickListener {
            fixedTabBlock.unSelectedAllChild()
            mAlarmTextview.isSelected = true
            mCurrentSelected = EventFilterType.Alarm
            doGetEvents(EventFilterType.Alarm, NUMBER_OF_RECORDS_TO_FETCH)
            addEndlessRecyclerViewScrollListener()
            resetEventListPosition()
        }
        // The date tab only opens the picker. mCurrentSelected is left unchanged until a date is
        // chosen, so a cancel can restore the previous tab.
        mDateTextview.setOnClickListener {
            fixedTabBlock.unSelectedAllChild()
            mDateTextview.isSelected = true
            showDatePickerDialog()
        }
    }

    private fun initScrollableTabBlock(v: View) {
        scrollableTabBlock = v.findViewById(R.id.scrollable_tab_block)
        scrollableTabBlock.visibility = View.VISIBLE
        leftGradientView = v.findViewById(R.id.left_color_gradient_view)
        rightGradientView = v.findViewById(R.id.right_color_gradient_view)
        filterRecyclerView = v.findViewById(R.id.filter_bar_recycler_view)
        filterRecyclerView.layoutManager = AlignCenterLinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        filterRecyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            // Each scroll step re-evaluates which edge gradients should show.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                updateGradientMaskView()
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Acts only when a scroll settles. Setting uiStatus to NORMAL afterwards means
                // later scrolls by the user never click items on their own.
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    when(uiStatus) {
                        UiStatus.INIT -> {
                            // If item 0 has no laid-out view holder yet, the safe call skips the
                            // click and no initial fetch happens from here.
                            filterRecyclerView.findViewHolderForAdapterPosition(0)?.apply {
                                itemView.performClick()
                            }
                        }
                        UiStatus.ROLLBACK -> {
                            (recyclerView.adapter as FilterBarAdapter).getItemPosition(mCurrentSelected).also {
                                filterRecyclerView.findViewHolderForAdapterPosition(it)?.apply {
                                    itemView.performClick()
                                }
                            }
                        }
                        UiStatus.NORMAL -> {
                            //do nothing
                        }
                    }
                    uiStatus = UiStatus.NORMAL
                }
            }
        } )
        val adapter = FilterBarAdapter(requireContext())
        // itemId is treated as the item's adapter position and is used to centre the tapped item.
        // Items that are not EventFilterType are ignored.
        adapter.onItemClickListener = { itemId, item ->
            val position = itemId.toInt()
            if(item is EventFilterType) {
                scrollItemToCenter(position)
                // Date only opens the picker. The fetch happens in the picker callback, and
                // mCurrentSelected keeps the previous filter until a date is picked.
                if(item is EventFilterType.Date) {
                    showDatePickerDialog()
                } else {
                    mCurrentSelected = item
                    doGetEvents(item, NUMBER_OF_RECORDS_TO_FETCH)
                    addEndlessRecyclerViewScrollListener()
                    resetEventListPosition()
                }
            }
        }
        // The set and order of filter items come from the flavor. getItemPosition later maps a
        // filter back to its index in this list.
        adapter.setData(FlavorFactory.getFlavorInstance().getScrollableEventFilterList().toMutableList())
        filterRecyclerView.adapter = adapter
    }

    /**
     * Posting defers the smooth scroll until after pending layout. The style check matters because
     * filterRecyclerView is never initialised in FIXED_TAB style.
     */
    private fun scrollItemToCenter(position: Int) {
        if(filterBarStyle == FilterBarStyle.SCROLLABLE_TAB) {
            filterRecyclerView.post {
                filterRecyclerView.smoothScrollToPosition(position)
            }
        }
    }

    /**
     * The left gradient shows unless item 0 is fully visible, and the right one shows unless the
     * last item is. For example, with 6 items and 0 to 3 fully visible, the left is hidden and the
     * right is shown. When no item is fully visible the position is -1, so both show.
     */
    private fun updateGradientMaskView() {
        if(filterBarStyle == FilterBarStyle.SCROLLABLE_TAB) {
            filterRecyclerView.post {
                val adapter = filterRecyclerView.adapter ?: return@post
                // Both early returns just skip the update for that frame, when no adapter is set
                // yet or the layout manager is not linear.
                val layoutManager = filterRecyclerView.layoutManager as? LinearLayoutManager ?: return@post
                val firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                leftGradientView.isVisible = (firstVisibleItemPosition != 0)
                rightGradientView.isVisible = (lastVisibleItemPosition != adapter.itemCount - 1)
            }
        }
    }

    private fun initSwipeRefreshLayout(v: View) {
        mRecyclerView = v.findViewById(R.id.events_recycler_view)
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true)

        // use a linear layout manager
        val linearLayoutManager = LinearLayoutManager(requireContext())
        mRecyclerView.layoutManager = linearLayoutManager

        // specify an adapter
        mSectionedAdapter = SimpleSectionedRecyclerViewAdapter(requireContext(), R.layout.event_list_section,
            R.id.section_text, R.id.calendar_image_view, R.id.event_list_section_stroke, R.id.section_block, R.id.section_divider, mAdapter)
        mRecyclerView.adapter = mSectionedAdapter

        mEmptyListView = v.findViewById(R.id.list_empty)
        mSwipeRefreshLayout = v.findViewById(R.id.swipe_refresh)
        mSwipeRefreshLayout.setOnRefreshListener {
            // The spinner is stopped at once rather than waiting for the response. updateEvent
            // then reloads the first page of the current filter.
            mSwipeRefreshLayout.isRefreshing = false
            updateEvent()
        }
    }

    private fun showDatePickerDialog() {
        val calendar = Calendar.getInstance()
        val yy = calendar[Calendar.YEAR]
        val mm = calendar[Calendar.MONTH]
        val dd = calendar[Calendar.DAY_OF_MONTH]
        // The picker opens on today. monthOfYear is zero-based, so month index 2 with day 5
        // formats as yyyy/03/05. calendar.clear() drops the current time fields first, so only the
        // picked date remains.
        val datePicker = DatePickerDialog(requireContext(), R.style.EventDatePickerStyle,
            {view, year, monthOfYear, dayOfMonth ->
            calendar.clear()
            calendar[year, monthOfYear] = dayOfMonth
            mDateChosen = DateFormat.format("yyyy/MM/dd", calendar).toString()
            mCurrentSelected = EventFilterType.Date
            doGetEvents(EventFilterType.Date, NUMBER_OF_RECORDS_TO_FETCH, date = mDateChosen)
            addEndlessRecyclerViewScrollListener()
        }, yy, mm, dd)
        // Runs before any pick, while calendar still holds the current time, so the latest
        // selectable day is today.
        datePicker.datePicker.maxDate = calendar.timeInMillis
        datePicker.setOnCancelListener {
            // Restores the previous filter only if it was not Date. After a cancel with Date
            // already active, the date tab stays marked and the earlier date's results remain.
            if(mCurrentSelected !is EventFilterType.Date) {
                when(filterBarStyle) {
                    // In fixed style the stored tab is clicked again, which reselects it and
                    // refetches. Other filter values have no tab here and do nothing.
                    FilterBarStyle.FIXED_TAB -> {
                        when (mCurrentSelected) {
                            EventFilterType.All -> {
                                mAllTextview.performClick()
                            }
                            EventFilterType.Media -> {
                                mMediaTextview.performClick()
                            }
                            EventFilterType.Alarm -> {
                                mAlarmTextview.performClick()
                            }
                            else -> {}
                        }
                    }
                    FilterBarStyle.SCROLLABLE_TAB -> {
                        // In scrollable style it only scrolls. The ROLLBACK branch of the idle
                        // callback then clicks the restored item.
                        uiStatus = UiStatus.ROLLBACK
                        scrollItemToCenter((filterRecyclerView.adapter as FilterBarAdapter).getItemPosition(mCurrentSelected))
                    }
                }
            }
        }
        // Added to mDialogs, the superclass's dialog list, before being shown.
        mDialogs.add(datePicker)
        datePicker.show()
    }

    private fun resetEventListPosition() {
        // Jumps to the first row with zero offset, without animating. This assumes the layout
        // manager set in initSwipeRefreshLayout is a LinearLayoutManager.
        val linearLayoutManager = mRecyclerView.layoutManager as LinearLayoutManager
        linearLayoutManager.scrollToPositionWithOffset(0, 0)
    }

    /**
     * Repeats the current query, always asking for only the first 50 events. Because
     * parseGetAllEventResponse clears mEvents, rows loaded by further paging are replaced by this
     * first page.
     */
    internal fun updateEvent() {
        if (mCurrentSelected == EventFilterType.Date) {
            doGetEvents(EventFilterType.Date, NUMBER_OF_RECORDS_TO_FETCH, date = mDateChosen)
        } else {
            doGetEvents(mCurrentSelected, NUMBER_OF_RECORDS_TO_FETCH)
        }
    }

    private fun addEndlessRecyclerViewScrollListener() {
        // Replacing the listener rather than reusing it gives each filter fresh paging state. It
        // also sets isEventRecyclerViewScrollToTop back to true so websocket refreshes resume.
        if (mEndlessRecyclerViewScrollListener != null) {
            mEndlessRecyclerViewScrollListener?.let { mRecyclerView.removeOnScrollListener(it) }
            mEndlessRecyclerViewScrollListener = null
            isEventRecyclerViewScrollToTop = true
        }
        // The non-null assertion relies on initSwipeRefreshLayout having set a layout manager in
        // onCreateView.
        mEndlessRecyclerViewScrollListener = EventsScrollListener(this, mRecyclerView.layoutManager!!)
        mEndlessRecyclerViewScrollListener?.let { mRecyclerView.addOnScrollListener(it) }
    }

    /**
     * The body is {"num": numberToFetch, "type": eventType.getType()}. Only for Date with a
     * non-null date is "event_date" added. For example, Alarm with 50 sends num 50 and Alarm's
     * type string. A JSONException is logged, and the request still goes out with whatever fields
     * were put.
     */
    internal fun doGetEvents(eventType: EventFilterType, numberToFetch: Int, showLoading: Boolean = true, date: String? = null) {
        val postData = JSONObject()
        try {
            postData.put("num", numberToFetch)
            if (eventType == EventFilterType.Date) {
                postData.put("type", eventType.getType())
                if (date != null) {
                    postData.put("event_date", date)
                }
            } else {
                postData.put("type", eventType.getType())
            }
        } catch (e: JSONException) {
            Helper.logExecptionStackTrace(e)
        }
        val command = HomePortalCommands.EVENT
        // The token comes from GlobalInfo. Both listeners receive this fragment, showLoading and
        // the filter type, and the error listener also receives the command.
        sendRESTCommand(command, GlobalInfo.sToken, postData,
            EventsResponseListener(this, showLoading, eventType),
            EventsErrorListener(this, showLoading, command, eventType), showLoading, null)
    }

    internal fun parseGetAllEventResponse(jsonObject: JSONObject) {
        var jsonArray: JSONArray? = null
        try {
            // A response without a "data" array is logged and leaves mEvents and the screen
            // unchanged.
            jsonArray = jsonObject.getJSONArray("data")
        } catch (e: JSONException) {
            Helper.logExecptionStackTrace(e)
        }
        if (jsonArray != null) {
            // The list is rebuilt from scratch, so each response replaces the previous rows rather
            // than appending to them.
            mEvents.clear()
            for (i in 0 until jsonArray.length()) {
                // Each entry has its own try block. An entry missing a required field (event_type,
                // time or area, all read with getString) is logged and skipped, and the rest are
                // kept.
                try {
                    val eventObject = jsonArray.getJSONObject(i)
                    var fileList: Array<String>? = null
                    var videoList: Array<String>? = null
                    val aiTypes: ArrayList<String> = arrayListOf()
                    var latitude = ""
                    var longitude = ""
                    val hasJpgList = eventObject.has("jpg_list")
                    if (hasJpgList) {
                        val jpgArray = eventObject.getJSONArray("jpg_list")
                        // An empty jpg_list or video_list leaves the list null rather than an
                        // empty array.
                        if (jpgArray != null && jpgArray.length() > 0) {
                            fileList = Array(jpgArray.length()) { i ->
                                jpgArray.getString(i)
                            }
                        }
                    }
                    eventObject.optJSONArray("ai")?.takeIf {
                        it.length() > 0
                    }?.also { aiArray ->
                        aiTypes.clear()
                        for (i in 0 until aiArray.length()) {
                            aiTypes.add(aiArray.getString(i))
                        }
                    }
                    if (eventObject.has("video_list")) {
                        val videoArray = eventObject.getJSONArray("video_list")
                        if (videoArray != null && videoArray.length() > 0) {
                            videoList = Array(videoArray.length()) { i ->
                                videoArray.getString(i)
                            }
                        }
                    }
                    // Defaults for absent fields: type becomes "device_type.ipcam", request_type
                    // "0", media_type empty and read "true". An event without a read field
                    // therefore shows as read.
                    val type = if (eventObject.has("type")) eventObject.getString("type") else "device_type.ipcam"
                    val mediaRequestType = if (eventObject.has("request_type")) eventObject.getString("request_type") else "0"
                    val mediaType = if (eventObject.has("media_type")) eventObject.getString("media_type") else ""
                    val isRead = if (eventObject.has("read")) eventObject.getString("read") else "true"
                    // A missing or empty id becomes "". doDeleteEventEvent sends nothing for such
                    // an event.
                    val id = if (eventObject.has("id") && eventObject.getString("id") != "") {
                        eventObject.getString("id")
                    } else {
                        LogUtils.e("climax.4secure", "[EventsFragment][parseGetAllEventResponse] no event id found!")
                        ""
                    }

                    // hasCaptureID is true only for a present, non-empty capture_id. The delete
                    // request adds a captureId parameter only in that case.
                    val hasCaptureID =
                        eventObject.has("capture_id") && eventObject.getString("capture_id") != ""
                    val captureID =
                        if (hasCaptureID) eventObject.getString("capture_id") else ""
                    val baseID = if (eventObject.has("base_id") && eventObject.getString("base_id") != "") {
                        eventObject.getString("base_id")
                    } else {
                        ""
                    }
                    // The alarm flag defaults to false. isEmergency uses this value alone to
                    // colour rows.
                    val isAlarm = if (eventObject.has("is_alarm")) eventObject.getBoolean("is_alarm") else false
                    if (id == "4800457") {
                        LogUtils.e("climax.4secure", "[EventsFragment][parseGetAllEventResponse] no event id found!")
                    }

                    val cidCode = if (eventObject.has("cid_code")) eventObject.getString("cid_code") else ""
                    val devName = if (eventObject.has("user")) eventObject.getString("user") else ""
                    val eventType = eventObject.getString("event_type")
                    val time = eventObject.getString("time")
                    val eventTime = eventObject.optString("event_time", "")
                    val area = eventObject.getString("area")
                    val zone = eventObject.optString("zone", "")
                    val userName = eventObject.optString("name", "")
                    val cidSource = eventObject.optString("cid_source", "")
                    val user = if (eventObject.has("user_trans")) {
                        eventObject.getString("user_trans")
                    } else {
                        ""
                    }
                    val cidCategory = eventObject.optString("category");
                    val cidIconName = eventObject.optString("cid_icon");
                    val mCidTrans = if (eventObject.has("cid_trans")) {
                        eventObject.getString("cid_trans")
                    } else {
                        ""
                    }
                    val mAreaTrans = if (eventObject.has("area_trans")) {
                        eventObject.getString("area_trans")
                    } else {
                        ""
                    };
                    val mErrorTrans = eventObject.optString("error_trans", "")
                    if (eventObject.has("latitude")) {
                        latitude = eventObject.getString("latitude")

                    }
                    if (eventObject.has("longitude")) {
                        longitude = eventObject.getString("longitude")
                    }
                    val unionID = eventObject.optString("union_id", "")

                    val event = Event(
                        eventType, time, eventTime, mediaType, type, fileList, aiTypes, videoList, 
                        area, zone, userName, cidSource, 
                        mediaRequestType, isRead, id, captureID, hasCaptureID, baseID,
                        cidCode, devName, user, cidCategory, cidIconName, mCidTrans, mAreaTrans, mErrorTrans, latitude, longitude, isAlarm, unionID)
                    mEvents.add(event)
                } catch (e: JSONException) {
                    Helper.logExecptionStackTrace(e)
                }
            }
            // Runs once after the loop, even if every entry was skipped. An empty data array
            // therefore shows an empty list with no section headers.
            refreshRecyclerView()
        }
    }

    internal fun handleDataNotFound(response: JSONObject) {
        try {
            // Any other code, or a response without one, leaves the list as it is.
            if (response.has("code") && response.getString("code") == "998") {
                // No data: clear all events and show the empty view
                mEvents.clear()
                mAdapter.notifyDataSetChanged()
                mEmptyListView.visibility = View.VISIBLE
            }
        } catch (e: JSONException) {
            Helper.logExecptionStackTrace(e)
        }
    }

    private fun refreshRecyclerView() {
        LogUtils.d("climax.4secure", "[EventsFragment] parseGetAllEventResponse with " + mEvents.size + " events")

        // Section separator adapter
        createSections(mEvents)

        // Notify adapter data set changed
        mAdapter.notifyDataSetChanged()
        mEmptyListView.visibility = View.GONE
    }

    /**
     * Holds the fragment only weakly, so the WebsocketReceiver registration does not keep a
     * destroyed fragment in memory.
     */
    private class EventStatusListener(fragment: EventsFragment) : OnDataChangeListener {
        var mFragmentWeakReference: WeakReference<EventsFragment>

        init {
            mFragmentWeakReference = WeakReference(fragment)
        }

        override fun onDataChanged() {
            val fragment = mFragmentWeakReference.get()
            // Refreshes only while the fragment is attached and isEventRecyclerViewScrollToTop is
            // true. Reports and captures trigger the same first-page reload.
            if (fragment != null && fragment.isAdded && fragment.isEventRecyclerViewScrollToTop) {
                fragment.updateEvent()
            }

        }

        override fun onDataCaptured(capture: Capture) {
            val fragment = mFragmentWeakReference.get()
            if (fragment != null && fragment.isAdded && fragment.isEventRecyclerViewScrollToTop) {
                fragment.updateEvent()
            }
        }

        override fun onDataPercentage(percentage: String) {}
    }

    /**
     * getEventIcon compares these type strings with the second dot segment of a "system_type"
     * device type. System has no case of its own and falls to the default system icon.
     */
    enum class EventSystemType(val type: String) {
        System("system"),
        GPS("gps"),
        Panic("panic"),
        VoiceActivated("voice_activated")
    }

    private inner class EventListAdapter : RecyclerView.Adapter<EventListRowViewHolder>() {
        private val isInstaller = GlobalInfo.sLoginIdentity == Constants.LOGIN_IDENTITY_INSTALLER
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventListRowViewHolder {
            val view =LayoutInflater.from(activity).inflate(R.layout.event_list_row, parent, false)
            return EventListRowViewHolder(view)
        }

        override fun onBindViewHolder(holder: EventListRowViewHolder, position: Int) {
            // Positions index mEvents directly, and the row count is mEvents.size.
            val eventItem = mEvents[position]
            val time = eventItem.time()
            holder.separator.visibility = GlobalInfo.sAppUiStyle.separatorVisibility
            holder.mEventDateTextView.text = time
            holder.mEventTitleTextView.text = eventItem.mCidTrans
            holder.mDeviceNameTextView.text = eventItem.mUserTrans
            holder.mAreaNameTextView.text = eventItem.mAreaTrans
            holder.mAreaNameTextView.visibility = if (eventItem.mAreaTrans == "") View.GONE else View.VISIBLE
            if (GlobalInfo.sPanelXmlVersion == PanelXmlVersion.V11) holder.mDeviceNameTextView.visibility = View.GONE;
            holder.mEventIconImageView.setImageResource(getEventIcon(eventItem))

            // When sXML_Version is 6, every bound event is rewritten to "device_type.vdp" and
            // never drawn as an alarm. That rewrite changes the Event itself, so a later delete of
            // it also sends its base id.
            val isEmergency = if (GlobalInfo.sXML_Version == 6) {
                eventItem.mDeviceType = "device_type.vdp"
                holder.mEventIconImageView.setImageResource(UIHelper.mapTypeToEventIconResourceID(eventItem.mDeviceType))
                false
            } else isEmergency(eventItem)
            // Alarm rows get the red background and fault colour on all four texts. Other rows get
            // the yellow background, and only the title colour differs between read and unread.
            if (isEmergency) { // alarm event
                holder.mEventIconBackground.setImageResource(R.drawable.event_bg_r)
                holder.mEventDateTextView.setTextColor(ContextCompat.getColor(context!!, R.color.faultColor))
                holder.mEventTitleTextView.setTextColor(ContextCompat.getColor(context!!, R.color.faultColor))
                holder.mDeviceNameTextView.setTextColor(ContextCompat.getColor(context!!, R.color.faultColor))
                holder.mAreaNameTextView.setTextColor(ContextCompat.getColor(context!!, R.color.faultColor))
            } else { // non-alarm event
                holder.mEventIconBackground.setImageResource(R.drawable.event_bg_y)
                if (eventItem.isRead) {
                    holder.mEventDateTextView.setTextColor(ContextCompat.getColor(context!!, R.color.eventContextTextColor))
                    holder.mEventTitleTextView.setTextColor(ContextCompat.getColor(context!!, R.color.eventTextColor))
                    holder.mDeviceNameTextView.setTextColor(ContextCompat.getColor(context!!, R.color.eventContextTextColor))
                    holder.mAreaNameTextView.setTextColor(ContextCompat.getColor(context!!, R.color.eventContextTextColor))
                } else {
                    holder.mEventDateTextView.setTextColor(ContextCompat.getColor(context!!, R.color.eventContextTextColor))
                    holder.mEventTitleTextView.setTextColor(ContextCompat.getColor(context!!, R.color.eventUnreadTextColor))
                    holder.mDeviceNameTextView.setTextColor(ContextCompat.getColor(context!!, R.color.eventContextTextColor))
                    holder.mAreaNameTextView.setTextColor(ContextCompat.getColor(context!!, R.color.eventContextTextColor))
                }
            }
            holder.humanDetectedImageView?.isVisible = eventItem.hasHumanDetection
            if(GlobalInfo.sAppUiStyle is AppUiStyle.ByDemesV2) {
                (holder.humanDetectedImageView?.layoutParams as? RelativeLayout.LayoutParams ?: return).also {
                    it.marginEnd = resources.getDimensionPixelSize(R.dimen.margin_end_event_ai_icon)
                    it.removeRule(RelativeLayout.ALIGN_START)
                    holder.humanDetectedImageView?.layoutParams = it
                }
            }
            holder.mExtendImageView.visibility = if (eventItem.isHideDetail) View.INVISIBLE else View.VISIBLE
            if(GlobalInfo.sAppUiStyle is AppUiStyle.ByDemesV2) {
                holder.mExtendImageView.setImageResource(R.drawable.ic_event_extend)
            }
            // Rows flagged isHideDetail get a disabled click view, so any listener left from an
            // earlier binding does not fire.
            if (!eventItem.isHideDetail) {
                holder.mClickableView.isEnabled = true
                holder.mClickableView.setOnClickListener() {
                    // update read status
                    holder.mEventDateTextView.setTypeface(null, Typeface.NORMAL)
                    holder.mDeviceNameTextView.setTypeface(null, Typeface.NORMAL)
                    holder.mUreadDot.visibility = View.INVISIBLE
                    // Read state changes only on this Event object and these views. Nothing here
                    // tells the server, so the next fetch supplies the server's value again.
                    eventItem.mRead = "true"
                    // implement detailed views
                    if(eventItem.hasGeoData()) {
                        val intent = EventDetailMapActivity.newIntent(context, eventItem)
                        startNewActivity(false, intent)
                    } else {
                        val intent = EventDetailActivity.newIntent(context, eventItem)
                        startNewActivity(false, intent)
                    }
                }
                // Long-press delete is offered only when the flavor enables it. It goes through a
                // one-item menu and then a confirmation dialog.
                if (FlavorFactory.getFlavorInstance().isEnableDeleteEvents()) {
                    holder.mClickableView.setOnLongClickListener {
                        showDeleteDialog(eventItem)
                        true
                    }
                }
            } else {
                holder.mClickableView.isEnabled = false
            }

            // Stylize unread events
            if (eventItem.isRead) {
                holder.mEventDateTextView.setTypeface(null, Typeface.NORMAL)
                holder.mEventTitleTextView.setTypeface(null, Typeface.NORMAL)
                holder.mDeviceNameTextView.setTypeface(null, Typeface.NORMAL)
                holder.mAreaNameTextView.setTypeface(null, Typeface.NORMAL)
                holder.mUreadDot.visibility = View.INVISIBLE
            } else {
                holder.mEventDateTextView.setTypeface(null, Typeface.BOLD)
                holder.mEventTitleTextView.setTypeface(null, Typeface.BOLD)
                holder.mDeviceNameTextView.setTypeface(null, Typeface.BOLD)
                holder.mAreaNameTextView.setTypeface(null, Typeface.BOLD)
                holder.mUreadDot.visibility = View.VISIBLE
            }
        }

        override fun getItemCount(): Int {
            return mEvents.size
        }

        private fun getEventIcon(eventItem: Event): Int {
            // Flavors with their own CID icons pick the icon from the event's cid_icon and
            // category and skip the device-type rules.
            if(FlavorFactory.getFlavorInstance().hasCustomizedEventCidIcons()) {
                return UIHelper.mapTypeToEventCidIconResourceID(eventItem.mCidIconName, eventItem.mCidCategory)
            }
            // The device type is split on dots. For example, "mode_type.arm" gives event_arm and
            // "system_type.gps" gives event_gps, while anything else, such as "device_type.ipcam",
            // goes to the UIHelper mapping.
            val deviceTypeArray = eventItem.mDeviceType.split(".")
            
            if (deviceTypeArray[0].startsWith("mode_type")) {
                return when (deviceTypeArray[1]) {
                    "disarm" -> R.drawable.event_disarm
                    "kp" -> R.drawable.event_remote_keypad
                    "rc" -> R.drawable.event_r_c_15
                    "arm" -> R.drawable.event_arm
                    "home" -> R.drawable.event_home
                    "default" -> R.drawable.event_remote_keypad
                    else -> R.drawable.event_user
                }
            } else if (deviceTypeArray[0].startsWith("system_type")) {
                return when (deviceTypeArray[1]) {
                    EventSystemType.VoiceActivated.type -> R.drawable.event_voice_activated
                    EventSystemType.GPS.type -> R.drawable.event_gps
                    EventSystemType.Panic.type -> R.drawable.event_panic
                    else -> R.drawable.event_system
                }
            }
            return UIHelper.mapTypeToEventIconResourceID(eventItem.mDeviceType)
        }

        private fun showDeleteDialog(event: Event) {
            val builder = AlertDialog.Builder(context!!,R.style.AlertDialogStyle_setting)
            val list = arrayOf<CharSequence>(UIHelper.getResString(R.string.v2_delete))
            // The menu has one entry at index 0. The menu dialog is dismissed after any choice,
            // before or after the confirmation opens.
            builder.setItems(list) { dialog, which ->
                when(which) {
                    0 -> { showConfirmDeleteDialog(event) }
                }
                dialog.dismiss()
            }
            val alertDialog = builder.create()
            alertDialog.setCancelable(true)
            alertDialog.setCanceledOnTouchOutside(true)
            mDialogs.add(alertDialog)
            alertDialog.show()
        }

        private fun showConfirmDeleteDialog(event: Event) {
            // The delete request is sent only from the confirm callback. Cancelling does nothing.
            DialogUtils.showCommonDialog(
                context,
                null,
                getString(R.string.v2_ok),
                getString(R.string.v2_cancel),
                getString(R.string.v2_mg_confirm_delete),
                confirmCallback = {
                doDeleteEventEvent(event)
            })
        }

        private fun doDeleteEventEvent(event: Event) {
            val eventId = event.mID
            // Only events with a non-empty id can be deleted. Otherwise nothing is sent and no
            // dialog appears.
            if (eventId.isNotEmpty()) {
                val url =
                    UIHelper.getResString(R.string.base_url) + HomePortalCommands.EVENT_EVENT
                val urlBuilder = StringBuilder(url)
                // For example, id 12 on a vdp event with base id 34 and capture id 56 gives
                // "?eventId[]=12&eventId[]=34&captureId[]=56". The base id is added only for
                // "device_type.vdp" events.
                urlBuilder.append("?eventId[]=${eventId}")
                if (event.mDeviceType == "device_type.vdp") {
                    val baseId = event.mBaseID
                    if (baseId.isNotEmpty()) {
                        urlBuilder.append("&eventId[]=${baseId}")
                    }
                }
                val captureId = event.mCaptureID
                if (captureId.isNotEmpty()) {
                    urlBuilder.append("&captureId[]=${captureId}")
                }
                val request = DeleteEventStringRequest(
                    urlBuilder.toString(),
                    { response ->
                        clearCommandSentDialog()
                        val jsonObject = JSONObject(response)
                        // On success the current filter is reloaded. On failure the response is
                        // passed to handleDataNotFound, which clears the list only for its no-data
                        // code. A network error just closes the dialog.
                        if (checkCommandResponseAndShowServerErrorToast(jsonObject)) {
                            updateEvent()
                        } else {
                            handleDataNotFound(jsonObject)
                        }
                    },
                    {
                        clearCommandSentDialog()
                    })
                // The command-sent dialog is shown before enqueueing. Both response callbacks
                // clear it.
                showCommandSentDialog()
                // The shared queue is created from the application context on first use and reused
                // afterwards.
                val queue = sDeleteRequestQueue ?: Volley.newRequestQueue(requireContext().applicationContext).also { sDeleteRequestQueue = it }
                queue.add(request)
            }
        }
    }

    private class EventListRowViewHolder internal constructor(internal val mClickableView: View) : RecyclerView.ViewHolder(mClickableView) {
        internal val mEventDateTextView: TextView
        internal val mEventTitleTextView: TextView
        internal val mEventIconImageView: ImageView
        internal val mEventIconBackground: ImageView
        internal val mDeviceNameTextView: TextView
        internal val mAreaNameTextView: TextView
        internal val mExtendImageView: ImageView
        internal val mUreadDot: ImageView
        /**
         * Nullable because the row layout may not contain this view. Binding code uses safe calls
         * on it.
         */
        internal val humanDetectedImageView: ImageView?
        internal val separator: View

        init {
            mEventDateTextView = mClickableView.findViewById(R.id.event_time_text_view)
            mEventTitleTextView = mClickableView.findViewById(R.id.event_description_text_view)
            mEventIconImageView = mClickableView.findViewById(R.id.event_icon_image_view)
            mEventIconBackground = mClickableView.findViewById(R.id.event_icon_background)
            mDeviceNameTextView = mClickableView.findViewById(R.id.device_name_text_view)
            mAreaNameTextView = mClickableView.findViewById(R.id.event_area_text_view)
            mExtendImageView = mClickableView.findViewById(R.id.extend_image_view)
            mUreadDot = mClickableView.findViewById(R.id.unread_dot)
            humanDetectedImageView = mClickableView.findViewById(R.id.human_detected_image_view)
            separator = mClickableView.findViewById(R.id.item_separator)
        }
    }

    /**
     * Walks events in order and starts a section whenever an event's date() differs from the
     * previous one. Dates A, A, B, A give headers at 0 (A), 2 (B) and 3 (A), so a date that comes
     * back later gets a second header.
     */
    private fun createSections(events: ArrayList<Event>) {
        class CountingHelperPair(val mDate: String, val mIndex: Int)

        val sections = ArrayList<Section>()
        // An empty list still passes an empty array to setSections, which removes the old headers.
        if (events.size > 0) {
            var current = ""
            val indexes = ArrayList<CountingHelperPair>()
            for (i in events.indices) {
                val date = events[i].date()
                if (date != current) {
                    val p = CountingHelperPair(date, i)
                    indexes.add(p)
                    current = date
                }
            }
            for (pair in indexes) {
                sections.add(Section(pair.mIndex, pair.mDate))
            }
        }
        mSectionedAdapter.setSections(sections.toTypedArray())
    }

    private val mServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, service: IBinder) {
            // The cast requires BackgroundService to return its LocalBinder from onBind.
            backgroundService = (service as BackgroundService.LocalBinder).service
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            backgroundService = null
        }
    }

    private val mGattUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Registered only in the BRPD branch of onResume, which is also the only place the two
        // icons are assigned. The services-discovered and data-available actions are received but
        // change nothing.
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if ("com.bydemes.smarthomesec.bluetooth.le.ACTION_GATT_CONNECTED" == action) {
                mConnectIcon.setImageResource(R.drawable.icon_ble_connected)
            } else if ("com.bydemes.smarthomesec.bluetooth.le.ACTION_GATT_DISCONNECTED" == action) {
                mConnectIcon.setImageResource(R.drawable.icon_ble_disconnect)
            } else if ("com.bydemes.smarthomesec.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED" == action) {
            } else if ("com.bydemes.smarthomesec.bluetooth.le.ACTION_DATA_AVAILABLE" == action) {
            } else if ("com.bydemes.smarthomesec.bluetooth.le.ACTION_LOW_BATTERY" == action) {
                mLowBateryIcon.visibility = View.VISIBLE
            } else if ("com.bydemes.smarthomesec.bluetooth.le.ACTION_NORMAL_BATTERY" == action) {
                mLowBateryIcon.visibility = View.GONE
            }
        }
    }

    private fun isMediaEventEmergency(event: Event): Boolean {
        if (event.mEventType == "media") {
            if (event.hasImage() && event.imageCount > 1) {
                return true
            }
            if (event.hasVideo()) {
                val mediaType = 0
                // the request type is only parsed here; the comparison below uses 0
                try {
                    event.mMediaRequestType.toInt()
                } catch (e: Exception) {
                }
                if (mediaType == Event.MEDIA_REQUEST_TYPE_ALARM_VIDEO) return true
                else if (mediaType == Event.MEDIA_REQUEST_TYPE_REQ_VIDEO) return false
            }
        }
        return false
    }

    /**
     * Emergency styling depends only on the is_alarm flag parsed from the response.
     */
    private fun isEmergency(event: Event): Boolean {
        return event.mIsAlarm
    }
}
