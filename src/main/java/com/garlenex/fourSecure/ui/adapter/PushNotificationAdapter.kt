/*
 * Shows the fixed pushNotificationOptions list as a single-choice list of checkable rows and
 * remembers one chosen option string. Clicking a row records that string as the selection, reports
 * it to onItemClickListener, then redraws every row so that only rows matching the new value
 * appear checked.
 */
package com.garlenex.fourSecure.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.drawerMenu.notification.pushNotificationOptions

class PushNotificationAdapter(context: Context, defaultOption: String? = null) : RecyclerView.Adapter<PushNotificationAdapter.ViewHolder>() {

    private val inflater = LayoutInflater.from(context)
    private val data = pushNotificationOptions

    /**
     * Null means no row is checked. It stays null until a click or a valid default sets it.
     */
    private var selected: String? = null

    var onItemClickListener: ((String) -> Unit)? = null

    init {
        // A default that is not among the options is ignored, so the list starts with nothing
        // checked.
        if (data.contains(defaultOption)) {
            selected = defaultOption
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = inflater.inflate(R.layout.item_notification_option, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        // Selection is compared by string value, so if the same option appeared twice, both rows
        // would show as checked.
        holder.bind(item, selected == item) {
            selected = it
            onItemClickListener?.invoke(it)
            // A full refresh is needed because the row that was checked before also has to be
            // redrawn unchecked.
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val checkedTextView : CheckedTextView = itemView.findViewById(R.id.single_checked_textview)

        fun bind(option: String, isSelected: Boolean, onItemClickListener: (String) -> Unit) {
            checkedTextView.text = option
            checkedTextView.isChecked = isSelected
            itemView.setOnClickListener {
                onItemClickListener.invoke(option)
            }
        }
    }
}
