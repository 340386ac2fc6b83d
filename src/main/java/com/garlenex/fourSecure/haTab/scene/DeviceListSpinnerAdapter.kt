/*
 * Shows devices in a spinner. The string list passed to the constructor sets the row count, while
 * the text and icon for each row come from the Device at the same position in mDevices. setDevices
 * must be called with a list at least as long as the string list before the spinner draws.
 * Otherwise the non-null assertions or the index lookup throw.
 */
package com.garlenex.fourSecure.haTab.scene

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.Device

class DeviceListSpinnerAdapter(context: Context, resourceId: Int,  objects: MutableList<String>)
    : ArrayAdapter<String>(context, resourceId, objects) {
    /**
     * Matched to the adapter's items by position only, and never checked against the string list's
     * length.
     */
    private var mDevices: ArrayList<Device>? = null

    fun setDevices(devices: ArrayList<Device>) {
        this.mDevices = devices
    }

    /**
     * Drop-down rows use the richer layout with name, type and icon.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // called when the drop down menu appears
        return getCustomView(position, convertView, parent)
    }
    /**
     * The collapsed spinner shows only the device name or zone. A new view is inflated on every
     * call, because the recycled view is ignored.
     */
    override fun getView(position: Int, cv: View?, parent: ViewGroup): View {
        // called when selection box shows
        val view : View = LayoutInflater.from(context).inflate(R.layout.spinner_text, null)
        val textView = view.findViewById<TextView>(android.R.id.text1)
        textView.text = UIHelper.getDeviceNameOrZone(mDevices!![position])
        return view
    }
    /**
     * Each call inflates a fresh row, then fills the name, type text and icon from the same
     * Device.
     */
    fun getCustomView(position: Int, cv: View?, parent: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(R.layout.device_list_row_action_spinner, null)
        val nTextView =  view.findViewById<TextView>(R.id.name_text_view)
        val tTextView =  view.findViewById<TextView>(R.id.area_type_text_view)
        val iImageView =  view.findViewById<ImageView>(R.id.icon_image_view)

        nTextView.text = UIHelper.getDeviceNameOrZone(mDevices!![position])
        tTextView.text = UIHelper.getDeviceTypeString(mDevices!![position])
        iImageView.setImageResource(UIHelper.mapTypeToDeviceIconResourceID(mDevices!![position]))
        return view
    }

}
