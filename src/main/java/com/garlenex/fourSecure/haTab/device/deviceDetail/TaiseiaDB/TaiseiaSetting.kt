/*
 * Six strings matching the table's columns except id. The four-argument constructor sets setpoint
 * to "25" and fanspeed to "1".
 */
package com.garlenex.fourSecure.haTab.device.deviceDetail.TaiseiaDB

data class TaiseiaSetting(
    var panelMac: String,
    var name: String,
    var deviceid: String,
    var mode: String,
    var setpoint: String,
    var fanspeed: String
) {
    constructor(panelMac: String, name: String, deviceid: String, mode: String) :
            this(panelMac, name, deviceid, mode, "25", "1")
}
