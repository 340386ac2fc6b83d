package com.garlenex.fourSecure.haTab.rule

import java.io.Serializable
import java.util.ArrayList

/**
 * Parsed rule condition.
 */
data class ParsedRuleCondition(
        var mArea: String = "",
        var mZone: String = "",
        var type: Int = RuleConditionParser.MODE_CHANGE,
        var mMode: String = "",
        var mRawString: String = "",
        var mRawStringRemains: String = "",
        var mTemperatureRangeMin: String = "",
        var mTemperatureRangeMax: String = "",
        var mHumidityRangeMin: String = "",
        var mHumidityRangeMax: String = "",
        var mScheduleOnceDate: String = "",
	    var mScheduleEveryMonthDate: String = "",
        var mScheduleEveryWeekDays: ArrayList<String> = arrayListOf(),
        var mScheduleTimeStart: String = "",
        var mScheduleTimeEnd: String = "",
	    var mLuxRangeMin: String = "",
	    var mLuxRangeMax: String = "",
        var mEmptyRuleCondition: Boolean = false,
        var mSceneButtonPressed: String = "",
	    var mAlarm: String = "",
	    var mPowerConsumptionRangeMin: String = "",
	    var mAirQualityIndex: String = "",
	    var mAirQualityCO2: String = "",
	    var mMotionRegion: String = "",
	    var mDCforAwhaleTimePeriod: String = "",
        // Set when the condition string matches none of the known patterns.
        var mUnsupported: Boolean = false
) : Serializable
