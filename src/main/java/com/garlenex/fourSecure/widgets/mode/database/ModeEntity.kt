/*
 * One row per widget, keyed by widgetId, holding the panel MAC and name and the area and area name
 * as strings.
 */
package com.garlenex.fourSecure.widgets.mode.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = ModeDatabase.TABLE_NAME)
data class ModeEntity(
    @PrimaryKey val widgetId: Int,
    @ColumnInfo(name = "panelMac") val panelMac: String,
    @ColumnInfo(name = "panelName") val panelName: String,
    @ColumnInfo(name = "area") val area: String,
    @ColumnInfo(name = "areaName") val areaName: String
)
