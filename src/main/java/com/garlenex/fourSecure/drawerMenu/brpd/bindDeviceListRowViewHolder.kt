/*
 * Holds one row of the bind list and looks up each child view once when the holder is created, so
 * binding does not search again. Construction fails if any of these ids is missing from the
 * inflated layout.
 */
package com.garlenex.fourSecure.drawerMenu.brpd

import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garlenex.fourSecure.R

class bindDeviceListRowViewHolder(var mRoot: View): RecyclerView.ViewHolder(mRoot) {
    var mImage: ImageView = mRoot.findViewById(R.id.icon_image_view)
    var mNameTextView: TextView = mRoot.findViewById(R.id.name_text_view)
    var mAreaTextView: TextView = mRoot.findViewById(R.id.area_type_text_view)
    val mDeviceTypeTextView: TextView = mRoot.findViewById(R.id.device_type_text_view)
    var mIdTextView: TextView = mRoot.findViewById(R.id.device_id_text_view)
    var mRadioButton: RadioButton = mRoot.findViewById(R.id.radio_button)
}
