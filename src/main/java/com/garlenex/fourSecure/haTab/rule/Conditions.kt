/*
 * Builds the list of rule condition labels offered to the user, taking each label's text from the
 * app's string resources.
 */
package com.garlenex.fourSecure.haTab.rule

import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.flavor.FlavorFactory

object Conditions {
    /**
     * Each label is resolved once, when the object is first accessed, and the same string is
     * reused after that.
     */
    val MODE = MyApplication.getInstance().getString(R.string.v2_security_mode)
    val TEMPERATURE_RANGE = MyApplication.getInstance().getString(R.string.v2_temperature_range)
    val LUX_LEVEL_RANGE = MyApplication.getInstance().getString(R.string.v2_lux_level_range)
    val TIME_PERIOD = MyApplication.getInstance().getString(R.string.v2_ha_rule_condition_time_period)
    val ALARM = MyApplication.getInstance().getString(R.string.v2_alarm)

    fun getConditions(): ArrayList<String> {
        val conditions = ArrayList<String>()

        // Mode is listed first, and only for flavors that support mode changes, so the list holds
        // four or five entries in a fixed order.
        if(FlavorFactory.getFlavorInstance().isSupportModeChange)
            conditions.add(MODE)
        conditions.add(TEMPERATURE_RANGE)
        conditions.add(LUX_LEVEL_RANGE)
        conditions.add(TIME_PERIOD)
        conditions.add(ALARM)

        return conditions
    }
}
