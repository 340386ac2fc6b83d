/*
 * Bl3DatabaseUtil is the single shared entry point to one Room database, wrapping its three DAOs
 * for accessory types, notification settings and pedometer records. The database and each DAO are
 * created lazily, so nothing opens until a method is first called. Date arguments arrive as
 * java.util.Date in milliseconds and are cut to whole seconds before reaching the pedometer
 * queries, which hold timestamps in seconds. Per-device deletes are private and reached only
 * through deleteData, while the clear methods empty a table for every device.
 */
package com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.database.bl3

import android.util.Log

import androidx.room.Room

import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.database.bl3.room.Bl3RoomDatabase
import com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.database.bl3.room.accessoryType.AccessoryTypeEntity
import com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.database.bl3.room.notificationSetting.NotificationSettingEntity
import com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.database.bl3.room.pedometer.PedometerEntity

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

object Bl3DatabaseUtil {
    private val TAG = javaClass.simpleName

    /**
     * Built on the first access of any DAO below. allowMainThreadQueries lets every method run on
     * the calling thread, including the UI thread. The 1-to-2 migration must be registered so that
     * an existing version 1 file can be upgraded.
     */
    private val db by lazy {
        Room.databaseBuilder(
            MyApplication.instance.applicationContext,
            Bl3RoomDatabase::class.java,
            Bl3RoomDatabase.DATABASE_NAME
        ).addMigrations(Bl3RoomDatabase.MIGRATION_1_2).allowMainThreadQueries().build()
    }

    private val accessoryTypeDao by lazy { db.accessoryTypeDao() }
    private val notificationSettingDao by lazy { db.notificationSettingDao() }
    private val pedometerDao by lazy { db.pedometerDao() }

    // ------------- AccessoryType ------------- //
    fun getAccessoryType(deviceMac: String) = accessoryTypeDao.getType(deviceMac)?.type

    fun saveAccessoryType(accessoryTypeEntity: AccessoryTypeEntity) {
        accessoryTypeDao.insert(accessoryTypeEntity)
    }

    private fun deleteAccessoryTypeData(deviceMac: String) {
        accessoryTypeDao.delete(deviceMac)
    }

    fun clearAccessoryTypeData() {
        accessoryTypeDao.deleteAll()
    }

    // ------------- NotificationSetting ------------- //
    fun getNotificationSettingData(deviceMac: String) = notificationSettingDao.findByDeviceMac(deviceMac)

    fun saveNotificationSettingData(notificationSettingEntity: NotificationSettingEntity) {
        notificationSettingDao.insert(notificationSettingEntity)
    }

    /**
     * Issues one DAO delete per id, each removing that device's setting with that id; an empty
     * list deletes nothing.
     */
    fun deleteNotificationSettingData(deviceMac: String, ids: List<Int>) {
        ids.forEach { notificationSettingDao.delete(deviceMac, it) }
    }

    private fun deleteNotificationSettingData(deviceMac: String) {
        notificationSettingDao.delete(deviceMac)
    }

    fun clearNotificationSettingData() {
        notificationSettingDao.deleteAll()
    }

    // ----------------- Pedometer ----------------- //
    fun getPedometerRecords(deviceMac: String, startDate: Date? = null, endDate: Date? = null): List<PedometerEntity> {
        // A range query is used only when both bounds are given; passing just one falls back to
        // every record for the device. Bounds are truncated to whole seconds, so 12:00:00.900
        // becomes 12:00:00.
        val records = if (startDate != null && endDate != null) {
            pedometerDao.getRecords(
                deviceMac,
                TimeUnit.MILLISECONDS.toSeconds(startDate.time),
                TimeUnit.MILLISECONDS.toSeconds(endDate.time)
            )
        } else {
            pedometerDao.getRecords(deviceMac)
        }
        // A null result from the DAO becomes an empty list, so callers never handle null.
        return records ?: listOf()
    }

    fun savePedometerRecord(pedometerEntity: PedometerEntity) {
        pedometerDao.saveRecord(pedometerEntity)
    }

    private fun deletePedometerRecord(deviceMac: String) {
        pedometerDao.deleteRecords(deviceMac)
    }

    fun deletePedometerRecordsBefore(days: Int = 30) {
        // The cutoff keeps the current clock time: with the default of 30 days, a call at 10:15
        // passes 10:15 thirty days earlier to deleteRecordsBefore.
        val beforeCalendar = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_MONTH, -days)
        }
        val timestampSeconds = TimeUnit.MILLISECONDS.toSeconds(beforeCalendar.time.time)
        pedometerDao.deleteRecordsBefore(timestampSeconds)
    }

    fun deletePedometerRecordsAfter(date: Date) {
        val timestampSeconds = TimeUnit.MILLISECONDS.toSeconds(date.time)
        pedometerDao.deleteRecordsAfter(timestampSeconds)
    }

    fun clearPedometerRecordsData() {
        pedometerDao.deleteAll()
    }

    // Fewer than one record per hour over the preceding day counts as missing data
    fun hadMissingPedometerRecord(deviceMac: String, date: Date? = null): Boolean {
        val timeCalendar = Calendar.getInstance()
        if (date != null) {
            timeCalendar.time = date
        }
        // The window ends on the hour. For 14:37:12 the end is 14:00; milliseconds stay but are
        // dropped by the seconds conversion. The start is 14:00 on the previous day, so 24 hourly
        // records fill the window exactly and 23 report missing data.
        timeCalendar.set(Calendar.MINUTE, 0)
        timeCalendar.set(Calendar.SECOND, 0)
        val endTime = timeCalendar.time
        timeCalendar.add(Calendar.DAY_OF_MONTH, -1)
        val startTime = timeCalendar.time
        val records = getPedometerRecords(deviceMac, startTime, endTime)
        Log.d(TAG, "=================================================================")
        Log.d(TAG, "[Database] $startTime ~ $endTime, records count: ${records.size}")
        records.forEach { Log.d(TAG, "date = ${Date(it.timestamp * 1000)}, step = ${it.steps}") }
        Log.d(TAG, "=================================================================")
        return records.size < 24
    }

    /**
     * Removes one deviceMac's rows from all three tables and leaves other devices untouched.
     */
    fun deleteData(deviceMac: String) {
        deleteAccessoryTypeData(deviceMac)
        deleteNotificationSettingData(deviceMac)
        deletePedometerRecord(deviceMac)
    }
}
