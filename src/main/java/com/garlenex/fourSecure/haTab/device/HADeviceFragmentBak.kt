/*
 * Shows home-automation devices from DevicesCenter in a RecyclerView, with four tab-like TextViews
 * that pick which subset is listed. onCreateView builds the adapter from the full HA device set,
 * wires the tabs, installs a listener that refreshes the empty state and re-applies the current
 * filter after each successful update, then requests a device update. onResume registers that
 * listener with WebsocketReceiver under "DEVICE_STATUS" and requests fresh device data, plus group
 * data when the flavor asks for it; onPause removes that registration. mCurrentSelected links tab
 * clicks, listener callbacks and the highlighted tab.
 */
package com.garlenex.fourSecure.haTab.device

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.AppType
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.GroupsCenter
import com.garlenex.fourSecure.websocket.WebsocketReceiver

class HADeviceFragmentBak : PollingCommandFragment() {
    /**
     * Filled through setDevices; like the other lateinit views it is set in onCreateView, so
     * touching it earlier throws.
     */
    private lateinit var mAdapter: DeviceListAdapter
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mListEmptyView: View

    private lateinit var mRadioButtonAll: TextView
    private lateinit var mRadioButtonSwitch: TextView
    private lateinit var mRadioButtonLock: TextView
    private lateinit var mRadioButtonHVAC: TextView


