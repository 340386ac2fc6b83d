/*
 * Shows a notification settings screen that reads the user's push, incoming-call (VDP) and e-mail
 * report settings from the server and writes the VDP setting back. Each onResume sends
 * USER_REPORT_SETTINGS, and the response fills three status texts. The VDP row opens a two-choice
 * dialog that edits a pending copy of the current value. Apply sends that copy through the
 * ApiCommandSender and, on a successful response, fetches the settings again. The push and e-mail
 * rows open their own activities, and returning from them triggers the refresh in onResume.
 */
package com.garlenex.fourSecure.drawerMenu.notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.ApiCommandSender
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.drawerMenu.notification.pushSetting.PushSettingActivity
import com.garlenex.fourSecure.helpers.Helper

import org.json.JSONException
import org.json.JSONObject

class NotificationFragment4Door : CommandFragment(){
    /**
     * Created in onCreateView, so the VDP apply path works only once the view has been created.
     */
    private lateinit var mApiCommandSender: ApiCommandSender


    lateinit var mPushStatusText: TextView
    lateinit var mVDPStatusText: TextView
    lateinit var mEMailStatusText: TextView


    /**
     * Last send_voip_report value read from the server; "0" shows as disabled and any other value
     * shows as enabled.
     */
    var mVDPSettingValue: String = ""
    /**
     * Value picked in the VDP dialog but not yet sent; it is reset from mVDPSettingValue each time
     * the dialog opens.
     */
    private var mNewVDPSettingValue: String = ""


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view: View = inflater.inflate(R.layout.fragment_settings_notification_4door, container, false)
        mApiCommandSender = ApiCommandSender(this)


        val pushSettingButton: View = view.findViewById(R.id.push_setting_button)
        val vdpSettingButton:View = view.findViewById(R.id.vdp_push_button)
        val smtpSettingButton: View = view.findViewById(R.id.email_report_button)
        val smsSetting: View =view.findViewById(R.id.email_report_separator)

        mPushStatusText = view.findViewById(R.id.push_status) as TextView
        mVDPStatusText = view.findViewById(R.id.vdp_status) as TextView
        mEMailStatusText = view.findViewById(R.id.sms_status) as TextView




        // These activities change settings elsewhere; the fresh status comes from the request sent
        // in onResume when this fragment shows again.
        pushSettingButton.setOnClickListener { startNewActivity(false, PushSettingActivity.newIntent(context)) }
        smtpSettingButton.setOnClickListener { startNewActivity(false, Notification_Email_Report_Activity.newIntent(context)) }
        vdpSettingButton.setOnClickListener {
            showVDPSettingsAlertDialog()
        }



