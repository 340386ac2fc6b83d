/*
 * Room database holding only the geofencing interval table, at schema version 1; its DAO comes
 * from geofencingIntervalDao.
 */
package com.garlenex.fourSecure.drawerMenu.smartalert.GeoFencingDB.room

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [GeofencingIntervalEntity::class], version = 1, exportSchema = false)
abstract class GeofencingIntervalDatabase : RoomDatabase() {
    abstract fun geofencingIntervalDao(): GeofencingIntervalDAO

    companion object {
        /**
         * The entity and the DAO queries both use this name.
         */
        const val TABLE_NAME = "table_geofencing_interval_entity"
    }
}
