/*
 * Room database, schema version 1, holding only the ModeEntity table and exposing ModeDao; the
 * companion keeps the file name and the table name.
 */
package com.garlenex.fourSecure.widgets.mode.database

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [ModeEntity::class], version = 1)
abstract class ModeDatabase : RoomDatabase() {

    abstract fun modeDao(): ModeDao

    companion object {
        const val DATABASE_NAME = "widget_mode_data.db"

        /**
         * ModeEntity's table annotation uses this constant, but ModeDao's queries spell the same
         * name out literally, so a rename must change both.
         */
        const val TABLE_NAME = "table_mode_entity"
    }

}
