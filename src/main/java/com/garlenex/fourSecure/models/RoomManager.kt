/*
 * Shows a dialog that lists the rooms held by RoomsCenter, with one radio button per row and the
 * device's current room checked at the start. When the user submits, it sends a REST command that
 * assigns the device to the chosen room or moves it there. showChangeRoomDialog builds the adapter
 * and the dialog. The submit button dismisses the dialog and calls doChangeRoom, which reads the
 * chosen room ID from that adapter. On a successful reply the device data is re-requested through
 * DevicesCenter, and the caller's listener is held only by a weak reference along the way.
 */
package com.garlenex.fourSecure.models

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatRadioButton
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
import com.garlenex.fourSecure.helpers.CircleTransform
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.DataCenter.OnDataCenterUpdatedListener
import com.squareup.picasso.Picasso
import java.lang.ref.WeakReference
import org.json.JSONException
import org.json.JSONObject

class RoomManager(private val mFragment: PollingCommandFragment, private val mDevice: Device) {
    /**
     * Assigned anew on each showChangeRoomDialog call; doChangeRoom reads it, and is only reached
     * from that dialog's submit button, so the adapter always exists by then.
     */
    private lateinit var mAdapter: RoomListAdapter

    /**
     * Success handler shared by the POST and PUT commands; the listener is held weakly so a
     * pending request does not keep it alive.
     */
    private class RoomDevicesResponseListener(outerclass: CommandFragment, mShowProgressDialog: Boolean,
                                              private val mListenerWeakReference: WeakReference<OnDataCenterUpdatedListener>)
        : VolleyResponseListener(outerclass, mShowProgressDialog) {

        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
            var listener = mListenerWeakReference.get()
            // The device refresh runs only when the server reply passes the check and the listener
            // has not been collected, so the caller learns of the new room through DevicesCenter's
            // update rather than from this reply.
            var successful = CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)
            if (null != listener && successful) {
                DevicesCenter.getInstace().requestDataUpdate(null, referencedFragment, listener, false)
            }
        }
    }

    private class RoomDevicesPostErrorListener(outerclass: CommandFragment, mShowProgressDialog: Boolean,
                                               val mCommandName: String)
        : VolleyErrorListener(outerclass, mShowProgressDialog, mCommandName) {

        /**
         * Shows a toast only when ErrorHandler can produce a message for this command's error;
         * otherwise the error passes silently.
         */
        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
            var message = ErrorHandler.getErrorResponse(volleyError, mCommandName)
            if (null != message)
                UIHelper.showToast(message!!.message)
        }
    }

    private class RoomDevicesPutErrorListener(outerclass: CommandFragment, mShowProgressDialog: Boolean,
                                              val mCommandName: String)
        : VolleyErrorListener(outerclass, mShowProgressDialog, mCommandName) {

        /**
         * Same handling as the POST error listener, kept as a separate class for the PUT command
         * name.
         */
        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
            var message = ErrorHandler.getErrorResponse(volleyError, mCommandName)
            if (null != message)
                UIHelper.showToast(message!!.message)
        }
    }

    /**
     * Finds the row views once per holder and tints the radio button for API levels below 21 at
     * creation.
     */
    private inner class ListRowViewHolder(var mRoot: View) : RecyclerView.ViewHolder(mRoot) {
        var mNameTextView: TextView
        var mImageView: ImageView
        var mRadioButton: AppCompatRadioButton

        init {
            mNameTextView = mRoot.findViewById(R.id.room_name_text_view) as TextView
            mImageView = mRoot.findViewById(R.id.room_icon_image_view) as ImageView

            mRadioButton = mRoot.findViewById(R.id.radio) as AppCompatRadioButton
            UIHelper.tintAppcomapRadioButtonForAPILess21(mRadioButton)
        }
    }

    /**
     * mClickedIndex of -1 means no row is checked. mNewRoomID stays null until the user taps a
     * row, even when a row was preselected, so submitting without a tap sends nothing.
     */
    private inner class RoomListAdapter(private val mRooms: ArrayList<Room>) : RecyclerView.Adapter<ListRowViewHolder>() {
        var mClickedIndex = -1
        var mNewRoomID: String? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListRowViewHolder =
                ListRowViewHolder(LayoutInflater.from(mFragment.context)
                        .inflate(R.layout.room_list_row_change_room_dialog, parent, false))

        override fun onBindViewHolder(holder: ListRowViewHolder, position: Int) {
            val room = mRooms[position]
            holder.mNameTextView.text = room.mName
            // Set on every bind so a recycled holder does not keep the checked state of the row it
            // showed before.
            holder.mRadioButton.isChecked = position == mClickedIndex
            // Tapping the radio button or anywhere on the row selects the same room.
            holder.mRadioButton.setOnClickListener {
                newRoomSelected(room, position)
            }

            holder.mRoot.setOnClickListener {
                newRoomSelected(room, position)
            }
            // Loads the room image at 70x70 through CircleTransform, showing the no-picture icon
            // while loading and on failure.
            Picasso.get().load(room.mImg_url).placeholder(R.drawable.icon_room_no_pic).error(R.drawable.icon_room_no_pic).transform(CircleTransform()).resize(70, 70).into(holder.mImageView)
        }

        override fun getItemCount() = mRooms.size

        /**
         * notifyDataSetChanged rebinds every row, so when the user taps row 2 while row 0 was
         * checked, row 0 is redrawn unchecked and row 2 checked.
         */
        private fun newRoomSelected(room: Room, position: Int) {
            mClickedIndex = position
            mNewRoomID = room.mId
            notifyDataSetChanged()
        }
    }

    fun showChangeRoomDialog(listener:OnDataCenterUpdatedListener) {
        val dialogBuilder = AlertDialog.Builder(mFragment.context)
        val inflater = LayoutInflater.from(mFragment.context)
        val dialogView = inflater.inflate(R.layout.dialog_change_room, null)
        val positiveButton = dialogView.findViewById(R.id.submit_button) as Button
        val negativeButton = dialogView.findViewById(R.id.cancel_button) as Button

        var recyclerView: RecyclerView? = null

        dialogBuilder.setView(dialogView)

        // The adapter gets the RoomsCenter list instance itself, not a copy.
        mAdapter = RoomListAdapter(RoomsCenter.getInstace().rooms)
        // Preselects the first room whose component1() equals the device's roomID; if none
        // matches, mClickedIndex stays -1 and no row starts checked.
        for ((i, room) in RoomsCenter.getInstace().rooms.withIndex())
            if (room.component1() == mDevice.roomID) {
                mAdapter.mClickedIndex = i
                break
            }
        recyclerView = dialogView.findViewById(R.id.recycler_view) as RecyclerView
        recyclerView!!.layoutManager = LinearLayoutManager(mFragment.activity)
        recyclerView.adapter = mAdapter

        val dialog = dialogBuilder.create()
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)

        // The dialog is registered in the fragment's mDialogs list before it is shown.
        mFragment.mDialogs.add(dialog)
        dialog.show()

        // The dialog is dismissed before the request is sent, so the request's own progress
        // display replaces it.
        positiveButton.setOnClickListener { v ->
            dialog.dismiss()
            doChangeRoom(listener)
        }

        negativeButton.setOnClickListener { v -> dialog.dismiss() }
    }

    /**
     * Picks the command from the device's current room and the chosen one. With no current room it
     * POSTs an assignment; with a different room it PUTs a move; if the same room is chosen again,
     * nothing is sent.
     */
    private fun doChangeRoom(listener:OnDataCenterUpdatedListener) {

        val mOldDeviceRoomID = mDevice.roomID
        val mNewRoomID = mAdapter.mNewRoomID
        // Null when the user never tapped a row, for example when only the preselected room was
        // left checked.
        if (null == mNewRoomID) return

        val listenerWeakReference = WeakReference(listener)

        // The POST payload carries room_id and device_id; a JSONException is only logged, so the
        // command is still sent with whatever was put.
        if (null == mOldDeviceRoomID) {//Device w/o room assigned yet.
            val payload = JSONObject()
            try {
                payload.put("room_id", mNewRoomID)
                payload.put("device_id", mDevice.sid)
            } catch (e: JSONException) {
                Helper.logExecptionStackTrace(e)
            }

            // Sent with the global token; the success listener refreshes the devices and the error
            // listener shows a toast.
            mFragment.sendRESTCommand(HomePortalCommands.ROOM_ROOM_DEVICES_POST,
                    GlobalInfo.sToken,
                    payload,
                    RoomDevicesResponseListener(mFragment, true, listenerWeakReference),
                    RoomDevicesPostErrorListener(mFragment, true, HomePortalCommands.ROOM_ROOM_DEVICES_POST),
                    true,
                    null)
        } else if (mOldDeviceRoomID != mNewRoomID) {//Device belongs to another different room. Move it to mNewRoomID
            val payload = JSONObject()
            try {
                payload.put("old_room_id", mOldDeviceRoomID)
                payload.put("target_room_id", mNewRoomID)
                payload.put("device_id", mDevice.sid)
            } catch (e: JSONException) {
                Helper.logExecptionStackTrace(e)
            }
            mFragment.sendRESTCommand(HomePortalCommands.ROOM_ROOM_DEVICES_PUT,
                    GlobalInfo.sToken,
                    payload,
                    RoomDevicesResponseListener(mFragment, true, listenerWeakReference),
                    RoomDevicesPutErrorListener(mFragment, true, HomePortalCommands.ROOM_ROOM_DEVICES_PUT),
                    true,
                    null)
        }
    }
}
