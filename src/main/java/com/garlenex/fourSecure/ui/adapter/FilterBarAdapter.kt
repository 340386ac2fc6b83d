/*
 * Shows a row of filter labels built from a mixed list of filter-type objects or plain strings and
 * tracks one selected position. A click stores that position as selected, rebinds every row so the
 * selected style moves, and then passes the position and item to onItemClickListener. setData
 * replaces the items but leaves selectedPosition unchanged.
 */
package com.garlenex.fourSecure.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.allDevicesTab.AllDevicesPresenter
import com.garlenex.fourSecure.models.cam.CamFilterType
import com.garlenex.fourSecure.models.event.EventFilterType
import com.garlenex.fourSecure.models.ha.HAFilterType
import com.garlenex.fourSecure.models.healthcare.HCFilterType
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class FilterBarAdapter(context: Context) : RecyclerView.Adapter<FilterBarAdapter.ViewHolder>() {

    var onItemClickListener: ((position: Int, item: Any) -> Unit)? = null

    private val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }
    private val items: MutableList<Any> = ArrayList()
    /**
     * -1 means no label is selected until the first click.
     */
    private var selectedPosition: Int = -1

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val itemTextView: TextView = itemView.findViewById(R.id.item_text_view)

        fun bind(
            position: Int,
            item: Any,
            isSelected: Boolean,
            onItemClickListener: ((position: Int, item: Any) -> Unit)? = null
        ) {
            // The position is captured at bind time. Every click and every setData rebinds all
            // rows, so it stays current.
            itemView.setOnClickListener {
                onItemClickListener?.invoke(position, item)
            }

            itemTextView.isSelected = isSelected
            // A selected label always gets the Segement style. An unselected one gets the
            // item-content style under the VestaV2 UI style and Segement otherwise.
            itemTextView.setTextAppearance(getTextAppearance(GlobalInfo.sAppUiStyle, isSelected))
            itemTextView.setTextColor(
                ContextCompat.getColorStateList(itemView.context,
                                                R.color.selector_scrollable_tab_item_text_color)
            )
            // Items of any other type leave the text from this view's previous binding in place.
            when (item) {
                is AllDevicesPresenter.DeviceFilterType -> {
                    itemTextView.text = item.getContent()
                }

                is EventFilterType -> {
                    itemTextView.text = item.getContent()
                }

                is CamFilterType -> {
                    itemTextView.text = item.content
                }

                is HAFilterType -> {
                    itemTextView.text = item.getContent()
                }

                is HCFilterType -> {
                    itemTextView.text = item.content
                }

                is String -> {
                    itemTextView.text = item
                }
            }
        }

        private fun getTextAppearance(style: AppUiStyle, isSelected: Boolean) = when {
            isSelected -> R.style.Typography_Segement
            style is AppUiStyle.VestaV2 -> R.style.Typography_Item_ItemContent
            else -> R.style.Typography_Segement
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = inflater.inflate(R.layout.item_filter_bar, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val isSelected = position == selectedPosition
        // Selection is updated and all rows are rebound before the outer listener runs, so the
        // listener sees the new selectedPosition.
        holder.bind(position, item, isSelected) { position, item ->
            selectedPosition = position
            notifyDataSetChanged()
            onItemClickListener?.invoke(position, item)
        }
    }

    override fun getItemCount() = items.size

    fun getItemPosition(item: Any): Int {
        // Matches by equals and returns -1 if the item is absent.
        return items.indexOf(item)
    }

    /**
     * selectedPosition is not reset, so after new data the same index stays highlighted, or none
     * if it is out of range.
     */
    fun setData(data: List<Any>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }
}
