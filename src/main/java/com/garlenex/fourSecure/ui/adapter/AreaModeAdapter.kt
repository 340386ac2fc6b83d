/*
 * Shows one button per PanelStatus in a RecyclerView, with background and text colors chosen by
 * its mMode, and keeps a single selected row. A click goes from the holder's lambda into the
 * handler built in onBindViewHolder, which stores the position, rebinds every row so the old and
 * new selection both redraw, and then calls onItemClickListener. setData replaces the list and
 * setSelection picks a row by area number; both refresh the whole list.
 */
package com.garlenex.fourSecure.ui.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.Panel.PanelStatus

class AreaModeAdapter(private val context: Context): RecyclerView.Adapter<AreaModeAdapter.ViewHolder>() {

    private val inflater by lazy { LayoutInflater.from(context) }
    private val items = mutableListOf<PanelStatus>()

    var onItemClickListener: ((Int, PanelStatus) -> Unit)? = null
    /**
     * -1 means no row is selected, since no bound position equals it.
     */
    private var selectedPosition = -1

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val itemTextView: TextView = itemView.findViewById(R.id.area_text_view)

        fun bind(
            position: Int,
            item: PanelStatus,
            isSelected: Boolean,
            onItemClickListener: ((Int, PanelStatus) -> Unit)? = null
        ) {

            // The position is captured at bind time; it stays correct because every selection
            // change rebinds all rows.
            itemView.setOnClickListener { onItemClickListener?.invoke(position, item) }

            // For a mode other than arm, disarm or home no background is set, so a recycled view
            // keeps the one from its last bind.
            getBackgroundResId(item)?.let {
                itemTextView.background = ContextCompat.getDrawable(itemTextView.context, it)
            }

            getTextColorStateList(item)?.let {
                itemTextView.setTextColor(it)
            }

            // Drives state_selected, which both the selector drawable and the color list below
            // react to.
            itemTextView.isSelected = isSelected

            itemTextView.text = item.mArea
        }

        private fun getBackgroundResId(panelStatus: PanelStatus): Int? {
            return when (panelStatus.mMode) {
                "arm" -> R.drawable.selector_area_button_arm
                "disarm" -> R.drawable.selector_area_button_disarm
                "home" -> R.drawable.selector_area_button_home
                else -> null
            }

        }

        private fun getTextColorStateList(panelStatus: PanelStatus): ColorStateList? {
            when (panelStatus.mMode) {
                "arm" -> {

                    // A ColorStateList uses the first entry whose states all match, so selected
                    // wins over pressed, and the empty set matches anything as the fallback; for
                    // arm, a selected or pressed row gets area_arm_button_text_selected and any
                    // other row gets security_mode_arm.
                    val textStates = arrayOf(
                        intArrayOf(android.R.attr.state_selected),
                        intArrayOf(android.R.attr.state_pressed),
                        intArrayOf()
                    )

                    val textColors = intArrayOf(
                        UIHelper.getResColor(R.color.area_arm_button_text_selected),
                        UIHelper.getResColor(R.color.area_arm_button_text_selected),
                        UIHelper.getResColor(R.color.security_mode_arm)
                    )
                    return ColorStateList(textStates, textColors)
                }
                "home" -> {

                    val textStates = arrayOf(
                        intArrayOf(android.R.attr.state_selected),
                        intArrayOf(android.R.attr.state_pressed),
                        intArrayOf()
                    )
                    val textColors = intArrayOf(
                        UIHelper.getResColor(R.color.area_home_button_text_selected),
                        UIHelper.getResColor(R.color.area_home_button_text_selected),
                        UIHelper.getResColor(R.color.security_mode_home)
                    )
                    return ColorStateList(textStates, textColors)
                }
                "disarm" -> {

                    val textStates = arrayOf(
                        intArrayOf(android.R.attr.state_selected),
                        intArrayOf(android.R.attr.state_pressed),
                        intArrayOf()
                    )
                    val textColors = intArrayOf(
                        UIHelper.getResColor(R.color.area_disarm_button_text_selected),
                        UIHelper.getResColor(R.color.area_disarm_button_text_selected),
                        UIHelper.getResColor(R.color.security_mode_disarm),
                    )
                    return ColorStateList(textStates, textColors)
                }
                else -> return null
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = inflater.inflate(R.layout.item_area_mode, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.bind(position, item, position == selectedPosition) { clickedPosition, clickedItem ->
            selectedPosition = clickedPosition
            // The whole list is refreshed because the previously selected row must also redraw as
            // unselected.
            notifyDataSetChanged()
            onItemClickListener?.invoke(clickedPosition, clickedItem)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setData(data: List<PanelStatus>) {
        this.items.clear()
        this.items.addAll(data)
        notifyDataSetChanged()
    }

    fun setSelection(area: Int) {
        // Areas are matched as text, so area 3 selects the row whose mArea is exactly "3".
        val pos = items.indexOfFirst { it.mArea == area.toString() }

        // When no row matches, the current selection and the views are left as they are.
        if (pos != -1) {
            selectedPosition = pos
            notifyDataSetChanged()
        }
    }

}
