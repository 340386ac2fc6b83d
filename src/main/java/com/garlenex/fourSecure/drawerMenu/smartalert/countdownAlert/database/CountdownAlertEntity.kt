/*
 * Stores one countdown per user, keyed by userId. Hour, minute, remaining time and group may be
 * null.
 */
package com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = CountdownAlertDatabase.TABLE_NAME)
data class CountdownAlertEntity(
	@PrimaryKey
	val userId: String,
	val panelMac: String,
	val hour: Int?,
	val minute: Int?,
	val timeLeft: Long?,
	val groupId: String?
)
