/*
 * AccessoryTypeEntity is one row of the accessory type table: an integer type keyed by deviceMac,
 * so each device has at most one row.
 */
package com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.database.bl3.room.accessoryType

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.database.bl3.room.Bl3RoomDatabase

@Entity(tableName = Bl3RoomDatabase.TABLE_NAME_ACCESSORY_TYPE)
data class AccessoryTypeEntity(
    @PrimaryKey val deviceMac: String,
    @ColumnInfo val type: Int
)
