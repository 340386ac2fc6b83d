/*
 * Shows the devices of one group in a multi-select list and, on delete, posts the selected device
 * ids with the group id as a group-device delete command. onCreate reads the group from the
 * arguments; onCreateView uses it to load that group's devices from DevicesCenter into the
 * adapter, and the delete button later reads the adapter's selection. A successful response is
 * checked for a server error and then finishCurrentActivity is called. The error listener adds no
 * handling of its own, so a failed request leaves the screen open.
 */
package com.garlenex.fourSecure.haTab.group

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.haTab.room.MultiDeviceListAdapter
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.Group

import org.json.JSONException
import org.json.JSONObject

class GroupDeleteDeviceFragment : PollingCommandFragment() {
    companion object {
        /**
         * The group travels in the arguments bundle so it is still there when the fragment is
         * re-created. onCreate reads it back.
         */
        fun newInstance(group: Group): GroupDeleteDeviceFragment {
            val fragment = GroupDeleteDeviceFragment()
            val args = Bundle()
            args.putSerializable("group", group)
            fragment.arguments = args
            return fragment
        }
    }

    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: MultiDeviceListAdapter? = null
    private var mCancelButton: Button? = null
    private var mDeleteButton: Button? = null
    /**
     * Set in onCreate, which runs before onCreateView reads mGroup.mId, so the list and the delete
     * post always see the group from the arguments.
     */
    private lateinit var mGroup: Group

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mGroup = requireArguments().getSerializable("group") as Group
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_room_delete_device, container, false)
        mRecyclerView = view.findViewById(R.id.recycler_view)
        // The device list is read once when the view is built, so devices added to the group later
        // are not shown until the view is created again.
        val devices = DevicesCenter.getInstace().getDevicesByGroupID(mGroup.mId)
        mAdapter = MultiDeviceListAdapter(devices, requireContext())
        mRecyclerView!!.layoutManager = LinearLayoutManager(activity)
        mRecyclerView!!.adapter = mAdapter

        mCancelButton = view.findViewById(R.id.btn_cancel)
        mCancelButton!!.setOnClickListener {
            finishCurrentActivity()
        }


        mDeleteButton = view.findViewById(R.id.btn_delete)
        mDeleteButton!!.setOnClickListener {
            // Only the rows the user checked in MultiDeviceListAdapter are sent; the group id is
            // taken from the fragment's group rather than from the devices.
            val deleteDevices = mAdapter!!.getSelectItems()
            val group_id = mGroup.mId
            val post = JSONObject()
            // Selected device ids are sent as one comma-separated string
            var deviceString = ""
            // With selected sids "a", "b" and "c" this builds "a,b,c"; with no selection the loop
            // never runs and an empty string is posted as device_id.
            for (i in deleteDevices.indices) {
                val device = deleteDevices[i]
                deviceString = if (i == 0) device.sid else
                    deviceString + "," + device.sid
            }
            // A failing put is only logged, and the request is still sent with whatever fields
            // were added.
            try {
                post.put("tagGroup_id", group_id)
                post.put("device_id", deviceString)
            } catch (e: JSONException) {
                Helper.logExecptionStackTrace(e)
            }
            // Both listeners get true as their progress-dialog flag, matching the true passed to
            // sendRESTCommand.
            sendRESTCommand(
                HomePortalCommands.GROUP_GROUP_DEVICES_DELETE,
                GlobalInfo.sToken, post,
                ResponseListener(this, true),
                ErrorListener(this, true, HomePortalCommands.GROUP_GROUP_DEVICES_DELETE),
                true, null
            )
        }

        return view
    }

    private class ErrorListener(
        outerclass: CommandFragment,
        mShowProgressDialog: Boolean,
        mCommandName: String
    ) : VolleyErrorListener(outerclass, mShowProgressDialog, mCommandName) {
        /**
         * Empty, so on error the fragment stays open and the user can retry or cancel.
         */
        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {}
    }

    private class ResponseListener(
        outerclass: CommandFragment,
        mShowProgressDialog: Boolean
    ) : VolleyResponseListener(outerclass, mShowProgressDialog) {
        override fun onResponseExecute(
            responseJsonObject: JSONObject,
            referencedFragment: CommandFragment
        ) {
            checkCommandResponseAndShowServerErrorToast(responseJsonObject)
            // Runs whether or not the server reported an error, so the screen closes after any
            // parsed response.
            referencedFragment.finishCurrentActivity()
        }
    }
}
