/*
 * Turns a stored automation action string into an ActionResult that an action editor can show and
 * edit. decodeSceneAction tries the compiled patterns in list order with find(), so the first
 * pattern found anywhere in the string wins. It then hands the matcher and that pattern's case
 * number to parseActionString. That method fills area, zone or group id, action type, action index
 * and a display string built from localized labels joined by DELIMITER_CHARACTER, using
 * decodeTime, decodeTimeForSeconds, decode24HRTimeExpression and getUPICApplianceString for
 * sub-fields. The object holds no mutable state, and its pattern table is built once when the
 * object is first used.
 */
package com.garlenex.fourSecure.haTab.scene

import android.content.Context
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.GroupsCenter
import java.util.regex.Matcher
import java.util.regex.Pattern

object AutomationActionParser
{
    // Returns the result for the first pattern found in actionString; deviceType and device only
    // change the labels chosen, never which pattern matches. For example "a=1&z=4&sw=on&pd=:30" is
    // not found by the sw=off pattern, so it stops at the sw=on&pd pattern, case 14.
    fun decodeSceneAction(context: Context, actionString: String, deviceType: String, device: Device?): ActionResult {
        LogUtils.d("climax.4secure", "[" + Thread.currentThread().name + "] [AutomationActionParser][decodeSceneAction] actionString = " + actionString)
        for (pair in patterns) {
            val mat = pair.mPattern.matcher(actionString)
            // find() accepts a match anywhere in the string, which is why longer forms such as
            // req=img_nf are listed before req=img, which would also be found inside them.
            if (mat.find()) {
                return parseActionString(context, mat, pair.mIndex, deviceType, device)
            }
        }

        // unknown format
        LogUtils.e("climax.4secure", "[AutomationActionParser][decodeSceneAction] $actionString does not match any pattern")
        // An unmatched string yields a default ActionResult with none of the fields below set.
        return ActionResult()
    }

