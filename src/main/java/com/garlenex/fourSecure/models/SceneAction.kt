/*
 * Holds the settings of one scene action in mutable fields, each defaulting to an empty string,
 * false or a new ActionResult, so an instance can be built with no arguments and filled in later.
 */
package com.garlenex.fourSecure.models

import com.garlenex.fourSecure.haTab.scene.ActionResult
import java.io.Serializable

/**
 * Java serialization of an instance fails unless ActionResult is Serializable too; equals,
 * hashCode and copy cover every listed field.
 */
data class SceneAction(
    var mEmptyAction: Boolean = false,
    var mArea: String = "",
    var mName: String = "",
    var mType: String = "",
    var mZone: String = "",
    var mHTTPRequest: String = "",
    var mActionResult: ActionResult = ActionResult(),
    var mRawActionString: String = "",
    var mHueValue: String = "",
    var mSaturationValue: String = "",
    var mTaiseiaPower: String = "",
    var mTaiseiaMode: String = "",
    var mTaiseiaSetpoint: String = "",
    var mTaiseiaFanspeed: String = "",
    var mThermoPower: Boolean = false,
    var mThermoMode: String = "",
    var mThermoCoolTemp: String = "",
    var mThermoHeatTemp: String = "",
    var mThermoSchedule: String = "",
    var mThermoFanMode: String = "",
    var mThermoOffset: String = "",
    var mGroupID: String = ""
): Serializable
