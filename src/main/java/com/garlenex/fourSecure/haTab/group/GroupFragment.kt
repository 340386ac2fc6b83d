/*
 * Shows a fixed list of device-type groups and opens GroupListActivity for a tapped row, passing
 * the row position as the group type. onCreateView builds the adapter, creates a listener that
 * ignores every result, and starts watching the panel name to rebuild the activity title. onResume
 * passes that listener to GroupsCenter with each data update request, and onDestroyView stops the
 * title observation. The flavor sets the row count to four or six, and positions 0 to 5 must keep
 * the same order as the title switch in GroupListActivity.onCreate.
 */
package com.garlenex.fourSecure.haTab.group

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.GroupsCenter
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle

class GroupFragment : PollingCommandFragment() {
    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: ListAdapter? = null
    /**
     * Found in the options menu only to set its icon and hide it, so this screen shows no add
     * action.
     */
    private var mMenuItemAddButton: MenuItem? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_group, container, false)
        // Without this call the fragment's onCreateOptionsMenu is not invoked, and the add item
        // stays in its default state.
        setHasOptionsMenu(true)
        mAdapter = ListAdapter()
        mRecyclerView = view.findViewById(R.id.recycler_view)
        mRecyclerView!!.layoutManager = LinearLayoutManager(activity)
        mRecyclerView!!.adapter = mAdapter
        // All three callbacks are empty, so a GroupsCenter update does not change this list. The
        // listener exists so onResume has a non-null listener to pass to requestDataUpdate.
        mGroupsCenterListener = object : DataCenter.OnDataCenterUpdatedListener {
            override fun onDataUpdatedSuccessful() {}
            override fun onDataUpdatedSuccessfulForControl() {}
            override fun onDataUpdatedFailed() {}
        }
        // The observation is tied to viewLifecycleOwner, and removeObserveData drops it in
        // onDestroyView, so a re-created view registers it again.
        observeData()
        return view
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        mMenuItemAddButton = menu.findItem(R.id.add_button)
        // findItem returns null when the inflated menu has no add_button item, and then there is
        // nothing to configure.
        if (mMenuItemAddButton != null) {
            mMenuItemAddButton!!.setIcon(R.drawable.icon_add_group)
            mMenuItemAddButton!!.setVisible(false)
        }
    }

    override fun onResume() {
        super.onResume()
        // Null until onCreateView has run, since the listener is only created there.
        if (mGroupsCenterListener != null) {
            GroupsCenter.getInstace().requestDataUpdate(null, this, mGroupsCenterListener!!, true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        removeObserveData()
    }


    private fun observeData() {
        val fragment = this
        GlobalInfo.sPanelNameLiveData.observe(viewLifecycleOwner) { panelName ->
            val title = StringBuilder(fragment.getString(R.string.v2_hd_group))
            // Only the ByDemesV2 style appends the panel name. For a panel named X the title
            // becomes the group label followed by " / X". The cast below throws if the host is not
            // a SingleFragmentActivity.
            if (GlobalInfo.sAppUiStyle is AppUiStyle.ByDemesV2) {
                title.append(" / $panelName")
            }
            (requireActivity() as SingleFragmentActivity).setTitle(title)
        }
    }


    private fun removeObserveData() {
        GlobalInfo.sPanelNameLiveData.removeObservers(viewLifecycleOwner)
    }

    private inner class ListAdapter : RecyclerView.Adapter<ListRowViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListRowViewHolder {
            val layoutInflater = LayoutInflater.from(activity)
            val view = layoutInflater.inflate(R.layout.group_item, parent, false)
            return ListRowViewHolder(view)
        }

        override fun onBindViewHolder(holder: ListRowViewHolder, position: Int) {
            // Holders are recycled, so the color view is hidden on every bind; otherwise a row
            // reused from position 2 would keep showing it.
            holder.mImageColor.isVisible = false
            when (position) {
                0 -> {
                    holder.mNameTextView.text = getString(R.string.v2_filter_switch)
                    holder.mImageView.setImageResource(R.drawable.group_switch)
                }

                1 -> {
                    holder.mNameTextView.text = getString(R.string.v2_de_type_dimmer)
                    holder.mImageView.setImageResource(R.drawable.group_dimmer)
                }

                2 -> {
                    holder.mNameTextView.text = getString(R.string.v2_de_type_hue)
                    holder.mImageView.setImageResource(R.drawable.group_hue)
                    val appUiStyle = GlobalInfo.sAppUiStyle
                    // The hue row shows its color view under every style except VestaV2 and
                    // ByDemesV2.
                    holder.mImageColor.isVisible =
                        appUiStyle !is AppUiStyle.VestaV2 && appUiStyle !is AppUiStyle.ByDemesV2
                }

                3 -> {
                    holder.mNameTextView.text = getString(R.string.v2_de_type_shutter)
                    holder.mImageView.setImageResource(R.drawable.group_shutter)
                }

                4 -> {
                    holder.mNameTextView.text = getString(R.string.v2_de_type_radiator)
                    holder.mImageView.setImageResource(R.drawable.group_radiator)
                }

                5 -> {
                    holder.mNameTextView.text = getString(R.string.v2_de_type_thermostat)
                    holder.mImageView.setImageResource(R.drawable.group_thermostat)
                }
            }

            holder.separator.visibility = GlobalInfo.sAppUiStyle.separatorVisibility
            holder.mRoot.setOnClickListener {
                // The position is the group type that GroupListActivity reads from the intent
                // extra, for example position 3 opens the shutter list.
                startNewActivity(false, GroupListActivity.newIntent(context!!, position))
            }
        }


        private fun updateToolbarTitle(titleResID: Int) {
            val activity = activity as AppCompatActivity?
            if (null != activity!!.supportActionBar) {
                activity.supportActionBar!!.setTitle(titleResID)
            }
        }

        override fun getItemCount(): Int {
            // Rows are positions 0 to getItemCount minus 1, so returning 4 drops the radiator (4)
            // and thermostat (5) rows.
            return when (FlavorFactory.getFlavorInstance().showRadiatorAndThermostat()) {
                true -> 6
                false -> 4
            }
        }
    }

    /**
     * The child views are looked up once per inflated row and then reused on every bind.
     */
    private inner class ListRowViewHolder(var mRoot: View) : RecyclerView.ViewHolder(mRoot) {
        var mNameTextView: TextView = mRoot.findViewById(R.id.group_name_text_view)
        var mImageView: ImageView = mRoot.findViewById(R.id.group_icon_image_view)
        var mImageColor: ImageView = mRoot.findViewById(R.id.group_icon_color_view)
        var separator: View = mRoot.findViewById(R.id.item_separator)
    }

    companion object {
        fun newInstance(): GroupFragment {
            return GroupFragment()
        }
    }
}
