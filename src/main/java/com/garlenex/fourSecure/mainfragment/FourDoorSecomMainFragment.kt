package com.garlenex.fourSecure.mainfragment

import android.os.Bundle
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
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment

import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.camTab.settings.videoAdjustment.VideoAdjustmentActivity
import com.garlenex.fourSecure.camTab.vdpList.IPCamListFragment
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.drawerMenu.AboutActivity
import com.garlenex.fourSecure.drawerMenu.ChimeActivity
import com.garlenex.fourSecure.drawerMenu.announcement.AnnouncementFragment
import com.garlenex.fourSecure.drawerMenu.notification.NotificationActivity
import com.garlenex.fourSecure.drawerMenu.userinfo.UserInfo
import com.garlenex.fourSecure.drawerMenu.userinfo.UserInfoActivity
import com.garlenex.fourSecure.eventTab.eventList.EventListFragment
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.CircleTransform
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.EventUnreadCenter
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.squareup.picasso.Picasso

import org.json.JSONException
import org.json.JSONObject

class FourDoorSecomMainFragment : MainFragment() {
    companion object {
        fun newInstance(): FourDoorSecomMainFragment {
            return FourDoorSecomMainFragment()
        }
    }

    private var mRoot:View?=null
    private var mAnnouncementBadge:ImageView? = null
    private var mBadge:View? = null
    private var mBadgeText: TextView? = null
    private var mDrawerLayout: DrawerLayout? = null
    private var mUserAvatarImageView: ImageView? = null
    private var mNameTextView: TextView? = null
    private var mPhoneTextView: TextView? = null
    private var mEmailTextView: TextView? = null

    private var TAB_POSITION_HOME = 0
    private val TAB_POSITION_EVENTS = 1
    private val TAB_POSITION_ANNOUNCEMENTS = 2
    private val TAB_INDICATOR_HEIGHT = 3

    private var mCurrentTabPosition = 0

