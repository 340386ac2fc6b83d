/*
 * Handles the server reply to a panel device deletion. Code "000" with result "true" removes the
 * device from the dialog manager's recorded devices and then calls doPutPanelDevice; any other
 * code shows the server's message as a toast.
 */
package com.garlenex.fourSecure.haTab.device

import com.android.volley.Response
import com.garlenex.fourSecure.helpers.UIHelper
import org.json.JSONObject

class DeletePanelDeviceResponseListener(private val dialogManager: DeviceListAdapterDelegate.DialogManager) : Response.Listener<String> {

    override fun onResponse(responseString: String?) {
        if (responseString != null) {
            // The reply must be valid JSON, or JSONObject throws here.
            val response = JSONObject(responseString)
            if (response.has("code")) {
                if (response.getString("code") == "000") {
                    // A "000" reply whose result is missing or not "true" changes nothing.
                    if (response.has("result") && response.getString("result") == "true") {
                        dialogManager.mRecordingDevices.remove(dialogManager.device)
                        dialogManager.doPutPanelDevice()
                    }
                } else {
                    val message = response.getString("message")
                    UIHelper.showToast(message)
                }
            }
        }
    }
}
