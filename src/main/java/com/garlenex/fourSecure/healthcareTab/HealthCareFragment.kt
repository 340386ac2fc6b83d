/*
 * Shows the medical device list held by MedicalsCenter in a RecyclerView, and swaps it for an
 * empty-state text when that list has no entries. onCreateView builds the views and adapter and
 * installs a data-center listener that refreshes visibility and rows. It then starts periodic
 * polling and registers a receiver for Bluetooth LE broadcasts, each of which redraws the list.
 * onResume asks for an immediate update through the same listener. onDestroyView unregisters the
 * receiver, pairing with the registration made in onCreateView.
 */
package com.garlenex.fourSecure.healthcareTab

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.helpers.registerReceiverCompat
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.MedicalsCenter
import com.garlenex.fourSecure.ui.interfaces.ICustomizeToolbar

class HealthCareFragment : PollingCommandFragment(), ICustomizeToolbar {
    /**
     * These lateinit fields are assigned only in onCreateView; the getters, checkEmptyList and the
     * receiver throw UninitializedPropertyAccessException if used earlier.
     */
    private lateinit var mAdapter: HCDeviceListAdapter
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mListEmptyView: TextView

    companion object {
        fun newInstance(): HealthCareFragment {
            return HealthCareFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_healthcare, container, false)
        mListEmptyView = view.findViewById(R.id.list_empty)
        mListEmptyView.text = getString(R.string.v2_mg_no_device_found)
        mRecyclerView = view.findViewById(R.id.recycler_view)
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        // The adapter is built from lastMedicals as it stands now and gets the fragment itself as
        // its second argument.
        mAdapter = HCDeviceListAdapter(MedicalsCenter.instace.lastMedicals, this)
        mRecyclerView.setAdapter(mAdapter)

        // The listener is assigned here, before onResume runs, so the null check in onResume
        // passes once the view exists.
        mMedicalsCenterListener = object : DataCenter.OnDataCenterUpdatedListener {
            override fun onDataUpdatedSuccessful() {
                // Visibility is settled first, then the rows are redrawn from the current data.
                checkEmptyList()
                mAdapter.notifyDataSetChanged()
            }

            override fun onDataUpdatedSuccessfulForControl() {

            }

            // On failure only visibility is re-evaluated; the rows are not redrawn.
            override fun onDataUpdatedFailed() {
                checkEmptyList()
            }
        }

        startPollingMedicalsCenterPeriodically(null)

        // The receiver is registered on the activity, so every registration here must be matched
        // by the unregister in onDestroyView.
        requireActivity().registerReceiverCompat(mGattUpdateReceiver, makeGattUpdateIntentFilter())

        return view
    }

    private val mGattUpdateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // The redraw runs for every action the filter admits, before the action is looked at.
            mRecyclerView.adapter?.notifyDataSetChanged()

            when {
                "com.bydemes.smarthomesec.bluetooth.le.ACTION_GATT_CONNECTED" == action -> {

                }

                "com.bydemes.smarthomesec.bluetooth.le.ACTION_GATT_DISCONNECTED" == action -> {

                }

                "com.bydemes.smarthomesec.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED" == action -> {

                }

                "com.bydemes.smarthomesec.bluetooth.le.ACTION_DATA_AVAILABLE" == action -> {

                }
                "com.bydemes.smarthomesec.bluetooth.le.ACTION_LOW_BATTERY" == action -> {

                }
                "com.bydemes.smarthomesec.bluetooth.le.ACTION_NORMAL_BATTERY" == action -> {

                }
            }
        }
    }

    /**
     * Only the actions added here reach mGattUpdateReceiver, and each one triggers a list refresh
     * there.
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

    /**
     * This and getListEmptyView are only valid after onCreateView has assigned the views.
     */
    fun getRecycleView(): RecyclerView {
        return mRecyclerView
    }

    fun getListEmptyView(): View {
        return mListEmptyView
    }

    override fun onResume() {
        super.onResume()
        if (mMedicalsCenterListener != null) {
            // A fresh request is made on every resume, passing the fragment, the listener and
            // true.
            MedicalsCenter.instace.requestDataUpdate(
                null,
                this,
                mMedicalsCenterListener!!,
                true
            )
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroyView() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // call must stay paired one-to-one with the registration in onCreateView.
        requireActivity().unregisterReceiver(mGattUpdateReceiver)
        super.onDestroyView()
    }

    /**
     * Exactly one of the two views is visible; for example, a size of 0 hides the list and shows
     * the empty text.
     */
    private fun checkEmptyList() {
        val size = MedicalsCenter.instace.lastMedicals.size
        if (size > 0) {
            mRecyclerView.visibility = View.VISIBLE
            mListEmptyView.visibility = View.GONE
        } else {
            mRecyclerView.visibility = View.GONE
            mListEmptyView.visibility = View.VISIBLE
        }
    }

    /**
     * The cast throws ClassCastException if the fragment is hosted by an activity other than
     * SingleFragmentActivity.
     */
    override fun initToolbarButtons() {
        (requireActivity() as SingleFragmentActivity).initToolbarTrailingButton(
            SingleFragmentActivity.ToolbarButtonType.TYPE_SETTINGS
        )
    }
}
