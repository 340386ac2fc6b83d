/*
 * Gives thermostat modes a display name and command code, empty by default.
 */
package com.garlenex.fourSecure.models.devices.thermostat

open class ModeBase {
    open val name: String
        get() = ""

    open val cmd: String
        get() = ""

}
