/*
 * Shows or hides the sub-controls of an action-editing fragment to match the action picked in a
 * spinner. For the dio52 device type, positions are read against a fixed order; for every other
 * type, against the index constants on EditActionFragment. The extra attribute block becomes
 * visible only for the "switch on for" choice, and it is filled with switch-on periods first. The
 * time picker becomes visible only for "switch on until". Every other matched choice hides both.
 */
package com.garlenex.fourSecure.haTab.scene

import android.view.View
import android.widget.AdapterView

class ActionSpinnerItemSelectedListener(private val deviceType: String,
                                        private val fragment: EditActionFragment) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // The match is an exact string comparison, so any other type string, including a variant
        // spelling, takes the index-constant branch.
        if (deviceType == "device_type.dio52_do") {
            // DO52 devices use a fixed action order: toggle, switch on, switch on for, switch off
            when (position) {
                0 -> {
                    fragment.mExtraAttributeSpinnerBlock.visibility = View.GONE
                    fragment.mTimePicker.visibility = View.GONE
                }

                1 -> {
                    fragment.mExtraAttributeSpinnerBlock.visibility = View.GONE
                    fragment.mTimePicker.visibility = View.GONE
                }

                // Position 2 is "switch on for". The spinner is filled before it is shown so the
                // block never appears with stale entries, and its label text stays hidden.
                2 -> {
                    fragment.setExtraSpinnerWithSwitchOnPeriods()
                    fragment.mExtraAttributeSpinnerBlock.visibility = View.VISIBLE
                    fragment.mExtraAttruibuteText.visibility = View.GONE
                    fragment.mTimePicker.visibility = View.GONE
                }

                3 -> {
                    fragment.mExtraAttributeSpinnerBlock.visibility = View.GONE
                    fragment.mTimePicker.visibility = View.GONE
                }
            }
        } else {
            // A position that matches none of these constants leaves the visibility as the
            // previous selection set it.
            if (position == EditActionFragment.ACTION_TOGGLE_INDEX) {
                fragment.mExtraAttributeSpinnerBlock.visibility = View.GONE
                fragment.mTimePicker.visibility = View.GONE
            } else if (position == EditActionFragment.ACTION_SWITCH_ON_INDEX) {
                // no sub UI for switch on
                fragment.mExtraAttributeSpinnerBlock.visibility = View.GONE
                fragment.mTimePicker.visibility = View.GONE
            } else if (position == EditActionFragment.ACTION_SWITCH_ON_FOR_INDEX) {
                fragment.setExtraSpinnerWithSwitchOnPeriods()
                fragment.mExtraAttributeSpinnerBlock.visibility = View.VISIBLE
                fragment.mExtraAttruibuteText.visibility = View.GONE
                fragment.mTimePicker.visibility = View.GONE
            } else if (position == EditActionFragment.ACTION_SWITCH_ON_UNTIL_INDEX) {
                // The extra spinner gets the until periods, but its block stays hidden; the time
                // picker is the visible input here.
                fragment.setExtraSpinnerWithSwitchUntilPeriods()
                fragment.mTimePicker.visibility = View.VISIBLE
                fragment.mExtraAttributeSpinnerBlock.visibility = View.GONE
            } else if (position == EditActionFragment.ACTION_SWITCH_OFF_INDEX) {
                fragment.mExtraAttributeSpinnerBlock.visibility = View.GONE
                fragment.mTimePicker.visibility = View.GONE
            }
        }
    }

    /**
     * Nothing is reset, so the controls keep whatever state the last selection gave them.
     */
    override fun onNothingSelected(parent: AdapterView<*>) {

    }
}
