/*
 * Keeps one Room database for geofencing intervals and exposes save, load and delete calls keyed
 * by user id. The database and DAO are built lazily on first use, with the application context.
 * The database allows main-thread queries, so each call runs its query synchronously on the
 * caller's thread.
 */
package com.garlenex.fourSecure.drawerMenu.smartalert.GeoFencingDB

import androidx.room.Room

import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.drawerMenu.smartalert.GeoFencingDB.room.GeofencingIntervalDAO
import com.garlenex.fourSecure.drawerMenu.smartalert.GeoFencingDB.room.GeofencingIntervalDatabase
import com.garlenex.fourSecure.drawerMenu.smartalert.GeoFencingDB.room.GeofencingIntervalEntity

object GeofencingDatabaseUtil {

    private val db: GeofencingIntervalDatabase by lazy {
        Room.databaseBuilder(
            MyApplication.getInstance().applicationContext,
            GeofencingIntervalDatabase::class.java,
            "geofencing_data.db"
        )
            .allowMainThreadQueries()
            .build()
    }

    private val dao: GeofencingIntervalDAO by lazy {
        db.geofencingIntervalDao()
    }

    fun saveData(data: GeofencingIntervalEntity) {
        dao.insert(data)
    }

    fun loadData(userId: String): GeofencingIntervalEntity? {
        return dao.getGeofencingInterval(userId)
    }

    fun deleteData(userId: String) {
        // The stored entity is loaded first so that delete receives it. If no row exists for the
        // user, nothing happens.
        loadData(userId)?.let {
            dao.delete(it)
        }
    }

    fun clearAllData() {
        dao.deleteAll()
    }

}
