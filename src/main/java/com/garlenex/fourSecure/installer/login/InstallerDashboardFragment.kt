/*
 * Shows the installer dashboard as an expandable list of status groups, each with counted child
 * entries, and reloads it from the server every time the fragment resumes. onCreateView builds the
 * list and its adapter. onResume sends the dashboard request, and the response listener passes a
 * parsed Dashboard to the adapter's setData, then expands groups. Depending on the flavor flag it
 * expands every group, or only the connectivity and device-fault groups. A group click toggles
 * that group and collapses the group opened before it; that position lives in mLastGroupPosition,
 * which the response handler also reads and sets. Tapping a non-empty child in any group after the
 * first opens a fault details fragment over this one.
 */
package com.garlenex.fourSecure.installer.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentTransaction
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.AppType
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.installer.Dashboard
import com.garlenex.fourSecure.installer.DashboardChild
import com.garlenex.fourSecure.installer.DashboardGroup
import com.garlenex.fourSecure.installer.DashboardStatusType
import com.garlenex.fourSecure.installer.DeviceFaultType
import com.garlenex.fourSecure.installer.PanelFaultType
import com.garlenex.fourSecure.installer.mapToTitle
import org.json.JSONException
import org.json.JSONObject

class InstallerDashboardFragment : CommandFragment() {

    private lateinit var mExpandableListView: ExpandableListView
    /**
     * Read once when the fragment is constructed. When true, group clicks are swallowed, no group
     * shows an arrow, and every group is expanded after each load.
     */
    private val shouldExpandAll: Boolean =
            FlavorFactory.getFlavorInstance().shouldExpandInstallerDashboard()
    /**
     * Created in onCreateView and cleared in onDestroyView, so a response that arrives after the
     * view is gone skips setData through the safe call.
     */
    private var mExpandableListAdapter: ExpandableListAdapter? = null
    /**
     * A value of -1 means no group has been opened yet, either by the user or by the first load.
     * The response handler auto-expands groups only in that state, so later reloads on resume
     * leave the user's choice alone. onDestroyView resets it.
     */
    private var mLastGroupPosition: Int = -1

