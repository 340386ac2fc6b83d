/*
 * Lists panel fault kinds, each carrying a snake_case key, a status-type string and a display
 * index. toTitle passes the status type to UIHelper to get a readable name, so key and status type
 * can differ (for example "battery_low" versus "lowBattery"). Indexes do not follow declaration
 * order: ACFail 0, Tamper 1, BatteryMissingDead 2, Jamming 3, BatteryLow 4. Code that needs that
 * order must use toIndex rather than ordinal.
 */
package com.garlenex.fourSecure.installer

import com.garlenex.fourSecure.helpers.UIHelper

enum class PanelFaultType(val key: String) {
    ACFail("ac_fail") {
        override fun toIndex(): Int = 0
        override fun toTitle(): String {
            // Every constant builds its title the same way, from its own status type.
            return UIHelper.mapFaultTypeToReadableTypeNameByType(mapToStatusType())
        }
        override fun mapToStatusType(): String {
            return "acfail"
        }
    },
    BatteryLow("battery_low") {
        // Index 4 although declared second.
        override fun toIndex(): Int = 4
        override fun toTitle(): String {
            return UIHelper.mapFaultTypeToReadableTypeNameByType(mapToStatusType())
        }
        override fun mapToStatusType(): String {
            return "lowBattery"
        }
    },
    BatteryMissingDead("battery_missing_dead") {
        override fun toIndex(): Int = 2
        override fun toTitle(): String {
            return UIHelper.mapFaultTypeToReadableTypeNameByType(mapToStatusType())
        }
        override fun mapToStatusType(): String {
            return "batteryMissingDead"
        }
    },
    Tamper("tamper") {
        override fun toIndex(): Int = 1
        override fun toTitle(): String {
            return UIHelper.mapFaultTypeToReadableTypeNameByType(mapToStatusType())
        }
        override fun mapToStatusType(): String {
            return "tamper"
        }
    },
    Jamming("jamming") {
        override fun toIndex(): Int = 3
        override fun toTitle(): String {
            return UIHelper.mapFaultTypeToReadableTypeNameByType(mapToStatusType())
        }
        override fun mapToStatusType(): String {
            return "jam"
        }
    };

    /**
     * Readable name for the fault, derived from mapToStatusType.
     */
    abstract fun toTitle(): String
    /**
     * Status-type string handed to UIHelper; it differs from key.
     */
    abstract fun mapToStatusType(): String
    /**
     * Display position 0–4, each used once across the five constants.
     */
    abstract fun toIndex(): Int
}
