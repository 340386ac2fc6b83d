/*
 * Room access interface for the PIN code table. insert replaces any row with the same userId,
 * panelMac and area key, and getPINCode returns null when no row has that key. The other methods
 * delete one row, read all rows or clear the table.
 */
package com.garlenex.fourSecure.homeTab.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface PinCodeDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(pinCodeEntity: PinCodeEntity)

    /**
     * Under SQL rules a null argument never matches with "=", so it returns null.
     */
    @Query("SELECT * FROM " + PinCodeDatabase.TABLE_NAME + " WHERE userId = :userId AND panelMac = :panelMac AND area = :area")
    fun getPINCode(userId: String?, panelMac: String?, area: String?): PinCodeEntity?

    @Delete
    fun delete(pinCodeEntity: PinCodeEntity)

    @Query("SELECT * FROM " + PinCodeDatabase.TABLE_NAME)
    fun getAll(): List<PinCodeEntity>

    @Query("DELETE FROM " + PinCodeDatabase.TABLE_NAME)
    fun deleteAll()
}
