/*
 * Lists startup page names as single-choice rows, each with a label, a radio button and a
 * separator line. The row at mStartupIndex is shown checked. A click on either the row or its
 * radio button goes through setStartupPage, which first reports the position to the optional
 * listener, then moves the checked index and rebinds every row. Rebinding all rows is what clears
 * the old check mark, so at most one row is checked at a time.
 */
package com.garlenex.fourSecure.drawerMenu.startup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.recyclerview.widget.RecyclerView

import com.garlenex.fourSecure.R

class StartupAdapter(context: Context?,
                     startupIndex: Int,
                     startupList: ArrayList<String>) : RecyclerView.Adapter<StartupAdapter.ViewHolder>() {

    /**
     * Starts at the caller's index; a value such as -1 leaves every radio button unchecked until
     * the user picks a row.
     */
    private var mStartupIndex = startupIndex
    private val inflater : LayoutInflater by lazy { LayoutInflater.from(context) }
    private var options: ArrayList<String> = startupList
    private var onItemClickListener: OnItemClickListener? = null

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rootView: View = itemView.findViewById(R.id.startup_root_view)
        var optionTextView : TextView = itemView.findViewById(R.id.startup_textview)
        var optionRadioButton : AppCompatRadioButton = itemView.findViewById(R.id.startup_radio_button)
        var separator: View = itemView.findViewById(R.id.startup_separator)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = inflater.inflate(R.layout.startup_list_row, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = options[position]
        holder.optionTextView.text = item
        holder.optionRadioButton.isChecked = position == mStartupIndex

        // Hides the divider under the last row only; with three options, position 2 has no
        // separator.
        holder.separator.visibility = if (position == options.lastIndex) View.GONE else View.VISIBLE

        holder.optionRadioButton.setOnClickListener { setStartupPage(position) }
        holder.rootView.setOnClickListener { setStartupPage(position) }
    }

    override fun getItemCount(): Int {
        return options.size
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    /**
     * The listener sees the new position before mStartupIndex changes; with no listener set, only
     * the check mark moves.
     */
    private fun setStartupPage(position: Int) {
        onItemClickListener?.onStartupSelect(position)
        mStartupIndex = position
        notifyDataSetChanged()
    }

    interface OnItemClickListener {
        fun onStartupSelect(position: Int)
    }

}
