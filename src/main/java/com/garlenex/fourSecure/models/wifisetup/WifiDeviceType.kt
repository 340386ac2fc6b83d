/*
 * Names each supported Wi-Fi device type and maps it to an integer code, a device-ID prefix, a
 * pattern built from that prefix, and whether it belongs to the Dahua series; from turns an
 * integer code back into a type.
 */
package com.garlenex.fourSecure.models.wifisetup

import java.io.Serializable
import java.util.regex.Pattern

enum class WifiDeviceType : Serializable {
    HPGW, Z1, VdpA1, Vdp3, IpcamR1, IpcamR3, Vcp, IpcamDahua,
    IpcamHikvision, IpcamEzviz, IpcamImou, Vdp5, IpcamOptex, IpcamVesta;

    val rawValue: Int
        get() = when (this) {
            HPGW -> 0
            Z1 -> 1
            VdpA1 -> 2
            // Codes don't follow declaration order: Vdp3 is 7 though it is declared fourth, so
            // ordinal can't stand in for rawValue.
            Vdp3 -> 7
            IpcamR1 -> 3
            IpcamR3 -> 4
            Vcp -> 5
            IpcamDahua -> 6
            IpcamHikvision -> 8
            IpcamEzviz -> 9
            IpcamImou -> 10
            Vdp5 -> 11
            IpcamOptex -> 12
            IpcamVesta -> 13
        }

    val deviceIdPrefix: String
        get() = when (this) {
            // Six types share "XF", so the prefix alone can't tell them apart.
            HPGW, Z1, VdpA1, Vdp3, IpcamR1, IpcamR3 -> "XF"
            Vcp -> "VDP"
            IpcamDahua -> "DH"
            IpcamHikvision -> "HV"
            IpcamEzviz -> "EZ"
            IpcamImou -> "IM"
            Vdp5 -> "VDP5"
            IpcamOptex -> "OPTEX"
            IpcamVesta -> "VT"
        }

    /**
     * Group 1 holds the text after the prefix and its colons, e.g. "XF:1234" gives "1234" and
     * "VT:VC01" gives "VC01".
     */
    val deviceIdPattern: Pattern
        get() = Pattern.compile("^" + deviceIdPrefix + ":*(.*)")

    val isDahuaSeries: Boolean
        get() = when (this) {
            IpcamDahua, IpcamImou, IpcamVesta -> true
            else -> false
        }

    companion object {
        fun from(rawValue: Int): WifiDeviceType? {
            // Returns null for any code with no type, such as 14.
            return values().find { it.rawValue == rawValue }
        }
    }
}
