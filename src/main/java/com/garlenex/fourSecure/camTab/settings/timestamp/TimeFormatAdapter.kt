/*
 * Adapts a list of options, each with a title and a command value, for a popup list. getView shows
 * the title in the closed view, while getDropDownView builds each row with a radio checked for the
 * selected item and a separator hidden on the last row. Tapping a row or its radio stores the item
 * as selected and reports its position and item to onItemSelectedListener. The two sealed option
 * sets map time and date formats to display titles and to format patterns, and from() maps a
 * pattern back.
 */
package com.garlenex.fourSecure.camTab.settings.timestamp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.view.isVisible
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.ui.adapter.PopupAdapter

class TimeFormatAdapter<T : TimeFormatAdapter.CommonBaseOption>(context: Context) : PopupAdapter<T>(context) {
    /**
     * Called with the row position and the item when a drop-down row is tapped.
     */
    var onItemSelectedListener: ((Int, T) -> Unit)? = null
    private val items = ArrayList<T>()
    private val inflater by lazy {
        LayoutInflater.from(context)
    }
    /**
     * Compared by equality with each row's item; null leaves every radio unchecked.
     */
    private var selectedItem: T? = null

    interface CommonBaseOption {
        val title: String?
        val cmd: Any?
    }

    override fun getCount(): Int {
        return items.size
    }

    /**
     * An out-of-range position gives null, and the view functions then return a row with no text
     * set.
     */
    override fun getItem(position: Int): T? {
        return items.getOrNull(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A new view is inflated on every call; convertView is not reused.
        val view = inflater.inflate(R.layout.spinner_time_range_text, parent, false)
        getItem(position)?.let {
            val text = view.findViewById<TextView>(android.R.id.text1)
            text.text = it.title ?: return@let
        }

        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = inflater.inflate(R.layout.item_playback_query_time_range, parent, false)
        getItem(position)?.let { item ->
            val text = view.findViewById<TextView>(android.R.id.text1)
            val radio = view.findViewById<RadioButton>(R.id.select_radio_button)
            val separator = view.findViewById<View>(R.id.separator)
            item.title?.let {
                text.text = it
            }
            radio.isChecked = item == selectedItem
            // Forwards radio taps to the row's click listener, so both paths select the item the
            // same way.
            radio.setOnClickListener {
                view.performClick()
            }
            // The last row has no separator below it
            separator?.isVisible = count != 1 + position

            view.setOnClickListener {
                // Only the field changes here; radios redraw with the new selection once
                // setSelectedItem or setData calls notifyDataSetChanged.
                selectedItem = item
                onItemSelectedListener?.invoke(position, item)
            }
        }
        return view
    }


    /**
     * Copies the given items into the adapter's own list, replacing the old ones.
     */
    override fun setData(items: List<T>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun setSelectedItem(item: T) {
        selectedItem = item
        notifyDataSetChanged()
    }

    /**
     * Returns -1 when the item is not in the list.
     */
    fun getIndex(item: T): Int {
        return items.indexOf(item)
    }

    sealed class VideoTimeFormatOption : CommonBaseOption {
        object Hours12 : VideoTimeFormatOption()
        object Hours24 : VideoTimeFormatOption()

        override val title: String?
            get() {
                return when (this) {
                    Hours12 -> "AM/PM"
                    Hours24 -> MyApplication.instance.getString(R.string.v2_de_attribute_24h)
                }
            }

        override val cmd: String?
            get() = when (this) {
                Hours12 -> "%I:%M:%S%p"
                Hours24 -> "%H:%M:%S"
            }

        companion object {
            /**
             * Exact match only: "%H:%M:%S" gives Hours24, and any other text, even with different
             * spacing, gives null.
             */
            fun from(cmd: String): VideoTimeFormatOption? {
                return when (cmd) {
                    "%I:%M:%S%p" -> Hours12
                    "%H:%M:%S" -> Hours24
                    else -> null
                }
            }
        }
    }

    sealed class VideoDateFormatOption : CommonBaseOption {
        object YYYY_MM_DD : VideoDateFormatOption()
        object DD_MM_YYYY : VideoDateFormatOption()
        object MM_DD_YYYY : VideoDateFormatOption()

        override val title: String?
            get() {
                return when (this) {
                    YYYY_MM_DD -> MyApplication.instance.getString(R.string.yyyy_mm_dd)
                    DD_MM_YYYY -> MyApplication.instance.getString(R.string.dd_mm_yyyy)
                    MM_DD_YYYY -> MyApplication.instance.getString(R.string.mm_dd_yyyy)
                }
            }

        /**
         * Each pattern orders day, month and year with dashes, such as %d-%m-%Y for day first.
         */
        override val cmd: String?
            get() = when (this) {
                YYYY_MM_DD -> "%Y-%m-%d"
                DD_MM_YYYY -> "%d-%m-%Y"
                MM_DD_YYYY -> "%m-%d-%Y"
            }

        companion object {
            fun from(cmd: String): VideoDateFormatOption? {
                return when (cmd) {
                    "%Y-%m-%d" -> YYYY_MM_DD
                    "%d-%m-%Y" -> DD_MM_YYYY
                    "%m-%d-%Y" -> MM_DD_YYYY
                    else -> null
                }
            }
        }
    }
}
