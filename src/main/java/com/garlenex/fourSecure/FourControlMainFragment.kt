/*
 * Hosts a two-tab home screen that swaps a home-automation fragment and a favorites fragment into
 * R.id.fragmentContainer, and wires up the activity's right-hand navigation drawer. onCreateView
 * inflates the layout and runs init, which builds the tabs, sets up the drawer, sends the
 * user-info and panel-ready REST commands and registers a listener on PanelOnlineCenter. Each
 * panel status update shows an overlay and greys the tab icons while the panel is offline, and tab
 * taps are ignored in that state. The user-info response fills GlobalInfo.sUserInfo and the drawer
 * header. The back key closes the drawer, leaves an HA inner page or asks before logging out.
 */
package com.garlenex.fourSecure

import android.os.Bundle
import android.view.Gravity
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
import androidx.drawerlayout.widget.DrawerLayout

import com.android.volley.VolleyError
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.drawerMenu.AboutActivity
import com.garlenex.fourSecure.drawerMenu.notification.NotificationActivity
import com.garlenex.fourSecure.drawerMenu.userinfo.UserInfo
import com.garlenex.fourSecure.favoritesTab.FavoritesFragment
import com.garlenex.fourSecure.haTab.HAFragment
import com.garlenex.fourSecure.helpers.CircleTransform
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.mainfragment.MainFragment
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.PanelOnlineCenter
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.squareup.picasso.Picasso

import org.json.JSONException
import org.json.JSONObject

/**
 * Fragment that owns the tab bar and drawer. The tab pages themselves are separate fragments added
 * beside it in the same fragment manager.
 */
class FourControlMainFragment : MainFragment() {
    /**
     * Holds the HA page while it is shown. It is set to null when the favorites tab replaces it,
     * so a non-null value means the HA page is the current one.
     */
    private var mHAFragment: HAFragment? = null
    private lateinit var mDrawerLayout: DrawerLayout    // Integrate with the top tool baar.
    private lateinit var mUserAvatarImageView: ImageView
    private lateinit var mNameTextView: TextView
    private lateinit var mPhoneTextView: TextView
    private lateinit var mEmailTextView: TextView
    /**
     * Inflated root, assigned in onCreateView before init runs. Every later lookup of the tab
     * layout goes through it.
     */
    private lateinit var mRoot: View
    /**
     * Overlay made visible only while PanelOnlineCenter reports the panel offline.
     */
    private lateinit var mOfflineBlocker: View
    /**
     * Stays null until onCreateOptionsMenu runs, so every use goes through a safe call.
     */
    private var mMenuItemAddButton: MenuItem? = null

    /* *
     * Tab Position Values and Current Position Value.
    */
    private val TAB_POSITION_HA = 0
    /**
     * Both tab positions assume the layout declares at least two tabs, because every getTabAt call
     * on them uses a non-null assertion.
     */
    private val TAB_POSITION_FAVORITE = 1
    /**
     * Changes only when a tab is selected while the panel is online. isShowHAInnerFragments reads
     * it.
     */
    private var mCurrentTabPosition = TAB_POSITION_HA // 正常情况下預設是在智能家居分頁上.

    /**
     * This is used to set the indicator height for tab layout
     */
    private val TAB_INDICATOR_HEIGHT = 5

