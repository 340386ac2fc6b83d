/*
 * Lets the user edit a name and send it to the server, then closes the hosting activity. The text
 * field is prefilled from the activity's intent extra under EXTRA_KEY_USER_NAME. Cancel finishes
 * the activity with nothing sent. Confirm builds a JSON body and sends it with sendRESTCommand as
 * INSTALLER_INFO_POST, using GlobalInfo.sToken. The activity then finishes only after a response
 * passes the server check.
 */
package com.garlenex.fourSecure.drawerMenu.userinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.helpers.Helper
import org.json.JSONException
import org.json.JSONObject

class UserNameFragment : CommandFragment() {
    private lateinit var mNameEditText: EditText
    private lateinit var mCancelButton: Button
    private lateinit var mConfirmButton: Button

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The starting name is read from the hosting activity's intent, not from fragment
        // arguments. If the activity, intent, extras or key is missing, the field keeps its layout
        // default.
        val userName = activity?.intent?.extras?.getString(EXTRA_KEY_USER_NAME)

        val view = inflater.inflate(R.layout.fragment_user_name, container, false)
        mNameEditText =
            view.findViewById(R.id.name_edit_text) as EditText
        if (userName != null) {
            mNameEditText.setText(userName)
        }

        mCancelButton =
            view.findViewById(R.id.cancel_button) as Button
        mCancelButton.setOnClickListener {
            finishCurrentActivity()
        }

        mConfirmButton =
            view.findViewById(R.id.confirm_button) as Button
        mConfirmButton.setOnClickListener {
            doPostInstallerInfo()
        }

        return view
    }

    /**
     * The body has the single key "name", taken from the field's text at click time, so any edits
     * since view creation are sent. A JSONException is only logged, and the request still goes out
     * with whatever the object holds.
     */
    private fun doPostInstallerInfo() {
        val commandName = HomePortalCommands.INSTALLER_INFO_POST
        val jsonObject = JSONObject().apply {
            try {
                put("name", mNameEditText.text.toString())
            } catch (e: JSONException) {
                Helper.logExecptionStackTrace(e)
            }
        }

        sendRESTCommand(
            commandName,
            GlobalInfo.sToken,
            jsonObject,
            object : VolleyResponseListener(this, true) {
                override fun onResponseExecute(
                    responseJsonObject: JSONObject,
                    referencedFragment: CommandFragment
                ) {
                    // The activity closes only when this check returns true; otherwise the user
                    // stays on the screen and can confirm again.
                    if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                        finishCurrentActivity()
                    }
                }
            },
            object : VolleyErrorListener(this@UserNameFragment, true, commandName) {
                override fun onErrorExecute(
                    volleyError: VolleyError,
                    referencedFragment: CommandFragment
                ) {

                }
            },
            true,
            null
        )
    }


    companion object {
        fun newInstance(): UserNameFragment {
            return UserNameFragment()
        }

        /**
         * Whoever starts the hosting activity must put the name under this same key, or the field
         * starts without the current name.
         */
        const val EXTRA_KEY_USER_NAME = "user_name"
    }
}
