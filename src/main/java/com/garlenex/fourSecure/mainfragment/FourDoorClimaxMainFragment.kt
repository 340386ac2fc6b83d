/*
 * Sets up the door-phone main screen: a camera tab and an event tab, the right-hand drawer, an
 * offline blocker and an unread-event badge. onCreateView fills mTabList before setupTabLayout
 * reads it, then builds the drawer and loads the user info. It assigns both listeners before
 * requestDataUpdate dereferences them, requests each center once, starts their polling, and
 * finally initialises the websocket receiver. Selecting a tab swaps the child fragment shown in
 * R.id.fragmentContainer.
 */
package com.garlenex.fourSecure.mainfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.camTab.vdpList.IPCamListFragment
import com.garlenex.fourSecure.databinding.FragmentMainDoorClimaxBinding
import com.garlenex.fourSecure.drawerMenu.startup.StartupPresenter
import com.garlenex.fourSecure.eventTab.eventList.EventListFragment
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.EventUnreadCenter
import com.garlenex.fourSecure.models.PanelOnlineCenter
import com.garlenex.fourSecure.websocket.WebsocketReceiver
import com.google.android.material.tabs.TabLayout

/**
 * Main screen of a video-door-phone account (login xml_version 6): a camera tab (the door phone
 * list) and an event tab, with the right-hand drawer built by DrawerUtil.
 */
class FourDoorClimaxMainFragment : MainFragment() {
    companion object {
        /**
         * Creates a new fragment instance with no arguments.
         */
        fun newInstance(): FourDoorClimaxMainFragment {
            return FourDoorClimaxMainFragment()
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView. The listeners capture the local binding
     * instead.
     */
    private var mDoorBinding: FragmentMainDoorClimaxBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentMainDoorClimaxBinding.inflate(inflater, container, false)
        mDoorBinding = binding
        addUniqueTokenExpirationListener(this)
        setHasOptionsMenu(true)

        // The list order is the tab order, so the camera tab at index 0 is the one selected by
        // default.
        mTabList = listOf(
            TabIndex(R.string.v2_hd_cam, StartupPresenter.TAB_CAM, R.drawable.tab_cam, R.drawable.tab_cam_on, IPCamListFragment.newInstance()),
            TabIndex(R.string.v2_hd_event, StartupPresenter.TAB_EVENT, R.drawable.tab_event, R.drawable.tab_event_on, EventListFragment.newInstance())
        )
        setupTabLayout(binding.tabs)
        // The same DrawerUtil instance builds the drawer for this activity and registers
        // modeChangeListener for mode changes.
        DrawerUtil.getInstance()!!.drawer(requireActivity(), modeChangeListener)
        doGetUserInfo()

        mPanelOnlineListener = object : DataCenter.OnDataCenterUpdatedListener {
            override fun onDataUpdatedSuccessful() {
                // Updates are skipped once the fragment is no longer added, so the captured
                // binding is not touched.
                if (isAdded) {
                    // The blocker covers the screen whenever the panel is reported offline.
                    binding.offlineBlocker.visibility = if (PanelOnlineCenter.getInstace().isOnline) View.GONE else View.VISIBLE
                }
            }

            override fun onDataUpdatedFailed() {}

            override fun onDataUpdatedSuccessfulForControl() {}
        }
        mEventUreadOnlineListener = object : DataCenter.OnDataCenterUpdatedListener {
            override fun onDataUpdatedSuccessful() {
                if (!isAdded) return
                // The count arrives as a string; null or non-numeric text counts as 0. For
                // example, "150" shows "99+", "7" shows "7", and "abc" hides the badge.
                val count = EventUnreadCenter.getInstace().mUnreadCount?.toIntOrNull() ?: 0
                if (count > 0) {
                    binding.badgeTextview.text = if (count > 99) "99+" else count.toString()
                    binding.badge.visibility = View.VISIBLE
                } else {
                    // INVISIBLE keeps the badge's space in the layout, unlike GONE.
                    binding.badge.visibility = View.INVISIBLE
                }
            }

            override fun onDataUpdatedFailed() {}

            override fun onDataUpdatedSuccessfulForControl() {}
        }
        // Fetches once immediately, then the periodic polling takes over.
        PanelOnlineCenter.getInstace().requestDataUpdate(null, this, mPanelOnlineListener!!, false)
        startPollingPanelOnlineCenterPeriodically(null)
        EventUnreadCenter.getInstace().requestDataUpdate(null, this, mEventUreadOnlineListener!!, false)
        startPollingEventUnreadCenterPeriodically(null)
        WebsocketReceiver.getInstance().init()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding reference so the destroyed view is not held.
        mDoorBinding = null
    }

    private fun setupTabLayout(tabLayout: TabLayout) {
        for (tabIndex in mTabList) {
            val tab = tabLayout.newTab()
            // Each tab starts with its off icon. The tag holds the TabIndex so the listener can
            // find that tab's icons and fragment.
            tab.setIcon(tabIndex.icon)
            tab.tag = tabIndex
            // Added unselected, so no fragment is shown until the explicit select at the end.
            tabLayout.addTab(tab, false)
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Every tab's icon is refreshed: the selected tab gets icon_on and all others go
                // back to icon.
                for (i in 0 until tabLayout.tabCount) {
                    val other = tabLayout.getTabAt(i) ?: continue
                    val index = other.tag as TabIndex
                    other.setIcon(if (other.isSelected) index.icon_on else index.icon)
                }
                val tabIndex = tab.tag as TabIndex
                val fragmentManager = requireFragmentManager()
                // Removes every fragment in this manager except MainFragment instances, then adds
                // the chosen tab's fragment. Each transaction is committed separately.
                for (fragment in fragmentManager.fragments) {
                    if (fragment == null || fragment is MainFragment) continue
                    fragmentManager.beginTransaction().remove(fragment).commit()
                }
                fragmentManager.beginTransaction().add(R.id.fragmentContainer, tabIndex.fragment).commit()
                // onTabShown runs after the add is committed.
                onTabShown(tabIndex)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            // Reselecting the current tab does nothing, so its fragment is not reloaded.
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // Selecting the first tab fires onTabSelected, which shows the camera list on start.
        tabLayout.getTabAt(0)?.select()
    }
}
