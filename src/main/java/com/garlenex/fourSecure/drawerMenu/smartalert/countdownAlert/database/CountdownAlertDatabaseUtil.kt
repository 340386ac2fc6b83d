/*
 * Singleton that builds one Room database lazily on first use, with the application context, and
 * then passes save, load, delete and clear calls on to its DAO.
 */
package com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert.database

import androidx.room.Room

import com.garlenex.fourSecure.MyApplication

object CountdownAlertDatabaseUtil {
	/**
	 * allowMainThreadQueries stops Room from rejecting these synchronous calls when they run on
	 * the UI thread.
	 */
	private val db: CountdownAlertDatabase by lazy {
		Room.databaseBuilder(
			MyApplication.instance.applicationContext,
			CountdownAlertDatabase::class.java,
			CountdownAlertDatabase.DATABASE_NAME
		).allowMainThreadQueries().build()
	}
	private val dao by lazy { db.countdownAlertDAO() }

	fun saveData(data: CountdownAlertEntity) {
		dao.insert(data)
	}

	fun loadData(userId: String) : CountdownAlertEntity? {
		return dao.getCountdownAlertInterval(userId)
	}

	fun deleteData(userId: String) {
		dao.delete(userId)
	}

	fun clearAllData() {
		dao.deleteAll()
	}
}
