/*
 * Binds a header row of the care-receiver contact list: a title plus add and delete image buttons
 * whose icons and click handlers the caller supplies on each bind.
 */
package com.garlenex.fourSecure.views.viewholder.care_receiver

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.R

class CareReceiverContactHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Views are looked up once when the holder is created, so each bind only sets values.
     */
    private val titleTextView: TextView = view.findViewById(R.id.textview_title)
    private val deleteImageButton: ImageButton = view.findViewById(R.id.imagebutton_delete)
    private val addImageButton: ImageButton = view.findViewById(R.id.imagebutton_add)

    /**
     * Both icon and listener are replaced on every call, so a recycled holder never keeps the
     * previous row's buttons or handlers.
     */
    fun configureView(title: String,
                      addButtonImageResource: Int,
                      onAddButtonClickListener: View.OnClickListener,
                      deleteButtonImageResource: Int,
                      onDeleteButtonClickListener: View.OnClickListener) {
        titleTextView.text = title
        addImageButton.setImageResource(addButtonImageResource)
        addImageButton.setOnClickListener(onAddButtonClickListener)
        deleteImageButton.setImageResource(deleteButtonImageResource)
        deleteImageButton.setOnClickListener(onDeleteButtonClickListener)
    }
}
