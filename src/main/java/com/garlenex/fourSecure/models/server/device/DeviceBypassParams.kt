/*
 * Per-zone bypass entries, each marked as a one-time or permanent bypass.
 */
package com.garlenex.fourSecure.models.server.device

class DeviceBypassParams constructor(list: List<DeviceBypass>) {
    /**
     * Filled in init with a copy, so later changes to the caller's list do not reach it.
     */
    val list: ArrayList<DeviceBypass> = ArrayList()
    init {
        this.list.clear()
        this.list.addAll(list)
    }

    enum class BypassType(val type: String) {
        ONE_TIME("oneTime"),
        PERMANENTLY("permanently");

        companion object {
            /**
             * Exact, case-sensitive match on the wire string: "oneTime" gives ONE_TIME, while
             * "OneTime" throws IllegalArgumentException.
             */
            fun from(type: String): BypassType {
                return BypassType.values().firstOrNull { it.type == type }
                    ?: throw IllegalArgumentException("Invalid BypassType: $type")
            }
        }
    }

    data class DeviceBypass(
        val area: String,
        val zone: String,
        val deviceId: String,
        var bypassType: BypassType,
        var bypassValue: String
    )
}
