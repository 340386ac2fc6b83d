/*
 * Supplies panel names to a popup list: setData copies the caller's list into a private backing
 * list and notifies observers, and getItem, getCount and both view methods read that list.
 */
package com.garlenex.fourSecure.widgets

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.models.widgets.PanelInfo
import com.garlenex.fourSecure.ui.adapter.PopupAdapter

class PanelListAdapter(val context: Context) : PopupAdapter<PanelInfo>(context) {
    private val layoutInflater: LayoutInflater by lazy {
        LayoutInflater.from(context)
    }

    private val items: ArrayList<PanelInfo> = arrayListOf()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return layoutInflater.inflate(R.layout.spinner_text, parent, false).apply {
            getItem(position).let {
                findViewById<TextView>(android.R.id.text1).text = it.name
            }
        }
    }

    /**
     * The drop-down row hides its separator on the last item, so with three panels positions 0 and
     * 1 show it and position 2 does not; the ?. lookup skips a layout that has no separator view.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return layoutInflater.inflate(R.layout.spinner_text_left, parent, false).apply {
            getItem(position).let {
                findViewById<TextView>(android.R.id.text1).text = it.name
            }

            findViewById<View>(R.id.separator)?.apply {
                visibility = if (position == count - 1) View.GONE else View.VISIBLE
            }
        }
    }

    override fun getItem(position: Int): PanelInfo {
        return items[position]
    }

    /**
     * The id is the item's hash code widened to Long, so equal items yield equal ids.
     */
    override fun getItemId(position: Int): Long {
        return items[position].hashCode().toLong()
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun setData(items: List<PanelInfo>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }
}
