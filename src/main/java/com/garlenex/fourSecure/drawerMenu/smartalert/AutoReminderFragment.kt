/*
 * Shows one switch that turns the smart-alert setting on or off on the server. Each onResume
 * fetches the current value with SMART_ALERT_GET and sets the switch from data.smart_alert_enable.
 * Each tap posts the new state as "1" or "0" with SMART_ALERT_POST. Both requests go through
 * sendRESTCommand with GlobalInfo.sToken. A failed or rejected post leaves the switch as tapped
 * until the next resume reloads it.
 */
package com.garlenex.fourSecure.drawerMenu.smartalert

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SwitchCompat

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.toCheckEnable

import com.android.volley.VolleyError

import org.json.JSONException
import org.json.JSONObject

class AutoReminderFragment : CommandFragment() {

    /**
     * Assigned in onCreateView and later written by the GET response callback.
     */
    private lateinit var mAutoRemindToggle: SwitchCompat

    /**
     * Holds the last value read from the server. Only the GET response writes it.
     */
    private var mAlertEnable: Boolean = false

    companion object {

        /**
         * These are the wire values sent as smart_alert_enable.
         */
        const val TOGGLE_AUTO_ENABLE = "1"
        const val TOGGLE_AUTO_DISABLE = "0"

        fun newInstance(): AutoReminderFragment {
            return AutoReminderFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_auto_reminder, container, false)

        mAutoRemindToggle = view.findViewById(R.id.auto_reminder_toggle)

        // A click listener is used instead of a checked-change listener, so setting isChecked from
        // the GET response does not post anything back.
        mAutoRemindToggle.setOnClickListener {
            // When the click listener runs, isChecked already reflects the new state.
            if (mAutoRemindToggle.isChecked) {
                doPostSmartAlertSetting(TOGGLE_AUTO_ENABLE)
            } else {
                doPostSmartAlertSetting(TOGGLE_AUTO_DISABLE)
            }
        }
        return view
    }

    override fun onResume() {
        super.onResume()

        // The setting is reloaded on every resume, so the switch follows server state after
        // returning to the screen.
        doGetSmartAlertSetting()
    }

    private fun doGetSmartAlertSetting() {
        val command = HomePortalCommands.SMART_ALERT_GET
        val argJsonObject = JSONObject()

        sendRESTCommand(command, GlobalInfo.sToken,
            argJsonObject, object : VolleyResponseListener(this, true) {

                override fun onResponseExecute(
                    responseJsonObject: JSONObject,
                    referencedFragment: CommandFragment
                ) {
                    val fragment : AutoReminderFragment = referencedFragment as AutoReminderFragment

                    // The switch is updated only when the response passes the check. getJSONObject
                    // throws if "data" is absent.
                    if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                        val valueObject : JSONObject = responseJsonObject.getJSONObject("data")

                        // optString gives an empty string when the key is missing, and
                        // toCheckEnable converts the text to the boolean.
                        mAlertEnable = valueObject.optString("smart_alert_enable").toCheckEnable()
                        mAutoRemindToggle.isChecked = mAlertEnable
                    }
                }
        }, object : VolleyErrorListener(this@AutoReminderFragment, true, command) {

                // Network errors change nothing here beyond whatever VolleyErrorListener does
                // itself.
                override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
                }
        }, true, null)
    }

    private fun doPostSmartAlertSetting(isCheck: String) {
        val command = HomePortalCommands.SMART_ALERT_POST
        val argJsonObject = JSONObject()
        // If put fails, the exception is only logged and the command is still sent.
        try {
            argJsonObject.put("smart_alert_enable", isCheck)
        } catch (e: JSONException) {
            Helper.logExecptionStackTrace(e)
        }

        sendRESTCommand(command, GlobalInfo.sToken,
            argJsonObject, object : VolleyResponseListener(this, true) {

                override fun onResponseExecute(
                    responseJsonObject: JSONObject,
                    referencedFragment: CommandFragment
                ) {
                    val fragment: AutoReminderFragment = referencedFragment as AutoReminderFragment

                    // The post reply is only checked so that server errors show a toast. The
                    // switch is not touched.
                    if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {

                    }
                }
        }, object : VolleyErrorListener(this@AutoReminderFragment, true, command) {

                override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
                }
        }, true, null)
    }

}
