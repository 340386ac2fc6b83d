/*
 * Builds a three-tab bar for the installer screens: panel list, batch configuration and dashboard.
 * The tab bar controls which fragment sits in the activity's fragmentContainer. onCreateView first
 * fills mTabList and the three TabIndex fields, then creates one TabLayout tab per entry and adds
 * the panel list as the starting content. Choosing a tab refreshes the icons, strips every other
 * fragment from the shared fragment manager, sets the toolbar and adds the chosen fragment. Token
 * expiry logs out at once, while the back key logs out only after confirmation and once the back
 * stack is empty.
 */
package com.garlenex.fourSecure.installer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.garlenex.fourSecure.BackPressedFragment
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.installer.login.InstallerBatchConfigFragment
import com.garlenex.fourSecure.installer.login.InstallerDashboardFragment
import com.garlenex.fourSecure.installer.login.InstallerPanelSelectionFragment
import com.garlenex.fourSecure.mainfragment.TabIndex
import com.google.android.material.tabs.TabLayout

/**
 * The listener and back-press interfaces let the host activity route token expiry and the back key
 * to this fragment.
 */
class InstallerMainFragment : CommandFragment(), CommandFragment.TokenExpirationListener, BackPressedFragment {
    private lateinit var mTabLayout: TabLayout
    private var TAB_POSITION_PANELS = 0
    private val TAB_POSITION_DASHBOARD = 1
    private val TAB_POSITION_BATCH_CONFIG = 2
    /**
     * Order in this list fixes tab positions: 0 panels, 1 batch config, 2 dashboard. Selection and
     * icon code find positions with indexOf here rather than the position stored in each TabIndex.
     */
    private val mTabList: MutableList<TabIndex> = mutableListOf()
    private lateinit var mTabPanels: TabIndex
    private lateinit var mTabDashboard: TabIndex
    private lateinit var mTabBatchConfig: TabIndex

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_installer_main, container, false)
        createTabLayout(v)
        return v
    }

    override fun onResume() {
        super.onResume()
        // Registration happens on every resume, and a later expiry reaches onTokenExpired.
        addUniqueTokenExpirationListener(this)
    }

    private fun createTabLayout(v: View) {
        // Order matters here, because setupTabLayout reads mTabList and the lateinit tab fields,
        // which throw if they are still unset.
        initTabList()
        setupTabLayout(v)
    }

    /**
     * Each TabIndex keeps the single fragment instance created here, and the same instance is
     * added again whenever its tab is chosen.
     */
    private fun initTabList() {
        mTabPanels = TabIndex(
            R.string.v2_panel_list,
            TAB_POSITION_PANELS,
            R.drawable.tab_list,
            R.drawable.tab_list_on,
            InstallerPanelSelectionFragment()
        )

        mTabBatchConfig = TabIndex(
                R.string.v2_hd_batch_config,
                TAB_POSITION_BATCH_CONFIG,
                R.drawable.tab_batch,
                R.drawable.tab_batch_on,
                InstallerBatchConfigFragment()
        )

        mTabDashboard = TabIndex(
            R.string.v2_hd_dashboard,
            TAB_POSITION_DASHBOARD,
            R.drawable.tab_dashboard,
            R.drawable.tab_dashboard_on,
            InstallerDashboardFragment()
        )

        mTabList.add(mTabPanels)
        mTabList.add(mTabBatchConfig)
        mTabList.add(mTabDashboard)
    }

    private fun setupTabLayout(v: View) {
        mTabLayout = v.findViewById(R.id.tabs)
        val numberOfTabs = mTabList.size
        for (i in 0 until numberOfTabs) {
            val tab = mTabLayout.newTab()
            // With a custom tab style, the tab shows only the custom icon view and never gets
            // text. Otherwise it gets the plain icon, plus the title only if the flavor enables
            // tab text.
            if (GlobalInfo.sAppUiStyle.hasCustomTabItem) {
                tab.customView = UIHelper.getCustomTabView(requireContext(), mTabList[i].icon, mTabList[i].icon_on)
            } else {
                tab.setIcon(mTabList[i].icon)
                if (FlavorFactory.getFlavorInstance().isShowTabText) {
                    tab.setText(mTabList[i].title)
                }
            }
            mTabLayout.addTab(tab)
        }
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Icons are swapped first, so the newly selected position shows its "on" drawable
                // and the other two revert.
                changeTabIcons()
                val fm: FragmentManager = requireFragmentManager()
                // Every fragment in this manager except this host is copied to a separate list, so
                // removals do not walk the manager's live list.
                val listFragment: MutableList<Fragment> = fm.fragments
                val listRemoveFragment: MutableCollection<Fragment?> = ArrayList()
                for (i in listFragment) {
                    if (i !is InstallerMainFragment && i != null) {
                        listRemoveFragment.add(i)
                    }
                }
                for (i in listRemoveFragment) {
                    // commitNow removes the old content synchronously before the new tab's
                    // fragment is added. One back stack entry is also popped per removed fragment.
                    fm.beginTransaction().remove(i!!).commitNow()
                    fm.popBackStackImmediate()
                }
                // A branch matches only when tab.position equals that tab's index in mTabList, so
                // reordering mTabList moves which fragment each tab shows.
                when (tab.position) {
                    mTabList.indexOf(mTabPanels) -> {
                        (activity as SingleFragmentActivity).hideToolbar(true)

                        fm.beginTransaction()
                            .add(R.id.fragmentContainer, mTabPanels.fragment)
                            .commit()
                    }

                    // Only the dashboard tab shows the toolbar, and it also sets the toolbar
                    // title.
                    mTabList.indexOf(mTabDashboard) -> {
                        val installerFrag = activity as SingleFragmentActivity
                        installerFrag.hideToolbar(false)
                        installerFrag.setTitle(getString(R.string.v2_hd_dashboard))

                        fm.beginTransaction()
                            .add(R.id.fragmentContainer, mTabDashboard.fragment)
                            .commit()
                    }

                    mTabList.indexOf(mTabBatchConfig) -> {
                        (activity as SingleFragmentActivity).hideToolbar(true)

                        fm.beginTransaction()
                                .add(R.id.fragmentContainer, mTabBatchConfig.fragment)
                                .commit()
                    }

                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        (activity as SingleFragmentActivity).hideToolbar(true)
        // This adds the starting content to match the first tab without firing onTabSelected.
        val fm = requireFragmentManager()
        fm.beginTransaction()
            .add(R.id.fragmentContainer, mTabPanels.fragment)
            .commit()
    }

    private fun changeTabIcons() {
        // For example, with position 1 selected, the panel and dashboard tabs get their plain
        // icons and batch config gets tab_batch_on.
        if (mTabLayout.selectedTabPosition == mTabList.indexOf(mTabPanels)) {
            mTabLayout.getTabAt(mTabList.indexOf(mTabPanels))!!.setIcon(R.drawable.tab_list_on)
        } else {
            mTabLayout.getTabAt(mTabList.indexOf(mTabPanels))!!.setIcon(R.drawable.tab_list)
        }

        if (mTabLayout.selectedTabPosition == mTabList.indexOf(mTabDashboard)) {
            mTabLayout.getTabAt(mTabList.indexOf(mTabDashboard))!!.setIcon(R.drawable.tab_dashboard_on)
        } else {
            mTabLayout.getTabAt(mTabList.indexOf(mTabDashboard))!!.setIcon(R.drawable.tab_dashboard)
        }

        if (mTabLayout.selectedTabPosition == mTabList.indexOf(mTabBatchConfig)) {
            mTabLayout.getTabAt(mTabList.indexOf(mTabBatchConfig))!!.setIcon(R.drawable.tab_batch_on)
        } else {
            mTabLayout.getTabAt(mTabList.indexOf(mTabBatchConfig))!!.setIcon(R.drawable.tab_batch)
        }
    }

    override fun onTokenExpired() {
        // Expiry logs out straight away with no confirmation dialog.
        UIHelper.logout(activity as SingleFragmentActivity, null)
    }

    override fun onBackKeyPressed() {
        val context = activity as SingleFragmentActivity
        // Nothing is done while the activity is already finishing.
        if (!context.isFinishing) {
            val fm = requireFragmentManager()

            // Stacked screens are popped one per key press; the logout prompt appears only when
            // nothing is left to pop.
            if (fm.backStackEntryCount > 0) {
                fm.popBackStack()
            }else {
                val message = MyApplication.getInstance().getString(R.string.v2_mg_confirm_logout)
                val yes = MyApplication.getInstance().getString(R.string.v2_yes)
                val no = MyApplication.getInstance().getString(R.string.v2_cancel)

                DialogUtils.showCommonDialog(context, null, yes, no, message, {
                    // The finishing check is repeated because the dialog can be answered after the
                    // activity has started closing.
                    if (!context.isFinishing) {
                        UIHelper.logout(context, null)
                    }
                })
            }
        }
    }
}
