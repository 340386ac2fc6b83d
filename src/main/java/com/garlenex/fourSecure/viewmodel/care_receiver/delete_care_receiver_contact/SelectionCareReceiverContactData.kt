/*
 * Pairs one care receiver contact with a mutable selection flag that starts out unselected.
 */
package com.garlenex.fourSecure.viewmodel.care_receiver.delete_care_receiver_contact

import com.garlenex.fourSecure.models.care_receiver.CareReceiverContactData

data class SelectionCareReceiverContactData(val careReceiverContactData: CareReceiverContactData,
    var isSelected: Boolean = false)
