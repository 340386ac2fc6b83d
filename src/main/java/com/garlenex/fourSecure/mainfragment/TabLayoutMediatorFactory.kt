package com.garlenex.fourSecure.mainfragment

import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MainActivity
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.allDevicesTab.AllDevicesFragment
import com.garlenex.fourSecure.camTab.vdpList.IPCamListFragment
import com.garlenex.fourSecure.drawerMenu.announcement.AnnouncementFragment
import com.garlenex.fourSecure.drawerMenu.startup.StartupPresenter
import com.garlenex.fourSecure.eventTab.eventList.EventListFragment
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.haTab.HAFragment
import com.garlenex.fourSecure.healthcareTab.HealthCareFragment
import com.garlenex.fourSecure.helpers.AppType
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.toCheckEnable
import com.garlenex.fourSecure.homeTab.HomeFragment
import com.garlenex.fourSecure.models.Panel
import com.google.android.material.tabs.TabLayout

/**
 * Builds the bottom tabs of the main screen (MainFragment's R.id.tabs) once the voucher level is
 * known. The tabs and their order follow the startup-page codes of StartupPresenter (TAB_*), each
 * one switched on by its feature-plan flag; a tab's fragment is shown in R.id.fragmentContainer.
 */
class TabLayoutMediatorFactory private constructor() {

    companion object {
        fun create(activity: MainActivity?): MainTabLayoutMediator = MainTabLayoutMediator(activity)

        /**
         * The startup-page codes of the tabs the plan enables, in tab order:
         * Security (feature "security", not for a GX app on a ZX panel), Automation ("ha"),
         * Cam ("cam"), Event ("event"), All devices ("all_device"), Health care ("healthcare",
         * GX app or ZX panel only) and Announcement (flavors that show it as a tab). Flavors with
         * service-plan levels also limit the tabs by the level: levels 0-1 keep Security, All
         * devices and Event; level 2 adds Cam; higher levels keep all.
         */
        fun tabCodes(): ArrayList<Int> {
            val plan = GlobalInfo.sFeaturePlan
            val flavor = FlavorFactory.getFlavorInstance()
            val isGXOrZX = AppType.getCurrent() == AppType._GX || Panel.isZXPanel
            val codes = ArrayList<Int>()
            if (plan.security.toCheckEnable() && !(AppType.getCurrent() == AppType._GX && Panel.isZXPanel)) {
                codes.add(StartupPresenter.TAB_SECURITY)
            }
            if (plan.ha.toCheckEnable()) codes.add(StartupPresenter.TAB_AUTOMATION)
            if (plan.cam.toCheckEnable()) codes.add(StartupPresenter.TAB_CAM)
            if (plan.event.toCheckEnable()) codes.add(StartupPresenter.TAB_EVENT)
            if (plan.alldevice.toCheckEnable()) codes.add(StartupPresenter.TAB_ALL_DEVICE)
            if (plan.healthcare.toCheckEnable() && isGXOrZX) codes.add(StartupPresenter.TAB_HEALTH_CARE)
            if (flavor.isShowAnnouncement_Secom && plan.announcement.toCheckEnable()) {
                codes.add(StartupPresenter.TAB_ANNOUNCEMENT)
            }
            if (flavor.isEnableServicePlanLevel) {
                val level = flavor.mapVoucherLevelToCustomizeLevel(GlobalInfo.sServicePlanLevel.toIntOrNull() ?: 0)
                val allowed = when (level) {
                    0, 1 -> listOf(StartupPresenter.TAB_SECURITY, StartupPresenter.TAB_ALL_DEVICE, StartupPresenter.TAB_EVENT)
                    2 -> listOf(StartupPresenter.TAB_SECURITY, StartupPresenter.TAB_ALL_DEVICE, StartupPresenter.TAB_CAM, StartupPresenter.TAB_EVENT)
                    else -> null
                }
                if (allowed != null) codes.retainAll(allowed)
            }
            return codes
        }

        /** Title, icons and screen of the tab with the startup-page code [code]. */
        fun tabIndex(code: Int): TabIndex = when (code) {
            StartupPresenter.TAB_SECURITY -> TabIndex(R.string.v2_hd_security, code, R.drawable.tab_security, R.drawable.tab_security_on, HomeFragment.newInstance())
            StartupPresenter.TAB_AUTOMATION -> TabIndex(R.string.v2_hd_automation, code, R.drawable.tab_automation, R.drawable.tab_automation_on, HAFragment.newInstance())
            StartupPresenter.TAB_CAM -> TabIndex(R.string.v2_hd_cam, code, R.drawable.tab_cam, R.drawable.tab_cam_on, IPCamListFragment.newInstance())
            StartupPresenter.TAB_EVENT -> TabIndex(R.string.v2_hd_event, code, R.drawable.tab_event, R.drawable.tab_event_on, EventListFragment.newInstance())
            StartupPresenter.TAB_ALL_DEVICE -> TabIndex(R.string.v2_hd_all_device, code, R.drawable.tab_list, R.drawable.tab_list_on, AllDevicesFragment.newInstance())
            StartupPresenter.TAB_HEALTH_CARE -> TabIndex(R.string.v2_hd_healthcare, code, R.drawable.tab_dashboard, R.drawable.tab_dashboard_on, HealthCareFragment.newInstance())
            else -> TabIndex(R.string.v2_hd_accouncement, StartupPresenter.TAB_ANNOUNCEMENT, R.drawable.tab_announce, R.drawable.tab_announce_on, AnnouncementFragment.newInstance())
        }

        /** The tab code a saved startup page (StartupPresenter.StartupPage.index) opens on. */
        fun tabCodeOfStartupPage(startupIndex: Int): Int = when (startupIndex) {
            StartupPresenter.StartupPage.AUTOMATION.index,
            StartupPresenter.StartupPage.AUTO_SCENE.index,
            StartupPresenter.StartupPage.AUTO_ROOM.index,
            StartupPresenter.StartupPage.AUTO_GROUP.index,
            StartupPresenter.StartupPage.AUTO_DEVICE.index,
            StartupPresenter.StartupPage.AUTO_RULE.index -> StartupPresenter.TAB_AUTOMATION
            StartupPresenter.StartupPage.CAM.index -> StartupPresenter.TAB_CAM
            StartupPresenter.StartupPage.EVENT.index -> StartupPresenter.TAB_EVENT
            StartupPresenter.StartupPage.ALL_DEVICE.index -> StartupPresenter.TAB_ALL_DEVICE
            StartupPresenter.StartupPage.HEALTH_CARE.index -> StartupPresenter.TAB_HEALTH_CARE
            StartupPresenter.StartupPage.ANNOUNCEMENT.index -> StartupPresenter.TAB_ANNOUNCEMENT
            else -> StartupPresenter.TAB_SECURITY
        }
    }

