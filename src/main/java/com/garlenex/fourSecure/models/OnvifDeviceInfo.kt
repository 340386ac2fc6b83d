/*
 * Extends EditDeviceFragment.DeviceInfo with a cloud-registration flag; data-class equality and
 * copy cover all six properties.
 */
package com.garlenex.fourSecure.models

import com.garlenex.fourSecure.allDevicesTab.EditDeviceFragment

data class OnvifDeviceInfo(
    override var sid: String,
    override var type: String,
    override var area: String,
    override var zone: String,
    override var name: String,
    var isRegisteredToCloud: Boolean,
) : EditDeviceFragment.DeviceInfo(sid, type, area, zone, name)
