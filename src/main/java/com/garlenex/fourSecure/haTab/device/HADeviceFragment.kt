/*
 * Shows the home automation device list under a filter bar that is either a fixed row of four tab
 * text views or a horizontal scrollable list, picked from the flavor's filter bar style. The
 * presenter is built in onCreate, gets resume and pause forwarded to it, and calls back through
 * the view methods to register receivers, push device lists, toggle the lock tab and switch the
 * empty state. Every tab selection scrolls the device list back to the top and then calls the
 * matching presenter handler. While the view exists, the activity title is rebuilt from the shared
 * panel name LiveData.
 */
package com.garlenex.fourSecure.haTab.device

import android.content.BroadcastReceiver
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.AppType
import com.garlenex.fourSecure.helpers.registerReceiverCompat
import com.garlenex.fourSecure.helpers.unSelectedAllChild
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.ha.HAFilterType
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle
import com.garlenex.fourSecure.models.uiConfigs.FilterBarStyle
import com.garlenex.fourSecure.ui.adapter.FilterBarAdapter
import com.garlenex.fourSecure.ui.adapter.layoutManager.AlignCenterLinearLayoutManager
import com.garlenex.fourSecure.ui.base.BaseFragment

class HADeviceFragment : BaseFragment<HADeviceContract.Presenter>(), HADeviceContract.View {

    companion object {

        fun newInstance(): HADeviceFragment {
            return HADeviceFragment()
        }
    }

    /**
     * Read once per instance. The fixed-tab fields below are assigned only in initFixedTabBlock
     * and the scrollable ones only in initScrollableTabBlock, so code touching either group must
     * run under the matching style or it throws UninitializedPropertyAccessException.
     */
    private val filterBarStyle: FilterBarStyle = FlavorFactory.getFlavorInstance().filterBarStyle
    private lateinit var fixedTabBlock: ViewGroup
    private lateinit var listEmptyView: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: DeviceListAdapter
    private var currentSelected: TextView? = null

    private lateinit var haTextview: TextView
    private lateinit var switchTextView: TextView
    private lateinit var lockTextView: TextView
    private lateinit var hvacTextView: TextView

    private lateinit var scrollableTabBlock: ViewGroup
    private lateinit var leftGradientView: View
    private lateinit var rightGradientView: View
    private lateinit var filterRecyclerView: RecyclerView
    /**
     * Stays true until the filter bar first reaches the idle scroll state. onViewCreated sets it
     * again so a recreated view repeats the automatic first-item click.
     */
    private var isInitFilterBar = true

    override var presenter: HADeviceContract.Presenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created before any view callback, so the presenter?. calls made from onViewCreated and
        // the click listeners find it set.
        presenter = HADevicePresenter(this,
            HADeviceInteractor(),
            HADeviceRouter(this)
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_device, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val separatorView = view.findViewById<View>(R.id.separator)
        separatorView.visibility = GlobalInfo.sAppUiStyle.separatorVisibility

        isInitFilterBar = true
        when (filterBarStyle) {
            FilterBarStyle.FIXED_TAB -> initFixedTabBlock(view)
            FilterBarStyle.SCROLLABLE_TAB -> initScrollableTabBlock(view)
        }

        listEmptyView = view.findViewById(R.id.list_empty)
        listEmptyView.setText(R.string.v2_mg_no_device_found)
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Starts empty and is filled by updateList. The second argument is true only when the app
        // type is _4Control.
        adapter = DeviceListAdapter(ArrayList(0), AppType.current == AppType._4Control, true, false, this)
        recyclerView.adapter = adapter

        // Default select All
        when (filterBarStyle) {
            // The default selection runs after recyclerView and its layout manager exist, because
            // the click path calls resetDeviceListPosition, which casts that layout manager. If
            // the block has no children, ?. makes this a no-op.
            FilterBarStyle.FIXED_TAB -> fixedTabBlock.getChildAt(0)?.performClick()
            // Only starts a scroll to item 0. The actual selection happens in the scroll listener
            // once the bar goes idle.
            FilterBarStyle.SCROLLABLE_TAB -> scrollItemToCenter(0)
        }

        observeData()
    }

    override fun onResume() {
        super.onResume()
        presenter?.onResume()
    }

    override fun onPause() {
        super.onPause()
        presenter?.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the title observer that observeData attached to this view's lifecycle.
        removeObserveData()
    }

    //
    // Implement View operations
    //

    override fun registerReceiver(broadcastReceiver: BroadcastReceiver, intentFilter: IntentFilter) {
        // requireContext throws IllegalStateException if the fragment is not attached when the
        // presenter calls this.
        this.requireContext().registerReceiverCompat(broadcastReceiver, intentFilter)
    }

    override fun unregisterReceiver(broadcastReceiver: BroadcastReceiver) {
        this.requireContext().unregisterReceiver(broadcastReceiver)
    }

