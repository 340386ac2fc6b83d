/*
 * Serializable tag wrapping either a device fault type or a panel fault type, so one value can
 * carry either kind.
 */
package com.garlenex.fourSecure.installer

import java.io.Serializable

sealed class DashboardStatusType : Serializable {
    data class DeviceFault(val faultType: DeviceFaultType) : DashboardStatusType()
    data class PanelFault(val faultType: PanelFaultType) : DashboardStatusType()
}
