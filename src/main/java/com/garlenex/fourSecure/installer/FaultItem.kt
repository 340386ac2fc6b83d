/*
 * One faulty device: its panel MAC and name, area, zone, device name and type, and its fault
 * strings.
 */
package com.garlenex.fourSecure.installer

data class FaultItem(
    val mac: String,
    val panelName: String,
    val area: String,
    val zone: String,
    val deviceName: String,
    val deviceType: String,
    val statusFaults: ArrayList<String>
)
