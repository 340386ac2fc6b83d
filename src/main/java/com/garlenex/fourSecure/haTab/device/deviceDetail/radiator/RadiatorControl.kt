/*
 * Names the control actions and modes a radiator command can carry.
 */
package com.garlenex.fourSecure.haTab.device.deviceDetail.radiator

enum class RadiatorControl{
    OFF, Heating, EcoHeating, Away, FullOpen, Boost, UnBoost, Schedule, Offset, Setpoint
}
