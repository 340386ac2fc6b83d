/*
 * Feeds a list of Medical items to a RecyclerView, handing row inflation and binding to a delegate
 * built from the command fragment and this adapter; the adapter itself only picks the item by
 * position and reports the count.
 */
package com.garlenex.fourSecure.healthcareTab

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.models.Medical

class HCDeviceListAdapter(
    private var mMedicals: ArrayList<Medical>,
    commandFragment: PollingCommandFragment
) : RecyclerView.Adapter<HCDeviceListRowViewHolder>() {
    private val mDelegate: HCDeviceListAdapterDelegate = HCDeviceListAdapterDelegate(commandFragment, this)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HCDeviceListRowViewHolder {
        return mDelegate.onCreateViewHolder(parent)
    }

    override fun onBindViewHolder(holder: HCDeviceListRowViewHolder, position: Int) {
        // Position indexes mMedicals directly, which holds because getItemCount reports the size
        // of the same list.
        val medical = mMedicals[position]
        mDelegate.onBindViewHolder(holder, medical)
    }

    override fun getItemCount(): Int {
        return mMedicals.size
    }

    fun setMedicals(medicals: ArrayList<Medical>) {
        mMedicals = medicals
    }
}
