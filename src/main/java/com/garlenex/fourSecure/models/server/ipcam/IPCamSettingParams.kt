/*
 * Carries new settings for the camera identified by ipcamMac; every other setting defaults to
 * null.
 */
package com.garlenex.fourSecure.models.server.ipcam

import com.garlenex.fourSecure.camTab.settings.timestamp.TimeFormatAdapter
import com.garlenex.fourSecure.camTab.settings.timestamp.TimestampPositionAdapter

data class IPCamSettingParams(
    val ipcamMac : String,
    val isVideoFlip : Boolean? = null,
    val brightness : String? = null,
    val saturation : String? = null,
    val contrast : String? = null,
    val sharpness : String? = null,
    var timestampPosition : TimestampPositionAdapter.TimestampPosition? = null,
    var videoDateFormat : TimeFormatAdapter.VideoDateFormatOption? = null,
    var videoTimeFormat : TimeFormatAdapter.VideoTimeFormatOption? = null
)
