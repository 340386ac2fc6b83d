/*
 * Room access to per-widget mode rows: read all rows or one by widgetId, insert (replacing a row
 * with the same widgetId), and delete by entity or by widgetId.
 */
package com.garlenex.fourSecure.widgets.mode.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ModeDao {

    @Query("Select * From table_mode_entity")
    fun getAll(): List<ModeEntity>

    /**
     * Returns null when no row matches; widgetId is the primary key, so at most one row can match.
     */
    @Query("Select * From table_mode_entity Where widgetId = :widgetId")
    fun findByWidgetId(widgetId: Int): ModeEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(modeEntity: ModeEntity)

    @Delete
    fun delete(modeEntity: ModeEntity)

    @Query("Delete From table_mode_entity Where widgetId = :widgetId")
    fun delete(widgetId: Int)

}
