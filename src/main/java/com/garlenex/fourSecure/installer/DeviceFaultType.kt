/*
 * Lists the device fault kinds that can appear under device_faults. Each kind has the JSON key it
 * is matched by, a fixed display slot, and a status string from which its readable title is built.
 * Dashboard looks a type up by key and uses toIndex to place it. Slots 0 to 7 are each used once,
 * and their order differs from declaration order.
 */
package com.garlenex.fourSecure.installer

import com.garlenex.fourSecure.helpers.UIHelper

/**
 * key is compared for exact equality with JSON entry names and must be unique across constants.
 */
enum class DeviceFaultType(
    val key: String
) {
    BatteryLow("battery_low") {
        // SupervisionFailure takes slot 0 and TamperOpen slot 1, so low battery sits third in the
        // ordered list.
        override fun toIndex() = 2
        override fun toTitle() = UIHelper.mapFaultTypeToReadableTypeNameByType(mapToStatusType())
        override fun mapToStatusType() = "device_status.low_battery"

    },
    TamperOpen("tamper_open") {
        override fun toIndex() = 1
        override fun toTitle() = UIHelper.mapFaultTypeToReadableTypeNameByType(mapToStatusType())
        override fun mapToStatusType() = "device_status.tamper_open"

    },
    SupervisionFailure("supervision_failure") {
        override fun toIndex() = 0
        override fun toTitle() = UIHelper.mapFaultTypeToReadableTypeNameByType(mapToStatusType())
        override fun mapToStatusType() = "device_status.supervision_error"

    },
    ControlError("control_error") {
        override fun toIndex() = 3
        override fun toTitle() = UIHelper.mapFaultTypeToReadableTypeNameByType(mapToStatusType())
        override fun mapToStatusType() = "device_status.control_error"

    },
    OutOfOrder("out_of_order") {
        override fun toIndex() = 4
        override fun toTitle() = UIHelper.mapFaultTypeToReadableTypeNameByType(mapToStatusType())
        override fun mapToStatusType() = "device_status.out_of_order"

    },
    AcFailure("ac_fail") {
        override fun toIndex() = 5
        override fun toTitle() = UIHelper.mapFaultTypeToReadableTypeNameByType(mapToStatusType())
        override fun mapToStatusType() = "device_status.ac_fail"

    },
    BatteryMissingDead("battery_missing_dead") {
        override fun toIndex() = 6
        override fun toTitle() = UIHelper.mapFaultTypeToReadableTypeNameByType(mapToStatusType())
        override fun mapToStatusType() = "device_status.battery_no"

    },
    AntiMasking("anti_masking") {
        override fun toIndex() = 7
        override fun toTitle() = UIHelper.mapFaultTypeToReadableTypeNameByType(mapToStatusType())
        override fun mapToStatusType() = "device_status.anti_masking"

    };

    /**
     * The slot this fault occupies in the ordered device fault list; it must stay unique, since
     * two equal slots would overwrite each other in Dashboard.
     */
    abstract fun toIndex(): Int
    /**
     * Each constant builds its title by passing its own mapToStatusType string to UIHelper.
     */
    abstract fun toTitle(): String
    abstract fun mapToStatusType(): String
}
