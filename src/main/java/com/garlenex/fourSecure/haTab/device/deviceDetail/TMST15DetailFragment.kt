/*
 * Lets the user bind the thermostat named by the device_id argument to either a switch group or a
 * power-switch-type device, and shows the current binding. On resume, a groups update is
 * requested. Its success listener reloads the thermostat record, fills the spinner from the switch
 * groups plus meter, sensor and vcm devices, and draws the bound target. Picking a spinner entry
 * posts SET_DEVICES_POST with the thermostat's area, zone and sid and the chosen tag. Success
 * chains to PANEL_DEVICE_PUT, whose success refreshes the devices center and finishes the
 * activity.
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
import com.garlenex.fourSecure.helpers.toAreaZoneDescriptionList
import com.garlenex.fourSecure.helpers.toGroupNameList
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.Group
import com.garlenex.fourSecure.models.GroupsCenter

import org.json.JSONException
import org.json.JSONObject

/**
 * Both data-center listeners live in fields of PollingCommandFragment and are created in
 * onCreateView, so onResume relies on onCreateView having run and checks the groups listener for
 * null before using it.
 */
class  TMST15DetailFragment : PollingCommandFragment() {

    /**
     * Thermostat record looked up by mDeviceID, and null until a groups update succeeds.
     * doDeviceControlRequest uses it with !!, which holds because the spinner that triggers that
     * call is only built after this lookup.
     */
    private var mDeviceBinding : Device? = null

    private lateinit var mSettingBlock : View
    private lateinit var mSpinner : Spinner
    private lateinit var mNotAssigned : TextView
    private lateinit var mIcon : ImageView
    private lateinit var mIconBlock : View
    private lateinit var mNameBlock : View
    private lateinit var mNameTV : TextView
    private lateinit var mAreaTypeTV : TextView
    private lateinit var mDeviceType : TextView

    /**
     * Rebuilt by setDeviceSpinner on each groups update. Its order matches the group entries in
     * the spinner, so a spinner position maps back into it.
     */
    private var haGroups = ArrayList<Group>()
    /**
     * Meter devices come first, then sensor and vcm devices, each in DevicesCenter order. In the
     * spinner, the device entries follow all the groups in this same order.
     */
    private val haDevice = ArrayList<Device>()
    private lateinit var  mGroup : Group
    private lateinit var mDevice : Device
    private var mDeviceID : String = ""
    /**
     * Index of the last group or device picked in the spinner. The devices listener reads these
     * two fields to draw the new binding, and both stay 0 until a pick is made.
     */
    private var mIndexGroup : Int = 0
    private var mIndexDevice : Int = 0

