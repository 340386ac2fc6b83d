package com.garlenex.fourSecure.haTab.scene

import android.view.View
import android.widget.AdapterView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.helpers.findDeviceIndex
import com.garlenex.fourSecure.helpers.findGroupIndex
import com.garlenex.fourSecure.helpers.toAreaValue
import com.garlenex.fourSecure.helpers.toAreaZoneDescriptionList
import com.garlenex.fourSecure.helpers.toGroupNameList
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.Group
import com.garlenex.fourSecure.models.GroupsCenter

class EditActionFragment : CommandFragment() {

    private fun setGroupSpinnerWithGroupsList() {
        var groups = ArrayList<Group>()

        val type = mGroupTypeSpinner.selectedItem
        val groupsType = arrayOf(
            getString(R.string.v2_filter_switch),
            getString(R.string.v2_de_type_dimmer),
            getString(R.string.v2_de_type_hue),
            getString(R.string.v2_de_type_shutter),
            getString(R.string.v2_de_type_radiator),
            getString(R.string.v2_de_type_thermostat)
        )

        // The selected type is matched against the same localized labels, so the array order only
        // has to line up with these branches. An unmatched type leaves groups empty and hides
        // every block below.
        if (type == groupsType[0]) {
            groups = GroupsCenter.getInstace().switchList
        } else if (type == groupsType[1]) {
            groups = GroupsCenter.getInstace().dimmerList
        } else if (type == groupsType[2]) {
            groups = GroupsCenter.getInstace().hueList
        } else if (type == groupsType[3]) {
            groups = GroupsCenter.getInstace().shutterList
        } else if (type == groupsType[4]) {
            groups = GroupsCenter.getInstace().radiatorList
        } else if (type == groupsType[5]) {
            groups = GroupsCenter.getInstace().thermostaList
        }

        mCurrentShownGroupList.clear()

        // Hide every block first so that only what this path shows stays visible. The selection
        // listeners re-open the action, extra-attribute, colour and alarm blocks.
        listOf(
            mDeviceSpinnerBlock,
            mGroupSpinnerBlock,
            mActionSpinnerBlock,
            mExtraAttributeSpinnerBlock,
            mHueBlock,
            mSaturationBlock,
            mBrightnessBlock,
            mAlarmSpinnerBlock
        ).forEach { v ->
            v.visibility = View.GONE
        }

        // With no groups of this type, the group spinner stays hidden and mGroup is not updated.
        if (!groups.isEmpty()) {
            mCurrentShownGroupList = groups
            mGroupSpinnerBlock.visibility = View.VISIBLE
            val arrayList = toGroupNameList(mCurrentShownGroupList)
            val groupListSpinnerAdapter =
                GroupListSpinnerAdapter(context, R.layout.group_list_row_action_spinner, arrayList)
            groupListSpinnerAdapter.setDropDownViewResource(R.layout.group_list_row_action_spinner)
            groupListSpinnerAdapter.setGroups(mCurrentShownGroupList)
            mGroupSpinner.adapter = groupListSpinnerAdapter

            // The listener is attached before setSelection so that the initial selection also
            // fills the action spinner for the chosen group.
            mGroupSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                ) {
                    // The position indexes mCurrentShownGroupList directly, which holds because
                    // the adapter's names were built from that same list in the same order.
                    mGroup = mCurrentShownGroupList[position]

                    LogUtils.d(
                            "climax.4secure",
                            "[EditActionFragment][setGroupSpinnerWithGroupsList] onItemSelected group = $mGroup"
                    )

                    setActionSpinnerWithGroupType(mGroup!!.mType)
                }

                override fun onNothingSelected(parent: AdapterView<*>) {}
            }

