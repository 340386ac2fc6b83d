/*
 * Spinner adapter for groups. The closed spinner shows only the group name in a plain text layout.
 * Each drop-down row shows the name, a device count from DevicesCenter and an icon for the group
 * type. The String list given to the constructor sets the item count, but row content is read from
 * mGroups by the same position. setGroups must therefore be called before the spinner draws, with
 * at least as many groups as strings.
 */
package com.garlenex.fourSecure.haTab.scene

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.Group

class GroupListSpinnerAdapter : ArrayAdapter<String> {

    /**
     * Stays null until setGroups is called; both view methods dereference it with !!, so drawing
     * before then throws.
     */
    private var mGroups: ArrayList<Group>? = null

    constructor(context: Context, resourceId: Int, objects: List<String>) : super(context, resourceId, objects) {

    }

    fun setGroups(groups: ArrayList<Group>) {
        mGroups = groups
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, convertView, parent)
    }

    override fun getView(position: Int, cv: View?, parent: ViewGroup): View {
        // Each call inflates a new view with no parent and ignores the recycled view, so nothing
        // from an earlier row carries over.
        val view = LayoutInflater.from(context).inflate(R.layout.spinner_text, null)
        val textView = view.findViewById<TextView>(android.R.id.text1)
        textView.text = mGroups!![position].mName
        return view
    }

    fun getCustomView(position: Int, cv: View?, parent: ViewGroup): View {

        val view = LayoutInflater.from(context).inflate(R.layout.group_list_row_action_spinner, null)
        val nameTextView = view.findViewById<TextView>(R.id.name_text_view)
        val groupColorTextView = view.findViewById<TextView>(R.id.count_text_view)
        val iconView = view.findViewById<ImageView>(R.id.icon_image_view)
        val statusView = view.findViewById<ImageView>(R.id.shape_hue_status)

        val group = mGroups!![position]

        // The count is the size of the list returned for this group's id. For example, 3 devices
        // gives "3 " followed by the localized devices label.
        val devicesWithIcons = DevicesCenter.getInstace().getDevicesByGroupID(group.mId)
        nameTextView.text = mGroups!![position].mName
        groupColorTextView.text = "" + devicesWithIcons.size + " " + MyApplication.getInstance().getString(R.string.v2_ha_group_devices)

        // An unknown type matches no branch and leaves the icon as the layout inflated it.
        when (group.mType) {
            "dimmer" -> iconView.setImageResource(R.drawable.group_dimmer)
            "switch" -> iconView.setImageResource(R.drawable.group_switch)
            "radiator" -> iconView.setImageResource(R.drawable.group_radiator)
            "hue" -> {
                iconView.setImageResource(R.drawable.group_hue)
                // mutate() gives this row its own drawable state, so setting the color does not
                // tint other views that share the same background resource.
                val bgShape = statusView.background.mutate() as GradientDrawable
                bgShape.setColor(ContextCompat.getColor(context, R.color.hue_default_corlor))
            }
            "thermostat" -> iconView.setImageResource(R.drawable.group_thermostat)
            "shutter" -> iconView.setImageResource(R.drawable.group_shutter)
            else -> {
            }
        }


        return view
    }
}