    companion object {
        /**
         * The id is stored under device_id, the key onCreateView reads. Without it, mDeviceID
         * becomes an empty string.
         */
        fun newInstance(deviceID : String): TMST15DetailFragment {
            val fragment = TMST15DetailFragment()
            val args = Bundle()
            args.putString("device_id", deviceID)
            fragment.arguments = args
            return fragment
        }
    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mDeviceID = arguments?.getString("device_id") ?: ""
        val view = inflater.inflate(R.layout.fragment_thermostat_binding, container, false)

        mSettingBlock = view.findViewById(R.id.remote_binding_block)
        mSpinner = view.findViewById(R.id.remote_binding_spinner) as Spinner
        mNotAssigned = view.findViewById(R.id.remote_binding_textview) as TextView

        mIcon = view.findViewById(R.id.icon_image_view) as ImageView
        mIconBlock = view.findViewById(R.id.icon_block)
        mNameBlock = view.findViewById(R.id.name_area_zone_component)
        mNameTV = view.findViewById(R.id.name_text_view) as TextView
        mAreaTypeTV = view.findViewById(R.id.area_type_text_view) as TextView
        mDeviceType  = view.findViewById(R.id.device_type_text_view) as TextView

        // Fires after the groups update that onResume requests. It must succeed before any spinner
        // pick can happen, since it sets mDeviceBinding and builds the spinner.
        mGroupsCenterListener = object : DataCenter.OnDataCenterUpdatedListener {

            override fun onDataUpdatedSuccessfulForControl() {
            }

            override fun onDataUpdatedSuccessful() {
                mDeviceBinding = DevicesCenter.getInstace().getDeviceBySID(mDeviceID)
                LogUtils.d("climax.4secure", "[TMST15DetailFragment] Bind_Device_Tag = " + mDeviceBinding!!.getmBindDeviceTag())

                // A tap anywhere on the setting block opens the spinner's drop-down.
                mSettingBlock.setOnClickListener { v -> mSpinner.performClick() }
                setDeviceSpinner(mDeviceBinding!!.getmBindDeviceTag())

            }
            override fun onDataUpdatedFailed() {

            }
        }

        // Fires after PutDeviceResponseListener requests a devices update, and redraws the binding
        // from the freshly loaded tag.
        mDevicesCenterListener =  object : DataCenter.OnDataCenterUpdatedListener{

            override fun onDataUpdatedSuccessfulForControl() {

            }
            override fun onDataUpdatedSuccessful() {
                mDeviceBinding = DevicesCenter.getInstace().getDeviceBySID(mDeviceID)
                var newDeviceBindingTag = mDeviceBinding!!.getmBindDeviceTag()
                LogUtils.d("climax.4secure", "[Success!]New Bind_Device_Tag = " + newDeviceBindingTag)
                // An empty tag means no binding, so the else branch shows the not-assigned text
                // and hides the icon, name and area views.
                if(newDeviceBindingTag != ""){
                    mNotAssigned.visibility = View.GONE
                    mIconBlock.visibility = View.VISIBLE
                    mNameBlock.visibility = View.VISIBLE
                    mAreaTypeTV.visibility = View.VISIBLE


                    // A "ZB:" or "RF:" tag is drawn from the device picked last in the spinner. Any
                    // other tag is drawn as the group picked last.
                    if (newDeviceBindingTag!!.contains("ZB:") || newDeviceBindingTag.contains("RF:")){

                        // Draws the entry at mIndexDevice instead of searching haDevice for the
                        // tag, so it shows the last spinner pick.
                        mNameTV.setText(UIHelper.getDeviceNameOrZone(haDevice[mIndexDevice]))
                        mAreaTypeTV.setText(UIHelper.getAreaName(haDevice[mIndexDevice]))
                        mIcon.setImageResource(UIHelper.mapTypeToDeviceIconResourceID(haDevice[mIndexDevice]!!))
                        mDeviceType.setText(UIHelper.getDeviceTypeString(haDevice[mIndexDevice]))
                    }
                    else{
                        // A group has no area or device type, so those two views are hidden and a
                        // fixed group icon is shown.
                        mNameTV.setText(haGroups[mIndexGroup]!!.mName)
                        mAreaTypeTV.visibility = View.GONE
                        mDeviceType.visibility = View.GONE
                        mIcon.setImageResource(R.drawable.group_switch)

                    }

                }
                else{
                    mNotAssigned.visibility = View.VISIBLE
                    mIconBlock.visibility = View.GONE
                    mNameBlock.visibility = View.GONE
                    mAreaTypeTV.visibility = View.GONE



                }
            }
            override fun onDataUpdatedFailed() {

            }
        }

        return view
    }

