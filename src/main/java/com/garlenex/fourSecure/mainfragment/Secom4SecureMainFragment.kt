package com.garlenex.fourSecure.mainfragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment

import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SecomZ1HomeFragment
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.camTab.vdpList.IPCamListFragment
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.drawerMenu.AboutActivity
import com.garlenex.fourSecure.drawerMenu.announcement.AnnouncementFragment
import com.garlenex.fourSecure.drawerMenu.fingerprint.FingerprintActivity
import com.garlenex.fourSecure.drawerMenu.notification.NotificationActivity
import com.garlenex.fourSecure.drawerMenu.privateGroup.PrivateGroupActivity
import com.garlenex.fourSecure.drawerMenu.privateSetting.PrivateSettingActivity
import com.garlenex.fourSecure.drawerMenu.startup.StartupActivity
import com.garlenex.fourSecure.drawerMenu.startup.StartupPresenter
import com.garlenex.fourSecure.drawerMenu.userinfo.UserInfo
import com.garlenex.fourSecure.drawerMenu.userinfo.UserInfoActivity
import com.garlenex.fourSecure.eventTab.eventList.EventListFragment
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.haTab.HAFragment
import com.garlenex.fourSecure.helpers.CircleTransform
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LevelType
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper
import com.garlenex.fourSecure.helpers.decryptedWithAES128
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.login.biometric.BiometricUtil
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.EventUnreadCenter
import com.garlenex.fourSecure.models.PanelOnlineCenter
import com.garlenex.fourSecure.scanLocalDevices.LanScanActivity
import com.garlenex.fourSecure.websocket.WebsocketReceiver
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.squareup.picasso.Picasso

