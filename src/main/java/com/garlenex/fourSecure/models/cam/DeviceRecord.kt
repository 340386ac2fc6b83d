/*
 * Serializable device record that pairs nullable login identity fields with mutable session state:
 * handles, ports, sound, login and stream settings.
 */
package com.garlenex.fourSecure.models.cam

import java.io.Serializable

/**
 * The login, play and playback handles and the play port have no defaults, so every construction
 * must supply them.
 */
data class DeviceRecord (
    val username: String? = null,
    val plgId: String? = null,
    val password: String? = null,
    val deviceName: String? = null,
    val channel: Int? = null,

    // 1: 在线/0: 离线/-1: 请求数据中
    var onlineStatus: Int = -1,

    // SDK 设备状态（1：有网络），-1表示发送错误的请求
    var mSDKOnlineStatus: Int? = -1,

    var mLoginHandle: Long,
    var mPlayHandle: Long,
    var mPlayPort: Int,
    var mPlayBackHandle: Long,
    var mPlayBackPort: Int = 0,

    var mIsOpenSound: Boolean = false,

    var mIsLogin: Boolean = false,

    var mStreamType: Int = 0
): Serializable
