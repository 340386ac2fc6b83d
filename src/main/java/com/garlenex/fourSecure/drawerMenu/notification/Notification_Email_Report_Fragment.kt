/*
 * Shows and edits email report settings for three kinds of entries: the signed-in user's own
 * address, other panel accounts (for master users only), and extra report addresses. onCreateView
 * seeds the main row from the host intent's extras and then fetches the panel account list. For
 * master users it also fetches the extra address list. Each response replaces mMailData,
 * mSlaveAccountList or mExtraEmailList, and initExtraBlock redraws the matching rows. Tapping a
 * row opens showSettingsAlertDialog, where picking a level posts through doSetReportSettings, and
 * a successful post re-fetches the list that entry came from. The add and remove screens trigger a
 * re-fetch of the extra list when they return, and onPause cancels the requests tagged with
 * mTagString.
 */
package com.garlenex.fourSecure.drawerMenu.notification

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.ApiCommandSender
import com.garlenex.fourSecure.command.Command
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.VolleyClient
import com.garlenex.fourSecure.command.VolleySingleton
import com.garlenex.fourSecure.drawerMenu.userinfo.UserInfoFragment
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.toCheckEnable
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements TokenExpirationListener so that onResume can register the fragment and onTokenExpired
 * can log the user out.
 */
class Notification_Email_Report_Fragment : CommandFragment(), CommandFragment.TokenExpirationListener {
    private lateinit var mMailText: TextView
    private lateinit var mMailStatus: TextView
    private lateinit var mMailVerifyImage: ImageView
    private lateinit var mMailSetButton: Button
    private lateinit var mAccountBlock: View
    private lateinit var mExtraBlock: View
    private lateinit var mAccountList: LinearLayout
    private lateinit var mExtraList: LinearLayout
    private lateinit var mExtraAddButton: ImageView
    private lateinit var mExtraDeleteButton: ImageView
    private lateinit var mApiCommandSender: ApiCommandSender
    /**
     * Starts from the intent extras and is replaced when the panel account list contains the
     * current user. The main button reads it at click time, so after a refresh it edits the server
     * copy.
     */
    private lateinit var mMailData: AccountInfo
    /**
     * Holds the code of the last launched screen; onActivityResult does not look at it.
     */
    private var requestCode: Int = 0
    internal var ADD_OK = 1
    internal var REMOVE_OK = 2
    /**
     * Both lists are replaced with new objects on each successful response rather than being
     * extended.
     */
    private var mExtraEmailList = arrayListOf<AccountInfo>()
    private var mSlaveAccountList = arrayListOf<AccountInfo>()

    /**
     * Selects the list, row label, endpoint and refresh used for an entry: Main is the own
     * address, Slave is another panel account and Extra is an added report address.
     */
    private enum class SettingType {
        Main, Slave, Extra
    }

    /* -------------------------------------------------------------------------------------------------------------- */

