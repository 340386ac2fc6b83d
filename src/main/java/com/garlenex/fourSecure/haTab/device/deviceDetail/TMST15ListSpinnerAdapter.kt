/*
 * Spinner adapter that lists groups and then devices behind an extra "not assigned" entry at
 * position 0. That entry has zero height in the dropdown, so it cannot be picked there, but it
 * shows as the closed spinner's label. Every other position shows an empty label when closed.
 * Dropdown row p maps to mGroups[p-1] while p-1 is smaller than the group count, and to a device
 * after that. Both setGroups and setDevices must be called before the dropdown opens, or the !!
 * lookups throw.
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

class TMST15ListSpinnerAdapter(context: Context, resourceId: Int, objects: List<String>) : ArrayAdapter<String>(context, resourceId, objects) {

    private var mDevices: ArrayList<Device>? = null
    private var mGroups: ArrayList<Group>? = null

    fun setDevices(devices: ArrayList<Device>) {
        mDevices = devices
    }

    fun setGroups(groups: ArrayList<Group>) {
        mGroups = groups
    }

    /**
     * Position 0 gets the zero-height placeholder here, so it never appears as a choice in the
     * open list.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return if (position == 0) {
            initialSelection(true)
        } else getCustomView(position, convertView, parent)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Inflates a new view on every call and ignores convertView. The label is blanked, so a
        // chosen group or device shows no text once the spinner closes.
        val v = LayoutInflater.from(context).inflate(R.layout.spinner_text, null)
        val tv = v.findViewById<TextView>(android.R.id.text1)
        tv.text = ""
        return if (position == 0) {
            initialSelection(false)
        } else v
    }

    override fun getCount(): Int {
        // One more than the string list, for the placeholder. With 2 groups, 3 devices and 5
        // strings the count is 6: position 0 is the placeholder, 1–2 are groups and 3–5 are
        // devices 0–2.
        return super.getCount() + 1
    }

    //This code will add a "not assigned" entry as first option on spinner.
    //also setting the height of this option to 0 so that it does not appear in the list.
    private fun initialSelection(dropdown: Boolean): View {
        val tv = TextView(context)
        tv.setText(R.string.v2_de_wss_not_assigned)

        val height = context.resources.getDimensionPixelSize(R.dimen.loginbg_height)
        // The same pixel dimension pads the top and bottom; only the dropdown copy also has its
        // height set to 0.
        tv.setPadding(0, height, 0, height)

        if(dropdown) {
            tv.height = 0
        }
        return tv
    }

    fun getCustomView(position: Int, convertView: View?, parent: ViewGroup): View {
        val v = LayoutInflater.from(context).inflate(R.layout.device_list_row_action_spinner, null)

        val nameTextview = v.findViewById<TextView>(R.id.name_text_view)
        val areaTypeTextview = v.findViewById<TextView>(R.id.area_type_text_view)
        val iconTextview = v.findViewById<ImageView>(R.id.icon_image_view)

        // Example with 2 groups: position 2 gives group index 1, and position 4 gives device index
        // 4-1-2 = 1.
        if (position - 1 < mGroups!!.size) {
            val group = mGroups!![position - 1]
            val groupDetail = DevicesCenter.getInstace().getDevicesByGroupID(group.mId)
            nameTextview.setText(mGroups!![position - 1].mName)
            areaTypeTextview.visibility = View.GONE
            iconTextview.setImageResource(R.drawable.group_switch)
        } else {
            nameTextview.setText(UIHelper.getDeviceNameOrZone(mDevices!![position -1 - mGroups!!.size]))
            areaTypeTextview.setText(UIHelper.getAreaName(mDevices!![position -1 - mGroups!!.size]))
            iconTextview.setImageResource(UIHelper.mapTypeToDeviceIconResourceID(mDevices!![position -1 - mGroups!!.size]))
        }

        return v
    }

}
