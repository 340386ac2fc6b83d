/*
 * Shows the panel's devices in a list with three filter tabs: all devices, devices with a fault,
 * and devices whose DC status is open. Every list and count starts from DevicesCenter filtered by
 * the current area predicate, which setArea or onAreaChanged replaces. Clicking a tab stores it in
 * mCurrentSelected and rebuilds the list. updateAllUI refreshes both the tab counts and the list
 * whenever the data listener reports success. onCreateView must run first, because it builds the
 * adapter and the listener that onResume uses to request data and to subscribe to DEVICE_STATUS
 * websocket events, which onPause removes.
 */
package com.garlenex.fourSecure.allDevicesTab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.haTab.device.DeviceListAdapter
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.homeTab.ModeChangeFragment
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.devices.gdc.GDCDoorStatus
import com.garlenex.fourSecure.websocket.WebsocketReceiver

class AllDevicesFragmentBak : PollingCommandFragment(), ModeChangeFragment.AreaChangedListener {

    private var mAdapter: DeviceListAdapter? = null
    private var mRecyclerView: RecyclerView? = null
    private var mListEmptyView: View? = null
    private var mAllTextview: TextView? = null
    private var mFaultTextview: TextView? = null
    private var mDCTextview: TextView? = null
    private var mCurrentSelected: TextView? = null
    private var mFilterBlock: View? = null

    /**
     * Read only in onCreateOptionsMenu, so a change takes effect the next time that method runs.
     */
    var mIsShowAddButtonOnToolbar = true
    fun showAddButtonOnToolbar(isShow: Boolean) {
        mIsShowAddButtonOnToolbar = isShow
    }

    /**
     * Read only in onCreateView, so it must be set before the view is created; setting it to true
     * later does not show a block that is already hidden.
     */
    private var mShowFilter = true

