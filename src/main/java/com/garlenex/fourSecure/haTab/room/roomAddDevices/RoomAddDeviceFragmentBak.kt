/*
 * Older form of the same screen, marked deprecated in favour of RoomAddDeviceFragment, that makes
 * the request itself instead of going through a presenter. It lists the devices with no room. On
 * Add it joins the selected device ids with commas into a JSON body with room_id and device_id,
 * and sends it as ROOM_ROOM_DEVICES_POST with the global token. The nested listeners handle the
 * reply: success finishes the activity, and failure shows the server's error text.
 */
package com.garlenex.fourSecure.haTab.room.roomAddDevices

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
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.Room

import org.json.JSONException
import org.json.JSONObject

@Deprecated("Use RoomAddDeviceFragment class with VIPER structure.", ReplaceWith("RoomAddDeviceFragment"))
class RoomAddDeviceFragmentBak : PollingCommandFragment() {

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: MultiDeviceListAdapter
    private lateinit var mCancelButton: Button
    private lateinit var mAddButton: Button
    /**
     * Set only by newInstance, not read from arguments, and the Add handler reads it, so the
     * fragment must come from newInstance.
     */
    private lateinit var mRoom: Room

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_room_add_device, container, false)
        mRecyclerView = view.findViewById(R.id.recycler_view)

        val devices = DevicesCenter.getInstace().nonRoomDevices
        mAdapter = MultiDeviceListAdapter(devices, requireContext())
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.adapter = mAdapter

        mCancelButton = view.findViewById(R.id.btn_cancel)
        mCancelButton.setOnClickListener {
            finishCurrentActivity()
        }

        mAddButton = view.findViewById(R.id.btn_add)
        mAddButton.setOnClickListener {
            val currentFragment = this@RoomAddDeviceFragmentBak
            val selectItems = mAdapter.getSelectItems()
            val mId = mRoom.mId
            var sid = ""
            val jsonObject = JSONObject()
            // Builds a comma-separated id string: selected sids a, b and c give "a,b,c". With no
            // selection the range 0..-1 is empty and the loop runs zero times.
            for (i in 0..selectItems.size - 1) {
                val device = selectItems[i]
                if (i == 0) {
                    sid = device.sid
                } else {
                    sid += "," + device.sid
                }
            }
            // JSONObject.put declares JSONException; a failure is only logged, and the request is
            // still sent.
            try {
                jsonObject.put("room_id", mId)
                jsonObject.put("device_id", sid)
            } catch (e: JSONException) {
                Helper.logExecptionStackTrace(e)
            }

            // Both listeners are created with true for the progress dialog and get this fragment,
            // so they can act on it when the reply arrives.
            sendRESTCommand(HomePortalCommands.ROOM_ROOM_DEVICES_POST,
                GlobalInfo.sToken,
                jsonObject,
                ResponseListener(currentFragment, true),
                ErrorListener(currentFragment, true, HomePortalCommands.ROOM_ROOM_DEVICES_POST),
                true,
                null)
        }

        return view
    }

    companion object {
        fun newInstance(room: Room): RoomAddDeviceFragmentBak {
            val fragment = RoomAddDeviceFragmentBak()
            fragment.mRoom = room
            return fragment
        }
    }

    private class ResponseListener(
        outerclass: CommandFragment,
        mShowProgressDialog: Boolean
    ) :
        VolleyResponseListener(outerclass, mShowProgressDialog) {
        /**
         * Passes the reply to CommandFragment's check, then finishes the activity whatever the
         * check found.
         */
        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
            CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)
            referencedFragment.finishCurrentActivity()
        }
    }

    private class ErrorListener(
        outerclass: CommandFragment,
        mShowProgressDialog: Boolean,
        val mCommandName: String
    ) :
        VolleyErrorListener(outerclass, mShowProgressDialog, mCommandName) {

        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
            // Turns the Volley error into the response for this command name; when none is found,
            // nothing is shown.
            val errorResponse = ErrorHandler.getErrorResponse(volleyError, mCommandName)
            if (errorResponse != null) {
                UIHelper.showToast(errorResponse.message)
            }
        }
    }
}