import java.lang.ref.WeakReference

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Secom4SecureMainFragment : MainFragment() {

    companion object {
        fun newInstance(): MainFragment {
            return Secom4SecureMainFragment()
        }
    }

    // Tab position definitions.
    private val TAB_POSITION_HOME = 0
    private val TAB_POSITION_HA = 1
    private val TAB_POSITION_CAMS = 2
    private val TAB_POSITION_EVENTS = 3
    private val TAB_POSITION_ANNOUNCEMENTS = 4

    /**
     * This is the selection indicator height in pixels. It is set to 0 while the panel is offline.
     */
    private val TAB_INDICATOR_HEIGHT = 5

    /**
     * onActivityResult compares the result against CHANGE_PANEL_SUCCESS (200), not
     * Activity.RESULT_OK.
     */
    private val CHANGE_PANEL_REQUEST = 201
    private val CHANGE_PANEL_SUCCESS = 200

    private var mRoot: View? = null
    private lateinit var mTabLayout: TabLayout
    private var mOfflineBlocker: View? = null

    private var mUserAvatarImageView: ImageView? = null
    private var mNameTextView: TextView? = null
    private var mPhoneTextView: TextView? = null
    private var mEmailTextView: TextView? = null

    private var mMenuItemAddButton: MenuItem? = null
    private var mCurrentTabPosition: Int = TAB_POSITION_HOME

    private var mBadge: View? = null
    private var mBadgeCount: Int = 0
    private var mBadgeText: TextView? = null

    private var mPanelList: JSONArray? = null
    private var mPanelName = ""
    private var mCurrentTabStringID: Int = 0

    private var mHAFragment: HAFragment? = null

    private var mDrawerLayout: DrawerLayout? = null

    private var mAnnouncementBadge: ImageView? = null

    private var mGotoLanAlert: AlertDialog? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // mRoot must be set before init(), which builds the tabs and blocker from it.
        mRoot = inflater.inflate(R.layout.fragment_main, container, false)

        mOfflineBlocker = mRoot!!.findViewById(R.id.offline_blocker)

        val tabLayout = mRoot!!.findViewById(R.id.tabs) as TabLayout

        tabLayout.setSelectedTabIndicatorHeight(TAB_INDICATOR_HEIGHT)

        // This registers for token expiry, and onTokenExpired logs the user out.
        CommandFragment.addUniqueTokenExpirationListener(this)

        init(false)

        mHAFragment = HAFragment.newInstance()

        // This must run after mHAFragment is created, since the automation startup pages set a
        // flag on it.
        switchToStartupPage(tabLayout)

        mTabLayout = tabLayout

        WebsocketReceiver.getInstance().init()

        return mRoot
    }

    private fun switchToStartupPage(tabLayout: TabLayout) {
        // The index defaults to 0 when no startup page is saved. An index that matches none of the
        // pages below leaves the home tab selected.
        val index = SharedPreferencesHelper(context).getStartupIndex(0)
        val tabAutomation = tabLayout.getTabAt(TAB_POSITION_HOME)
        if (index == StartupPresenter.StartupPage.SECURITY.index) {
            // On a fresh TabLayout the home tab is already selected. This select() therefore fires
            // onTabReselected, which does nothing, and the home fragment added in setupTabLayout
            // stays.
            tabLayout.getTabAt(TAB_POSITION_HOME)!!.select()
        } else if (index == StartupPresenter.StartupPage.AUTOMATION.index
            || index == StartupPresenter.StartupPage.AUTO_SCENE.index
            || index == StartupPresenter.StartupPage.AUTO_ROOM.index
            || index == StartupPresenter.StartupPage.AUTO_GROUP.index
            || index == StartupPresenter.StartupPage.AUTO_DEVICE.index
            || index == StartupPresenter.StartupPage.AUTO_RULE.index
        ) {
            // The flag is set before select() because the tab listener reuses a non-null
            // mHAFragment, so the flag reaches the fragment that is shown.
            mHAFragment?.setFromStartupFlag(true)
            tabLayout.getTabAt(TAB_POSITION_HA)!!.select()
        } else if (index == StartupPresenter.StartupPage.CAM.index) {
            tabLayout.getTabAt(TAB_POSITION_CAMS)!!.select()
        } else if (index == StartupPresenter.StartupPage.EVENT.index) {
            tabLayout.getTabAt(TAB_POSITION_EVENTS)!!.select()
        } else if (index == StartupPresenter.StartupPage.ANNOUNCEMENT.index) {
            tabLayout.getTabAt(TAB_POSITION_ANNOUNCEMENTS)!!.select()
        }
    }

    override fun onResume() {
        super.onResume()
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_right_drawer_open_button, menu)

        // The reference is kept so each tab can hide the add button; the HA tab hands it to
        // HAFragment.
        mMenuItemAddButton = menu.findItem(R.id.add_button)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.open_drawer -> {
                // The drawer opens from the END edge, the same edge onBackKeyPressed checks and
                // closes.
                mDrawerLayout!!.openDrawer(GravityCompat.END)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun backOnToolBarPressed() {
        val activity = requireActivity()
        val manager = activity.supportFragmentManager
        // This pops one back stack entry, but it marks the HA fragment as no longer visiting inner
        // pages and restores the automation title.
        if (manager.backStackEntryCount > 0) {
            manager.popBackStack()
            mHAFragment?.mIsVisitingInnerFragments = false
            mMenuItemAddButton!!.isVisible = false

            updateToolbarTitle(R.string.v2_hd_automation)
        }
    }

    override fun onBackKeyPressed() {
        val activity = activity as SingleFragmentActivity
        if (!activity.isFinishing) {
            // Back closes an open drawer first, then pops an HA inner page, and only then asks to
            // quit. Confirming the quit logs out.
            if (activity.mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
                activity.mDrawerLayout.closeDrawer(GravityCompat.END)
            } else {
                if (isShowHAInnerFragments()) {
                    backOnToolBarPressed()
                } else {
                    val builder = AlertDialog.Builder(activity)
                    builder.setTitle("")
                    builder.setMessage(R.string.v2_mg_confirm_quit)
                    builder.setPositiveButton(R.string.v2_yes) { dialog, which ->
                        val singleFragmentActivity = this@Secom4SecureMainFragment.activity as SingleFragmentActivity
                        if (!singleFragmentActivity.isFinishing) {
                            UIHelper.logout(singleFragmentActivity, null)
                        }
                    }
                    val noAlert = builder.create()
                    // The dialog is tracked in the activity's mDialogs with its other dialogs.
                    activity.mDialogs.add(noAlert)
                    noAlert.show()
                }
            }
        }
    }


    private fun init(shouldLoadVDPDirectly: Boolean) {
        setupTabLayout(mRoot!!, shouldLoadVDPDirectly)

        doGetPanelName()
        updateToolbarTitle(R.string.v2_hd_security)
        mCurrentTabStringID = R.string.v2_hd_security

        // setupDrawer runs before doGetUserInfo so the header views exist when the response fills
        // them.
        setupDrawer()
        doGetUserInfo()
        doGetServicePlanInfo()
        doPanelReady()

        setHasOptionsMenu(true)

        // The listeners are created before the first requests and the polling that pass them.
        mPanelOnlineListener = PanelOnlineListener(this)
        mEventUreadOnlineListener = EventUnreadListener(this)

        // This requests one update right away, then starts periodic polling.
        PanelOnlineCenter.getInstace().requestDataUpdate(null, this, mPanelOnlineListener!!, true)
        startPollingPanelOnlineCenterPeriodically(null)

        EventUnreadCenter.getInstace().requestDataUpdate(null, this, mEventUreadOnlineListener!!, true)
        startPollingEventUnreadCenterPeriodically(null)
    }

    private class PanelOnlineListener(fragment: MainFragment) : DataCenter.OnDataCenterUpdatedListener {

        internal var mMainFragmentWeakReference: WeakReference<MainFragment>;

        init {
            // The fragment is held through a WeakReference, so the polling center's reference
            // alone does not keep it reachable. isAdded below gates all view work.
            mMainFragmentWeakReference = WeakReference(fragment)
        }

        override fun onDataUpdatedSuccessful() {
            val mainFragment = mMainFragmentWeakReference.get() as Secom4SecureMainFragment
            if (mainFragment.isAdded) {
                mainFragment.handlePanelOnlineStatus()
            }
        }

        override fun onDataUpdatedFailed() {
            val baseUrl = UIHelper.getResString(R.string.base_url)
            // On failure the status is rechecked only when the base_url resource contains "v2"
            // (case-sensitive). Otherwise a failed update leaves the tabs as they are.
            if (baseUrl.contains("v2", false)) {
                val mainFragment = mMainFragmentWeakReference.get() as Secom4SecureMainFragment
                if (mainFragment.isAdded) {
                    mainFragment.handlePanelOnlineStatus()
                }
            }
        }

        override fun onDataUpdatedSuccessfulForControl() {
        }
    }

    private class UserInfoResponseListener internal constructor(outerclass: CommandFragment,
                                                                showProgressDialog: Boolean) :
        VolleyResponseListener(outerclass, showProgressDialog) {

        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {

            if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                var avatarPngUrl = ""
                try {
                    val responseDataObject = responseJsonObject.getJSONObject("data")
                    var dateFormat = 0
                    // date_format is optional and defaults to 0. Every other field is required,
                    // and a missing one leaves GlobalInfo.sUserInfo unchanged.
                    if (responseDataObject.has("date_format")) {
                        dateFormat =
                            responseDataObject.getInt("date_format")
                    }
                    GlobalInfo.sUserInfo =
                        UserInfo(
                            responseDataObject.getString("id"),
                            responseDataObject.getString("dealer_id"),
                            responseDataObject.getString("mail_address"),
                            responseDataObject.getString("mobile_phone"),
                            responseDataObject.getString("first_name") + " " + responseDataObject.getString(
                                "last_name"
                            ),
                            dateFormat,
                            responseDataObject.getString("avatar")
                        )
                    avatarPngUrl = responseDataObject.getString("avatar")
                } catch (e: JSONException) {
                    Helper.logExecptionStackTrace(e)
                }

                val frag = referencedFragment as Secom4SecureMainFragment

                // This runs even after a JSON error, filling the drawer header from whatever
                // GlobalInfo already holds.
                frag.updateUserInfoViews()

                // The avatar is cropped to a circle at 60x60 px, and the group placeholder shows
                // while loading and on error.
                Picasso.get().load(if (avatarPngUrl.isEmpty()) null else avatarPngUrl)
                    .placeholder(R.drawable.icon_group_no_pic)
                    .error(R.drawable.icon_group_no_pic)
                    .transform(CircleTransform())
                    .resize(60, 60)
                    .into(frag.mUserAvatarImageView)
            }
        }
    }

    private class UserInfoErrorListener internal constructor(outerclass: CommandFragment, showProgressDialog: Boolean) :
        VolleyErrorListener(outerclass, showProgressDialog, HomePortalCommands.USER_INFO) {

        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
        }
    }

    private class PanelReadyResponseListener constructor(
        outerclass: CommandFragment, showProgressDialog: Boolean
    ) : VolleyResponseListener(outerclass, showProgressDialog) {

        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
        }
    }

    private class PanelReadyErrorListener internal constructor(outerclass: CommandFragment, showProgressDialog: Boolean) :
        VolleyErrorListener(outerclass, showProgressDialog, HomePortalCommands.PANEL_READY) {

        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
        }
    }

    private class EventUnreadListener(fragment: MainFragment) : DataCenter.OnDataCenterUpdatedListener {

        internal var mMainFragmentWeakReference: WeakReference<MainFragment>

        init {
            mMainFragmentWeakReference = WeakReference(fragment)
        }

        override fun onDataUpdatedSuccessful() {
            val fragment = mMainFragmentWeakReference.get() as Secom4SecureMainFragment
            if (fragment.isAdded) {

                // The unread count arrives as a string. A value that toInt() rejects hides the
                // badge and resets mBadgeCount to 0.
                val unreadCount = EventUnreadCenter.getInstace().mUnreadCount!!

                LogUtils.d("climax.4secure", "[MainFragment][mEventUreadOnlineListener] unreadCount = $unreadCount")

                val badge = try {
                    unreadCount.toInt()
                } catch (e: Exception) {
                    // Not a number: hide the badge.
                    fragment.mBadge!!.visibility = View.INVISIBLE
                    fragment.mBadgeCount = 0
                    return
                }

                fragment.mBadgeCount = badge
                // Examples: "150" shows "99+", "12" shows "12", and "0" or a negative count hides
                // the badge. The text shown is the received string, not the parsed number.
                if (fragment.mBadgeCount > 99) {
                    fragment.mBadgeText!!.text = "99+"
                    fragment.mBadge!!.visibility = View.VISIBLE
                } else if (fragment.mBadgeCount <= 99 && badge > 0) {
                    fragment.mBadgeText!!.text = unreadCount
                    fragment.mBadge!!.visibility = View.VISIBLE
                } else {
                    fragment.mBadge!!.visibility = View.INVISIBLE
                }
            }
        }

        override fun onDataUpdatedFailed() {
        }

        override fun onDataUpdatedSuccessfulForControl() {
        }
    }

    private fun handlePanelOnlineStatus() {
        if (PanelOnlineCenter.getInstace().isOnline) {
            // Online.
            val tabLayout = mRoot!!.findViewById(R.id.tabs) as TabLayout
            // The selected tab is skipped so it keeps the "on" icon that changeTabIcons set. Only
            // the unselected HA and cams tabs lose their offline icons here.
            if (mCurrentTabPosition != TAB_POSITION_HA) {
                val tab = tabLayout.getTabAt(TAB_POSITION_HA)
                tab!!.setIcon(R.drawable.tab_automation)
            }

            if (mCurrentTabPosition != TAB_POSITION_CAMS) {
                val tab = tabLayout.getTabAt(TAB_POSITION_CAMS)
                tab!!.setIcon(R.drawable.tab_cam)
            }

            mOfflineBlocker!!.visibility = View.GONE

            tabLayout.setSelectedTabIndicatorHeight(TAB_INDICATOR_HEIGHT)

        } else {
            // Offline.
            val tabLayout = mRoot!!.findViewById(R.id.tabs) as TabLayout
            // A height of 0 hides the selection indicator while offline. The online branch
            // restores TAB_INDICATOR_HEIGHT.
            tabLayout.setSelectedTabIndicatorHeight(0)

            if (mCurrentTabPosition == TAB_POSITION_HOME) {
                mOfflineBlocker!!.visibility = View.VISIBLE
            }

            // HA and cams need the panel, so being on either tab forces a return to the security
            // tab. Events and announcements stay usable offline.
            if (mCurrentTabPosition != TAB_POSITION_HOME &&
                mCurrentTabPosition != TAB_POSITION_EVENTS &&
                mCurrentTabPosition != TAB_POSITION_ANNOUNCEMENTS
            ) {
                // Go back to the security page
                val tab = tabLayout.getTabAt(TAB_POSITION_HOME)
                tab!!.select()
                mOfflineBlocker!!.visibility = View.VISIBLE
            }

            val tabAutomation = tabLayout.getTabAt(TAB_POSITION_HA)
            tabAutomation!!.setIcon(R.drawable.tab_automation_offline)

            val tabCam = tabLayout.getTabAt(TAB_POSITION_CAMS)
            tabCam!!.setIcon(R.drawable.tab_cam_offline)

            // This offers the LAN scan screen while offline. The dialog cannot be dismissed with
            // back and is kept in mDialogs alongside the fragment's other dialogs.
            if (FlavorFactory.getFlavorInstance().shouldShowLanScanFragment() && mGotoLanAlert?.isShowing != true) {
                val builder = AlertDialog.Builder(context!!)
                builder.setTitle("")
                builder.setMessage(R.string.v2_mg_switch_to_lan_logged_in)
                builder.setPositiveButton(R.string.v2_ok) { dialog, which ->
                    this.startNewActivity(false, LanScanActivity.newIntent(context))
                }
                builder.setNegativeButton(R.string.v2_cancel) { dialog, which ->
                    // Nothing to do here.
                }

                val gotoLanAlert = builder.create()
                mGotoLanAlert = gotoLanAlert
                gotoLanAlert.setCancelable(false)
                mDialogs.add(gotoLanAlert)

                gotoLanAlert.show()
            }
        }
    }

    private fun setupDrawer() {
        mDrawerLayout = requireActivity().findViewById(R.id.drawer_layout)

        // The navigation drawer.
        val drawerNavigationView = requireActivity().findViewById(R.id.nav_right_view) as NavigationView

        // Header view.
        mUserAvatarImageView = drawerNavigationView.findViewById(R.id.avatar_imageView) as ImageView
        mNameTextView = drawerNavigationView.findViewById(R.id.name_text_view) as TextView
        mPhoneTextView = drawerNavigationView.findViewById(R.id.phone_text_view) as TextView
        mEmailTextView = drawerNavigationView.findViewById(R.id.email_text_view) as TextView

        val videoSettingLinearLayout =
            drawerNavigationView.findViewById(R.id.video_setting) as LinearLayout
        videoSettingLinearLayout.visibility = View.GONE

        val chimeSettingLinearLayout =
            drawerNavigationView.findViewById(R.id.chime_setting) as LinearLayout
        chimeSettingLinearLayout.visibility = View.GONE

        val deviceBypassLinearLayout =
            drawerNavigationView.findViewById(R.id.device_bypass) as LinearLayout
        deviceBypassLinearLayout.visibility = View.GONE

        // User info.
        val userInfoLinearLayout =
            drawerNavigationView.findViewById(R.id.user_info) as LinearLayout
        val userInfoIconImageView =
            userInfoLinearLayout.findViewById(R.id.icon_image_view) as ImageView
        val userInfoTextView = userInfoLinearLayout.findViewById(R.id.text_view) as TextView

        userInfoIconImageView.setImageResource(R.drawable.icon_user_info)
        userInfoTextView.setText(R.string.v2_info_user)

        // Notification setting.
        val notificationSettingLinearLayout =
            drawerNavigationView.findViewById(R.id.notification_setting) as LinearLayout
        notificationSettingLinearLayout.visibility = View.GONE

        val notificationSettingImageView =
            notificationSettingLinearLayout.findViewById(R.id.icon_image_view) as ImageView
        val notificationSettingTextView =
            notificationSettingLinearLayout.findViewById(R.id.text_view) as TextView

        notificationSettingImageView.setImageResource(R.drawable.icon_notification_setting)
        notificationSettingTextView.setText(R.string.v2_hd_notification)

        // Smartalert
        val smartalertLinearLayout =
            drawerNavigationView.findViewById(R.id.smartalert_setting) as LinearLayout
        smartalertLinearLayout.visibility = View.GONE

        val smartalertSettingImageView =
            smartalertLinearLayout.findViewById(R.id.icon_image_view) as ImageView
        val smartalertSettingTextView =
            smartalertLinearLayout.findViewById(R.id.text_view) as TextView

        smartalertSettingImageView.setImageResource(R.drawable.icon_smart_alert)
        smartalertSettingTextView.setText(R.string.v2_hd_smart_alert)

        // About.
        val aboutLinearLayout = drawerNavigationView.findViewById(R.id.about) as LinearLayout
        val aboutImageView = aboutLinearLayout.findViewById(R.id.icon_image_view) as ImageView
        val aboutTextView = aboutLinearLayout.findViewById(R.id.text_view) as TextView

        aboutImageView.setImageResource(R.drawable.icon_about)
        aboutTextView.setText(R.string.v2_about)

        // Logout.
        val logoutLinearLayout = drawerNavigationView.findViewById(R.id.logout) as LinearLayout
        logoutLinearLayout.visibility = View.GONE

        val logoutImageView = logoutLinearLayout.findViewById(R.id.icon_image_view) as ImageView
        val logoutTextView = logoutLinearLayout.findViewById(R.id.text_view) as TextView

        logoutImageView.setImageResource(R.drawable.icon_logout)
        logoutTextView.setText(R.string.v2_logout)

        // Startup page.
        val startupLinearLayout =
            drawerNavigationView.findViewById(R.id.startup) as LinearLayout
        val startupImageView =
            startupLinearLayout.findViewById(R.id.icon_image_view) as ImageView
        val startupTextView =
            startupLinearLayout.findViewById(R.id.text_view) as TextView

        startupImageView.setImageResource(R.drawable.icon_home_setting)
        startupTextView.setText(R.string.v2_hd_startup_page)

        // Private setting.
        val privateSettingLinearLayout =
            drawerNavigationView.findViewById(R.id.private_setting) as LinearLayout
        val privateSettingImageView =
            privateSettingLinearLayout.findViewById(R.id.icon_image_view) as ImageView
        val privateSettingTextView =
            privateSettingLinearLayout.findViewById(R.id.text_view) as TextView

        privateSettingImageView.setImageResource(R.drawable.icon_private_setting)
        privateSettingTextView.setText(R.string.v2_setting_private)

        // setting for private group
        val privateGroupLinearLayout =
            drawerNavigationView.findViewById(R.id.private_group) as LinearLayout
        val privateGroupSettingImageView =
            privateGroupLinearLayout.findViewById(R.id.icon_image_view) as ImageView
        val privateGroupSettingTextView =
            privateGroupLinearLayout.findViewById(R.id.text_view) as TextView

        privateGroupSettingImageView.setImageResource(R.drawable.icon_private_group)
        privateGroupSettingTextView.setText(R.string.v2_setting_private_group)

        // Fingerprint
        val fingLinearLayout =
            drawerNavigationView.findViewById(R.id.fingerprint) as LinearLayout
        fingLinearLayout.visibility = View.GONE
        // The fingerprint row needs both biometric hardware and the flavor switch. Otherwise it
        // stays hidden and gets no click listener.
        if (BiometricUtil.isHardwareAvailable(context) && FlavorFactory.getFlavorInstance().isShowFingerprint()) {
            fingLinearLayout.visibility = View.VISIBLE
            // Each stored value is decrypted, and a null result becomes "".
            val mFingUserID = SharedPreferencesHelper(context).getFingerprintBindingUser("").decryptedWithAES128() ?: ""
            val lastLoginUserName =
                SharedPreferencesHelper(context).getLastLoginUserName("").decryptedWithAES128() ?: ""
            val fingMac =
                SharedPreferencesHelper(context).getPanelMacByUserID(lastLoginUserName, "")
                    .decryptedWithAES128() ?: ""
            val loginType = SharedPreferencesHelper(context).getLoginType(0)
            val isFingActived = SharedPreferencesHelper(context).getIsBioLoginActived(false)
            // The row is hidden again for loginType 0 when the current panel's MAC differs from
            // the one saved for the last login user.
            if (GlobalInfo.sMacID != fingMac && loginType == 0) {
                fingLinearLayout.visibility = View.GONE
            }
            val fingImageView =
                fingLinearLayout.findViewById(R.id.icon_image_view) as ImageView
            val fingTextView =
                fingLinearLayout.findViewById(R.id.text_view) as TextView

            fingImageView.setImageResource(R.drawable.icon_fingerprint)
            fingTextView.setText(R.string.v2_setting_biometrics)

            // The values read above are captured when the drawer is built. Clicks use them as of
            // the latest setupDrawer call.
            fingLinearLayout.setOnClickListener {
                val hasBio = BiometricUtil.hasBiometricEnrolled(context)
                if (hasBio) {
                    // With biometric login active, only the user the binding belongs to may open
                    // the settings; anyone else gets a warning.
                    if (isFingActived && lastLoginUserName != mFingUserID) {
                        showWarningDialog(getString(R.string.v2_mg_bio_info_linked))
                    } else {
                        val intent = FingerprintActivity.newIntent(context!!)
                        startNewActivity(false, intent)
                    }
                } else {
                    showWarningDialog(getString(R.string.v2_mg_bio_info_not_registered))
                }
            }
        }

        val codeLayout =
            drawerNavigationView.findViewById(R.id.code) as LinearLayout
        codeLayout.visibility = View.GONE


        userInfoLinearLayout.setOnClickListener {
            val intent = UserInfoActivity.newIntent(context!!)
            startNewActivity(false, intent)
        }

        aboutLinearLayout.setOnClickListener {
            val intent = AboutActivity.newIntent(context!!)
            startNewActivity(false, intent)
        }

        logoutLinearLayout.setOnClickListener {

            // If the events tab is open, events are marked read before logout, just as leaving the
            // tab would do.
            if (mCurrentTabPosition == TAB_POSITION_EVENTS) {
                doEventReadAll()
            }

            val singleFragmentActivity = activity as SingleFragmentActivity
            UIHelper.logout(singleFragmentActivity, null)
        }

        notificationSettingLinearLayout.setOnClickListener {
            val intent = NotificationActivity.newIntent(context!!)
            startNewActivity(false, intent)
        }

        startupLinearLayout.setOnClickListener {
            val intent = StartupActivity.newIntent(context!!)
            intent.putExtra("tabs", getTabsForStartup())
            startNewActivity(false, intent)
        }

        privateSettingLinearLayout.setOnClickListener {
            val intent = PrivateSettingActivity.newIntent(context!!)
            startNewActivity(false, intent)
        }

        privateGroupLinearLayout.setOnClickListener {
            val newIntent = PrivateGroupActivity.newIntent(context!!)
            // The result is handled in onActivityResult, where only CHANGE_PANEL_SUCCESS resets
            // the screen.
            startActivityForResult(newIntent, CHANGE_PANEL_REQUEST)
        }

        drawerNavigationView.findViewById<ImageView>(R.id.logout_img).visibility = View.GONE

        // Normal users lose the private group, private setting and startup rows. Other levels get
        // them, subject to the master panel check below.
        when (GlobalInfo.sSecomUserLevel) {
            LevelType.Normal -> {
                privateGroupLinearLayout.visibility = View.GONE
                privateSettingLinearLayout.visibility = View.GONE
                startupLinearLayout.visibility = View.GONE
            }
            else -> {

                privateGroupLinearLayout.visibility = View.VISIBLE
                privateSettingLinearLayout.visibility = View.VISIBLE
                userInfoLinearLayout.visibility = View.VISIBLE
                startupLinearLayout.visibility = View.VISIBLE

                // Private settings and the startup page appear only when sMacID equals
                // sMasterMacID.
                if (GlobalInfo.sMasterMacID != GlobalInfo.sMacID){
                    privateSettingLinearLayout.visibility = View.GONE
                    startupLinearLayout.visibility = View.GONE
                }
                else{
                    privateSettingLinearLayout.visibility = View.VISIBLE
                    startupLinearLayout.visibility = View.VISIBLE
                }

            }
        }
    }

    override fun getTabsForStartup(): ArrayList<Int> {
        val arraList = arrayListOf(0, 1, 2, 3, 6)
        if (!FlavorFactory.getFlavorInstance().isShowAnnouncement_Secom()) {
            // remove(6) on a List<Int> removes the value 6, not the element at index 6. The list
            // is passed to StartupActivity as the "tabs" extra.
            arraList.remove(6)
        }
        return arraList
    }

    override fun isShowHAInnerFragments(): Boolean {
        // This is true only on the HA tab while the HA fragment reports an inner page.
        // onBackKeyPressed then pops instead of asking to quit.
        if (mCurrentTabPosition == TAB_POSITION_HA
            && mHAFragment != null
            && mHAFragment!!.mIsVisitingInnerFragments
        ) {
            return true
        }
        return false
    }

    override fun updateToolbarTitle(titleResID: Int) {
        val activity = activity as AppCompatActivity

        var finalTitle = getString(titleResID)

        if (mPanelList != null) {
            for (i in 0 until mPanelList!!.length()) {
                // Each panel whose mac equals GlobalInfo.sMacID appends its gatewayName, and if
                // several match, the last one wins. For example, title T and gateway G give "T -
                // G". Until the panel list loads, the plain title is shown.
                if (GlobalInfo.sMacID == (mPanelList!!.getJSONObject(i)).getString("mac")) {
                    val gatewayName = getString(titleResID) + " - " + (mPanelList!!.getJSONObject(i)).getString("gatewayName")
                    finalTitle = gatewayName
                }
            }
        }

        if (activity.supportActionBar != null) {
            activity.supportActionBar!!.setTitle(finalTitle)
        }
    }

    private fun changeTabIcons(tabLayout: TabLayout) {
        if (tabLayout.selectedTabPosition == TAB_POSITION_HOME) {
            val tabSecurity = tabLayout.getTabAt(TAB_POSITION_HOME)
            tabSecurity!!.setIcon(R.drawable.tab_security_on)
        } else {
            val tabSecurity = tabLayout.getTabAt(TAB_POSITION_HOME)
            tabSecurity!!.setIcon(R.drawable.tab_security)
        }

        // While offline, HA and cams always show offline icons, whatever tab is selected.
        if (PanelOnlineCenter.getInstace().isOnline) {
            if (tabLayout.selectedTabPosition == TAB_POSITION_HA) {
                val tabSecurity = tabLayout.getTabAt(TAB_POSITION_HA)
                tabSecurity!!.setIcon(R.drawable.tab_automation_on)

            } else {
                val tabSecurity = tabLayout.getTabAt(TAB_POSITION_HA)
                tabSecurity!!.setIcon(R.drawable.tab_automation)
            }

            if (tabLayout.selectedTabPosition == TAB_POSITION_CAMS) {
                val tab = tabLayout.getTabAt(TAB_POSITION_CAMS)
                tab!!.setIcon(R.drawable.tab_cam_on)

            } else {
                val tab = tabLayout.getTabAt(TAB_POSITION_CAMS)
                tab!!.setIcon(R.drawable.tab_cam)
            }
        } else {
            val tabAutomation = tabLayout.getTabAt(TAB_POSITION_HA)
            tabAutomation!!.setIcon(R.drawable.tab_automation_offline)

            val tabCam = tabLayout.getTabAt(TAB_POSITION_CAMS)
            tabCam!!.setIcon(R.drawable.tab_cam_offline)
        }

        // The events and announcement icons live in custom tab views. The ?. calls do nothing when
        // a tab has no custom view.
        if (tabLayout.selectedTabPosition == TAB_POSITION_EVENTS) {
            val tab = tabLayout.getTabAt(TAB_POSITION_EVENTS)
            val eventTab = tab!!.customView?.findViewById<ImageView>(R.id.tab_events_image_view)
            eventTab?.setImageResource(R.drawable.tab_event_on)
        } else {
            val tab = tabLayout.getTabAt(TAB_POSITION_EVENTS)
            val eventTab = tab!!.customView?.findViewById<ImageView>(R.id.tab_events_image_view)
            eventTab?.setImageResource(R.drawable.tab_event)
        }

        if (tabLayout.selectedTabPosition == TAB_POSITION_ANNOUNCEMENTS) {
            val tab = tabLayout.getTabAt(TAB_POSITION_ANNOUNCEMENTS)
            val announceTab = tab?.customView?.findViewById<ImageView>(R.id.tab_announce_image_view)
            announceTab?.setImageResource(R.drawable.tab_announce_on)
        } else {
            val tab = tabLayout.getTabAt(TAB_POSITION_ANNOUNCEMENTS)
            val announceTab = tab?.customView?.findViewById<ImageView>(R.id.tab_announce_image_view)
            announceTab?.setImageResource(R.drawable.tab_announce)
        }
    }

    private fun setupTabLayout(v: View, shouldLoadVDPDirectly: Boolean) {
        mTabLayout = v.findViewById(R.id.tabs) as TabLayout

        // Only the events tab gets a custom view. It supplies mBadge and mBadgeText, which the
        // unread listener dereferences.
        initCustomTab(mTabLayout!!, TAB_POSITION_EVENTS)
        val isShowAnnouncement = FlavorFactory.getFlavorInstance().isShowAnnouncement_Secom()
        if (isShowAnnouncement) {
            initCustomTab(mTabLayout!!, TAB_POSITION_ANNOUNCEMENTS)
        } else {
            // Removing position 4 only shifts tabs after it, so positions 0 to 3 still match their
            // constants.
            mTabLayout.removeTabAt(TAB_POSITION_ANNOUNCEMENTS)
        }

        // Disable this if this is not a Manager
        if (GlobalInfo.sSecomUserLevel != LevelType.Manager) {
            // Users below Manager get disabled tab views, and the selection listener also returns
            // early for them.
            disableTablayout()
        }

        mTabLayout!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {

                // While the panel is offline, only the home, events and announcements tabs can be
                // opened. Any other selection returns before mCurrentTabPosition or the content
                // changes.
                if (!PanelOnlineCenter.getInstace().isOnline &&
                    tab.position != TAB_POSITION_HOME &&
                    tab.position != TAB_POSITION_EVENTS &&
                    tab.position != TAB_POSITION_ANNOUNCEMENTS
                ) {
                    return
                }

                // Update the offline blocker
                if (!PanelOnlineCenter.getInstace().isOnline) {
                    // Offline page enable
                    val tabLayout = mTabLayout
                    if (tabLayout.selectedTabPosition == TAB_POSITION_HOME) {
                        mOfflineBlocker!!.visibility = View.VISIBLE
                    } else {
                        mOfflineBlocker!!.visibility = View.GONE
                    }
                }

                // Disable this if this is not a Manager
                if (GlobalInfo.sSecomUserLevel != LevelType.Manager) {
                    // Users below Manager stop here. For them, selecting a tab swaps no fragment
                    // and leaves mCurrentTabPosition unchanged. switchToSecurityPage sets the
                    // position and swaps the fragment itself, so it works for them too.
                    return
                }


                // This is checked before mCurrentTabPosition is overwritten, so leaving the events
                // tab sends EVENT_READ_ALL.
                if (mCurrentTabPosition == TAB_POSITION_EVENTS) {
                    doEventReadAll()
                }

                mCurrentTabPosition = tab.position
                changeTabIcons(mTabLayout)

                var fragment: Fragment? = null
                if (tab.position == TAB_POSITION_HOME) {
                    fragment = SecomZ1HomeFragment.newInstance()

                    mCurrentTabStringID = R.string.v2_hd_security
                    updateToolbarTitle(R.string.v2_hd_security)

                    if (mMenuItemAddButton != null) {
                        mMenuItemAddButton!!.isVisible = false
                    }

                    // Remove all fragments except the main fragment
                    val fragmentManager = requireFragmentManager()
                    // Every fragment except this MainFragment is removed, each in its own commit.
                    // The new tab fragment is then added to fragmentContainer in a separate
                    // commit.
                    val fragments = fragmentManager.fragments
                    for (currentFragment in fragments) {
                        if (currentFragment is MainFragment ||
                            currentFragment == null
                        ) {
                            continue
                        }

                        fragmentManager.beginTransaction().remove(currentFragment).commit()
                    }
                    fragmentManager.beginTransaction().add(R.id.fragmentContainer, fragment).commit()

                    // Dropping the reference means the next HA visit builds a new instance through
                    // HAFragment.newInstance().
                    mHAFragment = null

                    startPollingEventUnreadCenterPeriodically(null)

                } else if (tab.position == TAB_POSITION_HA) {
                    if (mHAFragment == null) {
                        mHAFragment = HAFragment.newInstance()
                    }

                    mHAFragment!!.mRoomMenuItem = mMenuItemAddButton

                    mCurrentTabStringID = R.string.v2_hd_automation
                    updateToolbarTitle(R.string.v2_hd_automation)

                    if (mMenuItemAddButton != null) {
                        mMenuItemAddButton!!.isVisible = false
                    }

                    // Remove all fragments except the main fragment
                    val fragmentManager = requireFragmentManager()
                    val fragments = fragmentManager.fragments
                    for (currentFragment in fragments) {
                        if (currentFragment is MainFragment ||
                            currentFragment == null
                        ) {
                            continue
                        }

                        fragmentManager.beginTransaction().remove(currentFragment).commit()
                    }

                    val transaction = fragmentManager.beginTransaction()
                    // mHAFragment was assigned just above. The elvis only narrows the nullable
                    // field to a non-null value for add().
                    fragment = mHAFragment ?: return
                    transaction.add(R.id.fragmentContainer, fragment).commit()

                    startPollingEventUnreadCenterPeriodically(null)

                } else if (tab.position == TAB_POSITION_CAMS || tab.position == TAB_POSITION_ANNOUNCEMENTS) {

                    val isCams = tab.position == TAB_POSITION_CAMS
                    fragment = if (isCams) IPCamListFragment.newInstance() else AnnouncementFragment.newInstance()

                    mCurrentTabStringID = if (isCams) R.string.v2_hd_cam else R.string.v2_hd_accouncement
                    updateToolbarTitle(mCurrentTabStringID)

                    if (mMenuItemAddButton != null) {
                        mMenuItemAddButton!!.isVisible = false
                    }

                    // Remove all fragments except the main fragment
                    val fragmentManager = requireFragmentManager()
                    val fragments = fragmentManager.fragments
                    for (currentFragment in fragments) {
                        if (currentFragment is MainFragment ||
                            currentFragment == null
                        ) {
                            continue
                        }

                        fragmentManager.beginTransaction().remove(currentFragment).commit()
                    }

                    fragmentManager.beginTransaction().add(R.id.fragmentContainer, fragment).commit()

                    mHAFragment = null
                    startPollingEventUnreadCenterPeriodically(null)

                } else if (tab.position == TAB_POSITION_EVENTS) {
                    fragment = EventListFragment.newInstance()

                    mCurrentTabStringID = R.string.v2_hd_event
                    updateToolbarTitle(R.string.v2_hd_event)

                    if (mMenuItemAddButton != null) {
                        mMenuItemAddButton!!.isVisible = false
                    }

                    // Remove all fragments except the main fragment
                    val fragmentManager = requireFragmentManager()
                    val fragments = fragmentManager.fragments
                    for (currentFragment in fragments) {
                        if (currentFragment is MainFragment ||
                            currentFragment == null
                        ) {
                            continue
                        }

                        fragmentManager.beginTransaction().remove(currentFragment).commit()
                    }

                    fragmentManager.beginTransaction().add(R.id.fragmentContainer, fragment).commit()

                    mHAFragment = null
                    // While the events list is open, unread polling stops and the badge is hidden.
                    // Every other tab restarts polling.
                    stopPollingEventUnreadCenterPeriodically()
                    mBadge!!.visibility = View.INVISIBLE
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

        })
        // Add the default fragment.
        val defaultFragment: CommandFragment = SecomZ1HomeFragment.newInstance()

        val fragmentManager = requireFragmentManager()
        // The home content is added directly, before any tab is selected. Selecting another tab
        // later replaces it.
        fragmentManager.beginTransaction().add(R.id.fragmentContainer, defaultFragment).commit()
    }

    private fun initCustomTab(tabLayout: TabLayout, position: Int) {
        val customTabItem = tabLayout.getTabAt(position)
        if (position == TAB_POSITION_EVENTS) {
            val v: View =
                LayoutInflater.from(context).inflate(R.layout.tab_item_events, null, false)
            customTabItem!!.customView = v

            mBadge = v.findViewById(R.id.badge);
            mBadgeText = v.findViewById(R.id.badge_textview);
        }
    }

    override fun doGetUserInfo() {
        val commandParamsJsonObject = JSONObject()

        this.sendRESTCommand(
            HomePortalCommands.USER_INFO,
            GlobalInfo.sToken,
            commandParamsJsonObject,
            UserInfoResponseListener(this, false),
            UserInfoErrorListener(this, false), false, null
        )

    }

    private fun doGetServicePlanInfo() {

        val commandParamsJsonObject = JSONObject()

        this.sendRESTCommand(
            HomePortalCommands.VOUCHER_LEVEL_GET,
            GlobalInfo.sToken,
            commandParamsJsonObject,
            ServicePlanInfoResponseListener(this, false),
            ServicePlanInfoErrorListener(this, false), false, null
        )

    }

    private class ServicePlanInfoResponseListener internal constructor(outerclass: CommandFragment,
                                                                       showProgressDialog: Boolean) :
        VolleyResponseListener(outerclass, showProgressDialog) {

        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {

            if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                try {
                    val responseDataObject = responseJsonObject.getJSONObject("data")
                    // A JSON error leaves the previous service plan level in place.
                    GlobalInfo.sServicePlanLevel = responseDataObject.getString("level")
                } catch (e: JSONException) {
                    Helper.logExecptionStackTrace(e)
                }
            }
        }
    }

    private class ServicePlanInfoErrorListener internal constructor(outerclass: CommandFragment, showProgressDialog: Boolean) :
        VolleyErrorListener(outerclass, showProgressDialog, HomePortalCommands.VOUCHER_LEVEL_GET) {

        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
        }
    }

    private fun doPanelReady() {
        val commandParamsJsonObject = JSONObject()

        this.sendRESTCommand(
            HomePortalCommands.PANEL_READY,
            GlobalInfo.sToken,
            commandParamsJsonObject,
            PanelReadyResponseListener(this, false),
            PanelReadyErrorListener(this, false), false, null
        )
    }

    private fun doGetPanelName() {
        val commandParamsJsonObject = JSONObject()

        this.sendRESTCommand(
            HomePortalCommands.PANEL_PRIVATE_GROUP,
            GlobalInfo.sToken,
            commandParamsJsonObject,
            GetPanelNameResponseListener(this, false),
            GetPanelNameErrorListener(this, false), false, null
        )
    }

    private fun doEventReadAll() {
        val commandParamsJsonObject = JSONObject()

        try {
            // This asks for every event to be marked read, not a single one.
            commandParamsJsonObject.put("type", "all")
        } catch (e: JSONException) {
            Helper.logExecptionStackTrace(e)
        }

        this.sendRESTCommand(
            HomePortalCommands.EVENT_READ_ALL,
            GlobalInfo.sToken,
            commandParamsJsonObject,
            EventReadAllResponseListener(this, false),
            EventReadAllErrorListener(this, false), false, null
        )
    }

    private class EventReadAllResponseListener internal constructor(outerclass: CommandFragment,
                                                                    showProgressDialog: Boolean) :
        VolleyResponseListener(outerclass, showProgressDialog) {

        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
        }
    }

    private class EventReadAllErrorListener internal constructor(outerclass: CommandFragment,
                                                                 showProgressDialog: Boolean) :
        VolleyErrorListener(outerclass, showProgressDialog, HomePortalCommands.EVENT_READ_ALL) {

        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
        }
    }

    private class GetPanelNameResponseListener internal constructor(outerclass: CommandFragment,
                                                                    showProgressDialog: Boolean) :
        VolleyResponseListener(outerclass, showProgressDialog) {

        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {

            if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {

                val mainFragment = referencedFragment as Secom4SecureMainFragment

                try {
                    val responseDataObject = responseJsonObject.getJSONObject("data")
                    // Each gateway is tagged with isCurrent in place. The entry whose mac matches
                    // sMacID also sets mPanelName and GlobalInfo.sSecomAccessLevel.
                    mainFragment.mPanelList = responseDataObject.getJSONArray("gatewayList")

                    for (i in 0 until mainFragment.mPanelList!!.length()) {
                        if (GlobalInfo.sMacID == (mainFragment.mPanelList!!.getJSONObject(i)).getString("mac")) {
                            (mainFragment.mPanelList!!.getJSONObject(i)).put("isCurrent", true)
                            mainFragment.mPanelName =
                                (mainFragment.mPanelList!!.getJSONObject(i)).getString("gatewayName")
                            GlobalInfo.sSecomAccessLevel =
                                (mainFragment.mPanelList!!.getJSONObject(i)).getString("accessLevel")
                        } else {
                            (mainFragment.mPanelList!!.getJSONObject(i)).put("isCurrent", false)
                        }
                    }
                } catch (e: JSONException) {
                    // A JSON error stops the loop partway, and entries already handled keep their
                    // tags.
                    Helper.logExecptionStackTrace(e)
                }

                if (mainFragment.mPanelName.isNotEmpty() && mainFragment.mPanelName != "") {
                    // This retitles the current tab now that the gateway name is known.
                    // mCurrentTabStringID records which tab title is showing.
                    mainFragment.updateToolbarTitle(mainFragment.mCurrentTabStringID)
                }

                // Update the drawer once the panel list is loaded
                mainFragment.setupDrawer()
            }
        }
    }

    private class GetPanelNameErrorListener internal constructor(outerclass: CommandFragment, showProgressDialog: Boolean) :
        VolleyErrorListener(outerclass, showProgressDialog, HomePortalCommands.PANEL_READY) {

        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
            // Nothing to do here
        }
    }

    private fun updateUserInfoViews() {

        // The name row shows the login user ID, not the first and last name stored in sUserInfo.
        mNameTextView!!.text = GlobalInfo.sUserID
        mPhoneTextView!!.text = GlobalInfo.sUserInfo.mMobilePhone
        mEmailTextView!!.text = GlobalInfo.sUserInfo.mMailAddress
    }

    private fun showWarningDialog(text: String) {
        val dialogWarning =
            DialogUtils.showCommonDialog(
                requireContext(),
                null,
                null,
                null,
                text,
                null,
                null,
                null,
                null,
                true
            )
        mDialogs.add(dialogWarning)
    }

    private fun setToHomePage(tabLayout: TabLayout) {
        when (GlobalInfo.sSecomUserLevel) {
            // Normal and ManagerFromOther users get disabled tabs, and everyone else gets them
            // enabled. Both then land on the security tab.
            LevelType.Normal, LevelType.ManagerFromOther -> {
                disableTablayout()
                switchToSecurityPage(tabLayout)
                startPollingEventUnreadCenterPeriodically(null)
            }
            else -> {
                enableTablayout()

                switchToSecurityPage(tabLayout)
                startPollingEventUnreadCenterPeriodically(null)
            }
        }
    }

    private fun switchToSecurityPage(tabLayout: TabLayout) {
        val tab = tabLayout.getTabAt(TAB_POSITION_HOME)
        tab!!.select()
        // The position is set here directly because the tab listener returns before updating it
        // for users below Manager.
        mCurrentTabPosition = tab.position
        changeTabIcons(tabLayout)

        var fragment: Fragment = SecomZ1HomeFragment.newInstance()

        updateToolbarTitle(R.string.v2_hd_security)
        if (mMenuItemAddButton != null) {
            mMenuItemAddButton!!.isVisible = false
        }

        val fragmentManager = requireFragmentManager()
        val fragments = fragmentManager.fragments
        for (currentFragment in fragments) {
            if (currentFragment is MainFragment ||
                currentFragment == null
            ) {
                continue
            }

            fragmentManager.beginTransaction().remove(currentFragment).commit()
        }

        fragmentManager.beginTransaction().add(R.id.fragmentContainer, fragment).commit()
        mHAFragment = null
    }

    private fun disableTablayout() {
        val tabLayout = mTabLayout
        // Disable tab layout
        val vg =
            (tabLayout.getChildAt(0)) as LinearLayout
        val tabsCount = vg.childCount
        vg.isEnabled = false
        for (j in 0 until tabsCount) {
            val vgTab = vg.getChildAt(j)
            vgTab.isEnabled = false
        }
    }

    private fun enableTablayout() {
        val tabLayout = mTabLayout
        // Enable the tabs
        val vg =
            (tabLayout.getChildAt(0)) as LinearLayout
        val tabsCount = vg.childCount
        vg.isEnabled = true
        for (j in 0 until tabsCount) {
            val vgTab = vg.getChildAt(j)
            vgTab.isEnabled = true
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must match, and any other result leaves the screen as it is.
        if ((resultCode == CHANGE_PANEL_SUCCESS) && requestCode == CHANGE_PANEL_REQUEST) {
            val activity = activity as SingleFragmentActivity
            updateToolbarTitle(R.string.v2_hd_security)

            // Back to Security page
            if (!activity.isFinishing) {
                // Drawer rows depend on the panel and the user level, so they are rebuilt for the
                // new panel before returning to the security tab.
                setupDrawer()

                setToHomePage(mTabLayout)

                if (activity.mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
                    val handler = Handler()
                    handler.postDelayed({
                        activity.mDrawerLayout.closeDrawer(GravityCompat.END)
                    }, 500)
                }
            }
        }
    }

    /**
     * This is called on the token expiry registered in onCreateView, and it logs the user out.
     */
    override fun onTokenExpired() {
        val activity = activity as SingleFragmentActivity
        UIHelper.logout(activity, null)
    }
}
