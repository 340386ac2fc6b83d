/*
 * Room row holding one device's step count at one timestamp; the composite key allows one row per
 * pair.
 */
package com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.database.bl3.room.pedometer

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "pedometer", primaryKeys = ["device_mac", "timestamp"])
data class PedometerEntity(
    @ColumnInfo(name = "device_mac") val deviceMac: String,
    val timestamp: Long,
    val steps: Long
)
