/*
 * Handles a failed VDP reset request by casting the referenced fragment to the device-name screen
 * and hiding its waiting overlay; no dialog is shown, and the user stays on that screen.
 */
package com.garlenex.fourSecure.wifiSetup

import com.android.volley.VolleyError
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.VolleyErrorListener

/**
 * Error listener for the VDP reset command
 */
class DoResetVdpErrorListener(fragment: WifiSetupFragment5_5_EnterDeviceName, command: String)
    : VolleyErrorListener(fragment, false, command) {
    override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
        val refFragment = referencedFragment as WifiSetupFragment5_5_EnterDeviceName
        refFragment.hideWaitingCursorFragment()
    }
}
