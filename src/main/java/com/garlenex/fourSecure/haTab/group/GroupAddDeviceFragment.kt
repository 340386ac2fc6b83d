/*
 * Shows the devices that match a group's type in a multi-select list and posts the chosen ones to
 * the server to join that group. onCreate restores the Group from the arguments that newInstance
 * wrote, and onCreateView builds the list from DevicesCenter according to the group's type. The
 * Add button joins the selected sids into one comma string and sends GROUP_GROUP_DEVICES_POST with
 * the current token. On success the screen closes; on error only a toast appears and the screen
 * stays open.
 */
package com.garlenex.fourSecure.haTab.group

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
import com.garlenex.fourSecure.command.ErrorHandler
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.haTab.room.MultiDeviceListAdapter
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.Group
import org.json.JSONException
import org.json.JSONObject

class GroupAddDeviceFragment : PollingCommandFragment()
{
    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: MultiDeviceListAdapter? = null
    private var mCancelButton: Button? = null
    private var mAddButton: Button? = null
    private lateinit var mGroup: Group

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The "group" key must match the one written in newInstance.
        mGroup = requireArguments().getSerializable("group") as Group
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val fView =
            inflater.inflate(R.layout.fragment_room_add_device, container, false)
        mRecyclerView = fView.findViewById(R.id.recycler_view) as RecyclerView

        // The type string picks which DevicesCenter list is shown, each fetched by the group id.
        // Any other type leaves mAdapter null and the list empty.
        when(mGroup.mType)
        {
            "dimmer" -> mAdapter = MultiDeviceListAdapter(DevicesCenter.getInstace().getGroup_Dimmers(mGroup.mId), requireContext())
            "switch" -> mAdapter = MultiDeviceListAdapter(DevicesCenter.getInstace().getGroup_Switches(mGroup.mId), requireContext())
            "radiator" -> mAdapter = MultiDeviceListAdapter(DevicesCenter.getInstace().getGroup_Radiators(mGroup.mId), requireContext())
            "hue" -> mAdapter = MultiDeviceListAdapter(DevicesCenter.getInstace().getGroup_Hues(mGroup.mId), requireContext())
            "thermostat" -> mAdapter = MultiDeviceListAdapter(DevicesCenter.getInstace().getGroup_Thermostats(mGroup.mId), requireContext())
            "shutter" -> mAdapter = MultiDeviceListAdapter(DevicesCenter.getInstace().getGroup_Shutters(mGroup.mId), requireContext())
            else ->{}
        }

        mRecyclerView!!.layoutManager = LinearLayoutManager(activity)
        mRecyclerView!!.adapter = mAdapter

        mCancelButton = fView.findViewById(R.id.btn_cancel)
        mCancelButton!!.setOnClickListener {
            finishCurrentActivity()
        }

        mAddButton = fView.findViewById(R.id.btn_add)
        mAddButton!!.setOnClickListener{
            // Each selected item is cast to Device below, so the adapter is expected to hold
            // Device objects only.
            val items = mAdapter!!.getSelectItems()

            // Despite its name, this holds the group's id, which is sent as tagGroup_id.
            val deviceIds = mGroup.mId
            // Selected device ids joined with commas
            var mergedString = ""
            val lastIndex = items.size - 1
            // Example: selected sids "a1", "b2" and "c3" give "a1,b2,c3". A single selection gives
            // its sid alone, and no selection leaves "", which is still sent.
            for (i in items.indices) {
                val item = items[i]
                mergedString = if (i == 0)
                    (item as Device).sid
                else
                    mergedString + "," + (item as Device).sid

                if (i == lastIndex)
                    break
            }
            val json = JSONObject()
            // A JSONException is only logged, and the request still goes out with whichever fields
            // were put.
            try
            {
                json.put("tagGroup_id", deviceIds)
                json.put("device_id", mergedString)
            }
            catch (e: JSONException) { Helper.logExecptionStackTrace(e) }

            // Both listeners get this fragment and true for their progress-dialog flag. The error
            // listener also gets the command name, which ErrorHandler uses to build its message.
            sendRESTCommand(HomePortalCommands.GROUP_GROUP_DEVICES_POST, GlobalInfo.sToken, json, ResponseListener(this, true), ErrorListener(this, true, HomePortalCommands.GROUP_GROUP_DEVICES_POST), true, null)
        }

        return fView
    }

    companion object {

        fun newInstance(group : Group): GroupAddDeviceFragment {

            val f = GroupAddDeviceFragment()
            // The group travels in the arguments bundle so it is still there when the fragment
            // is re-created. onCreate reads it back.
            val args = Bundle()
            args.putSerializable("group", group)
            f.arguments = args

            return f
        }
    }

    /**
     * Maps the Volley failure through ErrorHandler and shows its message. A null result shows
     * nothing. The activity is not finished, so the user's selection stays on screen.
     */
    private class ErrorListener(outerclass: CommandFragment, showProgressDialog: Boolean, val mCommandName: String) : VolleyErrorListener(outerclass, showProgressDialog, mCommandName) {
        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
            val error = ErrorHandler.getErrorResponse(volleyError, mCommandName)
            if (error != null) {
                UIHelper.showToast(error.message)
            }
        }

    }

    /**
     * This is a nested class, not an inner one, so it closes the screen through referencedFragment
     * rather than through the outer instance. The activity is finished even when the reply carried
     * a server error, after that error's toast.
     */
    private class ResponseListener(outerClass: CommandFragment, showProgressDialog: Boolean) : VolleyResponseListener(outerClass, showProgressDialog) {
        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
            CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)
            referencedFragment.finishCurrentActivity()
        }
    }
}