        return view
    }



    override fun onResume() {
        super.onResume()
        // Runs on every resume rather than only once in onCreateView, so changes made in the push
        // or e-mail screens appear when the user comes back.
        doGetUserReportSettings()

    }





    /**
     * If want to refresh user report settings after user change the settings
     */
    private fun doGetUserReportSettings() {
        val requestJsonObject = JSONObject()

        sendRESTCommand(HomePortalCommands.USER_REPORT_SETTINGS,
                GlobalInfo.sToken, requestJsonObject,
                object : VolleyResponseListener(this, true) {
                    override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
                        // Fields are read only when the response passes the server check;
                        // otherwise the status texts keep their earlier values.
                        if (CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                            try {
                                val dataObject = responseJsonObject.getJSONObject("data")
                                if(dataObject != null) {
                                    // Only "3" (all) and "0" (none) change the push text; any
                                    // other value leaves it as it was.
                                    val sendPNValue = dataObject.getJSONObject("pn_report_settings").getString("send_pn_report")
                                    if (sendPNValue ==  "3") {
                                        mPushStatusText.setText(R.string.v2_all)
                                    } else if (sendPNValue == "0") {
                                        mPushStatusText.setText(R.string.v2_none)
                                    }
                                    // Stored as well as displayed, because the VDP dialog starts
                                    // its checked item from this value.
                                    mVDPSettingValue = dataObject.getJSONObject("pn_report_settings").getString("send_voip_report")
                                    if(mVDPSettingValue == "0")
                                    {
                                        mVDPStatusText.setText(R.string.v2_disable)
                                    }
                                    else {
                                        mVDPStatusText.setText(R.string.v2_enable)
                                    }
                                    val emailSettingList = parseJSON(dataObject, "email_report_settings")
                                    if (emailSettingList.isNotEmpty()) {
                                        // Only the first e-mail entry's setting title is shown,
                                        // even if the array holds several addresses.
                                        mEMailStatusText.setText(emailSettingList[0].mSetting)
                                    }

                                }
                            } catch (e: JSONException) {
                                Helper.logExecptionStackTrace(e)
                            }

                        }
                    }
                },
                object : VolleyErrorListener(this@NotificationFragment4Door, true, HomePortalCommands.USER_REPORT_SETTINGS) {
                    override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
                    }
                }, true, null)
    }

    /**
     * Builds one ReportSettings per array element for the e-mail or SMS key. Any other key gives
     * an empty list. If the key is missing, getJSONArray throws and an empty list is returned. If
     * an element is missing a field partway through, the entries read before it are kept and the
     * rest are skipped.
     */
    fun parseJSON(dataObject: JSONObject, key: String): ArrayList<ReportSettings> {
        val resultList = ArrayList<ReportSettings>()

        try {
            val settingArray = dataObject.getJSONArray(key)
            (0 until settingArray.length()).map { settingArray.getJSONObject(it) }.forEach {
                var reportSettings: ReportSettings? = null
                // The key decides which pair of fields is read, for example mail_address with
                // send_email_report, or mobile_phone with send_sms_report.
                if (key == "email_report_settings") {
                    val mMail = it.getString("mail_address")
                    val mSendMail = it.getString("send_email_report")
                    val setting = toReportSettingTitle(mSendMail)
                    reportSettings = ReportSettings(mMail, setting)
                } else if (key == "sms_report_settings") {
                    val mPhoneNumber = it.getString("mobile_phone")
                    val mSendSMS = it.getString("send_sms_report")
                    val setting = toReportSettingTitle(mSendSMS)
                    reportSettings = ReportSettings(mPhoneNumber, setting)
                }
                if (reportSettings != null) {
                    resultList.add(reportSettings)
                }
            }
        } catch (e: JSONException) {
            Helper.logExecptionStackTrace(e)
        }
        return  resultList
    }
    private fun showVDPSettingsAlertDialog() {

        // Remember new vdp setting value for canceling
        mNewVDPSettingValue = mVDPSettingValue

        // Build the single choice dialog with setting titles
        val settingTitles = arrayOf<CharSequence>(resources.getString(R.string.v2_enable), resources.getString(R.string.v2_disable))
        val dialog = AlertDialog.Builder(context, R.style.AlertDialogStyle)
                .setPositiveButton(R.string.v2_apply) { _, _ ->
                    doSetVDPNotificationReportSettings()
                }
                .setSingleChoiceItems(settingTitles, toVDPNotificationSingleChoiceIndex(mNewVDPSettingValue)) { _, which ->
                    when (which) {
                        // Row 0 (enable) maps to "3" and row 1 (disable) maps to "0", for example
                        // choosing Disable then Apply sends "0".
                        0 -> mNewVDPSettingValue = "3"
                        1 -> mNewVDPSettingValue = "0"
                    }
                }
                .create()
        mDialogs.add(dialog)
        dialog.show()
    }

    private fun doSetVDPNotificationReportSettings() {
        // Sends the pending value; the fragment's own status text is not set from the local
        // choice.
        mApiCommandSender.doSetVDPNotificationReportSettings(mNewVDPSettingValue, true,
                object: ApiCommandSender.OnSendCommandListener {
                    override fun onPreExecute() {
                    }

                    override fun onResponse(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
                        if (CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                            // Fetching again after success makes the VDP text show what the server
                            // now stores.
                            doGetUserReportSettings()
                        }
                    }

                    // Errors are not handled here, so the status texts keep their previous values.
                    override fun onErrorResponse(volleyError: VolleyError, referencedFragment: CommandFragment, command: String) {
                    }
                })
    }

    companion object {
        fun newInstance(): NotificationFragment4Door {
            return NotificationFragment4Door()
        }
    }
}
