/*
 * Room row pairing a user ID, which is the primary key, with that user's two-step token string.
 */
package com.garlenex.fourSecure.login.twoFactorAuthentication.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = TwoFADatabase.TABLE_NAME)
data class TwoFAEntity(
    @PrimaryKey
    @ColumnInfo(name = "user_id")
    val userId: String,
    @ColumnInfo(name = "two_step_token")
    val token: String
)
