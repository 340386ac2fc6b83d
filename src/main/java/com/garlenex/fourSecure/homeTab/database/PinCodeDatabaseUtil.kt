/*
 * Singleton that builds the PIN code Room database lazily on first use and sends save, lookup,
 * single delete and clear-all through its DAO. Main-thread queries are allowed, so each call runs
 * synchronously on the caller's thread.
 */
package com.garlenex.fourSecure.homeTab.database

import androidx.room.Room
import com.garlenex.fourSecure.MyApplication

object PinCodeDatabaseUtil {

    private const val DATABASE_NAME = "pin_code.db"

    /**
     * Built only on first access, which is when MyApplication.instance is first read.
     */
    private val db: PinCodeDatabase by lazy {
        Room.databaseBuilder(
            MyApplication.instance.applicationContext,
            PinCodeDatabase::class.java,
            DATABASE_NAME
        ).allowMainThreadQueries().build()
    }

    private val dao: PinCodeDao by lazy {
        db.pinCodeDao()
    }

    fun saveData(data: PinCodeEntity) {
        dao.insert(data)
    }

    fun loadData(userId: String, panelMac: String, area: String): PinCodeEntity? {
        return dao.getPINCode(userId, panelMac, area)
    }

    fun deleteData(userId: String, panelMac: String, area: String) {
        // Deletes by loading the row by its key first, so a key with no row deletes nothing.
        val data = loadData(userId, panelMac, area)
        data?.let { dao.delete(it) }
    }

    fun clearAllData() {
        dao.deleteAll()
    }
}
