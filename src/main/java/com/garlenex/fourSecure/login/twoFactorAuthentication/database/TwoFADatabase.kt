/*
 * Room database holding only the TwoFAEntity table at schema version 1; its constants name the
 * table and the database file used elsewhere.
 */
package com.garlenex.fourSecure.login.twoFactorAuthentication.database

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [TwoFAEntity::class], version = 1, exportSchema = false)
abstract class TwoFADatabase : RoomDatabase() {

    companion object {
        const val TABLE_NAME = "table_two_fa_entity"
        const val DATABASE_NAME = "two_fa.db"
    }

    abstract fun twoFADao(): TwoFADao
}