    /**
     * Keeps two parallel lists: mChild[i] holds the children of mGroup[i]. mChild needs an entry
     * for every group index, or getChildrenCount and getChild throw.
     */
    class ExpandableListAdapter(
        val fragment: CommandFragment,
        val shouldExpandAll: Boolean
    ) :
            BaseExpandableListAdapter() {
        private val mGroup: ArrayList<DashboardGroup> = ArrayList()
        private val mChild: ArrayList<ArrayList<DashboardChild>> =
                ArrayList()
        /**
         * Lazy, so the fragment's context is read only on the first inflate, once the fragment is
         * attached to its activity.
         */
        private val mLayoutInflater: LayoutInflater by lazy { LayoutInflater.from(fragment.context) }

        override fun getGroup(groupPosition: Int): DashboardGroup {
            return mGroup[groupPosition]
        }

        override fun getGroupView(
            groupPosition: Int,
            isExpanded: Boolean,
            convertView: View?,
            parent: ViewGroup?
        ): View {
            // A fresh view is inflated on every call, and convertView is not reused.
            val groupView = mLayoutInflater.inflate(
                    R.layout.installer_dashboard_group,
                    parent,
                    false
            )
            val item = getGroup(groupPosition)
            val titleTextView =
                    groupView.findViewById<TextView>(R.id.title_text_view)
            titleTextView.text = item.mapToTitle()
            val extendImageView =
                    groupView.findViewById<ImageView>(R.id.extend_image_view)
            // The arrow is hidden for groups that a click cannot toggle, because the group click
            // listener returns true for them. For example, with shouldExpandAll false, group 2
            // shows the arrow, and it changes to the extended icon while the group is expanded.
            extendImageView.visibility =
                    if (shouldExpandAll || groupPosition == 0) View.INVISIBLE else View.VISIBLE
            extendImageView.setImageResource(if (isExpanded) R.drawable.icon_extended_group else R.drawable.icon_extend_group)

            return groupView
        }

        override fun getChildrenCount(groupPosition: Int): Int {
            return mChild[groupPosition].size
        }

        override fun getChild(groupPosition: Int, childPosition: Int): DashboardChild {
            return mChild[groupPosition][childPosition]
        }

        override fun getChildView(
            groupPosition: Int,
            childPosition: Int,
            isLastChild: Boolean,
            convertView: View?,
            parent: ViewGroup?
        ): View {
            val view =
                    mLayoutInflater.inflate(
                            R.layout.installer_dashboard_child,
                            parent,
                            false
                    )
            val item = getChild(groupPosition, childPosition)
            val titleTextView =
                    view.findViewById<TextView>(R.id.title_text_view)
            // A child's title depends on the title key of its group, so the same child key can
            // read differently in different groups.
            titleTextView.text =
                    item.mapToTitle(getGroup(groupPosition).title)
            val amountTextView =
                    view.findViewById<TextView>(R.id.amount_text_view)
            amountTextView.text = item.amount.toString()
            val extendImageView =
                    view.findViewById<ImageView>(R.id.extend_image_view)
            // Only children after the first group with a nonzero amount get an arrow. For example,
            // group 1 with amount 3 shows the arrow and gets a click listener, while amount 0 gets
            // neither.
            extendImageView.visibility =
                    if (groupPosition == 0 || item.amount == 0) View.INVISIBLE else View.VISIBLE

            if (groupPosition != 0 && extendImageView.visibility == View.VISIBLE) {
                view.setOnClickListener {
                    val bundle = createBundle(groupPosition, item)
                    // A fault the app does not know has no details page to open.
                    if (!bundle.containsKey("dashboard_status_type")) return@setOnClickListener

                    val fragment = InstallerFaultsFragment().apply {
                        arguments = bundle
                    }
                    // Inside the listener, this refers to the adapter, so this.fragment is the
                    // dashboard passed in at construction.
                    val fragmentManager = this.fragment.requireActivity().supportFragmentManager
                    // Adds the details page on top and hides the dashboard instead of replacing
                    // it, so the list keeps its state. Popping the back stack shows it again,
                    // which triggers onHiddenChanged.
                    fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                            .add(R.id.fragmentContainer, fragment, fragment.javaClass.name)
                            .addToBackStack(fragment.javaClass.name)
                            .hide(this.fragment)
                            .commit()
                }
            }

            return view
        }

        override fun getGroupCount(): Int {
            return mGroup.size
        }

        /**
         * Ids are just positions; hasStableIds reports true while these ids follow positions.
         */
        override fun getChildId(groupPosition: Int, childPosition: Int): Long {
            return childPosition.toLong()
        }

        override fun getGroupId(groupPosition: Int): Long {
            return groupPosition.toLong()
        }

        override fun hasStableIds(): Boolean {
            return true
        }

        override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
            return true
        }

        /**
         * Replaces both lists completely before notifying, so stale groups never mix with new
         * children.
         */
        fun setData(dashboard: Dashboard) {

            mGroup.clear()
            mGroup.addAll(dashboard.group)
            mChild.clear()
            mChild.addAll(dashboard.child)

            notifyDataSetChanged()
        }

