/*
 * Spinner adapter for time zone names built on HintBaseAdapter; it changes only the row at
 * hiddenPosition and leaves the other rows as the base adapter draws them.
 */
package com.garlenex.fourSecure.register

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.models.HintBaseAdapter

class TimeZoneAdapter(view: View?, objects: List<String>, context: Context) : HintBaseAdapter<String>(context, view!!, objects) {
    private val objects = objects

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = super.getView(position, convertView, parent)
        // For the hint row, the timezone icon is set and the image view is then hidden, and the
        // title shows the list entry at that position.
        if(position == hiddenPosition) {
            with(view.findViewById<ImageView>(R.id.icon_image_view)) {
                setImageResource(R.drawable.icon_timezone)
                visibility = View.GONE
            }
            with(view.findViewById<TextView>(R.id.title_text_view)) {
                text = objects[hiddenPosition]
            }
        }
        return view
    }
}