    override fun onPause() {
        super.onPause()
        // Cancels queued requests tagged mTagString, which doSetReportSettings sets on its posts,
        // so that their callbacks do not refresh a paused screen.
        VolleySingleton.getInstance(MyApplication.getInstance()).requestQueue.cancelAll(mTagString)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        mApiCommandSender = ApiCommandSender(this)
        val view = inflater.inflate(R.layout.fragment_settings_notification_email, container, false)
        mMailText = view.findViewById(R.id.mail_textview)
        mMailStatus = view.findViewById(R.id.mail_push_text)
        mMailVerifyImage = view.findViewById(R.id.mail_verify_image)
        mMailSetButton = view.findViewById(R.id.mail_setting)
        mAccountBlock = view.findViewById(R.id.account_block)
        mExtraBlock = view.findViewById(R.id.extra_block)
        mAccountList = view.findViewById(R.id.slave_accounts)
        mExtraList = view.findViewById(R.id.extra_mails)
        mExtraAddButton = view.findViewById(R.id.add_group)
        mExtraDeleteButton = view.findViewById(R.id.delete_group)

        // Missing extras fall back to empty strings, so the main row starts blank until the panel
        // account response fills it.
        val address = activity?.intent?.getStringExtra("extra_email_address") ?: ""
        val status =
            activity?.intent?.getStringExtra("extra_email_report_status") ?: ""
        // The seed uses the signed-in user's IDs, and isVerify keeps its default "0" until server
        // data replaces this object.
        mMailData = AccountInfo(
            GlobalInfo.sUserInfo.mUserID, GlobalInfo.sUserID, address,
            toReportSettingLevel(status)
        )
        mMailSetButton.setOnClickListener {
            showSettingsAlertDialog(SettingType.Main, mMailData)
        }
        mExtraAddButton.setOnClickListener {
            startAddEmail()
        }
        mExtraDeleteButton.setOnClickListener {
            startRemoveEmail()
        }

        // Non-master users see only their own address, so the account and extra blocks are hidden
        // and the extra list is not fetched here.
        if (!GlobalInfo.sIsMasterUser) {
            mAccountBlock.visibility = View.GONE
            mExtraBlock.visibility = View.GONE
        } else {
            // For master users, the account list block is hidden when the XML version is 10.
            mAccountBlock.visibility = if (GlobalInfo.sXML_Version == 10) {
                View.GONE
            } else {
                View.VISIBLE
            }

            mExtraBlock.visibility = View.VISIBLE

            view.findViewById<TextView>(R.id.slave_title)
                .apply {
                    visibility = View.VISIBLE
                    setText(R.string.v2_account_list)
                }
            view.findViewById<TextView>(R.id.extra_title)
                .apply {
                    visibility = View.VISIBLE
                    setText(R.string.v2_email_extra_report_list)
                }
            doGetUserMailReport()
        }

        // Runs for every user because the panel account list also carries the current user's own
        // row.
        doGetPanelAccount()
        view.findViewById<TextView>(R.id.mail_title)
            .apply {
                visibility = View.VISIBLE
                setText(R.string.v2_email)
            }

        // These intent values stay on screen until doGetPanelAccount overwrites them.
        mMailText.text = address
        mMailStatus.text = status

        return view
    }

    private fun showSettingsAlertDialog(
        settingType: SettingType,
        accountInfo: AccountInfo,
    ) {
        // One array serves both as the dialog items and, through indexOf, to find the current
        // level's position; indexOf gives -1 when the stored level's title is not in the list.
        val pushList = pushNotificationOptions.toTypedArray()
        val existOption = accountInfo.notifySetting

        // 取得自訂清單標題
        val customTitleView = LayoutInflater.from(context).inflate(R.layout.dialog_notification_email_setting_custom_title, null, false)
        val title = customTitleView.findViewById<TextView>(R.id.id_text_view)
        val info = customTitleView.findViewById<TextView>(R.id.info_text_view)
        val resendBlock = customTitleView.findViewById<ConstraintLayout>(R.id.resend_block)
        // The resend block stays visible only while toCheckEnable reports the account as
        // unverified.
        if (toCheckEnable(accountInfo.isVerify)) {
            resendBlock.visibility = View.GONE
        }
        when  (settingType) {
            SettingType.Slave -> {
                title.visibility = View.VISIBLE
                title.text = accountInfo.userName
                // When a master user edits another panel account, the resend block is hidden even
                // if that account is unverified.
                if (GlobalInfo.sIsMasterUser) resendBlock.visibility = View.GONE
            }
            SettingType.Extra -> {
                title.visibility = View.VISIBLE
                title.text = accountInfo.userName
            }
            else -> {

            }
        }
        info.text = accountInfo.mailAddress
        // A resend request is sent only when the listener reports it enabled; otherwise the lock
        // message is shown.
        resendBlock.setOnClickListener(object : UserInfoFragment.OnMailResendClickListener(){
            override fun onResendClick(isEnable: Boolean) {
                if (isEnable) {
                    doSendVerifyEmail(settingType, accountInfo)
                } else {
                    DialogUtils.showCommonDialog(requireContext(), getString(R.string.v2_mg_2fa_resend_lock))
                }
            }
        })

        // 初始化清單對話框
        DialogUtils.showSingleChoiceDialog(
            requireContext(),
            pushList,
            pushList.indexOf(toReportSettingTitle(existOption)),
            { index ->
                val updatedInfo = accountInfo.copy(notifySetting = toReportSettingLevel(pushList[index]))
                // The request carries a copy with the new level, so the row object keeps the stored
                // level until the server answers. The refresh that follows a successful request
                // rebuilds the list from the response.
                doSetReportSettings(settingType, updatedInfo)
            },
            customTitleView
        )
    }

