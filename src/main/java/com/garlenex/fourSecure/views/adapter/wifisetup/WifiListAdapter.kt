/*
 * Shows scanned Wi-Fi networks as rows and highlights the row at the selected position, reporting
 * taps on a row's background to a listener. The list and the selection can both be replaced, but
 * neither update notifies the RecyclerView. After changing them, the caller has to call a notify
 * method for the rows to redraw.
 */
package com.garlenex.fourSecure.views.adapter.wifisetup

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.views.viewholder.WifiViewHolder
import com.lorreno.opensdk.searchwifi.WlanInfo

class WifiListAdapter(private var wifiList: List<WlanInfo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var itemClickListener: OnItemClickListener? = null

    /**
     * A null value means no row is highlighted.
     */
    private var selectedPosition: Int? = null

    interface OnItemClickListener {
        fun onItemClicked(position: Int)
    }

    fun setItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    /**
     * Swaps the list reference only; getItemCount and binding pick it up once the caller notifies
     * the adapter.
     */
    fun updateWifiList(wifiList: List<WlanInfo>) {
        this.wifiList = wifiList
    }

    /**
     * For example, moving from 1 to 3 changes rows 1 and 3, so both need rebinding before the
     * highlight moves.
     */
    fun updateSelectedPosition(position: Int?) {
        this.selectedPosition = position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.wifi_list_row, parent, false)
        return WifiViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is WifiViewHolder) {
            val wlanInfo = wifiList[position]
            // A null selection equals no position, so every row binds as unselected.
            val isSelected = position == selectedPosition
            holder.configureView(wlanInfo, isSelected)
            // The whole row background is the touch target, and it reports the position that was
            // captured when the row was bound.
            holder.backgroundLayout.setOnClickListener {
                itemClickListener?.onItemClicked(position)
            }
        }
    }

    override fun getItemCount(): Int {
        return wifiList.size
    }

}
