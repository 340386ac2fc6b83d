package com.garlenex.fourSecure.drawerMenu.smartalert.GeoFencingDB.room

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The location update interval one user chose for geofencing, in milliseconds; null means the
 * system default. userId is the primary key, so there is at most one row per user.
 */
@Entity(tableName = GeofencingIntervalDatabase.TABLE_NAME)
data class GeofencingIntervalEntity(
    @PrimaryKey
    val userId: String,
    val interval: Long?
)