    /**
     * Fetches all panel users, puts the current user's row into the main block and, for master
     * users, rebuilds the slave rows from the rest.
     */
    private fun doGetPanelAccount() {
        mApiCommandSender.doGetPanelAccountList(true, object : ApiCommandSender.OnSendCommandListener {
                override fun onResponse(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
                    if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                        val data = responseJsonObject.optJSONObject("data")
                        data?.optJSONArray("users")?.let {
                            // Old rows and entries are dropped before rebuilding, so repeated
                            // refreshes do not duplicate accounts.
                            mAccountList.removeAllViews()
                            mSlaveAccountList.clear()
                            mSlaveAccountList = arrayListOf<AccountInfo>()
                            // With size set to length minus one, the range 0..size covers each
                            // index, and an empty array gives 0..-1, which runs no iterations and
                            // leaves both lists empty.
                            val size = it.length() - 1
                            for (i in 0..size) {
                                val item = it.getJSONObject(i)
                                item?.let {
                                    val userId = item.optString("id")
                                    val userName = item.optString("user_id")
                                    val mailAddress = item.optString("mail_address")
                                    val pushNotificationString = item.optString("send_email_report")
                                    val isAuth = item.optString("is_auth")
                                    // Arguments are positional, so the "id" value lands in
                                    // userName and the "user_id" value lands in userId; the check
                                    // below and the slave row labels use the former, while the
                                    // slave update sends the latter.
                                    val accountInfo = AccountInfo(userId, userName, mailAddress, pushNotificationString, isAuth)
                                    // For example, with three users of which one matches, the
                                    // matching row updates the main block and mMailData, and a
                                    // master user gets two slave rows.
                                    if (accountInfo.userName == GlobalInfo.sUserInfo.mUserID) {
                                        mMailText.text = accountInfo.mailAddress
                                        mMailStatus.text = toReportSettingTitle(accountInfo.notifySetting)
                                        mMailVerifyImage.visibility = if (toCheckEnable(accountInfo.isVerify)) View.VISIBLE else View.GONE
                                        mMailData = accountInfo
                                    } else if (GlobalInfo.sIsMasterUser) {
                                        mSlaveAccountList.add(accountInfo)
                                    }
                                }
                            }
                            if (GlobalInfo.sIsMasterUser) initExtraBlock(SettingType.Slave)
                        }
                    }
                }

                // Errors are ignored here, so the views keep whatever they showed before.
                override fun onErrorResponse(volleyError: VolleyError, referencedFragment: CommandFragment, command: String) {}
                override fun onPreExecute() {}
            })
    }

    private fun doSendVerifyEmail(
        settingType: SettingType,
        accountInfo: AccountInfo,
    ) {
        val mail = accountInfo.mailAddress
        // Only extra addresses are identified by their own ID; Main and Slave resends pass a null
        // user ID.
        val userId: String? = if (settingType == SettingType.Extra) {
            accountInfo.userId
        } else {
            null
        }
        mApiCommandSender.doPostRegisterEmail(mail, userId, true, object : ApiCommandSender.OnSendCommandListener {
                override fun onResponse(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
                    if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                        // The success dialog appears only after the server check passes.
                        DialogUtils.showCommonDialog(context, null, UIHelper.getResString(R.string.v2_ok), null, UIHelper.getResString(R.string.v2_mg_resend_success))
                    }
                }

                override fun onErrorResponse(volleyError: VolleyError, referencedFragment: CommandFragment, command: String) {}
                override fun onPreExecute() {}
            })
    }

    /**
     * Init ExtraBlock
     * 1. DeviceEmail
     * 2. SlaveAccount
     * 初始化顯示區塊
     *
     * */
    private fun initExtraBlock(settingType: SettingType) {
        // Main maps to a detached layout and an empty list, so rendering it puts nothing on
        // screen; the main row is updated in doGetPanelAccount instead.
        val pair = when (settingType) {
            SettingType.Main -> Pair(LinearLayout(requireContext()), arrayListOf<AccountInfo>() )
            SettingType.Slave -> Pair(mAccountList, mSlaveAccountList)
            SettingType.Extra -> Pair(mExtraList, mExtraEmailList)
        }
        val (accountList, slaveAccountList) = pair
        // Clearing first keeps repeated renders from stacking duplicate rows.
        accountList.removeAllViews()

        for (accountInfo in slaveAccountList) {
            // The non-null assertion throws if the fragment is detached when a response arrives.
            val scale = context!!.resources.displayMetrics.density
            val rowView = LayoutInflater.from(context).inflate(R.layout.notification_settings_list_row, null)
            // Row height is 50dp converted to pixels, for example 100 px at density 2.0 or 150 px
            // at density 3.0.
            rowView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (50 * scale).toInt())
            accountList.addView(rowView)

            val valueText = rowView.findViewById<TextView>(R.id.value_text_view)
            val settingsText = rowView.findViewById<TextView>(R.id.settings_text_view)
            val verifyImage = rowView.findViewById<ImageView>(R.id.mail_verify_image)

            // Slave rows are labelled by userName and extra rows by mail address.
            valueText.text = if (settingType == SettingType.Slave) accountInfo.userName else accountInfo.mailAddress
            settingsText.text = toReportSettingTitle(accountInfo.notifySetting)
            verifyImage.visibility = if (toCheckEnable(accountInfo.isVerify)) View.VISIBLE else View.GONE
            // Each row's listener captures its own AccountInfo, so the dialog edits that exact
            // entry.
            rowView.setOnClickListener {
                showSettingsAlertDialog(settingType, accountInfo)
            }
        }
    }

    /**
     * Set Report Settings
     * Status Set
     */
    private fun doSetReportSettings(
        settingType: SettingType,
        accountInfo: AccountInfo,
    ) {
        // These entries are sent as the POST form fields.
        val params = HashMap<String, String>()
        val value = accountInfo.notifySetting

        when (settingType) {
            // Main and Extra levels go to the mail report endpoint; Slave levels go to the user
            // update endpoint.
            SettingType.Main, SettingType.Extra -> {
                when (settingType) {
                    SettingType.Slave -> {}
                    SettingType.Extra -> {
                        params["extra_level"] = value
                        // An extra entry is identified by its address, not by its ID.
                        params["extra_mail"] = accountInfo.mailAddress
                    }
                    SettingType.Main -> {
                        params["main_level"] = value
                    }
                }
                val req = Command.makePostStringRequest(
                    HomePortalCommands.commandPrefix,
                    HomePortalCommands.USER_MAIL_REPORT,
                    GlobalInfo.sToken,
                    params,
                    { _ ->
                        when (settingType) {
                            // The response body is ignored, and state is re-read instead; the Main
                            // refresh goes through the panel list because the own row comes from
                            // there.
                            SettingType.Main -> doGetPanelAccount()
                            SettingType.Extra -> doGetUserMailReport()
                            SettingType.Slave -> {}
                        }
                    },
                    { volleyError ->
                        VolleyClient.handleVolleyClientError(HomePortalCommands.USER_MAIL_REPORT, volleyError)
                    }
                )
                // The tag lets onPause cancel this post.
                req.tag = mTagString
                VolleySingleton.getInstance(context).addToRequestQueue(req)
            }
            else -> {
                // A slave account is identified by userId, which for panel rows holds the
                // "user_id" value.
                params["user_id"] = accountInfo.userId
                params["send_email_report"] = value
                val req = Command.makePostStringRequest(
                    HomePortalCommands.commandPrefix,
                    HomePortalCommands.REGISTER_USER_PUT,
                    GlobalInfo.sToken,
                    params,
                    { _-> doGetPanelAccount() },
                    { volleyError -> VolleyClient.handleVolleyClientError(HomePortalCommands.REGISTER_USER_PUT, volleyError) }
                )
                req.tag = mTagString
                VolleySingleton.getInstance(context).addToRequestQueue(req)
            }
        }
    }

    /**
     * Fetches the extra address list, replaces mExtraEmailList and redraws it; called from
     * onCreateView for master users, from onResume, after any returning screen, and after an Extra
     * save.
     */
    private fun doGetUserMailReport() {
        mApiCommandSender.doGetUserMailReport(true, object : ApiCommandSender.OnSendCommandListener {
            override fun onResponse(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
                if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                    mExtraEmailList.clear()
                    // parseJSON does not throw JSONException, so a malformed body yields an empty
                    // or partial list rather than a crash here.
                    mExtraEmailList = parseJSON(responseJsonObject)
                    LogUtils.d("climax.4secure", "[Extra Email] mExtraEmailList = $mExtraEmailList")
                    initExtraBlock(SettingType.Extra)
                }
            }

            override fun onErrorResponse(volleyError: VolleyError, referencedFragment: CommandFragment, command: String) {}
            override fun onPreExecute() {}
        })
    }

    /**
     * Unlike the panel parsing, "name" goes into userName and "id" into userId, matching the
     * constructor's declared order.
     */
    private fun parseJSON(data: JSONObject): ArrayList<AccountInfo> {
        val extraEmails = arrayListOf<AccountInfo>()
        try {
            val jArray = data.getJSONArray("data")
            val size = jArray.length() - 1
            for (i in 0..size) {
                val extraMail = jArray.getJSONObject(i)
                val userName = extraMail.optString("name")
                val userId = extraMail.optString("id")
                val mailAddress = extraMail.optString("mail_address")
                val pushNotificationString = extraMail.optString("send_email_report")
                val isAuth = extraMail.optString("is_auth")
                extraEmails.add(AccountInfo(userName, userId, mailAddress, pushNotificationString, isAuth))
            }
        } catch (e: JSONException) {
            Helper.logExecptionStackTrace(e)
        }
        return extraEmails
    }

    private fun startAddEmail() {
        requestCode = ADD_OK
        val intent = Intent(
            activity,
            Notification_Email_Add_Activity::class.java
        )
        startActivityForResult(intent, requestCode)
    }

    /**
     * Opens the same add screen with the entry as the "extraMail" extra and reuses ADD_OK, so its
     * result is handled like an add.
     */
    private fun startEditEmail(mail: NewReportSettings) {
        val editIntent = Intent(
            activity,
            Notification_Email_Add_Activity::class.java
        )
        editIntent.putExtra("extraMail", mail)
        requestCode = ADD_OK
        startActivityForResult(editIntent, requestCode)
    }

    private fun startRemoveEmail() {
        val removeIntent = Intent(
            activity,
            Notification_Email_Remove_Activity::class.java
        )
        // set mail_list (ArrayList) to removeIntent
        removeIntent.putExtra("tag_remove_email", mExtraEmailList)
        // The current extra list goes in as a Serializable ArrayList, so the remove screen
        // receives these entries.
        requestCode = REMOVE_OK
        startActivityForResult(removeIntent, requestCode)
    }

    override fun onActivityResult(
        requestCode: Int, resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Re-fetches on any request or result code, including a cancelled screen.
        doGetUserMailReport()
    }

    override fun onResume() {
        super.onResume()
        // Registered on every resume, so onTokenExpired can run while the fragment is shown.
        addUniqueTokenExpirationListener(this)
        doGetUserMailReport()
    }

    override fun onTokenExpired() {
        // The cast requires the host to be a SingleFragmentActivity; any other host throws
        // ClassCastException.
        UIHelper.logout(activity as SingleFragmentActivity, null)
    }

    /* -------------------------------------------------------------------------------------------------------------- */

    companion object {

        /**
         * Takes no arguments; the fragment reads its starting data from the host activity's intent
         * extras in onCreateView.
         */
        fun newInstance(): Notification_Email_Report_Fragment {
            return Notification_Email_Report_Fragment()
        }

    }

    /**
     * Serializable so that lists of entries can travel in intent extras. notifySetting holds the
     * level form, shown through toReportSettingTitle, and the dialog sends a copy with a new
     * level.
     */
    data class AccountInfo(
        val userName:String,
        val userId: String,
        val mailAddress: String,
        var notifySetting: String,
        var isVerify: String = "0",
    ) : Serializable

}
