/*
 * Enumerates four blood groups with their string codes and fixed positions 0 to 3.
 */
package com.garlenex.fourSecure.models.care_receiver

import java.io.Serializable

enum class BloodType(val type: String) : Serializable {
    A("A"), B("B"), AB("AB"), O("O");

    val unitIndex: Int
        get() {
            return when (this) {
                A -> 0
                B -> 1
                AB -> 2
                O -> 3
            }
        }

    companion object {
        val allCases = values().toList()
        fun from(type: String): BloodType {
            // Keys must match exactly; any unknown code, such as lowercase "a", yields O.
            return values().associateBy(BloodType::type).getOrDefault(type, O)
        }
    }
}
