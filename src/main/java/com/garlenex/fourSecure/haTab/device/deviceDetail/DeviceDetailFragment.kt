/*
 * Shows a detail screen for one device, found by its ID string in DevicesCenter. The screen has a
 * header with the device's name, area and room assignment, and below it a control fragment chosen
 * by device type. onCreateView resolves the ID, builds the views, adds the control fragment and
 * asks RoomsCenter to refresh its room data. While the fragment is resumed and the header is
 * visible, a daemon Timer posts a task to the UI thread every PERIOD_IN_MILLISECS, which reads the
 * device again and redraws the header. Room actions either open RoomManager's assign dialog or
 * send a REST delete command; a successful response refreshes DevicesCenter and then the header.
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
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.haTab.device.deviceDetail.smokeFogGenerator.SmokeFogGeneratorDetailFragment
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.setItemDivider
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.Panel
import com.garlenex.fourSecure.models.RoomManager
import com.garlenex.fourSecure.models.RoomsCenter
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask
import org.json.JSONException
import org.json.JSONObject

class DeviceDetailFragment : PollingCommandFragment() {

    private lateinit var upperPartBlock: View
    private lateinit var mDeviceNameTV: TextView
    private lateinit var mAreaTypeTV: TextView
    private lateinit var mRoomingImageView: ImageView
    private lateinit var mRoomedView: View
    private lateinit var mRoomNameTV: TextView
    /**
     * Key for every DevicesCenter lookup here. It stays empty until newInstance, the arguments or
     * the saved state supply it, and onSaveInstanceState stores it under "device_id".
     */
    private var mDeviceID: String = ""
    /**
     * Latest looked-up device, or null if the lookup found nothing. A null device hides the header
     * and leaves the control area empty.
     */
    private var mDevice: Device? = null
    private var mChoice: Int = 0
    /**
     * Created lazily and set back to null in onPause, so the next onResume builds a new Timer; a
     * cancelled java.util.Timer throws IllegalStateException if asked to schedule again.
     */
    private var mTimer: Timer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        mChoice = 0

        // The saved state wins after re-creation, the arguments come next, and the value set by
        // newInstance is kept only when neither holds "device_id".
        mDeviceID = savedInstanceState?.getString("device_id") ?: arguments?.getString("device_id") ?: mDeviceID

        mDevice = DevicesCenter.getInstace().getDeviceBySID(mDeviceID)

        val rootView = inflater.inflate(R.layout.fragment_device_detail, container, false)

        upperPartBlock= rootView.findViewById(R.id.upper_part)
        mDeviceNameTV = rootView.findViewById(R.id.name_text_view)
        mAreaTypeTV = rootView.findViewById(R.id.area_type_text_view)
        mRoomingImageView = rootView.findViewById(R.id.rooming_image_view)
        mRoomedView = rootView.findViewById(R.id.room_added_view)
        mRoomNameTV = rootView.findViewById(R.id.room_name_text_view)

        // Click listeners are attached even when the header ends up hidden.
        setupRoomingButton()
        // Visibility is decided only here, and onResume and onPause both read it, so the timer is
        // started and stopped under the same condition.
        adjustUpperPartBlockVisibility()

        // A null result for unmapped device types leaves control_view empty.
        createFragment()?.let {
            val fm = requireFragmentManager()
            // The search runs in the manager that hosts this fragment, where a control fragment
            // added before re-creation is restored; the null check stops a second copy from being
            // added.
            val childFragment = fm.findFragmentById(R.id.control_view)

            //Add the control fragment only if it isn't attached yet
            if (childFragment==null) {
                fm.beginTransaction()
                    .add(R.id.control_view, it)
                    .commit()
            }
        }

        // All three callbacks are empty; the request only refreshes RoomsCenter's room list, which
        // the rooming click handler checks before opening any dialog.
        RoomsCenter.getInstace().requestDataUpdate(
            null,
                this,
                object: DataCenter.OnDataCenterUpdatedListener {
                    override fun onDataUpdatedSuccessful() {
                    }

                    override fun onDataUpdatedFailed() {
                    }

                    override fun onDataUpdatedSuccessfulForControl() {
                    }
                },
                false)

        return rootView
    }

    /**
     * Shows the header only for a non-null device that DevicesCenter.isHA_Device accepts;
     * otherwise it is GONE.
     */
    private fun adjustUpperPartBlockVisibility() {
        val isHADevice = mDevice?.let {
            DevicesCenter.isHA_Device(it)
        } ?: false

        upperPartBlock.visibility = if (isHADevice) View.VISIBLE else View.GONE
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putString("device_id", mDeviceID)
    }

    override fun onResume() {
        super.onResume()

        // The refresh timer runs only for devices whose header is shown.
        if (upperPartBlock.visibility==View.VISIBLE) {
            doUpdateRoomingDataPeriodically()
        }
    }

    override fun onPause() {
        super.onPause()

        if (upperPartBlock.visibility==View.VISIBLE) {
            mTimer?.cancel()
            mTimer = null
        }
    }

    private fun doUpdateRoomingDataPeriodically() {
        if (mTimer == null) {
            mTimer = Timer(true)
        }

        // A delay of 0 gives an immediate first refresh, then one every period. The task holds the
        // fragment only weakly, so the timer thread does not keep a closed screen in memory.
        mTimer?.schedule(ValidateTokenTimerTask(this), 0, PERIOD_IN_MILLISECS.toLong())
    }

    /**
     * Called from the timer task and after a room removal. If the device has disappeared from
     * DevicesCenter, the views keep their last values.
     */
    fun updateUpperPartBlock() {
        mDevice = DevicesCenter.getInstace().getDeviceBySID(mDeviceID)

        if (mDevice!=null) {
            updateRoomingButton()
            updateDeviceBasics()
        }
    }

    /**
     * Three states: HA unsupported hides both views; a known room name shows the named-room view;
     * otherwise the add-to-room icon is shown.
     */
    private fun updateRoomingButton() {

        mDevice?.let {
            LogUtils.d("climax.4secure", "check room name = " + it.roomName)
            if (!Panel.isSupportHA) {
                mRoomingImageView.visibility = View.GONE
                mRoomedView.visibility = View.GONE

            } else if (mDevice!!.roomName != null) {
                mRoomingImageView.visibility = View.GONE
                mRoomedView.visibility = View.VISIBLE

                mRoomNameTV.text = mDevice!!.roomName
            } else {
                mRoomingImageView.visibility = View.VISIBLE
                mRoomedView.visibility = View.GONE
            }
        }
    }

    private fun updateDeviceBasics() {
        mDevice?.let {
            val name = UIHelper.getDeviceNameOrZone(it)
            mDeviceNameTV.text = name

            val area = UIHelper.getAreaName(it)
            mAreaTypeTV.text = area
        }
    }

    /**
     * Clicks do nothing while RoomsCenter has no rooms. A device without a roomID opens the assign
     * dialog; any other case, including a null device, opens the remove-or-change menu.
     */
    private fun setupRoomingButton() {
        val onClickListener = View.OnClickListener {
            if (RoomsCenter.getInstace().rooms.size == 0) {
                return@OnClickListener
            }

            if (mDevice!=null && mDevice!!.roomID == null) {
                showChangeRoomDialog()
            } else {
                showRemoveOrChangeRoomDialog()
            }
        }

        mRoomingImageView.setOnClickListener(onClickListener)
        mRoomedView.setOnClickListener(onClickListener)
    }

    /**
     * On success only the room button is redrawn from a fresh lookup; the name and area stay as
     * they were.
     */
    private fun showChangeRoomDialog() {
        mDevice?.let {
            val roomManager = RoomManager(this@DeviceDetailFragment, it)
            roomManager.showChangeRoomDialog(object: DataCenter.OnDataCenterUpdatedListener {
                override fun onDataUpdatedSuccessful() {
                    mDevice = DevicesCenter.getInstace().getDeviceBySID(mDeviceID)
                    updateRoomingButton()
                }

                override fun onDataUpdatedFailed() {
                }

                override fun onDataUpdatedSuccessfulForControl() {
                }
            })
        }
    }


    /**
     * Item index 0 removes the device from its room and any other index opens the reassign dialog;
     * the dialog is also added to the inherited mDialogs list.
     */
    private fun showRemoveOrChangeRoomDialog() {
        val builder = AlertDialog.Builder(context, R.style.AlertDialogStyle)
        val items = arrayOf(getString(R.string.v2_ha_room_remove_device), getString(R.string.v2_ha_room_de_reassign))

        builder.setItems(items) { _, which ->
            if (which == 0) {
                doDeleteFromRoom()
            } else {
                showChangeRoomDialog()
            }
        }

        val dialog = builder.create()
        dialog.setItemDivider()
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        mDialogs.add(dialog)
        dialog.show()
    }

    private fun doDeleteFromRoom() {
        // Nothing is sent until the user confirms; the OK action builds the request body from the
        // current device's roomID and sid.
        DialogUtils.showCommonDialog(context,
                null,
                getString(R.string.v2_ok),
                getString(R.string.v2_cancel),
                getString(R.string.v2_mg_confirm_delete), {
            val jsonObject = JSONObject()
            mDevice?.let {
                try {
                    jsonObject.put("room_id", it.roomID)
                    jsonObject.put("device_id", it.sid)
                } catch (e: JSONException) {
                    Helper.logExecptionStackTrace(e)
                }
            }

            // The request carries GlobalInfo.sToken, and both listeners are created with the
            // progress-dialog flag set to true.
            sendRESTCommand(HomePortalCommands.ROOM_ROOM_DEVICES_DELETE,
                    GlobalInfo.sToken,
                    jsonObject,
                    ROOM_ROOM_DEVICES_DELETEResponseListener(this, true),
                    ROOM_ROOM_DEVICES_DELETEErrorListener(this,
                            true,
                            HomePortalCommands.ROOM_ROOM_DEVICES_DELETE),
                    true, null)
        })
    }

    /**
     * Handles the delete reply for the fragment passed in as outerclass; the cast assumes that
     * fragment is a DeviceDetailFragment.
     */
    private class ROOM_ROOM_DEVICES_DELETEResponseListener(
            outerclass: CommandFragment,
            mShowProgressDialog: Boolean
    ) : VolleyResponseListener(outerclass, mShowProgressDialog) {

        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
            // Only a response that passes the server check triggers a reload of device data, which
            // is where the cleared room fields are then read from.
            if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {

                val fragment: DeviceDetailFragment = referencedFragment as DeviceDetailFragment

                DevicesCenter.getInstace().requestDataUpdate(
                        null,
                        fragment,
                        UpdateListener(fragment),
                        false)
            }
        }

        /**
         * Holds the fragment weakly and checks isAdded, so a reload that finishes after the screen
         * is gone touches no views.
         */
        private class UpdateListener internal constructor(fragment: DeviceDetailFragment): DataCenter.OnDataCenterUpdatedListener {
            private val mWeakReference: WeakReference<DeviceDetailFragment>

            init {
                mWeakReference = WeakReference(fragment)
            }

            override fun onDataUpdatedSuccessful() {
                val fragment = mWeakReference.get()

                if (fragment!=null && fragment.isAdded) {
                    fragment.updateUpperPartBlock()
                }
            }

            override fun onDataUpdatedFailed() {
            }

            override fun onDataUpdatedSuccessfulForControl() {
            }
        }
    }

    private class ROOM_ROOM_DEVICES_DELETEErrorListener(outerclass: CommandFragment,
                                                        mShowProgressDialog: Boolean,
                                                        mCommandName: String) :
            VolleyErrorListener(outerclass, mShowProgressDialog, mCommandName) {

        /**
         * Only a timeout, detected by the error's toString text, shows a dialog; this method shows
         * nothing for other errors.
         */
        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
            if (volleyError.toString() == "com.android.volley.TimeoutError") {
                DialogUtils.showCommonDialog(referencedFragment.context,
                        referencedFragment.getString(R.string.v2_mg_action_timeout))
            }
        }
    }

    /**
     * Maps the device type string to a control fragment. For example, "device_type.smoke_fog"
     * yields a fragment only when isSFB3SmokeFogDevice is true and null otherwise.
     * "device_type.switch" and "device_type.scs" share one fragment, as do "device_type.knx" and
     * "device_type.wss"; any type not listed gives null.
     */
    private fun createFragment(): Fragment?{
        var detailDialog: Fragment? = null

        mDevice?.type?.let {
            when (it) {
                "device_type.co2_detector", "device_type.temperature_sensor", "device_type.lmht",
                "device_type.room_sensor", "device_type.aqs", "device_type.occupancy_sensor", "device_type.light_meter"
                    -> detailDialog = AQSDetailFragment.newInstance(mDeviceID)

                "device_type.radiator" -> return TRVDetailFragment2.newInstance(mDeviceID)

                "device_type.dimmer", "device_type.power_switch_meter", "device_type.dimmer_meter" -> return PowerSwitchMeterDetailFragment.newInstance(mDeviceID)

                "device_type.switch" -> return SCSDetailFragment.newInstance(mDeviceID)

                "device_type.smoke_fog" ->
                    if (mDevice?.isSFB3SmokeFogDevice() == true) {
                        detailDialog = SmokeFogGeneratorDetailFragment.newInstance(mDeviceID)
                    }

                "device_type.upic" -> return UPICDetailFragment.newInstance(mDeviceID)

                "device_type.thermostat" -> return TMSTDetailFragment.newInstance(mDeviceID)

                "device_type.taiseia_hvac" -> return TaiseiaDetailFragment.newInstance(mDeviceID)
                "device_type.power_meter" -> return PowerSwitchMeterDetailFragment.newInstance(mDeviceID)
                "device_type.hue" -> return HueDetailFragment.newInstance(mDeviceID)
                "device_type.knx" -> return FlavorFactory.getFlavorInstance().getWSSDetailFragment(mDeviceID)
                "device_type.pwb" -> return PowerBankDetailFragment.newInstance(mDeviceID)
                "device_type.scs" -> return SCSDetailFragment.newInstance(mDeviceID)

                "device_type.wss" ->
                    return FlavorFactory.getFlavorInstance().getWSSDetailFragment(mDeviceID)

                "device_type.shutter" -> return ShutterDetailFragment.newInstance(mDeviceID)
            }
        }

        return detailDialog
    }

    // Periodically refreshes the upper part block on the UI thread
    private class ValidateTokenTimerTask internal constructor(fragment: DeviceDetailFragment): TimerTask() {
        /**
         * Weak, so a pending run cannot keep a finished fragment alive.
         */
        private val mThisWeakRef: WeakReference<DeviceDetailFragment>

        init {
            mThisWeakRef = WeakReference(fragment)
        }

        /**
         * Runs on the Timer's background thread, so the view update is posted to the UI thread
         * instead.
         */
        override fun run() {
            UIHelper.runOnUIThread(runnable)
        }

        val runnable = Runnable {
            // Skips the update when the fragment has been collected or is no longer added.
            val mainFragment = mThisWeakRef.get() ?: return@Runnable
            if (mainFragment.isAdded) {
                mainFragment.updateUpperPartBlock()
            }
        }
    }

    companion object {
        /**
         * The ID goes into a field rather than the arguments bundle, so after re-creation it comes
         * back only through onSaveInstanceState.
         */
        fun newInstance(deviceID: String): DeviceDetailFragment {
            val detailFragment = DeviceDetailFragment()
            detailFragment.mDeviceID = deviceID
            return detailFragment
        }
    }
}
