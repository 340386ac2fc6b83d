/*
 * Enumerates the two contact kinds with their one-letter codes and maps each kind to the string
 * resources for its title, second field label and delete view.
 */
package com.garlenex.fourSecure.models.care_receiver

import com.garlenex.fourSecure.R

import java.io.Serializable

enum class CareReceiverContactType(val type: String): Serializable {
    EmergencyContact("E"), Doctor("D");

    val titleId: Int
        get() {
            return when(this) {
                EmergencyContact -> R.string.v2_setting_reporting_emergency_contact
                Doctor -> R.string.v2_care_receiver_doctor
            }
        }

    /**
     * Labels the second field: relationship for an emergency contact, clinic for a doctor.
     */
    val contactRelationshipOrClinicTitleId: Int
        get() {
            return when(this) {
                EmergencyContact -> R.string.v2_care_receiver_relationship
                Doctor -> R.string.v2_care_receiver_clinic
            }
        }

    val deleteContactViewTitleId: Int
        get() {
            return when(this) {
                EmergencyContact -> R.string.v2_setting_reporting_emergency_contact_delete
                Doctor -> R.string.v2_care_receiver_doctor_delete
            }
        }

    companion object {
        fun from(type: String): CareReceiverContactType {
            // Codes must match exactly; any other string, such as lowercase "d", falls back to
            // EmergencyContact instead of failing.
            return values().associateBy(CareReceiverContactType::type).getOrDefault(type, EmergencyContact)
        }
    }
}
