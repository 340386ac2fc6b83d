/*
 * Shows the event list screen: a sectioned RecyclerView of events that pages endlessly, a filter
 * bar, and, in the V10 layout, a header showing BLE device status. The flavor's FilterBarStyle
 * decides whether the filter bar is a fixed row of tabs or a horizontally scrolling list. onCreate
 * builds the presenter from an interactor (HTTP service, Volley queue, BLE database) and a router.
 * The view then forwards clicks, refreshes, paging and filter changes to the presenter, which
 * answers through updateEvents, rollbackPreviousEvents, the dialog methods and the BLE status
 * methods. Which views get bound depends on isV10XmlVersion and filterBarStyle, so lateinit fields
 * for the branch not taken stay unset and must not be read.
 */
package com.garlenex.fourSecure.eventTab.eventList

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.format.DateFormat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.camTab.playback.vestaPlayback.FullScreenDialogFragment
import com.garlenex.fourSecure.drawerMenu.brpd.BRPDDB.BleBindData
import com.garlenex.fourSecure.drawerMenu.brpd.BRPDDB.BleDatabaseHandler
import com.garlenex.fourSecure.eventTab.EndlessRecyclerViewScrollListener
import com.garlenex.fourSecure.eventTab.SimpleSectionedRecyclerViewAdapter
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.registerReceiverCompat
import com.garlenex.fourSecure.helpers.toCheckEnable
import com.garlenex.fourSecure.helpers.unSelectedAllChild
import com.garlenex.fourSecure.models.Event
import com.garlenex.fourSecure.models.cam.VestaFullScreenData
import com.garlenex.fourSecure.models.event.EventFilterType
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle
import com.garlenex.fourSecure.models.uiConfigs.FilterBarStyle
import com.garlenex.fourSecure.models.websocket.Capture
import com.garlenex.fourSecure.services.bluetooth.BackgroundService
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.ServerApiNetworkService
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException
import com.garlenex.fourSecure.ui.adapter.EventListAdapter
import com.garlenex.fourSecure.ui.adapter.FilterBarAdapter
import com.garlenex.fourSecure.ui.adapter.layoutManager.AlignCenterLinearLayoutManager
import com.garlenex.fourSecure.ui.base.BaseFragment
import com.garlenex.fourSecure.ui.interfaces.ICustomizeToolbar
import com.garlenex.fourSecure.websocket.OnDataChangeListener
import com.garlenex.fourSecure.websocket.WebsocketReceiver
import com.quabemex.netsdk.ZNPlaySDKAPI

import java.util.ArrayList
import java.util.Calendar

/**
 * Acts as the View of the event list contract and customizes the host activity's toolbar. The
 * presenter is nullable, so every call into it uses ?. and is skipped while it is null.
 */