    // Selected filter: 0 all, 1 switches, 2 locks, 3 HVAC, 4 others
    private var mCurrentSelected: Int = 0
    companion object{
        /**
         * Takes no arguments, so every instance starts on the "all" filter.
         */
        fun newInstance(): HADeviceFragmentBak {
            return HADeviceFragmentBak()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Uses the same query as filter 0, so the first render matches the "all" tab that
        // setupRadioButtons selects.
        val deviceList = DevicesCenter.getInstace().getDevices(DevicesCenter.HAPredicate)
        // The second argument is true only when AppType.current is the very same object as
        // AppType._4Control, since === compares references.
        mAdapter = DeviceListAdapter(deviceList, (AppType.current === AppType._4Control),true,false,this)
        val view = inflater.inflate(R.layout.fragment_device, container, false)
        mListEmptyView = view.findViewById(R.id.list_empty)
        setupRadioButtons(view)
        mRecyclerView = view.findViewById(R.id.recycler_view)
        mRecyclerView.run{
            layoutManager = LinearLayoutManager(activity)
            adapter = mAdapter
        }

        // Both success callbacks check the empty state and then re-query for the current filter,
        // so a pushed or polled update keeps the chosen tab instead of falling back to "all".
        mDevicesCenterListener = object:DataCenter.OnDataCenterUpdatedListener{
            override fun onDataUpdatedSuccessful() {
                checkEmptyList()
                setCurrentDeviceListSubset()
            }
            override fun onDataUpdatedSuccessfulForControl() {
                checkEmptyList()
                setCurrentDeviceListSubset()
            }
            override fun onDataUpdatedFailed() {

            }
        }
        // Every callback here ignores its result.
        mGroupsCenterListener = object:DataCenter.OnDataCenterUpdatedListener{
            override fun onDataUpdatedSuccessful() {

            }

            override fun onDataUpdatedSuccessfulForControl() {

            }

            override fun onDataUpdatedFailed() {

            }
        }
        // The !! applies to a value assigned just above, so it cannot fail here; mAdapter and
        // mRecyclerView are already set before any callback can reach them.
        DevicesCenter.getInstace().requestDataUpdate(null,this,mDevicesCenterListener!!,false)

        return view
    }

    /**
     * Must run before any call to setCurrentDeviceListSubset, which writes isSelected on all four
     * tabs.
     */
    private fun setupRadioButtons(parent: View){
        mRadioButtonAll = parent.findViewById(R.id.all_text_view) as TextView
        mRadioButtonSwitch = parent.findViewById(R.id.switch_text_view) as TextView
        mRadioButtonLock = parent.findViewById(R.id.lock_text_view) as TextView
        mRadioButtonHVAC = parent.findViewById(R.id.hvac_text_view) as TextView

        // A GONE view cannot be tapped, so with this flavor the lock filter cannot be chosen even
        // though it still gets a listener below.
        if(FlavorFactory.getFlavorInstance().isHideLockinAutomation()){
            mRadioButtonLock.visibility =  View.GONE
        }

        // Each tab sets its index, rebuilds the list and jumps to the top. The cast relies on the
        // LinearLayoutManager set in onCreateView.
        mRadioButtonAll.setOnClickListener{ _ ->
            mCurrentSelected = 0
            setCurrentDeviceListSubset()
            val layoutManager = mRecyclerView.layoutManager as LinearLayoutManager
            layoutManager.scrollToPositionWithOffset(0, 0)
        }

        mRadioButtonSwitch.setOnClickListener{ _ ->
            mCurrentSelected = 1
            setCurrentDeviceListSubset()
            val layoutManager = mRecyclerView.layoutManager as LinearLayoutManager
            layoutManager.scrollToPositionWithOffset(0, 0)
        }

        mRadioButtonLock.setOnClickListener{ _ ->
            mCurrentSelected = 2
            setCurrentDeviceListSubset()
            val layoutManager = mRecyclerView.layoutManager as LinearLayoutManager
            layoutManager.scrollToPositionWithOffset(0, 0)
        }

        mRadioButtonHVAC.setOnClickListener{ _ ->
            mCurrentSelected = 3
            setCurrentDeviceListSubset()
            val layoutManager = mRecyclerView.layoutManager as LinearLayoutManager
            layoutManager.scrollToPositionWithOffset(0, 0)
        }

        // Starts on "all" and highlights that tab directly, because the list already holds the
        // full HA set.
        mCurrentSelected = 0
        mRadioButtonAll.isSelected = true
    }

    /**
     * Maps the filter index to a DevicesCenter query and highlights the matching tab. For example,
     * tapping Lock sets 2, so the adapter gets getHA_Locks() and only the Lock tab stays selected.
     * Index 4 clears all four highlights. Any value outside 0..4 leaves the list and highlights as
     * they are, but the adapter is still notified.
     */
    private fun setCurrentDeviceListSubset() {
        when (mCurrentSelected) {
            0 -> {
                val deviceList = DevicesCenter.getInstace().getDevices(DevicesCenter.HAPredicate)
                mAdapter.setDevices(deviceList)
                mRadioButtonAll.isSelected = true
                mRadioButtonSwitch.isSelected = false
                mRadioButtonLock.isSelected = false
                mRadioButtonHVAC.isSelected = false
            }
            1 -> {
                val deviceList1 = DevicesCenter.getInstace().getHA_Switches()
                mAdapter.setDevices(deviceList1)
                mRadioButtonAll.isSelected = false
                mRadioButtonSwitch.isSelected = true
                mRadioButtonLock.isSelected = false
                mRadioButtonHVAC.isSelected = false
            }
            2 -> {
                val deviceList2 = DevicesCenter.getInstace().getHA_Locks()
                mAdapter.setDevices(deviceList2)
                mRadioButtonAll.isSelected = false
                mRadioButtonSwitch.isSelected = false
                mRadioButtonLock.isSelected = true
                mRadioButtonHVAC.isSelected = false
            }
            3 -> {
                val deviceList3 = DevicesCenter.getInstace().getHA_HVACs()
                mAdapter.setDevices(deviceList3)
                mRadioButtonAll.isSelected = false
                mRadioButtonSwitch.isSelected = false
                mRadioButtonLock.isSelected = false
                mRadioButtonHVAC.isSelected = true
            }
            4 -> {
                val deviceList4 = DevicesCenter.getInstace().getHA_Others()
                mAdapter.setDevices(deviceList4)
                mRadioButtonAll.isSelected = false
                mRadioButtonSwitch.isSelected = false
                mRadioButtonLock.isSelected = false
                mRadioButtonHVAC.isSelected = false
            }
        }

        // Runs after every branch, so the rows are redrawn whenever the list is swapped.
        mAdapter.notifyDataSetChanged()
    }



    override fun onResume() {
        super.onResume()
        // Redraws rows from the list the adapter already holds before any new data arrives.
        mAdapter.notifyDataSetChanged()
        // The key is the class name string; onPause removes with the same string, so the two calls
        // must keep building it the same way.
        WebsocketReceiver.getInstance().setOnDataChangeListener("DEVICE_STATUS", javaClass.toString(), mDevicesCenterListener)

        if (mDevicesCenterListener != null) {
            DevicesCenter.getInstace().requestDataUpdate(null,this,mDevicesCenterListener!!,false)
        }
        // Group data is requested only when the flavor enables it, and with true as the last
        // argument, whereas device requests pass false.
        if (FlavorFactory.getFlavorInstance().doGetTagGroupData() && mGroupsCenterListener != null) {
            GroupsCenter.getInstace().requestDataUpdate(null,this,mGroupsCenterListener!!,true)
        }
    }

    override fun onPause() {
        super.onPause()
        WebsocketReceiver.getInstance().removeOnDataChangeListener("DEVICE_STATUS", javaClass.toString())
    }

    private fun checkEmptyList() {

        // Empty state follows the count of HA devices, not the active filter, so
        // a filter with no matches still shows the list.
        val deviceSize = DevicesCenter.getInstace().getDevices(DevicesCenter.HAPredicate).size
        // Exactly one of the list and the empty placeholder is visible after each call.
        if (deviceSize > 0) {
            mRecyclerView.visibility = View.VISIBLE
            mListEmptyView.visibility = View.GONE
        }
        else {
            mRecyclerView.visibility = View.GONE
            mListEmptyView.visibility = View.VISIBLE
        }
    }


}
