package com.garlenex.fourSecure.haTab.scene

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TimePicker
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.filterByArea
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.Group
import com.garlenex.fourSecure.models.PanelCenter
import com.garlenex.fourSecure.models.ScenesCenter

class EditActionFragment : CommandFragment() {

    private lateinit var mActionTypeSpinner: Spinner

    private lateinit var mDeviceSpinnerBlock: View
    private lateinit var mGroupSpinnerBlock: View
    private lateinit var mActionSpinnerBlock: View
    lateinit var mExtraAttributeSpinnerBlock: View
    lateinit var mTimePicker: TimePicker
    private lateinit var mHueBlock: View
    private lateinit var mSaturationBlock: View
    private lateinit var mBrightnessBlock: View
    private lateinit var mModeSpinnerBlock: View
    private lateinit var mSceneSpinnerBlock: View
    private lateinit var mAreaSpinnerBlock: View
    private lateinit var mAlarmSpinnerBlock: View
    private lateinit var mAreaSpinner: Spinner
    private lateinit var mTaiseiaModeBlock: View
    private lateinit var mTaiseiaTempBlock: View
    private lateinit var mTaiseiaFanBlock: View
    private lateinit var mThermoCoolTempBlock: View
    private lateinit var mThermoHeatTempBlock: View
    private lateinit var mThermoModeBlock: View
    private lateinit var mThermo15CoolTempBlock: View
    private lateinit var mThermo15HeatTempBlock: View
    private lateinit var mThermo15ModeBlock: View
    private lateinit var mGroupTypeSpinnerBlock: View

    private val AREA1 = 1
    private var mShowApplyScene = false

    private var mCurrentShownDeviceList: ArrayList<Device> = ArrayList()
    private var mCurrentShownGroupList: ArrayList<Group> = ArrayList()

