/*
 * One PIN code row, keyed by userId, panelMac and area together, so each combination keeps one
 * PIN.
 */
package com.garlenex.fourSecure.homeTab.database

import androidx.room.Entity

@Entity(tableName = PinCodeDatabase.TABLE_NAME, primaryKeys = ["userId", "panelMac", "area"])
data class PinCodeEntity(
    val userId: String,
    val panelMac: String,
    val area: String,
    val pinCode: String,
)
