/*
 * Room access to the panel chosen for each scene widget, one row per widgetId.
 */
package com.garlenex.fourSecure.widgets.scene.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface PanelDao {

    /**
     * widgetId is the primary key, so inserting for a widget that has a panel replaces the old
     * row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(panelEntity: PanelEntity)

    @Delete
    fun delete(panelEntity: PanelEntity)

    /**
     * With a number and no wildcard, LIKE matches the same digits only, so this removes just that
     * widget's row.
     */
    @Query("DELETE FROM table_panel_entity WHERE widgetId LIKE :widgetId")
    fun delete(widgetId: Int)

    @Query("SELECT * FROM table_panel_entity")
    fun getAll(): List<PanelEntity>

    /** Returns null when the widget has no panel stored. */
    @Query("SELECT * FROM table_panel_entity WHERE widgetId LIKE :widgetId")
    fun findByWidgetId(widgetId: Int): PanelEntity?
}
