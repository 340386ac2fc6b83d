/*
 * Sends an HTTP DELETE through Volley as a string request. The headers it sends hold only the
 * session token from GlobalInfo, under the key "token", so the server can tie the call to the
 * logged-in session.
 */
package com.garlenex.fourSecure.eventTab

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.garlenex.fourSecure.GlobalInfo

class DeleteEventStringRequest(url: String,
                               listener: Response.Listener<String>?,
                               errorListener: Response.ErrorListener?) :
        StringRequest(Request.Method.DELETE, url, listener, errorListener) {

    override fun getHeaders(): MutableMap<String, String> {
        val params = HashMap<String, String>()
        params["token"] = GlobalInfo.sToken
        return params
    }
}
