/*
 * Keeps TagGroup records in one SQLite table through Android's SQLiteOpenHelper, storing every
 * value as TEXT beside an integer row id. Rows are found by the combination of panel MAC, name and
 * tag id. addTag inserts a row, getTag reads one row back into a TagGroup, updateTag overwrites
 * the matching rows and deleteTag removes them. Nothing makes that combination unique, so repeated
 * adds of the same triple leave several rows, and getTag then treats the tag as not found. Each
 * method opens its own database handle, and only addTag closes it.
 */
package com.garlenex.fourSecure.haTab.group.TagGroupDB

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class TagGroupsDatabaseHandler(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
    companion object {
        //database name
        val DATABASE_NAME: String = "tag_db"
        /**
         * Raising this number makes onUpgrade run on existing installs, which throws away every
         * stored tag. The column names below are stored in the schema, so renaming one without a
         * version bump leaves old tables without the new column.
         */
        val DATABASE_VERSION: Int = 4

        //table name
        val TABLE_TAGS: String = "tags"

        //column name
        val KEY_ID = "id"
        val KEY_PANEL_MAC = "panel_mac"
        val KEY_NAME = "name"
        val KEY_TAGID = "tag_id"

        //device columns
        val KEY_DIMMER = "dimmer"
        val KEY_HUE_BRIGHT = "hue_bright"
        val KEY_HUE_SAT = "hue_sat"
        val KEY_HUE_HUE = "hue_hue"
        val KEY_HUE_COLOR = "hue_color"
        val KEY_SHUTTER = "shutter"
        val KEY_RADIATOR = "radiator"

        //thermostat
        val KEY_THERMOSTAT_MODE = "thermostat_mode"
        val KEY_THERMOSTAT_COOL = "thermostat_cool"
        val KEY_THERMOSTAT_HEAT = "thermostat_haeat"
        val KEY_THERMOSTAT_COOL_AWAY = "thermostat_cool_away"
        val KEY_THERMOSTAT_HEAT_AWAY = "thermostat_haeat_away"

    }

    override fun onCreate(sqLiteDatabase: SQLiteDatabase) {
        // The id column is INTEGER PRIMARY KEY, so SQLite fills it with the row id when addTag
        // leaves it out.
        val CREATE_TAG_TABLE = ("CREATE TABLE " + TABLE_TAGS + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_PANEL_MAC + " TEXT,"
                + KEY_NAME + " TEXT,"
                + KEY_TAGID + " TEXT,"
                + KEY_DIMMER + " TEXT,"
                + KEY_HUE_BRIGHT + " TEXT,"
                + KEY_HUE_SAT + " TEXT,"
                + KEY_HUE_HUE + " TEXT,"
                + KEY_HUE_COLOR + " TEXT,"
                + KEY_SHUTTER + " TEXT,"
                + KEY_RADIATOR + " TEXT,"
                + KEY_THERMOSTAT_MODE + " TEXT,"
                + KEY_THERMOSTAT_COOL + " TEXT,"
                + KEY_THERMOSTAT_HEAT + " TEXT,"
                + KEY_THERMOSTAT_COOL_AWAY + " TEXT,"
                + KEY_THERMOSTAT_HEAT_AWAY + " TEXT" + ")")
        sqLiteDatabase.execSQL(CREATE_TAG_TABLE);
    }

    override fun onUpgrade(sqLiteDatabase: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Upgrade keeps no data: for any pair of old and new versions the table is dropped and
        // rebuilt empty.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_TAGS)
        onCreate(sqLiteDatabase)
    }

    /**
     * Each call inserts a new row without looking for an existing row with the same panel, name
     * and tag id. The insert result, which is -1 on failure, is ignored.
     */
    fun addTag(tag: TagGroup) {
        val db = getWritableDatabase()
        val values = ContentValues()
        values.put(KEY_PANEL_MAC, tag.panelMac)
        values.put(KEY_NAME, tag.name)
        values.put(KEY_TAGID, tag.tag_id)
        values.put(KEY_DIMMER, tag.dimmer)
        values.put(KEY_HUE_BRIGHT, tag.hue_bright)
        values.put(KEY_HUE_SAT, tag.hue_sat)
        values.put(KEY_HUE_HUE, tag.hue_hue)
        values.put(KEY_HUE_COLOR, tag.hue_color)
        values.put(KEY_SHUTTER, tag.shutter)
        values.put(KEY_RADIATOR, tag.radiator)
        values.put(KEY_THERMOSTAT_MODE, tag.thermostat_mode)
        values.put(KEY_THERMOSTAT_COOL, tag.thermostat_cool)
        values.put(KEY_THERMOSTAT_HEAT, tag.thermostat_heat)
        values.put(KEY_THERMOSTAT_COOL_AWAY, tag.thermostat_cool_away)
        values.put(KEY_THERMOSTAT_HEAT_AWAY, tag.thermostat_heat_away)
        // Inserting Row
        db.insert(TABLE_TAGS, null, values)
        db.close()
    }

    fun getTag(panelMac: String, name: String, tag_id: String): TagGroup? {
        val db: SQLiteDatabase = getReadableDatabase()
        val cursor: Cursor = db.query(TABLE_TAGS, arrayOf(KEY_ID,
                KEY_PANEL_MAC, KEY_NAME, KEY_TAGID,KEY_DIMMER,
                KEY_HUE_BRIGHT, KEY_HUE_SAT, KEY_HUE_HUE,KEY_HUE_COLOR,KEY_SHUTTER,KEY_RADIATOR,KEY_THERMOSTAT_MODE,KEY_THERMOSTAT_COOL,
                KEY_THERMOSTAT_HEAT, KEY_THERMOSTAT_COOL_AWAY,KEY_THERMOSTAT_HEAT_AWAY), KEY_PANEL_MAC + "=? AND "
        + KEY_NAME + "=? AND "
        + KEY_TAGID + "=?", arrayOf<String>(panelMac,name,tag_id),
                null, null, null, null)
        var group: TagGroup? = null
        // Exactly one match is needed. Zero rows, or duplicate rows left by repeated addTag calls,
        // both give null.
        if (cursor.count ==  1) {
            cursor.moveToFirst()
            // Index 0 is the id and is skipped. Indexes 1 to 15 follow the projection order above
            // and are passed by position, so that order must match the TagGroup constructor's
            // parameter order; for example, index 3 (tag_id) becomes the third argument.
            group = TagGroup(cursor.getString(1), cursor.getString(2),cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5),cursor.getString(6),cursor.getString(7),cursor.getString(8),cursor.getString(9),
                    cursor.getString(10),cursor.getString(11),cursor.getString(12),cursor.getString(13),cursor.getString(14),
                    cursor.getString(15))
        }
        cursor.close()
        return group
    }

    /**
     * The where clause takes the key fields from the passed tag itself, so this cannot rename a
     * row's panel, name or tag id. It rewrites every row with that triple and returns how many
     * rows changed, which is 0 when none exists.
     */
    fun updateTag(tag: TagGroup): Int {
        val db: SQLiteDatabase = getWritableDatabase()
        val values = ContentValues()
        values.put(KEY_PANEL_MAC, tag.panelMac)
        values.put(KEY_NAME, tag.name)
        values.put(KEY_TAGID, tag.tag_id)
        values.put(KEY_DIMMER, tag.dimmer)
        values.put(KEY_HUE_BRIGHT, tag.hue_bright)
        values.put(KEY_HUE_SAT, tag.hue_sat)
        values.put(KEY_HUE_HUE, tag.hue_hue)
        values.put(KEY_HUE_COLOR, tag.hue_color)
        values.put(KEY_SHUTTER, tag.shutter)
        values.put(KEY_RADIATOR, tag.radiator)
        values.put(KEY_THERMOSTAT_MODE, tag.thermostat_mode)
        values.put(KEY_THERMOSTAT_COOL, tag.thermostat_cool)
        values.put(KEY_THERMOSTAT_HEAT, tag.thermostat_heat)
        values.put(KEY_THERMOSTAT_COOL_AWAY, tag.thermostat_cool_away)
        values.put(KEY_THERMOSTAT_HEAT_AWAY, tag.thermostat_heat_away)


        // updating row
        return db.update(TABLE_TAGS, values, KEY_PANEL_MAC + "=? AND " + KEY_NAME + " =? AND "
                + KEY_TAGID + "=?",
                arrayOf<String>(tag.panelMac,tag.name,tag.tag_id));
    }

    fun deleteTag(panelMac: String, name: String, tag_id: String): Boolean {
        val db: SQLiteDatabase = getReadableDatabase()
        val select = "$KEY_PANEL_MAC=? AND $KEY_NAME=? AND $KEY_TAGID=?" //selection
        val selectionArgs = arrayOf<String>(panelMac,name,tag_id)
        val cursor: Cursor = db.query(TABLE_TAGS, arrayOf(KEY_ID,
                KEY_PANEL_MAC, KEY_NAME, KEY_TAGID,KEY_DIMMER,
                KEY_HUE_BRIGHT, KEY_HUE_SAT, KEY_HUE_HUE,KEY_HUE_COLOR,KEY_SHUTTER,KEY_RADIATOR,KEY_THERMOSTAT_MODE,KEY_THERMOSTAT_COOL,
                KEY_THERMOSTAT_HEAT, KEY_THERMOSTAT_COOL_AWAY,KEY_THERMOSTAT_HEAT_AWAY),
                select, selectionArgs, null, null, null, null)
        // The query only checks whether a match exists. When any row matches, delete removes every
        // row with that triple, duplicates included.
        if (cursor.moveToFirst()) {
            db.delete(TABLE_TAGS, select, selectionArgs)
        }
        cursor.close()
        // Returns true whether or not anything was deleted, so callers cannot tell from the result
        // that the tag was missing.
        return true
    }
}
