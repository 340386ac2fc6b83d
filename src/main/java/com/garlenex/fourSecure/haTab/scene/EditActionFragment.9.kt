package com.garlenex.fourSecure.haTab.scene

import android.widget.SeekBar
import android.widget.Spinner
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.toOneDigitSceneNumber
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.Group
import com.garlenex.fourSecure.models.Scene
import com.garlenex.fourSecure.models.ScenesCenter

class EditActionFragment : CommandFragment() {

    private lateinit var mActionSpinner: Spinner
    private lateinit var mActionTypeSpinner: Spinner
    private lateinit var mDeviceSpinner: Spinner
    private lateinit var mGroupSpinner: Spinner
    private lateinit var mModeSpinner: Spinner
    private lateinit var mSceneSpinner: Spinner
    private lateinit var mAlarmSpinner: Spinner
    private lateinit var mBrightnessSeekbar: SeekBar
    private var mCurrentShownDeviceList: ArrayList<Device> = ArrayList()
    private var mCurrentShownGroupList: ArrayList<Group> = ArrayList()

    /**
     * Entries with a leading colon map to indices 0..10 and plain numbers to 11..19. An unknown
     * value falls back to 0, the same index as ":5".
     */
    private fun getSwitchOnTimeIndex(time: String): Int {
        return when (time) {
            "2"  -> 11
            "3"  -> 12
            "4"  -> 13
            "5"  -> 14
            "10" -> 15
            "15" -> 16
            "20" -> 17
            "25" -> 18
            "30" -> 19
            ":5"   -> 0
            ":10"  -> 1
            ":20"  -> 2
            ":30"  -> 3
            ":40"  -> 4
            ":50"  -> 5
            ":60"  -> 6
            ":70"  -> 7
            ":80"  -> 8
            ":90"  -> 9
            ":100" -> 10
            else -> 0
        }
    }

    private fun getBinkForTime(time: String): Int {
        val blinkPeriodsNumbs = resources.getIntArray(R.array.blink_periods_numbs)
        // toInt() throws NumberFormatException on non-numeric input. indexOf returns -1 when the
        // number is not in the array.
        return blinkPeriodsNumbs.indexOf(time.toInt())
    }

    private fun String.toSwitchOnUntilTimeIndex(): Int {
        val timePeriods = resources.getStringArray(R.array.internal_action_switch_until_periods)
        for (i in timePeriods.indices) {
            val s = timePeriods[i]
            // Matching ignores colons in the resource entry, so "5" matches an entry written ":5".
            // With no match the result is 0, which looks the same as a match on the first entry.
            if (this == s.replace(":", ""))
                return i
        }

        return 0
    }

