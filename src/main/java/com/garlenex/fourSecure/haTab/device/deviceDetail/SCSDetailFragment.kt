/*
 * Lets the user pick which device or group the device named by the "device_id" argument is bound
 * to, and sends that choice to the panel. onResume asks GroupsCenter for fresh data, and when that
 * succeeds the groups listener reloads the device and rebuilds the spinner through
 * setDeviceSpinner. Picking a spinner item posts SET_DEVICES_POST; when it succeeds, putDevice
 * sends PANEL_DEVICE_PUT, and when that succeeds a DevicesCenter refresh runs the devices
 * listener, which redraws the bound item. The haGroups and haDevice lists, and the mIndexGroup and
 * mIndexDevice values saved when an item is picked, carry state across these asynchronous steps.
 */
package com.garlenex.fourSecure.haTab.device.deviceDetail

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.toAreaZoneDescriptionList
import com.garlenex.fourSecure.helpers.toGroupNameList
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.Group
import com.garlenex.fourSecure.models.GroupsCenter

import org.json.JSONException
import org.json.JSONObject

/**
 * mGroupsCenterListener, mDevicesCenterListener and mDialogs are not declared in this class;
 * onCreateView assigns the two listeners, and the nested listener classes reach this fragment
 * through the referencedFragment cast.
 */
class SCSDetailFragment: PollingCommandFragment() {
    private var mGroup: Group? = null

    private lateinit var mSettingBlock: View
    private lateinit var mSpinner: Spinner
    private lateinit var mNotAssigned: TextView
    private lateinit var mIcon: ImageView
    private lateinit var mIconBlock: View
    private lateinit var mNameBlock: View
    private lateinit var mNameTV: TextView
    private lateinit var mAreaTypeTV: TextView

    private lateinit var mTitleView: TextView
    private var mDevice: Device? = null
    private lateinit var mDeviceType: TextView
    private var mDeviceSCS: Device? = null
    /**
     * Set by onItemSelected and read later by the devices listener after the server round trip, so
     * these indexes are only valid while haGroups and haDevice keep the order they had when the
     * user picked an item.
     */
    private var mIndexGroup: Int = 0
    private var mIndexDevice: Int = 0
    /**
     * The order of haGroups, then haDevice, fixes how spinner positions map to entries in
     * onItemSelected.
     */
    private var haGroups: ArrayList<Group> = ArrayList()

    /**
     * True only when the device type string is "device_type.switch"; it chooses the switch,
     * dimmer, hue and vcm candidates instead of shutters.
     */
    private var mIsWCSdevice : Boolean = false

    /**
     * Holds "" when the argument is missing; getDeviceBySID is then asked for "".
     */
    private var mDeviceID: String = ""
    private val haDevice = ArrayList<Device>()

