/*
 * Lists network connection types as rows with a checkbox and marks the one that matches the
 * current selection. A user tap on a checkbox only reports that row's position to the listener.
 * The adapter never changes the selection itself, so the owner has to assign
 * selectedNetworkConnectionType and rebind the rows for the checkmark to move.
 */
package com.garlenex.fourSecure.views.adapter.wifisetup

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.models.wifisetup.NetworkConnectionType
import com.garlenex.fourSecure.views.viewholder.networkconnection.NetworkConnectionViewHolder

/**
 * Public and mutable so the owner can change the selection; rows change only when they are
 * rebound.
 */
class NetworkConnectionAdapter(private val networkConnectionList: List<NetworkConnectionType>, var selectedNetworkConnectionType: NetworkConnectionType) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var itemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemCheckedChange(itemPosition: Int)
    }

    fun setItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.network_connection_row_item, parent, false)
        return NetworkConnectionViewHolder(view)
    }

    override fun getItemCount(): Int = networkConnectionList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is NetworkConnectionViewHolder) {
            val networkConnectionType = networkConnectionList[position]
            // Compares by identity, so only the same instance as an entry in the list shows as
            // checked. An equal copy made elsewhere leaves every row unchecked.
            val isChecked = selectedNetworkConnectionType === networkConnectionType
            holder.configureView(networkConnectionType, isChecked)
            // Replaces any listener left over from the holder's previous row, so taps report this
            // row's position.
            holder.checkBox.setOnCheckedChangeListener { checkBoxView, isChecked ->
                if (checkBoxView.isPressed) {
                    itemClickListener?.onItemCheckedChange(position)
                }
            }
        }
    }
}
