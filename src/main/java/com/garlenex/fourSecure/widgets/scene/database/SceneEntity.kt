package com.garlenex.fourSecure.widgets.scene.database

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * One scene shown by one scene widget; a widget holds at most one row per scene number.
 */
@Entity(tableName = "table_scene_entity", primaryKeys = ["widgetId", "scene_number"])
data class SceneEntity(
    @ColumnInfo(name = "widgetId") val widgetId: Int,
    @ColumnInfo(name = "panel_mac") val panelMac: String,
    @ColumnInfo(name = "panel_name") val panelName: String,
    @ColumnInfo(name = "scene_name") val sceneName: String,
    @ColumnInfo(name = "scene_number") val sceneNumber: Int,
    @ColumnInfo(name = "scene_type") val sceneType: String
)
