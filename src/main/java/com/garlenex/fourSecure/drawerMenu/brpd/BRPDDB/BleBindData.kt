/*
 * Defines a Room table row describing a bound BLE device, keyed by panel MAC, with placeholder
 * defaults for model, manufacturer, firmware and PIN.
 */
package com.garlenex.fourSecure.drawerMenu.brpd.BRPDDB

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * panelMac is the primary key, so the table holds at most one row per panel MAC.
 */
@Entity
data class BleBindData(
        @PrimaryKey()
        var panelMac:String,


        var user_id: String,

        var mac:String,
        var name:String,
        var device_id:String,
        var lowB: Int,
        var model: String = "-",
        var manufacturer: String = "-",
        var firmwareVersion: String = "-",
        var pinCode: String = ""
)
