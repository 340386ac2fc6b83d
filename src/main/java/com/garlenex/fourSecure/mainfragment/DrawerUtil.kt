/*
 * Builds the main screen's right-hand drawer and wires each row to the screen it opens. drawer()
 * hands the work to build() on the UI thread. build() registers the mode-change listener with the
 * websocket receiver, finds or inflates the drawer content, and asks shownItemNames() which rows
 * to show. It then applies one DrawerItem per row and fills the header. Row visibility and the
 * header taps all rest on that one snapshot of GlobalInfo, the flavor and UrlRepository, so a
 * change to the plan, role or links only shows after drawer() is called again.
 */
package com.garlenex.fourSecure.mainfragment

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.GravityCompat
import androidx.fragment.app.FragmentActivity
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.databinding.IncludeDrawerContentBinding
import com.garlenex.fourSecure.databinding.IncludeDrawerListRowBinding
import com.garlenex.fourSecure.drawerMenu.AboutActivity
import com.garlenex.fourSecure.drawerMenu.accountList.AccountListActivity
import com.garlenex.fourSecure.drawerMenu.announcement.AnnouncementActivity
import com.garlenex.fourSecure.drawerMenu.arAssistant.ARAssistantActivity
import com.garlenex.fourSecure.drawerMenu.brpd.BleDeviceActivity
import com.garlenex.fourSecure.drawerMenu.care_receiver.CareReceiverActivity
import com.garlenex.fourSecure.drawerMenu.code.CodeActivity
import com.garlenex.fourSecure.drawerMenu.code.changePinCode.ChangePinCodeActivity
import com.garlenex.fourSecure.drawerMenu.cudyRouter.CudyRouterRWDActivity
import com.garlenex.fourSecure.drawerMenu.devicebypass.DeviceBypassActivity
import com.garlenex.fourSecure.drawerMenu.fingerprint.FingerprintActivity
import com.garlenex.fourSecure.drawerMenu.notification.NotificationActivity
import com.garlenex.fourSecure.drawerMenu.panelManagement.PanelManagementActivity
import com.garlenex.fourSecure.drawerMenu.reporting.ReportingActivity
import com.garlenex.fourSecure.drawerMenu.service.ServicePaymentActivity
import com.garlenex.fourSecure.drawerMenu.smartalert.SmartAlertActivity
import com.garlenex.fourSecure.drawerMenu.startup.StartupActivity
import com.garlenex.fourSecure.drawerMenu.startup.StartupPresenter
import com.garlenex.fourSecure.drawerMenu.userinfo.UserInfoActivity
import com.garlenex.fourSecure.drawerMenu.yaleSmartLock.YaleSmartLockActivity
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.AppType
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.toCheckEnable
import com.garlenex.fourSecure.installer.InstallerSettingsFragment
import com.garlenex.fourSecure.login.biometric.BiometricUtil
import com.garlenex.fourSecure.login.panelselect.PanelSelectionActivity
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.server.link.UrlFunction
import com.garlenex.fourSecure.models.server.link.UrlRepository
import com.garlenex.fourSecure.models.user.UserRole
import com.garlenex.fourSecure.ui.builder.CodeDialog
import com.garlenex.fourSecure.websocket.DataChangeListener
import com.garlenex.fourSecure.websocket.WebsocketReceiver
import com.google.android.material.navigation.NavigationView

/**
 * Builds the right-hand drawer of the main screen (the rows of include_drawer_content in the
 * activity's R.id.nav_right_view) from the feature-plan flags, the flavor and the user role, and
 * opens each row's screen.
 */
class DrawerUtil private constructor() {

    /** A drawer row: its view binding, icon, title, whether it shows, and what a tap does. */
    class DrawerItem(
        val row: IncludeDrawerListRowBinding,
        val icon: Int,
        val title: Int,
        val isShown: Boolean,
        val onClick: (() -> Unit)?
    )

