/*
 * Shows a list of VestaCam recording items in a RecyclerView, with one inflated grid cell per item
 * showing its start time and total time. Taps go back to the caller only as a list position,
 * through OnRecordClickListener. The caller must map that position onto the same list it passed
 * in. Order and size of recordList decide both what is drawn and which index a tap reports.
 */
package com.garlenex.fourSecure.camTab.playback.vestaPlayback

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.models.cam.VestaCamRecordItem

class RecordListGridAdapter(
    private val recordList: List<VestaCamRecordItem>,
    private val onRecordClickListener: OnRecordClickListener
) : RecyclerView.Adapter<RecordListGridAdapter.ViewHolder>() {

    interface OnRecordClickListener {
        fun onRecordClick(position: Int)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val startTime: TextView = view.findViewById(R.id.tv_record_start_time)
        val totalTime: TextView = view.findViewById(R.id.tv_record_total_time)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_record_grid, parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val currentRecord = recordList[position]
        holder.startTime.text = currentRecord.startTime
        holder.totalTime.text = currentRecord.totalTime
        // The index captured here is the one passed to onRecordClick, and it indexes recordList.
        holder.itemView.setOnClickListener { onRecordClickListener.onRecordClick(position) }
    }

    override fun getItemCount() = recordList.size
}
