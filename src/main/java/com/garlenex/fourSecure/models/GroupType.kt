package com.garlenex.fourSecure.models

/**
 * The six kinds of group. The list screens use the type codes 0 switch, 1 dimmer, 2 hue,
 * 3 shutter, 4 radiator and 5 thermostat; the server names them by the same words in lower case.
 */
sealed class GroupType(val code: Int, val name: String) {
    object Switch : GroupType(0, "switch")
    object Dimmer : GroupType(1, "dimmer")
    object Hue : GroupType(2, "hue")
    object Shutter : GroupType(3, "shutter")
    object Radiator : GroupType(4, "radiator")
    object Thermostat : GroupType(5, "thermostat")

    companion object {
        /** The type of a list type code, or null for a code outside 0..5. */
        fun from(code: Int): GroupType? = when (code) {
            0 -> Switch
            1 -> Dimmer
            2 -> Hue
            3 -> Shutter
            4 -> Radiator
            5 -> Thermostat
            else -> null
        }
    }
}
