/*
 * Binds one network connection option: shows the icon taken from the connection type and checks
 * the box when the caller marks that option as selected; both views are public so callers can
 * reach them.
 */
package com.garlenex.fourSecure.views.viewholder.networkconnection

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.models.wifisetup.NetworkConnectionType

class NetworkConnectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val imageView: ImageView = view.findViewById(R.id.imageview)
    val checkBox: CheckBox = view.findViewById(R.id.checkbox)

    fun configureView(networkConnectionType: NetworkConnectionType, isSelected: Boolean) {
        imageView.setImageResource(networkConnectionType.imageID)
        checkBox.isChecked = isSelected
    }

}
