package com.garlenex.fourSecure.views.viewholder.care_receiver.delete_care_receiver_contact

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.viewmodel.care_receiver.delete_care_receiver_contact.SelectionCareReceiverContactData

class DeleteCareReceiverContactViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val contactCheckBox: CheckBox = view.findViewById(R.id.checkbox_contact)
    private val nameTextView: TextView = view.findViewById(R.id.textview_name)

    fun configureView(selectionCareReceiverContactData: SelectionCareReceiverContactData,
                      onCheckedChangeListener: CompoundButton.OnCheckedChangeListener) {
        val careReceiverContactData = selectionCareReceiverContactData.careReceiverContactData

        // The previous listener is cleared and the checked state set before the new listener is attached,
        // so this assignment reaches no listener. The new listener fires only on later user changes.
        contactCheckBox.setOnCheckedChangeListener(null)
        contactCheckBox.isChecked = selectionCareReceiverContactData.isSelected
        contactCheckBox.setOnCheckedChangeListener(onCheckedChangeListener)

        // Same single-space join as the contact list. An empty last name leaves a trailing space.
        nameTextView.text = "${careReceiverContactData.firstName} ${careReceiverContactData.lastName}"
    }
}