    //This decodes the action_type part of the action string
    private fun parseActionString(context: Context, mat: Matcher, exe_type: Int, deviceType: String, device: Device?): ActionResult {
        // Parsed pulse length for cases 50 and 51; it stays 0 when the text does not parse as an
        // Int.
        var switchOn = 0
        // Shared by the dimming cases, which pick an off or close label for level 0 and a
        // percentage otherwise.
        var levelString = ""
        // Assigned only in case 36, where each branch sets it exactly once, which is what lets a
        // val be assigned after its declaration.
        val decodeTime2: String
        val mode = arrayOf(
                context.resources.getString(R.string.v2_security_mode_disarm),
                context.resources.getString(R.string.v2_security_mode_away),
                context.resources.getString(R.string.v2_security_mode_home)
        )

        // Labels picked by position: 0 toggle, 1 switch on, 2 switch on for, 3 switch on until, 4
        // switch off, 5 blink for; the cases below refer to them by these numbers.
        val decodeSceneAction = arrayOf(
                context.getString(R.string.v2_ha_action_toggle),
                context.getString(R.string.v2_ha_action_switch_on),
                context.getString(R.string.v2_ha_action_switch_on_for),
                context.getString(R.string.v2_ha_action_switch_on_until),
                context.getString(R.string.v2_ha_action_switch_off),
                context.getString(R.string.v2_ha_action_blink_for)
        )

        val decodeHue = arrayOf(
                context.getString(R.string.v2_de_hue_hue),
                context.getString(R.string.v2_de_hue_saturation)
        )

        // Labels for a device_type.dio52_do output come from the device itself. With a null device
        // the on and off entries are empty strings and the for entry is a space plus the for
        // label. Positions 0 to 3 equal the action numbers the dio52 branches store.
        val decodeDIO52DO = arrayOf(
            context.getString(R.string.v2_ha_action_toggle),
            device?.getDIO52Str1() ?: "",
            (device?.getDIO52Str1() ?: "") + " " + context.getString(R.string.v2_for),
            device?.getDIO52Str0() ?: ""
        )

        // Lock label at 0, unlock at 1.
        val decodeDoorLock = arrayOf(
                context.getString(R.string.v2_ha_action_to_lock),
                context.getString(R.string.v2_ha_action_to_unlock)
        )

        // Open at 0 and close at 1; shutters and window coverings use these in place of switch on
        // and switch off.
        val decodeVideoCamera = arrayOf(
                context.getString(R.string.v2_ha_action_open),
                context.getString(R.string.v2_ha_action_close)
        )

        // Each branch fills only the fields its pattern provides; every other field keeps its
        // default.
        val returnResult = ActionResult()
        // exe_type is the number paired with the pattern in action_pattern, not a position in that
        // list.
        when (exe_type) {
            // Case 2, "a=<area>&z=<zone>&sw=on": the label follows the device type, and a dio52
            // output stores action 1, the switch-on position of decodeDIO52DO.
            2 -> {
                returnResult.area = mat.group(1)
                returnResult.zone = mat.group(2)
                returnResult.actionString =    when (deviceType) {
                    "device_type.dio52_do" -> decodeDIO52DO[1]
                    "device_type.door_lock"->decodeDoorLock[0]
                    "device_type.window_covering", "device_type.shutter"->decodeVideoCamera[0]
                    else -> decodeSceneAction[1]
                }
                returnResult.actionType = EditActionFragment.DEVICE_ACTION
                returnResult.action =
                    if(deviceType == "device_type.dio52_do") 1
                    else EditActionFragment.ACTION_SWITCH_ON_INDEX
            }
            // Case 1, sw=off: mirrors case 2 with the off, unlock or close labels, and a dio52
            // output stores action 3.
            1 -> {
                returnResult.area = mat.group(1)
                returnResult.zone = mat.group(2)
                returnResult.actionString =    when (deviceType) {
                    "device_type.dio52_do" -> decodeDIO52DO[3]
                    "device_type.door_lock"->decodeDoorLock[1]
                    "device_type.window_covering", "device_type.shutter"->decodeVideoCamera[1]
                    else -> decodeSceneAction[4]
                }
                returnResult.actionType = EditActionFragment.DEVICE_ACTION
                returnResult.action =
                    if(deviceType == "device_type.dio52_do") 3
                    else EditActionFragment.ACTION_SWITCH_OFF_INDEX
            }
            // Case 5, "a=<area>&m=<mode>": zone holds a fixed label, and the flavor turns the mode
            // number into text; a mode too large for an Int throws NumberFormatException here.
            5 -> {
                returnResult.area = mat.group(1)
                returnResult.zone = context.getString(R.string.v2_ha_scene_change_mode)
                returnResult.actionType = EditActionFragment.MODE_CHANGE
                returnResult.mode = Integer.parseInt(mat.group(2))
                returnResult.actionString = FlavorFactory.getFlavorInstance().toModeString(context, returnResult.mode.toString())
            }
            // Case 6, a snapshot request for one zone.
            6 -> {
                returnResult.area = mat.group(1)
                returnResult.zone = mat.group(2)
                returnResult.actionString = context.getString(R.string.v2_et_request_image)
                returnResult.actionType = EditActionFragment.REQUEST_IMAGE
            }
            // Case 7 covers every camera in the area, so zone holds the all-devices label instead
            // of a number.
            7 -> {
                returnResult.area = mat.group(1)
                returnResult.zone = context.getString(R.string.v2_hd_all_device)
                returnResult.actionString = context.getString(R.string.v2_ha_action_request_image_all)
                returnResult.actionType = EditActionFragment.REQUEST_IMAGE_ALL
            }

            // Case 8: group 3 is the remote command, decoded against the device found at this area
            // and zone, which is why area and zone must be set before the call.
            8 -> {
                returnResult.area = mat.group(1)
                returnResult.zone = mat.group(2)

                val upicHexCodeStr = mat.group(3)
                val appliance = getUPICApplianceString(returnResult, upicHexCodeStr)

                // When the device is not a upic device both parts are empty, so the string is just
                // the delimiter.
                returnResult.actionString = appliance.mAppliance +  DELIMITER_CHARACTER + appliance.mOperation
                returnResult.actionType = EditActionFragment.DEVICE_ACTION
            }
            // Case 9, "sw=<level>": level 0 shows the off label; for example sw=40 on an ordinary
            // device gives the switch-on label, the delimiter and "40%", while a shutter or window
            // covering uses the open label.
            9 -> {
                returnResult.area = mat.group(1)
                returnResult.zone = mat.group(2)
                returnResult.hueBrightnessLevel = mat.group(3)
                returnResult.actionString =
                        if (Integer.parseInt(mat.group(3)) == 0) {
                            decodeSceneAction[4]
                        } else {
                            if(deviceType == "device_type.shutter" || deviceType == "device_type.window_covering")
                                decodeVideoCamera[0] + DELIMITER_CHARACTER+ (if(mat.group(3) == "99") "100" else mat.group(3) + "%")
                            else
                                decodeSceneAction[1] + DELIMITER_CHARACTER+ (if(mat.group(3) == "99") "100" else mat.group(3) + "%")
                        }
                returnResult.actionType = EditActionFragment.DEVICE_ACTION
                returnResult.action = EditActionFragment.ACTION_HUE_SWITCH_ON_INDEX
            }
            // Case 10: group 3 is a word code; only the five codes listed get a label, and any
            // other code leaves the display string empty.
            10 -> {
                returnResult.area = mat.group(1)
                returnResult.zone = mat.group(2)
                returnResult.alarm = mat.group(3)
                returnResult.actionType = EditActionFragment.ALARM
                when (returnResult.alarm) {
                    // triggerType single alarm
                    "HML" -> returnResult.actionString = context.getString(R.string.v2_cid_1172)
                    "HMH" -> returnResult.actionString = context.getString(R.string.v2_cid_1171)
                    "PCH" -> returnResult.actionString = context.getString(R.string.v2_cid_1170)
                    "TSH" -> {
                        // TSH and TSL read from a different pair of strings when the flavor sets
                        // isRuleTriggerAlarm_Secom.
                        returnResult.actionString = if (FlavorFactory.getFlavorInstance().isRuleTriggerAlarm_Secom){
                            context.getString(R.string.v2_cid_1173)
                        } else{
                            context.getString(R.string.v2_cid_1158)
                        }
                    }
                    "TSL" -> {
                        returnResult.actionString = if (FlavorFactory.getFlavorInstance().isRuleTriggerAlarm_Secom){
                            context.getString(R.string.v2_cid_1174)
                        } else{
                            context.getString(R.string.v2_cid_1159)
                        }
                    }
                    else -> returnResult.actionString = ""
                }
            }
            // Case 11 comes from both sw=toggle and pd=<period>&sw=toggle; only area and zone are
            // read from either form.
            11 -> {
                returnResult.area = mat.group(1)
                returnResult.zone = mat.group(2)
                returnResult.actionString =
                    if(deviceType == "device_type.dio52_do") decodeDIO52DO[0]
                    else decodeSceneAction[0]
                returnResult.actionType = EditActionFragment.DEVICE_ACTION
                returnResult.action =
                    if(deviceType == "device_type.dio52_do") 0
                    else EditActionFragment.ACTION_TOGGLE_INDEX
            }
            12 -> {
                //Request Video // Camera
                returnResult.area = mat.group(1)
                returnResult.zone = mat.group(2)
                returnResult.actionString = context.getString(R.string.v2_et_request_video)
                returnResult.actionType = EditActionFragment.REQUEST_VIDEO
            }
            13 -> {
                //Request All Video
                returnResult.area = mat.group(1)
                returnResult.zone = context.getString(R.string.v2_hd_all_device)
                returnResult.actionString = context.getString(R.string.v2_ha_action_request_video_all)
                returnResult.actionType = EditActionFragment.REQUEST_VIDEO_ALL
            }
            // Case 14, "sw=on&pd=<period>" or "pd=<period>&sw=on": a leading colon means seconds,
            // so pd=:30 shows "30" with the second label and pd=5 shows "5" with the minute label.
            14 -> {
                returnResult.area = mat.group(1)
                returnResult.zone = mat.group(2)
                returnResult.switchOnTime = mat.group(3)
                returnResult.actionString =
                    if(deviceType == "device_type.dio52_do") decodeDIO52DO[2] + DELIMITER_CHARACTER + decodeTime(context, mat.group(3))
                    else decodeSceneAction[2] + DELIMITER_CHARACTER + decodeTime(context, mat.group(3))

                returnResult.actionType = EditActionFragment.DEVICE_ACTION
                returnResult.action =
                    if(deviceType == "device_type.dio52_do") 2
                    else EditActionFragment.ACTION_SWITCH_ON_FOR_INDEX
            }
            // Case 15, "scmd=pr=<n>": only "1" turns the alert on; any other number, including 0,
            // selects the off action.
            15 -> {
                returnResult.area = mat.group(1)
                returnResult.zone = mat.group(2)
                returnResult.actionType = EditActionFragment.DEVICE_ACTION
                if (mat.group(3) == "1") {
                    returnResult.actionString = context.getString(R.string.v2_ha_action_ir_alert_on)
                    returnResult.action = EditActionFragment.ACTION_IR_ALERT_ON_INDEX
                } else {
                    returnResult.actionString = context.getString(R.string.v2_ha_action_ir_alert_off)
                    returnResult.action = EditActionFragment.ACTION_IR_ALERT_OFF_INDEX
                }
            }
            // for camera image require to flash or not
            16 -> {
                returnResult.area = mat.group(1)
                returnResult.zone = mat.group(2)
                returnResult.actionString = context.getString(R.string.v2_ha_action_request_image_nf)
                returnResult.actionType = EditActionFragment.REQUEST_IMAGE_NO_FLASH
            }
            17 -> {
                //Request all Image // Camera
                returnResult.area = mat.group(1)
                returnResult.zone = context.getString(R.string.v2_hd_all_device)
                returnResult.actionString = context.getString(R.string.v2_ha_action_request_image_all_nf)
                returnResult.actionType = EditActionFragment.REQUEST_IMAGE_ALL_NO_FLASH
            }
            // Case 18, "a=<area>&trigger=USR<n>": the number after USR becomes sceneNo and zone
            // holds a fixed label; case 10 needs a z= field, so it does not catch this form.
            18 -> {
                returnResult.area = mat.group(1)
                returnResult.sceneNo = mat.group(2)
                returnResult.zone = context.getString(R.string.v2_ha_apply_scene)
                returnResult.actionType = EditActionFragment.APPLY_SCENE
            }
            // Case 19: the saanet value is a list of entries separated by dots or commas, each a
            // six-character code followed by its value.
            19 -> {
                returnResult.area = mat.group(1)
                returnResult.zone = mat.group(2)
                // the parameter list is read from the matcher's description text
                val arrayParam = mat.toString().split("&".toRegex()).dropLastWhile { it.isEmpty() }
                // Matcher.toString has the form java.util.regex.Matcher[pattern=... region=s,e
                // lastmatch=...]. Splitting it on '&' gives the three pattern segments, then the
                // a= and z= segments of the match, and at index 4 the saanet segment of the match,
                // which still ends with ']'.
                val arrayPara1 = arrayParam[4]
                // 7 is the length of "saanet=", and endPos drops the closing ']' of the
                // description text.
                val sartPos = arrayPara1.indexOf("saanet=") + 7
                val endPos = arrayPara1.length - 1
                // Dots become commas so that both separators split the same way.
                val trimString = arrayPara1.substring(sartPos, endPos).replace('.', ',', true)
                val aircontrol = trimString.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                for (control in aircontrol) {
                    // Each entry needs at least six characters, and codes other than the four
                    // below are skipped; for example "0180001" sets mTaiseiaPower to "1".
                    when (control.substring(0, 6)) {
                        "018000" -> {
                            returnResult.mTaiseiaPower = control.substring(6)
                        }
                        "018100" -> {
                            returnResult.mTaiseiaMode = control.substring(6)
                        }
                        "018200" -> {
                            returnResult.mTaiseiaFanspeed = control.substring(6)
                        }
                        "018300" -> {
                            returnResult.mTaiseiaSetpoint = control.substring(6)
                        }
                    }
                }
                returnResult.actionType = EditActionFragment.DEVICE_ACTION
            }
            // Case 20, "pd=<period>&sw=<level>": level 0 shows the off or close label; the string
            // is level text, delimiter, period, so pd=10&sw=30 gives "30%;10" followed by the
            // minute label.
            20 -> {
                returnResult.area = mat.group(1)
                returnResult.zone = mat.group(2)
                val level = Integer.parseInt(mat.group(4))
                if (level == 0) {
                    levelString = if(deviceType == "device_type.shutter" || deviceType == "device_type.window_covering")
                         decodeVideoCamera[1]
                    else
                        decodeSceneAction[4]
                } else {
                    levelString = if (level == 99) "100%" else level.toString() + "%"
                }

                returnResult.hueBrightnessLevel = mat.group(4)
                returnResult.switchOnTime = mat.group(3)
                returnResult.actionString = levelString + DELIMITER_CHARACTER + decodeTime(context, mat.group(3))
                returnResult.actionType = EditActionFragment.DEVICE_ACTION
                returnResult.action = EditActionFragment.ACTION_SWITCH_ON_FOR_INDEX
            }
            // Case 21 carries the same data as case 20 with sw first, so the groups swap and the
            // string leads with the switch-on-for label: sw=30&pd=:45 gives that label, "45" with
            // the second label, then "30%".
            21 -> {
                returnResult.area = mat.group(1)
                returnResult.zone = mat.group(2)
                returnResult.hueBrightnessLevel = mat.group(3)
                returnResult.switchOnTime = mat.group(4)
                val level = Integer.parseInt(mat.group(3))
                if (level == 0) {
                    levelString = if(deviceType == "device_type.shutter" || deviceType == "device_type.window_covering")
                        decodeVideoCamera[1]
                    else
                        decodeSceneAction[4]
                } else {
                    levelString = if (level == 99) "100%" else level.toString() + "%"
                }

                returnResult.actionString = decodeSceneAction[2] + DELIMITER_CHARACTER + decodeTime(context, mat.group(4)) + DELIMITER_CHARACTER + levelString
                returnResult.actionType = EditActionFragment.DEVICE_ACTION
                returnResult.action = EditActionFragment.ACTION_SWITCH_ON_FOR_INDEX
            }
            // Case 211, "identify=<period>": the period goes through the blink table, and the
            // string ends with a delimiter.
            211 -> {
                returnResult.area = mat.group(1)
                returnResult.zone = mat.group(2)
                returnResult.blinkForTime = mat.group(3)
                returnResult.actionString = decodeSceneAction[5] + DELIMITER_CHARACTER + decodeTimeForSeconds(context, mat.group(3)) + DELIMITER_CHARACTER
                returnResult.actionType = EditActionFragment.DEVICE_ACTION
                returnResult.action = EditActionFragment.ACTION_HUE_BLINK_FOR_INDEX
            }
            // Cases 22 and 221 share one body; 22 carries a numeric first value and 221 a word in
            // its place, and only the stored action differs.
            22, 221 -> {
                returnResult.area = mat.group(1)
                returnResult.zone = mat.group(2)
                returnResult.hueHueLevel = mat.group(3)
                returnResult.hueSaturationLevel = mat.group(4)
                returnResult.actionString = decodeHue[0] + ": " + mat.group(3) + DELIMITER_CHARACTER + decodeHue[1] + ": " + mat.group(4)
                returnResult.actionType = EditActionFragment.DEVICE_ACTION
                returnResult.action =
                    if (exe_type == 22) EditActionFragment.ACTION_HUE_CONTROL_INDEX
                    else EditActionFragment.ACTION_WHITES_CONTROL_INDEX
            }
            // Case 23 is a bare http, https, ftp or file URL; the whole match becomes the display
            // string and no area is set.
            23 -> {
                returnResult.zone = context.getString(R.string.v2_ha_scene_http_request)
                returnResult.actionString = mat.group(0)
            }
            // Case 24, "sw=on&ut=<hhmm>": ut=0730 shows the until label and "07:30"; a value that
            // is not four characters long shows nothing after the delimiter.
            24 -> {
                returnResult.area = mat.group(1)
                returnResult.zone = mat.group(2)
                returnResult.switchOnUntilTime = mat.group(3)
                returnResult.actionString = decodeSceneAction[3] + DELIMITER_CHARACTER + decode24HRTimeExpression(returnResult.switchOnUntilTime)
                returnResult.actionType = EditActionFragment.DEVICE_ACTION
                returnResult.action = EditActionFragment.ACTION_SWITCH_ON_UNTIL_INDEX
            }
            // Case 25, "sw=<level>&ut=<hhmm>": like case 24 with the level text appended, so
            // sw=50&ut=2200 gives the until label, "22:00" and "50%".
            25 -> {
                returnResult.area = mat.group(1)
                returnResult.zone = mat.group(2)
                returnResult.hueBrightnessLevel = mat.group(3)
                returnResult.switchOnUntilTime = mat.group(4)
                val level = Integer.parseInt(mat.group(3))
                if (level == 0) {
                    levelString = if(deviceType == "device_type.shutter" || deviceType == "device_type.window_covering")
                        decodeVideoCamera[1]
                    else
                        decodeSceneAction[4]
                } else {
                    levelString = if (level == 99) "100%" else level.toString() + "%"
                }

                returnResult.actionString = decodeSceneAction[3] + DELIMITER_CHARACTER + decode24HRTimeExpression(mat.group(4)) + DELIMITER_CHARACTER + levelString
                returnResult.actionType = EditActionFragment.DEVICE_ACTION
                returnResult.action = EditActionFragment.ACTION_SWITCH_ON_UNTIL_INDEX
            }
            // Case 26: the tmst value lists up to six fields, split on dots or commas, in the
            // order mode, heat, cool, schedule, fan mode, offset.
            26 -> {
                returnResult.area = mat.group(1)
                returnResult.zone = mat.group(2)
                // the parameter list is read from the matcher's description text
                val tmst = mat.toString().split("&".toRegex()).dropLastWhile { it.isEmpty() }
                // Index 4 is the tmst segment of the matched text, found the same way as in case
                // 19; pos 5 skips "tmst=", and dropping the last character removes the closing
                // ']'.
                val tmst2 = tmst[4]
                val pos = 5
                val trimString = tmst2.substring(pos, tmst2.length - 1).replace('.', ',', true)
                val tstat = trimString.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                var i = 0
                // Fields past the sixth are counted but ignored; a shorter list leaves the later
                // fields unset.
                for (stat in tstat) {
                    when (i) {
                        0 -> {
                            returnResult.mThermoMode = stat
                        }
                        1 -> {
                            returnResult.mThermoHeatTemp = stat
                        }
                        2 -> {
                            returnResult.mThermoCoolTemp = stat
                        }
                        3 -> {
                            returnResult.mThermoSchedule = stat
                        }
                        4 -> {
                            returnResult.mThermoFanMode = stat
                        }
                        5 -> {
                            returnResult.mThermoOffset = stat
                        }
                    }
                    i += 1
                }
                // Power is on for any mode other than "0", so "1,20,25" sets mode "1", heat "20",
                // cool "25" and power true.
                returnResult.mThermoPower = (returnResult.mThermoMode != "0")
                returnResult.actionType = EditActionFragment.DEVICE_ACTION
            }
            // Cases 27 to 38 address a group by tag instead of area and zone. A group whose mType
            // is "shutter" shows close in place of switch off, and a group that is not found falls
            // back to the switch labels.
            27 -> {
                returnResult.mGroupID = mat.group(1)
                val groupdata = GroupsCenter.getInstace().getGroupByID(returnResult.mGroupID)
                if(groupdata != null && groupdata.mType == "shutter")
                {
                    returnResult.actionString = decodeVideoCamera[1]
                }
                else {
                    returnResult.actionString = decodeSceneAction[4]
                }
                returnResult.actionType = EditActionFragment.GROUP_ACTION
                returnResult.action = EditActionFragment.ACTION_SWITCH_OFF_INDEX

            }
            // Case 28, tag=<id>&sw=on, the group form of case 2.
            28 -> {
                returnResult.mGroupID = mat.group(1)
                val groupdata = GroupsCenter.getInstace().getGroupByID(returnResult.mGroupID)
                if(groupdata != null && groupdata.mType == "shutter")
                {
                    returnResult.actionString = decodeVideoCamera[0]
                }
                else {
                    returnResult.actionString = decodeSceneAction[1]
                }
                returnResult.actionType = EditActionFragment.GROUP_ACTION
                returnResult.action = EditActionFragment.ACTION_SWITCH_ON_INDEX

            }
            // Case 38 comes from "tag=<id>&sw=toggle"; case 30 handles the form with a period and
            // gives the same result.
            38 -> {
                returnResult.mGroupID = mat.group(1)
                returnResult.actionString = decodeSceneAction[0]

                returnResult.actionType = EditActionFragment.GROUP_ACTION
                returnResult.action = EditActionFragment.ACTION_TOGGLE_INDEX
            }
            // Case 29, tag=<id>&sw=<level>: the group is looked up in both branches so that a
            // shutter group shows open or close instead of on or off.
            29 -> {
                returnResult.mGroupID = mat.group(1)
                returnResult.hueBrightnessLevel = mat.group(2)
                if (Integer.parseInt(mat.group(2)) == 0) {
                    val groupdata = GroupsCenter.getInstace().getGroupByID(returnResult.mGroupID)
                    if(groupdata != null && groupdata.mType == "shutter")
                    {
                        returnResult.actionString = decodeVideoCamera[1]
                    }
                    else {
                        returnResult.actionString = decodeSceneAction[4]
                    }
                } else {
                    val groupdata = GroupsCenter.getInstace().getGroupByID(returnResult.mGroupID)
                    if(groupdata != null && groupdata.mType == "shutter")
                    {
                        returnResult.actionString = decodeVideoCamera[0] + DELIMITER_CHARACTER + (if (mat.group(2) == "99") "100" else mat.group(2) + "%")
                    }
                    else {
                        returnResult.actionString = decodeSceneAction[1] + DELIMITER_CHARACTER + (if (mat.group(2) == "99") "100" else mat.group(2) + "%")
                    }

                }

                returnResult.actionType = EditActionFragment.GROUP_ACTION
                returnResult.action = EditActionFragment.ACTION_HUE_SWITCH_ON_INDEX
            }
            30 -> {
                returnResult.mGroupID = mat.group(1)
                returnResult.actionString = decodeSceneAction[0]
                returnResult.actionType = EditActionFragment.GROUP_ACTION
                returnResult.action = EditActionFragment.ACTION_TOGGLE_INDEX

            }
            // Case 31 comes from both sw=on&pd and pd&sw=on for a tag, as case 14 does for a zone.
            31 -> {
                returnResult.mGroupID = mat.group(1)
                returnResult.switchOnTime = mat.group(2)
                returnResult.actionString = decodeSceneAction[2] + DELIMITER_CHARACTER + decodeTime(context, mat.group(2))
                returnResult.actionType = EditActionFragment.GROUP_ACTION
                returnResult.action = EditActionFragment.ACTION_SWITCH_ON_FOR_INDEX
            }
            // Case 32, tag=<id>&pd=<period>&sw=<level>: group 2 is the period and group 3 the
            // level, the reverse of case 33.
            32 -> {
                returnResult.mGroupID = mat.group(1)

                val level = Integer.parseInt(mat.group(3))
                if (level == 0) {
                    val groupdata = GroupsCenter.getInstace().getGroupByID(returnResult.mGroupID)
                    if(groupdata != null && groupdata.mType == "shutter")
                    {
                        levelString = decodeVideoCamera[1]
                    }
                    else {
                        levelString = decodeSceneAction[4]
                    }
                } else {
                    levelString = if (level == 99) "100%" else level.toString() + "%"
                }
                returnResult.hueBrightnessLevel = mat.group(3)
                returnResult.switchOnTime = mat.group(2)
                returnResult.actionString = levelString + DELIMITER_CHARACTER + decodeTime(context, mat.group(2))
                returnResult.actionType = EditActionFragment.GROUP_ACTION
                returnResult.action = EditActionFragment.ACTION_SWITCH_ON_FOR_INDEX
            }
            // Case 33 is the sw-first form, so the string leads with the switch-on-for label, then
            // the period and the level.
            33 -> {
                returnResult.mGroupID = mat.group(1)
                returnResult.hueBrightnessLevel = mat.group(2)
                returnResult.switchOnTime = mat.group(3)
                val level = Integer.parseInt(mat.group(2))
                if (level == 0) {
                    val groupdata = GroupsCenter.getInstace().getGroupByID(returnResult.mGroupID)
                    if(groupdata != null && groupdata.mType == "shutter")
                    {
                        levelString = decodeVideoCamera[1]
                    }
                    else {
                        levelString = decodeSceneAction[4]
                    }
                } else {
                    levelString = if (level == 99) "100%" else level.toString() + "%"
                }

                returnResult.actionString = decodeSceneAction[2] + DELIMITER_CHARACTER + decodeTime(context, mat.group(3)) + DELIMITER_CHARACTER + levelString
                returnResult.actionType = EditActionFragment.GROUP_ACTION
                returnResult.action = EditActionFragment.ACTION_SWITCH_ON_FOR_INDEX
            }
            // Case 331 is the group form of 211 and ends with the same trailing delimiter.
            331 -> {
                returnResult.mGroupID = mat.group(1)
                returnResult.blinkForTime = mat.group(2)
                returnResult.actionString = decodeSceneAction[5] + DELIMITER_CHARACTER + decodeTimeForSeconds(context, mat.group(2)) + DELIMITER_CHARACTER
                returnResult.actionType = EditActionFragment.GROUP_ACTION
                returnResult.action = EditActionFragment.ACTION_HUE_BLINK_FOR_INDEX
            }
            // Cases 34 and 341 are the group forms of 22 and 221, with every group number shifted
            // down by one.
            34, 341 -> {
                returnResult.mGroupID = mat.group(1)
                returnResult.hueHueLevel = mat.group(2)
                returnResult.hueSaturationLevel = mat.group(3)
                returnResult.actionString = decodeHue[0] + ": " + mat.group(2) + DELIMITER_CHARACTER + decodeHue[1] + ": " + mat.group(3)
                returnResult.actionType = EditActionFragment.GROUP_ACTION
                returnResult.action =
                    if (exe_type == 34) EditActionFragment.ACTION_HUE_CONTROL_INDEX
                    else EditActionFragment.ACTION_WHITES_CONTROL_INDEX
            }
            // Case 35, tag=<id>&sw=on&ut=<hhmm>, the group form of case 24.
            35 -> {
                returnResult.mGroupID = mat.group(1)
                returnResult.switchOnUntilTime = mat.group(2)
                returnResult.actionString = decodeSceneAction[3] + DELIMITER_CHARACTER + decode24HRTimeExpression(returnResult.switchOnUntilTime)
                returnResult.actionType = EditActionFragment.GROUP_ACTION
                returnResult.action = EditActionFragment.ACTION_SWITCH_ON_UNTIL_INDEX

            }
            // Case 36 builds its level text in decodeTime2 rather than levelString; the result has
            // the same shape as case 25.
            36 -> {
                returnResult.mGroupID = mat.group(1)
                returnResult.hueBrightnessLevel = mat.group(2)
                returnResult.switchOnUntilTime = mat.group(3)
                val level = Integer.parseInt(mat.group(2))
                if (level == 0) {
                    val groupdata = GroupsCenter.getInstace().getGroupByID(returnResult.mGroupID)
                    if(groupdata != null && groupdata.mType == "shutter")
                    {
                        decodeTime2 = decodeVideoCamera[1]
                    }
                    else {
                        decodeTime2 = decodeSceneAction[4]
                    }
                } else {
                    decodeTime2 = if (level == 99) "100%" else level.toString() + "%"
                }

                returnResult.actionString = decodeSceneAction[3] + DELIMITER_CHARACTER + decode24HRTimeExpression(mat.group(3)) + DELIMITER_CHARACTER + decodeTime2
                returnResult.actionType = EditActionFragment.GROUP_ACTION
                returnResult.action = EditActionFragment.ACTION_SWITCH_ON_UNTIL_INDEX
            }
            // Case 37 applies the tmst decoding of case 26 to a group.
            37 -> {
                returnResult.mGroupID = mat.group(1)
                // the parameter list is read from the matcher's description text
                val tmst = mat.toString().split("&".toRegex()).dropLastWhile { it.isEmpty() }
                // The tag pattern has one '&', so the tmst segment of the matched text sits at
                // index 2 of the split description.
                val tmst2 = tmst[2]
                val pos = 5
                val trimString = tmst2.substring(pos, tmst2.length - 1).replace('.', ',', true)
                val tstat = trimString.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                var i = 0
                for (stat in tstat) {
                    when (i) {
                        0 -> {
                            returnResult.mThermoMode = stat
                        }
                        1 -> {
                            returnResult.mThermoHeatTemp = stat
                        }
                        2 -> {
                            returnResult.mThermoCoolTemp = stat
                        }
                        3 -> {
                            returnResult.mThermoSchedule = stat
                        }
                        4 -> {
                            returnResult.mThermoFanMode = stat
                        }
                        5 -> {
                            returnResult.mThermoOffset = stat
                        }
                    }
                    i += 1
                }
                returnResult.mThermoPower = (returnResult.mThermoMode != "0")
                returnResult.actionType = EditActionFragment.GROUP_ACTION

            }
            // Case 50, "z=<zone>&pu=<n>&sw=off": pu is shown in milliseconds; a pulse of 0, or one
            // that fails to parse, shows the plain off label, while pu=500 shows the off label
            // followed by " 500 ms".
            50 -> {
                returnResult.zone = mat.group(1)
                returnResult.switchOnTime = mat.group(2)
                returnResult.actionType = EditActionFragment.EXTERNAL_OUTPUT
                try {
                    switchOn = Integer.parseInt(returnResult.switchOnTime)
                } catch (e: Exception) {
                }

                if (switchOn == 0) {
                    returnResult.actionString = decodeSceneAction[4]
                } else {
                    returnResult.actionString = decodeSceneAction[4] + " " + returnResult.switchOnTime + " ms"
                }
                returnResult.action = EditActionFragment.ACTION_EXTERNAL_OUTPUT_OFF_INDEX
            }
            // Case 51 is the on form of case 50.
            51 -> {
                returnResult.zone = mat.group(1)
                returnResult.switchOnTime = mat.group(2)
                returnResult.actionType = EditActionFragment.EXTERNAL_OUTPUT
                try {
                    switchOn = Integer.parseInt(returnResult.switchOnTime)
                } catch (e: Exception) {
                }

                if (switchOn == 0) {
                    returnResult.actionString = decodeSceneAction[1]
                } else {
                    returnResult.actionString = decodeSceneAction[1] + " " + returnResult.switchOnTime + " ms"
                }
                returnResult.action = EditActionFragment.ACTION_EXTERNAL_OUTPUT_ON_INDEX
            }
        }
        // An exe_type with no branch returns the result with only its defaults.
        return returnResult
    }

