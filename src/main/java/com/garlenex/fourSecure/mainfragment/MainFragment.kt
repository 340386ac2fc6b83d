/*
 * Runs the main screen after login. Each time the view is created, init sends the startup
 * requests: panel info, user info and voucher level, plus geofencing and Vesta cam when enabled.
 * It also hooks listeners to the panel-online and unread-event centers and the websocket. Reply
 * listeners write their data into GlobalInfo, and the UI updaters read it back from there. The
 * drawer, the tab layout and the keep-alive timer are built only when the voucher level arrives,
 * or when its request fails with code 030. Until then mTabList stays empty. The back key and token
 * expiry both lead to UIHelper.logout, and onDestroy cancels the timer.
 */
package com.garlenex.fourSecure.mainfragment

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.lifecycle.lifecycleScope
import com.android.volley.VolleyError
import com.garlenex.fourSecure.BackPressedFragment
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.billing.BillingData
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.databinding.DialogBillingHintBinding
import com.garlenex.fourSecure.databinding.FragmentMainBinding
import com.garlenex.fourSecure.drawerMenu.GPSAlertActivity
import com.garlenex.fourSecure.drawerMenu.userinfo.UserInfo
import com.garlenex.fourSecure.haTab.HAFragment
import com.garlenex.fourSecure.helpers.CircleTransform
import com.garlenex.fourSecure.helpers.toCheckEnable
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.EventUnreadCenter
import com.garlenex.fourSecure.models.PanelOnlineCenter
import com.garlenex.fourSecure.websocket.WebsocketReceiver
import com.squareup.picasso.Picasso
import java.io.File
import kotlinx.coroutines.launch
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MainActivity
import com.garlenex.fourSecure.camTab.vestaSDK.VestaCamSDKManager
import com.garlenex.fourSecure.command.ApiCommandSender
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.drawerMenu.smartalert.GeofenceSettingData
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.cam.VestaCamResponse
import com.garlenex.fourSecure.models.server.auth.AuthChangeRolePostResponse
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.ui.builder.CodeDialog
import com.google.gson.Gson
import java.io.Serializable
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import kotlin.text.Charsets
import org.json.JSONException
import org.json.JSONObject

/**
 * The deprecated framework calls used here include setHasOptionsMenu, the options-menu callbacks
 * and getSerializableExtra.
 */
@Suppress("DEPRECATION")
open class MainFragment : PollingCommandFragment(), CommandFragment.TokenExpirationListener, BackPressedFragment {

    companion object {
        /** Keep-alive ("ping" program command) timing for current panels, in ms. */
        const val POLLING_DELAY_CYCLIC_CMD: Long = 1000L
        /**
         * One ping a minute after a one-second start delay.
         */
        const val POLLING_INTERVAL: Long = 1000L * 60
        /** Older panels (firmware major version below 10) are pinged less often. */
        const val POLLING_DELAY_PONG_LITE: Long = 1000L * 5
        /**
         * One ping every three minutes (180000 ms) after a five-second start delay.
         */
        const val POLLING_INTERVAL_PONG_LITE: Long = 1000L * 60 * 3

        /**
         * Takes no argument bundle; the screen reads all its state from GlobalInfo and the host
         * activity's intent.
         */
        fun newInstance(): MainFragment {
            return MainFragment()
        }
    }

    /** The tab that is shown; TabLayoutMediatorFactory keeps it up to date. */
    var mCurrentTab: TabIndex? = null
    /** The tabs built from the plan flags (empty until the voucher level has arrived). */
    var mTabList: List<TabIndex> = emptyList()
    /**
     * Set by onTabShown when the shown tab's fragment is an HAFragment, and null for any other
     * tab; back handling reads its inner-page flag.
     */
    var mShownHAFragment: HAFragment? = null

    /**
     * Non-null only between onCreateView and onDestroyView, so callbacks that arrive after the
     * view is gone find null and return early.
     */
    protected var mMainBinding: FragmentMainBinding? = null
    /**
     * Created hidden, then handed to the automation fragment as its room item; it is hidden again
     * on every tab change and when an inner page is left.
     */
    protected var mAddMenuItem: MenuItem? = null
    /**
     * At most one timer at a time: startPolling cancels the old one before making a new one. The
     * timer outlives the view and is cancelled only in onDestroy.
     */
    protected var cyclicCmdTimer: Timer? = null

