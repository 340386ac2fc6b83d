/*
 * Turns server error replies into ErrorResponse values that carry a message for the user. Both
 * getErrorResponse overloads read the error code and an optional panelCode, then pass them with
 * the calling command to mapCodeToMessage, which picks a localized string from the app resources.
 * The Volley overload parses the raw response body with Gson and uses the server's own message
 * when no localized text exists. The JSONObject overload keeps the mapped text even when it is
 * empty. Parse failures are logged and give null.
 */
package com.garlenex.fourSecure.command

import com.android.volley.VolleyError
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.google.gson.Gson
import org.json.JSONException
import org.json.JSONObject

object ErrorHandler {
    /**
     * Returns null when the error has no network response or no body, so callers must handle null
     * even for real failures.
     */
    fun getErrorResponse(volleyError: VolleyError, command: String? = null): ErrorResponse? {
        return volleyError.networkResponse?.data?.let { bytes ->
            try {
                val errorJson = String(bytes, Charsets.UTF_8)
                // A body that is not a JSON object makes fromJson throw, which the catch below
                // turns into null.
                val errorValue: Map<*, *>? = Gson().fromJson(errorJson, Map::class.java)
                errorValue?.let {
                    // A missing or non-string code or message fails the cast and throws, so the
                    // whole result becomes null rather than a partial response.
                    val code = it["code"] as String
                    val message: String = it["message"] as String
                    // The safe cast gives null for an absent or non-string panelCode. Gson reads a
                    // JSON number such as 14 into a Map as a Double, so it becomes null here and
                    // never matches "14" in the mapping.
                    val panelCode = it["panelCode"] as? String
                    var finalMessage = mapCodeToMessage(code, panelCode, command)
                    // An empty mapping, for example code "018" or an unlisted code such as "999",
                    // falls back to the server's message.
                    if (finalMessage.isEmpty()) {
                        finalMessage = message
                    }
                    ErrorResponse(code, finalMessage, panelCode)
                }
            } catch (e: Exception) {
                LogUtils.e("climax.4secure", "[ErrorHandler] handleError(), exception = ${e.stackTraceToString()}")
                null
            }
        }
    }

    fun getErrorResponse(responseJsonObject: JSONObject, command: String? = null): ErrorResponse? {
        try {
            val code = responseJsonObject.getString("code")
            responseJsonObject.optString("message")
            // optString returns an empty string for a missing key, so panelCode is never null on
            // this path, unlike the Volley path.
            val panelCode = responseJsonObject.optString("panelCode")
            // There is no fallback here, so an unmapped code gives an empty message.
            return ErrorResponse(code, mapCodeToMessage(code, panelCode, command), panelCode)
        } catch (e: JSONException) {
            Helper.logExecptionStackTrace(e)
        }
        return null
    }

