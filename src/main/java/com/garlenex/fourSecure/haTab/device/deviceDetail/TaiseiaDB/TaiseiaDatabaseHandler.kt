/*
 * Keeps setpoint and fan speed strings for each combination of panel MAC, name, device ID and mode
 * in one SQLite table, through SQLiteOpenHelper. The helper creates the table on first open, and
 * on a version upgrade it drops and recreates the table. addSetting inserts a row,
 * getTaiseiaSetting reads it back by the four key columns, and updateTaiseiaSetting rewrites the
 * rows those same columns select. None of them checks for an existing match first.
 */
package com.garlenex.fourSecure.haTab.device.deviceDetail.TaiseiaDB

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class TaiseiaDatabaseHandler(contex: Context) : SQLiteOpenHelper(contex, DATABASE_NAME, null, DATABASE_VERSION) {
    override fun onCreate(sqLiteDatabase: SQLiteDatabase) {
        val CREATE_TAGS_TABLE = "CREATE TABLE " + TABLE_TAGS + "(" +
                KEY_ID + " INTEGER PRIMARY KEY," +
                KEY_PANEL_MAC + " TEXT," +
                KEY_NAME + " TEXT," +
                KEY_DEVICEID + " TEXT," +
                KEY_MODE + " TEXT," +
                KEY_SETPOINT + " TEXT," +
                KEY_FANSPEED + " TEXT" +
                ")"
        sqLiteDatabase.execSQL(CREATE_TAGS_TABLE)
    }

    override fun onUpgrade(sqLiteDatabase: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // An upgrade discards every stored setting rather than migrating it.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS $TABLE_TAGS")
        onCreate(sqLiteDatabase)
    }

    fun addSetting(settings : TaiseiaSetting) {
        val db = writableDatabase
        val values = ContentValues()
        values.put(KEY_PANEL_MAC, settings.panelMac)
        values.put(KEY_NAME, settings.name)
        values.put(KEY_DEVICEID, settings.deviceid)
        values.put(KEY_MODE, settings.mode)
        values.put(KEY_SETPOINT, settings.setpoint)
        values.put(KEY_FANSPEED, settings.fanspeed)

        // Nothing checks for a row with the same four key values. A second such row makes
        // getTaiseiaSetting see two matches and return null.
        db.insert(TABLE_TAGS, null, values)
        db.close()
    }

    fun getTaiseiaSetting(panelMac : String, name : String, deviceid : String, mode: String): TaiseiaSetting? {
        val db = readableDatabase
        val cursor = db.query(TABLE_TAGS, arrayOf(KEY_ID, KEY_PANEL_MAC, KEY_NAME, KEY_DEVICEID, KEY_MODE, KEY_SETPOINT, KEY_FANSPEED
        ), "$KEY_PANEL_MAC=? AND $KEY_NAME=? AND $KEY_DEVICEID=? AND $KEY_MODE=?", arrayOf(
            panelMac,
            name,
            deviceid,
            mode
        ), null, null, null, null)
        // Only an exact single match is returned; zero or duplicate rows both give null. Indices 1
        // to 6 follow the projection order above and skip id at 0.
        if (cursor.count == 1) {
            cursor.moveToFirst()
            val settings = TaiseiaSetting(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6))
            cursor.close()
            return settings
        }
        cursor.close()
        return null
    }

    fun updateTaiseiaSetting(settings: TaiseiaSetting): Int {
        val db = this.writableDatabase
        val values = ContentValues()
        values.put(KEY_PANEL_MAC, settings.panelMac)
        values.put(KEY_NAME, settings.name)
        values.put(KEY_DEVICEID, settings.deviceid)
        values.put(KEY_MODE, settings.mode)
        values.put(KEY_SETPOINT, settings.setpoint)
        values.put(KEY_FANSPEED, settings.fanspeed)

        // The WHERE arguments come from the same object, so only setpoint and fanspeed can change.
        // The result is the count of affected rows, which is 0 when no row matches, and then
        // nothing is inserted.
        return db.update(
            TABLE_TAGS,
            values,
            "$KEY_PANEL_MAC=? AND $KEY_NAME=? AND $KEY_DEVICEID=? AND $KEY_MODE=?",
            arrayOf(settings.panelMac, settings.name, settings.deviceid, settings.mode)
        )
    }


    companion object {
        val DATABASE_VERSION = 3
        val DATABASE_NAME = "taiseia_db"
        val TABLE_TAGS = "taiseia_settings"
        val KEY_ID = "id"
        val KEY_PANEL_MAC = "panel_mac"
        val KEY_NAME = "name"
        val KEY_DEVICEID = "device_id"
        val KEY_MODE = "mode"
        val KEY_SETPOINT = "setpoint"
        val KEY_FANSPEED = "fanspeed"
    }
}
