/*
 * Shows a RecyclerView list of strings with at most one row checked, tracked by its index in
 * selectedItem. A row click stores that row's current position and passes that row's string to
 * itemClickListener. It then rebinds every row, so the old row unchecks and the new one checks.
 */
package com.garlenex.fourSecure.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.R

class NumberPickAdapter(private val itemList: List<String>,
                        checkedItem: Int,
                        private val itemClickListener: (Any) -> Unit)
    : RecyclerView.Adapter<NumberPickAdapter.ViewHolder>()
{
    /**
     * Starts from checkedItem; any value outside 0 until itemList.size leaves no row checked until
     * the first click.
     */
    private var selectedItem = checkedItem

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.item_single_select,
                parent,
                false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val isChecked = position == selectedItem
        holder.checkBox.isChecked = isChecked
        holder.textView.text = itemList[position]

        holder.itemBlock.setOnClickListener {
            // The position is read at click time instead of using the bound position, which can be
            // out of date after items move. NO_POSITION means the holder has no current place in
            // the adapter, so the click is ignored.
            val clickedPosition = holder.adapterPosition
            if (clickedPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            selectedItem = clickedPosition
            itemClickListener(itemList[selectedItem])
            notifyDataSetChanged()
        }
    }

    override fun getItemCount() = itemList.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.single_checked_textview)
        val checkBox: CheckBox = itemView.findViewById(R.id.single_checked_checkbox)
        val itemBlock: View = itemView.findViewById(R.id.single_checked_block)
    }
}
