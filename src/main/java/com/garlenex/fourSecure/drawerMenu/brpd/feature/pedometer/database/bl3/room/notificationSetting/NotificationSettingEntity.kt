package com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.database.bl3.room.notificationSetting

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * Composite key: each device has at most one setting per id.
 */
@Entity(tableName = "notification_setting", primaryKeys = ["device_mac", "id"])
data class NotificationSettingEntity(
    @ColumnInfo(name = "device_mac") val deviceMac: String,
    val id: Int,
    @ColumnInfo(name = "start_time") val startTime: String,
    @ColumnInfo(name = "end_time") val endTime: String,
    @ColumnInfo(name = "steps_target") val stepsTarget: String,
)
