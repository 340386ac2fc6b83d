/*
 * Holds a care receiver's profile as plain strings, builds it from a JSON object and turns it back
 * into a string-keyed map. The typed views (units, blood type, birth date) are worked out from the
 * stored strings on every read. update writes typed values back into those same strings, so the
 * strings stay the only state.
 */
package com.garlenex.fourSecure.models.care_receiver

import org.json.JSONObject
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class CareReceiverData(
    var firstName: String,
    var lastName: String,
    var birthDateString: String,
    var blood: String,
    var height: String,
    var heightUnit: String,
    var weight: String,
    var weightUnit: String,
    var allergies: String,
    var prescriptions: String,
) : Serializable {
    val heightUnitType: HeightUnitType
        get() = HeightUnitType.from(heightUnit)
    val weightUnitType: WeightUnitType
        get() = WeightUnitType.from(weightUnit)
    val bloodType: BloodType
        get() = BloodType.from(blood)
    val birthDate: Date
        get() {
            return try {
                // Uses the device default locale. A null parse result or any parse exception both
                // give the current date and time, so callers never get null.
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).parse(birthDateString)
                    ?: Date()
            } catch (e: Exception) {
                e.printStackTrace()
                return Date()
            }
        }
    /**
     * birth_date is written as a date only, from the parsed birthDate, so an unreadable
     * birthDateString is sent as today's date. Unit codes go through their enums, so an unknown
     * heightUnit such as "5" becomes Cm and is written as "1".
     */
    fun toMap(): Map<String, Any> {
        var mapData = mutableMapOf(
            "first_name" to firstName,
            "last_name" to lastName,
            "birth_date" to SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(birthDate),
            "blood" to blood,
            "height" to height,
            "height_unit" to heightUnitType.unitValue,
            "weight" to weight,
            "weight_unit" to weightUnitType.unitValue,
            "allergies" to allergies,
            "prescriptions" to prescriptions
        )
        return mapData
    }

    companion object {
        /**
         * Missing keys come back from optString as empty strings. An empty unit string later
         * resolves to Cm or Kg through the enums' fallbacks.
         */
        fun from(jsonObject: JSONObject): CareReceiverData {
            jsonObject.optString("id")
            val firstName = jsonObject.optString("first_name")
            val lastName = jsonObject.optString("last_name")
            val birthDate = jsonObject.optString("birth_date")
            val blood = jsonObject.optString("blood")
            val height = jsonObject.optString("height")
            val heightUnit = jsonObject.optString("height_unit")
            val weight = jsonObject.optString("weight")
            val weightUnit = jsonObject.optString("weight_unit")
            val allergies = jsonObject.optString("allergies")
            val prescriptions = jsonObject.optString("prescriptions")
            return CareReceiverData(
                firstName, lastName, birthDate, blood, height, heightUnit, weight, weightUnit, allergies, prescriptions
            )
        }

        val default: CareReceiverData
            get() {
                // The units "0" decode to Inch and Lb, and birthDate reads as the current time
                // until a date is set.
                return CareReceiverData("", "", "", "O", "", "0", "", "0", "", "")
            }
    }

    /**
     * Null means "leave unchanged", so any subset of fields can be updated in one call. Typed
     * arguments are stored as their string codes.
     */
    fun update(
        firstName: String? = null,
        lastName: String? = null,
        birthDate: Date? = null,
        bloodType: BloodType? = null,
        height: String? = null,
        heightUnitType: HeightUnitType? = null,
        weight: String? = null,
        weightUnitType: WeightUnitType? = null,
        allergies: String? = null,
        prescriptions: String? = null
    ) {
        firstName?.let { this.firstName = it }
        lastName?.let { this.lastName = it }
        birthDate?.let {
            // Uses the same pattern the birthDate getter parses, so a date written here reads back
            // the same in the same time zone.
            this.birthDateString = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).format(it)
        }
        bloodType?.let { this.blood = it.type }
        height?.let { this.height = it }
        heightUnitType?.let { this.heightUnit = it.unitValue }
        weight?.let { this.weight = it }
        weightUnitType?.let { this.weightUnit = it.unitValue }
        allergies?.let { this.allergies = it }
        prescriptions?.let { this.prescriptions = it }
    }

    fun updateBirthdate(year: Int, month: Int, day: Int) {
        // The parts are joined without padding, for example 2020, 3, 5 becomes "2020/3/5", which
        // parses as 5 March 2020. The parse can throw on input it cannot read.
        update(birthDate = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).parse("$year/$month/$day"))
    }
}
