/*
 * Feeds a sectioned RecyclerView adapter one header plus one row per entry of
 * careReceiverContactDataList: the adapter reads the row count, builds holders from the two
 * layouts given to the Section, then binds them. Header buttons and row taps go to the single
 * listener set through setSectionClickListener; until one is set, every click is dropped.
 */
package com.garlenex.fourSecure.views.section.care_receiver

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.models.care_receiver.CareReceiverContactData
import com.garlenex.fourSecure.views.viewholder.care_receiver.CareReceiverContactHeaderViewHolder
import com.garlenex.fourSecure.views.viewholder.care_receiver.CareReceiverContactItemViewHolder
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters

/**
 * One contact list of the care receiver (emergency contacts or doctors): a header with the title
 * and add/delete buttons, then one row per contact; a tap on a row reports its position in the list.
 */
class CareReceiverContactSection(
    private val context: Context,
    private val title: String,
    var careReceiverContactDataList: List<CareReceiverContactData>
) : Section(
    SectionParameters.builder()
        .itemResourceId(R.layout.care_receiver_contact_row_item)
        .headerResourceId(R.layout.care_receiver_contact_section_item)
        .build()
) {

    /**
     * Callbacks of the screen that owns this section; add and delete concern the whole section,
     * onItemClicked one row.
     */
    interface OnSectionClickListener {
        fun onSectionDeleteButtonClicked()
        fun onSectionAddButtonClicked()
        fun onItemClicked(position: Int)
    }

    /**
     * Only one listener is kept; setting another replaces it.
     */
    private var sectionClickListener: OnSectionClickListener? = null

    fun setSectionClickListener(listener: OnSectionClickListener) {
        sectionClickListener = listener
    }

    /**
     * Read again on every adapter query, so assigning a new list changes the count as soon as the
     * adapter refreshes.
     */
    override fun getContentItemsTotal(): Int = careReceiverContactDataList.size

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder =
        CareReceiverContactItemViewHolder(view)

    /**
     * position counts rows within this section only, not adapter positions, so it indexes the list
     * directly; a holder of another type is left untouched.
     */
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? CareReceiverContactItemViewHolder)?.configureView(careReceiverContactDataList[position]) {
            // The lambda keeps the position of this bind; a later bind of the same holder gives it
            // a new one.
            sectionClickListener?.onItemClicked(position)
        }
    }

    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder =
        CareReceiverContactHeaderViewHolder(view)

    /**
     * The add and delete icons and their actions are passed as pairs; both actions only forward to
     * the listener.
     */
    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
        (holder as? CareReceiverContactHeaderViewHolder)?.configureView(
            title,
            R.drawable.btn_header_add,
            { sectionClickListener?.onSectionAddButtonClicked() },
            R.drawable.btn_header_delete,
            { sectionClickListener?.onSectionDeleteButtonClicked() }
        )
    }
}