class EventListFragment : BaseFragment<EventListContract.Presenter>(),
    EventListContract.View, ICustomizeToolbar {

    /**
     * Decides what the scrollable filter bar does when a scroll settles. INIT clicks the first
     * item, ROLLBACK clicks the previously selected filter, and NORMAL does nothing; the idle
     * handler resets the state to NORMAL after every settle.
     */
    private enum class UiStatus {
        INIT,
        ROLLBACK,
        NORMAL
    }

    /**
     * Also used as the listener key for WebsocketReceiver, so registerWebSocket and
     * unregisterWebSocket refer to the same key.
     */
    val TAG = javaClass.simpleName

    // ble av: setting
    private lateinit var deviceName: TextView
    /**
     * These BLE header views are looked up only when isV10XmlVersion is true; in the other layout
     * they stay uninitialized and reading them throws.
     */
    private lateinit var areaTypeText: TextView
    private lateinit var connectIcon: ImageView // 連接狀態
    /**
     * Visible only while the bound device's lowB equals 1.
     */
    private lateinit var lowBatteryIcon: ImageView // 低電量

    //recycler view ui
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Also carries the paging listener, which is replaced on every non-date filter selection.
     */
    private lateinit var eventListRecyclerView: RecyclerView
    private lateinit var eventListAdapter: EventListAdapter
    /**
     * Wraps eventListAdapter and inserts date header rows at the positions computed by
     * createSections.
     */
    private lateinit var sectionedAdapter: SimpleSectionedRecyclerViewAdapter
    /**
     * Shown only when the presenter reports NoDataFound; updateEvents hides it again.
     */
    private lateinit var emptyListView: View

    //all/media/alarm/date filter
    private lateinit var fixedTabBlock: ViewGroup
    /**
     * Bound only in FIXED_TAB style; rollbackPreviousEvents clicks these views to restore a
     * filter.
     */
    private lateinit var allTextview: TextView
    private lateinit var mediaTextview: TextView
    private lateinit var alarmTextview: TextView
    private lateinit var dateTextview: TextView

    //scrollable filter bar
    private lateinit var scrollableTabBlock: ViewGroup
    /**
     * Bound only in SCROLLABLE_TAB style, which is why scrollItemToCenter and
     * updateGradientMaskView check the style first.
     */
    private lateinit var filterRecyclerView: RecyclerView
    /**
     * Each gradient is hidden when the item at its end of the bar is fully visible.
     */
    private lateinit var leftGradientView: View
    private lateinit var rightGradientView: View

    /**
     * Read once at construction. It chooses which filter block initEventFilterBlock builds, and it
     * guards the helpers that touch the scrollable bar.
     */
    private val filterBarStyle: FilterBarStyle = FlavorFactory.getFlavorInstance().getFilterBarStyle()
    /**
     * Starts at INIT so that the first idle scroll after setup selects the first filter.
     */
    private var uiStatus = UiStatus.INIT
    /**
     * The filter to restore when the presenter asks for a rollback. It is never set to Date,
     * because rollbackPreviousEvents returns early for Date.
     */
    private var previousSelected: EventFilterType = EventFilterType.All

    /**
     * Returns false when the presenter or its interactor is null. The presenter is created in
     * onCreate, which runs before onCreateView and onViewCreated use this check.
     */
    private fun isV10XmlVersion() =  presenter?.interactor?.isV10XmlVersion() ?: false
    override var presenter: EventListContract.Presenter? = null
    /**
     * Kept so that the old instance can be removed before a new one is attached.
     */
    private var endlessRecyclerViewScrollListener: EndlessRecyclerViewScrollListener? = null
    /**
     * True while the event list cannot scroll further up. Websocket updates reach the presenter
     * only while it is true; it starts true and returns to true whenever the paging listener is
     * replaced.
     */
    var isEventRecyclerViewScrollToTop = true
    //Websocket
    private val handler = Handler(Looper.getMainLooper())

    companion object {
        fun newInstance() =
            EventListFragment()
    }

    /**
     * Builds the interactor, router and presenter. This has to happen here, before onCreateView,
     * because layout selection goes through isV10XmlVersion, which reads the presenter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view: EventListContract.View = this
        val networkService: ServerApiNetworkService = DefaultServerApiNetworkService
        // A new Volley queue is created each time the fragment is created and handed to the
        // interactor.
        val volleyRequestHandle: RequestQueue = Volley.newRequestQueue(requireContext())
        val databaseHandler: BleDatabaseHandler = BleDatabaseHandler(requireContext())

        val interactor: EventListContract.Interactor = EventListInteractor(
            networkService,
            volleyRequestHandle,
            databaseHandler
        )
        val router: EventListContract.Router = EventListRouter(view)

        presenter = (EventListPresenter(view, interactor, router))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The V10 layout contains the BLE header views that onViewCreated binds.
        val layoutId = if (isV10XmlVersion()) R.layout.fragment_events_brpd else R.layout.fragment_events
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The BLE views are bound only in the V10 layout, which matches the layout chosen in
        // onCreateView.
        if (isV10XmlVersion()) {
            // event tab 的 ble av
            deviceName = view.findViewById(R.id.device_name)
            areaTypeText = view.findViewById(R.id.area_type_text_view)
            connectIcon = view.findViewById(R.id.br_connect_icon)
            lowBatteryIcon = view.findViewById(R.id.status_low_battery_image_view)
        }
        /**
         * No need to show this line if v2 style.
         */
        view.findViewById<View>(R.id.types_row_separator).visibility =
            if (GlobalInfo.sAppUiStyle is AppUiStyle.VestaV2) View.GONE else View.VISIBLE

        // Must run before initEventFilterBlock. The initial filter click attaches the paging
        // listener and resets the list position, and both read eventListRecyclerView and its
        // layout manager.
        initSwipeRefreshLayout(view)
        initEventFilterBlock(view)
    }

    override fun onResume() {
        super.onResume()
        presenter?.onResume()
    }

    override fun onPause() {
        super.onPause()
        presenter?.onPause()
    }

    /**
     * The cast throws ClassCastException if the host activity is not a SingleFragmentActivity.
     */
    override fun initToolbarButtons() {
        requireActivity().let { activity ->
            (activity as SingleFragmentActivity).initToolbarTrailingButton(SingleFragmentActivity.ToolbarButtonType.TYPE_SETTINGS)
        }
    }

    private fun initSwipeRefreshLayout(v: View) {
        // SwipeRefreshLayout view
        eventListRecyclerView = v.findViewById(R.id.events_recycler_view)
        with(eventListRecyclerView) {
            setHasFixedSize(true)

            layoutManager = LinearLayoutManager(requireContext())

            // The adapter only reports taps, long presses and playback taps; the presenter decides
            // what each one does.
            eventListAdapter = EventListAdapter(requireContext())
            eventListAdapter.setOnEventItemClickListener(object : EventListAdapter.OnEventItemClickListener {
                override fun onItemClick(event: Event) {
                    presenter?.onEventItemClick(event)
                }

                override fun onItemLongClick(event: Event) {
                    presenter?.onEventItemLongClick(event)
                }

                override fun onVestaPlaybackClick(event: Event) {
                    presenter?.onEventVestaPlayBackClick(event)
                }
            })
            // The section layout and its view ids are passed in, and the sections themselves are
            // set later by createSections.
            sectionedAdapter = SimpleSectionedRecyclerViewAdapter(
                requireContext(),
                R.layout.event_list_section,
                R.id.section_text,
                R.id.calendar_image_view,
                R.id.event_list_section_stroke,
                R.id.section_block,
                R.id.section_divider,
                eventListAdapter
            )

            adapter = sectionedAdapter
        }

        emptyListView = v.findViewById(R.id.list_empty)

        // SetRefreshListener
        swipeRefreshLayout = v.findViewById(R.id.swipe_refresh)
        // Clears the spinner at once and hands the reload to the presenter, so no refresh
        // indicator stays visible while the reload runs.
        swipeRefreshLayout.setOnRefreshListener { // fire called when pull down
            swipeRefreshLayout.isRefreshing = false
            presenter?.onRefresh()
        }
    }

    /**
     * Each style both builds its bar and selects an initial filter, so events are requested as
     * soon as the view is created.
     */
    private fun initEventFilterBlock(v: View) {
        when (filterBarStyle) {
            FilterBarStyle.FIXED_TAB -> {
                // After binding, the first child of the block is clicked to select and load an
                // initial filter. performClick fires the listener even when that child is hidden.
                initFixedTabBlock(v)
                /**
                 * Force to perform item click.
                 */
                fixedTabBlock.getChildAt(0)?.performClick()
            }
            FilterBarStyle.SCROLLABLE_TAB -> {
                initScrollableTabBlock(v)
                /**
                 * Scroll to the first item; once scrolling stops in the init state,
                 * the first item is clicked.
                 */
                uiStatus = UiStatus.INIT
                // The first item is not clicked here; the scroll listener clicks it once the
                // scroll reaches SCROLL_STATE_IDLE while uiStatus is INIT.
                scrollItemToCenter(index = 0)
            }
        }
    }

    private fun initFixedTabBlock(v: View) {
        fixedTabBlock = v.findViewById(R.id.fixed_tab_block)
        fixedTabBlock.visibility = View.VISIBLE

        allTextview = v.findViewById<TextView>(R.id.all_text_view)
        mediaTextview = v.findViewById<TextView>(R.id.media_text_view)
        alarmTextview = v.findViewById<TextView>(R.id.alarm_text_view)
        dateTextview = v.findViewById<TextView>(R.id.date_text_view)

        // If the flavor hides the alarm segment, both media and alarm tabs are hidden. Otherwise
        // each tab is hidden on its own when the feature plan does not enable it. For example,
        // with alarm shown and only mediaEvent disabled, the visible tabs are all, alarm and date.
        FlavorFactory.getFlavorInstance().shouldShowAlarmEventSegment().let { isShowAlarmEvent ->
            if (!isShowAlarmEvent) {
                alarmTextview.visibility = View.GONE
                mediaTextview.visibility = View.GONE
            } else {
                if (!toCheckEnable(GlobalInfo.sFeaturePlan.mediaEvent)) {
                    mediaTextview.visibility = View.GONE
                }

                if (!toCheckEnable(GlobalInfo.sFeaturePlan.alarmEvent)) {
                    alarmTextview.visibility = View.GONE
                }
            }
        }

        // Each non-date tab does the same four steps: clear the selection, mark itself selected,
        // send the filter to the presenter, then attach a fresh paging listener and jump to the
        // top.
        allTextview.setOnClickListener {
            // Toggle Event Type Buttons
            fixedTabBlock.unSelectedAllChild()
            allTextview.isSelected = true

            presenter?.onFilterTypeSelected(EventFilterType.All)

            addEndlessRecyclerViewScrollListener()
            resetEventListPosition()
        }

        mediaTextview.setOnClickListener {
            fixedTabBlock.unSelectedAllChild()
            mediaTextview.isSelected = true

            presenter?.onFilterTypeSelected(EventFilterType.Media)

            addEndlessRecyclerViewScrollListener()
            resetEventListPosition()
        }

        alarmTextview.setOnClickListener {
            fixedTabBlock.unSelectedAllChild()
            alarmTextview.isSelected = true

            presenter?.onFilterTypeSelected(EventFilterType.Alarm)

            addEndlessRecyclerViewScrollListener()
            resetEventListPosition()
        }

        // The date tab only notifies the presenter; the list position and paging listener stay as
        // they are until the presenter calls back.
        dateTextview.setOnClickListener {
            fixedTabBlock.unSelectedAllChild()
            dateTextview.isSelected = true

            presenter?.onFilterTypeSelected(EventFilterType.Date)
        }
    }

    private fun initScrollableTabBlock(v: View) {
        scrollableTabBlock = v.findViewById(R.id.scrollable_tab_block)
        scrollableTabBlock.visibility = View.VISIBLE

        leftGradientView = v.findViewById(R.id.left_color_gradient_view)
        rightGradientView = v.findViewById(R.id.right_color_gradient_view)

        filterRecyclerView = v.findViewById(R.id.filter_bar_recycler_view)
        filterRecyclerView.layoutManager = AlignCenterLinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, /*reverseLayout =*/ false)
        filterRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Reacts only when a scroll settles. For a rollback to Media, the view holder at
                // Media's position is clicked, which re-runs the item click listener and notifies
                // the presenter. uiStatus then becomes NORMAL, so the follow-up centering scroll
                // clicks nothing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    when (uiStatus) {
                        UiStatus.INIT -> {
                            // findViewHolderForAdapterPosition returns null when that position is
                            // not laid out, in which case no item is clicked.
                            filterRecyclerView.findViewHolderForAdapterPosition(0)?.itemView?.performClick()
                        }
                        UiStatus.ROLLBACK -> {
                            val adapter = recyclerView.adapter as FilterBarAdapter
                            val position = adapter.getItemPosition(previousSelected)
                            filterRecyclerView.findViewHolderForAdapterPosition(position)?.itemView?.performClick()
                        }
                        UiStatus.NORMAL -> {}
                    }
                    uiStatus = UiStatus.NORMAL
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Recomputes both edge gradients on every scroll step.
                updateGradientMaskView()
            }
        })

        val adapter = FilterBarAdapter(context = requireContext())
        // Clicks on items that are not EventFilterType are ignored. Every valid click also centers
        // the tapped item.
        adapter.onItemClickListener = setOnItemClickListener@{ position, item ->
            if (item !is EventFilterType) return@setOnItemClickListener

            scrollItemToCenter(position)

            // Date mirrors the fixed date tab and only notifies the presenter. Other filters also
            // replace the paging listener and jump to the top of the list.
            if (item is EventFilterType.Date) {
                presenter?.onFilterTypeSelected(EventFilterType.Date)
            } else {
                presenter?.onFilterTypeSelected(item)

                addEndlessRecyclerViewScrollListener()
                resetEventListPosition()
            }
        }
        // The filter items come from the flavor and are copied into a mutable list for the
        // adapter.
        adapter.setData(FlavorFactory.getFlavorInstance().getScrollableEventFilterList().toMutableList())

        filterRecyclerView.adapter = adapter
    }

    /**
     * The scroll is posted so that it runs after the pending layout pass. In FIXED_TAB style this
     * does nothing, because filterRecyclerView is never bound.
     */
    private fun scrollItemToCenter(index: Int) {
        if (filterBarStyle == FilterBarStyle.SCROLLABLE_TAB) {
            filterRecyclerView.post {
                filterRecyclerView.smoothScrollToPosition(index)
            }
        }
    }

    /**
     * With 5 items, if the first fully visible position is 0 and the last is 3, the left gradient
     * is hidden and the right one is shown. If no item is fully visible, both positions are
     * NO_POSITION (-1), so both gradients show.
     */
    private fun updateGradientMaskView() {
        if (filterBarStyle == FilterBarStyle.SCROLLABLE_TAB) {
            filterRecyclerView.post {
                val adapter = filterRecyclerView.adapter ?: return@post
                val layoutManager = (filterRecyclerView.layoutManager as? LinearLayoutManager) ?: return@post
                val firstCompletelyVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                val lastCompletelyVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition()

                // 向左滑動，顯示左漸層
                leftGradientView.visibility = if (firstCompletelyVisiblePosition == 0) View.GONE else View.VISIBLE

                // 向右滑動，顯示右漸層
                rightGradientView.visibility = if (lastCompletelyVisiblePosition == (adapter.itemCount - 1)) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * Removes the previous listener and resets the top flag, then attaches a new instance so that
     * no paging state from the previous filter carries over.
     */
    private fun addEndlessRecyclerViewScrollListener() {
        endlessRecyclerViewScrollListener?.let {
            eventListRecyclerView.removeOnScrollListener(it)
            endlessRecyclerViewScrollListener = null
            isEventRecyclerViewScrollToTop = true
        }

        // Assumes the event list uses the LinearLayoutManager set in initSwipeRefreshLayout.
        endlessRecyclerViewScrollListener = object : EndlessRecyclerViewScrollListener(eventListRecyclerView.layoutManager as LinearLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                Log.d(TAG, "onLoadMore(), page = $page, totalItemsCount = $totalItemsCount")

                presenter?.onLoadMore(page, totalItemsCount)
            }

            //If the top item of the recyclerView is shown, then update the list every time a new notification event occurs.
            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                // Ignores calls with no vertical movement. canScrollVertically(-1) is false only
                // at the very top; for example, scrolling down 40px clears the flag, and returning
                // to the top sets it and tells the presenter. The super call keeps the base
                // class's load-more detection.
                if (dy != 0) {
                    isEventRecyclerViewScrollToTop = !view.canScrollVertically(-1)
                    if (isEventRecyclerViewScrollToTop) {
                        presenter?.onScrollToTop()
                    }
                }
                super.onScrolled(view, dx, dy)
            }
        }
        endlessRecyclerViewScrollListener?.let {
            eventListRecyclerView.addOnScrollListener(it)
        }
    }

    /**
     * Jumps to the first row without animation.
     */
    private fun resetEventListPosition() {
        val layoutmanager: LinearLayoutManager = eventListRecyclerView.layoutManager as LinearLayoutManager
        layoutmanager.scrollToPositionWithOffset(0, 0)
    }

    /**
     * The sections and the adapter data are both taken from the same list, so the header positions
     * line up with the rows.
     */
    override fun updateEvents(events: List<Event>) {
        //sectioned adapter part
        createSections(events)

        // update adapter
        eventListAdapter.setData(events)
        emptyListView.visibility = View.GONE
    }

    /**
     * Only NoDataFound changes the UI: the rows are cleared and the empty view is shown. Any other
     * exception leaves the view unchanged.
     */
    override fun handleNetworkException(exception: NetworkException) {
        when (exception) {
            is ServerApiNetworkException.NoDataFound -> {
                eventListAdapter.setData(emptyList())
                emptyListView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Date is never restored. In FIXED_TAB style, clicking the matching tab re-sends the filter
     * and resets the list. In SCROLLABLE_TAB style, the bar scrolls to the item and the idle
     * handler clicks it because uiStatus is ROLLBACK.
     */
    override fun rollbackPreviousEvents(previousFilterType: EventFilterType) {
        if (previousFilterType is EventFilterType.Date) return

        previousSelected = previousFilterType

        when (filterBarStyle) {
            FilterBarStyle.FIXED_TAB -> {
                when (previousSelected) {
                    EventFilterType.All -> {
                        allTextview.performClick()
                    }
                    EventFilterType.Media -> {
                        mediaTextview.performClick()
                    }
                    EventFilterType.Alarm -> {
                        alarmTextview.performClick()
                    }
                    else -> {}
                }
            }
            FilterBarStyle.SCROLLABLE_TAB -> {
                uiStatus = UiStatus.ROLLBACK
                val adapter = filterRecyclerView.adapter as FilterBarAdapter
                scrollItemToCenter(adapter.getItemPosition(previousSelected))
            }
        }
    }

    /**
     * The picker opens on today's date. The picker's month is zero-based, just like Calendar.set,
     * so month index 2 is formatted as 03 in yyyy/MM/dd.
     */
    override fun showDatePickerDialog() {
        val calendar: Calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
        val datePickerDialog = DatePickerDialog(
            requireContext(),
            R.style.EventDatePickerStyle,
            { _, mYear, mMonth, mDay ->
                val myFormat = "yyyy/MM/dd"
                calendar.clear()
                calendar.set(mYear, mMonth, mDay)
                val date = DateFormat.format(myFormat, calendar).toString()
                presenter?.onDateChoose(date) },
            year,
            month,
            dayOfMonth
        )
        // The maximum is taken before any choice clears the calendar, so it is the current moment
        // and later days cannot be picked.
        datePickerDialog.datePicker.maxDate = calendar.timeInMillis
        // Cancelling tells the presenter, which can then roll the filter back.
        datePickerDialog.setOnCancelListener {
            presenter?.onCancelDateChoose()
        }

        // add the dialog to a list so it can be closed later
        mDialogs.add(datePickerDialog)
        datePickerDialog.show()
    }

    /**
     * The dialog offers a single delete item, so which == 0 is that item. The menu dialog is
     * dismissed whether or not the confirm dialog opens.
     */
    override fun showOperationDialog(event: Event) {
        // showing items on dialog box.
        val builder: AlertDialog.Builder = AlertDialog.Builder(context, R.style.AlertDialogStyle_setting)
        val items = arrayOf<CharSequence>(getString(R.string.v2_delete))
        // adding single items on dialog
        builder.setItems(items) { dialog, which ->
            if (which == 0) {
                showConfirmDeleteDialog(event)
            }
            dialog.dismiss()
        }

        // show dialog
        val dialog = builder.create()
        with(dialog) {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }
        mDialogs.add(dialog)
        dialog.show()
    }

    /**
     * The presenter deletes the event only after the user confirms.
     */
    override fun showConfirmDeleteDialog(event: Event) {
        DialogUtils.showCommonDialog(requireContext(),
            null,
            getString(R.string.v2_ok),
            getString(R.string.v2_cancel),
            getString(R.string.v2_mg_confirm_delete),
            {
                presenter?.onEventItemConfirmDelete(event)
            })
    }

    /**
     * The !! throws if the SDK returns no instance. onClose is a no-op, so closing the player does
     * not update this screen.
     */
    override fun showVestaFullScreenPlayback(vestaFullScreenData: VestaFullScreenData) {
        val zNPlaySDKAPI = ZNPlaySDKAPI.getInstance(requireContext())
        LogUtils.d("vesta cam", vestaFullScreenData.toString())
        val newFragment = FullScreenDialogFragment(zNPlaySDKAPI!!, vestaFullScreenData)
        newFragment.onClose = { _ -> }
        newFragment.show(parentFragmentManager, "FullscreenPlayerDialog")
    }

    /**
     * A section starts wherever an event's date differs from the previous event's date. Dates A,
     * A, B, C, C give sections (0,A), (2,B), (3,C). A date that comes back after another date
     * starts a new section, and an empty list clears all sections.
     */
    private fun createSections(events: List<Event>) {
        class CountingHelperPair(
            var mDate: String,
            var mIndex: Int
        )

        val sections: MutableList<SimpleSectionedRecyclerViewAdapter.Section> =
            ArrayList()
        if (events.isEmpty()) {
            sectionedAdapter.setSections(sections.toTypedArray())
            return
        }

        //couting: date changed from the first and count index in 'events'
        val helperPairs: MutableList<CountingHelperPair> =
            ArrayList()
        var currentDate = ""
        val notificationSize = events.size
        for (i in 0 until notificationSize) {
            val dateString =  events[i].date()
            if (dateString != currentDate) {
                helperPairs.add(CountingHelperPair(
                    dateString,
                    i
                ))
                currentDate = dateString
            }
        }

        for (pair in helperPairs) {
            sections.add(
                SimpleSectionedRecyclerViewAdapter.Section(
                    pair.mIndex,
                    pair.mDate
                )
            )
        }

        //add your sections to the adapter
        sectionedAdapter.setSections(sections.toTypedArray())
    }

    //Websocket
    private val eventStatusListener: OnDataChangeListener = object : OnDataChangeListener {
        // Both callbacks are dropped unless the fragment is added and the list is scrolled to the
        // top, so reading older events is not disturbed.
        override fun onDataChanged() {
            if (isAdded && isEventRecyclerViewScrollToTop) {
                handler.post { presenter?.onDataChanged() }
            }
        }

        override fun onDataCaptured(capture: Capture) {
            if (isAdded && isEventRecyclerViewScrollToTop) {
                handler.post { presenter?.onDataCaptured(capture) }
            }
        }

        // Percentage updates are ignored on this screen.
        override fun onDataPercentage(percentage: String) {}
    }

    /**
     * The same listener is registered for the REPORT and CAPTURE channels under TAG;
     * unregisterWebSocket removes both.
     */
    override fun registerWebSocket() {
        WebsocketReceiver.getInstance()
            .setOnDataChangeListener("REPORT", TAG, eventStatusListener)
        WebsocketReceiver.getInstance()
            .setOnDataChangeListener("CAPTURE", TAG, eventStatusListener)
    }

    override fun unregisterWebSocket() {
        WebsocketReceiver.getInstance()
            .removeOnDataChangeListener("REPORT", TAG)
        WebsocketReceiver.getInstance()
            .removeOnDataChangeListener("CAPTURE", TAG)
    }

    // ble av: function
    override fun updateBleDeviceStatus(bindData: BleBindData?) {
        // A null bindData hides the low battery icon and shows the disconnected icon. Otherwise
        // the status is shown only for a bonded device whose name starts with "BRPD-" and whose
        // address equals bindData.mac; if none is found, the icons are left unchanged. A
        // SecurityException from the Bluetooth calls is logged and swallowed.
        try {
            if (bindData == null) {
                updateBleDeviceBatteryStatus(null)
                updateBleDeviceConnectionStatus(false)
                return
            }

            // getSystemService may return null and the safe cast may fail; either way the block is
            // skipped.
            requireContext().getSystemService(Context.BLUETOOTH_SERVICE)
                ?.let { it as? BluetoothManager }
                ?.let { bluetoothManager ->
                    /**
                     * Find the bonded BRPD device.
                     */
                    val bluetoothDevice = bluetoothManager.adapter.bondedDevices.find { it.name?.startsWith("BRPD-") == true && it.address == bindData.mac }

                    if (bluetoothDevice != null) {
                        updateBleDeviceBatteryStatus(bindData)

                        // Connected means the GATT profile state is STATE_CONNECTED; any other
                        // state shows the disconnected icon.
                        val isGATTConnected = (bluetoothManager.getConnectionState(bluetoothDevice, BluetoothProfile.GATT)) == BluetoothProfile.STATE_CONNECTED
                        updateBleDeviceConnectionStatus(isGATTConnected)
                    }
                }
        } catch (e: SecurityException) {
            Log.wtf(TAG, e)
        }
    }

    override fun updateBleDeviceBatteryStatus(bindData: BleBindData?) {
        // A null bindData always hides the icon.
        lowBatteryIcon.visibility = if (bindData != null && bindData.lowB == 1) View.VISIBLE else View.GONE
    }

    override fun updateBleDeviceConnectionStatus(isGATTConnected: Boolean) {
        connectIcon.setImageResource(if (isGATTConnected) R.drawable.icon_ble_connected else R.drawable.icon_ble_disconnect)
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not already running for this binding.
     */
    override fun bindBackgroundService(serviceConnection: ServiceConnection) {
        requireContext().let {
            val intent = Intent(it, BackgroundService::class.java)
            it.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        }
    }

    /**
     * Must be given the same connection that was passed to bindBackgroundService; unbinding a
     * connection that is not bound throws IllegalArgumentException.
     */
    override fun unbindBackgroundService(serviceConnection: ServiceConnection) {
        requireContext().let {
            it.unbindService(serviceConnection)
        }
    }

    /**
     * Registration goes through the registerReceiverCompat extension rather than registerReceiver
     * directly.
     */
    override fun registerBroadcastReceiver(receiver: BroadcastReceiver, filters: IntentFilter) {
        requireContext().let {
            it.registerReceiverCompat(receiver, filters)
        }
    }

    /**
     * Must match an earlier registerBroadcastReceiver call; unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    override fun unregisterBroadcastReceiver(receiver: BroadcastReceiver) {
        requireContext().let {
            it.unregisterReceiver(receiver)
        }
    }
}