    /**
     * Nested, not inner, so it reaches the fragment only through the referencedFragment it is
     * handed and casts it back. A successful command response starts the second request,
     * putDevice.
     */
    private class PANEL_DEVICE_SETResponseListener(outerclass: CommandFragment, showProgressDialog: Boolean) : VolleyResponseListener(outerclass, showProgressDialog){

        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
            var referencedFragment = referencedFragment as TMST15DetailFragment
            if (CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)){
                referencedFragment!!.putDevice()
            }

        }

    }


    /**
     * Only a Volley timeout, recognised by its toString text, produces a dialog here. The dialog
     * is added to the fragment's mDialogs, and any other error does nothing in this override.
     */
    private class PANEL_DEVICE_SETErrorListener(outerclass: CommandFragment, showProgressDialog: Boolean, commandName: String) : VolleyErrorListener(outerclass, showProgressDialog, commandName) {

        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
            if (volleyError.toString() == "com.android.volley.TimeoutError"){
                var builder = AlertDialog.Builder(referencedFragment.context)
                builder.setMessage(R.string.v2_mg_action_timeout)
                builder.setPositiveButton(R.string.v2_ok
                ) { dialog, which -> }
                builder.setOnCancelListener(DialogInterface.OnCancelListener { })
                var dialog = builder.create()
                dialog.setCancelable(true)
                dialog.setCanceledOnTouchOutside(true)
                referencedFragment.mDialogs.add(dialog)
                dialog.show()
            }
        }
    }

    /**
     * Repopulates both lists, draws the current binding if it matches an entry, then installs the
     * adapter and selection listener. Tags containing ZB: or RF: are matched against device sids,
     * and any other non-empty tag against group ids. When both lists are empty, nothing is drawn
     * or installed.
     */
    private fun setDeviceSpinner(BindDeviceTag : String) {
        haGroups.clear()
        haDevice.clear()
        haGroups.addAll(GroupsCenter.getInstace().getSwitchList())
        // Meter devices are appended before sensor and vcm devices, which fixes their order in the
        // spinner.
        haDevice.addAll(DevicesCenter.getInstace().getDevices().filter { it.getType() == "device_type.power_switch_meter" }.toMutableList())
        haDevice.addAll(DevicesCenter.getInstace().getDevices().filter { it.getType() == "device_type.power_switch_sensor" || it.getType() == "device_type.vcm" }.toMutableList())
        if(!haDevice.isEmpty() || !haGroups.isEmpty()) {
            var haGroupsNameList = haGroups.toGroupNameList()
            var haDevicesList = haDevice.toAreaZoneDescriptionList()

            if (BindDeviceTag != "") {
                if (!(BindDeviceTag.contains("ZB:") || BindDeviceTag.contains("RF:"))) {
                    // This runs before the device descriptions are appended below, so
                    // haGroupsNameList.size still equals haGroups.size here.
                    for (i in 0..haGroupsNameList.size - 1) {
                        if (haGroups[i].mId == BindDeviceTag) {
                            mNameTV.setText(haGroups[i].mName)
                            mAreaTypeTV.visibility = View.GONE
                            mDeviceType.visibility = View.GONE
                            mIcon.setImageResource(R.drawable.group_switch)
                            // The views are revealed only when the matched group gave a non-empty
                            // name. When no entry matches, the views keep whatever they showed
                            // before.
                            if (mNameTV.text != "") {
                                mNotAssigned.visibility = View.GONE
                                mIconBlock.visibility = View.VISIBLE
                                mNameBlock.visibility = View.VISIBLE
                            }
                        }
                    }
                }
                else {
                    // haDevicesList was built from haDevice, so its size bounds the indices into
                    // haDevice.
                    for (i in 0..haDevicesList.size - 1) {
                        if (haDevice[i]!!.getSid() == BindDeviceTag) {
                            mNameTV.setText(UIHelper.getDeviceNameOrZone(haDevice[i]))
                            mAreaTypeTV.setText(UIHelper.getAreaName(haDevice[i]))
                            mDeviceType.setText(UIHelper.getDeviceTypeString(haDevice[i]))
                            mIcon.setImageResource(UIHelper.mapTypeToDeviceIconResourceID(haDevice[i]!!))
                            if (mNameTV.text != "") {
                                mNotAssigned.visibility = View.GONE
                                mIconBlock.visibility = View.VISIBLE
                                mNameBlock.visibility = View.VISIBLE
                            }
                        }
                    }
                }


            }


            // Group names come first and device descriptions after them, the order onItemSelected
            // relies on when it splits a position into a group or device index.
            haGroupsNameList.addAll(haDevicesList)

            var deviceAdapter = TMST15ListSpinnerAdapter(context, R.layout.device_list_row_action_spinner, haGroupsNameList)
            deviceAdapter.setDropDownViewResource(R.layout.device_list_row_action_spinner)
            // The adapter receives the same two lists that back the names, in the same order.
            deviceAdapter.setDevices(haDevice)
            deviceAdapter.setGroups(haGroups)
            mSpinner.adapter = deviceAdapter

            mSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Position 0 never sends a command. Android reports a new adapter's initial
                    // selection as an onItemSelected call, so this check keeps the initial
                    // selection from posting a binding.
                    if (position == 0) { return }
                    // Spinner entries after the first list the groups, then the devices
                    var index = position - 1
                    var device_sid : String
                    // Example: with 2 groups and 3 devices, position 2 gives index 1, which is
                    // group 1. Position 4 gives index 3, which is device 3 - 2 = 1.
                    if(index < haGroups.size){
                        mIndexGroup = index
                        val device_sid = haGroups[mIndexGroup]!!.mId
                        doDeviceControlRequest(device_sid)
                    }
                    else{
                        mIndexDevice = index - haGroups.size
                        device_sid = haDevice[mIndexDevice]!!.getSid()
                        doDeviceControlRequest(device_sid)
                    }
                }

                override fun onNothingSelected(adapterView: AdapterView<*>) {}
            }
        }
    }

    /**
     * Builds the first request from the thermostat's own area, zone and sid, plus the chosen group
     * id or device sid as bind_device_tag. A JSONException is only logged, and the request is
     * still sent with whatever fields were put.
     */
    private fun doDeviceControlRequest( sid : String){

        val postBindDevice = JSONObject()

        try {

            postBindDevice.put("area", mDeviceBinding!!.getArea())
            postBindDevice.put("zone", mDeviceBinding!!.getZone())
            postBindDevice.put("device_sid",mDeviceID)
            postBindDevice.put("bind_device_tag", sid)

        }
        catch (e: JSONException) {
            LogUtils.d("climax.4secure", e.message!!)
        }

        val command = HomePortalCommands.SET_DEVICES_POST
        // Both listeners show a progress dialog. On success, the response listener chains into
        // putDevice.
        sendRESTCommand(command, GlobalInfo.sToken, postBindDevice,
                PANEL_DEVICE_SETResponseListener(this, true),
                PANEL_DEVICE_SETErrorListener(this, true, command), false,null)
    }



    /**
     * Each resume requests a fresh groups update, which rebuilds the spinner and redraws the
     * binding through mGroupsCenterListener.
     */
    override fun onResume() {
        super.onResume()
        if (mGroupsCenterListener != null) {
            GroupsCenter.getInstace().requestDataUpdate(null, this, mGroupsCenterListener!!, true)
        }
    }

    /**
     * Last step of the chain. After a good response, it asks DevicesCenter to reload so
     * mDevicesCenterListener can redraw, then finishes the activity without waiting for that
     * reload.
     */
    private class PutDeviceResponseListener (outerClass: CommandFragment, showProgressDialog: Boolean) : VolleyResponseListener(outerClass, showProgressDialog){

        override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {

            if (CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)){
               var referencedFragment = referencedFragment as TMST15DetailFragment
               if (referencedFragment.mDevicesCenterListener != null) {
                    DevicesCenter.getInstace().requestDataUpdate(null, referencedFragment, referencedFragment.mDevicesCenterListener!!, false)
                }

                referencedFragment.finishCurrentActivity()


            }

        }
    }

    /**
     * Same timeout-only handling as the error listener of the set command.
     */
    private class PutDeviceErrorListener( outerClass: CommandFragment, showProgressDialog: Boolean, commandName: String) : VolleyErrorListener(outerClass, showProgressDialog, commandName) {

        override fun onErrorExecute(volleyError: VolleyError, referencedFragment: CommandFragment) {
            if (volleyError.toString() == "com.android.volley.TimeoutError"){
                var builder = AlertDialog.Builder(referencedFragment.context)
                builder.setMessage(R.string.v2_mg_action_timeout)
                builder.setPositiveButton(R.string.v2_ok
                ) { dialog, which -> }
                builder.setOnCancelListener(DialogInterface.OnCancelListener { })
                var dialog = builder.create()
                dialog.setCancelable(true)
                dialog.setCanceledOnTouchOutside(true)
                referencedFragment.mDialogs.add(dialog)
                dialog.show()
            }
        }
    }

    /**
     * Second request, sent only after SET_DEVICES_POST succeeds. Its body is an empty JSON object.
     */
    private fun putDevice(){


        val postRenameAndIcon = JSONObject()
        val command = HomePortalCommands.PANEL_DEVICE_PUT
        sendRESTCommand(command, GlobalInfo.sToken, postRenameAndIcon,
                PutDeviceResponseListener(this, true),
                PutDeviceErrorListener(this, true,command), true, null)



    }



}
