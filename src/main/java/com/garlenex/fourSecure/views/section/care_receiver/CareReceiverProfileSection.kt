/*
 * Feeds a sectioned RecyclerView adapter one header plus one row per profile item, with the row
 * count read from careReceiverProfileItemList each time the adapter asks. The rows are display
 * only; the header's edit icon is the only click, forwarded to the single listener set through
 * setSectionClickListener and dropped while none is set.
 */
package com.garlenex.fourSecure.views.section.care_receiver

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.viewmodel.care_receiver.CareReceiverProfileItemViewModel
import com.garlenex.fourSecure.views.viewholder.care_receiver.CareReceiverProfileHeaderViewHolder
import com.garlenex.fourSecure.views.viewholder.care_receiver.CareReceiverProfileItemViewHolder
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters

/**
 * The care receiver's profile: a header with the title and an edit button, then one row per
 * profile item. The list is replaced by the screen; the adapter must be notified afterwards.
 */
class CareReceiverProfileSection(
    private val context: Context,
    var careReceiverProfileItemList: List<CareReceiverProfileItemViewModel>
) : Section(
    SectionParameters.builder()
        .itemResourceId(R.layout.care_receiver_profile_row_item)
        .headerResourceId(R.layout.care_receiver_profile_section_item)
        .build()
) {

    /**
     * The single callback of this section, fired by the header's edit icon.
     */
    interface OnSectionClickListener {
        fun onSectionEditButtonClicked()
    }

    private var sectionClickListener: OnSectionClickListener? = null

    fun setSectionClickListener(listener: OnSectionClickListener) {
        sectionClickListener = listener
    }

    /**
     * An empty list leaves the header alone in the section.
     */
    override fun getContentItemsTotal(): Int = careReceiverProfileItemList.size

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder =
        CareReceiverProfileItemViewHolder(view)

    /**
     * position is relative to this section, so it indexes the list directly; a holder of another
     * type is ignored.
     */
    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? CareReceiverProfileItemViewHolder)?.configureView(careReceiverProfileItemList[position])
    }

    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder =
        CareReceiverProfileHeaderViewHolder(view)

    /**
     * Unlike the contact section, the title comes from a string resource rather than the
     * constructor, so it follows the app's language.
     */
    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
        (holder as? CareReceiverProfileHeaderViewHolder)?.configureView(
            context.getString(R.string.v2_hd_care_receiver),
            R.drawable.icon_add_edit
        ) {
            // Safe-call: a tap before a listener is set does nothing.
            sectionClickListener?.onSectionEditButtonClicked()
        }
    }
}
