/*
 * Room database whose only table holds countdown alert entities at schema version 1. Its constants
 * give the table name used by the entity and the DAO, and the file name.
 */
package com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert.database

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [CountdownAlertEntity::class], version = 1, exportSchema = false)
abstract class CountdownAlertDatabase : RoomDatabase() {
	abstract fun countdownAlertDAO() : CountdownAlertDAO

	companion object {
		const val TABLE_NAME = "table_countdown_alert_entity"
		const val DATABASE_NAME = "countdown_alert.db"
	}
}
