/*
 * Room data access for pedometer step records keyed by device_mac and timestamp. Records can be
 * deleted by device, by a timestamp cutoff or all at once, and read over an inclusive range or as
 * a whole history, newest first.
 */
package com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.database.bl3.room.pedometer

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface PedometerDao {
    @Query("DELETE FROM pedometer WHERE device_mac = :deviceMac")
    fun deleteRecords(deviceMac: String)

    /**
     * Strict comparison, so a record stamped exactly at seconds is kept; this applies across all
     * devices.
     */
    @Query("DELETE FROM pedometer WHERE timestamp < :seconds")
    fun deleteRecordsBefore(seconds: Long)

    @Query("DELETE FROM pedometer WHERE timestamp > :seconds")
    fun deleteRecordsAfter(seconds: Long)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveRecord(entity: PedometerEntity)

    @Query("DELETE FROM pedometer ")
    fun deleteAll()

    @Query("SELECT * FROM pedometer WHERE device_mac = :deviceMac AND timestamp >= :from and timestamp <= :to")
    fun getRecords(deviceMac: String, from: Long, to: Long): List<PedometerEntity>

    @Query("SELECT * FROM pedometer WHERE device_mac = :deviceMac order by timestamp desc")
    fun getRecords(deviceMac: String): List<PedometerEntity>
}
