/*
 * Supplies rows for a popup filter list over items of any type T, of which only
 * AllDevicesPresenter.DeviceFilterType items get text and any other kind shows blank. getView
 * inflates the collapsed row and getDropDownView the list row, which also gets a separator and a
 * click handler that reports the position and item to onItemClickListener; both inflate a new view
 * on each call rather than reusing convertView.
 */
package com.garlenex.fourSecure.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.allDevicesTab.AllDevicesPresenter

class DeviceFilterAdapter<T>(context: Context): PopupAdapter<T>(context) {

    private val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }

    private val items = mutableListOf<T>()

    var onItemClickListener: ((Int, T) -> Unit)? = null

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View = inflater.inflate(R.layout.spinner_view_text_left_aligned, parent, false)
        val mTextView = view.findViewById<TextView>(android.R.id.text1)
        mTextView.text = ""
        val item = getItem(position)

        when (item) {
            is AllDevicesPresenter.DeviceFilterType -> mTextView.text = item.getContent()
        }
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View = inflater.inflate(R.layout.spinner_text_left, parent, false)
        val tv = view.findViewById<TextView>(android.R.id.text1)
        val separator = view.findViewById<View>(R.id.separator)
        tv.text = ""
        // The separator is hidden only on the last row; with three items, rows 0 and 1 show it and
        // row 2 does not.
        separator?.visibility = if (position == (count - 1)) View.GONE else View.VISIBLE
        val item = getItem(position)
        // getItem returns null for a position outside the list, and such a row gets no click
        // handler.
        if (item != null) {
            when (item) {
                is AllDevicesPresenter.DeviceFilterType -> {
                    tv.text = item.getContent()
                }
            }
            view.setOnClickListener {
                onItemClickListener?.invoke(position, item)
            }
        }
        return view
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): T? = items.getOrNull(position)

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Returns -1 when the item is not in the list.
     */
    override fun getPosition(item: T?): Int = items.indexOf(item)

    override fun setData(items: List<T>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }
}
