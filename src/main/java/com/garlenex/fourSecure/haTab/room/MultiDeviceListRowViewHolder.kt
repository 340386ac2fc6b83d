/*
 * Looks up, once per inflated row, the views that MultiDeviceListAdapterDelegate fills and whose
 * checkbox MultiDeviceListAdapter binds.
 */
package com.garlenex.fourSecure.haTab.room

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.R

class MultiDeviceListRowViewHolder(var mRootView: View) : RecyclerView.ViewHolder(mRootView) {
    var mImage: ImageView = mRootView.findViewById(R.id.icon_image_view)
    /**
     * This container is shown or hidden for hue devices, and the tint goes on the background of
     * mIconHueShapeColor.
     */
    var mIconHueColor: View = mRootView.findViewById(R.id.hue_status_block)
    var mIconHueShapeColor: ImageView = mRootView.findViewById(R.id.shape_hue_status)
    var mNameTextView: TextView = mRootView.findViewById(R.id.name_text_view)
    var mAreaTypeTextView: TextView = mRootView.findViewById(R.id.area_type_text_view)
    val mDeviceTypeTextView: TextView = mRootView.findViewById(R.id.device_type_text_view)
    var mCheckBox: CheckBox = mRootView.findViewById(R.id.checkbox)
}
