/*
 * Handles failed rule save requests. On a v2 server it first clears the rule's number. It then
 * reads the error body of statuses below 500 and shows a toast for two known 409 codes. Statuses
 * of 500 and above, and responses without data, go to the shared HTTP error handler.
 */
package com.garlenex.fourSecure.haTab.rule

import com.android.volley.VolleyError
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.helpers.UIHelper
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.io.UnsupportedEncodingException

internal class RuleDetailPostErrorListener(
        private val fragment: RuleDetailFragment, showLoading: Boolean, message: String) : VolleyErrorListener(fragment, showLoading, message) {

    override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {

        // Only base URLs that contain "v2" get any handling here; for any other base URL this
        // method does nothing.
        if(UIHelper.getResString(R.string.base_url).contains("v2")) {
            fragment.mRule.mNo = ""

            val response = volleyError.networkResponse

            // When the error carries no network response, nothing further happens.
            if (response != null) {
                val httpStatus = response.statusCode
                val errorString = volleyError.message

                // For example, a 404 with a body is parsed here, while a 503, or a 404 without
                // data, goes to handleHTTPErrorCode instead.
                if (response.data != null && httpStatus < 500) {
                    try {
                        val body = String(volleyError.networkResponse.data, Charsets.UTF_8)
                        val map = Gson().fromJson(body, Map::class.java) as Map<String, Any>?

                        if (map != null && map.containsKey("code")) {
                            val code = map.get("code") as String
                            val desc = map.get("message") as String

                            if(httpStatus == 409 && code == "036"){
                                UIHelper.showToast(UIHelper.getResString(R.string.v2_mg_name_exists_try_another))
                            }

                            if(httpStatus == 409 && code == "039"){
                                UIHelper.showToast(UIHelper.getResString(R.string.v2_mg_rule_setup_exceed_length_limit))
                            }
                        }

                    } catch (e: UnsupportedEncodingException) {
                        e.printStackTrace()
                    } catch (e: JsonSyntaxException) {
                        e.printStackTrace()
                    }
                } else {
                    VolleyErrorListener.handleHTTPErrorCode(httpStatus)
                }
            }
        }
    }
}
