/*
 * Backs a grid of checkbox cells, one per GridAreaItem, and keeps each item's isChecked flag in
 * step with its CheckBox. getView inflates a cell only when there is no convertView to reuse, and
 * stores the cell's CheckBox in a ViewHolder kept as the view's tag. On every bind it writes the
 * item's name and state, then attaches a listener that updates the item and passes the position to
 * the caller. isAllSelected reads the same items, so it reflects every tick made through the
 * cells.
 */
package com.garlenex.fourSecure.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import com.garlenex.fourSecure.R

/**
 * itemList is kept by reference, so the checked flags live in the caller's GridAreaItem objects
 * and are changed there.
 */
class MultiAreaGridAdapter(
    context: Context,
    private val itemList: List<GridAreaItem>,
    private val listener: OnItemCheckedChangeListener
) : BaseAdapter() {
    private val inflater = LayoutInflater.from(context)

    data class GridAreaItem(
        val area: String,
        val areaName: String,
        var isChecked: Boolean
    )

    override fun getCount(): Int = itemList.size
    override fun getItem(position: Int): Any = itemList[position]
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ViewHolder
        val view: View

        if (convertView == null) {
            view = inflater.inflate(R.layout.item_multi_checkbox_area, parent, false)
            val checkBox = view.findViewById<CheckBox>(R.id.area_check_box)
            holder = ViewHolder(checkBox)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }

        val item = itemList[position]
        holder.checkBox.text = item.areaName

        // Detach the recycled listener before restoring the checked state
        holder.checkBox.setOnCheckedChangeListener(null)
        // Because no listener is attached while this line runs, restoring the state neither writes
        // back into the item nor calls listener.onCheckedChanged.
        holder.checkBox.isChecked = item.isChecked
        holder.checkBox.setOnCheckedChangeListener { _, checked ->
            item.isChecked = checked
            listener.onCheckedChanged(position, checked)
        }
        return view
    }

    /**
     * Returns true for an empty list, because all() over no items is true.
     */
    fun isAllSelected(): Boolean = itemList.all { it.isChecked }

    interface OnItemCheckedChangeListener {
        fun onCheckedChanged(position: Int, isChecked: Boolean)
    }

    private class ViewHolder(val checkBox: CheckBox)
}