    // Returns "" for exactly "0"; a leading ':' marks seconds, otherwise the number counts as
    // minutes, so ":30" gives "30" with the second label and "15" gives "15" with the minute
    // label.
    private fun decodeTime(context: Context, period: String): String {
        return if (period == "0") {
            ""
        } else if (period[0] == ':') {
            val decodedTime = period.substring(1)
            decodedTime + " " + context.getString(R.string.v2_second)
        } else {
            period + " " + context.getString(R.string.v2_minute)
        }
    }

    // Periods are looked up in blink_periods_numbs. Positions 0 to 10 show the value in seconds,
    // and positions 11 to 20 show it in minutes by integer division, so 120 found at one of those
    // later positions gives "2 <minute label>". A value not in the array, or past position 20,
    // gives "". period must parse as an Int after an optional leading ':'.
    private fun decodeTimeForSeconds(context: Context, period: String): String {
        val blinkLables = context.resources.getIntArray(R.array.blink_periods_numbs)
        var decodedTime = ""
        val second = context.getString(R.string.v2_second)
        val minute = context.getString(R.string.v2_minute)
        // A period such as ":90" becomes 90; text that is not a number throws
        // NumberFormatException.
        val seconds = period.removePrefix(":").toInt()
        // indexOf gives -1 for a value not in the array, which falls in neither range below.
        val index = blinkLables.indexOf(seconds)
        if (index in 0..10) {
            decodedTime = seconds.toString() + " " + second
        } else if (index in 11..20) {
            decodedTime = (seconds / 60).toString() + " " + minute
        }

        return decodedTime
    }

