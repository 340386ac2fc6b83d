package com.garlenex.fourSecure.views.viewholder

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.models.AreaName

/**
 * One area row: the area's label ("Area" and its number) and an editable field with its name.
 */
class SetAreaNameViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val areaTextView: TextView = view.findViewById(R.id.area_name_title_text_view)
    val areaNameEditText: EditText = view.findViewById(R.id.area_name_edit_text)

    fun configureView(areaName: AreaName, context: Context) {
        areaTextView.text = context.getString(R.string.v2_area) + " " + areaName.area
        areaNameEditText.setText(areaName.areaName)
    }
}
