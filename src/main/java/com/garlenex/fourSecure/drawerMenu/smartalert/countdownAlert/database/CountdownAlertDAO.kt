/*
 * Room data-access interface for the countdown alert table, keyed by userId. Insert replaces any
 * row with the same key, so each user keeps at most one countdown, and a read returns null when no
 * row matches.
 */
package com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert.database.CountdownAlertDatabase.Companion.TABLE_NAME

@Dao
interface CountdownAlertDAO {
	@Insert(onConflict = OnConflictStrategy.REPLACE)
	fun insert(countdown: CountdownAlertEntity)

	@Query("DELETE FROM $TABLE_NAME WHERE userId = :userId")
	fun delete(userId: String)

	/**
	 * SQLite matches column names without regard to case, so userID here finds the userId column.
	 */
	@Query("SELECT * FROM $TABLE_NAME WHERE userID = :userId")
	fun getCountdownAlertInterval(userId: String): CountdownAlertEntity?

	@Query("DELETE FROM $TABLE_NAME")
	fun deleteAll()
}
