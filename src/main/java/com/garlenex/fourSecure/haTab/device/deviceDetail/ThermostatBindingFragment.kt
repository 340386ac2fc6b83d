/*
 * Shows a thermostat's detail screen: its name, area label and room assignment, with a
 * TMST15DetailFragment hosted in the control_view container. onCreateView reads the device ID,
 * looks up the Device in DevicesCenter, binds the views, wires the rooming click handler, adds the
 * control fragment and asks RoomsCenter to refresh. Between onResume and onPause, a daemon Timer
 * repeatedly posts a task to the UI thread that re-reads the device and redraws the views.
 * Removing the device from its room sends ROOM_ROOM_DEVICES_DELETE; a successful response
 * refreshes DevicesCenter, and the weakly held UpdateListener then redraws the views.
 */
package com.garlenex.fourSecure.haTab.device.deviceDetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.RoomManager
import com.garlenex.fourSecure.models.RoomsCenter
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask
import org.json.JSONException
import org.json.JSONObject

class ThermostatBindingFragment : PollingCommandFragment() {

    private var mChoice : Int = 0
    /**
     * Falls back to an empty string when the arguments have no "device_id"; every later lookup
     * uses this value.
     */
    private var mDeviceID: String = ""
    /**
     * Cached copy of the device, reassigned from DevicesCenter on each updateViews and after a
     * room change; while it is null the view updates do nothing.
     */
    private var mDevice: Device? = null
    private lateinit var mWrapperView : View
    private lateinit var mDeviceNameTV : TextView
    private lateinit var mAreaTypeTV : TextView
    private lateinit var mRoomingImageView : ImageView
    private lateinit var mRoomedView : View
    private lateinit var mRoomNameTV : TextView
    /**
     * Non-null only from onResume until onPause, which cancels it and clears it.
     */
    private var mTimer: Timer? = null