    /**
     * The offline blocker must be found before init runs, because init's first status callback may
     * toggle it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        mRoot = inflater.inflate(R.layout.fragment_main_control, container, false)
        mOfflineBlocker = mRoot.findViewById(R.id.offline_blocker)

        val tabLayout = mRoot.findViewById<TabLayout>(R.id.tabs)
        // setSelectedTabIndicatorHeight takes pixels. The offline state sets it to 0 and the
        // online state restores this value.
        tabLayout.setSelectedTabIndicatorHeight(TAB_INDICATOR_HEIGHT)


        // Registers this fragment for unique-token expiry. onTokenExpired below responds by
        // logging out.
        addUniqueTokenExpirationListener(this)
        init()

        return mRoot
    }

    /**
     * Menu creation can happen after setupTabLayout has already built the first HAFragment, so the
     * add item is handed to whichever HA page is current at that moment.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_right_drawer_open_button, menu)
        mMenuItemAddButton = menu.findItem(R.id.add_button)
        mHAFragment?.mRoomMenuItem = mMenuItemAddButton
    }

    /**
     * Only the open-drawer item is handled here. It opens the drawer on the END side, which
     * matches the right-hand NavigationView set up in setupDrawer.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.open_drawer) {
            mDrawerLayout.openDrawer(Gravity.END)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Leaves an HA inner page by popping the activity's back stack. It does nothing when the stack
     * is empty. It also resets the flag that isShowHAInnerFragments reads, so the next back press
     * falls through to the quit dialog.
     */
    private fun backOnToolBarPressed() {
        val fragManager = requireActivity().supportFragmentManager
        if (fragManager.backStackEntryCount > 0) {
            fragManager.popBackStack()
            mHAFragment?.mIsVisitingInnerFragments = false
            mMenuItemAddButton?.setVisible(false) // 离开房间列表页, 要隐藏 [+] 按钮.
            updateToolbarTitle(R.string.v2_hd_automation) // 离开房间列表页, 要将标题改为 "智能家居".
        }
    }

    /**
     * Order matters here. setupDrawer must run before the user-info response can arrive, because
     * that response writes into the drawer views it initialises. The tabs must exist before any
     * panel status callback changes their icons.
     */
    private fun init() {
        setupTabLayout(mRoot)
        // Sets the security title first. Later tab selections overwrite it with the automation or
        // favorites title.
        updateToolbarTitle(R.string.v2_hd_security)

        setupDrawer()
        doGetUserInfo()
        doPanelReady()

        setHasOptionsMenu(true)

        // Stored in the inherited mPanelOnlineListener field and passed to PanelOnlineCenter
        // below.
        mPanelOnlineListener = object : DataCenter.OnDataCenterUpdatedListener{
            override fun onDataUpdatedSuccessful() {
                handlePanelOnlineStatus()
            }

            override fun onDataUpdatedFailed() {
                // API V2 需要去看面板是否在線, 如果在 Layout 要將背景按鈕稍微變灰.
                // 只有 V2 API 才需要這麼做.
                val isV2API = UIHelper.getResString(R.string.base_url).contains("v2")
                // On a failed update, the overlay and icons are refreshed from the last known
                // isOnline value only when the base URL resource contains "v2". Otherwise the
                // previous display is left unchanged.
                if (isV2API) {
                    handlePanelOnlineStatus()
                }
            }

            override fun onDataUpdatedSuccessfulForControl() {}
        }


        if (mPanelOnlineListener != null) {
            val panelOnlineCenter = PanelOnlineCenter.getInstace()

            // Asks PanelOnlineCenter for an update right away with this fragment and the listener,
            // then starts the periodic poll.
            panelOnlineCenter.requestDataUpdate(null, this, mPanelOnlineListener!!, true)
            startPollingPanelOnlineCenterPeriodically(null)
        }
    }

    /**
     * Applies the current online flag to the whole tab area. Online hides the blocker and restores
     * the indicator. Offline shows the blocker and hides the indicator. Both paths then redraw the
     * icons.
     */
    private fun handlePanelOnlineStatus() {
        val isOnline = PanelOnlineCenter.getInstace().isOnline

        if (isOnline) {
            val tabLayout = mRoot.findViewById<TabLayout>(R.id.tabs)
            mOfflineBlocker.visibility = View.GONE
            tabLayout.setSelectedTabIndicatorHeight(TAB_INDICATOR_HEIGHT)
            changeTabIcons(tabLayout)
        } else {
            val tabLayout = mRoot.findViewById<TabLayout>(R.id.tabs)
            tabLayout.setSelectedTabIndicatorHeight(0)
            mOfflineBlocker.visibility = View.VISIBLE
            changeTabIcons(tabLayout)
        }
    }

