/*
 * Maps the two weight units to their stored code strings, list indices and display string
 * resources. from decodes a stored code back into a unit.
 */
package com.garlenex.fourSecure.models.care_receiver

import com.garlenex.fourSecure.R
import java.io.Serializable

enum class WeightUnitType: Serializable {
    Lb, Kg;
    val unitValue: String
        get() {
            return when (this) {
                Lb -> "0"
                Kg -> "1"
            }
        }
    val unitIndex: Int
        get() {
            return when (this) {
                Lb -> 0
                Kg -> 1
            }
        }
    val nameId: Int
        get() {
            return when (this) {
                Lb -> R.string.v2_de_weight_lb
                Kg -> R.string.v2_de_weight_kg
            }
        }

    companion object {
        val allCases = listOf(Lb, Kg)
        fun from(unitValue: String) : WeightUnitType {
            // "0" gives Lb; any unmatched code, including an empty string, falls back to Kg.
            return values().firstOrNull { it.unitValue == unitValue } ?: Kg
        }
    }
}
