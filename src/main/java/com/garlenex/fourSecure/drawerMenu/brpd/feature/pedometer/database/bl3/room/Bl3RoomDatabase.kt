/*
 * Bl3RoomDatabase declares the Room schema at version 2 with the accessory type, notification
 * setting and pedometer tables, and hands out one DAO per table. Its companion holds the database
 * file name and the table name constants that the entity and DAO annotations build their SQL from,
 * so renaming a constant renames the table those classes read and write. The migration takes
 * effect only because Bl3DatabaseUtil registers it when building the database.
 */
package com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.database.bl3.room

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.database.bl3.room.accessoryType.AccessoryTypeDao
import com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.database.bl3.room.accessoryType.AccessoryTypeEntity
import com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.database.bl3.room.notificationSetting.NotificationSettingDao
import com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.database.bl3.room.notificationSetting.NotificationSettingEntity
import com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.database.bl3.room.pedometer.PedometerDao
import com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.database.bl3.room.pedometer.PedometerEntity

@Database(
    entities = [
        AccessoryTypeEntity::class, NotificationSettingEntity::class, PedometerEntity::class
    ],
    version = 2
)
abstract class Bl3RoomDatabase : RoomDatabase() {
    abstract fun accessoryTypeDao(): AccessoryTypeDao
    abstract fun notificationSettingDao(): NotificationSettingDao
    abstract fun pedometerDao(): PedometerDao

    companion object {
        const val DATABASE_NAME = "bl3.db"

        const val TABLE_NAME_ACCESSORY_TYPE = "table_accessory_type"
        const val TABLE_NAME_NOTIFICATION_SETTING = "table_notification_setting"
        const val TABLE_NAME_PEDOMETER = "table_pedometer"

        /**
         * Version 2 keys notification settings by device and id, instead of by device alone; the
         * stored rows are kept.
         */
        val MIGRATION_1_2 = object : Migration(1, 2) {
            // SQLite cannot change a table's primary key in place, so the rows are copied into a
            // new table before the old one is dropped and the copy renamed; dropping first would
            // lose the data.
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("CREATE TABLE `notification_setting_new` (`device_mac` TEXT NOT NULL, `id` INTEGER NOT NULL, `start_time` TEXT NOT NULL, `end_time` TEXT NOT NULL, `steps_target` TEXT NOT NULL, PRIMARY KEY(`device_mac`, `id`))")
                db.execSQL("INSERT INTO `notification_setting_new` (`device_mac`, `id`, `start_time`, `end_time`, `steps_target`) SELECT `device_mac`, `id`, `start_time`, `end_time`, `steps_target` FROM `notification_setting`")
                db.execSQL("DROP TABLE `notification_setting`")
                db.execSQL("ALTER TABLE `notification_setting_new` RENAME TO `notification_setting`")
            }
        }
    }
}
