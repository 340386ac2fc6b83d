/*
 * Holds the parameters for a panel trigger request; only panelMac must be given, while area
 * defaults to "1", alarmType to "-1" and sourceType to BLE_SOS.
 */
package com.garlenex.fourSecure.models.server.panel

data class PanelTriggerParams(
    val account: String? = null,
    val password: String? = null,
    val panelMac: String,
    val deviceId: String? = null,
    val area: String = "1",
    val alarmType: String = "-1",
    // Source of the panel trigger
    val sourceType: SourceType = SourceType.BLE_SOS,
    val timestamp: Long? = null,
) {
    /**
     * Each constant carries its string form in value.
     */
    enum class SourceType(val value: String) {
        SOS("sos"),
        BLUETOOTH("bluetooth"),
        BLE_SOS("ble_sos"),
        BLE_INACTIVITY("ble_inactivity"),
        BLE_FALL("ble_fall")
    }
}
