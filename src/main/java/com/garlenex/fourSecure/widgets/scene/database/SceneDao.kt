/*
 * Room access to the scenes each widget shows, keyed by widgetId plus scene_number.
 */
package com.garlenex.fourSecure.widgets.scene.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface SceneDao {

    /**
     * Both inserts replace a row with the same widgetId and scene number instead of failing, so
     * saving a widget's scenes again overwrites them.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg sceneEntities: SceneEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(sceneEntities: List<SceneEntity>)

    @Delete
    fun delete(sceneEntity: SceneEntity)

    @Query("DELETE FROM table_scene_entity WHERE widgetId LIKE :widgetId")
    fun delete(widgetId: Int)

    @Query("SELECT * FROM table_scene_entity")
    fun getAll(): List<SceneEntity>

    /**
     * LIKE is case-insensitive for ASCII in SQLite, so the MAC matches regardless of letter case;
     * returns an empty list when nothing matches.
     */
    @Query("SELECT * FROM table_scene_entity WHERE widgetId LIKE :widgetId AND panel_mac LIKE :panelMac")
    fun findByWidgetIdAndPanelMac(widgetId: Int, panelMac: String): List<SceneEntity>
}