    private var mBadgeCount = 0


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRoot = inflater.inflate(R.layout.fragment_main_vdp, container, false)
        val tabLayout = mRoot!!.findViewById<TabLayout>(R.id.tabs)
        tabLayout.setSelectedTabIndicatorHeight(TAB_INDICATOR_HEIGHT)
        init()
        return mRoot
    }

    override fun onResume() {
        super.onResume()
        addUniqueTokenExpirationListener(this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_right_drawer_open_button,menu);
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.open_drawer-> {
                mDrawerLayout!!.openDrawer(GravityCompat.END)
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }


    private fun init(){
        //tabs
        setupTabLayout(mRoot!!)
        val tabLayout = mRoot!!.findViewById<TabLayout>(R.id.tabs)
        changeTabIcons(tabLayout)
        updateToolbarTitle(R.string.v2_de_type_video_door_phone)
        setupDrawer()
        doGetUserInfo()
        doPanelReady()
        setHasOptionsMenu(true)

        mEventUreadOnlineListener = object : DataCenter.OnDataCenterUpdatedListener{
            override fun onDataUpdatedSuccessful() {
                val unreadCount = EventUnreadCenter.getInstace().mUnreadCount
                LogUtils.d("climax.4secure", "[MainFragment][mEventUreadOnlineListener] unreadCount = ${unreadCount!!}")
                try{
                    mBadgeCount = Integer.valueOf(unreadCount)
                }catch (e:Exception){
                    mBadge!!.visibility = View.INVISIBLE
                    mBadgeCount = 0
                    return
                }
                if((mBadgeCount) > 99){
                    mBadgeText!!.text = "99+"
                    mBadge!!.visibility = View.VISIBLE
                }else if((mBadgeCount) in 1..99){
                    mBadgeText!!.text = unreadCount.toString()
                    mBadge!!.visibility = View.VISIBLE
                }else {
                    mBadge!!.visibility = View.INVISIBLE
                }
            }

            override fun onDataUpdatedFailed() {
            }

            override fun onDataUpdatedSuccessfulForControl() {}

        }
        EventUnreadCenter.getInstace().requestDataUpdate(null, this as CommandFragment, mEventUreadOnlineListener!!, true)
        startPollingEventUnreadCenterPeriodically(null)
    }

    private fun setupDrawer(){
        mDrawerLayout = requireActivity().findViewById(R.id.drawer_layout)
        val nv = requireActivity().findViewById<NavigationView>(R.id.nav_right_view)

        mUserAvatarImageView = (nv.findViewById(R.id.avatar_imageView) as ImageView)
        mNameTextView = (nv.findViewById(R.id.name_text_view) as TextView)
        mPhoneTextView = (nv.findViewById(R.id.phone_text_view) as TextView)
        mEmailTextView = (nv.findViewById(R.id.email_text_view) as TextView)

        val fpm = FingerprintManagerCompat.from(context)

        val mPrivateGroupLayout = nv.findViewById<LinearLayout>(R.id.private_group)
        mPrivateGroupLayout.visibility = View.GONE
        val mPrivateSettingLayout = nv.findViewById<LinearLayout>(R.id.private_setting)
        mPrivateSettingLayout.visibility = View.GONE
        val mCodeLayout= nv.findViewById<LinearLayout>(R.id.code)
        mCodeLayout.visibility = View.GONE
        val mStartupLayout = nv.findViewById<LinearLayout>(R.id.startup)
        mStartupLayout.visibility = View.GONE
        val mLogoutImage = (nv.findViewById(R.id.logout_img) as ImageView)
        mLogoutImage.visibility = View.GONE

        //init user info menu
        val userInfoMenuLayout = nv.findViewById<LinearLayout>(R.id.user_info)
        val infoMenuIconImageView = userInfoMenuLayout.findViewById<ImageView>(R.id.icon_image_view)
        val infoMenuTextView = userInfoMenuLayout.findViewById<TextView>(R.id.text_view)
        infoMenuIconImageView.setImageResource(R.drawable.icon_user_info)
        infoMenuTextView.setText(R.string.v2_info_user)

        // init alert menu
        val alertMenuLayout = nv.findViewById<LinearLayout>(R.id.notification_setting)
        val alertMenuIconImageView = alertMenuLayout.findViewById<ImageView>(R.id.icon_image_view)
        val alertMenuTextView = alertMenuLayout.findViewById<TextView>(R.id.text_view)
        alertMenuIconImageView.setImageResource(R.drawable.icon_notification_setting)
        alertMenuTextView.setText(R.string.v2_hd_notification)
        alertMenuLayout.visibility = View.GONE

        // init video adjustment menu
        val videoSettingMenuLayout = nv.findViewById<LinearLayout>(R.id.video_setting)
        val videoSettingMenuIconImageView = videoSettingMenuLayout.findViewById<ImageView>(R.id.icon_image_view)
        val videoSettingMenuTextView = videoSettingMenuLayout.findViewById<TextView>(R.id.text_view)
        videoSettingMenuIconImageView.setImageResource(R.drawable.icon_video_adjustment)
        videoSettingMenuTextView.setText(R.string.v2_cm_hd_video_adjustment)
        videoSettingMenuLayout.visibility = View.GONE

        // init chime setting menu
        val chimeSettingMenuLayout = nv.findViewById<LinearLayout>(R.id.chime_setting)
        val chimeSettingMenuIconImageView = chimeSettingMenuLayout.findViewById<ImageView>(R.id.icon_image_view)
        val chimeSettingMenuTextView = chimeSettingMenuLayout.findViewById<TextView>(R.id.text_view)
        chimeSettingMenuIconImageView.setImageResource(R.drawable.icon_chime_setting)
        chimeSettingMenuTextView.setText(R.string.v2_hd_chime_volume)
        chimeSettingMenuLayout.visibility = View.GONE

        // init finger print menu
        val fingerPrintMenuLayout = nv.findViewById<LinearLayout>(R.id.fingerprint)
        fingerPrintMenuLayout.visibility = View.GONE

        // init about menu
        val aboutMenuLayout = nv.findViewById<LinearLayout>(R.id.about)
        val aboutMenuIconImageView = aboutMenuLayout.findViewById<ImageView>(R.id.icon_image_view)
        val aboutMenuTextView = aboutMenuLayout.findViewById<TextView>(R.id.text_view)
        aboutMenuIconImageView.setImageResource(R.drawable.icon_about)
        aboutMenuTextView.setText(R.string.v2_about)

        // init logout menu
        val logoutMenuLayout = nv.findViewById<LinearLayout>(R.id.logout)
        val logoutMenuIconImageView = logoutMenuLayout.findViewById<ImageView>(R.id.icon_image_view)
        val logoutMenuTextView = logoutMenuLayout.findViewById<TextView>(R.id.text_view)
        logoutMenuIconImageView.setImageResource(R.drawable.icon_logout)
        logoutMenuTextView.setText(R.string.v2_logout)

        userInfoMenuLayout.setOnClickListener {
            startNewActivity(false, UserInfoActivity.newIntent(this@FourDoorSecomMainFragment.context))
        }

        aboutMenuLayout.setOnClickListener{
            startNewActivity(false, AboutActivity.newIntent(this@FourDoorSecomMainFragment.context))
        }

        videoSettingMenuLayout.setOnClickListener{
            startNewActivity(false, VideoAdjustmentActivity.newIntent(this@FourDoorSecomMainFragment.context, null))
        }

        chimeSettingMenuLayout.setOnClickListener {
            startNewActivity(false, ChimeActivity.newIntent(this@FourDoorSecomMainFragment.context, ""))
        }

        logoutMenuLayout.setOnClickListener{
            UIHelper.logout(activity as SingleFragmentActivity, null)
        }

        alertMenuLayout.setOnClickListener {
            startNewActivity(false, NotificationActivity.newIntent(context))
        }
    }

    private fun changeTabIcons(tabLayout: TabLayout) {
        //Home
        if (tabLayout.selectedTabPosition == TAB_POSITION_HOME) {
            tabLayout.getTabAt(TAB_POSITION_HOME)!!.setIcon(R.drawable.tab_cam_on)
        } else {
            tabLayout.getTabAt(TAB_POSITION_HOME)!!.setIcon(R.drawable.tab_cam)
        }

        //Event
        if (tabLayout.selectedTabPosition == TAB_POSITION_EVENTS) {
            tabLayout.getTabAt(TAB_POSITION_EVENTS)!!.customView?.findViewById<ImageView>(R.id.tab_events_image_view)?.setImageResource(R.drawable.tab_event_on)
        } else {
            tabLayout.getTabAt(TAB_POSITION_EVENTS)!!.customView?.findViewById<ImageView>(R.id.tab_events_image_view)?.setImageResource(R.drawable.tab_event)
        }

        //Announcement
        if (tabLayout.selectedTabPosition == TAB_POSITION_ANNOUNCEMENTS) {
            tabLayout.getTabAt(TAB_POSITION_ANNOUNCEMENTS)?.customView?.findViewById<ImageView>(R.id.tab_announce_image_view)?.setImageResource(R.drawable.tab_announce_on)
        } else {
            tabLayout.getTabAt(TAB_POSITION_ANNOUNCEMENTS)?.customView?.findViewById<ImageView>(R.id.tab_announce_image_view)?.setImageResource(R.drawable.tab_announce)
        }


    }

    private fun setupTabLayout(v: View) {

        val tabLayout = v.findViewById<TabLayout>(R.id.tabs)
        initCustomTab(tabLayout,TAB_POSITION_EVENTS)
        val showAnnouncement = FlavorFactory.getFlavorInstance().isShowAnnouncement_Secom
        if(showAnnouncement) {
            initCustomTab(tabLayout,TAB_POSITION_ANNOUNCEMENTS)
        }else{
            tabLayout.removeTabAt(TAB_POSITION_ANNOUNCEMENTS)
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if(mCurrentTabPosition == TAB_POSITION_EVENTS){
                    doEventReadAll()
                }
                mCurrentTabPosition = tab.position
                changeTabIcons(tabLayout)
                var currentFragment: Fragment ?= null
                if(tab.position == TAB_POSITION_HOME || tab.position == TAB_POSITION_ANNOUNCEMENTS){
                    val isHome = tab.position == TAB_POSITION_HOME
                    currentFragment = if (isHome) IPCamListFragment.newInstance() else AnnouncementFragment.newInstance()
                    updateToolbarTitle(if (isHome) R.string.v2_de_type_video_door_phone else R.string.v2_hd_accouncement)
                    val fm = requireFragmentManager()
                    val fragList = fm.fragments
                    for (frag in fragList) {
                        if (frag !is FourDoorSecomMainFragment) {
                            val ft = fm.beginTransaction()
                            if (frag != null) ft.remove(frag).commit()
                        }
                    }
                    val tran = fm.beginTransaction()
                    tran.add(R.id.fragmentContainer, currentFragment).commit()
                    startPollingEventUnreadCenterPeriodically(null)
                }
                else if(tab.position == TAB_POSITION_EVENTS){
                    currentFragment = EventListFragment.newInstance()
                    updateToolbarTitle(R.string.v2_hd_event)
                    val fm = requireFragmentManager()
                    val fragList = fm.fragments
                    for (frag in fragList) {
                        if (frag !is FourDoorSecomMainFragment) {
                            val ft = fm.beginTransaction()
                            if (frag != null) ft.remove(frag).commit()
                        }
                    }
                    val tran = fm.beginTransaction()
                    tran.add(R.id.fragmentContainer, currentFragment).commit()
                    stopPollingEventUnreadCenterPeriodically()
                    mBadge!!.visibility = View.INVISIBLE
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // do nothing
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                // do nothing
            }
        })

        val fm = requireFragmentManager()
        val currentFragment = IPCamListFragment.newInstance()
        val tran = fm.beginTransaction()
        tran.add(R.id.fragmentContainer, currentFragment).commit()

    }

    private fun initCustomTab(tabLayout: TabLayout, index: Int){
        val tab = tabLayout.getTabAt(index)
        if(index == TAB_POSITION_EVENTS){
            val view = LayoutInflater.from(context).inflate(R.layout.tab_item_events, null, false)
            tab!!.customView = view
            mBadge = view.findViewById(R.id.badge)
            mBadgeText = view.findViewById(R.id.badge_textview)
        }
    }

    override fun updateToolbarTitle(titleResID: Int) {
        if ((activity as AppCompatActivity).supportActionBar != null)
            (activity as AppCompatActivity).supportActionBar!!.setTitle(titleResID)
    }

    override fun onBackKeyPressed() {
        if(mDrawerLayout!!.isDrawerOpen(GravityCompat.END)){
            mDrawerLayout!!.closeDrawer(GravityCompat.END)
        }
        else {
            val parentActivity = activity as SingleFragmentActivity
            if (!parentActivity.isFinishing) {
                val dialog = AlertDialog.Builder(parentActivity)
                dialog.setTitle("")
                dialog.setMessage(R.string.v2_mg_confirm_quit)
                dialog.setPositiveButton(R.string.v2_yes) { _, _ ->
                    val parentActivity2 = activity as SingleFragmentActivity
                    if (!parentActivity2.isFinishing)
                        UIHelper.logout(parentActivity2 , null)
                }
                val quitDialog = dialog.create()
                parentActivity.mDialogs.add(quitDialog)
                quitDialog.show()
            }
        }
    }

    private fun doEventReadAll() {
        val body = JSONObject()
        try {
            body.put("type","all")
        } catch (e: JSONException) {
            Helper.logExecptionStackTrace(e)
        }

        sendRESTCommand(HomePortalCommands.EVENT_READ_ALL,
            GlobalInfo.sToken,
            body,
            EventReadAllResponseListener(this@FourDoorSecomMainFragment,false),
            EventReadAllErrorListener(this@FourDoorSecomMainFragment,false),
            false,
            null
        )
    }

    override fun doGetUserInfo() {
        val customRequest = JSONObject()

        sendRESTCommand(
            HomePortalCommands.USER_INFO,
            GlobalInfo.sToken,
            customRequest,
            UserInfoResponseListener(this@FourDoorSecomMainFragment, false),
            UserInfoErrorListener(this@FourDoorSecomMainFragment, false),
            false,
            null
        )
    }

    private fun doPanelReady(){
        val customRequest = JSONObject()
        sendRESTCommand(
            HomePortalCommands.PANEL_READY,
            GlobalInfo.sToken,
            customRequest,
            PanelReadyResponseListener(this@FourDoorSecomMainFragment, false),
            PanelReadyErrorListener(this@FourDoorSecomMainFragment, false),
            false,
            null
        )
    }

    private fun updateUserInfoViews(){
        mNameTextView!!.text = GlobalInfo.sUserID
        mPhoneTextView!!.text = GlobalInfo.sUserInfo.mMobilePhone
        mEmailTextView!!.text = GlobalInfo.sUserInfo.mMailAddress
    }

    //CommandFragment Implement
    override fun onTokenExpired() {
        UIHelper.logout(activity as SingleFragmentActivity, null)
    }

    private class EventReadAllResponseListener(outerclass: CommandFragment, mShowProgressDialog: Boolean) :
        VolleyResponseListener(outerclass, mShowProgressDialog) {

        override fun onResponseExecute(response: JSONObject, referencedFragment: CommandFragment) {
        }
    }

    private class EventReadAllErrorListener(outerclass: CommandFragment, mShowProgressDialog: Boolean) :
        VolleyErrorListener(outerclass, mShowProgressDialog, HomePortalCommands.EVENT_READ_ALL) {
        override fun onErrorExecute(error: VolleyError, referencedFragment: CommandFragment) {
        }
    }

    //user info api
    private class UserInfoResponseListener(outerclass: CommandFragment, mShowProgressDialog: Boolean) :
        VolleyResponseListener(outerclass, mShowProgressDialog) {

        override fun onResponseExecute(response: JSONObject, referencedFragment: CommandFragment) {
            if (!checkCommandResponseAndShowServerErrorToast(response)){
                return
            }

            val myFragment = referencedFragment as FourDoorSecomMainFragment

            var avatarPath =""
            try{
                val objData = response.getJSONObject("data")
                GlobalInfo.sUserInfo= UserInfo(objData.getString("id"),
                    objData.getString("dealer_id"),
                    objData.getString("mail_address"),
                    objData.getString("mobile_phone"),
                    objData.getString("first_name")+" "+objData.getString("last_name"),
                    objData.getInt("date_format"),
                    objData.getString("avatar")
                )
                avatarPath = objData.getString("avatar")
            }
            catch (e: JSONException) {
                Helper.logExecptionStackTrace(e)
                avatarPath = ""
            }
            myFragment.updateUserInfoViews()
            Picasso.get()
                .load(if (avatarPath.isBlank()) null else avatarPath)
                .placeholder(R.drawable.icon_group_no_pic)
                .error(R.drawable.icon_group_no_pic)
                .transform(CircleTransform())
                .resize(60, 60)
                .into(myFragment.mUserAvatarImageView)
        }
    }

    private class UserInfoErrorListener(outerclass: CommandFragment, mShowProgressDialog: Boolean) :
        VolleyErrorListener(outerclass, mShowProgressDialog, HomePortalCommands.USER_INFO) {
        override fun onErrorExecute(error: VolleyError, referencedFragment: CommandFragment) {
        }
    }

    //panel ready
    private class PanelReadyResponseListener(outerclass: CommandFragment, mShowProgressDialog: Boolean) :
        VolleyResponseListener(outerclass, mShowProgressDialog) {

        override fun onResponseExecute(response: JSONObject, referencedFragment: CommandFragment) {
        }
    }

    private class PanelReadyErrorListener(outerclass: CommandFragment, mShowProgressDialog: Boolean) :
        VolleyErrorListener(outerclass, mShowProgressDialog, HomePortalCommands.PANEL_READY) {
        override fun onErrorExecute(error: VolleyError, referencedFragment: CommandFragment) {
        }
    }
}
