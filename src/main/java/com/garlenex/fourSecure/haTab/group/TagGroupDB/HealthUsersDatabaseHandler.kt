/*
 * Stores health users in a local SQLite table, with one row per panel MAC, area and zone plus an
 * integer id and a user id. The helper creates the table on first open and, on a schema upgrade,
 * drops and recreates it, losing stored rows. Lookups, updates and deletes all match on the three
 * key columns, but addUser never checks for an existing row.
 */
package com.garlenex.fourSecure.haTab.group.TagGroupDB

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class HealthUsersDatabaseHandler : SQLiteOpenHelper {
    constructor(context: Context) : super(context, DATABASE_NAME, null, DATABASE_VERSION)

    override fun onCreate(sqLiteDatabase: SQLiteDatabase) {
        // SQLite assigns id on insert because it is an INTEGER PRIMARY KEY. The other columns are
        // plain text with no uniqueness constraint.
        val CREATE_TAGS_TABLE = "CREATE TABLE $TABLE_USERS($KEY_ID INTEGER PRIMARY KEY,"+
                "$KEY_PANEL_MAC TEXT,"+
                "$KEY_AREA TEXT,"+
                "$KEY_ZONE TEXT,"+
                "$KEY_USERID TEXT)"
        sqLiteDatabase.execSQL(CREATE_TAGS_TABLE)
    }

    /**
     * An upgrade, for example from version 1 to 2, discards every row instead of migrating it.
     */
    override fun onUpgrade(sqLiteDatabase: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        //Drop older table if existed
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS $TABLE_USERS")

        //Create tables again
        onCreate(sqLiteDatabase)
    }

    /**
     * Each call inserts a new row, even when one with the same panel MAC, area and zone already
     * exists.
     */
    fun addUser(user : HealthUser){
        val db = this.writableDatabase

        val values = ContentValues()
        values.put(KEY_PANEL_MAC, user.panelMac)
        values.put(KEY_AREA, user.area)
        values.put(KEY_ZONE, user.zone)
        values.put(KEY_USERID, user.user_id)

        // Inserting Row
        db.insert(TABLE_USERS, null, values)
        //2nd argument is String containing nullColumnHack
        db.close() // Closing database connection
    }

    fun getUser(panelMac : String, area : String, zone : String) : HealthUser? {
        val db = this.readableDatabase
        val cursor = db.query(TABLE_USERS, arrayOf(KEY_ID, KEY_PANEL_MAC, KEY_AREA,
                KEY_ZONE, KEY_USERID), "$KEY_PANEL_MAC=? AND $KEY_AREA=? AND $KEY_ZONE=?",
                arrayOf(panelMac, area, zone), null, null, null, null)

        var tag : HealthUser? = null
        // Two or more matching rows count as not found, the same as zero rows. Columns 1 to 4
        // follow the projection order, skipping id at index 0.
        if (cursor.count == 1) {
            cursor.moveToFirst()
            tag = HealthUser(cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4))
        }
        cursor.close()
        return tag
    }

    /**
     * Returns the number of rows changed. The key columns are written back with their matched
     * values, so only user_id actually changes.
     */
    fun updateUser(tag: HealthUser): Int{
        val db = this.writableDatabase
        val values = ContentValues()
        values.put(KEY_PANEL_MAC, tag.panelMac)
        values.put(KEY_AREA, tag.area)
        values.put(KEY_ZONE, tag.zone)
        values.put(KEY_USERID, tag.user_id)

        //updating row

        return db.update(TABLE_USERS, values, "$KEY_PANEL_MAC=? AND $KEY_AREA=? AND $KEY_ZONE=?",
                arrayOf(tag.panelMac, tag.area, tag.zone))
    }

    fun deleteTag(panelMac : String, area : String, zone : String) : Boolean{
        val db = this.readableDatabase
        val cursor = db.query(TABLE_USERS, arrayOf(KEY_ID, KEY_PANEL_MAC, KEY_AREA,
                KEY_ZONE, KEY_USERID), "$KEY_PANEL_MAC=? AND $KEY_AREA=? AND $KEY_ZONE=?",
                arrayOf(panelMac, area, zone), null, null, null, null)

        // The delete removes every row with that key. The method returns true whether or not
        // anything was deleted.
        if(cursor.moveToFirst()) {
            db.delete(TABLE_USERS, "$KEY_PANEL_MAC=? AND $KEY_AREA=? AND $KEY_ZONE=?", arrayOf(panelMac, area, zone))
        }
        cursor.close()
        return true
    }

    companion object {
        /**
         * Raising this number triggers onUpgrade, which rebuilds the users table.
         */
        val DATABASE_VERSION = 2
        val DATABASE_NAME = "health_db"
        val TABLE_USERS = "users"
        val KEY_ID = "id"
        val KEY_PANEL_MAC = "panel_mac"
        val KEY_AREA = "area"
        val KEY_ZONE = "zone"
        val KEY_USERID = "user_id"
    }
}