    /**
     * Joins the TabLayout of the activity's MainFragment to its fragment container: one tab per
     * TabIndex, and selecting a tab replaces the container's content with that tab's screen.
     */
    class MainTabLayoutMediator(private val activity: MainActivity?) {

        fun initTabLayoutMediator() {
            val activity = activity ?: return
            val fragmentManager = activity.supportFragmentManager
            val mainFragment = fragmentManager.findFragmentById(R.id.fragment_container) as? MainFragment ?: return
            val tabLayout = mainFragment.view?.findViewById<TabLayout>(R.id.tabs) ?: return

            val tabList = tabCodes().map { tabIndex(it) }
            mainFragment.mTabList = tabList
            tabLayout.clearOnTabSelectedListeners()
            tabLayout.removeAllTabs()
            for (tabIndex in tabList) {
                val tab = tabLayout.newTab()
                if (GlobalInfo.sAppUiStyle.hasCustomTabItem) {
                    tab.customView = UIHelper.getCustomTabView(activity, tabIndex.icon, tabIndex.icon_on)
                } else {
                    tab.setIcon(tabIndex.icon)
                    if (FlavorFactory.getFlavorInstance().isShowTabText) {
                        tab.setText(tabIndex.title)
                    }
                }
                tab.tag = tabIndex
                tabLayout.addTab(tab, false)
            }
            if (tabList.isEmpty()) return

            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    if (!mainFragment.isAdded) return
                    changeTabIcons(tabLayout)
                    showTab(mainFragment, tab.tag as TabIndex)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {}

                override fun onTabReselected(tab: TabLayout.Tab) {}
            })

            // Opens on the saved startup page when its tab is shown, else on the first tab.
            val startupIndex = SharedPreferencesHelper(activity).getStartupIndex(0)
            val startupCode = tabCodeOfStartupPage(startupIndex)
            val position = tabList.indexOfFirst { it.index == startupCode }.let { if (it < 0) 0 else it }
            if (tabList[position].index == StartupPresenter.TAB_AUTOMATION && startupIndex != StartupPresenter.StartupPage.AUTOMATION.index) {
                (tabList[position].fragment as? HAFragment)?.setFromStartupFlag(true)
            }
            tabLayout.getTabAt(position)?.select()
        }

        private fun changeTabIcons(tabLayout: TabLayout) {
            for (i in 0 until tabLayout.tabCount) {
                val tab = tabLayout.getTabAt(i) ?: continue
                val tabIndex = tab.tag as? TabIndex ?: continue
                if (tab.customView == null) {
                    tab.setIcon(if (tab.isSelected) tabIndex.icon_on else tabIndex.icon)
                }
            }
        }

        private fun showTab(mainFragment: MainFragment, tabIndex: TabIndex) {
            val fragmentManager = mainFragment.requireFragmentManager()
            // Every screen but the main fragment leaves the container, so only the chosen tab's
            // screen stays.
            for (fragment: Fragment? in fragmentManager.fragments) {
                if (fragment == null || fragment is MainFragment) continue
                fragmentManager.beginTransaction().remove(fragment).commit()
            }
            fragmentManager.beginTransaction().add(R.id.fragmentContainer, tabIndex.fragment).commit()
            mainFragment.onTabShown(tabIndex)
        }
    }
}
