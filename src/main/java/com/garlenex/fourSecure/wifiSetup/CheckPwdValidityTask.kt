/*
 * Runs one password check through Business and reports the outcome to the given Handler as
 * DEVICE_INIT_SUCCESS or DEVICE_INIT_FAILED, each with a short status text as obj.
 */
package com.garlenex.fourSecure.wifiSetup

import android.os.Handler

import com.garlenex.fourSecure.helpers.TaskPoolHelper
import com.garlenex.fourSecure.wifiSetup.dahuaBusiness.Business

class CheckPwdValidityTask(private val deviceId: String?, private val ip: String?, private val port:Int,
                           private val key:String?, private val handler:Handler
                            ) : TaskPoolHelper.RunnableTask("real") {
    override fun run() {
        var ret = Business.getInstance()?.checkPwdValidity(deviceId, ip, port, key)

        // Only a result of exactly 0 counts as success; any other code, or null when Business has
        // no instance, is reported as failure.
        if(ret == 0) {
            handler.obtainMessage(WifiSetupFragment3_Dahua_SelectRoute.DEVICE_INIT_SUCCESS, "checkPwdValidity success").sendToTarget()
        }
        else {
            handler.obtainMessage(WifiSetupFragment3_Dahua_SelectRoute.DEVICE_INIT_FAILED, "checkPwdValidity failed").sendToTarget()
        }
    }
}
