/*
 * Room queries that read, write and delete one two-step token row per user_id in TwoFADatabase's
 * table.
 */
package com.garlenex.fourSecure.login.twoFactorAuthentication.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface TwoFADao {

    /**
     * REPLACE overwrites an existing row with the same user_id, so saving twice keeps only the
     * newer token.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(twoFAEntity: TwoFAEntity)

    @Query("SELECT * FROM ${TwoFADatabase.TABLE_NAME} WHERE user_id = :userId")
    fun getToken(userId: String): TwoFAEntity?

    @Query("DELETE FROM ${TwoFADatabase.TABLE_NAME} WHERE user_id = :userId")
    fun delete(userId: String)

    @Query("DELETE FROM ${TwoFADatabase.TABLE_NAME}")
    fun deleteAll()
}
