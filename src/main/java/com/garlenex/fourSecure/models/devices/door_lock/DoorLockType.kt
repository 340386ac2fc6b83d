/*
 * Lists two named door-lock types plus a DEFAULT value.
 */
package com.garlenex.fourSecure.models.devices.door_lock

enum class DoorLockType {
    YALE_V2N,
    YALE_L3,
    DEFAULT
}