    /**
     * Returns null when the selected type matches no branch, or when the chosen device, group or
     * scene cannot be resolved.
     */
    private fun produceActionString(): String? {
        val scene: Scene?

        val actionTypeEntry = mActionTypeSpinner.selectedItem
        var action: String? = null
        when (actionTypeEntry) {
            MODE_CHANGE      -> action = "a=${getAreaFromSpinnerSelectedItem()}&m=${mModeSpinner.selectedItemPosition}"
            REQUEST_VIDEO    -> {
                // selectedItemPosition is -1 when nothing is selected, and it can exceed the shown
                // list if the spinner and list fall out of step. Both cases are guarded before
                // indexing.
                if (mCurrentShownDeviceList.size > mDeviceSpinner.selectedItemPosition &&
                    mDeviceSpinner.selectedItemPosition != -1
                ) {
                    val vDevice = mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]
                    action = "a=${getAreaFromSpinnerSelectedItem()}&z=${vDevice.zone}&req=vid"

                }
                else {
                    // Only this branch logs a failed lookup. The image branches return null
                    // silently.
                    LogUtils.e("climax.4secure", "[EditActionFragment][produceActionString] REQUEST_VIDEO error")
                }
            }
            REQUEST_VIDEO_ALL-> action = "a=${getAreaFromSpinnerSelectedItem()}&req=vid_all"
            REQUEST_IMAGE    -> {
                if (mCurrentShownDeviceList.size > mDeviceSpinner.selectedItemPosition &&
                    mDeviceSpinner.selectedItemPosition != -1
                ) {
                    val imgDevice = mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]
                    action = "a=${getAreaFromSpinnerSelectedItem()}&z=${imgDevice.zone}&req=img"
                }
            }
            REQUEST_IMAGE_ALL    -> action = "a=${getAreaFromSpinnerSelectedItem()}&req=img_all"
            REQUEST_IMAGE_NO_FLASH    -> {
                if (mCurrentShownDeviceList.size > mDeviceSpinner.selectedItemPosition &&
                    mDeviceSpinner.selectedItemPosition != -1
                ) {
                    val imgDevice = mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]
                    action = "a=${getAreaFromSpinnerSelectedItem()}&z=${imgDevice.zone}&req=img_nf"
                }
            }
            REQUEST_IMAGE_ALL_NO_FLASH -> action = "a=${getAreaFromSpinnerSelectedItem()}&req=img_all_nf"
            APPLY_SCENE      -> {
                // Scenes are matched by name, and the first scene with that name wins. The area is
                // always 1 for this action.
                scene = ScenesCenter.instace.scenes.firstOrNull { it.mName == mSceneSpinner.selectedItem }
                scene?.let { action = "a=1&trigger=USR${toOneDigitSceneNumber(it.mNo)}" }
            }
            DEVICE_ACTION    -> {
                if (mCurrentShownDeviceList.size > mDeviceSpinner.selectedItemPosition &&
                    mDeviceSpinner.selectedItemPosition != -1
                ) {
                    val device = mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]
                    val areaId = getAreaFromSpinnerSelectedItem()
                    val zone = device.zone
                    // Seekbar progress is scaled by 10, so progress 7 sends sw=70.
                    val devBrightBar = (mBrightnessSeekbar.progress * 10)
                    if (device.type == "device_type.hue") {
                        // keep the switch on before action
                        if (mActionSpinner.selectedItemPosition == ACTION_HUE_CONTROL_INDEX
                            || mActionSpinner.selectedItemPosition == ACTION_WHITES_CONTROL_INDEX
                            || mActionSpinner.selectedItemPosition == ACTION_PRESET_CONTROL_INDEX
                        )
                        {
                            // switch on then action
                            action = "a=$areaId&z=$zone&sw=$devBrightBar;a=$areaId&z=$zone${actionSelectedByType(device.type)}"

                        }
                        else
                            action = "a=$areaId&z=$zone${actionSelectedByType(device.type)}"
                    }
                    else
                        action = "a=$areaId&z=$zone${actionSelectedByType(device.type)}"
                }
            }

            GROUP_ACTION -> {
                if (mCurrentShownGroupList.size > mGroupSpinner.selectedItemPosition &&
                    mGroupSpinner.selectedItemPosition != -1
                ) {
                    val group = mCurrentShownGroupList[mGroupSpinner.selectedItemPosition]
                    val devBrightBar = (mBrightnessSeekbar.progress * 10)
                    if (group.mType == "hue") {
                        // keep the switch on before action
                        if (mActionSpinner.selectedItemPosition == ACTION_HUE_CONTROL_INDEX
                            || mActionSpinner.selectedItemPosition == ACTION_WHITES_CONTROL_INDEX
                            || mActionSpinner.selectedItemPosition == ACTION_PRESET_CONTROL_INDEX) {
                            // switch on then action
                            action =
                                "tag=${group.mId}&sw=$devBrightBar;tag=${group.mId}${actionSelectedByGroupType(group.mType)}"
                        } else {
                            action =
                                "tag=${group.mId}${actionSelectedByGroupType(group.mType)}"
                        }
                    }
                    else
                        action =
                            "tag=${group.mId}${actionSelectedByGroupType(group.mType)}"
                }
            }
            ALARM            -> {
                if (mCurrentShownDeviceList.size > mDeviceSpinner.selectedItemPosition &&
                    mDeviceSpinner.selectedItemPosition != -1
                ) {
                    val areaId = getAreaFromSpinnerSelectedItem()
                    val vDevice = mCurrentShownDeviceList[mDeviceSpinner.selectedItemPosition]
                    val areaNumber    = vDevice.zone
                    val alarmTypeEntry = mAlarmSpinner.selectedItem
                    // The spinner item is compared against localized strings, so the alarm spinner
                    // must be filled from these same resources. Any other entry becomes "HML".
                    val trigger = when (alarmTypeEntry) {
                        context!!.getString(R.string.v2_cid_1170)    -> "PCH"
                        context!!.getString(R.string.v2_cid_1158),
                        context!!.getString(R.string.v2_cid_1173)    -> "TSH"
                        context!!.getString(R.string.v2_cid_1159),
                        context!!.getString(R.string.v2_cid_1174)    -> "TSL"
                        context!!.getString(R.string.v2_cid_1171)    -> "HMH"
                        else                                         -> "HML"
                    }
                    action = "a=$areaId&z=$areaNumber&trigger=$trigger"

                }
            }
        }

        return action
    }

    companion object {
        /**
         * These must be assigned before produceActionString runs. Reading an unassigned lateinit
         * throws UninitializedPropertyAccessException.
         */
        private lateinit var DEVICE_ACTION: String
        private lateinit var GROUP_ACTION: String
        private lateinit var MODE_CHANGE: String
        private lateinit var ALARM: String
        private lateinit var APPLY_SCENE: String
        private lateinit var REQUEST_VIDEO: String
        private lateinit var REQUEST_VIDEO_ALL: String
        private lateinit var REQUEST_IMAGE: String
        private lateinit var REQUEST_IMAGE_ALL: String
        private lateinit var REQUEST_IMAGE_NO_FLASH: String
        private lateinit var REQUEST_IMAGE_ALL_NO_FLASH: String
        /**
         * All three indices default to 0 until set. While they are equal, action index 0 counts as
         * a control index.
         */
        private var ACTION_HUE_CONTROL_INDEX :Int = 0
        private var ACTION_WHITES_CONTROL_INDEX :Int = 0
        private var ACTION_PRESET_CONTROL_INDEX :Int = 0
    }

}
