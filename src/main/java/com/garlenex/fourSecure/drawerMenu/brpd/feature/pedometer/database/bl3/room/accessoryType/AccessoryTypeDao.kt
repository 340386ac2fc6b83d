/*
 * AccessoryTypeDao reads, replaces and deletes the single accessory type row kept per deviceMac,
 * and can also empty the whole table.
 */
package com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.database.bl3.room.accessoryType

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.database.bl3.room.Bl3RoomDatabase

@Dao
interface AccessoryTypeDao {

    /**
     * Returns null when no row matches, and getAccessoryType passes that on as a null type.
     */
    @Query("SELECT * FROM ${Bl3RoomDatabase.TABLE_NAME_ACCESSORY_TYPE} WHERE deviceMac = :deviceMac")
    fun getType(deviceMac: String): AccessoryTypeEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(accessoryTypeEntity: AccessoryTypeEntity)

    @Query("DELETE FROM ${Bl3RoomDatabase.TABLE_NAME_ACCESSORY_TYPE} WHERE deviceMac = :deviceMac")
    fun delete(deviceMac: String)

    @Query("DELETE FROM ${Bl3RoomDatabase.TABLE_NAME_ACCESSORY_TYPE}")
    fun deleteAll()
}
