/*
 * Shows a "name already taken" hint on the registration fragment when a user-ID check fails, but
 * only when the configured base URL contains "v2". It reads the HTTP error body as UTF-8 JSON and
 * reacts just to status 409 paired with body code "023". Every other failure gets no UI here.
 */
package com.garlenex.fourSecure.register

import android.view.View
import com.android.volley.VolleyError
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.io.UnsupportedEncodingException

/**
 * The owner is force-unwrapped when it is passed to the base class, so building this listener with
 * a null owner throws at once.
 */
class CheckUserIdErrorListener(isCatchInitialLoadingEvent: Boolean, private val owner: RegisterUserFragment2?, baseServiceUrl: String) : VolleyErrorListener(owner!!, isCatchInitialLoadingEvent, baseServiceUrl) {
    override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
        // Separate error handling for the v2 API
        if (UIHelper.getResString(R.string.base_url).contains("v2")) {
            // With no HTTP response, as on a timeout or a lost connection, nothing is shown.
            volleyError.networkResponse?.let{
                val code = it.statusCode
                val message = volleyError.message
                // Statuses of 500 and above are skipped, so only client rejections such as 409 are
                // parsed.
                if (volleyError.networkResponse.data != null && 500 > code) {
                    try {
                        var body = String(volleyError.networkResponse.data, Charsets.UTF_8)
                        LogUtils.d("climax.4secure", "[CommandFragment][sendCommand] body = $body")
                        val gson = Gson()
                        // A body that is not a JSON object throws JsonSyntaxException, which is
                        // caught below. An empty body yields null.
                        val json = gson.fromJson<Map<*, *>>(body, MutableMap::class.java)
                        if (json != null) {
                            LogUtils.d("climax.4secure", "[CommandFragment][sendCommand] body json = $json")
                            if (json.containsKey("code")) {
                                // Both fields are read as optional text, so a body without a message
                                // or with a numeric code only misses the hint.
                                val errorCode = json["code"] as? String
                                val errorMessage = json["message"] as? String

                                // Example: status 409 with body {"code":"023"} reveals the hint.
                                // Status 400 with the same code, or status 409 with code "022",
                                // does nothing. A null errorCode compares false.
                                if (code == 409 && errorCode.equals("023")) {
                                    owner!!.mWrongUserIDTextView.visibility = View.VISIBLE
                                    owner.mWrongUserIDTextView.setText(R.string.v2_mg_name_exists_try_another)
                                }
                            }
                        }
                    } catch (e: UnsupportedEncodingException) {
                        // Encoding failures are caught here.
                        e.printStackTrace()
                    } catch (e: JsonSyntaxException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

}
