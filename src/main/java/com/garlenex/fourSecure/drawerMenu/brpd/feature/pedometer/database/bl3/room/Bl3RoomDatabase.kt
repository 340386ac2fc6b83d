package com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.database.bl3.room

import androidx.room.Database
import androidx.room.RoomDatabase

import com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.database.bl3.room.accessoryType.AccessoryTypeDao
import com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.database.bl3.room.accessoryType.AccessoryTypeEntity
import com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.database.bl3.room.notificationSetting.NotificationSettingDao
import com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.database.bl3.room.notificationSetting.NotificationSettingEntity
import com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.database.bl3.room.pedometer.PedometerDao
import com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.database.bl3.room.pedometer.PedometerEntity

/**
 * Any change to these entities needs a higher version and a migration, or Room will not open the
 * existing file.
 */
@Database(
    entities = [
        AccessoryTypeEntity::class, NotificationSettingEntity::class, PedometerEntity::class
    ],
    version = 1
)
abstract class Bl3RoomDatabase : RoomDatabase() {
    abstract fun accessoryTypeDao(): AccessoryTypeDao
    abstract fun notificationSettingDao(): NotificationSettingDao
    abstract fun pedometerDao(): PedometerDao

    companion object {
        /**
         * File name on the device. Changing it opens a separate, empty database.
         */
        const val DATABASE_NAME = "bl3.db"

        /**
         * These names are shared by the entity annotations and DAO queries, so renaming one here
         * renames the SQL table everywhere.
         */
        const val TABLE_NAME_ACCESSORY_TYPE = "table_accessory_type"
        const val TABLE_NAME_NOTIFICATION_SETTING = "table_notification_setting"
        const val TABLE_NAME_PEDOMETER = "table_pedometer"
    }
}
