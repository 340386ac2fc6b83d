/*
 * Holds installer-wide shared state and the category key constants, and turns dashboard groups and
 * entries into display text. The constants are the JSON keys Dashboard switches on and the values
 * DashboardGroup.title can hold. The mapToTitle extensions match those keys and resolve strings
 * through UIHelper.getResString. The top-level vars are mutable state shared across the process.
 */
package com.garlenex.fourSecure.installer

import androidx.lifecycle.MutableLiveData
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.UIHelper

/**
 * Category keys expected at the top level of the dashboard JSON.
 */
const val DASHBOARD_STATUS_TYPE_PANEL_CONNECTIVITY = "panel_connectivity"
const val DASHBOARD_STATUS_TYPE_DEVICE_FAULTS = "device_faults"
const val DASHBOARD_STATUS_TYPE_PANEL_FAULTS = "panel_faults"

/**
 * Stays null until something assigns it, so readers must handle null.
 */
var registerData: RegisterData? = null
var userInfoLiveData = MutableLiveData<UserInfo>()
var settingUrl = ""

fun DashboardGroup.mapToTitle(): String {
    // An unknown category maps to an empty title rather than the unknown string used for entries.
    return when (title) {
        DASHBOARD_STATUS_TYPE_PANEL_CONNECTIVITY -> UIHelper.getResString(R.string.v2_status_panel)
        DASHBOARD_STATUS_TYPE_PANEL_FAULTS -> UIHelper.getResString(R.string.v2_fault_panel)
        DASHBOARD_STATUS_TYPE_DEVICE_FAULTS -> UIHelper.getResString(R.string.v2_fault_device)
        else -> ""
    }
}

/**
 * statusType is the owning group's title, since an entry's key alone does not say which category
 * it came from.
 */
fun DashboardChild.mapToTitle(statusType: String): String {
    return when (statusType) {
        DASHBOARD_STATUS_TYPE_PANEL_CONNECTIVITY -> {
            // Any key other than online, including unexpected ones, reads as offline.
            if (title == "online") {
                UIHelper.getResString(R.string.v2_status_panel_online)
            } else {
                UIHelper.getResString(R.string.v2_status_panel_offline)
            }
        }

        DASHBOARD_STATUS_TYPE_PANEL_FAULTS -> {
            // A title that is not a known fault key is shown as unknown.
            PanelFaultType.values().firstOrNull { it.key == title }?.toTitle()
                ?: UIHelper.getResString(R.string.v2_unknown)
        }

        DASHBOARD_STATUS_TYPE_DEVICE_FAULTS -> {
            DeviceFaultType.values().firstOrNull { it.key == title }?.toTitle()
                ?: UIHelper.getResString(R.string.v2_unknown)
        }
        else -> UIHelper.getResString(R.string.v2_unknown)
    }
}
