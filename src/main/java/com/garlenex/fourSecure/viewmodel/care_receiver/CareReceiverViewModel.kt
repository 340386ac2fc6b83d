/*
 * Builds the ordered profile rows for a care receiver. Each localized label from resources is
 * paired with a display value taken from the receiver's data. Short facts go in value. Allergies
 * and prescriptions go in detailValue and leave value empty. The two contact lists are passed in
 * as given and are not derived here.
 */
package com.garlenex.fourSecure.viewmodel.care_receiver

import android.content.Context
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.models.care_receiver.CareReceiverContactData
import com.garlenex.fourSecure.models.care_receiver.CareReceiverData
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The fields are var, so a holder can swap in new lists without building a new instance.
 */
data class CareReceiverViewModel(
    var careReceiverProfileItemList: List<CareReceiverProfileItemViewModel>,
    var emergencyContactDataList: List<CareReceiverContactData>,
    var doctorContactDataList: List<CareReceiverContactData>
) {
    companion object {
        /**
         * A Context is needed to resolve the labels and unit names. dateFormatPattern must be a
         * valid SimpleDateFormat pattern, otherwise the constructor throws.
         */
        fun convertCareReceiverDataToCareReceiverProfileItemList(
            context: Context, 
            careReceiverData: CareReceiverData, 
            dateFormatPattern: String): List<CareReceiverProfileItemViewModel> {
            // The birth date is formatted in the device's default locale, so month and day names
            // follow that setting.
            val dateString = SimpleDateFormat(dateFormatPattern, Locale.getDefault()).format(
                careReceiverData.birthDate)
            // Order of items in list matters
            return listOf(
                CareReceiverProfileItemViewModel(
                    context.getString(R.string.v2_account_firstname),
                    careReceiverData.firstName),

                CareReceiverProfileItemViewModel(
                    context.getString(R.string.v2_account_lastname),
                    careReceiverData.lastName),

                CareReceiverProfileItemViewModel(
                    context.getString(R.string.v2_care_receiver_birth_date),
                    dateString),

                CareReceiverProfileItemViewModel(
                    context.getString(R.string.v2_care_receiver_blood_type),
                    careReceiverData.blood),

                CareReceiverProfileItemViewModel(
                    context.getString(R.string.v2_care_receiver_height),
                    careReceiverData.height + " " + context.getString(
                        careReceiverData.heightUnitType.nameId)),

                CareReceiverProfileItemViewModel(
                    context.getString(R.string.v2_care_receiver_weight),
                    careReceiverData.weight + " " + context.getString(
                        careReceiverData.weightUnitType.nameId)),

                CareReceiverProfileItemViewModel(
                    item = context.getString(R.string.v2_care_receiver_known_allergies),
                    detailValue = careReceiverData.allergies),

                CareReceiverProfileItemViewModel(
                    item = context.getString(R.string.v2_care_receiver_prescriptions),
                    detailValue = careReceiverData.prescriptions)
            )
        }
    }
}
