/*
 * Spinner adapter for location names built on HintBaseAdapter. The row at hiddenPosition shows the
 * full name with no icon, while every other row shows the name passed through
 * StateHelper.mapStateToShortForm.
 */
package com.garlenex.fourSecure.register

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.StateHelper
import com.garlenex.fourSecure.models.HintBaseAdapter

class PanelLocationAdapter(view: View?, objects: List<String>, context: Context) : HintBaseAdapter<String>(context, view!!, objects) {
    val objects = objects

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = super.getView(position, convertView, parent)
        // The hint row uses the custom title view, while other rows write into the standard
        // android.R.id.text1 view.
        if(position == hiddenPosition) {
            view.findViewById<ImageView>(R.id.icon_image_view).visibility = View.GONE
            view.findViewById<TextView>(R.id.title_text_view).text = objects[hiddenPosition]
        } else {
            view.findViewById<TextView>(android.R.id.text1).text = StateHelper.mapStateToShortForm(objects[position])
        }
        return view
    }
}
