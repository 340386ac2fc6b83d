/*
 * Names the reasons a check may be refused; constants carry no data.
 */
package com.garlenex.fourSecure.models.permission

enum class DenyType {
    IsNotPanelReady,
    IsNotRememberMe,
    IsNoNeedToExplainPermission,
    IsNotLocationPermission,
    isNotNotificationPermission,
    isNotPanelOnline,
    IsNotCloseDoze
}
