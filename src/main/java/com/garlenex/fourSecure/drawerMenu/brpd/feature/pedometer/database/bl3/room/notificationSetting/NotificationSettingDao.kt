/*
 * Room data access for per-device notification settings. Rows are deleted by device, or by device
 * and id, inserted with overwrite when the key matches, and read back in ascending id order.
 */
package com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.database.bl3.room.notificationSetting

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface NotificationSettingDao {
    @Query("DELETE FROM notification_setting WHERE device_mac = :deviceMac")
    fun delete(deviceMac: String)

    @Query("DELETE FROM notification_setting WHERE device_mac = :deviceMac and id = :id")
    fun delete(deviceMac: String, id: Int)

    /**
     * A row with the same primary key (device_mac and id) is overwritten instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(notificationSettingEntity: NotificationSettingEntity)

    @Query("SELECT * FROM notification_setting WHERE device_mac = :deviceMac order by id asc")
    fun findByDeviceMac(deviceMac: String): List<NotificationSettingEntity>

    /**
     * Unlike the two delete overloads, which filter by device_mac, this clears the rows for every
     * device.
     */
    @Query("DELETE FROM notification_setting")
    fun deleteAll()
}