    /**
     * Holds the process-wide instance, created lazily on first use.
     */
    companion object {
        private var sInstance: DrawerUtil? = null

        /**
         * Synchronized so that two threads calling at the same moment cannot each create an
         * instance. After the assignment the result is never null, which is why callers can use
         * !!.
         */
        @Synchronized
        fun getInstance(): DrawerUtil? {
            if (sInstance == null) sInstance = DrawerUtil()
            return sInstance
        }

        /** The drawer rows the current plan, flavor and role show (names of the row ids). */
        fun shownItemNames(): List<String> {
            // The plan and flavor are read once per call, so the result is a snapshot taken at
            // build time.
            val plan = GlobalInfo.sFeaturePlan
            val flavor = FlavorFactory.getFlavorInstance()
            // Callers in this file only test membership with "in", so the order of names has no
            // effect. Fingerprint is absent here because build() works out its visibility from the
            // flavor and the biometric hardware.
            val names = ArrayList<String>()
            if (plan.user_info.toCheckEnable()) names.add("user_info")
            // Needs all three conditions: the plan enables it, the flavor does not hide it, and
            // the user is the master user.
            if (plan.account_list.toCheckEnable() && !flavor.isHideAccountList && GlobalInfo.sIsMasterUser) names.add("account_list")
            if (plan.notification.toCheckEnable()) names.add("notification_setting")
            if (flavor.isShowCode) names.add("code")
            if (flavor.isShowChangePinCode) names.add("change_pin_code")
            if (plan.deviceBypass.toCheckEnable() && flavor.isShowDeviceBypass) names.add("device_bypass")
            if (plan.smartAlert.toCheckEnable()) names.add("smartalert_setting")
            if (plan.my_gps_alert.toCheckEnable()) names.add("my_gps_alert")
            if (flavor.isShowReportingSetting) names.add("reporting")
            if (flavor.isEnableInAppPurchase) names.add("service")
            if (plan.startupPage.toCheckEnable()) names.add("startup")
            if (plan.announcement.toCheckEnable() && !flavor.isShowAnnouncement_Secom) names.add("announcement")
            if (plan.arAssitant.toCheckEnable()) names.add("ar_assistant")
            if (plan.brpd.toCheckEnable() && flavor.isSupportBRPD) names.add("brpd")
            // Shown only for the _GX app type, and only when the plan enables healthcare.
            if (plan.healthcare.toCheckEnable() && AppType.getCurrent() == AppType._GX) names.add("care_receiver")
            // Yale and Cudy rows depend only on whether a link is registered for that function,
            // not on the plan.
            if (UrlRepository.getUrlInfo(UrlFunction.YALE_LINUS_SMART_LOCK) != null) names.add("yale_smart_lock")
            if (UrlRepository.getUrlInfo(UrlFunction.CUDY_ROUTER) != null) names.add("cudy_router")
            // Needs the installer role, the plan flag and a registered INSTALLER_SETTING link
            // together.
            if (GlobalInfo.sUserRole == UserRole.INSTALLER && plan.installer_setting.toCheckEnable() && UrlRepository.getUrlInfo(UrlFunction.INSTALLER_SETTING) != null) names.add("installer_setting")
            // Shown to master users and to installers; any other role does not get it.
            if (GlobalInfo.sIsMasterUser || GlobalInfo.sUserRole == UserRole.INSTALLER) names.add("panel_management")
            // About and logout are always appended, so the list is never empty.
            names.add("about")
            names.add("logout")
            return names
        }
    }

    /**
     * Holds the listener passed to the latest build call.
     */
    private var mModeChangeListener: DataCenter.OnDataCenterUpdatedListener? = null

    /**
     * (Re)builds the drawer of [activity]. [modeChangeListener] is registered for the websocket's
     * MODE_CHANGE events so the main screen can refresh what the drawer shows.
     */
    fun drawer(activity: FragmentActivity, modeChangeListener: DataCenter.OnDataCenterUpdatedListener?) {
        // runOnUiThread runs the block at once when already on the main thread and posts it
        // otherwise. Every view change in build() must happen on the main thread.
        activity.runOnUiThread { build(activity, modeChangeListener) }
    }

