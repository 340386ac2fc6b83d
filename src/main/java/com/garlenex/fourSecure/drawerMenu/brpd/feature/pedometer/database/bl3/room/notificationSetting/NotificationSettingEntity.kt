package com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.database.bl3.room.notificationSetting

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "notification_setting")
data class NotificationSettingEntity(
    @PrimaryKey @ColumnInfo(name = "device_mac") val deviceMac: String,
    val id: Int,
    @ColumnInfo(name = "start_time") val startTime: String,
    @ColumnInfo(name = "end_time") val endTime: String,
    @ColumnInfo(name = "steps_target") val stepsTarget: String,
)
