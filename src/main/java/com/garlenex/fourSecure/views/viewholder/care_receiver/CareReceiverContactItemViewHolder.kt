/*
 * Binds one contact row: shows the contact's first and last name and makes the whole background
 * layout clickable with the handler the caller passes in.
 */
package com.garlenex.fourSecure.views.viewholder.care_receiver

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.models.care_receiver.CareReceiverContactData

class CareReceiverContactItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val nameTextView: TextView = view.findViewById(R.id.textview_name)
    private val backgroundLayout: ConstraintLayout = view.findViewById(R.id.layout_background)

    fun configureView(careReceiverContactData: CareReceiverContactData,
                      onBackgroundClickListener: View.OnClickListener) {
        // Names are joined with one space, so "Ann" and "Lee" show as "Ann Lee".
        nameTextView.text = "${careReceiverContactData.firstName} ${careReceiverContactData.lastName}"
        backgroundLayout.setOnClickListener(onBackgroundClickListener)
    }

}
