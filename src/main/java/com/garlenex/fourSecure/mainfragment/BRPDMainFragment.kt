/*
 * Builds the main screen: it inflates its own layout, hosts an event list fragment, and configures
 * a right-side navigation drawer that belongs to the host activity. onCreateView calls init, which
 * sets up the drawer, adds the event list once, asks the server for user info and starts polling
 * EventUnreadCenter for unread events. Drawer rows either open other activities or send REST
 * commands through sendRESTCommand. Server results come back to private listener classes, which
 * cast the referenced fragment to BRPDMainFragment to fill views or show dialogs. setupDrawer
 * stores the drawer view references that updateUserInfoViews, updatePanelNameUI and
 * onBackKeyPressed later read, so it must run before any of them.
 */
package com.garlenex.fourSecure.mainfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.VolleyClient
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.drawerMenu.AboutActivity
import com.garlenex.fourSecure.drawerMenu.GPSAlertActivity
import com.garlenex.fourSecure.drawerMenu.accountList.AccountListActivity
import com.garlenex.fourSecure.drawerMenu.brpd.BleDeviceActivity
import com.garlenex.fourSecure.drawerMenu.notification.NotificationActivity
import com.garlenex.fourSecure.drawerMenu.reporting.ReportingActivity
import com.garlenex.fourSecure.drawerMenu.userinfo.UserInfo
import com.garlenex.fourSecure.drawerMenu.userinfo.UserInfoActivity
import com.garlenex.fourSecure.eventTab.eventList.EventListFragment
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.Chiper.AES128Chiper
import com.garlenex.fourSecure.helpers.CircleTransform
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.encryptedWithAES128
import com.garlenex.fourSecure.helpers.toCheckEnable
import com.garlenex.fourSecure.login.panelselect.PanelListAdapter
import com.garlenex.fourSecure.login.panelselect.PanelSelectionActivity
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.EventUnreadCenter
import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import java.io.File
import org.json.JSONException
import org.json.JSONObject

/**
 * Main fragment whose drawer offers a BRPD (Bluetooth) device entry, a reporting entry and panel
 * switching, depending on the flags that FlavorFactory returns.
 */
class BRPDMainFragment : MainFragment() {

    /**
     * Inflated layout, kept so onCreateView can return it after init has run.
     */
    private var mRoot: View? = null
    /**
     * Looked up in the activity, not in mRoot. onOptionsItemSelected and onBackKeyPressed
     * dereference it with !!, so they depend on setupDrawer having run first.
     */
    private var mDrawerLayout: DrawerLayout? = null
    /**
     * Drawer header views. updateUserInfoViews and the USER_INFO response listener fill them once
     * the server replies.
     */
    private var mUserAvatarImageView: ImageView? = null
    private var mNameTextView: TextView? = null
    private var mPhoneTextView: TextView? = null
    private var mEmailTextView: TextView? = null

    /**
     * Assigned only when the flavor shows the panel name in settings, otherwise left null.
     * updatePanelNameUI reaches it through a safe call for that reason.
     */
    private var mPanelNameTextView: TextView? = null
    private var mPanelIconImageView: ImageView? = null

    companion object {
        fun newInstance(): BRPDMainFragment {
            return BRPDMainFragment()
        }
    }

