/*
 * Feeds a list of AR device entries into a RecyclerView. It inflates one row layout per item and
 * lets each ARDeviceViewHolder fill itself from its entry and the adapter's Context. One optional
 * listener, set after construction, is told the row position when that row's device image is
 * tapped.
 */
package com.garlenex.fourSecure.views.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.models.ar.ARDeviceData
import com.garlenex.fourSecure.views.viewholder.ARDeviceViewHolder

import java.util.ArrayList

class ARDeviceDataAdapter(private val mARDeviceDataList: ArrayList<ARDeviceData>, private val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemDeviceImageViewClicked(itemPosition: Int)
    }

    /**
     * Stays null until setItemClickListener is called, and until then taps on the image do
     * nothing.
     */
    private var mItemClickListener: OnItemClickListener? = null

    fun setItemClickListener(itemClickListener: OnItemClickListener){
        this.mItemClickListener = itemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.ar_device_row_item, parent, false)
        return ARDeviceViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mARDeviceDataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only ARDeviceViewHolder rows are configured, and any other holder type is left as it is.
        if (holder is ARDeviceViewHolder) {
            with(holder) {
                val selectedARDeviceData = mARDeviceDataList[position]
                this.configureView(selectedARDeviceData, mContext)
                // The listener is replaced on every bind, so a recycled row reports the position
                // it was last bound to. If items move without a rebind, that index can point at a
                // different entry.
                this.deviceImageView.setOnClickListener {
                    mItemClickListener?.onItemDeviceImageViewClicked(position)
                }
            }
        }
    }
}
