/*
 * Passes each spinner selection to the thermostat detail fragment as the FanMode at that position
 * in the given list, so the list must follow the spinner's item order.
 */
package com.garlenex.fourSecure.haTab.device.deviceDetail

import android.view.View
import android.widget.AdapterView

import com.garlenex.fourSecure.models.devices.thermostat.FanMode
import com.garlenex.fourSecure.ui.SpinnerInteractionListener

class FanControlSpinnerListener(private val fanControlList: ArrayList<FanMode>,
                                private val fragment: TMSTDetailFragment)
    : SpinnerInteractionListener() {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int) {
        // A position beyond the end of the list throws IndexOutOfBoundsException.
        val fanMode = fanControlList[position]
        fragment.doSetFanControl(fanMode)
    }
}