    /**
     * Reads views from the hosting activity, not from mRoot, so the activity layout must contain
     * drawer_layout and nav_right_view. Of the drawer rows used here, seven are hidden.
     * Notification, about and logout are relabelled and given click handlers.
     */
    private fun setupDrawer() {
        mDrawerLayout = requireActivity().findViewById(R.id.drawer_layout)
        val navigationView = requireActivity().findViewById<NavigationView>(R.id.nav_right_view)

        mUserAvatarImageView = navigationView.findViewById(R.id.avatar_imageView)
        mNameTextView = navigationView.findViewById(R.id.name_text_view)
        mPhoneTextView = navigationView.findViewById(R.id.phone_text_view)
        mEmailTextView = navigationView.findViewById(R.id.email_text_view)

        val videoSettingLinearLayout = navigationView.findViewById<LinearLayout>(R.id.video_setting)
        videoSettingLinearLayout.visibility = View.GONE

        val chimeSettingLinearLayout = navigationView.findViewById<LinearLayout>(R.id.chime_setting)
        chimeSettingLinearLayout.visibility = View.GONE

        val privateGroupLinearLayout = navigationView.findViewById<LinearLayout>(R.id.private_group)
        privateGroupLinearLayout.visibility = View.GONE

        val privateSettingLinearLayout = navigationView.findViewById<LinearLayout>(R.id.private_setting)
        privateSettingLinearLayout.visibility = View.GONE

        val codeLinearLayout = navigationView.findViewById<LinearLayout>(R.id.code)
        codeLinearLayout.visibility = View.GONE

        val startupLinearLayout = navigationView.findViewById<LinearLayout>(R.id.startup)
        startupLinearLayout.visibility = View.GONE

        val userInfoLinearLayout = navigationView.findViewById<LinearLayout>(R.id.user_info)
        userInfoLinearLayout.visibility = View.GONE


        val notificationSettingLinearLayout = navigationView.findViewById<LinearLayout>(R.id.notification_setting)
        val aboutLinearLayout = navigationView.findViewById<LinearLayout>(R.id.about)
        val logoutLinearLayout = navigationView.findViewById<LinearLayout>(R.id.logout)


        // Each drawer row shares one row layout with icon_image_view and text_view children, so
        // its icon and label are set in code.
        val notificationSettingLinearLayoutIcon = notificationSettingLinearLayout.findViewById<ImageView>(R.id.icon_image_view)
        val notificationSettingLinearLayoutTextView = notificationSettingLinearLayout.findViewById<TextView>(R.id.text_view)
        notificationSettingLinearLayoutIcon.setImageResource(R.drawable.icon_about_2)
        notificationSettingLinearLayoutTextView.setText(R.string.v2_hd_notification)

        val aboutLinearLayoutIcon = aboutLinearLayout.findViewById<ImageView>(R.id.icon_image_view)
        val aboutLinearLayoutTextView = aboutLinearLayout.findViewById<TextView>(R.id.text_view)
        aboutLinearLayoutIcon.setImageResource(R.drawable.icon_about)
        aboutLinearLayoutTextView.setText(R.string.v2_about)

        val logoutLinearLayoutIcon = logoutLinearLayout.findViewById<ImageView>(R.id.icon_image_view)
        val logoutLinearLayoutTextView = logoutLinearLayout.findViewById<TextView>(R.id.text_view)
        logoutLinearLayoutIcon.setImageResource(R.drawable.icon_logout)
        logoutLinearLayoutTextView.setText(R.string.v2_logout)

        aboutLinearLayout.setOnClickListener {
            val intent = AboutActivity.newIntent(context)
            startNewActivity(false, intent)
        }

        logoutLinearLayout.setOnClickListener {
            // Assumes the host is a SingleFragmentActivity; the cast throws otherwise.
            UIHelper.logout(activity as SingleFragmentActivity, null)
        }

        notificationSettingLinearLayout.setOnClickListener {
            val intent = NotificationActivity.newIntent(context)
            startNewActivity(false, intent)
        }
    }

