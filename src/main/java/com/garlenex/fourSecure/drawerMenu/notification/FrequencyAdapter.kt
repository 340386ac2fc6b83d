/*
 * Shows the push-notification options as rows and marks the selected one with a check image. The
 * selection is held as a title string: setReportType turns a level code into its title, and a row
 * tap stores the tapped title and hands its level code to the listener. Every change redraws all
 * rows so that only one row shows the check.
 */
package com.garlenex.fourSecure.drawerMenu.notification

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garlenex.fourSecure.R

class FrequencyAdapter(context: Context) : RecyclerView.Adapter<FrequencyAdapter.ViewHolder>() {

    private val inflater by lazy { LayoutInflater.from(context) }

    private val items: ArrayList<String> by lazy {
        getPushNotificationOptions()
    }

    private var onItemClickListener: OnItemClickListener? = null

    /**
     * Starts on the first option, All; reading items here loads the lazy list when the adapter is
     * constructed.
     */
    private var reportType: String = items.first()

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ViewHolder {
        val v = inflater.inflate(R.layout.frequency_list_row, viewGroup, false)
        return ViewHolder(v)
    }

    override fun getItemCount() = items.size

    interface OnItemClickListener {
        fun onClick(reportLevel: String)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val title = items[position]

        viewHolder.frequencyTextView.text = title

        // Rows are matched by title text, so a title that is missing from the list leaves every
        // row unchecked.
        viewHolder.checkImageView.visibility =
            if (reportType == title) View.VISIBLE else View.INVISIBLE

        viewHolder.rootView.setOnClickListener {
            reportType = title
            // The listener gets a level code, not a title; tapping the None row passes "0".
            onItemClickListener?.onClick(title.toReportSettingLevel())
            // A full redraw clears the check from the row that was selected before.
            notifyDataSetChanged()
        }
    }

    fun setReportType(reportType: String) {
        // Unknown codes resolve to the All title, so the All row gets the check.
        this.reportType = reportType.toReportSettingTitle()
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.onItemClickListener = listener
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rootView: View = itemView.findViewById(R.id.root_view)
        var frequencyTextView: TextView = itemView.findViewById(R.id.frequency_text_view)
        var checkImageView: ImageView = itemView.findViewById(R.id.check_image_view)
    }
}
