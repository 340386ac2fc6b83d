/*
 * Provides the screen that renames a device and sends the new name through one of three server
 * paths. When the view is built it reads the current name (and, in flavors that support Dahua
 * devices, an EZVIZ name and id) from the activity intent and puts it in the text field. Save
 * checks the length, then picks a path: an EZVIZ rename when an id is present, a single panel-info
 * update when SXML_Version is 6, or otherwise a device-name post followed by a PANEL_DEVICE_PUT
 * request. Each path finishes the activity only after a successful response. Failures are shown as
 * toasts or alert dialogs that are collected in mDialogs.
 */
package com.garlenex.fourSecure.drawerMenu

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import androidx.fragment.app.FragmentActivity

import com.android.volley.DefaultRetryPolicy
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.ApiCommandSender
import com.garlenex.fourSecure.command.Command
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.command.VolleySingleton
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.wifiSetup.dahuaBusiness.Business
import com.google.gson.Gson

import kotlin.text.Charsets

import org.json.JSONException
import org.json.JSONObject

class SetDeviceNameFragment : CommandFragment() {

    /**
     * Upper bound on the name length: 30 characters are accepted and 31 are rejected with a toast.
     */
    private val TEXT_MAXIMUM_LENGTH = 30

    private lateinit var mApiCommandSender: ApiCommandSender
    /**
     * Filled only when the flavor supports Dahua devices, and used as the initial text only when
     * the intent has no EXTRA_DEVICE_NAME.
     */
    private var mEZVIZDeviceName = ""
    /**
     * Chooses the EZVIZ path on save whenever it holds anything other than whitespace, so it stays
     * empty, and that path stays closed, in other flavors.
     */
    private var mEZVIZDeviceId = ""


    companion object {
        fun newInstance() = SetDeviceNameFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view: View = inflater.inflate(R.layout.fragment_set_device_name, container, false)

        // The extras may be null, and then the name stays null and the field falls back to
        // mEZVIZDeviceName.
        val extras = requireActivity().intent.extras
        var name: String? = null

        if (extras != null) {
            name = extras.getString(SetDeviceNameActivity.EXTRA_DEVICE_NAME)
        }

        val deviceNameEditText = view.findViewById<EditText>(R.id.equipment_name_edit_text)
        // Created here rather than at construction so that it exists before any save click can use
        // it in doPostEZVIZDeviceName.
        mApiCommandSender = ApiCommandSender(this@SetDeviceNameFragment)
        if (FlavorFactory.getFlavorInstance().isSupportDaHuaDevices) {
            mEZVIZDeviceName = requireActivity().intent.getStringExtra("device_name") ?: ""
            mEZVIZDeviceId = requireActivity().intent.getStringExtra("device_id") ?: ""
        }

        // A name passed as EXTRA_DEVICE_NAME wins over the EZVIZ name, even when both are present.
        if (name != null)
            deviceNameEditText.setText(name)
        else
            deviceNameEditText.setText(mEZVIZDeviceName)

        val cancelButton = view.findViewById<Button>(R.id.cancel_button)
        cancelButton.setOnClickListener {requireActivity().finish()}

        view.findViewById<Button>(R.id.save_button).setOnClickListener{
            // Only an empty field is rejected here; text made only of spaces passes on to the
            // server.
            if (deviceNameEditText.getText().toString().length == 0) {
                val msg: String = requireActivity().getResources().getString(R.string.v2_mg_required_cannot_be_blank)
                UIHelper.showToast(msg)
            } else if (deviceNameEditText.getText().length > TEXT_MAXIMUM_LENGTH) {
                UIHelper.showToast(getString(R.string.v2_mg_max_limit_length))
            } else {
                // Path choice, for example: an id of "A1" sends an EZVIZ rename whatever
                // SXML_Version is; with no id and version 6 the panel info is updated; with no id
                // and any other version the two-step device-name update runs.
                if (mEZVIZDeviceId.trim() != "") {
                    doPostEZVIZDeviceName(mEZVIZDeviceId, deviceNameEditText.text.toString())

                } else if (GlobalInfo.SXML_Version == 6) {
                    doPutPanelInfo(deviceNameEditText.text.toString())

                } else {
                    doPostPanelDeviceName(deviceNameEditText.text.toString())
                }
            }
        }
        return view
    }