            // When editing a stored action, preselect its group by ID. A new, empty action starts
            // at the first group.
            if (!mSceneAction.mEmptyAction) {
                mGroupSpinner.setSelection(
                        findGroupIndex(
                                mCurrentShownGroupList,
                                mSceneAction.mActionResult.mGroupID
                        )
                )
            } else {
                mGroupSpinner.setSelection(0)
            }
        }
    }

    private fun setDeviceSpinnerWithDevicesList() {
        val area = toAreaValue(mAreaSpinner.selectedItem as String)
        val devices: List<Device>
        val type = mActionTypeSpinner.selectedItem
        devices = if (type == DEVICE_ACTION) {
            val allDevices = DevicesCenter.getInstace().devices

            val actionDevices = ArrayList<Device>()

            for (device in allDevices) {
                // && binds tighter than ||, so a dio52_do device counts only when its DIO52 mode
                // is not "3", and a vdp device only when isVDP3Cam() is true.
                if (device.type == "device_type.power_switch_sensor" || device.type == "device_type.power_switch_meter" || device.type == "device_type.dimmer" || device.type == "device_type.dimmer_meter" || device.type == "device_type.shutter" || device.type == "device_type.window_covering" || device.type == "device_type.upic" || device.type == "device_type.hue" || device.type == "device_type.door_lock" || device.type == "device_type.dido50" || device.type == "device_type.dio52_do" && device.getDIO52Mode() != "3" || device.type == "device_type.taiseia_hvac" || device.type == "device_type.thermostat" || device.type == "device_type.radiator" || device.type == "device_type.vcm" || device.type == "device_type.vdp" && device.isVDP3Cam()) {
                    actionDevices.add(device)
                }
            }

            actionDevices
        } else if (type == ALARM) {
            val allDevices = DevicesCenter.getInstace().devices

            val actionDevices = ArrayList<Device>()

            for (device in allDevices) {
                // AQS sensors are picked by their aqsType rather than by their type string.
                if (device.type == "device_type.thermostat" || device.type == "device_type.radiator" || device.type == "device_type.temperature_sensor" || device.type == "device_type.room_sensor" || device.type == "device_type.power_switch_meter" || device.type == "device_type.dimmer_meter" || device.type == "device_type.power_meter" || device.type == "device_type.taiseia_hvac" || device.type == "device_type.lmht" || device.aqsType === Device.AQSType.AQS_1_ZW || device.aqsType === Device.AQSType.AQS_3_ZW) {
                    actionDevices.add(device)
                }
            }

            actionDevices
        } else if (type == REQUEST_VIDEO) {
            val allDevices = DevicesCenter.getInstace().devices

            val actionDevices = ArrayList<Device>()

            for (device in allDevices) {
                if (device.type == "device_type.ipcam" || device.type == "device_type.vdp") {
                    actionDevices.add(device)
                }
            }

            actionDevices
        } else if (type == REQUEST_IMAGE || type == REQUEST_IMAGE_NO_FLASH) {
            val allDevices = DevicesCenter.getInstace().devices

            val actionDevices = ArrayList<Device>()

            for (device in allDevices) {
                if (device.type == "device_type.ir_camera" || device.type == "device_type.ir_camcoder" || device.type == "device_type.out_view") {
                    actionDevices.add(device)
                }
            }

            actionDevices
        } else {
            // Any other action type lists no devices, so every block stays hidden.
            ArrayList()
        }

        mCurrentShownDeviceList.clear()

        listOf(
            mDeviceSpinnerBlock,
            mGroupSpinnerBlock,
            mActionSpinnerBlock,
            mExtraAttributeSpinnerBlock,
            mHueBlock,
            mSaturationBlock,
            mBrightnessBlock,
            mAlarmSpinnerBlock
        ).forEach { v ->
            v.visibility = View.GONE
        }

        if (!devices.isEmpty()) {
            // A new list is built here, so the filtered result never shares storage with the
            // devices list.
            mCurrentShownDeviceList = ArrayList()

            // Keep only the devices of the selected area
            for (device in devices) {
                // Areas are compared as strings, so the numeric area value is converted with
                // toString() to match getArea().
                if (device.getArea() == area.toString()) {
                    mCurrentShownDeviceList.add(device)
                }
            }

            // Devices of a matching type may exist while none are in the selected area. In that
            // case the device spinner stays hidden.
            if (!mCurrentShownDeviceList.isEmpty()) {
                mDeviceSpinnerBlock.visibility = View.VISIBLE
                val arrayList = toAreaZoneDescriptionList(mCurrentShownDeviceList)

                val deviceListSpinnerAdapter =
                        DeviceListSpinnerAdapter(context, R.layout.device_list_row_action_spinner, arrayList)
                deviceListSpinnerAdapter.setDropDownViewResource(R.layout.device_list_row_action_spinner)
                deviceListSpinnerAdapter.setDevices(mCurrentShownDeviceList)
                mDeviceSpinner.adapter = deviceListSpinnerAdapter

                mDeviceSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

                    override fun onItemSelected(
                            parent: AdapterView<*>?,
                            view: View?,
                            position: Int,
                            id: Long
                    ) {
                        mDevice = mCurrentShownDeviceList[position]

                        LogUtils.d("climax.4secure", "[EditActionFragment][setDeviceSpinnerWithDevicesList] onItemSelected device = $mDevice")

                        // The action type is read again when a device is selected, so a device
                        // opens either the action spinner or the alarm spinner. Other types, such
                        // as the video and image requests, only set mDevice.
                        if (mActionTypeSpinner.selectedItem == DEVICE_ACTION) {
                            setActionSpinnerWithDeviceType(mDevice!!.type)
                        } else if (mActionTypeSpinner.selectedItem == ALARM) {
                            setAlarmSpinner(mDevice!!.type)
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>) {

                    }
                }

                // A stored action is matched back to its device by area and zone together.
                if (!mSceneAction.mEmptyAction) {
                    mDeviceSpinner.setSelection(
                            findDeviceIndex(
                                    mCurrentShownDeviceList,
                                    mSceneAction.mActionResult.area,
                                    mSceneAction.mActionResult.zone
                            )
                    )
                } else {
                    mDeviceSpinner.setSelection(0)
                }
            }
        }
    }

}
