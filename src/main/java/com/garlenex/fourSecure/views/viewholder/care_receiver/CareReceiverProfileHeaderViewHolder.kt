/*
 * Binds the profile section header: sets the title and gives the edit button the icon and click
 * handler the caller supplies, replacing any set by an earlier bind of this recycled holder.
 */
package com.garlenex.fourSecure.views.viewholder.care_receiver

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.R

class CareReceiverProfileHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val titleTextView: TextView = view.findViewById(R.id.textview_title)
    private val editImageButton: ImageButton = view.findViewById(R.id.imagebutton_edit)

    fun configureView(title: String, imageResource: Int, onEditButtonClickListener: View.OnClickListener) {
        titleTextView.text = title
        editImageButton.setImageResource(imageResource)
        editImageButton.setOnClickListener(onEditButtonClickListener)
    }
}