    companion object {
        /**
         * The device ID goes in the arguments under "device_id", which onCreateView reads back;
         * every device lookup here uses it.
         */
        fun newInstance(deviceID: String) : ThermostatBindingFragment {
            return ThermostatBindingFragment().apply {
                arguments = Bundle().apply { putString("device_id", deviceID) }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        mChoice = 0
        mDeviceID = arguments?.getString("device_id") ?: ""
        mDevice = DevicesCenter.getInstace().getDeviceBySID(mDeviceID)

        mWrapperView = inflater.inflate(R.layout.fragment_device_detail, container, false)

        mDeviceNameTV = mWrapperView.findViewById(R.id.name_text_view)
        mAreaTypeTV = mWrapperView.findViewById(R.id.area_type_text_view)
        mRoomingImageView = mWrapperView.findViewById(R.id.rooming_image_view)
        mRoomedView = mWrapperView.findViewById(R.id.room_added_view)
        mRoomNameTV = mWrapperView.findViewById(R.id.room_name_text_view)

        setupRoomingButton()

        var detailFragment = createFragment()
        detailFragment?.let {
            var fm = requireFragmentManager()
            // Adds the control fragment only if control_view holds none yet, so recreating this
            // view does not stack a second copy in the same fragment manager.
            if (fm.findFragmentById(R.id.control_view) == null) {
                fm
                    .beginTransaction()
                    .add(R.id.control_view, detailFragment)
                    .commit()
            }
        }

            // Refreshes the room list, which the rooming click handler checks; all three callbacks
            // are empty, so the result is not applied here.
            RoomsCenter.getInstace().requestDataUpdate(null, this, object : DataCenter.OnDataCenterUpdatedListener {
                override fun onDataUpdatedSuccessful() {

                }

                override fun onDataUpdatedFailed() {
                    // No Op?
                }

                override fun onDataUpdatedSuccessfulForControl() {
                    // No Op?
                }
            }, false)


        return mWrapperView
    }

    override fun onResume() {
        super.onResume()

        doUpdateRoomingDataPeriodically()
    }

    override fun onPause() {
        super.onPause()

        // Do a clean up for timer...
            mTimer?.run {
                cancel()
            }
            mTimer = null
    }

    private fun doUpdateRoomingDataPeriodically() {

            if (mTimer == null) {
                // A daemon thread, so the timer alone never keeps the process alive.
                mTimer = Timer(true)
            }

            mTimer?.run {
                // Initial delay 0 makes the first refresh immediate; java.util.Timer.schedule then
                // repeats with a fixed delay of PERIOD_IN_MILLISECS between runs.
                schedule(ValidateTokenTimerTask(this@ThermostatBindingFragment), 0, PERIOD_IN_MILLISECS.toLong())
            }
    }

    /**
     * Called on the UI thread by the timer task and by UpdateListener; if the device is no longer
     * found, the views keep their last content.
     */
    fun updateViews() {

        mDevice = DevicesCenter.getInstace().getDeviceBySID(mDeviceID)
        mDevice?.let {
            updateRoomingButton()

            updateDeviceBasics()
        }

    }

    private fun updateRoomingButton() {

        mDevice?.let {

            LogUtils.d("climax.4secure", "check room name = ${it.roomName}")
            // A non-null roomName means the device is assigned: the room label replaces the
            // add-room icon. For example, roomName "Kitchen" shows the room view with "Kitchen";
            // null shows the icon instead.
            if (it.roomName != null) {
                mRoomingImageView.visibility = View.GONE
                mRoomedView.visibility = View.VISIBLE
                mRoomNameTV.text = mDevice!!.roomName
            } else { // Does not belong to any room, show the add-room button
                mRoomingImageView.visibility = View.VISIBLE
                mRoomedView.visibility = View.GONE
            }
        }

    }

    private fun updateDeviceBasics() {
        mDevice?.let {
            var devName = UIHelper.getDeviceNameOrZone(it)
            mDeviceNameTV?.text = devName

            var typeName = UIHelper.getAreaName(it)
            mAreaTypeTV?.text = typeName
        }

    }
    private fun setupRoomingButton() {

        // Both views share this handler. With no rooms it does nothing; a device whose roomID is
        // null gets the assign dialog; any other case, including a null mDevice, gets the
        // remove-or-change menu. The choice is made on roomID, while updateRoomingButton decides
        // on roomName.
        var onClickListener = View.OnClickListener {
            if (RoomsCenter.getInstace().rooms.size == 0) {

            } else if (mDevice != null && mDevice!!.roomID == null) {
                showChangeRoomDialog()
            } else {
                showRemoveOrChangeRoomDialog()
            }
        }

        mRoomingImageView.setOnClickListener(onClickListener)
        mRoomedView.setOnClickListener(onClickListener)
    }

    private fun showChangeRoomDialog() {
        mDevice?.let {
            // After RoomManager reports success, the device is re-read so the button reflects the
            // new room.
            RoomManager(this, it).run {
                showChangeRoomDialog(object : DataCenter.OnDataCenterUpdatedListener {
                    override fun onDataUpdatedSuccessful() {
                        mDevice = DevicesCenter.getInstace().getDeviceBySID(mDeviceID)
                        updateRoomingButton()
                    }

                    override fun onDataUpdatedFailed() {
                        // No Op?
                    }

                    override fun onDataUpdatedSuccessfulForControl() {
                        // No Op?
                    }
                })
            }
        }
    }

    private fun showRemoveOrChangeRoomDialog() {
        // context!! throws if the fragment is not attached when the dialog is built.
        var builder = AlertDialog.Builder(context!!, R.style.AlertDialogStyle);
        builder.setItems(arrayOf<CharSequence>(
            UIHelper.getResString(R.string.v2_ha_room_remove_device),
            UIHelper.getResString(R.string.v2_ha_room_de_reassign))
        )
        { dialog, which ->
            when {
                // The index follows the item array: 0 is the remove entry and 1 is the reassign
                // entry.
                which == 0 -> doDeleteFromRoom()   // This is for remove_from_room
                else -> showChangeRoomDialog()      // This is for de_or reassign
            }
        }
        var alertDialog = builder.create()
        with (alertDialog) {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
            mDialogs.add(this)
            show()
        }
    }

    private fun doDeleteFromRoom() {

        DialogUtils.showCommonDialog(context, null,
            getString(R.string.v2_ok),
            getString(R.string.v2_cancel),
            getString(R.string.v2_mg_confirm_delete),
        {
            // The block passed to showCommonDialog builds the request body from the device's
            // current room and device IDs and sends the delete command.
            val jo = JSONObject()
            // With a null mDevice the body stays an empty JSONObject, and the command is still
            // sent.
            mDevice?.let {
                try {
                    jo.put("room_id", it.roomID)
                    jo.put("device_id", it.sid)
                } catch (jex : JSONException) {
                    Helper.logExecptionStackTrace(jex)
                }
            }
            // Both listeners get this fragment and showProgressDialog true; the error listener
            // also gets the command name.
            sendRESTCommand(
                HomePortalCommands.ROOM_ROOM_DEVICES_DELETE,
                GlobalInfo.sToken,
                jo,
                ROOM_ROOM_DEVICES_DELETEResponseListener(this, true),
                ROOM_ROOM_DEVICES_DELETEErrorListener(this, true, HomePortalCommands.ROOM_ROOM_DEVICES_DELETE),
                true, null)
        })

    }

    private fun createFragment(): Fragment? {

        // Always returns a TMST15DetailFragment for this device, so the let block in onCreateView
        // runs every time.
        return TMST15DetailFragment.newInstance(mDeviceID)

    }

    /**
     * Holds the fragment weakly so the timer thread does not keep it reachable. run executes on
     * the timer thread and hands the runnable to the UI thread.
     */
    private class ValidateTokenTimerTask(outerclass : ThermostatBindingFragment) : TimerTask() {
        private val mThisWeakRef: WeakReference<ThermostatBindingFragment> = WeakReference(outerclass)
        override fun run() {

            // This is Kotlin's scope function run on the Runnable, not Runnable.run(), so the
            // runnable executes only on the UI thread.
            runnable.run { UIHelper.runOnUIThread(runnable) }
        }
        val runnable: Runnable = Runnable {
            val thisFragment = mThisWeakRef.get()!!
            // Once the fragment is detached, ticks do nothing until onPause cancels the timer.
            if (!thisFragment.isAdded) {

            } else {
                thisFragment.updateViews()
            }

        }
    }

    private class ROOM_ROOM_DEVICES_DELETEErrorListener(outerclass: CommandFragment, showProgressDialog: Boolean, commandName: String):
        VolleyErrorListener(outerclass, showProgressDialog, commandName) {

        override fun onErrorExecute(volleyError : VolleyError, referencedFragment : CommandFragment) {

            // Only a timeout gets a dialog. Throwable.toString appends ": message" when a message
            // is set, so this matches only a TimeoutError whose message is null.
            if (volleyError!!.toString() == "com.android.volley.TimeoutError") {
                DialogUtils.showCommonDialog(referencedFragment.context, referencedFragment.getString(R.string.v2_mg_action_timeout))
            }
        }
    }

    private class ROOM_ROOM_DEVICES_DELETEResponseListener(outerclass: CommandFragment, showProgressDialog: Boolean):
        VolleyResponseListener(outerclass, showProgressDialog) {
        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
            if (CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                // Refresh the cached devices so the removed room is reflected
                ((referencedFragment as ThermostatBindingFragment).let {
                    DevicesCenter.getInstace().requestDataUpdate(null, it,
                        UpdateListener(it),
                        false)
                })
            }

        }

        /**
         * Weakly references the fragment so a pending DevicesCenter request does not keep it
         * reachable.
         */
        private class UpdateListener (outerclass: ThermostatBindingFragment) : DataCenter.OnDataCenterUpdatedListener {
            private val mWeakReference: WeakReference<ThermostatBindingFragment>

            init {
                mWeakReference = WeakReference(outerclass)
            }

            override fun onDataUpdatedSuccessful() {
                val outerClass = mWeakReference.get()
                // Redraws only if the fragment still exists and is attached when the device data
                // arrives.
                if (null != outerClass && outerClass.isAdded) {
                   outerClass!!.updateViews()
                }

            }

            override fun onDataUpdatedFailed() {
                // No Op?
            }

            override fun onDataUpdatedSuccessfulForControl() {
                // No Op?
            }
        }
    }
}