    override fun showLockTextView(isShow: Boolean) {
        lockTextView.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Does a full rebind but leaves the empty view alone. The empty state changes only when
     * checkEmptyList is called.
     */
    override fun updateList(devices: ArrayList<Device>) {
        adapter.setDevices(devices)
        adapter.notifyDataSetChanged()
    }

    override fun checkEmptyList() {
        // Exactly one of the list and the empty message is visible, decided by the adapter's
        // current item count.
        if (adapter.itemCount > 0) {
            recyclerView.visibility = View.VISIBLE
            listEmptyView.visibility = View.GONE
        } else {
            recyclerView.visibility = View.GONE
            listEmptyView.visibility = View.VISIBLE
        }
    }

    //
    // Private operations
    //

    private fun observeData() {
        // LiveData delivers the current value once the view lifecycle is started and each later
        // change. Only the ByDemesV2 style appends " / panelName" to the title. The cast needs the
        // host to be a SingleFragmentActivity, otherwise it throws ClassCastException.
        GlobalInfo.sPanelNameLiveData.observe(viewLifecycleOwner) { panelName: String? ->
            val titleText = StringBuilder(getString(R.string.v2_hd_automation_device))

            if (GlobalInfo.sAppUiStyle is AppUiStyle.ByDemesV2) {
                titleText.append(" / $panelName")
            }
            (requireActivity() as SingleFragmentActivity).title = titleText
        }
    }

    private fun removeObserveData() {
        GlobalInfo.sPanelNameLiveData.removeObservers(viewLifecycleOwner)
    }

    private fun initFixedTabBlock(v: View) {
        fixedTabBlock = v.findViewById(R.id.fixed_tab_block)
        fixedTabBlock.visibility = View.VISIBLE

        haTextview = v.findViewById(R.id.all_text_view)
        switchTextView = v.findViewById(R.id.switch_text_view)
        lockTextView = v.findViewById(R.id.lock_text_view)
        hvacTextView = v.findViewById(R.id.hvac_text_view)

        // Must come after lockTextView is assigned, since the presenter answers through
        // showLockTextView.
        presenter?.setLockTextViewVisibility()
        listOf(haTextview, switchTextView, lockTextView, hvacTextView).forEach { textView ->
            textView.setOnClickListener {
                // Clears the selection on the block's children before marking the tapped view, so
                // the tapped tab is the one shown as selected.
                fixedTabBlock.unSelectedAllChild()
                textView.isSelected = true
                currentSelected = textView
                resetDeviceListPosition()
                // Dispatch compares view references, so each of the four views maps to one
                // presenter handler.
                if (textView == haTextview) {
                    presenter?.onHaTextViewClicked()
                } else if (textView == switchTextView) {
                    presenter?.onSwitchTextViewClicked()
                } else if (textView == lockTextView) {
                    presenter?.onLockTextViewClicked()
                } else if (textView == hvacTextView) {
                    presenter?.onHVACTextViewClicked()
                }
            }
        }
    }

    private fun initScrollableTabBlock(v: View) {
        scrollableTabBlock = v.findViewById(R.id.scrollable_tab_block)
        scrollableTabBlock.visibility = View.VISIBLE

        leftGradientView = v.findViewById(R.id.left_color_gradient_view)
        rightGradientView = v.findViewById(R.id.right_color_gradient_view)

        filterRecyclerView = v.findViewById(R.id.filter_bar_recycler_view)
        filterRecyclerView.layoutManager = AlignCenterLinearLayoutManager(
            context = requireContext(),
            orientation = RecyclerView.HORIZONTAL,
            reverseLayout = false
        )
        filterRecyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Default select first item
                if (isInitFilterBar && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isInitFilterBar = false
                    val viewHolder = filterRecyclerView.findViewHolderForAdapterPosition(0)
                    viewHolder?.itemView?.performClick()
                }
            }
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Called for every scroll delta, so the edge gradients follow the bar's position
                // continuously.
                updateGradientMaskView()
            }
        })

        val filterBarAdapter = FilterBarAdapter(requireContext())
        // Mirrors the fixed-tab listener: it centres the chosen item, resets the device list and
        // dispatches on the HAFilterType subtype.
        filterBarAdapter.onItemClickListener = { position, item ->
            scrollItemToCenter(position)
            resetDeviceListPosition()
            when (item) {
                is HAFilterType.All -> {
                    presenter?.onHaTextViewClicked()
                }
                is HAFilterType.Switch -> {
                    presenter?.onSwitchTextViewClicked()
                }
                is HAFilterType.Lock -> {
                    presenter?.onLockTextViewClicked()
                }
                is HAFilterType.HVAC -> {
                    presenter?.onHVACTextViewClicked()
                }
            }
        }

        filterBarAdapter.setData(listOf(HAFilterType.All, HAFilterType.Switch, HAFilterType.Lock, HAFilterType.HVAC))
        filterRecyclerView.adapter = filterBarAdapter
    }

    private fun scrollItemToCenter(position: Int){
        // In fixed-tab mode this is a no-op, which matters because filterRecyclerView is never
        // assigned there. The post waits until the bar has been laid out.
        if (filterBarStyle == FilterBarStyle.SCROLLABLE_TAB) {
            filterRecyclerView.post {
                filterRecyclerView.smoothScrollToPosition(position)
            }
        }
    }

    private fun updateGradientMaskView() {
        if (filterBarStyle == FilterBarStyle.SCROLLABLE_TAB) {
            // Posted so the completely-visible positions reflect the layout after the scroll step.
            // Example: with 4 items, first fully visible 0 and last fully visible 2, the left
            // gradient hides and the right one shows. If either lookup returns
            // RecyclerView.NO_POSITION (-1), the matching gradient stays visible.
            filterRecyclerView.post postBlock@{
                val adapter = filterRecyclerView.adapter ?: return@postBlock
                val layoutManager =
                    filterRecyclerView.layoutManager as? LinearLayoutManager ?: return@postBlock

                val firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition()
                val lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition()
                leftGradientView.visibility = if (firstVisibleItem == 0) View.GONE else View.VISIBLE
                rightGradientView.visibility =
                    if (lastVisibleItem == adapter.itemCount - 1) View.GONE else View.VISIBLE
            }
        }
    }

    private fun resetDeviceListPosition(){
        // The hard cast holds because onViewCreated installs a LinearLayoutManager.
        // scrollToPositionWithOffset(0, 0) jumps to the top without animation.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        layoutManager.scrollToPositionWithOffset(0,0)
    }
}