    /**
     * Sends the rename through ApiCommandSender, which was built with this fragment. On success it
     * broadcasts an "update_ezviz_cam" intent and finishes the activity. On failure it shows an
     * alert whose text depends on the response "code".
     */
    private fun doPostEZVIZDeviceName(deviceSerial : String ,deviceName: String) {
        mApiCommandSender.doPostEZVIZDeviceName(deviceSerial, deviceName, true,
            object : ApiCommandSender.OnSendCommandListener {
                override fun onPreExecute() {

                }

                override fun onResponse(
                    responseJsonObject: JSONObject,
                    referencedFragment: CommandFragment
                ) {
                    val commandSuccess = checkCommandResponseAndShowServerErrorToast(
                        responseJsonObject
                    )
                    // The cast throws ClassCastException if the listener is handed a fragment of
                    // any other type.
                    val outerFragment =
                        referencedFragment as SetDeviceNameFragment

                    if (commandSuccess) {
                        val updateEzvizCamIntent = Intent("update_ezviz_cam")
                        requireContext().sendBroadcast(updateEzvizCamIntent)
                        outerFragment.finishCurrentActivity()
                    } else {
                        val code: String =
                            responseJsonObject.optString("code")
                        val message: String =
                            responseJsonObject.optString("message")

                        // For code "503" the response "message" is turned into text by
                        // Business.instance; the generic could-not-connect string is used when
                        // there is no Business instance or it returns null.
                        if (code == "503") {
                            val displayMsg =
                                Business.instance?.getDahuaErrorCodeMessage(message)
                                    ?: UIHelper.getResString(R.string.v2_mg_could_not_connect)
                            outerFragment.showAlertDialog(displayMsg!!)
                        } else {
                            outerFragment.showAlertDialog(
                                UIHelper.getResString(
                                    R.string.v2_mg_could_not_connect
                                )
                            )
                        }
                    }
                }

                override fun onErrorResponse(
                    volleyError: VolleyError,
                    referencedFragment: CommandFragment,
                    command: String
                ) {
                }
            })
    }

    /**
     * Used only when SXML_Version is 6: it sends PUT_PANEL_INFO with body {"panel_name":
     * deviceName}. The listener receives the name so that, on success, it can publish the name to
     * sPanelNameLiveData.
     */
    private fun doPutPanelInfo(deviceName: String) {
        val command = HomePortalCommands.PUT_PANEL_INFO
        val jsonBody = JSONObject()
        try {
            jsonBody.put("panel_name", deviceName)

        } catch (exception: JSONException) {
            Helper.logExecptionStackTrace(exception)
        }

        sendRESTCommand(command, GlobalInfo.sToken, jsonBody, SetDeviceNameResponseListener(this@SetDeviceNameFragment, true, deviceName), SetDeviceNameErrorListener(this@SetDeviceNameFragment,true, command), true, null);
    }

    /**
     * First step of the panel rename for versions other than 6. It returns silently when the
     * fragment is no longer attached to an activity, because the area, zone and sid come from that
     * activity's intent.
     */
    private fun doPostPanelDeviceName(deviceName: String) {
        val command = HomePortalCommands.PANEL_DEVICES_NAME
        val activity: FragmentActivity? = this.getActivity()

        if (activity == null)
            return

        val bundle = activity.getIntent().getExtras()
        var area: String? = null
        var zone: String? = null
        var sid: String? = null

        if (bundle != null) {
            area = bundle.getString(SetDeviceNameActivity.EXTRA_DEVICE_AREA)
        }

        if (bundle != null) {
            zone = bundle.getString(SetDeviceNameActivity.EXTRA_DEVICE_ZONE)
        }

        if (bundle != null) {
            sid = bundle.getString(SetDeviceNameActivity.EXTRA_DEVICE_SID)
        }

        // In org.json, putting a null value removes the key, so any of area, zone or device_sid
        // missing from the extras is left out of the body.
        val jsonBody = JSONObject()
        try {
            jsonBody.put("area", area)
            jsonBody.put("zone", zone)
            jsonBody.put("device_sid", sid)

            jsonBody.put("name", deviceName)

        } catch (exception: JSONException) {
            Helper.logExecptionStackTrace(exception)
        }

        // The listener reads its name only when SXML_Version is 6, which the save handler ruled
        // out before choosing this path, so an empty name is passed and a successful response
        // leads on to doPutPanelDevice.
        sendRESTCommand(command, GlobalInfo.sToken, jsonBody, SetDeviceNameResponseListener(this@SetDeviceNameFragment, true, ""), SetDeviceNameErrorListener(this@SetDeviceNameFragment,true, command), true, null)
    }