    private fun build(activity: FragmentActivity, modeChangeListener: DataCenter.OnDataCenterUpdatedListener?) {
        // A finishing activity is skipped entirely, so no listener is registered and no view is
        // touched.
        if (activity.isFinishing) return
        mModeChangeListener = modeChangeListener
        // Registered under this class's name as its key, so every build uses the same key for
        // MODE_CHANGE. A null listener is passed on as given.
        WebsocketReceiver.getInstance().setOnDataChangeListener(
            DataChangeListener.DATA_TYPE_MODE_CHANGE, DrawerUtil::class.java.name, modeChangeListener
        )

        // Without a NavigationView with id nav_right_view, build stops here. The listener is
        // already registered by this point, but no row is set up.
        val binding = bindDrawerContent(activity) ?: return
        val flavor = FlavorFactory.getFlavorInstance()
        // One snapshot serves both row visibility and the header tap checks below.
        val shown = shownItemNames()
        // Null when fragment_container holds no MainFragment. In that case the code and My GPS
        // rows only close the drawer, and the startup row sends an empty tab list.
        val mainFragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as? MainFragment

        // Closes the drawer before starting the screen, so the drawer is shut when the user comes
        // back.
        fun open(intent: Intent) {
            closeDrawer(activity)
            activity.startActivity(intent)
        }

        val items = listOf(
            DrawerItem(binding.userInfo, R.drawable.icon_user_info, R.string.v2_info_user, "user_info" in shown) {
                open(UserInfoActivity.newIntent(activity).putExtra(UserInfoActivity.ENTRY_SOURCE, UserInfoActivity.ENTRY_SOURCE_USER))
            },
            DrawerItem(binding.accountList, R.drawable.icon_user_info, R.string.v2_account_list, "account_list" in shown) {
                open(AccountListActivity.newIntent(activity))
            },
            DrawerItem(binding.notificationSetting, R.drawable.icon_notification_setting, R.string.v2_hd_notification, "notification_setting" in shown) {
                open(NotificationActivity.newIntent(activity))
            },
            DrawerItem(binding.code, R.drawable.icon_private_setting, R.string.v2_panel_code, "code" in shown) {
                // The code pages need the master code first (auth/change_role).
                closeDrawer(activity)
                // Opening CodeActivity is delegated to the main fragment with the MASTER_CODE
                // validate type instead of calling open() directly.
                mainFragment?.startNewActivityWithCode(CodeActivity.newIntent(activity), CodeDialog.Builder.ValidateType.MASTER_CODE)
            },
            DrawerItem(binding.changePinCode, R.drawable.icon_private_setting, R.string.v2_hd_change_pin, "change_pin_code" in shown) {
                open(ChangePinCodeActivity.newIntent(activity))
            },
            DrawerItem(binding.deviceBypass, R.drawable.icon_exclude_device, R.string.v2_setting_device_bypass, "device_bypass" in shown) {
                open(DeviceBypassActivity.newIntent(activity))
            },
            DrawerItem(binding.fingerprint, R.drawable.icon_fingerprint, R.string.v2_setting_biometrics,
                flavor.isShowFingerprint && BiometricUtil.isHardwareAvailable(activity)) {
                open(FingerprintActivity.newIntent(activity))
            },
            DrawerItem(binding.smartalertSetting, R.drawable.icon_smart_alert, R.string.v2_hd_smart_alert, "smartalert_setting" in shown) {
                open(SmartAlertActivity.newIntent(activity))
            },
            DrawerItem(binding.myGpsAlert, R.drawable.icon_my_gp_salert, R.string.v2_mygps_title, "my_gps_alert" in shown) {
                closeDrawer(activity)
                // My GPS alert is opened by the main fragment instead of by starting an activity
                // from here.
                mainFragment?.openMyGpsAlert()
            },
            DrawerItem(binding.reporting, R.drawable.icon_reporting, R.string.v2_setting_reporting, "reporting" in shown) {
                open(ReportingActivity.newIntent(activity))
            },
            DrawerItem(binding.service, R.drawable.icon_set, R.string.v2_hd_service_payment, "service" in shown) {
                open(ServicePaymentActivity.newIntent(activity))
            },
            DrawerItem(binding.startup, R.drawable.icon_home_setting, R.string.v2_hd_startup_page, "startup" in shown) {
                val intent = StartupActivity.newIntent(activity)
                // The startup page gets the main fragment's tabs. With no main fragment it
                // receives an empty ArrayList<Int>, not null.
                intent.putExtra(StartupPresenter.EXTRA_KEY_TABS, mainFragment?.getTabsForStartup() ?: ArrayList<Int>())
                open(intent)
            },
            DrawerItem(binding.announcement, R.drawable.tab_announce, R.string.v2_hd_accouncement, "announcement" in shown) {
                open(AnnouncementActivity.newIntent(activity))
            },
            DrawerItem(binding.arAssistant, R.drawable.icon_set, R.string.v2_ar_assistant, "ar_assistant" in shown) {
                open(ARAssistantActivity.newIntent(activity))
            },
            DrawerItem(binding.brpd, R.drawable.icon_bluetooth, R.string.v2_de_type_brpd, "brpd" in shown) {
                open(BleDeviceActivity.newIntent(activity))
            },
            DrawerItem(binding.careReceiver, R.drawable.icon_user_info, R.string.v2_hd_care_receiver, "care_receiver" in shown) {
                // Passes the birthdate pattern from the user's date format type, so the care
                // receiver screen formats dates to match.
                open(CareReceiverActivity.newIntent(activity, GlobalInfo.sUserInfo.dateFormatType.careReceiverBirthdatePattern))
            },
            DrawerItem(binding.yaleSmartLock, R.drawable.icon_set, R.string.shell_drawer_yale_smart_lock, "yale_smart_lock" in shown) {
                open(YaleSmartLockActivity.newIntent(activity))
            },
            DrawerItem(binding.cudyRouter, R.drawable.icon_set, R.string.shell_drawer_cudy_router, "cudy_router" in shown) {
                open(CudyRouterRWDActivity.newIntent(activity))
            },
            // The installer's settings page of the panel (web, INSTALLER_SETTING link); no tag selects that page.
            DrawerItem(IncludeDrawerListRowBinding.bind(binding.root.findViewById(R.id.installer_setting)), R.drawable.icon_private_setting,
                R.string.shell_drawer_installer_setting, "installer_setting" in shown) {
                // Uses the host as a SingleFragmentActivity and replaces its current fragment with
                // the installer page, rather than starting a new activity.
                closeDrawer(activity)
                UIHelper.replaceFragmentWithAnimationNext(activity as SingleFragmentActivity, InstallerSettingsFragment.newInstance())
            },
            DrawerItem(binding.panelManagement, R.drawable.icon_panel_avatar, R.string.v2_hd_panel_mgt, "panel_management" in shown) {
                // The same PanelManagementActivity opens from the panel header below.
                open(PanelManagementActivity.newIntent(activity))
            },
            // Private group and setting, video and chime belong to the Secom and 4Door main screens.
            DrawerItem(binding.privateGroup, R.drawable.icon_private_group, R.string.v2_setting_private_group, false, null),
            DrawerItem(binding.privateSetting, R.drawable.icon_private_setting, R.string.v2_setting_private, false, null),
            DrawerItem(binding.videoSetting, R.drawable.icon_video_adjustment, R.string.v2_cm_hd_video_adjustment, false, null),
            DrawerItem(binding.chimeSetting, R.drawable.icon_chime_setting, R.string.v2_hd_chime_volume, false, null),
            DrawerItem(binding.changePassword, R.drawable.icon_private_setting, R.string.v2_hd_change_pw, false, null),
            DrawerItem(binding.about, R.drawable.icon_about, R.string.v2_about, true) {
                // About is always visible, independent of plan, flavor and role.
                open(AboutActivity.newIntent(activity))
            },
            DrawerItem(binding.logout, R.drawable.icon_logout, R.string.v2_logout, true) {
                // An installer inside a panel leaves the panel (installer access ends) and goes back to its panel list.
                (activity as? SingleFragmentActivity)?.let {
                    // The role picks the dialog: installers get the installer exit dialog and
                    // everyone else the plain one. A host that is not a SingleFragmentActivity
                    // makes the tap do nothing.
                    if (GlobalInfo.sUserRole == UserRole.INSTALLER) UIHelper.showInstallerConfirmExitDialog(it) else UIHelper.showConfirmExitDialog(it)
                }
            }
        )
        // Items share a layout, so one loop sets icon, title, visibility and tap handler. GONE
        // removes hidden rows from the layout so they leave no gap.
        for (item in items) {
            item.row.iconImageView.setImageResource(item.icon)
            item.row.textView.setText(item.title)
            item.row.root.visibility = if (item.isShown) View.VISIBLE else View.GONE
            val onClick = item.onClick
            // Passing null explicitly clears any listener a previous build left on the same
            // rebound view. The five rows built with a null action end up with no listener.
            item.row.root.setOnClickListener(if (onClick == null) null else View.OnClickListener { onClick() })
        }

        // Header: the user opens the profile; the panel header (multi-panel accounts) shows the
        // current panel and switches to another one.
        binding.header.setOnClickListener {
            // The header tap only opens the profile when the user_info row is shown; otherwise it
            // does nothing.
            if ("user_info" in shown) open(UserInfoActivity.newIntent(activity).putExtra(UserInfoActivity.ENTRY_SOURCE, UserInfoActivity.ENTRY_SOURCE_USER))
        }
        binding.nameTextView.text = GlobalInfo.sUserID
        binding.phoneTextView.text = GlobalInfo.sUserInfo.mMobilePhone
        binding.emailTextView.text = GlobalInfo.sUserInfo.mMailAddress
        val showPanelHeader = flavor.isShowPanelNameAtSettings
        binding.headerPanelManagement.visibility = if (showPanelHeader) View.VISIBLE else View.GONE
        // Read once rather than observed. Before the LiveData has a value, the name shows as an
        // empty string.
        binding.panelNameTextView.text = GlobalInfo.sPanelNameLiveData.value ?: ""
        // Falls back to the generic panel avatar when there is no main fragment.
        binding.panelIconImageView.setImageResource(mainFragment?.defaultPanelIconResId ?: R.drawable.icon_panel_avatar)
        binding.headerPanelManagement.setOnClickListener {
            // Gated the same way as the panel_management row.
            if ("panel_management" in shown) open(PanelManagementActivity.newIntent(activity))
        }
        // Hidden for single-panel flavors; otherwise the icon opens the panel selection screen.
        binding.switchPanelImageView.visibility = if (!flavor.isEnableSinglePanel) View.VISIBLE else View.GONE
        binding.switchPanelImageView.setOnClickListener {
            open(PanelSelectionActivity.newIntent(activity))
        }
        // The bottom logout block is hidden, but its image still gets a handler that shows the
        // plain exit dialog.
        binding.logoutBottomBlock.visibility = View.GONE
        binding.logoutImg.setOnClickListener {
            (activity as? SingleFragmentActivity)?.let { UIHelper.showConfirmExitDialog(it) }
        }
    }

    /**
     * Closes the END (right-hand) drawer. It does nothing when the host is not a
     * SingleFragmentActivity or has no drawer layout.
     */
    private fun closeDrawer(activity: FragmentActivity) {
        (activity as? SingleFragmentActivity)?.mDrawerLayout?.closeDrawer(GravityCompat.END)
    }

    /**
     * The drawer content inside the NavigationView; inflated into it when the activity's layout
     * does not include it.
     */
    private fun bindDrawerContent(activity: FragmentActivity): IncludeDrawerContentBinding? {
        // Null means this activity has no right-hand navigation view.
        val navigationView = activity.findViewById<NavigationView>(R.id.nav_right_view) ?: return null
        val header = navigationView.findViewById<View>(R.id.header)
        // If R.id.header already exists, the content is bound through the header's parent view.
        // Because the first inflate attaches the content, later builds land here and rebind
        // instead of inflating a second copy.
        return if (header != null) {
            IncludeDrawerContentBinding.bind(header.parent as View)
        } else {
            // attachToRoot is true, so the inflated content is added into the NavigationView at
            // once.
            IncludeDrawerContentBinding.inflate(LayoutInflater.from(activity), navigationView, true)
        }
    }
}
