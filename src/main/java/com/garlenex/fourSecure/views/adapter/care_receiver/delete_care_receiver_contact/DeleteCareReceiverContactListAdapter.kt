/*
 * Shows a checkable row for each entry in the care receiver contact selection list and reports the
 * user's check and uncheck actions to one registered listener. The adapter reads the list each
 * time it binds a row or reports its size, so replacing the list only shows on screen once the
 * owner notifies the adapter. Checked state is not kept here: the listener gets the row position
 * and the new state and must update the data itself.
 */
package com.garlenex.fourSecure.views.adapter.care_receiver.delete_care_receiver_contact

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.viewmodel.care_receiver.delete_care_receiver_contact.SelectionCareReceiverContactData
import com.garlenex.fourSecure.views.viewholder.care_receiver.delete_care_receiver_contact.DeleteCareReceiverContactViewHolder

class DeleteCareReceiverContactListAdapter(var selectionCareReceiverContactDataList: List<SelectionCareReceiverContactData>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds at most one listener; each call to setItemClickedListener replaces the previous one,
     * and while it is null, check changes are dropped.
     */
    private  var mListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClicked(itemPosition: Int, isChecked: Boolean)
    }

    fun setItemClickedListener(listener: OnItemClickListener) {
        mListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.delete_care_receiver_contact_row_item, parent, false)
        return DeleteCareReceiverContactViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast is safe because onCreateViewHolder only ever makes this holder type.
        val viewHolder: DeleteCareReceiverContactViewHolder = holder as DeleteCareReceiverContactViewHolder
        viewHolder.configureView(selectionCareReceiverContactDataList[position]) { buttonView, isChecked ->
            if (buttonView.isPressed) {
                // Reports the position this row had when it was bound.
                mListener?.onItemClicked(position, isChecked)
            }
        }
    }

    override fun getItemCount(): Int {
        return selectionCareReceiverContactDataList.size
    }
}
