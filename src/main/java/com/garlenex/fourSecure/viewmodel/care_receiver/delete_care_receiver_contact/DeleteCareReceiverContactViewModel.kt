/*
 * Wraps one replaceable, mutable list of contact entries, each carrying its own selection flag.
 */
package com.garlenex.fourSecure.viewmodel.care_receiver.delete_care_receiver_contact

data class DeleteCareReceiverContactViewModel (
    var selectionCareReceiverContactDataList: MutableList<SelectionCareReceiverContactData>
)
