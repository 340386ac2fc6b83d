/*
 * Shows the installer dashboard faults of one kind, device or panel, chosen by a
 * DashboardStatusType passed in the fragment arguments. onCreateView reads that type, inflates the
 * views and sets the title and heading. Each onResume then sends the REST command that matches the
 * type. The response's "data" array goes through getFaults, which keeps only entries whose fault
 * list contains the selected status fault. The result either shows the empty-list text or fills
 * FaultListAdapter, which reads the fragment's type again when binding, so one value decides both
 * parsing and row layout.
 */
package com.garlenex.fourSecure.installer.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.helpers.AppType
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.installer.DashboardStatusType
import com.garlenex.fourSecure.installer.FaultItem
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class InstallerFaultsFragment : CommandFragment() {

    private lateinit var mFaultTypesTextView: TextView
    lateinit var mEmptyListTextView: TextView
    lateinit var mFaultListRecyclerView: RecyclerView
    lateinit var mFaultListAdapter: FaultListAdapter

    /**
     * Set in onCreateView and read by doGetInstallerDashboardFault, getFaults and the adapter's
     * onBindViewHolder, so onCreateView must run before any of them.
     */
    private lateinit var mDashboardStatusType: DashboardStatusType

    companion object {
        const val EXTRA_KEY_DASHBOARD_STATUS_TYPE = "dashboard_status_type"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // The argument must be present: a missing bundle or extra gives null, and casting null to
        // the non-null DashboardStatusType throws.
        mDashboardStatusType = arguments?.getSerializable(EXTRA_KEY_DASHBOARD_STATUS_TYPE)
                as DashboardStatusType

        val rootView = inflater.inflate(R.layout.fragment_installer_faults, container, false)

        mFaultTypesTextView = rootView.findViewById(R.id.fault_types_text_view)
        mEmptyListTextView = rootView.findViewById(R.id.list_empty)

        initFaultListRecyclerView(rootView)

        // The property is a mutable lateinit var, so Kotlin cannot smart-cast it inside a branch;
        // each branch casts it again explicitly to reach faultType.
        when(mDashboardStatusType) {
            is DashboardStatusType.DeviceFault -> {
                (activity as? SingleFragmentActivity)
                        ?.setTitle(getString(R.string.v2_fault_device))

                mFaultTypesTextView.text =
                        (mDashboardStatusType as DashboardStatusType.DeviceFault)
                                .faultType
                                .toTitle()
            }
            is DashboardStatusType.PanelFault -> {
                (activity as? SingleFragmentActivity)
                        ?.setTitle(getString(R.string.v2_fault_panel))

                mFaultTypesTextView.text = (mDashboardStatusType as DashboardStatusType.PanelFault)
                        .faultType
                        .toTitle()
            }
        }

        return rootView
    }

    /**
     * Fetching here rather than in onCreateView reloads the list every time the fragment returns
     * to the foreground.
     */
    override fun onResume() {
        super.onResume()

        doGetInstallerDashboardFault()
    }

    private fun initFaultListRecyclerView(rootView: View) {
        mFaultListRecyclerView = rootView.findViewById(R.id.fault_list)

        // The list needs a layout manager before it can lay out rows; this gives a plain vertical
        // list.
        mFaultListRecyclerView.layoutManager = LinearLayoutManager(context)

        // The adapter keeps a reference to this fragment so it can read mDashboardStatusType while
        // binding rows.
        mFaultListAdapter = FaultListAdapter(this@InstallerFaultsFragment)

        mFaultListRecyclerView.adapter = mFaultListAdapter
    }

    private fun doGetInstallerDashboardFault() {
        // The exhaustive when maps each status type to its own endpoint, so device and panel
        // faults are fetched separately.
        val command = when(mDashboardStatusType) {
            is DashboardStatusType.DeviceFault -> HomePortalCommands.INSTALLER_DASHBOARD_DEVICE_FAULT_GET
            is DashboardStatusType.PanelFault -> HomePortalCommands.INSTALLER_DASHBOARD_PANEL_FAULT_GET
        }

        val send = JSONObject()

        // AppType._GX sends "medical"; every other app type sends "security".
        val type = if (AppType.getCurrent() == AppType._GX) "medical" else "security"
        send.put("type", type)

        // The request carries the global token and the JSON body built above; the response
        // listener below updates the views.
        sendRESTCommand(
                command,
                GlobalInfo.sToken,
                send,
                object : VolleyResponseListener(this, true) {
                    override fun onResponseExecute(
                            responseJsonObject: JSONObject,
                            referencedFragment: CommandFragment
                    ) {
                        // When the response check fails, the handler returns early and leaves the
                        // views as they were.
                        if (!checkCommandResponseAndShowServerErrorToast(responseJsonObject))
                            return

                        try {
                            // getJSONArray throws JSONException if "data" is missing or is not an
                            // array; the catch below logs it and the views stay unchanged.
                            val data: JSONArray = responseJsonObject.getJSONArray("data")
                            val faultList = getFaults(data)

                            // An empty result only swaps visibility and does not call setData, so
                            // any earlier rows stay in the adapter, hidden.
                            if (faultList.size == 0) {
                                mEmptyListTextView.visibility = View.VISIBLE
                                mFaultListRecyclerView.visibility = View.GONE
                            } else {
                                mEmptyListTextView.visibility = View.GONE
                                mFaultListRecyclerView.visibility = View.VISIBLE

                                mFaultListAdapter.setData(faultList)
                            }

                        } catch (exception: JSONException) {
                            Helper.logExecptionStackTrace(exception)
                        }
                    }
                },
                object : VolleyErrorListener(this@InstallerFaultsFragment, true, command) {
                    override fun onErrorExecute(
                            volleyError: VolleyError,
                            referencedFragment: CommandFragment
                    ) {
                    }
                }, true, null)
    }

    /**
     * Builds FaultItems from the response, keeping only entries that report the selected fault.
     * Example for devices: data [{"status_fault":["x","y"]},{"status_fault":["z"]}] with selected
     * fault "y" keeps only the first entry, with statusFaults ["x","y"].
     */
    fun getFaults(data: JSONArray): ArrayList<FaultItem> {
        val faultItems = ArrayList<FaultItem>()

        when(mDashboardStatusType) {
            is DashboardStatusType.DeviceFault -> {
                val statusFault = (mDashboardStatusType as DashboardStatusType.DeviceFault)
                        .faultType.mapToStatusType()

                for (index in 0 until data.length()) {
                    val panel = data.getJSONObject(index)
                    // Device entries list their faults as an array of strings; optJSONArray gives
                    // null when the key is missing or not an array, which leaves faultList empty
                    // so the entry is skipped below.
                    val faults = panel.optJSONArray("status_fault")
                    val faultList = ArrayList<String>()
                    faults?.let {
                        for (i in 0 until faults.length()) {
                            faultList.add(faults.getString(i))
                        }
                    }


                    // A kept item carries every fault of that entry, not just the selected one, so
                    // its row lists all of them.
                    if (!faultList.contains(statusFault)) continue

                    // Missing fields become empty strings; an empty "name" later makes the adapter
                    // show the zone instead.
                    val mac = panel.optString("mac", "")
                    val panelName = panel.optString("panel_name", "")
                    val area = panel.optString("area", "")
                    val zone = panel.optString("zone", "")
                    val deviceName = panel.optString("name", "")
                    val deviceType = panel.optString("type", "")

                    val faultItem = FaultItem(
                            mac = mac,
                            panelName = panelName,
                            area = area,
                            zone = zone,
                            deviceName = deviceName,
                            deviceType = deviceType,
                            statusFaults = faultList

                    )

                    faultItems.add(faultItem)
                }
            }
            is DashboardStatusType.PanelFault -> {
                val statusFault = (mDashboardStatusType as DashboardStatusType.PanelFault)
                        .faultType.mapToStatusType()

                for (index in 0 until data.length()) {
                    val panel = data.getJSONObject(index)
                    // Panel entries hold their faults as the keys of an object; only the key names
                    // are collected and the values are ignored.
                    val faults = panel.optJSONObject("status_fault")
                    val faultList = ArrayList<String>()
                    faults?.let {
                        val keys = faults.keys()
                        while(keys.hasNext()) {
                            val key = keys.next()
                            faultList.add(key)
                        }
                    }

                    if (!faultList.contains(statusFault)) continue

                    val mac = panel.optString("mac", "")
                    // Panel names come from "name" here, while device entries use "panel_name".
                    val panelName = panel.optString("name", "")

                    // Panel rows have no area, zone or device, so those fields are empty.
                    val faultItem = FaultItem(
                            mac = mac,
                            panelName = panelName,
                            area = "",
                            zone = "",
                            deviceName = "",
                            deviceType = "",
                            statusFaults = faultList
                    )

                    faultItems.add(faultItem)
                }
            }
        }

        return faultItems
    }

    class FaultListAdapter(val fragment: InstallerFaultsFragment) :
            RecyclerView.Adapter<FaultListAdapter.ViewHolder>() {

        /**
         * Lazy, so the inflater is first built in onCreateViewHolder, by which point the fragment
         * has a context.
         */
        private val mLayoutInflater by lazy { LayoutInflater.from(fragment.context) }
        /**
         * setData copies items into this list, so later changes to the list passed in do not
         * affect the rows.
         */
        private val mData = ArrayList<FaultItem>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemView = mLayoutInflater.inflate(
                    R.layout.fault_list_row, parent, false)

            return ViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = mData[position]

            // Rows are laid out by the fragment's current status type, the same value getFaults
            // used to build the items.
            when(fragment.mDashboardStatusType) {
                is DashboardStatusType.DeviceFault -> {
                    holder.macTextView.text = item.mac
                    holder.panelNameTextView.text = item.panelName

                    // The raw deviceType string is turned into a display name before joining it
                    // with the device name.
                    val type = UIHelper.mapTypeToReadableTypeNameByType(item.deviceType)
                    holder.deviceNameAndTypeTextView.text = getDefaultDeviceName(item) + " / " + type

                    val content = StringBuilder()

                    // Joins the readable fault names with newlines and no trailing newline:
                    // ["x","y"] becomes the readable form of x, a newline, then that of y.
                    val lastIndex = item.statusFaults.lastIndex
                    item.statusFaults.indices.forEach {
                        val itString = UIHelper.mapFaultTypeToReadableTypeNameByType(item.statusFaults[it])

                        if (it == lastIndex) content.append(itString)
                        else content.append(itString + "\n")
                    }

                    holder.faultTypesTextView.text = content.toString()
                }
                is DashboardStatusType.PanelFault -> {
                    holder.macTextView.text = item.mac
                    holder.panelNameTextView.text = item.panelName

                    // Panel rows have no device, so the name-and-type line is hidden.
                    holder.deviceNameAndTypeTextView.visibility = View.GONE

                    val content = StringBuilder()

                    val lastIndex = item.statusFaults.lastIndex
                    item.statusFaults.indices.forEach {
                        val itString = UIHelper.mapFaultTypeToReadableTypeNameByType(item.statusFaults[it])

                        if (it == lastIndex) content.append(itString)
                        else content.append(itString + "\n")
                    }

                    holder.faultTypesTextView.text = content.toString()
                }
            }
        }

        override fun getItemCount(): Int {
            return mData.size
        }

        /**
         * Clearing then adding replaces the whole list; notifyDataSetChanged makes the
         * RecyclerView rebind every visible row.
         */
        fun setData(faultItems: ArrayList<FaultItem>) {
            this.mData.clear()
            mData.addAll(faultItems)
            notifyDataSetChanged()
        }

        /**
         * Falls back to the localised zone label plus the zone when the device has no name, for
         * example an empty name with zone "3" shows the v2_zone text followed by " 3". The label
         * is read through the application instance, not the fragment context.
         */
        private fun getDefaultDeviceName(item: FaultItem): String {
            val deviceName = item.deviceName

            return if (deviceName.isEmpty()) {
                val defaultDeviceName = MyApplication.getInstance().getString(R.string.v2_zone) + " " + item.zone
                defaultDeviceName
            } else {
                deviceName
            }
        }

        /**
         * Looks up the four row TextViews once when the holder is created, so binding only sets
         * their text and visibility.
         */
        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val macTextView: TextView = itemView.findViewById(R.id.mac_text_view)
            val panelNameTextView: TextView = itemView.findViewById(R.id.panel_name_text_view)
            val deviceNameAndTypeTextView: TextView =
                    itemView.findViewById(R.id.name_and_type_text_view)
            val faultTypesTextView: TextView = itemView.findViewById(R.id.fault_types_text_view)
        }
    }
}