    /**
     * Overrides onErrorExecute with no body, so no step specific to this screen runs when a
     * request fails.
     */
    private class SetDeviceNameErrorListener(outerclass: CommandFragment, showProgressDialog: Boolean, command: String) :
        VolleyErrorListener(outerclass, showProgressDialog, command) {

        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {

        }
    }

    /**
     * Shared by both panel paths. It checks SXML_Version again when the response arrives: version
     * 6 stores the name and finishes the activity, and any other version starts the second
     * request, doPutPanelDevice.
     */
    private class SetDeviceNameResponseListener(outerclass: CommandFragment, showProgressDialog: Boolean, val name: String) : VolleyResponseListener(outerclass, showProgressDialog) {
        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
            val commandSuccess : Boolean = checkCommandResponseAndShowServerErrorToast(responseJsonObject)

            if (commandSuccess) {
                val outerfragment = referencedFragment as SetDeviceNameFragment

                if (GlobalInfo.SXML_Version == 6) {
                    GlobalInfo.sPanelNameLiveData.setValue(name)
                    outerfragment.requireActivity().finish()
                } else {
                    outerfragment.doPutPanelDevice()
                }
            }
        }
    }

    /**
     * Second step after a successful PANEL_DEVICES_NAME post. It sends PANEL_DEVICE_PUT with an
     * empty JSON body and finishes the activity only if that response also succeeds.
     */
    private fun doPutPanelDevice() {
        val command = HomePortalCommands.PANEL_DEVICE_PUT
        val jsonCommand = JSONObject()
        sendRESTCommand(command, GlobalInfo.sToken, jsonCommand, object : VolleyResponseListener(this@SetDeviceNameFragment, true) {
            override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
                val commandSuccess : Boolean = checkCommandResponseAndShowServerErrorToast(responseJsonObject)

                if (commandSuccess) {
                    val outerFragment = referencedFragment as SetDeviceNameFragment
                    outerFragment.requireActivity().finish()
                }
            }
        }, SetDeviceNameErrorListener(this@SetDeviceNameFragment,true, command), true, null)
    }

    /**
     * Builds and queues the request directly on the Volley queue instead of calling
     * sendRESTCommand, so it sets its own retry policy and progress dialog.
     */
    private fun doPostDahuaDeviceName(deviceName: String, deviceId: String) {
        val queue = VolleySingleton.getInstance(requireContext()).requestQueue
        val jsonCommand = JSONObject()
        try {
            jsonCommand.put("device_id", deviceId)
            jsonCommand.put("name", deviceName)
        } catch (exception: JSONException) {
            Helper.logExecptionStackTrace(exception)
        }

        val command = HomePortalCommands.DAHUA_DEVICE_NAME_POST
        val commandRequest = Command.makeCommandRequest(
            HomePortalCommands.commandPrefix,
            command,
            GlobalInfo.sToken, jsonCommand,  PostDahuaDeviceNameResponseListener(this@SetDeviceNameFragment, true), PostDahuaDeviceNameErrorListener(this@SetDeviceNameFragment,true))

        // DefaultRetryPolicy arguments are the initial timeout in milliseconds, the maximum
        // retries and the backoff multiplier: one attempt that waits up to 60 seconds.
        commandRequest.retryPolicy = DefaultRetryPolicy(60000, //increase the timeout
            0, //disable retry
            1f)

        queue.add(commandRequest)
        // Shown after the request is queued; both Dahua listeners clear it before doing anything
        // else.
        showCommandSentDialog()
    }

    private class PostDahuaDeviceNameResponseListener(outerclass: CommandFragment, showProgressDialog: Boolean) : VolleyResponseListener(outerclass, showProgressDialog) {
        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
            val commandSuccess : Boolean = checkCommandResponseAndShowServerErrorToast(responseJsonObject)
            val outerFragment = referencedFragment as SetDeviceNameFragment
            // Cleared before any alert is shown, so the progress dialog never stays on screen
            // behind the result.
            outerFragment.clearCommandSentDialog()

            if (commandSuccess) {
                outerFragment.finishCurrentActivity()
            } else {
                val code: String =
                    responseJsonObject.optString("code")
                val message: String =
                    responseJsonObject.optString("message")

                if (code == "503") {
                    val displayMsg =
                        Business.instance?.getDahuaErrorCodeMessage(message!!)
                            ?: UIHelper.getResString(R.string.v2_mg_could_not_connect)
                    outerFragment.showAlertDialog(displayMsg!!)
                } else {
                    outerFragment.showAlertDialog(
                        UIHelper.getResString(
                            R.string.v2_mg_could_not_connect
                        )
                    )
                }
            }
        }
    }

    /**
     * Handles failed Dahua rename requests. With no networkResponse (for example a timeout) it
     * only clears the progress dialog. A status below 500 with a body is parsed for a code and
     * message. A status of 500 or more, or a response with no body, goes to handleHTTPErrorCode.
     */
    private class PostDahuaDeviceNameErrorListener(outerclass: CommandFragment, showProgressDialog: Boolean) : VolleyErrorListener(outerclass, showProgressDialog, HomePortalCommands.DAHUA_DEVICE_NAME_POST) {
        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
            val outerFragment = referencedFragment as SetDeviceNameFragment
            outerFragment.clearCommandSentDialog()

            val apiResponseError = volleyError.networkResponse

            if(apiResponseError != null){
                val statusCode = apiResponseError.statusCode
                val message = volleyError.message

                val errorData = apiResponseError.data
                if ((errorData != null) && (statusCode < 500)) {
                    try {
                        // Reads the same bytes as errorData, decoded as UTF-8.
                        val raw403Response = String(volleyError.networkResponse.data, Charsets.UTF_8)
                        LogUtils.d("climax.4secure", "[CommandFragment][sendCommand] body = " + raw403Response)
                        val gson = Gson()
                        // Gson maps a JSON object to a Map whose numbers become Double, so a
                        // numeric "code" fails the String cast below and ends in the catch without
                        // any alert.
                        val json = gson.fromJson(raw403Response, Map::class.java)

                        if (json != null) {
                            LogUtils.d("climax.4secure", "[CommandFragment][sendCommand] body json = " + json)

                            // A body without a "code" key shows no alert at all, for example a 403
                            // response whose body is {"error":"x"}.
                            if (json.containsKey("code")) {
                                val code = json["code"] as String
                                val message = json["message"] as String

                                // Example: a 403 response with body {"code":"503","message":"m"}
                                // shows the Business text for "m", while {"code":"400",...} shows
                                // the could-not-connect string.
                                if (code == "503") {
                                    val displayMsg =
                                        Business.instance?.getDahuaErrorCodeMessage(message)
                                    ?: UIHelper.getResString(R.string.v2_mg_could_not_connect)
                                    outerFragment.showAlertDialog(displayMsg!!)
                                } else {
                                    outerFragment.showAlertDialog(UIHelper.getResString(R.string.v2_mg_could_not_connect))
                                }
                            }
                        }
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                } else {
                    VolleyErrorListener.handleHTTPErrorCode(statusCode)
                }
            }
        }
    }
    /**
     * Keeps each alert in mDialogs, the list inherited from CommandFragment, instead of only
     * displaying it.
     */
    private fun showAlertDialog(message: String) {
        val dialog = DialogUtils.showCommonDialog(requireContext(), message)
        mDialogs.add(dialog)
    }
}
