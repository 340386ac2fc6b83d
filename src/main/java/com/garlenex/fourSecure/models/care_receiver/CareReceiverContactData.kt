/*
 * Holds one care receiver contact, either an emergency contact or a doctor, in mutable
 * serializable fields. It is built from a JSON object or as a blank default, edited in place
 * through update, and written back by toMap under the same keys that from reads, so a read, edit
 * and write round trip keeps each field under its name.
 */
package com.garlenex.fourSecure.models.care_receiver

import java.io.Serializable

import org.json.JSONObject

data class CareReceiverContactData(var id: String,
                                   var firstName: String,
                                   var lastName: String,
                                   var countryCode: String,
                                   var mobilePhone: String,
                                   var type: String,
                                   var relationshipOrClinic: String): Serializable {
    companion object {
        /**
         * optString turns missing keys into empty strings, so absent fields never throw;
         * relationshipOrClinic is read from the "relationship" key.
         */
        fun from(jsonObject: JSONObject): CareReceiverContactData {
            val id = jsonObject.optString("id")
            val firstName = jsonObject.optString("first_name")
            val lastName = jsonObject.optString("last_name")
            val countryCode = jsonObject.optString("country_code")
            val mobilePhone = jsonObject.optString("mobile_phone")
            val type = jsonObject.optString("type")
            val relationshipOrClinic = jsonObject.optString("relationship")

            return CareReceiverContactData(id, firstName, lastName, countryCode, mobilePhone, type, relationshipOrClinic)
        }

        /**
         * Only type is set, from the given kind's code; id and every other field start empty.
         */
        fun getDefault(contactType: CareReceiverContactType): CareReceiverContactData {
            return CareReceiverContactData("", "", "", "", "", contactType.type, "")
        }
    }

    /**
     * A null argument leaves its field unchanged, so callers pass only what changed; an empty
     * string still overwrites.
     */
    fun update(firstName: String? = null, lastName: String? = null, countryCode: String? = null, mobilePhone: String? = null, contactType: CareReceiverContactType? = null, relationshipOrClinic: String? = null) {
        firstName?.let {
            this.firstName = it
        }
        lastName?.let {
            this.lastName = it
        }
        countryCode?.let {
            this.countryCode = it
        }
        mobilePhone?.let {
            this.mobilePhone = it
        }
        contactType?.let {
            this.type = it.type
        }
        relationshipOrClinic?.let {
            this.relationshipOrClinic = it
        }
    }

    val contactType: CareReceiverContactType
        get() = CareReceiverContactType.from(this.type)

    fun toMap(): MutableMap<String, Any> = mutableMapOf(
        "id" to this.id,
        "first_name" to this.firstName,
        "last_name" to this.lastName,
        "country_code" to this.countryCode,
        "mobile_phone" to this.mobilePhone,
        "type" to this.type,
        "relationship" to this.relationshipOrClinic
    )
}
