/*
 * Builds two parallel lists from a JSON object whose top-level keys are status categories and
 * whose values are objects mapping entry names to counts. group gets one DashboardGroup per
 * category, with its key and entry count, and child at the same index gets that category's
 * entries. Device and panel fault entries are placed in slots fixed by their fault type's toIndex.
 * Panel connectivity entries keep JSON order. Any other category still adds a group but an empty
 * child list.
 */
package com.garlenex.fourSecure.installer

import org.json.JSONObject

/**
 * Parsing happens eagerly in init, so a malformed category throws out of the constructor and no
 * partly built Dashboard is returned.
 */
class Dashboard(dataJSONObject: JSONObject) {
    /**
     * One entry per top-level JSON key, in the order the JSONObject key iterator yields them.
     */
    var group: ArrayList<DashboardGroup>
    /**
     * Parallel to group: child[i] holds the entries of group[i], so both lists must be appended
     * exactly once per key.
     */
    var child: ArrayList<ArrayList<DashboardChild>>

    init {
        group = ArrayList()
        child = ArrayList()

        group.clear()
        child.clear()

        val data = dataJSONObject
        val jsonKeys = data.keys()
        while (jsonKeys.hasNext()) {
            val key = jsonKeys.next()
            // Each category value must itself be a JSON object; getJSONObject throws JSONException
            // otherwise.
            val value = data.getJSONObject(key)

            val len = value.length()
            // childCount is the raw entry count, so for an unrecognized category it can be nonzero
            // while its child list stays empty.
            val dashboardGroup = DashboardGroup(key, len)
            group.add(dashboardGroup)

            val valueKeys = value.keys()
            val dashboardChildList = arrayListOf<DashboardChild>()

            when (key) {
                DASHBOARD_STATUS_TYPE_DEVICE_FAULTS -> {
                    // Fault children are placed at the fixed position given by their fault type
                    val dashboardChildArray = arrayOfNulls<DashboardChild?>(len)
                    while (valueKeys.hasNext()) {
                        val valueKey = valueKeys.next()
                        // optInt yields 0 when the value is not a number.
                        val valueValue = value.optInt(valueKey)
                        val dashboardChild = DashboardChild(valueKey, valueValue)
                        // The slot comes from the fault type's fixed toIndex; for example
                        // battery_low always lands in slot 2 wherever it sits in the JSON.
                        val index = when (key) {
                            DASHBOARD_STATUS_TYPE_DEVICE_FAULTS -> DeviceFaultType.values()
                                .first { it.key == valueKey }.toIndex()
                            DASHBOARD_STATUS_TYPE_PANEL_FAULTS -> PanelFaultType.values()
                                .first { it.key == valueKey }.toIndex()
                            else -> TODO("[Installer] Other fault types index")
                        }
                        dashboardChildArray[index] = dashboardChild
                    }
                    // Every slot from 0 until len must have been filled: an unknown key makes
                    // first throw, and an unfilled slot makes !! throw.
                    for (i in 0 until len) {
                        dashboardChildList.add(dashboardChildArray[i]!!)
                    }
                }
                DASHBOARD_STATUS_TYPE_PANEL_FAULTS -> {
                    // Same slot placement as device faults, using the matching PanelFaultType's
                    // toIndex.
                    val dashboardChildArray = arrayOfNulls<DashboardChild?>(len)
                    while (valueKeys.hasNext()) {
                        val valueKey = valueKeys.next()
                        val valueValue = value.optInt(valueKey)
                        val dashboardChild = DashboardChild(valueKey, valueValue)
                        val index = when (key) {
                            DASHBOARD_STATUS_TYPE_DEVICE_FAULTS -> DeviceFaultType.values()
                                .first { it.key == valueKey }.toIndex()
                            DASHBOARD_STATUS_TYPE_PANEL_FAULTS -> PanelFaultType.values()
                                .first { it.key == valueKey }.toIndex()
                            else -> TODO("[Installer] Other fault types index")
                        }
                        dashboardChildArray[index] = dashboardChild
                    }
                    for (i in 0 until len) {
                        dashboardChildList.add(dashboardChildArray[i]!!)
                    }
                }
                DASHBOARD_STATUS_TYPE_PANEL_CONNECTIVITY -> {
                    // Connectivity entries keep the JSON iteration order, with no slot mapping.
                    while (valueKeys.hasNext()) {
                        val valueKey = valueKeys.next()
                        val valueValue = value.optInt(valueKey)
                        val dashboardChild = DashboardChild(valueKey, valueValue)
                        dashboardChildList.add(dashboardChild)
                    }
                }
                else -> { }
            }
            // Added even when empty, so that child stays index-aligned with group.
            child.add(dashboardChildList)
        }
    }
}
