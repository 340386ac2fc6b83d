/*
 * Single-class form of the same screen. It lists the room's devices, closes the activity on
 * cancel, and on delete sends the selected device ids through the command layer inherited from
 * PollingCommandFragment. The click handler builds the request body. The response listener checks
 * the server reply and then closes the activity, while the error listener adds no handling of its
 * own. newInstance hands over the room, which must be set before onCreateView reads it.
 */
package com.garlenex.fourSecure.haTab.room.roomDeleteDevices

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
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.Room
import org.json.JSONException
import org.json.JSONObject

/**
 * Use {@link RoomDeleteDeviceFragment} with VIPER structure.
 */
@Deprecated("Use RoomDeleteDeviceFragment class with VIPER structure.", ReplaceWith("RoomDeleteDeviceFragment"))
class RoomDeleteDeviceFragmentBak : PollingCommandFragment() {
    private lateinit var mRoom: Room
    private lateinit var mAdapter: MultiDeviceListAdapter
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mCancelButton: Button
    private lateinit var mDeleteButton: Button

    companion object {

        fun newInstance(room: Room): RoomDeleteDeviceFragmentBak {
            val fragment = RoomDeleteDeviceFragmentBak()
            // The room is kept only in this field and not in the arguments, so it is present only
            // on an instance made by newInstance.
            fragment.mRoom = room
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_room_delete_device, container, false)
        mRecyclerView = v.findViewById(R.id.recycler_view)

        val devices = DevicesCenter.getInstace().getDevicesByRoomID(mRoom.mId)
        mAdapter = MultiDeviceListAdapter(devices, requireContext())
        mRecyclerView.layoutManager = LinearLayoutManager(this.activity)
        mRecyclerView.adapter = mAdapter

        mCancelButton = v.findViewById(R.id.btn_cancel)
        mCancelButton.setOnClickListener { finishCurrentActivity() }

        mDeleteButton = v.findViewById(R.id.btn_delete)
        mDeleteButton.setOnClickListener {
            // These are the items selected at click time; an empty selection still sends a body
            // that holds only room_id.
            val items = mAdapter.getSelectItems()

            val roomid = mRoom.mId
            val jsonRequestBody = JSONObject()
            try {
                jsonRequestBody.put("room_id", roomid)
                for (i in items.indices) {
                    val device = items[i]
                    // Keys are numbered by position in the selection. For example, two selected
                    // devices give device_id[0] and device_id[1], each mapped to that device's
                    // sid.
                    val key = String.format("device_id[%d]", i)
                    jsonRequestBody.put(key, device.sid)
                }
            } catch (e: JSONException) {
                // A JSONException is only logged; the request below still goes out with whatever
                // fields were put before the failure.
                Helper.logExecptionStackTrace(e)
            }

            // Sends the delete command with the stored token. Both listeners get this fragment and
            // true, the flag their constructors name mShowProgressDialog.
            sendRESTCommand(
                HomePortalCommands.ROOM_ROOM_DEVICES_DELETE, GlobalInfo.sToken, jsonRequestBody,
                ResponseListener(this@RoomDeleteDeviceFragmentBak, true),
                ErrorListener(
                    this@RoomDeleteDeviceFragmentBak, true,
                    HomePortalCommands.ROOM_ROOM_DEVICES_DELETE
                ), true, null
            )
        }

        return v
    }

    private class ResponseListener internal constructor(
        outerclass: CommandFragment, mShowProgressDialog: Boolean
    ) : VolleyResponseListener(outerclass, mShowProgressDialog) {

        override fun onResponseExecute(
            responseJsonObject: JSONObject,
            referencedFragment: CommandFragment
        ) {
            CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)
            // Closes the activity after the response check, whether or not that check found a
            // server error.
            referencedFragment.finishCurrentActivity()
        }
    }

    private class ErrorListener internal constructor(
        outerclass: CommandFragment, mShowProgressDialog: Boolean, mCommandName: String
    ) : VolleyErrorListener(outerclass, mShowProgressDialog, mCommandName) {

        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
        }
    }
}