    // Reads exactly four characters as hhmm, so "0730" becomes "07:30"; any other length gives "".
    private fun decode24HRTimeExpression(expression: String): String {
        return if (expression.length == 4) {
            val hour = expression.substring(0, 2)
            val minute = expression.substring(2, 4)
            "$hour:$minute"
        } else {
            ""
        }
    }

    // Display texts for a remote command: the appliance name and the button name.
    data class UPICApplianceOperationPair(var mAppliance: String, var mOperation: String)

    // Besides returning the pair, writes the appliance index into result.action and the button
    // index into result.upicApplianceButtonIndex, and needs result.area and result.zone to be set
    // before the call.
    fun getUPICApplianceString(result: ActionResult, upicHexCodedString:String):UPICApplianceOperationPair{
        val appliance:String
        val operation:String

        /**
         * The digits are read as a decimal number, and the base-16 arithmetic below then splits
         * it.
         */
        val upicCmdInt =
            upicHexCodedString.toInt()
        // upper part selects the appliance, lower 4 bits the button
        val button = upicCmdInt % 0x10
        /**
         * For 35: button is 35 % 16 = 3 and appliance is 35 / 16 - 1 = 1, giving the second
         * appliance and button index 2.
         */
        val applianceIdx = upicCmdInt / 0x10 - 1
        val device = DevicesCenter.getInstace().getDeviceByAreaZone(result.area, result.zone)
        /**
         * Only a device of type device_type.upic is decoded; anything else gives two empty strings
         * and leaves result.action unchanged.
         */
        if(device != null && device.type == "device_type.upic") {
            val upic_type = device.getUPICType()
            result.action = applianceIdx
            result.upicApplianceButtonIndex = button - 1
            // Values below 16 give appliance -1, and multiples of 16 give button 0; both are
            // raised to index 0, so "5" selects appliance 0, button index 4.
            if (result.action < 0)
                result.action = 0

            if (button - 1 < 0)
                result.upicApplianceButtonIndex = 0


            // Secom flavors use a fixed list of appliance names; other flavors use the device's
            // own names.
            val upicAppliances = if(FlavorFactory.getFlavorInstance().isSecomUPIC){
                MyApplication.instance.resources.getStringArray(R.array.action_upic_appliances)
            }
            else {
                val upicNames = device.getUPICName()
                // Blank names are replaced by the generic label and a one-based number, so a blank
                // third name becomes the label followed by " 3".
                for ((i, upicName) in upicNames.withIndex()) {
                    if (upicName.toString() == "")
                        upicNames[i] = MyApplication.instance.resources.getString(R.string.v2_ha_upic_appliance) + " " + (i + 1)
                }

                upicNames.toTypedArray()
            }

            // Under Secom the button list follows the appliance index; otherwise it follows the
            // type letter at that index in the device's UPIC type string. Unknown values fall back
            // to the TV and set-top box list.
            val buttons = if(FlavorFactory.getFlavorInstance().isSecomUPIC) {
                when(result.action){
                    EditActionFragment.UPIC_APPLIANCE1_INDEX, EditActionFragment.UPIC_APPLIANCE4_INDEX -> MyApplication.instance.resources.getStringArray(R.array.action_upic_appliance_tv_setopbox_buttons_secom)
                    EditActionFragment.UPIC_APPLIANCE2_INDEX -> MyApplication.instance.resources.getStringArray(R.array.action_upic_appliance_ac_buttons_secom)
                    EditActionFragment.UPIC_APPLIANCE3_INDEX -> MyApplication.instance.resources.getStringArray(R.array.action_upic_appliance_audioplayer_buttons_secom)
                    EditActionFragment.UPIC_APPLIANCE5_INDEX->MyApplication.instance.resources.getStringArray(R.array.action_upic_appliance_ac_fan_buttons_secom)
                    else->MyApplication.instance.resources.getStringArray(R.array.action_upic_appliance_tv_setopbox_buttons_secom)
                }
            }
            else {
                // upic_type must have a character at result.action, or this indexing throws.
                when (upic_type[result.action]) {
                    'A', 'B' -> MyApplication.instance.resources.getStringArray(R.array.action_upic_appliance_tv_setopbox_buttons)
                    'C' -> MyApplication.instance.resources.getStringArray(R.array.action_upic_appliance_audioplayer_buttons)
                    'D' -> MyApplication.instance.resources.getStringArray(R.array.action_upic_appliance_ac_buttons)
                    'E' -> MyApplication.instance.resources.getStringArray(R.array.action_upic_appliance_ac_fan_buttons)
                    else -> MyApplication.instance.resources.getStringArray(R.array.action_upic_appliance_tv_setopbox_buttons)
                }
            }
            // Both lookups need their indices inside the chosen arrays; an index past the end
            // throws instead of being clamped.
            appliance = upicAppliances[result.action]
            operation = buttons[result.upicApplianceButtonIndex]
            return UPICApplianceOperationPair(appliance,operation)
        }
        else {
            return UPICApplianceOperationPair("","")
        }
    }

