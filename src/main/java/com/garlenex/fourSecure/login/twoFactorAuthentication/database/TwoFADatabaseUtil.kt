/*
 * Singleton wrapper that lazily builds the two-step token database on first use and forwards
 * saves, lookups and deletions to its DAO.
 */
package com.garlenex.fourSecure.login.twoFactorAuthentication.database

import androidx.room.Room
import com.garlenex.fourSecure.MyApplication

object TwoFADatabaseUtil {
    /**
     * Built on first access; allowMainThreadQueries lets every call below run synchronously on
     * whatever thread calls it.
     */
    private val db: TwoFADatabase by lazy {
        Room.databaseBuilder(
            MyApplication.getInstance().applicationContext,
            TwoFADatabase::class.java,
            TwoFADatabase.DATABASE_NAME
        )
            .allowMainThreadQueries()
            .build()
    }

    private val dao: TwoFADao by lazy {
        db.twoFADao()
    }

    fun saveData(data: TwoFAEntity) {
        dao.insert(data)
    }

    fun loadData(userId: String): TwoFAEntity? {
        return dao.getToken(userId)
    }

    fun deleteData(userId: String) {
        dao.delete(userId)
    }

    fun clearAllData() {
        dao.deleteAll()
    }
}