    private fun initActionTypeSpinner() {
        val actionTypes = mutableListOf<String>()
        actionTypes.add(DEVICE_ACTION)
        // The order of these additions sets each type's position in the spinner.
        if (FlavorFactory.getFlavorInstance().doGetTagGroupData())
            actionTypes.add(GROUP_ACTION)
        if (FlavorFactory.getFlavorInstance().isSupportModeChange())
            actionTypes.add(MODE_CHANGE)
        if (mShowApplyScene)
            actionTypes.add(ALARM)
        if (mShowApplyScene)
            actionTypes.add(APPLY_SCENE)

        actionTypes.add(REQUEST_VIDEO)
        actionTypes.add(REQUEST_VIDEO_ALL)
        actionTypes.add(REQUEST_IMAGE)
        actionTypes.add(REQUEST_IMAGE_ALL)
        actionTypes.add(REQUEST_IMAGE_NO_FLASH)
        actionTypes.add(REQUEST_IMAGE_ALL_NO_FLASH)
        val adapter = ArrayAdapter(context, R.layout.spinner_text, actionTypes.toTypedArray())
        adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
        mActionTypeSpinner.adapter = adapter
        mActionTypeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // hide all views
                val views = arrayOf(
                    mDeviceSpinnerBlock,
                    mActionSpinnerBlock,
                    mExtraAttributeSpinnerBlock,
                    mHueBlock,
                    mSaturationBlock,
                    mBrightnessBlock,
                    mModeSpinnerBlock,
                    mSceneSpinnerBlock,
                    mAreaSpinnerBlock,
                    mAlarmSpinnerBlock,
                    mTimePicker,
                    mTaiseiaModeBlock,
                    mTaiseiaTempBlock,
                    mTaiseiaFanBlock,
                    mThermoModeBlock,
                    mThermoCoolTempBlock,
                    mThermoHeatTempBlock,
                    mThermo15ModeBlock,
                    mThermo15CoolTempBlock,
                    mThermo15HeatTempBlock,
                    mGroupTypeSpinnerBlock,
                    mGroupSpinnerBlock
                )
                // Every block is hidden first, so switching types never leaves blocks from the
                // previous type visible.
                for (view in views) {
                    view.visibility = View.GONE
                }
                // show only necessary views
                val actionType = adapter.getItem(position).toString()
                if (actionType == DEVICE_ACTION) {
                    mAreaSpinnerBlock.visibility = View.VISIBLE
                    // The emptiness check below reads mCurrentShownDeviceList only after this call
                    // has run.
                    setDeviceSpinnerWithDevicesList()
                    // The action picker is hidden when there is no device to act on.
                    mActionSpinnerBlock.visibility = if (mCurrentShownDeviceList.isEmpty())  View.GONE else View.VISIBLE
                } else if (actionType == GROUP_ACTION) {
                    initGroupTypeSpinner()
                    mGroupTypeSpinnerBlock.visibility = View.VISIBLE
                    // This reads mCurrentShownGroupList after initGroupTypeSpinner has run.
                    mActionSpinnerBlock.visibility = if (mCurrentShownGroupList.isEmpty())  View.GONE else View.VISIBLE
                } else if (actionType == ALARM) {
                    mAreaSpinnerBlock.visibility = View.VISIBLE
                    setDeviceSpinnerWithDevicesList()
                    mAlarmSpinnerBlock.visibility = if (mCurrentShownDeviceList.isEmpty())  View.GONE else View.VISIBLE
                } else if (actionType == MODE_CHANGE) {
                    mAreaSpinnerBlock.visibility = View.VISIBLE
                    mModeSpinnerBlock.visibility = View.VISIBLE
                } else if (actionType == APPLY_SCENE) {
                    mSceneSpinnerBlock.visibility = if (ScenesCenter.instace.scenes.isEmpty()) View.GONE else  View.VISIBLE
                } else if (actionType == REQUEST_VIDEO || actionType == REQUEST_IMAGE || actionType ==  REQUEST_IMAGE_NO_FLASH) {
                    mAreaSpinnerBlock.visibility = View.VISIBLE
                    setDeviceSpinnerWithDevicesList()
                } else if (actionType == REQUEST_VIDEO_ALL || actionType == REQUEST_IMAGE_ALL || actionType == REQUEST_IMAGE_ALL_NO_FLASH) {
                    mAreaSpinnerBlock.visibility = View.VISIBLE
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }

        if (!mSceneAction.mEmptyAction) {
            // The list positions depend on which optional types the flavor and mShowApplyScene
            // added, so the stored type string is looked up instead of using a fixed index.
            val position = actionTypes.indexOf(mSceneAction.mActionResult.actionType)
            mActionTypeSpinner.setSelection(position)
        } else {
            // An empty action starts on the first entry, which is always DEVICE_ACTION.
            mActionTypeSpinner.setSelection(0)
        }
    }

    private fun initAreaSpinner() {
        val areas = mutableListOf<String>()
        // Areas run from 1 to mNumberOfAreas inclusive, and only areas holding at least one device
        // get a label. With 3 areas and devices only in areas 1 and 3, the list is "Area 1", "Area
        // 3", so a spinner position is not the area number minus one.
        for (i in AREA1..PanelCenter.instace.panel.mNumberOfAreas) {
            if (filterByArea(DevicesCenter.getInstace().devices, i.toString()).isNotEmpty()) {
                val area = String.format("%s %s", getString(R.string.v2_area), i.toString())
                areas.add(area)
            }
        }
        // When no area has devices, the area spinner keeps whatever adapter and listener it had
        // before.
        if (areas.isNotEmpty()) {
            val adapter = ArrayAdapter(context, R.layout.spinner_text, areas)
            adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned)
            mAreaSpinner.adapter = adapter
            mAreaSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                    // Changing the area reloads the device list for the newly selected area.
                    setDeviceSpinnerWithDevicesList()
                }
                override fun onNothingSelected(parent: AdapterView<*>) {
                }
            }

            // The position is found by matching the end of each label against the stored area
            // string, because filtered-out areas shift positions. The first matching label wins.
            val position = areas.indexOfFirst { it.endsWith(mSceneAction.mActionResult.area) }
            mAreaSpinner.setSelection(position)
        }
    }

}
