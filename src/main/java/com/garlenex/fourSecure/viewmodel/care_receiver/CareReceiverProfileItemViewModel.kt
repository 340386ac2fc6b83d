/*
 * One profile row: a label plus a short value or detail text, each defaulting to empty.
 */
package com.garlenex.fourSecure.viewmodel.care_receiver

data class CareReceiverProfileItemViewModel(
    val item: String,
    val value: String = "",
    val detailValue: String = "",
)