    // Returns a localized message for the error code, or an empty string if there is none.
    private fun mapCodeToMessage(code: String, panelCode: String?, command: String?): String {
        // Most codes map to one fixed string. Only "024" and "996" also look at the command, and
        // "996" also looks at the panelCode.
        return when (code) {
            "003" -> {
                MyApplication.getInstance().getString(R.string.v2_mg_login_userid_not_supported)
            }

            "004" -> {
                MyApplication.getInstance().getString(R.string.v2_cid_9999)
            }

            "008" -> {
                MyApplication.getInstance().getString(R.string.v2_mg_no_permission)
            }

            "011" -> {
                MyApplication.getInstance().getString(R.string.v2_mg_pw_wrong)
            }

            "013" -> {
                MyApplication.getInstance().getString(R.string.v2_mg_link_userid_not_found)
            }

            "015" -> {
                MyApplication.getInstance().getString(R.string.v2_mg_registration_wrong_mac)
            }

            "018" -> ""
            "020" -> {
                MyApplication.getInstance().getString(R.string.v2_mg_account_has_been_linked_previously)
            }

            "021" -> {
                MyApplication.getInstance().getString(R.string.v2_mg_registration_panel_uptime_error)
            }

            "023" -> {
                MyApplication.getInstance().getString(R.string.v2_mg_name_exists_try_another)
            }

            "024" -> {
                // Only the panel-link registration command gets the wrong-MAC text. Every other
                // command, including a null one, gets the dealer-mismatch text.
                if (command == HomePortalCommands.REGISTER_LINK_PANEL_POST) {
                    MyApplication.getInstance()
                        .getString(R.string.v2_mg_registration_wrong_mac)
                } else if (command == HomePortalCommands.REGISTER_LINK_USER_POST) {
                    MyApplication.getInstance()
                        .getString(R.string.v2_mg_linking_slave_mismatch_dealer)
                } else {
                    MyApplication.getInstance()
                        .getString(R.string.v2_mg_linking_slave_mismatch_dealer)
                }
            }

            "025" -> {
                MyApplication.getInstance()
                    .getString(R.string.v2_mg_registration_has_been_registered_master)
            }

            "027" -> {
                MyApplication.getInstance()
                    .getString(R.string.v2_mg_email_extra_cannot_same)
            }

            "040" -> {
                MyApplication.getInstance()
                    .getString(R.string.v2_mg_login_account_suspend)
            }

            "050" -> {
                MyApplication.getInstance().getString(R.string.v2_mg_username_length)
            }

            "996" -> {
                // The command is checked first and the panelCode second. For example,
                // IPCAM_MEDIA_IMG with panelCode "15" gives device busy, while panelCode "7" gives
                // snapshot failed.
                if (command == HomePortalCommands.IPCAM_MEDIA_VIDEO) {
                    when (panelCode) {
                        "14" -> {
                            MyApplication.getInstance().getString(R.string.v2_mg_action_timeout)
                        }

                        "15" -> {
                            MyApplication.getInstance().getString(R.string.v2_mg_device_busy)
                        }

                        else -> {
                            MyApplication.getInstance().getString(R.string.v2_mg_cm_record_failed)
                        }
                    }
                } else if (command == HomePortalCommands.IPCAM_MEDIA_IMG) {
                    when (panelCode) {
                        "14" -> {
                            MyApplication.getInstance().getString(R.string.v2_mg_action_timeout)
                        }

                        "15" -> {
                            MyApplication.getInstance().getString(R.string.v2_mg_device_busy)
                        }

                        else -> {
                            MyApplication.getInstance().getString(R.string.v2_mg_cm_snapshot_failed)
                        }
                    }
                } else if (command == HomePortalCommands.ROOM_ROOM_DEVICES_POST || command == HomePortalCommands.GROUP_GROUP_DEVICES_POST) {
                    MyApplication.getInstance()
                        .getString(R.string.v2_mg_rule_setup_exceed_length_limit)
                } else if (command == HomePortalCommands.DAHUA_LEARNING_POST || command == HomePortalCommands.ONVIF_LEARNING_POST) {
                    when (panelCode) {
                        "12" -> {
                            MyApplication.getInstance()
                                .getString(R.string.v2_mg_device_previously_added)
                        }

                        "83" -> {
                            MyApplication.getInstance().getString(R.string.v2_mg_dahua_init_failure)
                        }

                        else -> {
                            MyApplication.getInstance()
                                .getString(R.string.v2_mg_learning_failed)
                        }
                    }
                } else if (panelCode == "14") {
                    MyApplication.getInstance().getString(R.string.v2_mg_action_timeout)
                } else {
                    ""
                }
            }

            "997" -> MyApplication.getInstance()
                .getString(R.string.v2_mg_action_timeout)

            else -> ""
        }
    }

    /**
     * The message is the final text to show. panelCode can be null only when the response comes
     * from the Volley overload.
     */
    data class ErrorResponse(val code: String, val message: String, val panelCode: String?)
}
