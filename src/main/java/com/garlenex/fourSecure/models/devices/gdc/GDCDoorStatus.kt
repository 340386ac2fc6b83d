/*
 * Turns a device's barrier status code into one of four fixed door states, then maps each state to
 * a localized label or an outgoing command string. from() is the entry point, and the label and
 * command are read from the singleton it returns.
 */
package com.garlenex.fourSecure.models.devices.gdc

import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.models.Device

/**
 * Sealed class gdc door status.
 *
 * @param barrier `statusBarrier` from `gdc`, one of the followings: [Open] [Opening]
 * [Closing] [Closed]
 */
sealed class GDCDoorStatus(val barrier: String) {

    companion object {
        fun from(device: Device): GDCDoorStatus {
            // Any device whose type is not the gdc type is reported as Closed rather than failing.
            if (device.type != "device_type.gdc") {
                return GDCDoorStatus.Closed
            }
            var status: GDCDoorStatus
            val statusBarrier = device.statusBarrier
            // Codes are compared as exact strings, so an unlisted value such as "253" falls
            // through to Closed.
            status = when (statusBarrier) {
                Open.barrier -> Open
                Opening.barrier -> Opening
                Closing.barrier -> Closing
                Closed.barrier -> Closed

                else -> Closed
            }

            return status
        }
    }

    object Open : GDCDoorStatus("255")
    object Opening : GDCDoorStatus("254")
    object Closing : GDCDoorStatus("252")
    object Closed : GDCDoorStatus("0")


    fun getStatus(): String {
        return when (this) {
            is Open -> MyApplication.instance.getString(R.string.v2_de_dido_open)
            is Opening -> MyApplication.instance.getString(R.string.v2_de_status_opening)
            is Closing -> MyApplication.instance.getString(R.string.v2_de_status_closing)
            is Closed -> MyApplication.instance.getString(R.string.v2_de_dido_closed)
        }
    }

    /**
     * From [Open] [Closed] to command string.
     *
     * @return if not do nothing, return empty string.
     */
    fun getCmd(): String {
        // Only Open and Closed produce a command. Opening and Closing reach the else branch and
        // yield an empty string.
        return when (this) {
            is Open -> "1"
            is Closed -> "0"
            else -> ""
        }
    }
}
