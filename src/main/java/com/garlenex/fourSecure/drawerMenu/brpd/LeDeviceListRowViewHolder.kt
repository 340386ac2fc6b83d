/*
 * Holds one scan-list row and looks up its name, address and arrow views once, so
 * LeDeviceListAdapterDelegate can fill them on each bind without repeating the lookups.
 */
package com.garlenex.fourSecure.drawerMenu.brpd

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.R

class LeDeviceListRowViewHolder(var mRoot: View) : RecyclerView.ViewHolder(mRoot) {

    var mNameTextView: TextView = mRoot.findViewById(R.id.ble_name)
    var mMacTextView: TextView = mRoot.findViewById(R.id.ble_mac)
    var mExtendImageView: ImageView = mRoot.findViewById(R.id.extend_image_view)
}