        private fun createBundle(groupPosition: Int, childItem: DashboardChild): Bundle {
            val bundle = Bundle()

            val groupItem = getGroup(groupPosition)



            // Only these two group titles put a type into the bundle; any other group gets an
            // empty one. A child title that equals no enum key also leaves the bundle empty.
            when(groupItem.title) {
                "device_faults" -> {
                    // Takes the first enum constant whose key equals the child title. For example,
                    // a child under "device_faults" whose title matches a DeviceFaultType key
                    // yields DashboardStatusType.DeviceFault of that type.
                    DeviceFaultType.values().firstOrNull { it.key == childItem.title }?.let { deviceFaultType ->
                        bundle.putSerializable(
                                "dashboard_status_type",
                                DashboardStatusType.DeviceFault(deviceFaultType)
                        )
                    }
                }
                "panel_faults" -> {
                    PanelFaultType.values().firstOrNull { it.key == childItem.title }?.let { panelFaultType ->
                        bundle.putSerializable(
                                "dashboard_status_type",
                                DashboardStatusType.PanelFault(panelFaultType)
                        )
                    }
                }
            }

            return bundle
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(
                R.layout.fragment_installer_dashboard, container, false
        ).apply {

            mExpandableListView =
                    findViewById(R.id.expandable_list_view)

            // The adapter gets this fragment so it can inflate views and push the details fragment
            // through the activity's fragment manager.
            mExpandableListAdapter = ExpandableListAdapter(
                    this@InstallerDashboardFragment,
                    shouldExpandAll
            )

            val expandableListView = this@InstallerDashboardFragment.mExpandableListView
            with(expandableListView) {
                setAdapter(this@InstallerDashboardFragment.mExpandableListAdapter)
                // Returning true stops the list's built-in toggle, so expansion is controlled only
                // by the code below, or not at all for the first group and when shouldExpandAll is
                // set.
                setOnGroupClickListener { parent, _, groupPosition, _ ->
                    when {
                        shouldExpandAll -> true
                        groupPosition == 0 -> true
                        else -> {

                            // Toggles the clicked group first, then collapses the previously
                            // opened one if it differs.
                            when (parent.isGroupExpanded(groupPosition)) {
                                true -> parent.collapseGroup(groupPosition)
                                else -> parent.expandGroup(groupPosition)
                            }

                            // Example: with last position 1, clicking group 3 expands 3, collapses
                            // 1 and stores 3. Clicking 3 again collapses it and keeps 3 stored.
                            when (this@InstallerDashboardFragment.mLastGroupPosition != groupPosition) {
                                true -> {
                                    parent.collapseGroup(this@InstallerDashboardFragment.mLastGroupPosition)
                                    this@InstallerDashboardFragment.mLastGroupPosition =
                                            groupPosition
                                }
                                false -> {}
                            }

                            true
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The dashboard is fetched again on every resume, and each response rebuilds the adapter
        // data.
        doGetInstallerDashboard()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mExpandableListAdapter = null
        mLastGroupPosition = -1
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Restores the activity title when the dashboard becomes visible again, for example after
        // the fault details page is popped.
        if (!hidden) {
            (activity as? SingleFragmentActivity)?.run {
                this.setTitle(this@InstallerDashboardFragment.getString(R.string.v2_hd_dashboard))
            }
        }
    }

    @Suppress("UNUSED_ANONYMOUS_PARAMETER")
    private fun doGetInstallerDashboard() {
        // The request type depends on the app type: "medical" for AppType._GX and "security" for
        // every other type.
        val command = HomePortalCommands.INSTALLER_DASHBOARD_GET
        var params = JSONObject()
        if (AppType.current == AppType._GX) {
            params.put("type", "medical")
        } else {
            params.put("type", "security")
        }
        sendRESTCommand(command,
                GlobalInfo.sToken,
                params,
                object : VolleyResponseListener(this, true) {
                    override fun onResponseExecute(
                        responseJsonObject: JSONObject,
                        referencedFragment: CommandFragment
                    ) {
                        // The data is parsed only when the response check passes. A JSONException
                        // is logged and leaves the list as it was.
                        if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                            try {
                                val data = responseJsonObject.getJSONObject("data")
                                val dashboard = Dashboard(data)
                                this@InstallerDashboardFragment.mExpandableListAdapter?.setData(dashboard)
                                if (this@InstallerDashboardFragment.shouldExpandAll) {
                                    // Expansion happens through a post, after setData has notified
                                    // the list.
                                    this@InstallerDashboardFragment.expandAll(this@InstallerDashboardFragment.mExpandableListView)
                                } else {
                                    // First load only: expands the "panel_connectivity" and
                                    // "device_faults" groups and records the device-faults index,
                                    // so a later click on another group collapses it. If neither
                                    // title is present, the value stays -1 and this block runs
                                    // again on the next load.
                                    if (mLastGroupPosition == -1) {
                                        dashboard.group.forEachIndexed { groupIndex, group ->

                                            when (group.title) {
                                                "panel_connectivity" -> mExpandableListView.expandGroup(
                                                        groupIndex
                                                )
                                                "device_faults" -> {
                                                    mLastGroupPosition = groupIndex
                                                    mExpandableListView.expandGroup(
                                                            mLastGroupPosition
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (e: JSONException) {
                                Helper.logExecptionStackTrace(e)
                            }
                        }
                    }
                },
                object : VolleyErrorListener(this@InstallerDashboardFragment, true, command) {
                    // Has an empty body, so this fragment takes no action of its own on a request
                    // error beyond what the base listener does.
                    override fun onErrorExecute(
                        volleyError: VolleyError,
                        referencedFragment: CommandFragment
                    ) {
                    }
                },
                showDialog = true,
                cmdTag = null)
    }

    /**
     * Posted so it runs after the list has processed the data change. It uses the adapter's group
     * count, or 0 when the adapter is null, which expands nothing.
     */
    private fun expandAll(expandableListView: ExpandableListView) {
        expandableListView.post {
            for (position in 0 until (mExpandableListAdapter?.groupCount ?: 0)) {
                expandableListView.expandGroup(position)
            }
        }
    }
}
