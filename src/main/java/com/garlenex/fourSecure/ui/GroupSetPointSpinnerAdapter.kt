/*
 * Adapts a list of set-point values, held as hundredths of a degree, to a spinner and shows each
 * as a number followed by a unit string chosen by tempFormat. The adapter owns its list: setData
 * copies the given values and refreshes the views. That same list also decides whether every label
 * shows decimals.
 */
package com.garlenex.fourSecure.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.ui.adapter.PopupAdapter

class GroupSetPointSpinnerAdapter(private val context: Context,
                             private val resource: Int,
                             val setPointMode: SetPointMode,
                             private val tempFormat: String? = null,
                             items: ArrayList<Int>? = null
) : PopupAdapter<Int>(context, resource) {

    // Lazy
    private val inflater: Lazy<LayoutInflater> = lazy {
        LayoutInflater.from(context)
    }

    // ArrayList
    private val items: ArrayList<Int> = arrayListOf()

    // Init
    init {
        // Here the constructor parameter shadows the items field. The field is declared above this
        // block, so it already exists when setData fills it.
        if (items != null) {
            setData(items)
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A fresh view is inflated for every row, so convertView is never reused.
        val v = inflater.value.inflate(resource, parent, false)

        v.findViewById<TextView>(android.R.id.text1).text = transformToTemperatureWithUnit(getItem(position))
        return v
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val layoutId = R.layout.spinner_text_left
        val view = inflater.value.inflate(layoutId, parent, false)

        view.findViewById<TextView>(android.R.id.text1).text = transformToTemperatureWithUnit(getItem(position))
        view.findViewById<View>(R.id.separator)?.let {
            // Hides the divider under the last dropdown row only.
            it.visibility = if (position == count - 1) View.GONE else View.VISIBLE
        }

        return view
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItem(position: Int): Int {
        return items[position]
    }

    override fun getCount(): Int {
        return items.size
    }

    fun getItemPosition(item: Int): Int {
        val position = items.indexOf(item)
        // A value that is not in the list maps to position 0, so the first item is selected
        // instead.
        return if (position < 0) { 0 } else { position }
    }

    // Public Function
    fun setData(items: ArrayList<Int>) {
        this.items.clear()
        this.items.addAll(items)

        notifyDataSetChanged()
    }

    // Values are stored in hundredths; decimals are shown only if any item needs them
    private fun transformToTemperatureWithUnit(item: Int): String {
        // A single odd item changes every label: with items 2000 and 2050, the item 2000 shows as
        // "20.0" rather than "20".
        val isOnlyInteger = items.all { it % 100 == 0 }
        val itemString = if (isOnlyInteger) {
            "${item / 100}"
        } else {
            "${item.toFloat() / 100}"
        }

        // Any tempFormat other than "C" or "F", including null, leaves the number without a unit.
        return String.format("%s%s", itemString, when (tempFormat) {
            "C" -> context.getString(R.string.v2_degree_c)
            "F" -> context.getString(R.string.v2_degree_f)
            else -> ""
        })
    }
}
