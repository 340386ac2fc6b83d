/*
 * Holds the panel's per-area arming state as a list of PanelStatus entries and derives counts,
 * filtered views and an all-disarmed check from it. Each derived property reads a flag from
 * FlavorFactory.getFlavorInstance() on every access, so nothing is cached. PanelCenter refills
 * mAreaModes, while areaInfo and actualNumberOfAreas are set by callers separately. Two extension
 * functions on area-info lists give a filter and a first-match lookup.
 */
package com.garlenex.fourSecure.models

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.toCheckEnable
import com.garlenex.fourSecure.models.security.SecurityMode
import com.garlenex.fourSecure.models.server.panel.PanelAreaGetResponse

class Panel {
    var areaInfo = ArrayList<PanelAreaGetResponse.AreaInfo>()
    var actualNumberOfAreas: Int = 0

    /**
     * Recomputed on each read; with area privilege supported, entries with privileges "1", "0",
     * "1" give 2, otherwise the full count 3.
     */
    val mNumberOfAreas: Int
        get() {
            return if (FlavorFactory.getFlavorInstance().isSupportAreaPrivilege) {
                mAreaModes.filter {
                    it.privilege == "1"
                }.size
            } else {
                mAreaModes.size
            }
        }

    var mPanelGSM = "0"

    var mAreaModes = ArrayList<PanelStatus>()

    data class PanelStatus(var mArea: String, var mMode: String, var mBurglar: Boolean, var mAreaName: String, var privilege: String) {
        val securityMode: SecurityMode
            get() {
                return SecurityMode.from(mMode)
            }
    }

    /**
     * When the flavor does not check arm status this is true whatever the modes are; an empty list
     * also yields true, since all() holds vacuously.
     */
    val isAllDisarm: Boolean
        get() {
            return if (FlavorFactory.getFlavorInstance().isCheckPanelArmStatus) {
                mAreaModes.all { it.mMode == DISARM }
            }
            else true
        }

    /**
     * Uses actualNumberOfAreas rather than the list size, so it stays false until that field is
     * set above 1.
     */
    val isShowAreaType: Boolean
        get() {
            return if (FlavorFactory.getFlavorInstance().isShowAreaType) {
                actualNumberOfAreas > 1
            }
            else false
        }

    /**
     * Uses the same filter as mNumberOfAreas, so its size always equals that count; unfiltered, it
     * returns mAreaModes itself, so changes made through it change the panel.
     */
    val userPrivilegeAreaMode: List<PanelStatus>
        get() {
            return if (FlavorFactory.getFlavorInstance().isSupportAreaPrivilege)
                mAreaModes.filter { it.privilege == "1" }
            else {
                mAreaModes
            }
        }

    fun getPanelStatus(predicate: (PanelStatus) -> Boolean): PanelStatus? {
       return mAreaModes.firstOrNull(predicate)
    }

    companion object {

        /**
         * Compared against PanelStatus.mMode; PanelCenter fills a missing mode with the same
         * "disarm" text.
         */
        val DISARM = "disarm"
        val ARM = "arm"
        val HOME = "home"
        val HOME_A = "home_1"
        val HOME_B = "home_2"
        val HOME_C = "home_3"
        val HOME_AB = "home_1_2"
        val HOME_BC = "home_2_3"
        val HOME_AC = "home_1_3"

        const val STATUS_FAULT_TAMPERING = "tamper"
        const val STATUS_FAULT_LOW_BATTERY = "lowBattery"
        const val STATUS_FAULT_AC_FAIL = "acfail"
        const val STATUS_FAULT_JAMMING = "jam"
        const val STATUS_FAULT_BATTERY_MISSING_OR_DEAD = "batteryMissingDead"

        /**
         * Case-sensitive prefix test, so a version starting "zx" does not match.
         */
        val isZXPanel: Boolean
            get() {
                return GlobalInfo.sFMVersion.startsWith("ZX", false)
            }

        val isSupportHA: Boolean
            get() {
                return GlobalInfo.sFeaturePlan.ha.toCheckEnable()
            }
    }
}

/**
 * Builds a new list in the original order and leaves the receiver unchanged.
 */
fun MutableList<PanelAreaGetResponse.AreaInfo>.filterAreaInfo(predicate: (PanelAreaGetResponse.AreaInfo) -> Boolean): ArrayList<PanelAreaGetResponse.AreaInfo> {
    val resultList = ArrayList<PanelAreaGetResponse.AreaInfo>()
    for (element in this) {
        if (predicate(element)) {
            resultList.add(element)
        }
    }
    return resultList
}

/**
 * Linear scan returning the first match, or null if none; takes a predicate, not an index.
 */
fun MutableList<PanelAreaGetResponse.AreaInfo>.get(predicate: (PanelAreaGetResponse.AreaInfo) -> Boolean): PanelAreaGetResponse.AreaInfo? {
    for (element in this) {
        if (predicate(element)) {
            return element
        }
    }
    return null
}
