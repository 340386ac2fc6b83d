/*
 * Adapts a list of set-point values, held as hundredths of a degree, to a spinner. Its closed view
 * shows the number next to an icon chosen by setPointMode, and its dropdown rows show the number
 * alone, centered. Closed-view rows are reused through a ViewHolder stored in each view's tag.
 * setData replaces the adapter's own copy of the list, and that list also decides whether labels
 * show decimals.
 */
package com.garlenex.fourSecure.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.ui.adapter.PopupAdapter

class SetPointSpinnerAdapter(
        private val context: Context,
        private val resource: Int,
        val setPointMode: SetPointMode,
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
        // This refers to the constructor parameter, not the field. The field is declared earlier,
        // so it exists before setData runs.
        if (items != null) {
            setData(items)
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val v: View
        val holder: ViewHolder

        if (convertView == null) {
            v = inflater.value.inflate(resource, parent, false)
            holder = ViewHolder(v)
            v.tag = holder
        } else {
            v = convertView
            // A recycled view is assumed to come from this method, so its tag is expected to hold
            // a ViewHolder.
            holder = convertView.tag as ViewHolder
        }

        // Normal falls to the else branch and gets the default icon.
        val iconDrawableId = when (setPointMode) {
            SetPointMode.Heat -> {
                R.drawable.icon_set_heat
            }
            SetPointMode.Cool -> {
                R.drawable.icon_set_cool
            }
            else -> {
                R.drawable.icon_set
            }
        }

        holder.iconImageView.setImageResource(iconDrawableId)
        holder.setpointTextView.text = transformToTemperatureWithUnit(getItem(position))
        return v
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val layoutId = R.layout.spinner_text_center
        val view = inflater.value.inflate(layoutId, parent, false)

        view.findViewById<TextView>(android.R.id.text1).text = transformToTemperatureWithUnit(getItem(position))
        view.findViewById<View>(R.id.separator)?.let {
            // The divider is hidden only under the last row.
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
        // A value that is not in the list selects position 0.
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
        // With items 1800 and 1850, the item 1800 shows as "18.0"; with 1800 and 1900, it shows as
        // "18". No unit is added here.
        val isOnlyInteger = items.all { it % 100 == 0 }
        return if (isOnlyInteger) {
            "${item / 100}"
        } else {
            "${item.toFloat() / 100}"
        }
    }

    // Inner class
    private inner class ViewHolder(root: View) {
        val iconImageView: ImageView = root.findViewById(R.id.setpoint_icon_image_view)
        val setpointTextView: TextView = root.findViewById(R.id.setpoint_text_view)
    }
}