    companion object {
        // The id is stored under "device_id", the same key onCreateView reads back.
        fun newInstance(deviceID: String): SCSDetailFragment {
            val fragment = SCSDetailFragment()
            val args = Bundle()
            args.putString("device_id", deviceID)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The last two arguments ensure LayoutParams are inflated
        // properly.
        var rootView = inflater.inflate(R.layout.fragment_scs_detail, container, false)

        mSettingBlock = rootView.findViewById(R.id.scs_setting_block)
        mSpinner = rootView.findViewById(R.id.scs_spinner)
        mNotAssigned = rootView.findViewById(R.id.not_assigned_textview)
        mIcon = rootView.findViewById(R.id.icon_image_view)
        mIconBlock = rootView.findViewById(R.id.icon_block)
        mNameBlock = rootView.findViewById(R.id.name_area_zone_component)
        mNameTV = rootView.findViewById(R.id.name_text_view)
        mAreaTypeTV = rootView.findViewById(R.id.area_type_text_view)

        mTitleView = rootView.findViewById<View>(R.id.scs_setting_title) as TextView
        mDeviceType = rootView.findViewById<View>(R.id.device_type_text_view) as TextView

        val arguments = arguments
        mDeviceID = arguments?.getString("device_id") ?: ""
        // When no device matches the id, the !! on the next line throws a NullPointerException.
        mDevice = DevicesCenter.getInstace().getDeviceBySID(mDeviceID)

        if (mDevice!!.getType().toString() == "device_type.switch") {
            mTitleView.setText(R.string.v2_de_remote_switch_setting)
            mIsWCSdevice = true
        }

        // Runs after the GroupsCenter update that onResume requests, and reads the device again so
        // the spinner starts from its current bind tag.
        mGroupsCenterListener = object : DataCenter.OnDataCenterUpdatedListener {
            override fun onDataUpdatedSuccessful() {
                mDeviceSCS = DevicesCenter.getInstace().getDeviceBySID(mDeviceID)
                LogUtils.d("climax.4secure", "[SCSDetailFragment] SCS Bind_Device_Tag = " + mDeviceSCS!!.getmBindDeviceTag())
                // Tapping anywhere on the setting block opens the spinner's drop-down.
                mSettingBlock.setOnClickListener {
                    mSpinner.performClick()
                }

                setDeviceSpinner(mDeviceSCS!!.getmBindDeviceTag())
            }

            override fun onDataUpdatedSuccessfulForControl() {}

            override fun onDataUpdatedFailed() {}
        }

        // Runs after a successful PANEL_DEVICE_PUT and shows the new binding; an empty tag shows
        // the "not assigned" text instead.
        mDevicesCenterListener = object : DataCenter.OnDataCenterUpdatedListener {
            override fun onDataUpdatedSuccessful() {
                mDeviceSCS = DevicesCenter.getInstace().getDeviceBySID(mDeviceID)
                val tag = mDeviceSCS!!.getmBindDeviceTag()
                val doesHA = isDevice(tag!!)
                LogUtils.d("climax.4secure", "[Success!]New SCS Bind_Device_Tag = " + tag)
                if (tag != "") {
                    mNotAssigned.visibility = View.GONE
                    mIconBlock.visibility = View.VISIBLE
                    mNameBlock.visibility = View.VISIBLE
                    mAreaTypeTV.visibility = View.VISIBLE

                    // Reads the item from the index saved at selection instead of searching for
                    // the tag, so it shows whatever sits at that index.
                    if(doesHA) {
                        mNameTV.text = UIHelper.getDeviceNameOrZone(haDevice[mIndexDevice])
                        mAreaTypeTV.text = UIHelper.getAreaName(haDevice[mIndexDevice])
                        mIcon.setImageResource(UIHelper.mapTypeToDeviceIconResourceID(haDevice[mIndexDevice]))
                        mDeviceType.text = UIHelper.getDeviceTypeString(haDevice[mIndexDevice])
                        mDeviceType.visibility = View.VISIBLE
                    } else if (!doesHA) {
                        mNameTV.text = haGroups[mIndexGroup].mName
                        mAreaTypeTV.visibility = View.GONE
                        mDeviceType.visibility = View.GONE
                        mIcon.setImageResource(UIHelper.mapTypeToTagGroupIconResourceID(haGroups[mIndexGroup]))
                    }
                } else {
                    mNotAssigned.visibility = View.VISIBLE
                    mIconBlock.visibility = View.GONE
                    mNameBlock.visibility = View.GONE
                    mAreaTypeTV.visibility = View.GONE
                }
            }

            override fun onDataUpdatedSuccessfulForControl() {}

            override fun onDataUpdatedFailed() {}
        }
        return rootView
    }


    /**
     * The lists are cleared and refilled whenever the groups update succeeds,
     * which onResume requests.
     */
    private fun setDeviceSpinner(mBindTag: String) {
        // Clearing first stops each onResume refresh from adding the same entries again.
        haDevice.clear()
        haGroups.clear()
        if(mIsWCSdevice){
            // Only these six device types are offered as targets for a switch-type device.
            haDevice.addAll(DevicesCenter.getInstace().getDevices() // Ha device
                .filter { x ->
                    x.getType() == "device_type.power_switch_sensor" ||
                            x.getType() == "device_type.power_switch_meter" ||
                            x.getType() == "device_type.dimmer" ||
                            x.getType() == "device_type.dimmer_meter" ||
                            x.getType() == "device_type.hue" ||
                            x.getType() == "device_type.vcm"
                })

            haGroups.addAll(GroupsCenter.getInstace().getSwitchList())
            haGroups.addAll(GroupsCenter.getInstace().getDimmerList())
            haGroups.addAll(GroupsCenter.getInstace().getHueList())

        } else {
            haDevice.addAll(DevicesCenter.getInstace().getDevices() // Ha device
                .filter { x ->
                    x.getType() == "device_type.shutter"
                })

            haGroups.addAll(GroupsCenter.getInstace().getShutterList())
        }

        // The two display lists are built in the same order as haGroups and haDevice, so each
        // label lines up with its source entry by index.
        val hagroupsList = ((haGroups)).toGroupNameList()
        val haDeviceList = ((haDevice)).toAreaZoneDescriptionList()

        val doesHA = isDevice(mBindTag)
        // With an empty tag the views keep their current visibility, and no item is marked as
        // bound.
        if (mBindTag != "") {
            if (doesHA) {

                for (i in 0 until haDeviceList.size) {
                    if (haDevice[i].getSid() == mBindTag) {
                        mNameTV.text = UIHelper.getDeviceNameOrZone(haDevice[i])
                        mAreaTypeTV.text = UIHelper.getAreaName(haDevice[i])
                        mDeviceType.text = UIHelper.getDeviceTypeString(haDevice[i])
                        mIcon.setImageResource(UIHelper.mapTypeToDeviceIconResourceID(haDevice[i]))

                        // The bound views are shown only when a nonempty name was found for the
                        // matching device.
                        if (mNameTV.text != "") {
                            mNotAssigned.visibility = View.GONE
                            mIconBlock.visibility = View.VISIBLE
                            mNameBlock.visibility = View.VISIBLE
                        }
                    }
                }
            } else {
                for (i in 0 until hagroupsList.size) {
                    // Group tags are compared with the group's mId, while device tags are compared
                    // with the sid.
                    if (haGroups[i].mId == mBindTag) {
                        mNameTV.text = haGroups[i].mName
                        mAreaTypeTV.visibility = View.GONE
                        mDeviceType.visibility = View.GONE
                        mIcon.setImageResource(UIHelper.mapTypeToTagGroupIconResourceID(haGroups[i]))

                        if (mNameTV.text != "") {
                            mNotAssigned.visibility = View.GONE
                            mIconBlock.visibility = View.VISIBLE
                            mNameBlock.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }

        // Group names come first and device descriptions follow, which matches the offsets used in
        // onItemSelected.
        hagroupsList.addAll(haDeviceList)
        val adapter = SCSListSpinnerAdapter(context , R.layout.device_list_row_action_spinner, hagroupsList)
        adapter.setDropDownViewResource(R.layout.device_list_row_action_spinner)
        adapter.setDevices(haDevice)
        adapter.setGroups(haGroups)
        mSpinner.adapter = adapter

        mSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 is ignored, so the spinner's callback for its first item sends no
                // request.
                if (position == 0) return

                // Example with 3 groups and 2 devices: position 4 gives index 2, which is group 2;
                // position 5 gives index 3, which is not below 5, so the device index is 3 - 3 =
                // 0.
                val index = position - 2

                when (position) {
                    1 -> {  // None
                        var s = ""
                        // An empty bind tag is sent to clear the binding.
                        doDeviceControlRequest(s)
                    }
                    else -> {
                        if (position < haGroups.size + 2) {
                            mIndexGroup = index
                            doDeviceControlRequest(haGroups[mIndexGroup].mId)
                        } else {
                            mIndexDevice = index - haGroups.size
                            doDeviceControlRequest(haDevice[mIndexDevice]!!.getSid())
                        }
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }
    }

    /**
     * A response that passes checkCommandResponseAndShowServerErrorToast is followed by the
     * PANEL_DEVICE_PUT step; a failed check stops the chain.
     */
    private class PANEL_DEVICE_SETResponseListener(outerclass: CommandFragment, mShowProgressDialog: Boolean) : VolleyResponseListener(outerclass, mShowProgressDialog) {
        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
            val outerFragment = referencedFragment as SCSDetailFragment
            if (CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                outerFragment.putDevice()
            }
        }

    }

    private class PANEL_DEVICE_SETErrorListener(outerclass: CommandFragment, mShowProgressDialog: Boolean, mCommandName: String) : VolleyErrorListener(outerclass, mShowProgressDialog, mCommandName) {
        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
            // Matches only when toString returns exactly the class name, which for a Throwable
            // means there is no message; any other error shows no dialog here.
            if (volleyError.toString().toString().equals("com.android.volley.TimeoutError")) {
                val alertDialog = AlertDialog.Builder(referencedFragment.context)
                alertDialog.setMessage(R.string.v2_mg_action_timeout)
                        .setPositiveButton(R.string.v2_ok,
                                DialogInterface.OnClickListener { dialog, id -> })
                        .setOnCancelListener(DialogInterface.OnCancelListener { dialog -> })

                val mAlertDialog: AlertDialog = alertDialog.create()
                mAlertDialog.setCancelable(true)
                mAlertDialog.setCanceledOnTouchOutside(true)

                // The dialog is added to the fragment's mDialogs list before it is shown.
                referencedFragment.mDialogs.add(mAlertDialog)
                mAlertDialog.show()
            }
        }
    }

    /**
     * mDeviceSCS is assigned only in the listeners, so this must run after the groups update; by
     * then the spinner, which is the only caller, has been built.
     */
    private fun doDeviceControlRequest(bindTag: String) {
        val body = JSONObject()
        try {
            // Area and zone come from the device being configured, and bind_device_tag names the
            // chosen group id, device sid, or "" for none.
            body.put("area", mDeviceSCS!!.getArea())
            body.put("zone", mDeviceSCS!!.getZone())
            body.put("device_sid", mDeviceID)
            body.put("bind_device_tag", bindTag)
        } catch (e: JSONException) {
            LogUtils.d("climax.4secure", e.message!!)
        }
        sendRESTCommand(HomePortalCommands.SET_DEVICES_POST, GlobalInfo.sToken, body, PANEL_DEVICE_SETResponseListener(this, true),
                PANEL_DEVICE_SETErrorListener(this, true, HomePortalCommands.SET_DEVICES_POST), false, null)
    }

    override fun onResume() {
        super.onResume()

        // The refresh runs every time the fragment resumes, so the spinner is rebuilt from fresh
        // group and device data.
        if (mGroupsCenterListener != null) {
            GroupsCenter.getInstace().requestDataUpdate(null, this, mGroupsCenterListener!!, true)
        }
    }

    private fun putDevice() {
        // PANEL_DEVICE_PUT is sent with an empty body; unlike the SET request, it passes true as
        // the sixth argument.
        val body = JSONObject()
        sendRESTCommand(HomePortalCommands.PANEL_DEVICE_PUT, GlobalInfo.sToken, body, PutDeviceResponseListener(this, true),
            PutDeviceErrorListener(this, true, HomePortalCommands.PANEL_DEVICE_PUT), true, null)
    }

    private class PutDeviceResponseListener(outerclass: CommandFragment, mShowProgressDialog: Boolean) : VolleyResponseListener(outerclass, mShowProgressDialog) {
        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
            val outerFragment = referencedFragment as SCSDetailFragment
            if (CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                // The false flag here differs from the true passed by onResume; the devices
                // listener then redraws the bound item.
                if (outerFragment.mDevicesCenterListener != null) {
                    DevicesCenter.getInstace().requestDataUpdate(null, referencedFragment, outerFragment.mDevicesCenterListener!!, false)
                }
            }
        }
    }

    private class PutDeviceErrorListener(outerclass: CommandFragment, mShowProgressDialog: Boolean, mCommandName: String)
        : VolleyErrorListener(outerclass, mShowProgressDialog, mCommandName) {
        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
            // Same timeout-only dialog as the SET error listener, so a failed PUT that is not a
            // timeout shows nothing here.
            if (volleyError.toString() == "com.android.volley.TimeoutError") {
                val alertDialog = AlertDialog.Builder(referencedFragment.context)
                alertDialog.setMessage(R.string.v2_mg_action_timeout)
                    .setPositiveButton(R.string.v2_ok) { _, _ -> }
                    .setOnCancelListener { }
                val mAlertDialog: AlertDialog = alertDialog.create()
                mAlertDialog.setCancelable(true)
                mAlertDialog.setCanceledOnTouchOutside(true)
                referencedFragment.mDialogs.add(mAlertDialog)
                mAlertDialog.show()
            }
        }
    }

    // Tags of single devices carry a radio prefix; group tags do not
    private fun isDevice(tag: String): Boolean {
        // This is a substring test, not a prefix test: "ZB:0012" is a device, and any tag holding
        // none of the three markers is treated as a group id.
        return tag.contains("ZB:") || tag.contains("ZW:") || tag.contains("RF:")
    }
}