    /**
     * Returns true only when the HA tab is current, an HA page exists and that page reports it is
     * showing an inner fragment. onBackKeyPressed uses this to choose between popping back and
     * asking to quit.
     */
    override fun isShowHAInnerFragments(): Boolean {
        if(mCurrentTabPosition == TAB_POSITION_HA && mHAFragment != null){
            if(mHAFragment!!.mIsVisitingInnerFragments){
                return true
            }
        }
        return false
    }

    // Tab Layout Related Methods
    private fun changeTabIcons(tabLayout: TabLayout) {

        if(tabLayout.selectedTabPosition==TAB_POSITION_HA){
            tabLayout.getTabAt(TAB_POSITION_HA)!!.setIcon(R.drawable.tab_automation_on)
        }else{
            tabLayout.getTabAt(TAB_POSITION_HA)!!.setIcon(R.drawable.tab_automation)
        }



        val panelOnlineCenter = PanelOnlineCenter.getInstace()

        val isOnline = panelOnlineCenter.isOnline

        if (isOnline) {
            if(tabLayout.selectedTabPosition==TAB_POSITION_HA){
                tabLayout.getTabAt(TAB_POSITION_HA)!!.setIcon(R.drawable.tab_automation_on)
            }else{
                tabLayout.getTabAt(TAB_POSITION_HA)!!.setIcon(R.drawable.tab_automation)
            }
            if(tabLayout.selectedTabPosition==TAB_POSITION_FAVORITE){
                tabLayout.getTabAt(TAB_POSITION_FAVORITE)!!.setIcon(R.drawable.tab_favorite_on)
            }else{
                tabLayout.getTabAt(TAB_POSITION_FAVORITE)!!.setIcon(R.drawable.tab_favorite)
            }


        } else {
            tabLayout.getTabAt(TAB_POSITION_HA)!!.setIcon(R.drawable.tab_automation_offline)
            tabLayout.getTabAt(TAB_POSITION_FAVORITE)!!.setIcon(R.drawable.tab_favorite_offline)
        }
    }

    /**
     * Adds the selection listener first, then adds an initial HAFragment without a selection
     * event, so the HA page appears at start-up.
     */
    private fun setupTabLayout(v: View) {
        val tabLayout = v.findViewById<TabLayout>(R.id.tabs)



        //Adding onTabSelectedListener to switch the tab fragments
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val panelOnlineCenter = PanelOnlineCenter.getInstace()

                val isOnline = panelOnlineCenter.isOnline

                // Do nothing in this callback as this should not be done
                // if device is offline.
                // Layout part is taken care in the data updated callback.
                if (!isOnline) {
                    return
                }

                mCurrentTabPosition = tab.position
                changeTabIcons(tabLayout)


                if (tab.position == TAB_POSITION_HA) {
                    mHAFragment = HAFragment.newInstance()
                    mHAFragment!!.mRoomMenuItem = mMenuItemAddButton
                    updateToolbarTitle(R.string.v2_hd_automation)
                    mMenuItemAddButton?.setVisible(false)

                    // Every fragment in this manager except this one is removed, each in its own
                    // transaction, before the new page is added. This keeps only one tab page in
                    // the container.
                    val fm = requireFragmentManager()


                    fm.fragments.filter {
                        it != null && it !is FourControlMainFragment
                    }.forEach {
                        fm.beginTransaction().remove(it).commit()
                    }

                    // The elvis return cannot trigger here, because mHAFragment was assigned just
                    // above.
                    fm.beginTransaction()
                        .add(R.id.fragmentContainer, mHAFragment?:return)
                        .commit()

                } else if (tab.position == TAB_POSITION_FAVORITE) {
                    val fragment = FavoritesFragment.newInstance()
                    updateToolbarTitle(R.string.v2_hd_favorite)
                    mMenuItemAddButton?.setVisible(false)

                    val fm = requireFragmentManager()

                    fm.fragments.filter {
                        it != null && it !is FourControlMainFragment
                    }.forEach {
                        fm.beginTransaction().remove(it).commit()
                    }

                    fm.beginTransaction()
                        .add(R.id.fragmentContainer, fragment)
                        .commit()

                    // Clearing the reference makes isShowHAInnerFragments return false and stops
                    // onCreateOptionsMenu from handing the menu item to a removed page.
                    mHAFragment = null
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        }
        )

