/*
 * When a thermostat mode is picked, maps the option text to a mode through the fragment, stores it
 * there, refreshes the setpoint UI, and writes the mode into the loaded tag group record.
 */
package com.garlenex.fourSecure.haTab.group

import android.view.View
import android.widget.AdapterView

import com.garlenex.fourSecure.haTab.group.TagGroupDB.TagGroup

class ThermoSpinnerItemSelectedListener(
    private val options: List<String>,
    private val fragment: GroupDetailFragment
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        // position indexes options directly, so the list must be in the same order as the
        // spinner's items.
        val selected = options[position]
        val thermoMode = fragment.getThermoModeByOption(selected)
        fragment.mThermoCurMode = thermoMode.mode
        fragment.updateSetpointUi()

        // Persist the chosen mode in the local tag group record
        val dbData = fragment.mTagData
        // With no loaded record the new mode lives only in the fragment.
        if (dbData != null) {
            dbData.thermostat_mode = fragment.mThermoCurMode.toString()
            fragment.mTagDB.updateTag(dbData)
        }
    }

    /**
     * Nothing selected leaves the current mode unchanged.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
