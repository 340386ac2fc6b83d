/*
 * Handles a failed device-delete request by reading the server's JSON error body and deciding
 * which dialog, if any, to show. The error is always logged first; a null error, a missing network
 * response or an empty body ends handling with no dialog.
 */
package com.garlenex.fourSecure.haTab.device

import com.android.volley.Response
import com.android.volley.VolleyError
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.UIHelper
import com.google.gson.Gson
import com.google.gson.JsonParseException

class DeletePanelDeviceErrorListener(private val delegate: DeviceListAdapterDelegate, private val dialogManager: DeviceListAdapterDelegate.DialogManager) : Response.ErrorListener {

    override fun onErrorResponse(error: VolleyError?) {
        Helper.logExecptionStackTrace(error)
        if (error != null) {
            val data = if (error.networkResponse != null) error.networkResponse.data else null
            if (data != null) {
                val responseBody = String(data)
                val gson = Gson()
                // A body that is not valid JSON becomes null here, so it gets the generic failure
                // dialog instead of throwing out of the listener.
                val responseMap = try {
                    gson.fromJson(responseBody, MutableMap::class.java)
                } catch (e: JsonParseException) {
                    null
                }
                if (responseMap == null) {
                    dialogManager.showDeleteFailDialog()
                } else if (responseMap.containsKey("code")) {
                    val code = responseMap["code"] as String
                    // Code "008" gets its own cannot-delete message with only an OK button; any
                    // other code falls back to the generic delete-failure dialog.
                    if (code == "008") {
                        val msg = UIHelper.getResString(R.string.v2_mg_device_cannot_delete)
                        DialogUtils.showCommonDialog(delegate.context, null, UIHelper.getResString(R.string.v2_ok), null,
                                msg)
                    } else {
                        dialogManager.showDeleteFailDialog()
                    }
                }
            }
        }
    }
}
