/*
 * Shows a list of devices with one checkbox per row and tracks which rows are checked.
 * MultiDeviceListAdapterDelegate builds and fills each row, and the adapter itself binds only the
 * checkbox. Each toggle updates two parallel records and then redraws every row: mCheckedIds for
 * drawing and mSelectList for getSelectItems.
 */
package com.garlenex.fourSecure.haTab.room

import android.content.Context
import android.util.SparseBooleanArray
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.models.Device

class MultiDeviceListAdapter(devices: ArrayList<Device>, context: Context): RecyclerView.Adapter<MultiDeviceListRowViewHolder>() {
    private var mDevices = devices
    var mSelectList = ArrayList<Boolean>(0)
    /**
     * Holds only checked positions, and an absent key reads as false, which is how unchecked rows
     * are drawn.
     */
    var mCheckedIds = SparseBooleanArray()

    private val mDelegate: MultiDeviceListAdapterDelegate

    init {
        mDelegate = MultiDeviceListAdapterDelegate(context, this)

        for (pos in 0..mDevices.size) {
            mSelectList.add(false)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiDeviceListRowViewHolder {
        return mDelegate.onCreateViewHolder(parent)
    }

    override fun onBindViewHolder(holder: MultiDeviceListRowViewHolder, position: Int) {
        val device = mDevices[position]
        mDelegate.onBindViewHolder(holder, device)
        holder.mCheckBox.isChecked = mCheckedIds.get(position)
        // The listener captures this bind's position and flips whatever mCheckedIds currently
        // records for it.
        holder.mCheckBox.setOnClickListener {
            checkCheckBox(position, !mCheckedIds.get(position))
        }
    }

    override fun getItemCount(): Int {
        return mDevices.size
    }

    fun setDevices(devices: ArrayList<Device>) {
        mDevices = devices
        // Gives one false flag per new device and drops all checked positions.
        mSelectList = ArrayList(List(devices.size) { false })
        mCheckedIds.clear()
    }

    /**
     * Returns checked devices in list order, e.g. devices A, B, C with only B checked gives [B].
     */
    fun getSelectItems(): ArrayList<Device> {
        val list = ArrayList<Device>(0)
        for (pos in mDevices.indices) {
            if (mSelectList[pos]) {
                list.add(mDevices[pos])
            }
        }
        return list
    }

    private fun checkCheckBox(pos: Int, value: Boolean) {
        if (value) {
            mCheckedIds.put(pos, true)
            mSelectList.set(pos, true)
        } else {
            // Deleting rather than storing false keeps mCheckedIds limited to checked rows.
            mCheckedIds.delete(pos)
            mSelectList.set(pos, false)
        }

        notifyDataSetChanged()
    }
}