    /**
     * The major number of the panel firmware (e.g. "HY-3.1.2" gives 3, "10.0.1" gives 10); 0 when
     * the version names none.
     */
    protected val sPanelVersion: Int
        get() = Regex("(\\d+)\\.").find(GlobalInfo.sFMVersion)?.groupValues?.get(1)?.toIntOrNull() ?: 0

    /**
     * Used when the stored panel picture cannot be decoded.
     */
    open val defaultPanelIconResId: Int = R.drawable.icon_panel_avatar

    /**
     * Handed to the drawer, which registers it for the websocket's MODE_CHANGE events: after a
     * mode change the panel name shown in the drawer and the title are read again.
     */
    protected val modeChangeListener: DataCenter.OnDataCenterUpdatedListener =
        object : DataCenter.OnDataCenterUpdatedListener {
            // isAdded is checked before requireActivity, which would throw once detached, and
            // again inside the posted block, because the fragment may detach before that block
            // runs.
            override fun onDataUpdatedSuccessful() {
                if (isAdded) {
                    requireActivity().runOnUiThread { if (isAdded) updatePanelNameUI() }
                }
            }

            // A failed update leaves the shown name as it is.
            override fun onDataUpdatedFailed() {}

            override fun onDataUpdatedSuccessfulForControl() {}
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Not attached here; the fragment manager attaches the returned root.
        val binding = FragmentMainBinding.inflate(inflater, container, false)
        mMainBinding = binding
        // The unread badge stands over the Events tab, wherever the plan puts that tab.
        binding.tabs.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            binding.tabs.getTabAt(mTabList.indexOfFirst { it.index == com.garlenex.fourSecure.drawerMenu.startup.StartupPresenter.TAB_EVENT })
                ?.view?.let { binding.badge.x = it.left + it.width / 2f }
        }
        // Repeated in onResume, so the listener is registered again each time the screen comes
        // back.
        addUniqueTokenExpirationListener(this)
        // Without this the drawer-opening menu is never created.
        setHasOptionsMenu(true)
        // Runs on every view creation, so a recreated view sends all startup requests again and
        // registers its listeners again.
        init()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        addUniqueTokenExpirationListener(this)
    }

    override fun onDestroy() {
        // Timer.cancel stops future runs, though a ping already running finishes. Clearing the
        // field lets a later startPolling start clean.
        cyclicCmdTimer?.cancel()
        cyclicCmdTimer = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so the views can be freed; the late callbacks check this field for
        // null.
        mMainBinding = null
    }

    private fun init() {
        // A placeholder title until onTabShown sets the title of the shown tab.
        updateToolbarTitle(R.string.v2_hd_security)
        // These requests are asynchronous and their replies may come in any order; only the
        // voucher-level reply builds the tabs.
        doGetPanelInfo()
        doGetUserInfo()
        doGetVoucherLevel()
        if (FlavorFactory.getFlavorInstance().isSupportGeofencing) {
            doGetGeofencingSetting()
        }
        // Reads the plan already held in GlobalInfo.sFeaturePlan, not the voucher level requested
        // above.
        if (GlobalInfo.sFeaturePlan.camSub.ipcamSub.vesta.toCheckEnable()) {
            doGetVestaCamInitialization()
        }
        // The billing hint is shown whatever the outcome of the requests.
        showBillingHint()

        // Success and failure both redraw the offline blocker from PanelOnlineCenter.isOnline, so
        // a failed refresh still shows the last known status.
        mPanelOnlineListener = object : DataCenter.OnDataCenterUpdatedListener {
            override fun onDataUpdatedSuccessful() {
                if (isAdded) handlePanelOnlineStatus()
            }

            override fun onDataUpdatedFailed() {
                if (isAdded) handlePanelOnlineStatus()
            }

            override fun onDataUpdatedSuccessfulForControl() {}
        }
        // Only a successful refresh updates the badge; a failure leaves it as it was.
        mEventUreadOnlineListener = object : DataCenter.OnDataCenterUpdatedListener {
            override fun onDataUpdatedSuccessful() {
                if (isAdded) updateUnreadBadge(EventUnreadCenter.getInstace().mUnreadCount)
            }

            override fun onDataUpdatedFailed() {}

            override fun onDataUpdatedSuccessfulForControl() {}
        }
        // Each center is fetched once right away, and then polling keeps it fresh.
        PanelOnlineCenter.getInstace().requestDataUpdate(null, this, mPanelOnlineListener!!, false)
        startPollingPanelOnlineCenterPeriodically(null)
        EventUnreadCenter.getInstace().requestDataUpdate(null, this, mEventUreadOnlineListener!!, false)
        startPollingEventUnreadCenterPeriodically(null)

        // Pushed panel-online changes go to the same listener as the polled ones, registered under
        // this class's name.
        WebsocketReceiver.getInstance().init()
        WebsocketReceiver.getInstance().setOnDataChangeListener(
            com.garlenex.fourSecure.websocket.DataChangeListener.DATA_TYPE_PANEL_ONLINE,
            MainFragment::class.java.name,
            mPanelOnlineListener
        )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The add button starts hidden; the automation fragment decides when it shows.
        inflater.inflate(R.menu.menu_right_drawer_open_button, menu)
        mAddMenuItem = menu.findItem(R.id.add_button)
        mAddMenuItem?.isVisible = false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.open_drawer) {
            (activity as SingleFragmentActivity).mDrawerLayout.openDrawer(GravityCompat.END)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Back closes an open drawer first, then leaves an automation inner page, and only then asks
     * to quit; confirming logs out.
     */
    override fun onBackKeyPressed() {
        // Nothing happens while detached or while the activity is finishing.
        val activity = activity as SingleFragmentActivity? ?: return
        if (activity.isFinishing) return
        if (activity.mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            activity.mDrawerLayout.closeDrawer(GravityCompat.END)
        } else if (isShowHAInnerFragments()) {
            val manager = activity.supportFragmentManager
            // With an empty back stack nothing is popped and the inner-page flag stays set.
            if (manager.backStackEntryCount > 0) {
                manager.popBackStack()
                // After the pop the automation hub is shown again, so its flag, the [+] item and
                // its title are reset.
                mShownHAFragment?.mIsVisitingInnerFragments = false
                mAddMenuItem?.isVisible = false
                updateToolbarTitle(R.string.v2_hd_automation)
            }
        } else {
            val builder = AlertDialog.Builder(activity)
            // An empty title, so only the confirm-quit message shows.
            builder.setTitle("")
            builder.setMessage(R.string.v2_mg_confirm_quit)
            builder.setPositiveButton(R.string.v2_yes) { _, _ ->
                if (!activity.isFinishing) {
                    UIHelper.logout(activity, null)
                }
            }
            builder.setNegativeButton(R.string.v2_cancel, null)
            val dialog = builder.create()
            // Tracked in the activity's dialog list.
            activity.mDialogs.add(dialog)
            dialog.show()
        }
    }

    override fun onTokenExpired() {
        val activity = activity as SingleFragmentActivity? ?: return
        // Any expired token ends the session right away.
        UIHelper.logout(activity, null)
    }

    /** The startup-page codes (StartupPresenter.TAB_*) of the tabs shown. */
    open fun getTabsForStartup(): ArrayList<Int> {
        // A copy, so callers cannot change mTabList; it is empty before the voucher level arrives.
        return ArrayList(mTabList.map { it.index })
    }

    open fun isShowHAInnerFragments(): Boolean {
        // True only while the automation tab is shown and its fragment reports an inner page; any
        // other tab gives false.
        return mCurrentTab?.index == com.garlenex.fourSecure.drawerMenu.startup.StartupPresenter.TAB_AUTOMATION &&
            mShownHAFragment?.mIsVisitingInnerFragments == true
    }

    open fun updateToolbarTitle(titleResID: Int) {
        val actionBar = (activity as AppCompatActivity?)?.supportActionBar ?: return
        actionBar.setTitle(titleResID)
        // The panel name appears as subtitle only when the flavor allows more than one panel; it
        // is empty until panel info arrives.
        if (!FlavorFactory.getFlavorInstance().isEnableSinglePanel) {
            actionBar.subtitle = GlobalInfo.sPanelNameLiveData.value ?: ""
        }
    }

    /** Shows the panel name (from panel/info) in the drawer header and under the title. */
    open fun updatePanelNameUI() {
        val activity = activity ?: return
        val panelName = GlobalInfo.sPanelNameLiveData.value ?: ""
        // The header is looked up through the activity. A missing drawer or text view is skipped
        // without error.
        activity.findViewById<View>(R.id.nav_right_view)?.findViewById<android.widget.TextView>(R.id.panel_name_text_view)?.text = panelName
        val actionBar = (activity as AppCompatActivity).supportActionBar ?: return
        if (!FlavorFactory.getFlavorInstance().isEnableSinglePanel) {
            actionBar.subtitle = panelName
        }
    }

    open fun doGetUserInfo() {
        sendRESTCommand(
            HomePortalCommands.USER_INFO, GlobalInfo.sToken, JSONObject(),
            UserInfoListener(false), UserInfoErrorListener(this, false), false, null
        )
    }

    private fun doGetPanelInfo() {
        sendRESTCommand(
            HomePortalCommands.PANEL_INFO, GlobalInfo.sToken, JSONObject(),
            PanelInfoListener(false), PanelInfoErrorListener(this, false, HomePortalCommands.PANEL_INFO), false, null
        )
    }

    private fun doGetVoucherLevel() {
        sendRESTCommand(
            HomePortalCommands.VOUCHER_LEVEL_GET, GlobalInfo.sToken, JSONObject(),
            VoucherLevelListener(false), VoucherLevelErrorListener(false, HomePortalCommands.VOUCHER_LEVEL_GET), false, null
        )
    }

    private fun doGetGeofencingSetting() {
        sendRESTCommand(
            HomePortalCommands.GEOFENCING_GET, GlobalInfo.sToken, JSONObject(),
            GeofencingSettingListener(false), GeofencingSettingErrorListener(this, false, HomePortalCommands.GEOFENCING_GET), false, null
        )
    }

    private fun doGetVestaCamInitialization() {
        // The reply is parsed with Gson from its string form.
        DefaultServerApiNetworkService.getVestaCamInitialization { result ->
            when (result) {
                is Result.Success -> {
                    val response = Gson().fromJson(result.data.toString(), VestaCamResponse::class.java)
                    // Skipped when the fragment has detached or the reply has no data.
                    if (isAdded && response?.data != null) {
                        // Launched in the fragment's lifecycleScope, so the work is cancelled when
                        // the fragment is destroyed.
                        lifecycleScope.launch { initVestaCamSdk(response) }
                    }
                }
                is Result.Failure -> LogUtils.d("Vesta Cam", "Vesta Cam initialization not available")
            }
        }
    }

    /**
     * The billing notification passed by login (extra "billing_notification") is shown once when
     * it has not been checked yet; acknowledging it reports it as checked.
     */
    private fun showBillingHint() {
        // Only flavors with in-app purchase show the hint.
        if (!FlavorFactory.getFlavorInstance().isEnableInAppPurchase) return
        val notification = requireActivity().intent
            .getSerializableExtra(BillingData.EXTRA_KEY_BILLING_NOTIFICATION) as BillingData.Notification? ?: return
        // "1" means the notification was already acknowledged.
        if (notification.checked == "1") return
        val status = try {
            // A status string that names no BillingStatus value shows no dialog.
            BillingData.BillingStatus.valueOf(notification.status)
        } catch (e: IllegalArgumentException) {
            return
        }
        val binding = DialogBillingHintBinding.inflate(LayoutInflater.from(requireContext()))
        // Each of the four statuses has its own message, formatted with the expiry date.
        binding.descriptionTextView.text = when (status) {
            BillingData.BillingStatus.PAYMENT_FAILED -> getString(R.string.shell_billing_payment_failed, notification.expiresDate)
            BillingData.BillingStatus.GRACE_PERIOD_END -> getString(R.string.shell_billing_grace_period_end, notification.expiresDate)
            BillingData.BillingStatus.SUBS_CANCELED -> getString(R.string.shell_billing_subs_canceled, notification.expiresDate)
            BillingData.BillingStatus.SUBS_CHANGED -> getString(R.string.shell_billing_subs_changed, notification.expiresDate)
        }
        binding.checkBox.setText(R.string.shell_billing_do_not_remind)
        val dialog = AlertDialog.Builder(requireContext())
            .setView(binding.root)
            .setCancelable(false)
            .create()
        binding.okButton.setOnClickListener {
            // Only "do not remind me again" marks the notification as checked on the server.
            if (binding.checkBox.isChecked) {
                // The listener ignores every reply, so a failed report is not shown to the user.
                ApiCommandSender(this).doPostBillingNotificationChecked(status, "1", false, BillingHintCommandListener())
            }
            dialog.dismiss()
        }
        mDialogs.add(dialog)
        dialog.show()
        // Removing the extra stops the hint from showing again when init runs for a recreated
        // view.
        requireActivity().intent.removeExtra(BillingData.EXTRA_KEY_BILLING_NOTIFICATION)
    }

    /**
     * Opens newIntent once the master (or installer) code is confirmed through auth/change_role;
     * the reply travels with the intent as "change_role_data".
     */
    fun startNewActivityWithCode(newIntent: Intent, validateType: CodeDialog.Builder.ValidateType) {
        // The code dialog checks the code against the given validate type before the listener
        // opens the intent.
        val dialog = CodeDialog.Builder(requireContext())
            .setValidateType(validateType)
            .setOnValidateCodeListener(ConfirmPasswordListener(newIntent))
            .build()
        mDialogs.add(dialog)
        dialog.show()
    }

    /**
     * Called by the tab mediator after a tab's screen is shown: keeps the title, the automation
     * hub's [+] item and the unread-event polling in step (the event list itself shows the events,
     * so its tab stops the polling and hides the badge).
     */
    fun onTabShown(tabIndex: TabIndex) {
        mCurrentTab = tabIndex
        mShownHAFragment = tabIndex.fragment as? HAFragment
        // The automation fragment gets the [+] item and shows it itself; it is hidden here first
        // so no other tab shows it.
        mShownHAFragment?.mRoomMenuItem = mAddMenuItem
        mAddMenuItem?.isVisible = false
        updateToolbarTitle(tabIndex.title)
        // Any other tab restarts the unread polling.
        if (tabIndex.index == com.garlenex.fourSecure.drawerMenu.startup.StartupPresenter.TAB_EVENT) {
            stopPollingEventUnreadCenterPeriodically()
            mMainBinding?.badge?.visibility = View.INVISIBLE
        } else {
            startPollingEventUnreadCenterPeriodically(null)
        }
    }

    /**
     * My GPS alert: asks for the Mobile Lite access (token and page) and opens it; code 998 means
     * the account has no Mobile Lite.
     */
    fun openMyGpsAlert() {
        sendRESTCommand(
            HomePortalCommands.MOBILELITE_ACCESS_GET, GlobalInfo.sToken, JSONObject(),
            MobileLiteListener(true), MobileLiteErrorListener(this, true), true, null
        )
    }

    private inner class MobileLiteListener(showLoading: Boolean) : VolleyResponseListener(this@MainFragment, showLoading) {
        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
            if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                val data = responseJsonObject.optJSONObject("data") ?: return
                // A reply without a data object opens nothing. A missing token or page becomes an
                // empty string through optString.
                startNewActivity(false, GPSAlertActivity.newIntent(requireContext(), data.optString("auth_token"), data.optString("redirect_url")))
            } else if (responseJsonObject.optString("code") == "998") {
                UIHelper.showToast(getString(R.string.v2_mg_mygps_no_ml_available))
            }
        }
    }

    private class MobileLiteErrorListener(fragment: MainFragment, showLoading: Boolean) :
        VolleyErrorListener(fragment, showLoading, HomePortalCommands.MOBILELITE_ACCESS_GET) {
        /**
         * Nothing extra is done here on a network error.
         */
        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {}
    }

    private fun handlePanelOnlineStatus() {
        val binding = mMainBinding ?: return
        // The blocker is visible whenever the center reports the panel offline.
        if (PanelOnlineCenter.getInstace().isOnline) {
            binding.offlineBlocker.visibility = View.GONE
        } else {
            binding.offlineBlocker.visibility = View.VISIBLE
        }
    }

    private fun updateUnreadBadge(unreadCount: String?) {
        val binding = mMainBinding ?: return
        // For example, "5" shows "5", "07" shows "07" (the original text), "150" shows "99+", and
        // "0", "-3", "abc" or null hide the badge.
        val count = unreadCount?.toIntOrNull()
        if (count == null || count <= 0) {
            binding.badge.visibility = View.INVISIBLE
        } else {
            binding.badgeTextview.text = if (count > 99) "99+" else unreadCount
            binding.badge.visibility = View.VISIBLE
        }
    }

    /**
     * A null object gives null. Missing scene arrays become empty lists, and missing flags become
     * "" through optString.
     */
    protected fun getGeoSetting(jsonObject: JSONObject?): GeofenceSettingData? {
        jsonObject ?: return null
        val enterScenes = ArrayList<String>()
        jsonObject.optJSONArray("entering_scenes")?.let { for (i in 0 until it.length()) enterScenes.add(it.optString(i)) }
        val exitScenes = ArrayList<String>()
        jsonObject.optJSONArray("exiting_scenes")?.let { for (i in 0 until it.length()) exitScenes.add(it.optString(i)) }
        return GeofenceSettingData(
            jsonObject.optString("entering_enable"),
            enterScenes,
            jsonObject.optString("exiting_enable"),
            exitScenes,
            jsonObject.optString("exiting_arm_alert")
        )
    }

    /** Shows the panel picture saved by the panel list (PanelListAdapter.FILE_PATH), cropped round. */
    protected fun getPanelIconFromStorage(file: File, imageView: ImageView) {
        // decodeFile returns null for a missing or unreadable file, and the default icon is used
        // then.
        val bitmap = BitmapFactory.decodeFile(file.absolutePath)
        if (bitmap == null) {
            imageView.setImageResource(defaultPanelIconResId)
        } else {
            imageView.setImageBitmap(CircleTransform().transform(bitmap))
        }
    }

    private fun updateDrawerUserInfo() {
        // The drawer header lives in the activity's NavigationView, not in this fragment's view.
        val drawer = activity?.findViewById<View>(R.id.nav_right_view) ?: return
        // The name line shows GlobalInfo.sUserID.
        drawer.findViewById<android.widget.TextView>(R.id.name_text_view)?.text = GlobalInfo.sUserID
        drawer.findViewById<android.widget.TextView>(R.id.phone_text_view)?.text = GlobalInfo.sUserInfo.mMobilePhone
        drawer.findViewById<android.widget.TextView>(R.id.email_text_view)?.text = GlobalInfo.sUserInfo.mMailAddress
        val avatar = drawer.findViewById<ImageView>(R.id.avatar_imageView) ?: return
        // A blank URL is turned into null, so Picasso makes no request and shows the placeholder.
        // Any image is cropped round at 60 x 60 pixels.
        Picasso.get().load(GlobalInfo.sUserInfo.mAvatarUrl.ifBlank { null })
            .placeholder(R.drawable.icon_group_no_pic)
            .error(R.drawable.icon_group_no_pic)
            .transform(CircleTransform())
            .resize(60, 60)
            .into(avatar)
    }

    private inner class UserInfoListener(showLoading: Boolean) : VolleyResponseListener(this@MainFragment, showLoading) {
        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
            if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                try {
                    // A missing key makes getString throw; the previous sUserInfo is then kept and
                    // only logged.
                    val data = responseJsonObject.getJSONObject("data")
                    GlobalInfo.sUserInfo = UserInfo(
                        data.getString("id"),
                        data.getString("dealer_id"),
                        data.getString("mail_address"),
                        data.getString("mobile_phone"),
                        data.getString("first_name") + " " + data.getString("last_name"),
                        data.optInt("date_format", 0),
                        data.getString("avatar")
                    )
                } catch (e: JSONException) {
                    Helper.logExecptionStackTrace(e)
                }
                // Runs even after a parse failure, showing whatever user info GlobalInfo holds.
                updateDrawerUserInfo()
            }
        }
    }

    private class UserInfoErrorListener(fragment: MainFragment, showLoading: Boolean) :
        VolleyErrorListener(fragment, showLoading, HomePortalCommands.USER_INFO) {
        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {}
    }


    /**
     * Every callback is empty, so the result of the billing report is ignored.
     */
    protected class BillingHintCommandListener : ApiCommandSender.OnSendCommandListener {
        override fun onPreExecute() {}
        override fun onResponse(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {}
        override fun onErrorResponse(volleyError: VolleyError, referencedFragment: CommandFragment, command: String) {}
    }


    fun createDrawer() {
        // getInstance is asserted non-null. The listener is passed on so that mode changes refresh
        // the panel name.
        DrawerUtil.getInstance()!!.drawer(requireActivity(), modeChangeListener)
    }

    private fun createTabLayout() {
        // Run on the UI thread because it builds views; the host is cast to MainActivity.
        requireActivity().runOnUiThread {
            TabLayoutMediatorFactory
                .create(requireActivity() as MainActivity?)
                .initTabLayoutMediator()
        }
    }

    /**
     * Runs on the Timer's own background thread; as a non-inner class it holds no reference to the
     * fragment.
     */
    private class DeviceStatusPollingTimerTask : TimerTask() {
        override fun run() {
            DefaultServerApiNetworkService.doPostPanelDoProgram(
                "ping") {
                    // A successful ping needs no action, and a failed one is only printed.
                    result -> when (result) {
                        is Result.Success -> {}
                        is Result.Failure -> {
                            result.exception.printStackTrace()
                        }
                }
            }
        }
    }

    private inner class PanelInfoListener(showLoading: Boolean) : VolleyResponseListener(this@MainFragment, showLoading) {
        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
            if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                // For example, a flavor with 4 PIN digits gives "4" as the fallback length.
                val defaultPincode = FlavorFactory.getFlavorInstance().pincodeDigits().toString()

                val jsonObject = responseJsonObject.getJSONObject("data")
                // A missing name becomes "", which the title and drawer then show as empty.
                GlobalInfo.sPanelNameLiveData.value = jsonObject.optString("name", "")

                // Falls back to the flavor's PIN code length when the panel does not report one.
                GlobalInfo.sPinCodeMaximum = jsonObject.optString("user_code_length", defaultPincode)

                // Multi-area mode is off unless the panel reports kp_multi_area as true.
                GlobalInfo.sMultiAreaChangeMode = jsonObject.optBoolean("kp_multi_area", false)
                // Shows the new name at once; the mode-change listener repeats this after later
                // changes.
                updatePanelNameUI()
            }
        }
    }

    private class PanelInfoErrorListener(
        fragment: MainFragment,
        showLoading: Boolean,
        errorMessage: String
    ) : VolleyErrorListener(fragment, showLoading, errorMessage) {
        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {}
    }

    private inner class GeofencingSettingListener(showLoading: Boolean) : VolleyResponseListener(this@MainFragment, showLoading) {
        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
            if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                try {
                    // A reply without data throws, and the geofences are not handed on.
                    val data = responseJsonObject.getJSONObject("data")
                    var geofencesSetting = getGeoSetting(data)
                    if (geofencesSetting == null) {
                        geofencesSetting = GeofenceSettingData(
                            "0",
                            ArrayList<String>(),
                            "0",
                            ArrayList<String>(),
                            "0"
                        )
                    }
                    // The parsed settings go to MainActivity.addGeofencesHandler.
                    MainActivity.addGeofencesHandler(geofencesSetting)
                } catch (e: JSONException) {
                    Helper.logExecptionStackTrace(e)
                }
            }
        }
    }

    private class GeofencingSettingErrorListener(
        fragment: MainFragment,
        showLoading: Boolean,
        errorMessage: String
    ) : VolleyErrorListener(fragment, showLoading, errorMessage) {
        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
        }
    }

    private inner class VoucherLevelListener(showLoading: Boolean) : VolleyResponseListener(this@MainFragment, showLoading) {
        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
            // A reply without data, or data without level, builds nothing, and the screen stays
            // without tabs.
            if (checkCommandResponseAndShowServerErrorToast(responseJsonObject) && responseJsonObject.has("data")) {
                val jsonPath = responseJsonObject.getJSONObject("data")
                if (jsonPath.has("level")) {
                    // Stored before the drawer and tabs are built, so both can read the new level.
                    GlobalInfo.sServicePlanLevel = jsonPath.getString("level")
                    createDrawer()
                    createTabLayout()
                    // Polling starts only after the tabs, using the firmware version known at this
                    // moment.
                    startPolling()
                }
            }
        }
    }

    private inner class VoucherLevelErrorListener(showLoading: Boolean, errorMessage: String) :
        VolleyErrorListener(this@MainFragment, showLoading, errorMessage) {
        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
            // A network error without a response body shows nothing.
            if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                val errorData = volleyError.networkResponse.data
                val errorString = String(errorData, Charsets.UTF_8)
                val gson = Gson()
                val errorMap = try {
                    // A body that is not JSON gives null here, and no toast is shown.
                    gson.fromJson(errorString, Map::class.java)
                } catch (e: com.google.gson.JsonParseException) {
                    null
                }

                if (errorMap != null && errorMap.containsKey("code") && errorMap.containsKey("message")) {
                    // A code that is not a JSON string matches no known code; the message is shown
                    // as text.
                    val errorCode = errorMap["code"] as? String
                    val message = errorMap["message"]?.toString() ?: ""

                    // For example, {"code":"030","message":"X"} shows X and still builds the
                    // drawer, tabs and polling, keeping the previous sServicePlanLevel.
                    if (errorCode == "030") {
                        // 处理 code 为 030 的情况
                        UIHelper.showToast(message)
                        createDrawer()
                        createTabLayout()
                        startPolling()
                    } else {
                        // Any other code only shows its message and builds nothing.
                        UIHelper.showToast(message)
                    }
                }
            }
        }
    }

    protected fun startPolling() {
        // Calling this again replaces the running schedule instead of adding a second one.
        cyclicCmdTimer?.cancel()
        cyclicCmdTimer = Timer()
        // For example, "HY-3.1.2" gives 3, so the lite task runs after 5 s and then every 3 min.
        // "10.0.1" gives 10, so a ping is sent after 1 s and then every minute. A version without
        // "digits." counts as 0 and takes the lite path.
        if (sPanelVersion < 10) {
            cyclicCmdTimer!!.schedule(PongLiteTimerTask(), POLLING_DELAY_PONG_LITE, POLLING_INTERVAL_PONG_LITE)
        } else {
            cyclicCmdTimer!!.schedule(DeviceStatusPollingTimerTask(), POLLING_DELAY_CYCLIC_CMD, POLLING_INTERVAL)
        }
    }

    private suspend fun initVestaCamSdk(data: VestaCamResponse) {
        // The SDK is initialized before the devices are fetched with the reply's data.
        VestaCamSDKManager.instance.initSDK(requireContext())
        VestaCamSDKManager.instance.initializeAndGetDevices(
            requireContext(),
            data.data
        ) { result: kotlin.Result<*> ->
            if (result.isSuccess) {
                LogUtils.d("Vesta Cam", "Vesta Cam SDK initialized")
            } else {
                LogUtils.d("Vesta Cam", "Vesta Cam SDK initialization failed")
            }
        }
    }

    private inner class ConfirmPasswordListener(private val newIntent: Intent) : CodeDialog.Builder.OnValidateCodeListener {
        override fun onSuccess(authChangeRolePostResponse: AuthChangeRolePostResponse?) {
            // The reply may be null and is attached as it is.
            newIntent.putExtra("change_role_data", authChangeRolePostResponse as Serializable?)
            startNewActivity(false, newIntent)
        }

        override fun onFailure(messageContent: String) {
            // The failure text from the code dialog is shown as given.
            UIHelper.showToast(messageContent)
        }
    }
}
