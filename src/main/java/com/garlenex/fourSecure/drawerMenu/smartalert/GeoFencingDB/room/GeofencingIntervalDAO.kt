/*
 * Room access to the per-user geofencing interval rows: a write that replaces the existing row, a
 * read of one user's row, and deletion of one row or all of them.
 */
package com.garlenex.fourSecure.drawerMenu.smartalert.GeoFencingDB.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.garlenex.fourSecure.drawerMenu.smartalert.GeoFencingDB.room.GeofencingIntervalDatabase.Companion.TABLE_NAME

@Dao
interface GeofencingIntervalDAO {
    /** Saving again for the same user replaces that user's row. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: GeofencingIntervalEntity)

    /**
     * Returns null when the user has no row; userId is the primary key, so at most one row
     * matches.
     */
    @Query("SELECT * FROM $TABLE_NAME WHERE userId = :userId")
    fun getGeofencingInterval(userId: String): GeofencingIntervalEntity?

    @Delete
    fun delete(entity: GeofencingIntervalEntity)

    /**
     * Clears the rows of every user.
     */
    @Query("DELETE FROM $TABLE_NAME")
    fun deleteAll()
}
