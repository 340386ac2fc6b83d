/*
 * Stores geofence settings in one SQLite table and converts rows to and from GeoFencingData.
 * addGeofencing deletes the user's existing row before it inserts, so a user id keeps at most one
 * row, while a mac can appear in several rows. Every reader takes values by column position. That
 * relies on the column order fixed in onCreate, which is repeated in each projection array. The
 * delete helpers check for a matching row before deleting, and addGeofencing calls
 * deleteDataByUserId before every insert.
 */
package com.garlenex.fourSecure.drawerMenu.smartalert.GeoFencingDB

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

//user_id mac name lat long radius is_enable method is_added
class GeoFencingDatabaseHandler(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
    /**
     * Every query reuses these names. KEY_IS_IN_GEOFENCING_CLIENT maps to the SQL column is_added,
     * so the Kotlin name and the stored name differ.
     */
    companion object {
        val DATABASE_NAME   = "geofencing_db"
        /**
         * Raising this number makes onUpgrade run, which drops the table together with every
         * stored geofence.
         */
        val DATABASE_VERSION    = 1
        val TABLE_GFS   = "geofencing"
        // Table Columns names
        val KEY_ID          = "id"
        val KEY_USER_ID       = "user_id"
        val KEY_MAC      = "mac"
        val KEY_NAME      = "name"
        val KEY_LAT      = "lat"
        val KEY_LONG     = "long"
        val KEY_RADIUS      = "radius"
        val KEY_IS_ENABLE      = "is_enable"
        val KEY_METHOD      = "method"
        val KEY_IS_IN_GEOFENCING_CLIENT      = "is_added"
    }

    override fun onCreate(sqLiteDatabase: SQLiteDatabase) {
        // This column order fixes the positions the readers use: id at 0, user_id at 1, and so on
        // up to is_added at 9. is_added defaults to 0 only when an insert leaves it out, and
        // addGeofencing always sets it.
        val CREATE_GFS_TABLE = ("CREATE TABLE " + TABLE_GFS + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_USER_ID + " TEXT,"
                + KEY_MAC + " TEXT," + KEY_NAME + " TEXT,"
                + KEY_LAT + " REAL,"
                + KEY_LONG + " REAL,"
                + KEY_RADIUS + " REAL,"
                + KEY_IS_ENABLE + " INTEGER, " + KEY_METHOD + " INTEGER, "
                + KEY_IS_IN_GEOFENCING_CLIENT + " INTEGER DEFAULT 0)")
        sqLiteDatabase.execSQL(CREATE_GFS_TABLE)
    }

    /**
     * Rows are not migrated. The whole table is discarded and rebuilt empty.
     */
    override fun onUpgrade(sqLiteDatabase: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Drop older table if existed
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS $TABLE_GFS")

        // Create tables again
        onCreate(sqLiteDatabase)
    }

    // Adding new Data, replacing any existing row of the same user
    fun addGeofencing(data: GeoFencingData) {
        // Removing the old row first keeps one row per user_id. getGeoDatasByUserId depends on
        // this, because it returns null when the count is anything other than 1.
        deleteDataByUserId(data.userId)
        val db = this.writableDatabase
        val values = ContentValues()
        values.put(KEY_USER_ID, data.userId)
        values.put(KEY_MAC, data.mac)
        values.put(KEY_NAME, data.panelName)
        // The Float values go into REAL columns and are read back with getFloat.
        values.put(KEY_LAT, data.lat)
        values.put(KEY_LONG, data.long)
        values.put(KEY_RADIUS, data.radius)
        values.put(KEY_IS_ENABLE, data.isEnable)
        values.put(KEY_METHOD, data.method)
        values.put(KEY_IS_IN_GEOFENCING_CLIENT, data.isInGeofencingClient)

        // Inserting Row
        db.insert(TABLE_GFS, null, values)
        db.close() // Closing database connection
    }

    // Getting all geofencing data
    fun getGeoDatas(): ArrayList<GeoFencingData> {
        val contactList = ArrayList<GeoFencingData>()
        // Select All Query
        val selectQuery = "select * from $TABLE_GFS"
        val db = this.readableDatabase
        val column =  arrayOf<String>(KEY_ID, KEY_USER_ID, KEY_MAC, KEY_NAME, KEY_LAT, KEY_LONG, KEY_RADIUS, KEY_IS_ENABLE, KEY_METHOD,KEY_IS_IN_GEOFENCING_CLIENT)

        // select * returns columns in table order, so index 1 is user_id and index 9 is is_added.
        // An empty table gives an empty list, because the loop only runs when count is above zero.
        val cursor: Cursor = db.rawQuery(selectQuery, null)
        if(cursor.count > 0) {
            cursor.moveToFirst()
            do {
                val userId = cursor.getString(1)        //KEY_USER_ID
                val mac = cursor.getString(2)          //KEY_MAC
                val name = cursor.getString(3)          //KEY_NAME
                val lat = cursor.getFloat(4)
                val long = cursor.getFloat(5)
                val radius = cursor.getFloat(6)
                val isenable = cursor.getInt(7)         //KEY_IS_ENABLE
                val method = cursor.getInt(8)
                val isInGeofencingClient = cursor.getInt(9)
                val data = GeoFencingData(userId, mac, name, lat, long, radius, isenable, method, isInGeofencingClient)

                contactList.add(data)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return contactList
    }

    fun getGeoDatsByMac(mac: String): GeoFencingData? {
        val db = this.readableDatabase
        val column =  arrayOf<String>(KEY_ID, KEY_USER_ID, KEY_MAC, KEY_NAME, KEY_LAT, KEY_LONG, KEY_RADIUS, KEY_IS_ENABLE, KEY_METHOD,KEY_IS_IN_GEOFENCING_CLIENT)
        val select = "$KEY_MAC=?"
        val selectargs = arrayOf<String>(mac)

        // The projection lists the columns in table order, so the indexes 1 to 9 mean the same as
        // in getGeoDatas.
        val cursor = db.query(TABLE_GFS, column, select, selectargs,
            null, null, null, null)

        var pinFlags : GeoFencingData? = null
        // Only a single match is returned. If no row has this mac, count is 0; if two users share
        // it, count is 2. Both cases give null.
        if (cursor.count == 1) {
            cursor.moveToFirst()
            val userId = cursor.getString(1)        //KEY_USER_ID
            val mac = cursor.getString(2)          //KEY_MAC
            val name = cursor.getString(3)         //KEY_NAME
            val lat = cursor.getFloat(4)
            val long = cursor.getFloat(5)
            val radius = cursor.getFloat(6)
            val isenable = cursor.getInt(7)        //KEY_IS_ENABLE
            val method = cursor.getInt(8)
            val isInGeofencingClient = cursor.getInt(9)
            pinFlags = GeoFencingData(userId, mac, name, lat, long, radius,  isenable, method, isInGeofencingClient)
        }
        cursor.close()
        return pinFlags;
    }

    fun getGeoDatasByUserId(userId: String): GeoFencingData? {
        val db = this.readableDatabase
        val column =  arrayOf<String>(KEY_ID, KEY_USER_ID, KEY_MAC, KEY_NAME, KEY_LAT, KEY_LONG, KEY_RADIUS, KEY_IS_ENABLE, KEY_METHOD,KEY_IS_IN_GEOFENCING_CLIENT)
        val select = "$KEY_USER_ID=?"
        val selectargs = arrayOf<String>(userId)

        val cursor = db.query(TABLE_GFS, column, select, selectargs,
            null, null, null, null)

        var pinFlags : GeoFencingData? = null
        // Because addGeofencing keeps one row per user, a match here normally counts 1. No row, or
        // any larger count, returns null.
        if (cursor.count == 1) {
            cursor.moveToFirst()
            val userId = cursor.getString(1)        //KEY_USER_ID
            val mac = cursor.getString(2)          //KEY_MAC
            val name = cursor.getString(3)             //KEY_NAME
            val lat = cursor.getFloat(4)
            val long = cursor.getFloat(5)
            val radius = cursor.getFloat(6)
            val isenable = cursor.getInt(7)        //KEY_IS_ENABLE
            val method = cursor.getInt(8)
            val isInGeofencingClient = cursor.getInt(9)
            pinFlags = GeoFencingData(userId, mac, name, lat, long, radius, isenable, method, isInGeofencingClient)
        }
        cursor.close()
        return pinFlags;
    }

    // Deleting the rows of a mac
    fun deleteDataByMac(mac: String): Boolean {
        val db = this.readableDatabase
        var column =  arrayOf<String>(KEY_ID, KEY_USER_ID, KEY_MAC, KEY_LAT, KEY_LONG, KEY_RADIUS, KEY_METHOD)
        var select = "$KEY_MAC=?"
        val args = arrayOf<String>(mac)

        val cursor = db.query(TABLE_GFS, column, select, args, null, null, null, null)

        var flag = true;
        // The query only checks whether some row has this mac. delete then removes every row with
        // it. The method returns true whether or not anything was deleted.
        if (cursor.moveToFirst()) {
            db.delete(TABLE_GFS, select, args);
        }
        cursor.close()
        return flag
    }

    fun deleteDataByUserId(userId: String): Boolean {
        val db = this.readableDatabase
        var column =  arrayOf<String>(KEY_ID, KEY_USER_ID, KEY_MAC, KEY_LAT, KEY_LONG, KEY_RADIUS, KEY_METHOD)
        var select = "$KEY_USER_ID=?"
        val args = arrayOf<String>(userId)

        val cursor = db.query(TABLE_GFS, column, select, args, null, null, null, null)

        var flag = true;
        // This follows the same pattern as deleteDataByMac, keyed on user_id. Its only caller here
        // is addGeofencing, before each insert.
        if (cursor.moveToFirst()) {
            db.delete(TABLE_GFS, select, args);
        }
        cursor.close()
        return flag
    }
}