    // A compiled pattern and the case number parseActionString switches on.
    class PatternPair(val mPattern: Pattern, val mIndex: Int)
    // Alternates pattern text and case number, and the order matters because the first pattern
    // found wins. The sw=off, sw=on&pd, sw=on&ut and sw=<n>&ut forms come before plain sw=on, the
    // sw=<n>&pd forms before bare sw=<n>, and req=img_nf before req=img. Some case numbers appear
    // twice, for forms that put pd before or after sw.
    val action_pattern = arrayOf(
            "a=(\\d+)&z=(\\d+)&sw=off", "1",
            "a=(\\d+)&z=(\\d+)&sw=on&pd=(:?\\d+)", "14",
            "a=(\\d+)&z=(\\d+)&sw=on&ut=(\\d+)", "24",
            "a=(\\d+)&z=(\\d+)&sw=(\\d+)&ut=(\\d+)", "25",
            "a=(\\d+)&z=(\\d+)&sw=on", "2",
            "a=(\\d+)&m=(\\d+)", "5",
            "a=(\\d+)&z=(\\d+)&req=img_nf", "16",
            "a=(\\d+)&req=img_all_nf", "17",
            "a=(\\d+)&z=(\\d+)&req=img", "6",
            "a=(\\d+)&req=img_all", "7",
            "a=(\\d+)&z=(\\d+)&upic=(\\d+)", "8",
            "a=(\\d+)&z=(\\d+)&pd=(:?\\d+)&sw=(\\d+)", "20",
            "a=(\\d+)&z=(\\d+)&sw=(\\d+)&pd=(:?\\d+)", "21",
            "a=(\\d+)&z=(\\d+)&identify=(:?\\d+)", "211",
            "a=(\\d+)&z=(\\d+)&hue=(\\d+)[,.](\\d+)", "22",
            "a=(\\d+)&z=(\\d+)&hue=([A-Za-z]+)[,.](\\d+)", "221",
            "^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]", "23",
            "a=(\\d+)&z=(\\d+)&trigger=(\\w+)", "10",
            "a=(\\d+)&z=(\\d+)&sw=toggle", "11",
            "a=(\\d+)&z=(\\d+)&sw=(\\d+)", "9",
            "a=(\\d+)&z=(\\d+)&req=vid", "12",
            "a=(\\d+)&req=vid_all", "13",
            "a=(\\d+)&z=(\\d+)&pd=(:?\\d+)&sw=on", "14",
            "a=(\\d+)&z=(\\d+)&pd=(:?\\d+)&sw=toggle", "11",
            "a=(\\d+)&trigger=USR(\\d+)", "18",
            "a=(\\d+)&z=(\\d+)&saanet=[0-9,.]*", "19",
            "a=(\\d+)&z=(\\d+)&tmst=[0-9,.x]*", "26",
            "a=(\\d+)&z=(\\d+)&scmd=pr=(\\d+)", "15",
            "z=(\\d+)&pu=(\\d+)&sw=off", "50",
            "z=(\\d+)&pu=(\\d+)&sw=on", "51",
            "tag=(\\d+)&sw=off", "27",
            "tag=(\\d+)&sw=on&pd=(:?\\d+)", "31",
            "tag=(\\d+)&sw=on&ut=(\\d+)", "35",
            "tag=(\\d+)&sw=(\\d+)&ut=(\\d+)", "36",
            "tag=(\\d+)&sw=on", "28",
            "tag=(\\d+)&pd=(:?\\d+)&sw=(\\d+)", "32",
            "tag=(\\d+)&sw=(\\d+)&pd=(:?\\d+)", "33",
            "tag=(\\d+)&identify=(:?\\d+)", "331",
            "tag=(\\d+)&hue=(\\d+)[,.](\\d+)", "34",
            "tag=(\\d+)&hue=([A-Za-z]+)[,.](\\d+)", "341",
            "tag=(\\d+)&pd=(:?\\d+)&sw=toggle", "30",
            "tag=(\\d+)&sw=toggle", "38",
            "tag=(\\d+)&sw=(\\d+)", "29",
            "tag=(\\d+)&pd=(:?\\d+)&sw=on", "31",
            "tag=(\\d+)&tmst=[0-9,.x]*", "37"
    )

    // Separator between the parts of every display string built above.
    val DELIMITER_CHARACTER = ";"

    // Built from action_pattern, which must be declared above it because object properties
    // initialize top to bottom. An odd-length list would drop its last entry, and a case number
    // that is not numeric throws while the object initializes.
    val patterns = Array(action_pattern.size / 2)
    { PatternPair(Pattern.compile(action_pattern[2 * it]), Integer.parseInt(action_pattern[2 * it + 1])) }
}