    //region === Fragment Life Cycle ===
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        mRoot = inflater.inflate(R.layout.fragment_main_brpd, container, false)
        // init looks up views with requireActivity().findViewById, so the activity layout must
        // already contain drawer_layout and nav_right_view at this point.
        init()
        return mRoot
    }

    override fun onResume() {
        super.onResume()
        // Registered on every resume. If the token expires, onTokenExpired below logs the user
        // out.
        addUniqueTokenExpirationListener(this)
        // Reads sPanelNameLiveData again each time the fragment returns to the foreground, for
        // example after coming back from PanelSelectionActivity.
        updatePanelNameUI()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * The inflated menu carries the open_drawer item. It appears only because init calls
     * setHasOptionsMenu(true).
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_right_drawer_open_button, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // GravityCompat.END opens the drawer on the end side, which is the right side in
        // left-to-right layouts. This matches nav_right_view.
        return if (item.itemId == R.id.open_drawer) {
            mDrawerLayout!!.openDrawer(GravityCompat.END)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    //endregion

    //region === Init Views ===
    private fun init() {
        // updatePanelNameUI sets this same title again on each resume.
        updateToolbarTitle(R.string.v2_hd_event)

        setupDrawer()

        val fm = requireFragmentManager()
        // The tag lookup keeps a second EventListFragment from being added when the view is
        // created again while the fragment manager still holds the first one.
        if (fm.findFragmentByTag(EventListFragment::class.java.name) == null) {
            val fragment = EventListFragment.newInstance()
            fm.beginTransaction()
                    .add(R.id.fragmentContainer, fragment, EventListFragment::class.java.name)
                    .commit()
        }

        // The reply arrives in UserInfoResponseListener, which fills the drawer header and avatar.
        doGetUserInfo()
        setHasOptionsMenu(true)

        // Stored in the inherited listener field so the same instance can serve both the first
        // request and the periodic polling.
        mEventUreadOnlineListener = object : DataCenter.OnDataCenterUpdatedListener {
            override fun onDataUpdatedSuccessful() {
                val unreadCount = EventUnreadCenter.getInstace().mUnreadCount
                // The !! throws if mUnreadCount is null, before the try block is reached.
                LogUtils.d("sample.app", "[MainFragment][mEventUreadOnlineListener] unreadCount = " + unreadCount!!)
                try {
                    // A count that is not numeric throws NumberFormatException, and the empty
                    // catch below swallows it.
                    unreadCount.toInt()
                } catch (e: Exception) {

                }
            }

            override fun onDataUpdatedFailed() {

            }

            override fun onDataUpdatedSuccessfulForControl() {
            }
        }

        // Fetches the unread count once right away. startPollingEventUnreadCenterPeriodically then
        // keeps it up to date.
        EventUnreadCenter.getInstace().requestDataUpdate(null, this, mEventUreadOnlineListener!!, true)
        startPollingEventUnreadCenterPeriodically(null)
    }

    /**
     * Every drawer row reuses one row layout with icon_image_view and text_view children. Each
     * lookup is therefore scoped to its row view so it finds that row's own icon and label.
     */
    private fun setupDrawer() {
        mDrawerLayout = requireActivity().findViewById<DrawerLayout>(R.id.drawer_layout)
        val drawer = requireActivity().findViewById<NavigationView>(R.id.nav_right_view)
        mUserAvatarImageView = drawer.findViewById<ImageView>(R.id.avatar_imageView)
        mNameTextView = drawer.findViewById<TextView>(R.id.name_text_view)
        mPhoneTextView = drawer.findViewById<TextView>(R.id.phone_text_view)
        mEmailTextView = drawer.findViewById<TextView>(R.id.email_text_view)

        drawer.findViewById<View>(R.id.private_group).visibility = View.GONE
        drawer.findViewById<View>(R.id.private_setting).visibility = View.GONE
        drawer.findViewById<View>(R.id.video_setting).visibility = View.GONE
        drawer.findViewById<View>(R.id.chime_setting).visibility = View.GONE

        // Multi-panel builds, where isEnableSinglePanel is false, hide the header, show the bottom
        // logout block and set up the account list row. Single-panel builds show the user info row
        // instead.
        if (!FlavorFactory.getFlavorInstance().isEnableSinglePanel) {
            drawer.findViewById<View>(R.id.header).visibility = View.GONE
            drawer.findViewById<View>(R.id.header_separator).visibility = View.GONE

            val logoutLayout = drawer.findViewById<View>(R.id.logout_bottom_block)
            logoutLayout.visibility = View.VISIBLE

            logoutLayout.setOnClickListener {
                // The confirm action handed to showConfirmExitDialog is doEventReadAll, which
                // sends EVENT_READ_ALL with {"type":"all"}.
                UIHelper.showConfirmExitDialog(activity as SingleFragmentActivity) {
                    doEventReadAll()
                }
            }

            val userListLayout = drawer.findViewById<View>(R.id.account_list)

            // The row is made visible only for master users. Otherwise it keeps whatever
            // visibility the layout gives it, even though the click listener below is attached in
            // every case.
            if (GlobalInfo.sIsMasterUser) {
                userListLayout.visibility = View.VISIBLE
            }
            userListLayout.setOnClickListener { startNewActivity(false, AccountListActivity.newIntent(context)) }

            val iconUserInfo = userListLayout.findViewById<ImageView>(R.id.icon_image_view)
            val textUserInfo = userListLayout.findViewById<TextView>(R.id.text_view)
            iconUserInfo.setImageResource(R.drawable.icon_user_info)
            textUserInfo.text = getString(R.string.v2_account_list)
        } else {
            val userInfo = drawer.findViewById<View>(R.id.user_info)
            userInfo.visibility = View.VISIBLE
            val iconUserInfo = userInfo.findViewById<ImageView>(R.id.icon_image_view)
            val textUserInfo = userInfo.findViewById<TextView>(R.id.text_view)
            iconUserInfo.setImageResource(R.drawable.icon_user_info)
            textUserInfo.setText(R.string.v2_info_user)
            userInfo.setOnClickListener {
                startNewActivity(false, UserInfoActivity.newIntent(context))
            }
        }

        // The GPS alert row gets its icon and text but stays hidden. Its click handler, which
        // calls doGetMobileLite, is attached further down.
        val gpsAlert = drawer.findViewById<View>(R.id.my_gps_alert)
        val iconMyGPSImageView = gpsAlert.findViewById<ImageView>(R.id.icon_image_view)
        val textGPSAlert = gpsAlert.findViewById<TextView>(R.id.text_view)
        iconMyGPSImageView.setImageResource(R.drawable.icon_my_gp_salert)
        textGPSAlert.text = getString(R.string.v2_mygps_title)
        gpsAlert.visibility = View.GONE

        val notificationSetting = drawer.findViewById<View>(R.id.notification_setting)
        val iconNotificationImageView = notificationSetting.findViewById<ImageView>(R.id.icon_image_view)
        val textNotification = notificationSetting.findViewById<TextView>(R.id.text_view)
        iconNotificationImageView.setImageResource(R.drawable.icon_about_2)
        textNotification.setText(R.string.v2_hd_notification)
        val isNotificationOpen = GlobalInfo.sFeaturePlan.notification
        // The row's visibility follows the feature plan's notification value, as evaluated by
        // toCheckEnable.
        notificationSetting.visibility = if (isNotificationOpen.toCheckEnable()) View.VISIBLE else View.GONE

        drawer.findViewById<View>(R.id.startup).visibility = View.GONE

        val aboutSetting = drawer.findViewById<View>(R.id.about)
        val iconAboutImageView = aboutSetting.findViewById<ImageView>(R.id.icon_image_view)
        val textAbout = aboutSetting.findViewById<TextView>(R.id.text_view)
        iconAboutImageView.setImageResource(R.drawable.icon_about)
        textAbout.setText(R.string.v2_about)

        drawer.findViewById<View>(R.id.logout).visibility = View.GONE

        // The panel header block appears only in flavors that show the panel name in settings.
        // Only in that case are mPanelIconImageView and mPanelNameTextView assigned.
        if (FlavorFactory.getFlavorInstance().isShowPanelNameAtSettings) {
            drawer.findViewById<View>(R.id.header_panel_management).visibility = View.VISIBLE
            mPanelIconImageView = drawer.findViewById<ImageView>(R.id.panel_icon_image_view)
            if (mPanelIconImageView != null) {
                // post defers the file check to a later pass of the UI thread's message queue
                // instead of running it during setup.
                mPanelIconImageView!!.post {
                    // The file name joins user ID and MAC ID: user "u1" with MAC "M1" gives
                    // "u1_M1.jpg" under PanelListAdapter.FILE_PATH. If that file is missing, the
                    // default panel icon is used.
                    val filePathName = String.format("%s_%s.jpg", GlobalInfo.sUserID, GlobalInfo.sMacID)
                    val file = File(PanelListAdapter.FILE_PATH, filePathName)
                    if (file.exists()) {
                        getPanelIconFromStorage(file, mPanelIconImageView!!)
                    } else {
                        mPanelIconImageView!!.setImageResource(defaultPanelIconResId)
                    }
                }
            }
            mPanelNameTextView = drawer.findViewById<TextView>(R.id.panel_name_text_view)

            val switchPanelImageView = drawer.findViewById<ImageView>(R.id.switch_panel_image_view)
            switchPanelImageView.setOnClickListener {
                this.startNewActivity(false, PanelSelectionActivity.newIntent(this.context))
            }

            // The switch-panel icon is made visible only in multi-panel builds, although its click
            // listener is attached in every case.
            if (!FlavorFactory.getFlavorInstance().isEnableSinglePanel) {
                switchPanelImageView.visibility = View.VISIBLE
            }
        }

        gpsAlert.setOnClickListener { doGetMobileLite() }
        notificationSetting.setOnClickListener { startNewActivity(false, NotificationActivity.newIntent(context)) }
        drawer.findViewById<View>(R.id.code).visibility = View.GONE
        drawer.findViewById<View>(R.id.device_bypass).visibility = View.GONE

        val brpdSetting = drawer.findViewById<View>(R.id.brpd)
        val iconBRPDImageView = brpdSetting.findViewById<ImageView>(R.id.icon_image_view)
        val textBRPD = brpdSetting.findViewById<TextView>(R.id.text_view)
        iconBRPDImageView.setImageResource(R.drawable.icon_bluetooth)
        textBRPD.text = getString(R.string.v2_de_type_brpd)
        brpdSetting.visibility = View.VISIBLE
        // The BRPD screen opens directly only when "remember me" is already stored. Otherwise the
        // user first has to confirm the dialog, which saves the credentials.
        brpdSetting.setOnClickListener {
            if (SharedPreferencesHelper(requireContext()).getIsUserRemembered(false)) {
                startNewActivity(false, BleDeviceActivity.newIntent(context))
            } else {
                showCheckRememberMeDialog()
            }
        }

        val reportingSetting = drawer.findViewById<View>(R.id.reporting)
        val iconReportingImageView = reportingSetting.findViewById<ImageView>(R.id.icon_image_view)
        val textReporting = reportingSetting.findViewById<TextView>(R.id.text_view)
        iconReportingImageView.setImageResource(R.drawable.icon_reporting)
        textReporting.text = getString(R.string.v2_setting_reporting)
        // Shown or hidden purely by the flavor flag. The click listener is attached either way.
        reportingSetting.visibility = if (FlavorFactory.getFlavorInstance().isShowReportingSetting) View.VISIBLE else View.GONE
        reportingSetting.setOnClickListener { startNewActivity(false, ReportingActivity.newIntent(context)) }

        aboutSetting.setOnClickListener { startNewActivity(false, AboutActivity.newIntent(context)) }
        // A second logout entry point with the same confirm-then-read-all flow as the bottom
        // logout block.
        drawer.findViewById<ImageView>(R.id.logout_img).setOnClickListener {
            UIHelper.showConfirmExitDialog(activity as SingleFragmentActivity) {
                doEventReadAll()
            }
        }
    }

    override fun updatePanelNameUI() {
        // The panel name is written only in multi-panel builds. A null LiveData value is shown as
        // an empty string.
        if (!FlavorFactory.getFlavorInstance().isEnableSinglePanel) {
            mPanelNameTextView?.let {
                it.text = GlobalInfo.sPanelNameLiveData.value ?: ""
            }
        }
        updateToolbarTitle(R.string.v2_hd_event)
    }
    //endregion

    //region === Send REST API Command ===
    private fun doEventReadAll() {
        val jsonObject = JSONObject()
        try {
            // The request body becomes {"type":"all"}, which marks all events as read.
            jsonObject.put("type", "all")
        } catch (e: JSONException) {
            Helper.logExecptionStackTrace(e)
        }
        // Runs without a progress dialog, and both listeners do nothing with the result.
        sendRESTCommand(HomePortalCommands.EVENT_READ_ALL, GlobalInfo.sToken, jsonObject, EventReadAllResponseListener(this, false), EventReadAllErrorListener(this, false), false, null)
    }

    override fun doGetUserInfo() {
        val jsonObject = JSONObject()
        // Sends an empty body; the request is identified only by sToken.
        sendRESTCommand(HomePortalCommands.USER_INFO, GlobalInfo.sToken, jsonObject, UserInfoResponseListener(this, false), UserInfoErrorListener(this, false), false, null)
    }
    //endregion

    private fun showCheckRememberMeDialog() {
        // On OK, the saved login name and password are each run through AES128Chiper.decrypt, and
        // a null result becomes "". If both are non-empty, they are stored as a one-entry JSON
        // map, such as {"user1":"secret"}, encrypted with encryptedWithAES128. The remember flag
        // is set and BleDeviceActivity is opened even when the map was not written.
        val context = requireContext()

        mDialogs.add(DialogUtils.showCommonDialog(
                context,
                null,
                getString(R.string.v2_ok),
                getString(R.string.v2_cancel), getString(R.string.v2_mg_login_info_remembered),
                {
                    val userName = SharedPreferencesHelper(context).getLastLoginUserName("")
                    val userNamePlusText = AES128Chiper.decrypt(userName) ?: ""

                    val pwd = SharedPreferencesHelper(context).getPassword("")
                    val pwdPlusText = AES128Chiper.decrypt(pwd) ?: ""

                    if (userNamePlusText.isNotEmpty() && pwdPlusText.isNotEmpty()) {
                        var credentialMap = HashMap<String, String>()
                        // There is a single key, so the map holds only the most recently logged-in
                        // user.
                        credentialMap[userNamePlusText] = pwdPlusText

                        val gson = Gson()
                        val jsonStr = gson.toJson(credentialMap)
                        SharedPreferencesHelper(context).putCredentialMap(
                                jsonStr.encryptedWithAES128() ?: ""
                        )
                    }

                    SharedPreferencesHelper(context).putIsUserRemembered(true)
                    startNewActivity(false, BleDeviceActivity.newIntent(context))
                },
                null,
                null,
                null,
                null))
    }

    //region === Update UI ===
    /**
     * Update user info views
     */
    private fun updateUserInfoViews() {
        // The name field shows sUserID. Values come from GlobalInfo, so this method is only useful
        // after the USER_INFO listener has replaced sUserInfo. The !! calls require setupDrawer to
        // have run.
        mNameTextView!!.text = GlobalInfo.sUserID
        mPhoneTextView!!.text = GlobalInfo.sUserInfo.mMobilePhone
        mEmailTextView!!.text = GlobalInfo.sUserInfo.mMailAddress
    }
    //endregion

    override fun onTokenExpired() {
        // Token expiry sends the user straight to logout, with no confirmation.
        UIHelper.logout(activity as SingleFragmentActivity, null)
    }

    override fun onBackKeyPressed() {
        // Back first closes an open drawer. Only when the drawer is closed does it ask for quit
        // confirmation.
        if (mDrawerLayout!!.isDrawerOpen(GravityCompat.END)) {
            mDrawerLayout!!.closeDrawer(GravityCompat.END)
        } else {
            val activity = activity as SingleFragmentActivity
            if (!activity.isFinishing) {
                val alertDialog = AlertDialog.Builder(activity).create()

                alertDialog.setTitle("")
                alertDialog.setMessage(activity.resources.getString(R.string.v2_mg_confirm_quit))
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.resources.getString(R.string.v2_yes)) { dialog, which ->
                    val activity = this@BRPDMainFragment.activity as SingleFragmentActivity
                    if (!activity.isFinishing) {
                        UIHelper.logout(activity, null)
                    }
                }

                // The dialog is tracked in the activity's mDialogs list alongside the other
                // dialogs opened from this screen.
                activity.mDialogs.add(alertDialog)
                alertDialog.show()
            }
        }
    }

    // === REST API ===
    private fun doGetMobileLite() {
        // Empty body. Unlike the other commands here, this one is sent with the progress dialog
        // enabled (true) because the user is waiting to open a screen.
        val params = JSONObject()
        sendRESTCommand(
                HomePortalCommands.MOBILELITE_ACCESS_GET,
                GlobalInfo.sToken,
                params,
                GetMobileLiteResponseListener(this, true),
                GetMobileLiteErrorListener(this, true, HomePortalCommands.MOBILELITE_ACCESS_GET),
                true,
                null)
    }

    // === REST API Listener ===
    //region
    private class EventReadAllResponseListener(outerclass: CommandFragment, mShowProgressDialog: Boolean) : VolleyResponseListener(outerclass, mShowProgressDialog) {
        /**
         * The result of EVENT_READ_ALL is ignored.
         */
        override fun onResponseExecute(response: JSONObject, referencedFragment: CommandFragment) {

        }
    }

    private class EventReadAllErrorListener(outerclass: CommandFragment, mShowProgressDialog: Boolean) : VolleyErrorListener(outerclass, mShowProgressDialog, HomePortalCommands.EVENT_READ_ALL) {
        override fun onErrorExecute(error: VolleyError, referencedFragment: CommandFragment) {}
    }

    private class UserInfoResponseListener(outerclass: CommandFragment, mShowProgressDialog: Boolean) : VolleyResponseListener(outerclass, mShowProgressDialog) {
        /**
         * Only a response that passes checkCommandResponseAndShowServerErrorToast is processed.
         * Any missing field throws JSONException, which leaves sUserInfo unchanged while the views
         * are still refreshed from the older values.
         */
        override fun onResponseExecute(response: JSONObject, referencedFragment: CommandFragment) {
            if (CommandFragment.checkCommandResponseAndShowServerErrorToast(response)) {
                val outerClassObj = referencedFragment as BRPDMainFragment

                var strAvatar = ""
                try {
                    val data = response.getJSONObject("data")
                    var userId = data.getString("id")
                    var dealerId = data.getString("dealer_id")
                    var email = data.getString("mail_address")
                    var mobilePhone = data.getString("mobile_phone")
                    // Joins the first and last name with a space: "A" and "B" become "A B".
                    var userName = "${data.getString("first_name")} ${data.getString("last_name")}"
                    var dateFormat = data.getInt("date_format")
                    // If parsing fails before this line, strAvatar stays "". Picasso is then given
                    // a null path, so it shows the placeholder image.
                    strAvatar = data.getString("avatar")

                    // update
                    GlobalInfo.sUserInfo = UserInfo(userId, dealerId, email, mobilePhone, userName, dateFormat, strAvatar)
                } catch (e: JSONException) {
                    Helper.logExecptionStackTrace(e)
                }

                // Update UI
                outerClassObj.updateUserInfoViews()
                // Loads the avatar into the header view, cropped to a circle at 60 by 60. The same
                // no-picture drawable covers both loading and failure.
                Picasso.get()
                        .load(if (strAvatar.isEmpty()) null else strAvatar)
                        .placeholder(R.drawable.icon_group_no_pic)
                        .error(R.drawable.icon_group_no_pic)
                        .transform(CircleTransform())
                        .resize(60, 60)
                        .into(outerClassObj.mUserAvatarImageView)
            }
        }
    }

    private class UserInfoErrorListener(outerclass: CommandFragment, mShowProgressDialog: Boolean) : VolleyErrorListener(outerclass, mShowProgressDialog, HomePortalCommands.USER_INFO) {
        override fun onErrorExecute(error: VolleyError, referencedFragment: CommandFragment) {}
    }

    private class GetMobileLiteResponseListener(outerclass: CommandFragment, mShowProgressDialog: Boolean) : VolleyResponseListener(outerclass, mShowProgressDialog) {
        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
            // Even when the check fails, the failing response is still examined below for code
            // "998".
            val isSuccess = CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)
            val outerClassObject = referencedFragment as BRPDMainFragment
            if (isSuccess) {
                try {
                    if (responseJsonObject.has("data")) {
                        val dataJSONObject = responseJsonObject.getJSONObject("data")
                        // optString returns "" for a missing key, so the activity still opens with
                        // empty values. A response without "data" does nothing at all.
                        val auth_token = dataJSONObject.optString("auth_token")
                        val redirect_url = dataJSONObject.optString("redirect_url")
                        outerClassObject.startNewActivity(false, GPSAlertActivity.newIntent(outerClassObject.requireContext(), auth_token, redirect_url))
                    }
                } catch (e: JSONException) {
                    Helper.logExecptionStackTrace(e)
                }
            } else {
                // message is read, but only code "998" leads to a dialog. Other failure codes get
                // no response here beyond what the check call above did.
                val code = responseJsonObject.optString("code")
                val message = responseJsonObject.optString("message")
                if (code == "998") { // No Mobile Lites are available on this account
                    outerClassObject.showWarningDialog(UIHelper.getResString(R.string.v2_mg_mygps_no_ml_available))
                }
            }
        }
    }

    private class GetMobileLiteErrorListener(outerclass: CommandFragment, mShowProgressDialog: Boolean, mCommandName: String) : VolleyErrorListener(outerclass, mShowProgressDialog, mCommandName) {
        /**
         * Handles HTTP-level failures. handleVolleyClientError runs first in every case. A failure
         * with no networkResponse does nothing more than that.
         */
        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
            VolleyClient.handleVolleyClientError(HomePortalCommands.MOBILELITE_ACCESS_GET, volleyError)
            val networkResponse = volleyError.networkResponse
            val outerClassObject = referencedFragment as BRPDMainFragment

            if (networkResponse != null) {
                val httpCode = networkResponse.statusCode
                val response_msg = volleyError.message
                // Responses below 500 that have a body are parsed as JSON, looking for code "998".
                // Status 500 and above, or a missing body, go to handleHTTPErrorCode.
                if (networkResponse.data != null && httpCode < 500) {
                    try {
                        val errorStr = String(volleyError.networkResponse.data, Charsets.UTF_8)
                        LogUtils.d("sample.app", "[MainFragment][doGetMobileLite Error] body = " + errorStr)
                        // Gson parses the body into a generic Map. A body that is not JSON throws,
                        // and the catch below handles it.
                        val errorJson = Gson().fromJson(errorStr, Map::class.java)
                        if (errorJson != null) {
                            LogUtils.d("sample.app", "[MainFragment][doGetMobileLite Error] body json = " + errorJson)
                            if (errorJson.containsKey("code")) {
                                // A code that is not a string, such as a number that Gson parsed
                                // as Double, throws ClassCastException here, which the surrounding
                                // catch swallows.
                                val code = errorJson["code"] as String
                                val message = errorJson["message"] as? String
                                if (code == "998") { // No Mobile Lites are available on this account
                                    outerClassObject.showWarningDialog(UIHelper.getResString(R.string.v2_mg_mygps_no_ml_available))
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    VolleyErrorListener.handleHTTPErrorCode(httpCode)
                }
            }
        }
    }
    //endregion

    private fun showWarningDialog(message: String) {
        // Shows only the message, with no title and no button callbacks. The dialog is added to
        // mDialogs like the other dialogs on this screen.
        mDialogs.add(DialogUtils.showCommonDialog(requireContext(), null, null, null, message, null, null,
                null, null, true))
    }

}
