/*
 * Shows a switch for a camera's SD card loop recording and keeps it in step with the device data
 * held by DevicesCenter. On creation the camera ID is read from the activity intent, and a data
 * update is requested whose success callback loads the device and sets the switch. Turning the
 * switch off by hand posts loop_record "0" for the device MAC, and on success the cached value is
 * stored and another update refreshes the switch. Turning it on shows a reboot notice instead, and
 * on a v2 server an error body can also raise a dialog.
 */
package com.garlenex.fourSecure.camTab.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.camTab.IPCamDevice
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.DevicesCenter
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.io.UnsupportedEncodingException
import org.json.JSONException
import org.json.JSONObject

class PlayBackSettingFragment : PollingCommandFragment() {
    private lateinit var mToggle: SwitchCompat
    private lateinit var mCamID : String
    /**
     * Set only in the data update success callback, and doPostSDRecording and the response
     * listener both read it, so at least one update must have finished before either runs.
     */
    private lateinit var mDevice: IPCamDevice

    companion object {
        private const val SET_SD_RECORD_ON = "1"
        private const val SET_SD_RECORD_OFF = "0"

        fun newInstance(): PlayBackSettingFragment {
            return PlayBackSettingFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_playbacksetting, container, false)
        mToggle = view.findViewById(R.id.toggle)
        // A missing extra becomes the text "null" through toString, not a Kotlin null, and that
        // text is then used as the lookup ID.
        mCamID = requireActivity().intent.getStringExtra(PlayBackSettingActivity.PLAYBACK_SETTING_EXTRA).toString()

        mDevicesCenterListener = (object : DataCenter.OnDataCenterUpdatedListener {
            override fun onDataUpdatedSuccessful() {
                mDevice = DevicesCenter.getInstace().getCamDeviceBySid(mCamID)
                // Setting the switch here posts nothing, because the change listener acts only
                // while the switch is pressed.
                mToggle.isChecked = mDevice.deviceData.isEnableSDRecord
            }

            override fun onDataUpdatedSuccessfulForControl() {}
            override fun onDataUpdatedFailed() {}
        })

        DevicesCenter.getInstace().requestDataUpdate(null, this, mDevicesCenterListener!!, false)
        mToggle.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                if (isChecked) {
                    val confirmMessage = getString(R.string.v2_cm_enable_sdrecording_ipcam_reboot)
                    showAlertDialog(confirmMessage)
                    // Puts the switch back, so it keeps showing the device state while the reboot
                    // notice is shown.
                    mToggle.isChecked = !isChecked
                } else {
                    doPostSDRecording(SET_SD_RECORD_OFF)
                }
            }
        }
        return view
    }

    private fun doPostSDRecording(command: String) {
        val json = JSONObject()
        try {
            // If a put throws, the error is only logged and the request is still sent.
            json.put("ipcam_mac", mDevice.p2PMACID)
            json.put("loop_record", command)
        } catch (e: JSONException) {
            Helper.logExecptionStackTrace(e)
        }
        // The command is passed to the response listener so it can write the same value into the
        // cached device data.
        sendRESTCommand(
            HomePortalCommands.IPCAM_SD_CARD_RECORDING,
            GlobalInfo.sToken,
            json,
            PostSDRecordingResponseListener(this, true, command),
            PostSDRecordingErrorListener(this, true),
            true,
            null
        )
    }

    private class PostSDRecordingResponseListener(
        outerclass: CommandFragment,
        mShowProgressDialog: Boolean,
        val mCommand: String
    ) : VolleyResponseListener(outerclass, mShowProgressDialog) {
        override fun onResponseExecute(
            responseJsonObject: JSONObject, referencedFragment: CommandFragment
        ) {
            // Only a response judged successful here updates the cache; otherwise this listener
            // does nothing further.
            val checkSuccess = CommandFragment.checkCommandResponseAndShowServerErrorToast(
                responseJsonObject)
            val fragment = referencedFragment as PlayBackSettingFragment
            if (checkSuccess) {
                fragment.mDevice.deviceData.setmSDRecord(mCommand)
                // A fresh update reruns the success callback, which reloads mDevice and sets the
                // switch from the stored data.
                DevicesCenter.getInstace().requestDataUpdate(
                    null, fragment, fragment.mDevicesCenterListener!!, false)
            }
        }

    }

    private class PostSDRecordingErrorListener(
        outerclass: CommandFragment, mShowProgressDialog: Boolean
    ) : VolleyErrorListener(outerclass, mShowProgressDialog,
        HomePortalCommands.IPCAM_SD_CARD_RECORDING) {
        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
            // Error bodies are parsed only when the base URL string contains v2; for other servers
            // this override does nothing.
            if (UIHelper.getResString(R.string.base_url).contains("v2")) {
                val fragment = referencedFragment as PlayBackSettingFragment
                val networkResponse = volleyError.networkResponse
                if (networkResponse != null && networkResponse.data != null) {
                    try {
                        val body = String(volleyError.networkResponse.data, Charsets.UTF_8)
                        // Malformed JSON raises JsonSyntaxException, which is caught below, while
                        // an empty body yields null, which the next check skips.
                        val map = Gson().fromJson(body, Map::class.java)
                        if (map != null && map.containsKey("code")) {
                            // code and message are expected as JSON strings. Gson reads JSON
                            // numbers as Double, so a numeric code is turned back into its integer text.
                            val code = (map["code"] as? Number)?.toInt()?.toString() ?: map["code"]?.toString() ?: ""
                            val message = map["message"]?.toString() ?: ""
                            if (code.isNotEmpty()) {
                                // Example: a body {"code":510} is read as 510.0, turned back into
                                // "510", and shows the same reboot notice as enabling from the
                                // switch; any other code shows the server message, which may be
                                // empty.
                                if (code == "510") {
                                    val confirmMessage: String =
                                        fragment.resources.getString(R.string.v2_cm_enable_sdrecording_ipcam_reboot)
                                    fragment.showAlertDialog(confirmMessage)
                                } else {
                                    fragment.showAlertDialog(message)
                                }
                            }
                        }
                    } catch (e: UnsupportedEncodingException) {
                        e.printStackTrace()
                    } catch (e: JsonSyntaxException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    private fun showAlertDialog(msg: String) {
        val dlg = DialogUtils.showCommonDialog(requireContext(), msg)
        mDialogs.add(dlg)
    }
}