        mHAFragment = HAFragment.newInstance()
        // If the fragment manager is not available, the method returns silently and no initial
        // page is added.
        val fm = getFragmentManager() ?: return
        fm.beginTransaction()
            .add(R.id.fragmentContainer, mHAFragment ?: return)
            .commit()
    }


    /**
     * Requires an attached AppCompatActivity; the non-null assertion throws when detached. The
     * title is set only when that activity has a support action bar.
     */
    override fun updateToolbarTitle(titleResID: Int) {
        val activity = activity as AppCompatActivity?
        val actionBar = activity!!.supportActionBar
        if (actionBar != null) {
            actionBar.setTitle(titleResID)
        }
    }

    /**
     * Sends USER_INFO with an empty JSON body and the stored token. The listeners are built with
     * showProgressDialog false, so the call runs without a progress dialog.
     */
    override fun doGetUserInfo() {
        val params = JSONObject()
        sendRESTCommand(HomePortalCommands.USER_INFO, GlobalInfo.sToken, params,
                UserInfoResponseListener(this, false),
                UserInfoErrorListener(this, false), false, null)
    }

    // Sends the panel ready command; its response is not used.
    private fun doPanelReady() {
        val params = JSONObject()
        sendRESTCommand(HomePortalCommands.PANEL_READY, GlobalInfo.sToken, params,
                PanelReadyResponseListener(this, false),
                PanelReadyErrorListener(this, false), false, null)
    }

    /**
     * Copies from GlobalInfo, not from the response, so if parsing failed the views show whatever
     * GlobalInfo held before.
     */
    private fun updateUserInfoViews() {
        mNameTextView.text = GlobalInfo.sUserID
        mPhoneTextView.text = GlobalInfo.sUserInfo.mMobilePhone
        mEmailTextView.text = GlobalInfo.sUserInfo.mMailAddress
    }

    override fun onTokenExpired() {
        UIHelper.logout(activity as SingleFragmentActivity, null)
    }

    /**
     * A finishing activity is ignored. Otherwise an open drawer is closed first. The dialog is
     * shown only when no HA inner page is open; in that case the press pops that page instead.
     */
    override fun onBackKeyPressed() {
        val activity = activity as SingleFragmentActivity?

        if (activity!!.isFinishing) {
            return
        }

        if (activity.mDrawerLayout.isDrawerOpen(Gravity.END)) {
            activity.mDrawerLayout.closeDrawer(Gravity.END)
        } else {
            if(!isShowHAInnerFragments()){
                val dialogBuilder = AlertDialog.Builder(activity)
                dialogBuilder.setTitle("")
                dialogBuilder.setMessage(R.string.v2_mg_confirm_quit)
                // Rechecks isFinishing because the activity may have started finishing while the
                // dialog was open.
                dialogBuilder.setPositiveButton(R.string.v2_yes) { dialog, which ->
                    if (!activity.isFinishing)
                        UIHelper.logout(activity, null)

                }

                val dialog = dialogBuilder.create()
                // The dialog is recorded in the activity's mDialogs list as well as being shown.
                activity.mDialogs.add(dialog)
                dialog.show()
            }else{
                backOnToolBarPressed()
            }

        }
    }

    ///
    /// Callback Classes
    ///
    private class UserInfoResponseListener(outerclass: CommandFragment,
                                           showProgressDialog: Boolean) :
            VolleyResponseListener(outerclass, showProgressDialog) {

        /**
         * The fragment cast assumes this listener was created by FourControlMainFragment, as it is
         * in doGetUserInfo. Nothing is updated when the server check fails.
         */
        override fun onResponseExecute(responseJsonObject: JSONObject,
                                       referencedFragment: CommandFragment) {
            val bSuccess = CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)
            val mainFragment = referencedFragment as FourControlMainFragment
            if (bSuccess) {
                var avatar = ""

                // Any missing key throws JSONException, which is logged. In that case
                // GlobalInfo.sUserInfo keeps its previous value, and avatar stays empty if the
                // exception came before it was read.
                try {
                    val dataJsonObject = responseJsonObject.getJSONObject("data")
                    val userID = dataJsonObject.getString("id")
                    val dealerID = dataJsonObject.getString("dealer_id")
                    val mailAddress = dataJsonObject.getString("mail_address")
                    val mobiePhone = dataJsonObject.getString("mobile_phone")
                    // The display name is built as first and last name with one space, so "Ann"
                    // and "Lee" give "Ann Lee".
                    val name = dataJsonObject.getString("first_name") + " " + dataJsonObject.getString("last_name")
                    val dateFormat = dataJsonObject.getInt("date_format")
                    avatar =  dataJsonObject.getString("avatar")

                    GlobalInfo.sUserInfo = UserInfo(userID, dealerID, mailAddress, mobiePhone, name, dateFormat, avatar)
                } catch (e: JSONException) {
                    Helper.logExecptionStackTrace(e)
                }

                mainFragment.updateUserInfoViews()

                // A blank path makes Picasso throw, so load nothing and show the placeholder instead.
                Picasso.get().load(avatar.ifBlank { null })
                        .placeholder(R.drawable.icon_group_no_pic)
                        .error(R.drawable.icon_group_no_pic)
                        .transform(CircleTransform())
                        .resize(60, 60)
                        .into(mainFragment.mUserAvatarImageView)
            }
        }
    }

    private class UserInfoErrorListener(outerclass: CommandFragment,
                                        showProgressDialog: Boolean) :
            VolleyErrorListener(outerclass, showProgressDialog, HomePortalCommands.USER_INFO) {

        /**
         * The body is empty, so a failed user-info request leaves the drawer unchanged apart from
         * whatever the VolleyErrorListener base class does.
         */
        override fun onErrorExecute(volleyError: VolleyError,
                                    referencedFragment: CommandFragment) {}
    }

    private class PanelReadyResponseListener(outerclass: CommandFragment,
                                             showProgressDialog: Boolean) :
            VolleyResponseListener(outerclass, showProgressDialog) {

        override fun onResponseExecute(responseJsonObject: JSONObject,
                                       referencedFragment: CommandFragment) {

        }
    }

    private class PanelReadyErrorListener(outerclass: CommandFragment,
                                          showProgressDialog: Boolean) :
            VolleyErrorListener(outerclass, showProgressDialog, HomePortalCommands.PANEL_READY) {

        /**
         * The body is empty, so panel-ready errors get only the VolleyErrorListener base class
         * handling.
         */
        override fun onErrorExecute(volleyError: VolleyError,
                                    referencedFragment: CommandFragment) {}
    }

    companion object {
        /**
         * Builds the fragment with no arguments bundle, because all its state comes from
         * GlobalInfo and PanelOnlineCenter.
         */
        fun newInstance(): FourControlMainFragment {
            return FourControlMainFragment()
        }

    }

}
