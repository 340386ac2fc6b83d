/*
 * Builds and fills the row views of the multi-select device list for MultiDeviceListAdapter.
 * Binding runs in a fixed order: the row is reset to defaults, and then the icon and the name
 * lines are set from the device. Hue devices get a colour-mode icon and, except under the
 * ByDemesV2 UI style, a tinted colour dot.
 */
package com.garlenex.fourSecure.haTab.room

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.showTextOrGone
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.PanelCenter
import com.garlenex.fourSecure.models.devices.hue.ColorMode
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class MultiDeviceListAdapterDelegate(
    private val context: Context,
    private val mAdapter:  RecyclerView.Adapter<*>
) {

    /**
     * Inflates with attachToRoot false, since the RecyclerView attaches the row itself.
     */
    fun onCreateViewHolder(parent: ViewGroup): MultiDeviceListRowViewHolder {
        val layout = R.layout.device_list_row_multi
        val view = LayoutInflater.from(context).inflate(layout, parent, false)
        return MultiDeviceListRowViewHolder(view!!)
    }

    fun onBindViewHolder(holder: MultiDeviceListRowViewHolder, device: Device) {
        // Reset must come first, because it hides the hue dot and setDeviceIcon may then show it
        // again for a hue device.
        resetViewHolder(holder)
        setDeviceIcon(holder, device)
        setDeviceName(holder, device)
        if (device.mDebugString != "") {
        }
    }


    private fun resetViewHolder(holder: MultiDeviceListRowViewHolder) {
        holder.mIconHueColor.visibility = View.GONE
        holder.mNameTextView.setTextColor(ContextCompat.getColor(context, R.color.generalTextColor))
        holder.mAreaTypeTextView.setTextColor(ContextCompat.getColor(context, R.color.generalTextColor))
        // Because we're using recycler/reuse, porperties may come with previously set state. reset them.
    }

    /**
     * Sets the icon mapped from the device, and for hue devices replaces it with the icon of its
     * ColorMode.
     */
    private fun setDeviceIcon(holder: MultiDeviceListRowViewHolder, device: Device) {
        val imageResourceID = UIHelper.mapTypeToDeviceIconResourceID(device)

        holder.mImage.setImageResource(imageResourceID)

        //only for hue devices we show different color of gray for different color_mode
        if (device.type == "device_type.hue") {
            val colorMode = ColorMode.from(device)
            holder.mImage.setImageResource(colorMode.iconResId)

            // the Demes V2 style shows no color dot
            if(GlobalInfo.sAppUiStyle !is AppUiStyle.ByDemesV2) {
                // The cast expects this view's background to be a GradientDrawable, and any other
                // drawable throws ClassCastException here.
                val shape = holder.mIconHueShapeColor.background as GradientDrawable
                holder.mIconHueColor.visibility = View.VISIBLE
                shape.setColor(colorMode.fillInColor)
            }
        }
    }


    private fun setDeviceName(holder: MultiDeviceListRowViewHolder, device: Device) {
        val name = UIHelper.getDeviceNameOrZone(device)
        holder.mNameTextView.text = name

        // Area text is offered only when the panel's isShowAreaType flag is set, and otherwise
        // null is passed.
        if (PanelCenter.instace.panel.isShowAreaType) {
            holder.mAreaTypeTextView.showTextOrGone(UIHelper.getAreaName(device))
        }
        else {
            holder.mAreaTypeTextView.showTextOrGone(null)
        }

        val textDevice = UIHelper.getDeviceTypeString(device)
        holder.mDeviceTypeTextView.text = textDevice
    }
}
