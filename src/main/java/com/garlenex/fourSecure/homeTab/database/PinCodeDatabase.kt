/*
 * Room database at schema version 1 with the single PinCodeEntity table; its constants name the
 * file and table.
 */
package com.garlenex.fourSecure.homeTab.database

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [PinCodeEntity::class], version = 1)
abstract class PinCodeDatabase : RoomDatabase() {
    abstract fun pinCodeDao(): PinCodeDao

    companion object {
        const val DATABASE_NAME = "pin_code.db"
        const val TABLE_NAME = "table_pin_code_entity"
    }
}
