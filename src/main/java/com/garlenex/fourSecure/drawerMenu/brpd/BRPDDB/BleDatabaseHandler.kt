/*
 * Keeps Bluetooth LE bind records in one SQLite table, where each row ties a device MAC and device
 * ID to a panel MAC and a user ID, along with name, battery, model, manufacturer, firmware and PIN
 * fields. Writes go through addBind, which first clears any earlier row for the same panel and
 * device MAC, and through updateBind. The single-record getters return a BleBindData only when
 * exactly one row matches their filter, and return null otherwise. Every reader depends on the
 * shared projection order, so cursor index n always means the same column.
 */
package com.garlenex.fourSecure.drawerMenu.brpd.BRPDDB

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import java.util.ArrayList

class BleDatabaseHandler(context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    /**
     * The column order sets the cursor indices that every reader uses: index 0 is the row id,
     * which readers skip, and indices 1 to 10 go in this order into the BleBindData constructor.
     * Reordering, adding or removing an entry shifts every getString and getInt call below.
     */
    private val projections = arrayOf(
        KEY_ID,
        KEY_PANEL_MAC,
        KEY_USER_ID,
        KEY_MAC,
        KEY_NAME,
        KEY_DEVICE_ID,
        KEY_LOW_BATTERY,
        KEY_MODEL,
        KEY_MANUFACTURER,
        KEY_FIRMWARE_VERSION,
        KEY_PIN_CODE
    )

    /**
     * SQLiteOpenHelper runs this only when the database file has no table yet. Because id is an
     * INTEGER PRIMARY KEY and addBind never sets it, SQLite assigns it as the rowid.
     */
    override fun onCreate(sqLiteDatabase: SQLiteDatabase) {

        //creating table with fields
        val createTableBinds = ("CREATE TABLE " + TABLE_BINDS + "(" + KEY_ID
                + " INTEGER PRIMARY KEY," + KEY_PANEL_MAC + " TEXT," + KEY_USER_ID
                + " TEXT," + KEY_MAC + " TEXT," + KEY_NAME + " TEXT,"
                + KEY_DEVICE_ID + " TEXT," + KEY_LOW_BATTERY + " INTEGER,"
                + KEY_MODEL + " TEXT," + KEY_MANUFACTURER + " TEXT," + KEY_FIRMWARE_VERSION + " TEXT,"
                + KEY_PIN_CODE + " TEXT)")
        sqLiteDatabase.execSQL(createTableBinds)
    }

    /**
     * Any version change drops the table and rebuilds it empty, so every stored bind is lost.
     * There is no migration of existing rows.
     */
    override fun onUpgrade(sqLiteDatabase: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS $TABLE_BINDS")
        onCreate(sqLiteDatabase)
    }

    fun addBind(bind_data: BleBindData) {
        // The delete matches panel and device MAC for all users, so only the new row stays
        // afterwards. For example, if device M on panel P is bound to user A, adding a bind of M
        // on P for user B removes A's row. This is why the getters that filter by panel and MAC
        // normally see a single row.
        deleteAllBindByMac(bind_data.panelMac, bind_data.mac)
        val db = this.writableDatabase
        val values = ContentValues()
        values.put(KEY_PANEL_MAC, bind_data.panelMac)
        values.put(KEY_USER_ID, bind_data.user_id)
        values.put(KEY_MAC, bind_data.mac)
        values.put(KEY_NAME, bind_data.name)
        values.put(KEY_DEVICE_ID, bind_data.device_id)
        values.put(KEY_LOW_BATTERY, bind_data.lowB)
        values.put(KEY_MODEL, bind_data.model)
        values.put(KEY_MANUFACTURER, bind_data.manufacturer)
        values.put(KEY_FIRMWARE_VERSION, bind_data.firmwareVersion)
        values.put(KEY_PIN_CODE, bind_data.pinCode)
        // Inserting Row
        db.insert(TABLE_BINDS, null, values)
        // The next call to readableDatabase or writableDatabase on this helper opens a new
        // connection.
        db.close() // Closing database connection
    }

    /**
     * Returns every bind for the panel and user in cursor order, or an empty list when none match.
     */
    fun getBindDatas(panelMac: String, user_id: String): ArrayList<BleBindData> {
        val binds = ArrayList<BleBindData>()
        val db = this.readableDatabase
        val cursor = db.query(
            TABLE_BINDS, projections,
            "$KEY_PANEL_MAC=? AND $KEY_USER_ID=?", arrayOf(
                panelMac,
                user_id
            ), null, null, null, null
        )
        // The count check is needed because the do-while body reads a row before moveToNext is
        // ever tested. On an empty cursor that read would fail.
        if (cursor.count > 0) {
            cursor.moveToFirst()
            do {
                val bind = BleBindData(
                    cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getInt(6),
                    cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10)
                )
                binds.add(bind)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return binds
    }

    fun getBindByMac(panelMac: String, user_id: String, mac: String): BleBindData? {
        val db = this.readableDatabase
        val cursor = db.query(
            TABLE_BINDS, projections,
            "$KEY_PANEL_MAC=? AND $KEY_USER_ID=? AND $KEY_MAC=?",
            arrayOf(panelMac, user_id, mac), null, null, null, null
        )
        var bind: BleBindData? = null
        // Requiring exactly one row means duplicate matches give null, the same result as no
        // match.
        if (cursor.count == 1) {
            cursor.moveToFirst()
            bind = BleBindData(
                cursor.getString(1), cursor.getString(2), cursor.getString(3),
                cursor.getString(4), cursor.getString(5), cursor.getInt(6),
                cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10)
            )
        }
        cursor.close()
        return bind
    }

    /**
     * A user with two or more devices on the same panel gets null here, because the filter then
     * matches several rows.
     */
    fun getBindByUserID(panelMac: String, user_id: String): BleBindData? {
        val db = this.readableDatabase
        val cursor = db.query(
            TABLE_BINDS, projections,
            "$KEY_PANEL_MAC=? AND $KEY_USER_ID=?", arrayOf(
                panelMac,
                user_id
            ), null, null, null, null
        )
        var bind: BleBindData? = null
        if (cursor.count == 1) {
            cursor.moveToFirst()
            bind = BleBindData(
                cursor.getString(1), cursor.getString(2), cursor.getString(3),
                cursor.getString(4), cursor.getString(5), cursor.getInt(6),
                cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10)
            )
        }
        cursor.close()
        return bind
    }

    /**
     * True only when getBindByDeviceID finds exactly one row. If the device ID appears twice for
     * this panel and user, the result is false.
     */
    fun isBindwithDeviceID(panelMac: String, user_id: String, device_id: String): Boolean =
        getBindByDeviceID(panelMac, user_id, device_id) != null

    fun getBindByDeviceID(panelMac: String, user_id: String, device_id: String): BleBindData? {
        val db = this.readableDatabase
        val cursor = db.query(
            TABLE_BINDS, projections,
            "$KEY_PANEL_MAC=? AND $KEY_USER_ID=? AND $KEY_DEVICE_ID=?",
            arrayOf(panelMac, user_id, device_id), null, null, null, null
        )
        var bind: BleBindData? = null
        if (cursor.count == 1) {
            cursor.moveToFirst()
            bind = BleBindData(
                cursor.getString(1), cursor.getString(2), cursor.getString(3),
                cursor.getString(4), cursor.getString(5), cursor.getInt(6),
                cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10)
            )
        }
        cursor.close()
        return bind
    }

    /**
     * The filter ignores the user, so this finds whichever user holds the device on the panel.
     * addBind keeps at most one such row.
     */
    fun getBindByDeviceMac(panelMac: String, device_mac: String): BleBindData? {
        val db = this.readableDatabase
        val cursor = db.query(
            TABLE_BINDS, projections,
            "$KEY_PANEL_MAC=? AND $KEY_MAC=?",
            arrayOf(panelMac, device_mac), null, null, null, null
        )
        var bind: BleBindData? = null
        if (cursor.count == 1) {
            cursor.moveToFirst()
            bind = BleBindData(
                cursor.getString(1), cursor.getString(2), cursor.getString(3),
                cursor.getString(4), cursor.getString(5), cursor.getInt(6),
                cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10)
            )
        }
        cursor.close()
        return bind
    }

    /**
     * The filter ignores the panel, so this looks for the device across all panels for the user.
     * It returns null if the device is bound to the user on more than one panel.
     */
    fun getPanelMacByBindDevice(user_id: String, device_mac: String): BleBindData? {
        val db = this.readableDatabase
        val cursor = db.query(
            TABLE_BINDS, projections,
            "$KEY_USER_ID=? AND $KEY_MAC=?",
            arrayOf(user_id, device_mac), null, null, null, null
        )
        var bind: BleBindData? = null
        if (cursor.count == 1) {
            cursor.moveToFirst()
            bind = BleBindData(
                cursor.getString(1), cursor.getString(2), cursor.getString(3),
                cursor.getString(4), cursor.getString(5), cursor.getInt(6),
                cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10)
            )
        }
        cursor.close()
        return bind
    }

    /**
     * The row is found through the record's own panelMac, user_id and mac, so those three key
     * values cannot be changed by this call. It returns the number of rows updated, which is 0
     * when nothing matches. It does not insert a new row in that case.
     */
    fun updateBind(bind_data: BleBindData): Int {
        val db = this.writableDatabase
        val values = ContentValues()
        values.put(KEY_PANEL_MAC, bind_data.panelMac)
        values.put(KEY_USER_ID, bind_data.user_id)
        values.put(KEY_MAC, bind_data.mac)
        values.put(KEY_NAME, bind_data.name)
        values.put(KEY_DEVICE_ID, bind_data.device_id)
        values.put(KEY_LOW_BATTERY, bind_data.lowB)
        values.put(KEY_MODEL, bind_data.model)
        values.put(KEY_MANUFACTURER, bind_data.manufacturer)
        values.put(KEY_FIRMWARE_VERSION, bind_data.firmwareVersion)
        values.put(KEY_PIN_CODE, bind_data.pinCode)
        return db.update(
            TABLE_BINDS,
            values,
            "$KEY_PANEL_MAC=? AND $KEY_USER_ID = ? AND $KEY_MAC = ?",
            arrayOf(bind_data.panelMac, bind_data.user_id, bind_data.mac)
        )
    }

    fun deleteBind(panelMac: String, user_id: String, mac: String): Boolean {
        val db = this.readableDatabase
        val cursor = db.query(
            TABLE_BINDS, projections,
            "$KEY_PANEL_MAC=? AND $KEY_USER_ID=? AND $KEY_MAC=?",
            arrayOf(panelMac, user_id, mac), null, null, null, null
        )
        // The delete runs only when the lookup finds at least one matching row. The method returns
        // true in both cases, so callers cannot tell whether anything was removed.
        if (cursor.moveToFirst()) {
            db.delete(
                TABLE_BINDS, "$KEY_PANEL_MAC=? AND $KEY_USER_ID=? AND $KEY_MAC=?",
                arrayOf(panelMac, user_id, mac)
            )
        }
        cursor.close()
        return true
    }

    /**
     * addBind calls this before every insert. It removes the rows for the panel and device MAC for
     * all users, and it always returns true.
     */
    fun deleteAllBindByMac(panelMac: String, mac: String): Boolean {
        val db = this.readableDatabase
        val cursor = db.query(
            TABLE_BINDS, projections, "$KEY_PANEL_MAC=? AND $KEY_MAC=?",
            arrayOf(panelMac, mac), null, null, null, null
        )
        if (cursor.moveToFirst()) {
            db.delete(
                TABLE_BINDS, "$KEY_PANEL_MAC=? AND $KEY_MAC=?",
                arrayOf(panelMac, mac)
            )
        }
        cursor.close()
        return true
    }

    companion object {
        /**
         * The schema comes from these names. Because onCreate runs only on a new database,
         * changing a column requires raising DATABASE_VERSION, and onUpgrade then drops all stored
         * data.
         */
        val DATABASE_NAME = "brpd_db"
        val DATABASE_VERSION = 4
        val TABLE_BINDS = "brpd_binding"
        val KEY_ID = "id"
        val KEY_PANEL_MAC = "panel_mac"
        val KEY_USER_ID = "user_id"
        val KEY_MAC = "mac"
        val KEY_NAME = "name"
        val KEY_DEVICE_ID = "device_id"
        val KEY_LOW_BATTERY = "low_battery"
        val KEY_MODEL = "model"
        val KEY_MANUFACTURER = "manufacturer"
        val KEY_FIRMWARE_VERSION = "firmware_version"
        val KEY_PIN_CODE = "pin_code"
    }
}
