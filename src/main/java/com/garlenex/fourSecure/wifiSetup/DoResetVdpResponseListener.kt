/*
 * Handles the reply to the VDP reset request sent from the device-name screen. It logs the reply
 * and hides that screen's waiting overlay. It moves on to the finished screen only when the
 * reply's "result" is 1.
 */
package com.garlenex.fourSecure.wifiSetup

import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper

import org.json.JSONException
import org.json.JSONObject

/**
 * Response listener for the VDP reset command
 */
class DoResetVdpResponseListener(private val fragment: WifiSetupFragment5_5_EnterDeviceName)
    : VolleyResponseListener(fragment, false) {
    override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
        LogUtils.d("app.log", "Command response: $responseJsonObject")
        val refFragment = referencedFragment as WifiSetupFragment5_5_EnterDeviceName
        refFragment.hideWaitingCursorFragment()
        try {
            if (responseJsonObject.getInt("result") == 1) {
                LogUtils.i("app.log", "[VDP_WIRELESS_SETUP] reset VDP succeeded")
                UIHelper.replaceFragmentWithAnimationNext(fragment.activity as SingleFragmentActivity, WifiSetupFragment6_Finished.newInstance())
            }
        } catch (e: JSONException) {
            // A reply without an integer "result" is only logged, so the user stays on the
            // device-name screen, as with any result other than 1.
            Helper.logExecptionStackTrace(e)
        }
    }
}
