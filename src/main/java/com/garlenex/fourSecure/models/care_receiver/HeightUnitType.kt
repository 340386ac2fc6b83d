/*
 * Maps the two height units to their stored code strings, list indices and display string
 * resources. from decodes a stored code back into a unit.
 */
package com.garlenex.fourSecure.models.care_receiver

import com.garlenex.fourSecure.R
import java.io.Serializable

enum class HeightUnitType: Serializable {
    Inch, Cm;
    val unitValue: String
        get() {
            return when (this) {
                Inch -> "0"
                Cm -> "1"
            }
        }
    val unitIndex: Int
        get() {
            return when (this) {
                Inch -> 0
                Cm -> 1
            }
        }
    val nameId: Int
        get() {
            return when (this) {
                Inch -> R.string.v2_care_receiver_height_inch
                Cm -> R.string.v2_care_receiver_height_cm
            }
        }

    companion object {
        val allCases = listOf(Inch, Cm)
        fun from(unitValue: String) : HeightUnitType {
            // Matches on unitValue, so "0" gives Inch; any other value, including an empty string,
            // falls back to Cm.
            return values().firstOrNull { it.unitValue == unitValue } ?: Cm
        }
    }
}
