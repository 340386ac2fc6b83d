/*
 * A Volley DELETE request for one panel device that sends the global session token as a header and
 * names the device in a form-style body.
 */
package com.garlenex.fourSecure.haTab.device

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.garlenex.fourSecure.GlobalInfo

class DeletePanelDeviceRequest(url: String, private val sidOrZone: String, listener: Response.Listener<String>, errorListener: Response.ErrorListener) : StringRequest(Method.DELETE, url, listener, errorListener) {

    override fun getHeaders(): Map<String, String> {
        val params = HashMap<String, String>()
        params["token"] = GlobalInfo.sToken
        return params
    }

    public override fun getBody(): ByteArray {
        // The body is the single pair device=<sid or zone>, encoded by toByteArray as UTF-8.
        val body = "device=$sidOrZone"
        return body.toByteArray()
    }
}