    /**
     * Specify device list by predicate
     */
    private var mPredicate: DevicesCenter.Predicate<Device> = DevicesCenter.AllDevicesPredicate

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The options menu is requested only when the flavor allows adding devices; otherwise
        // onCreateOptionsMenu is not called for this fragment, even though it also controls the
        // remove item.
        if (FlavorFactory.getFlavorInstance()!!.isEnableAddDevice)
            setHasOptionsMenu(true)

        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_all_devices, container, false)
        mFilterBlock = view.findViewById(R.id.filter_block)
        mAllTextview = view.findViewById(R.id.all_text_view)
        mFaultTextview = view.findViewById(R.id.fault_text_view)
        mDCTextview = view.findViewById(R.id.dc_text_view)

        // Setup tabs title
        val allTabTitle =
            resources.getString(R.string.v2_all)+" : "
        val faultTabTitle =
            resources.getString(R.string.v2_hd_fault)+" : "
        val dcTabTitle =resources.getString(R.string.v2_de_status_dc_open)
        // Titles start without a count and updateTypeTabs appends the numbers; the DC title gets
        // its " : " separator only there.
        mAllTextview?.text = allTabTitle
        mFaultTextview?.text = faultTabTitle
        mDCTextview?.text = dcTabTitle

        //hide filter tabs or show them
        if (!mShowFilter) {
            mFilterBlock!!.visibility = View.GONE
        }

        // Setup recycler view
        mAdapter = DeviceListAdapter(
            DevicesCenter.getInstace().getDevices(mPredicate),
            false,
            false,
            true,
            this
        )

        // Setup recycler view
        mListEmptyView = view.findViewById(R.id.list_empty)
        mRecyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        mRecyclerView!!.layoutManager = LinearLayoutManager(activity)
        mRecyclerView!!.adapter = mAdapter
        // Each tab handler marks only its own view selected, stores it for updateList's identity
        // check, scrolls back to the top and rebuilds the list; the three handlers differ only in
        // which tab they choose.
        mAllTextview!!.setOnClickListener(View.OnClickListener {
            mAllTextview!!.isSelected = true
            mFaultTextview!!.isSelected = false
            mDCTextview!!.isSelected = false
            mCurrentSelected = mAllTextview
            val mLinearLayoutManager: LinearLayoutManager
            mLinearLayoutManager =
                mRecyclerView!!.layoutManager as LinearLayoutManager
            mLinearLayoutManager.scrollToPositionWithOffset(0, 0)
            updateList()
        })
        mFaultTextview!!.setOnClickListener(View.OnClickListener {
            mAllTextview!!.isSelected = false
            mFaultTextview!!.isSelected = true
            mDCTextview!!.isSelected = false
            mCurrentSelected = mFaultTextview
            val mLinearLayoutManager: LinearLayoutManager
            mLinearLayoutManager =
                mRecyclerView!!.layoutManager as LinearLayoutManager
            mLinearLayoutManager.scrollToPositionWithOffset(0, 0)
            updateList()
        })
        mDCTextview!!.setOnClickListener(View.OnClickListener {
            mAllTextview!!.isSelected = false
            mFaultTextview!!.isSelected = false
            mDCTextview!!.isSelected = true
            mCurrentSelected = mDCTextview
            val mLinearLayoutManager: LinearLayoutManager
            mLinearLayoutManager =
                mRecyclerView!!.layoutManager as LinearLayoutManager
            mLinearLayoutManager.scrollToPositionWithOffset(0, 0)
            updateList()
        })
        // Selecting the All tab here builds the first list; this needs only mAdapter and the
        // views, so it can run before the listener below exists.
        mAllTextview!!.performClick()
        // Any successful update, whether from polling or a control command, refreshes the counts
        // and the list; a failure leaves the shown data as it is.
        mDevicesCenterListener = object : DataCenter.OnDataCenterUpdatedListener {
            override fun onDataUpdatedSuccessful() {
                updateAllUI()
            }

            override fun onDataUpdatedSuccessfulForControl() {
                updateAllUI()
            }

            override fun onDataUpdatedFailed() {}
        }
        return view
    }

    override fun onResume() {
        super.onResume()

        //Force to check if device status is changed, even if no socket event was received
        requestDataUpdate()
        // Registers under DEVICE_STATUS with the class name as key; onPause removes the listener
        // with the same pair, so the two must stay in step.
        WebsocketReceiver.getInstance()
            .setOnDataChangeListener(
                "DEVICE_STATUS",
                javaClass.toString(),
                mDevicesCenterListener
            )
    }

    override fun onPause() {
        super.onPause()
        WebsocketReceiver.getInstance()
            .removeOnDataChangeListener(
                "DEVICE_STATUS",
                javaClass.toString()
            )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // Expects the menu to already contain remove_button and add_button; the exclude item
        // follows the flavor flag and the add item follows mIsShowAddButtonOnToolbar.
        val item = menu.findItem(R.id.remove_button)
        item.setIcon(R.drawable.icon_exclude_device)
        item.isVisible = FlavorFactory.getFlavorInstance()!!.isEnableExcludeDevice

        val item2 = menu.findItem(R.id.add_button)
        item2.setIcon(R.drawable.icon_add_group)
        item2.isVisible = mIsShowAddButtonOnToolbar
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        when (item.itemId) {
            // Both items open DeviceListActivity and differ only in PanelMode; every selection is
            // still passed to super, and super's result is returned.
            R.id.add_button -> {
                startNewActivity(
                    false,
                    DeviceListActivity.newIntent(requireContext(), DeviceListFragment.PanelMode.LEARNING_MODE)
                )
            }

            R.id.remove_button -> {
                startNewActivity(
                    false,
                    DeviceListActivity.newIntent(requireContext(), DeviceListFragment.PanelMode.EXCLUSION_MODE)
                )
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun setShowFilter(show: Boolean) {
        mShowFilter = show
    }

    /**
     * Swaps the list for the empty view when the adapter has no items, so it must run after the
     * adapter's data is set.
     */
    private fun checkEmptyList() {
        if (mAdapter!!.itemCount > 0) {
            mRecyclerView!!.visibility = View.VISIBLE
            mListEmptyView!!.visibility = View.GONE
        } else {
            mRecyclerView!!.visibility = View.GONE
            mListEmptyView!!.visibility = View.VISIBLE
        }
    }

    /**
     * Each count reads the devices for mPredicate again, so all three tabs reflect the current
     * area.
     */
    private fun updateTypeTabs() {
        countAllDevices()
        countDCDevices()
        countFaultDevices()
    }

    private fun countAllDevices() {
        val devices = DevicesCenter.getInstace().getDevices(mPredicate)
        // resources is available only while the fragment is attached, hence the isAdded guard;
        // when detached, the title keeps its old text.
        if (isAdded) {
            val allTabTitle =
                resources.getString(R.string.v2_all)+" : "
            mAllTextview!!.text = allTabTitle + devices.size
        }
    }

    private fun countFaultDevices() {
        val devices = DevicesCenter.getInstace().getDevices(mPredicate)
        val devicesWithFault = Helper.filterList(devices, DevicesCenter.FaultDevicesPredicate)
        if (isAdded) {
            val faultTabTitle =
                resources.getString(R.string.v2_hd_fault)+" : "
            mFaultTextview!!.text = faultTabTitle + devicesWithFault.size
        }
    }

    private fun countDCDevices() {
        val devices = DevicesCenter.getInstace().getDevices(mPredicate)
        val devicesWithType = Helper.filterList(devices, DevicesCenter.DCPredicate)
        if (isAdded) {
            val dcTabTitle =
                resources.getString(R.string.v2_de_status_dc_open)+" : "
            // Example: four DC devices, two of which report open, give a title ending in " : 2".
            var dcCount = 0
            for (device in devicesWithType) {
                if (device.isDCOpen()) dcCount++
            }
            mDCTextview!!.text = dcTabTitle + dcCount
        }
    }

    private fun updateList() {
        val list = ArrayList<Device>()
        // Tabs are told apart by reference to their TextView. If none is selected, the adapter
        // keeps its current devices and is only notified.
        if (mCurrentSelected === mAllTextview) {
            // All Devices tab: show all devices
            val devices = DevicesCenter.getInstace()
                .getDevices(mPredicate)
            mAdapter!!.setDevices(devices)
            checkEmptyList()
        } else if (mCurrentSelected === mFaultTextview) {
            // Fault Devices tab: show device with fault
            val devices = DevicesCenter.getInstace()
                .getDevices(mPredicate)
            val faultDevices = Helper.filterList(
                devices,
                DevicesCenter.FaultDevicesPredicate)

            // Active faults come first, then devices with either bypass flag set, and each group
            // keeps its order: faults [A bypassed, B, C temp-bypassed, D] become [B, D, A, C].
            val bypassAlarmDevices: MutableList<Device> = ArrayList()
            for (curDevice in faultDevices) {
                if (!curDevice.isBypassed && !curDevice.isTempBypassed) {
                    list.add(curDevice)
                } else {
                    bypassAlarmDevices.add(curDevice)
                }
            }
            list.addAll(bypassAlarmDevices)
            mAdapter!!.setDevices(list)
        } else if (mCurrentSelected === mDCTextview) {
            // Show open_contact_alarm devices in dc tab
            val devices = DevicesCenter.getInstace()
                .getDevices(mPredicate)
            val dcDevices = Helper.filterList(devices, DevicesCenter.DCPredicate)

            //filter devices whose dc is open
            val openDCDevices: MutableList<Device> = ArrayList()
            // Only open devices are kept, then ordered as on the fault tab, with devices that are
            // not bypassed before bypassed ones.
            for (curDevice in dcDevices) {
                if (curDevice.isDCOpen()) {
                    openDCDevices.add(curDevice)
                }
            }
            val activeAlarmDevices: MutableList<Device> = ArrayList()
            val bypassAlarmDevices: MutableList<Device> = ArrayList()
            for (curDevice in openDCDevices) {
                if (!curDevice.isBypassed && !curDevice.isTempBypassed) {
                    activeAlarmDevices.add(curDevice)
                } else {
                    bypassAlarmDevices.add(curDevice)
                }
            }
            activeAlarmDevices.addAll(bypassAlarmDevices)
            mAdapter!!.setDevices(ArrayList(activeAlarmDevices))
        }
        mAdapter!!.notifyDataSetChanged()
        checkEmptyList()
    }

    @Synchronized
    private fun updateAllUI() {
        if (mAdapter != null) {
            updateTypeTabs()
            updateList()
        }
    }

    /**
     * Only replaces the predicate, so the caller must refresh the UI, as onAreaChanged does. Areas
     * 1 to 5 map to their own predicates; any other value, such as 7, is logged as unsupported and
     * falls back to all devices.
     */
    fun setArea(area: Int) {
        when (area) {
            1 -> mPredicate = DevicesCenter.Area1Predicate
            2 -> mPredicate = DevicesCenter.Area2Predicate
            3 -> mPredicate = DevicesCenter.Area3Predicate
            4 -> mPredicate = DevicesCenter.Area4Predicate
            5 -> mPredicate = DevicesCenter.Area5Predicate
            else -> {
                LogUtils.e(
                    "climax.4secure",
                    "[AllDevicesFragment][onAreaChanged] unsupported area = $area"
                )
                mPredicate = DevicesCenter.AllDevicesPredicate
            }
        }
    }

    /**
     * Call only after onCreateView has set mDevicesCenterListener, because the listener is passed
     * with !! to DevicesCenter together with this fragment.
     */
    fun requestDataUpdate() {
        DevicesCenter.getInstace()
            .requestDataUpdate(null, this, mDevicesCenterListener!!, false)
    }

    // A garage door controller is open by its barrier state, other devices by their open status
    private fun Device.isDCOpen(): Boolean {
        // For a device_type.gdc device, statusOpen is never consulted; every other type is
        // compared by its status string alone.
        return if (type == "device_type.gdc") statusBarrier == GDCDoorStatus.Open.barrier else statusOpen == "device_status.dc_open"
    }

    override fun onAreaChanged(area: Int) {
        setArea(area)
        updateAllUI()
    }

    companion object {
        /**
         * The new fragment uses the all-devices predicate and shows both the filter and the add
         * button; setArea, setShowFilter and showAddButtonOnToolbar must be applied before its
         * view is created.
         */
        fun newInstance(): AllDevicesFragmentBak {
            return AllDevicesFragmentBak()
        }
    }
}
