/*
 * Builds and fills rows of a device list where the user picks one device to bind.
 * onCreateViewHolder inflates a row, and onBindViewHolder fills its icon, name and id. Clicks are
 * routed to the fragment's bind with the device sid. The sid stored through setBindId decides
 * which row's radio button shows as checked.
 */
package com.garlenex.fourSecure.drawerMenu.brpd

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.showTextOrGone
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.PanelCenter

class bindDeviceListAdapterDelegate(private val mFragment: BindingFragment,
                                     private val mAdapter: RecyclerView.Adapter<*>){
    /**
     * Sid of the bound device as last given to setBindId; a row's radio button is checked only
     * when its sid equals this value.
     */
    private var hasBindId: String =""

    fun onCreateViewHolder(parent: ViewGroup): bindDeviceListRowViewHolder {
        val view = LayoutInflater.from(mFragment.context)
            .inflate(R.layout.device_list_row_brpd, parent, false)
        return bindDeviceListRowViewHolder(view)
    }

    fun onBindViewHolder(holder: bindDeviceListRowViewHolder, device: Device) {
        // Set Image
        val deviceIcon = UIHelper.mapTypeToDeviceIconResourceID(device)
        holder.mImage.setImageResource(deviceIcon)

        setDeviceName(holder, device)
        setVisibility(holder)

        // Row and radio button both call bind, and the listeners are set on every bind because a
        // holder is reused for other devices.
        holder.mRoot.setOnClickListener { mFragment.bind(device.sid) }
        holder.mRadioButton.setOnClickListener { mFragment.bind(device.sid) }
        // Set on every bind so a reused holder does not keep the check state of the device it
        // showed before.
        holder.mRadioButton.isChecked = (device.sid == hasBindId)
    }

    private fun setDeviceName(holder: bindDeviceListRowViewHolder, device: Device) {
        val name = UIHelper.getDeviceNameOrZone(device)
        holder.mNameTextView.text = name

        // Set Area
        if (PanelCenter.instace.panel.isShowAreaType) {
            val areaName = UIHelper.getAreaName(device)
            holder.mAreaTextView.showTextOrGone(areaName)
        } else {
            holder.mAreaTextView.showTextOrGone(null)
        }

        // Set Device Type
        val deviceType = UIHelper.getDeviceTypeString(device)
        holder.mDeviceTypeTextView.text = deviceType

        // Set Id
        holder.mIdTextView.text = device.sid
    }

    /**
     * Makes the icon, name, id and radio button visible and hides the type and area views. It is
     * called after setDeviceName, so these visibility settings are the ones left on the row.
     */
    private fun setVisibility(
        holder: bindDeviceListRowViewHolder,
        device: Device? = null
    ) {
        holder.mImage.visibility = View.VISIBLE
        holder.mNameTextView.visibility = View.VISIBLE
        holder.mIdTextView.visibility = View.VISIBLE

        holder.mRadioButton.visibility = View.VISIBLE

        holder.mDeviceTypeTextView.visibility = View.GONE

        holder.mAreaTextView.visibility = View.GONE
    }

    fun setBindId(deviceId: String){
        hasBindId = deviceId
    }
}
