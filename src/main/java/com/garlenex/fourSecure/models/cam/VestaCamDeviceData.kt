/*
 * Wraps a list of device records; the list has no default and must be given.
 */
package com.garlenex.fourSecure.models.cam

data class VestaCamDeviceData (
    var records: List<DeviceRecord>
)
