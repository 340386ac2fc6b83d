/*
 * Shows one step of Wi-Fi setup. The step indicator's dot count and highlighted dot depend on the
 * current AppType and GlobalInfo.sXML_Version. The next button moves on to
 * WifiSetupFragment3_VDPScan. setStepDotsCount runs once, while the view is created, so the
 * indicator reflects those global values as they were at that moment.
 */
package com.garlenex.fourSecure.wifiSetup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.helpers.AppType

class WifiSetupFragment2_LeaveAppDescription : CommandFragment() {

    companion object {
        fun newInstance(): WifiSetupFragment2_LeaveAppDescription {
            return WifiSetupFragment2_LeaveAppDescription()
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
    {
        // Inflate the layout for this fragment
        val view = inflater!!.inflate(R.layout.fragment_wifi_setup2, container, false)
        val nextButton = view.findViewById<Button>(R.id.next_button)

        val steps_dots = view!!.findViewById<CircleIndicator>(R.id.steps_indicator)
        // Sizes the indicator before the view is returned, so it is already set when the screen
        // first appears.
        setStepDotsCount(steps_dots)

        nextButton.setOnClickListener{ _: View ->
            val fragment = WifiSetupFragment3_VDPScan.newInstance()
            // The flag is set on the new instance before it is handed to the transaction.
            fragment.setDoOperation(true)
            requireActivity().supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right,R.anim.exit_to_left)
                .replace(R.id.fragment_container, fragment, WifiSetupActivity.TAG_WIFI_SETUP_FRAGMENT_3_VDP_SCAN)
                .commit()
        }
        return view
    }

    private fun setStepDotsCount( stepdots : CircleIndicator ){
        // _4Both gets one more dot and starts at index 1, while other types start at 0. Version 6
        // drops one dot. For example, _4Both with version 5 gives 6 dots with the current dot at
        // 1, and another type with version 6 gives 4 dots with the current dot at 0.
        if( AppType.getCurrent() == AppType._4Both ) {
            if ( GlobalInfo.sXML_Version != 6
            ) {
                stepdots.setCount(6)
                stepdots.setCurrent(1)
            }else{
                stepdots.setCount(5)
                stepdots.setCurrent(1)
            }

        }
        else if ( GlobalInfo.sXML_Version != 6)
        {
            stepdots.setCount(5)
            stepdots.setCurrent(0)
        }else{
            stepdots.setCount(4)
            stepdots.setCurrent(0)
        }
    }
}
