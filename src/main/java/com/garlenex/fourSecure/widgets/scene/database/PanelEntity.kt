package com.garlenex.fourSecure.widgets.scene.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The panel a scene widget was set up for; one row per widget.
 */
@Entity(tableName = "table_panel_entity")
data class PanelEntity(
    @PrimaryKey @ColumnInfo(name = "widgetId") val widgetId: Int,
    @ColumnInfo(name = "panel_mac") val panelMac: String
)
