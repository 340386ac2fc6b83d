/*
 * Binds one profile field row from its view model: the item name as title, its value as
 * description, and a detail line shown only when it has text.
 */
package com.garlenex.fourSecure.views.viewholder.care_receiver

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.viewmodel.care_receiver.CareReceiverProfileItemViewModel

class CareReceiverProfileItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val titleTextView: TextView = view.findViewById(R.id.textview_title)
    private val descriptionTextView: TextView = view.findViewById(R.id.textview_description)
    private val detailDescription: TextView = view.findViewById(R.id.textview_detail_description)

    fun configureView(careReceiverProfileItemViewModel: CareReceiverProfileItemViewModel) {
        titleTextView.text = careReceiverProfileItemViewModel.item
        descriptionTextView.text = careReceiverProfileItemViewModel.value

        detailDescription.text = careReceiverProfileItemViewModel.detailValue
        // Visibility is decided from the text after it is set, so an empty detail collapses with
        // GONE, and a recycled row becomes visible again when the next item has detail.
        detailDescription.visibility = if (detailDescription.text.isEmpty()) View.GONE else View.VISIBLE
    }
}
