/*
 * RecyclerView adapter that holds the device list and the row flags, while a
 * DeviceListAdapterDelegate built around the fragment and this adapter creates, types and binds
 * the rows. Each per-position callback looks up the device by position and hands it to the
 * delegate.
 */
package com.garlenex.fourSecure.haTab.device

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.models.Device

class DeviceListAdapter(private var mDevices: ArrayList<Device>, private val mHasFavorites: Boolean, private val mHasDetail: Boolean, isAllDevicesRow: Boolean, fragment: Fragment) : RecyclerView.Adapter<DeviceListRowViewHolder>() {

    private val mDelegate: DeviceListAdapterDelegate = DeviceListAdapterDelegate(fragment, this)

    init {
        // The delegate gets the all-devices flag here, before any holder is created or bound.
        mDelegate.setIsAllDevicesRow(isAllDevicesRow)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceListRowViewHolder {
        val holder = mDelegate.onCreateViewHolder(parent)
        // Every holder gets the same detail flag, so it is set once at creation rather than on
        // each bind.
        holder.setHasDetail(mHasDetail)
        return holder
    }

    override fun onBindViewHolder(holder: DeviceListRowViewHolder, position: Int) {
        val device = mDevices[position]
        mDelegate.onBindViewHolder(holder, device)
    }

    override fun getItemViewType(position: Int): Int {
        val device = mDevices[position]
        return mDelegate.getItemViewType(device)
    }

    override fun getItemCount(): Int {
        return mDevices.size
    }

    /**
     * Only the list reference is swapped; nothing here notifies the adapter, so rows redraw only
     * when the caller does that.
     */
    fun setDevices(devices: ArrayList<Device>) {
        this.mDevices = devices
    }
}
