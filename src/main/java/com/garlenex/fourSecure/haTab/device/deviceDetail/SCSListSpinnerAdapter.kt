/*
 * Supplies the rows of a spinner for choosing a group or device, and puts two fixed rows before
 * the items it was given. The caller passes in groups and devices through setGroups and
 * setDevices. getCustomView then maps each dropdown position after the two fixed rows onto the
 * group list first and the device list second. Position 0 is a placeholder: it shows the "not
 * assigned" text when the spinner is closed and collapses to zero height in the open dropdown.
 * Position 1 is an explicit "not assigned" choice.
 */
package com.garlenex.fourSecure.haTab.device.deviceDetail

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
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.Group

class SCSListSpinnerAdapter(context: Context, resourceId: Int, objects: MutableList<String>) : ArrayAdapter<String>(context, resourceId, objects) {
    /**
     * Both lists stay null until setDevices or setGroups is called. getCustomView dereferences
     * mGroups for every position above 1 and mDevices for device positions, so both must be set
     * before the dropdown draws those rows.
     */
    private var mDevices: ArrayList<Device>? = null
    private var mGroups: ArrayList<Group>? = null
    fun setDevices(devices: ArrayList<Device>) {
        mDevices = devices
    }

    fun setGroups(groups: ArrayList<Group>) {
        mGroups = groups
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return if (position == 0) {
            initialSelection(true)
        } else getCustomView(position, convertView, parent)
    }

    override fun getView(position: Int, cv: View?, parent: ViewGroup): View {
        // A fresh view is inflated on every call; the recycled cv is not reused.
        val spinnerView = LayoutInflater.from(context).inflate(R.layout.spinner_text, null)
        val tv = spinnerView.findViewById<TextView>(android.R.id.text1)
        tv.text = ""
        // When the spinner is closed, position 0 shows the padded "not assigned" placeholder and
        // every other position shows a blank text row.
        return if (position == 0) {
            initialSelection(false)
        } else spinnerView
    }

    /**
     * The count comes from the list passed to the constructor, not from the group and device
     * lists. That list must therefore hold as many entries as groups plus devices combined, so
     * every group and device gets a row and no position runs past the end of mDevices.
     */
    override fun getCount(): Int {
        return super.getCount() + 2 // Two extra leading rows: initial selection and "not assigned"
    }

    private fun initialSelection(dropdown: Boolean): View {
        val view = TextView(context)
        view.setText(R.string.v2_de_wss_not_assigned)
        val height = context.getResources().getDimensionPixelSize(R.dimen.loginbg_height)
        view.setPadding(0, height, 0, height)
        if (dropdown) { // Hidden when the dropdown is opened
            view.height = 0
        }
        return view
    }

    fun getCustomView(position: Int, cv: View?, parent: ViewGroup): View {
        val v = LayoutInflater.from(context).inflate(R.layout.device_list_row_action_spinner, null)
        val deviceNameTextView = v.findViewById<TextView>(R.id.name_text_view)
        val deviceAreaAndZoneTextView = v.findViewById<TextView>(R.id.area_type_text_view)
        val deviceIconImageView = v.findViewById<ImageView>(R.id.icon_image_view)
        val deviceStatusColorImageView = v.findViewById<ImageView>(R.id.shape_hue_status)
        val separator = v.findViewById<View>(R.id.separator)
        // Worked example: with 3 groups, positions 2 to 4 give pos 0 to 2 and show groups.
        // Position 5 gives pos 3 and shows device 3 - 3 = 0.
        val pos = position - 2
        if (position == 1) { // "Not assigned" row
            deviceNameTextView.text = UIHelper.getResString(R.string.v2_de_wss_not_assigned)
            deviceAreaAndZoneTextView.visibility = View.GONE
            deviceIconImageView.visibility = View.INVISIBLE
            deviceStatusColorImageView.visibility = View.GONE
        } else if (position < mGroups!!.size + 2) {  // it`s group
            val cGroup = mGroups!![pos]
            val currGrDevices = DevicesCenter.getInstace().getDevicesByGroupID(cGroup.mId)
            deviceNameTextView.text = mGroups!![pos].mName
            deviceAreaAndZoneTextView.visibility = View.GONE
            deviceIconImageView.setImageResource(UIHelper.mapTypeToTagGroupIconResourceID(mGroups!![pos]))
            deviceStatusColorImageView.visibility = View.VISIBLE
        } else {  // it`s device
            deviceNameTextView.text = UIHelper.getDeviceNameOrZone(mDevices!![pos - mGroups!!.size])
            deviceAreaAndZoneTextView.text = UIHelper.getDeviceTypeString(mDevices!![pos - mGroups!!.size])
            deviceIconImageView.setImageResource(UIHelper.mapTypeToDeviceIconResourceID(mDevices!![pos - mGroups!!.size]))
            deviceStatusColorImageView.visibility = View.VISIBLE
        }
        if (separator != null) {
            // The last row, at count - 1, hides its separator so no line trails the list.
            separator.visibility = if (position == count - 1) View.GONE else View.VISIBLE
        }
        return v
    }
}
