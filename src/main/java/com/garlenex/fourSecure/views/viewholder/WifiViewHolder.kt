/*
 * Binds one scanned network to its row; which row is selected is decided by the caller and passed
 * in on each bind.
 */
package com.garlenex.fourSecure.views.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.R
import com.lorreno.opensdk.searchwifi.WlanInfo

/**
 * One scanned Wi-Fi row: the SSID, and a check mark shown only on the selected row.
 */
class WifiViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val backgroundLayout: RelativeLayout = view.findViewById(R.id.clickable_row)
    val checkedImageView: ImageView = view.findViewById(R.id.checked_image_view)
    val wifiApTextView: TextView = view.findViewById(R.id.wifi_ap_text_view)

    /**
     * INVISIBLE rather than GONE keeps the check mark's space, so the SSID stays in place when the
     * selection moves; a recycled holder is reset on each bind.
     */
    fun configureView(wlanInfo: WlanInfo, isSelected: Boolean) {
        wifiApTextView.text = wlanInfo.wlanSSID
        checkedImageView.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
    }
}
