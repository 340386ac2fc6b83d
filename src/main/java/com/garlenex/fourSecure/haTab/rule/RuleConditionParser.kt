/*
 * Turns one rule condition string into a ParsedRuleCondition by matching it against a fixed,
 * ordered list of regular expressions and extracting fields from the first one that matches.
 * decodeRuleCondition walks the pattern table and stops at the first pattern found in the text. It
 * then passes the Matcher and the numeric type code to parse. parse copies area, zone, thresholds
 * or schedule times from capture groups, stores the matched text in mRawString, and stores
 * whatever follows the match and a two-character connector in mRawStringRemains. Text that no
 * pattern matches yields a result flagged unsupported, and the object keeps no state between
 * calls.
 */
package com.garlenex.fourSecure.haTab.rule

import com.garlenex.fourSecure.helpers.LogUtils
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Every call compiles its patterns afresh and builds a new result, so no Pattern, Matcher or
 * ParsedRuleCondition is shared between calls.
 */
object RuleConditionParser {
    /**
     * Numeric condition type codes. decodeRuleCondition stores them as strings in its table and
     * turns them back with Integer.parseInt, and parse writes the chosen code to
     * ParsedRuleCondition.type. Several patterns share one code: the three motion forms all give
     * MOTION_DETECTED, and both alarm forms give TRIGGER_ALARM.
     */
    val MODE_CHANGE = 1
    val MODE_CHANGE_EXIT = 2
    val MODE_START_ENTRY = 3
    val DC_OPEN = 4
    val DC_CLOSE = 5
    val MOTION_DETECTED = 6
    val MOTION_RESTORED = 7
    val SCENE_PRESSED = 8
    val TRIGGER_ALARM = 9
    val LUX_RANGE = 10
    val TEMPERATURE_ABOVE = 11
    val TEMPERATURE_BELOW = 12
    val HUMIDITY_ABOVE = 13
    val HUMIDITY_BELOW = 14
    val POWER_CONSUMPTION_ABOVE = 15
    val SCHEDULE_ONCE = 17
    val SCHEDULE_EVERYMONTH = 18
    val SCHEDULE_EVERYWEEK = 19
    val SCHEDULE_EVERYDAY = 20
    val TEMPERATURE_RANGE = 21
    val AIR_QUALITY_INDEX = 22
    val AIR_QUALITY_INDEX_FAIR = 23
    val AIR_QUALITY_CO2 = 24
    val AIR_QUALITY_CO2_FAIR = 25
    val LUX_ABOVE = 26
    val LUX_BELOW = 27
    val SCHEDULE_EVERYHOUR = 28
    val SCHEDULE_EVERY30MINS = 29
    val SCHEDULE_EVERY20MINS = 30
    val SCHEDULE_EVERY15MINS = 31
    val SCHEDULE_EVERY10MINS = 32
    val SCHEDULE_EVERYWEEK_NEW = 33
    val DC_OPEN_FOR_AWHILE = 34
    val DC_CLOSE_FOR_AWHILE = 35

    /**
     * Weekday strings as they appear in mScheduleEveryWeekDays. The bitmask weekly format yields
     * the bit index, which runs from 0 for Sunday to 6 for Saturday and matches these values. The
     * older weekly format passes through the single digit that follows "WHHMM_".
     */
    val SCHEDULE_EVERYWEEK_SUNDAY = "0"
    val SCHEDULE_EVERYWEEK_MONDAY = "1"
    val SCHEDULE_EVERYWEEK_TUESDAY = "2"
    val SCHEDULE_EVERYWEEK_WEDNESDAY = "3"
    val SCHEDULE_EVERYWEEK_THURSDAY = "4"
    val SCHEDULE_EVERYWEEK_FRIDAY = "5"
    val SCHEDULE_EVERYWEEK_SATURDAY = "6"

    /**
     * Patterns anchored with ^ are used with Matcher.find, so each only has to match a prefix of
     * the condition and the rest is left for mRawStringRemains. In the device forms "a" takes
     * exactly one digit and "z" one or two, so "a1z12.open" gives area "1" and zone "12".
     */
    private const val PATTERN_MODE_CHANGE_MODE="^a(\\d{1})\\.mode==(\\d+)"
    /**
     * Must be tried before PATTERN_MODE_CHANGE_MODE, which also matches the first half of this
     * text. Otherwise "a1.mode==2&&a1.exit==1" would become a plain mode change with "a1.exit==1"
     * left as the remainder.
     */
    private const val PATTERN_MODE_CHANGE_EXIT_MODE="^a(\\d{1})\\.mode==(\\d+)&&a(\\d{1})\\.exit==(\\d{1})"
    private const val PATTERN_MODE_START_ENTRY_MODE="^a(\\d{1})\\.mode==(\\d+)&&a(\\d{1})\\.entry==(\\d{1})"
    private const val PATTERN_DC_OPEN="^a(\\d{1})z(\\d{1,2})\\.open"
    private const val PATTERN_DC_CLOSE="^a(\\d{1})z(\\d{1,2})\\.close"
    /**
     * Carries a third group for the motion region and must precede the NO_REGION form, which also
     * matches the prefix "a1z2.motion". The NO_REGION and TRIGGER forms have only two groups, and
     * parse relies on that to fall back to region "3".
     */
    private const val PATTERN_PIR_MOTION="^a(\\d{1})z(\\d{1,2})\\.motion==(\\d{1})"
    private const val PATTERN_PIR_MOTION_NO_REGION="^a(\\d{1})z(\\d{1,2})\\.motion"
    private const val PATTERN_PIR_TRIGGER="^a(\\d{1})z(\\d{1,2})\\.trigger"
    private const val PATTERN_MOTION_RESTORED="^a(\\d{1})z(\\d{1,2})\\.no_motion"
    /**
     * The button value accepts any run of digits and minus signs, so "-1" is captured as text
     * unchanged.
     */
    private const val PATTERN_SCENE_PRESSED="^a(\\d{1})z(\\d{1,2})\\.button==([-0-9]+)"
    private const val PATTERN_TRIGGER_ALARM="^a(\\d{1})\\.alarm==(\\d{1,2})"
    /**
     * Maps to TRIGGER_ALARM like the == form, and parse keeps only the number, so "a1.alarm>3" and
     * "a1.alarm==3" both store mAlarm "3".
     */
    private const val PATTERN_TRIGGER_ALARM_GT="^a(\\d{1})\\.alarm>(\\d{1,2})"
    /**
     * Six groups: area, zone and minimum from the first half, then area, zone and maximum from the
     * second. It sits ahead of LUX_ABOVE in the table because that pattern also matches the first
     * half.
     */
    private const val PATTERN_LUX_RANGE="^a(\\d{1})z(\\d{1,2})\\.lux>=([-0-9]+)&&a(\\d{1})z(\\d{1,2})\\.lux<=([-0-9]+)"
    private const val PATTERN_TEMPARATURE_RANGE="^a(\\d{1})z(\\d{1,2})\\.temp>=([-0-9]+)&&a(\\d{1})z(\\d{1,2})\\.temp<=([-0-9]+)"
    /**
     * [-0-9]+ admits negative readings such as "-5", and the value is kept as text.
     */
    private const val PATTERN_TEMPARATURE_ABOVE="^a(\\d{1})z(\\d{1,2})\\.temp>=([-0-9]+)"
    private const val PATTERN_TEMPARATURE_BELOW="^a(\\d{1})z(\\d{1,2})\\.temp<=([-0-9]+)"
    private const val PATTERN_HUMIDITY_ABOVE="^a(\\d{1})z(\\d{1,2})\\.humi>=([-0-9]+)"
    private const val PATTERN_HUMIDITY_BELOW="^a(\\d{1})z(\\d{1,2})\\.humi<=([-0-9]+)"
    /**
     * Groups 3 and 7 capture the comparison operator (one or two of =, <, >) and groups 4 and 8
     * the value. The FAIR branch of parse keeps none of them. It must precede
     * PATTERN_AIR_QUALITY_INDEX, whose pattern matches its first half.
     */
    private const val PATTERN_AIR_QUALITY_INDEX_FAIR="^a(\\d{1})z(\\d{1,2})\\.pm2_5_aqi([=\\<\\>]{1,2})([\\d]+)&&a(\\d{1})z(\\d{1,2})\\.pm2_5_aqi([=\\<\\>]{1,2})([\\d]+)" //special condition for fair
    private const val PATTERN_AIR_QUALITY_INDEX="^a(\\d{1})z(\\d{1,2})\\.pm2_5_aqi([=\\<\\>]{1,2})([\\d]+)"
    private const val PATTERN_AIR_QUALITY_CO2_FAIR="^a(\\d{1})z(\\d{1,2})\\.co2([=\\<\\>]{1,2})([\\d]+)&&a(\\d{1})z(\\d{1,2})\\.co2([=\\<\\>]{1,2})([\\d]+)" //special condition for fair
    private const val PATTERN_AIR_QUALITY_CO2="^a(\\d{1})z(\\d{1,2})\\.co2([=\\<\\>]{1,2})([\\d]+)"
    private const val PATTERN_LUX_ABOVE="^a(\\d{1})z(\\d{1,2})\\.lux>=([-0-9]+)"
    private const val PATTERN_LUX_BELOW="^a(\\d{1})z(\\d{1,2})\\.lux<=([-0-9]+)"
    /**
     * The braces are literal, so "{a1z3.open}>=30" gives area "1", zone "3" and period "30".
     * Because this form starts with "{", the plain DC_OPEN pattern (anchored on "a") cannot match
     * it first.
     */
    private const val PATTERN_DC_OPEN_FOR_AWHILE="^\\{a(\\d{1})z(\\d{1,2})\\.open\\}>=([-0-9]+)"
    private const val PATTERN_DC_CLOSE_FOR_AWHILE="^\\{a(\\d{1})z(\\d{1,2})\\.close\\}>=([-0-9]+)"
    private const val PATTERN_POWER_CONSUMPTION_ABOVE="^a(\\d{1})z(\\d{1,2})\\.power>=([-0-9]+)"
    /**
     * Ten groups: two dates as year, month and day (groups 1 to 6), then a start and an end time
     * as hour and minute (groups 7 to 10). parse keeps only the first date and the start time.
     */
    private const val PATTERN_SCHEDULE_ONCE="^YYYYMMDD_(\\d{4})(\\d{2})(\\d{2})_(\\d{4})(\\d{2})(\\d{2})&&HHMM_(\\d{2})(\\d{2})_(\\d{2})(\\d{2})"
    private const val PATTERN_SCHEDULE_EVERYMONTH="^day==(\\d{1,2})&&HHMM_(\\d{2})(\\d{2})_(\\d{2})(\\d{2})"
    /**
     * Checks only the shape of the first weekday slot. The SCHEDULE_EVERYWEEK branch of parse
     * re-reads the whole bracketed list by fixed character offsets instead of using these groups.
     */
    private const val PATTERN_SCHEDULE_EVERYWEEK="^\\(WHHMM_(\\d{1})(\\d{2})(\\d{2})_(\\d{1})(\\d{2})(\\d{2})"
    /**
     * The two hex digits are a weekday bitmask, bit 0 for Sunday up to bit 6 for Saturday, as
     * decoded in the SCHEDULE_EVERYWEEK_NEW branch of parse.
     */
    private const val PATTERN_SCHEDULE_EVERYWEEK_NEW="^\\(BWHHMM_([a-fA-F0-9]{2})_(\\d{2})(\\d{2})_(\\d{2})(\\d{2})" //(BWHHMM_55_0800_1400)
    private const val PATTERN_SCHEDULE_EVERYDAY="^HHMM_(\\d{2})(\\d{2})_(\\d{2})(\\d{2})"
    /**
     * The minute patterns have no ^ anchor, so find can locate them anywhere in the text, and
     * parse therefore takes mRawString from m.start(). Each must match the literal text exactly,
     * including the HHMM_0000_2359 range.
     */
    private const val PATTERN_SCHEDULE_EVERYHOUR="min==0&&HHMM_0000_2359"
    private const val PATTERN_SCHEDULE_EVERY30MINS="\\(min==0\\|\\|min==30\\)&&HHMM_0000_2359"
    private const val PATTERN_SCHEDULE_EVERY20MINS="\\(min==0\\|\\|min==20\\|\\|min==40\\)&&HHMM_0000_2359"
    private const val PATTERN_SCHEDULE_EVERY15MINS="\\(min==0\\|\\|min==15\\|\\|min==30\\|\\|min==45\\)&&HHMM_0000_2359"
    private const val PATTERN_SCHEDULE_EVERY10MINS="\\(min==0\\|\\|min==10\\|\\|min==20\\|\\|min==30\\|\\|min==40\\|\\|min==50\\)&&HHMM_0000_2359"

    /**
     * Returns the parse of the first pattern in the table that matches, or a result with
     * mUnsupported set when none does. Table order settles ambiguous input: forms that share a
     * prefix with a shorter one come first. These are mode with exit or entry, motion with a
     * region, the lux and temperature ranges, and the "fair" air-quality pairs.
     */
    fun decodeRuleCondition(conditionString: String): ParsedRuleCondition {

        // Pairs of pattern and condition type, tried in order
        val aPatternExe = arrayOf(
            PATTERN_MODE_CHANGE_EXIT_MODE,MODE_CHANGE_EXIT.toString() ,
            PATTERN_MODE_START_ENTRY_MODE,MODE_START_ENTRY.toString(),
            PATTERN_MODE_CHANGE_MODE,MODE_CHANGE.toString(),
            PATTERN_DC_OPEN,DC_OPEN.toString(),
            PATTERN_DC_CLOSE,DC_CLOSE.toString(),
            PATTERN_PIR_MOTION,MOTION_DETECTED.toString(),
            PATTERN_PIR_MOTION_NO_REGION,MOTION_DETECTED.toString(),
            PATTERN_PIR_TRIGGER,MOTION_DETECTED.toString(),
            PATTERN_MOTION_RESTORED,MOTION_RESTORED.toString(),
            PATTERN_SCENE_PRESSED,SCENE_PRESSED.toString(),
            PATTERN_TRIGGER_ALARM,TRIGGER_ALARM.toString(),
            PATTERN_TRIGGER_ALARM_GT,TRIGGER_ALARM.toString(),
            PATTERN_LUX_RANGE,LUX_RANGE.toString(),
            PATTERN_TEMPARATURE_RANGE,TEMPERATURE_RANGE.toString(),
            PATTERN_TEMPARATURE_ABOVE,TEMPERATURE_ABOVE.toString(),
            PATTERN_TEMPARATURE_BELOW,TEMPERATURE_BELOW.toString(),
            PATTERN_HUMIDITY_ABOVE,HUMIDITY_ABOVE.toString(),
            PATTERN_HUMIDITY_BELOW,HUMIDITY_BELOW.toString(),
            PATTERN_AIR_QUALITY_INDEX_FAIR,AIR_QUALITY_INDEX_FAIR.toString(),
            PATTERN_AIR_QUALITY_INDEX,AIR_QUALITY_INDEX.toString(),
            PATTERN_AIR_QUALITY_CO2_FAIR,AIR_QUALITY_CO2_FAIR.toString(),
            PATTERN_AIR_QUALITY_CO2,AIR_QUALITY_CO2.toString(),
            PATTERN_LUX_ABOVE,LUX_ABOVE.toString(),
            PATTERN_LUX_BELOW,LUX_BELOW.toString(),
            PATTERN_DC_OPEN_FOR_AWHILE,DC_OPEN_FOR_AWHILE.toString(),
            PATTERN_DC_CLOSE_FOR_AWHILE,DC_CLOSE_FOR_AWHILE.toString(),
            PATTERN_POWER_CONSUMPTION_ABOVE,POWER_CONSUMPTION_ABOVE.toString(),
            PATTERN_SCHEDULE_ONCE,SCHEDULE_ONCE.toString(),
            PATTERN_SCHEDULE_EVERYMONTH,SCHEDULE_EVERYMONTH.toString(),
            PATTERN_SCHEDULE_EVERYWEEK,SCHEDULE_EVERYWEEK.toString(),
            PATTERN_SCHEDULE_EVERYWEEK_NEW,SCHEDULE_EVERYWEEK_NEW.toString(),
            PATTERN_SCHEDULE_EVERYDAY,SCHEDULE_EVERYDAY.toString(),
            PATTERN_SCHEDULE_EVERYHOUR,SCHEDULE_EVERYHOUR.toString(),
            PATTERN_SCHEDULE_EVERY30MINS,SCHEDULE_EVERY30MINS.toString(),
            PATTERN_SCHEDULE_EVERY20MINS,SCHEDULE_EVERY20MINS.toString(),
            PATTERN_SCHEDULE_EVERY15MINS,SCHEDULE_EVERY15MINS.toString(),
            PATTERN_SCHEDULE_EVERY10MINS,SCHEDULE_EVERY10MINS.toString()
        )

        // Logged before matching, so unsupported inputs also appear in the debug log.
        LogUtils.d("climax.4secure","[RuleConditionParser][decodeRuleCondition] conditionString = " + conditionString)
        // Even indices hold a pattern and the next odd index holds its type code, so only even
        // indices are used. The table has an even number of entries, so i + 1 is always in bounds.
        for (i in aPatternExe.indices) {
            if (i % 2 == 0) {
                val pattern = aPatternExe[i]
                // Compiled on every call, once per pattern tried, until one matches.
                val r = Pattern.compile(pattern)
                val m = r.matcher(conditionString)
                // find is used rather than matches, so trailing conditions after "&&" do not
                // prevent a match.
                if (m.find()) {
                    val exe_type = Integer.parseInt(aPatternExe[i + 1])

                    LogUtils.d("climax.4secure","[RuleConditionParser][decodeRuleCondition] conditionString = " + conditionString + " matched to " + exe_type)
                    // The search ends here, and later patterns are never tried once one matches.
                    return parse(m, exe_type, conditionString)
                }
            }
        }
        return ParsedRuleCondition(mUnsupported = true)
    }

    /**
     * Fills a ParsedRuleCondition from a successful match according to exe_type. Most branches
     * copy capture groups into named fields, set type, take mRawString from the matched span and
     * take mRawStringRemains from two characters past its end, which skips an "&&" connector. For
     * example, "a1z2.open&&HHMM_0800_1700" gives mRawString "a1z2.open" and remains
     * "HHMM_0800_1700". The two weekly branches split the raw string instead of reading groups.
     */
    private fun parse(
        m: Matcher,
        exe_type: Int,
        conditionString: String
    ): ParsedRuleCondition {
        var groupIndex: Int
        // A fresh result per call, so fields the chosen branch does not set keep the defaults of
        // ParsedRuleCondition.
        val parsedStr = ParsedRuleCondition()

        if (exe_type == MODE_CHANGE) {
            // groupCount is the number of groups in the pattern, not in the particular match. For
            // every pattern in the table that maps to a branch, its count meets that branch's
            // check.
            if (m.groupCount() >= 2) {
                groupIndex = 1
                parsedStr.mArea = m.group(groupIndex)
                groupIndex = 2
                parsedStr.mMode = m.group(groupIndex)
                parsedStr.type =  MODE_CHANGE
                parsedStr.mRawString = conditionString.substring(m.start(), m.end())
                // With "a1.mode==2" alone, the length 10 is below 12, so remains stays at its
                // default. With "a1.mode==2&&HHMM_0800_1700" it becomes the text from index 12,
                // "HHMM_0800_1700".
                if (conditionString.length >= m.end() + 2) {
                    parsedStr.mRawStringRemains = conditionString.substring(m.end() + 2)
                }
            }
        } else if (exe_type == MODE_CHANGE_EXIT) {
            // Groups 3 and 4 (the repeated area and the exit flag) are matched but not stored.
            // Only area and mode are kept, and the type alone records the exit form.
            if (m.groupCount() >= 4) {
                groupIndex = 1
                parsedStr.mArea = m.group(groupIndex)
                groupIndex = 2
                parsedStr.mMode = m.group(groupIndex)
                parsedStr.type =  MODE_CHANGE_EXIT
                parsedStr.mRawString = conditionString.substring(m.start(), m.end())
                if (conditionString.length >= m.end() + 2) {
                    parsedStr.mRawStringRemains = conditionString.substring(m.end() + 2)
                }
            }
        } else if (exe_type == MODE_START_ENTRY) {
            // As with the exit form, the repeated area and the entry flag in groups 3 and 4 are
            // not stored.
            if (m.groupCount() >= 4) {
                groupIndex = 1
                parsedStr.mArea = m.group(groupIndex)
                groupIndex = 2
                parsedStr.mMode = m.group(groupIndex)
                parsedStr.type =  MODE_START_ENTRY
                parsedStr.mRawString = conditionString.substring(m.start(), m.end())
                if (conditionString.length >= m.end() + 2) {
                    parsedStr.mRawStringRemains = conditionString.substring(m.end() + 2)
                }
            }
        } else if (exe_type == DC_OPEN) {
            // Only area and zone are needed, since the type itself says open.
            if (m.groupCount() >= 2) {
                groupIndex = 1
                parsedStr.mArea = m.group(groupIndex)
                groupIndex = 2
                parsedStr.mZone = m.group(groupIndex)
                parsedStr.type =  DC_OPEN
                parsedStr.mRawString = conditionString.substring(m.start(), m.end())
                if (conditionString.length >= m.end() + 2) {
                    parsedStr.mRawStringRemains = conditionString.substring(m.end() + 2)
                }
            }
        } else if (exe_type == DC_CLOSE) {
            if (m.groupCount() >= 2) {
                groupIndex = 1
                parsedStr.mArea = m.group(groupIndex)
                groupIndex = 2
                parsedStr.mZone = m.group(groupIndex)
                parsedStr.type =  DC_CLOSE
                parsedStr.mRawString = conditionString.substring(m.start(), m.end())
                if (conditionString.length >= m.end() + 2) {
                    parsedStr.mRawStringRemains = conditionString.substring(m.end() + 2)
                }
            }
        } else if (exe_type == MOTION_DETECTED) {
            if (m.groupCount() >= 2) {
                groupIndex = 1
                parsedStr.mArea = m.group(groupIndex)
                groupIndex = 2
                parsedStr.mZone = m.group(groupIndex)
                // PATTERN_PIR_MOTION has a third group, but the NO_REGION and TRIGGER patterns
                // have only two, so m.group(3) throws IndexOutOfBoundsException for them and the
                // region defaults to "3". "a1z2.motion==1" gives region "1", while "a1z2.trigger"
                // gives "3".
                try {
                    groupIndex = 3
                    parsedStr.mMotionRegion = m.group(groupIndex)
                } catch (e: IndexOutOfBoundsException) {
                    parsedStr.mMotionRegion = "3"
                }
                parsedStr.type =  MOTION_DETECTED
                parsedStr.mRawString = conditionString.substring(m.start(), m.end())
                if (conditionString.length >= m.end() + 2) {
                    parsedStr.mRawStringRemains = conditionString.substring(m.end() + 2)
                }
            }
        } else if (exe_type == MOTION_RESTORED) {
            // The no_motion form carries no region, so mMotionRegion is left unset here.
            if (m.groupCount() >= 2) {
                groupIndex = 1
                parsedStr.mArea = m.group(groupIndex)
                groupIndex = 2
                parsedStr.mZone = m.group(groupIndex)
                parsedStr.type =  MOTION_RESTORED
                parsedStr.mRawString = conditionString.substring(m.start(), m.end())
                if (conditionString.length >= m.end() + 2) {
                    parsedStr.mRawStringRemains = conditionString.substring(m.end() + 2)
                }
            }
        } else if (exe_type == SCENE_PRESSED) {
            // The button value may carry a minus sign and is stored as text without conversion.
            if (m.groupCount() >= 3) {
                groupIndex = 1
                parsedStr.mArea = m.group(groupIndex)
                groupIndex = 2
                parsedStr.mZone = m.group(groupIndex)
                groupIndex = 3
                parsedStr.mSceneButtonPressed = m.group(groupIndex)
                parsedStr.type =  SCENE_PRESSED
                parsedStr.mRawString = conditionString.substring(m.start(), m.end())
                if (conditionString.length >= m.end() + 2) {
                    parsedStr.mRawStringRemains = conditionString.substring(m.end() + 2)
                }
            }
        } else if (exe_type == TRIGGER_ALARM) {
            // Both alarm patterns land here. The == or > operator is not recorded, only the number
            // after it.
            if (m.groupCount() >= 2) {
                groupIndex = 1
                parsedStr.mArea = m.group(groupIndex)
                groupIndex = 2
                parsedStr.mAlarm = m.group(groupIndex)
                parsedStr.type =  TRIGGER_ALARM
                parsedStr.mRawString = conditionString.substring(m.start(), m.end())
                if (conditionString.length >= m.end() + 2) {
                    parsedStr.mRawStringRemains = conditionString.substring(m.end() + 2)
                }
            }
        } else if (exe_type == TEMPERATURE_ABOVE) {
            // The above form fills only the minimum, and TEMPERATURE_BELOW fills only the maximum,
            // so callers distinguish them by type rather than by which field is set.
            if (m.groupCount() >= 3) {
                groupIndex = 1
                parsedStr.mArea = m.group(groupIndex)
                groupIndex = 2
                parsedStr.mZone = m.group(groupIndex)
                groupIndex = 3
                parsedStr.mTemperatureRangeMin = m.group(groupIndex)
                parsedStr.type =  TEMPERATURE_ABOVE
                parsedStr.mRawString = conditionString.substring(m.start(), m.end())
                if (conditionString.length >= m.end() + 2) {
                    parsedStr.mRawStringRemains = conditionString.substring(m.end() + 2)
                }
            }
        } else if (exe_type == TEMPERATURE_BELOW) {
            if (m.groupCount() >= 3) {
                groupIndex = 1
                parsedStr.mArea = m.group(groupIndex)
                groupIndex = 2
                parsedStr.mZone = m.group(groupIndex)
                groupIndex = 3
                parsedStr.mTemperatureRangeMax = m.group(groupIndex)
                parsedStr.type =  TEMPERATURE_BELOW
                parsedStr.mRawString = conditionString.substring(m.start(), m.end())
                if (conditionString.length >= m.end() + 2) {
                    parsedStr.mRawStringRemains = conditionString.substring(m.end() + 2)
                }
            }
        } else if (exe_type == TEMPERATURE_RANGE) {
            // "a1z3.temp>=18&&a1z3.temp<=25" gives min "18" and max "25". Groups 4 and 5 repeat
            // area and zone and are not compared with groups 1 and 2.
            if (m.groupCount() >= 6) {
                groupIndex = 1
                parsedStr.mArea = m.group(groupIndex)
                groupIndex = 2
                parsedStr.mZone = m.group(groupIndex)
                groupIndex = 3
                parsedStr.mTemperatureRangeMin = m.group(groupIndex)
                groupIndex = 6
                parsedStr.mTemperatureRangeMax = m.group(groupIndex)
                parsedStr.mRawString = conditionString.substring(m.start(), m.end())
                if (conditionString.length >= m.end() + 2) {
                    parsedStr.mRawStringRemains = conditionString.substring(m.end() + 2)
                }
                parsedStr.type =  TEMPERATURE_RANGE
            }
        } else if (exe_type == HUMIDITY_ABOVE) {
            // Humidity uses the same split as temperature: the above form fills the minimum and
            // the below form the maximum.
            if (m.groupCount() >= 3) {
                groupIndex = 1
                parsedStr.mArea = m.group(groupIndex)
                groupIndex = 2
                parsedStr.mZone = m.group(groupIndex)
                groupIndex = 3
                parsedStr.mHumidityRangeMin = m.group(groupIndex)
                parsedStr.type =  HUMIDITY_ABOVE
                parsedStr.mRawString = conditionString.substring(m.start(), m.end())
                if (conditionString.length >= m.end() + 2) {
                    parsedStr.mRawStringRemains = conditionString.substring(m.end() + 2)
                }
            }
        } else if (exe_type == HUMIDITY_BELOW) {
            if (m.groupCount() >= 3) {
                groupIndex = 1
                parsedStr.mArea = m.group(groupIndex)
                groupIndex = 2
                parsedStr.mZone = m.group(groupIndex)
                groupIndex = 3
                parsedStr.mHumidityRangeMax = m.group(groupIndex)
                parsedStr.type =  HUMIDITY_BELOW
                parsedStr.mRawString = conditionString.substring(m.start(), m.end())
                if (conditionString.length >= m.end() + 2) {
                    parsedStr.mRawStringRemains = conditionString.substring(m.end() + 2)
                }
            }
        } else if (exe_type == AIR_QUALITY_INDEX) {
                // Group 3 (the operator) is skipped, so "a1z2.pm2_5_aqi>=100" and
                // "a1z2.pm2_5_aqi<=100" both store "100". The operator remains only in mRawString.
                if (m.groupCount() >= 4) {
                    groupIndex = 1
                    parsedStr.mArea = m.group(groupIndex)
                    groupIndex = 2
                    parsedStr.mZone = m.group(groupIndex)
                    groupIndex = 4
                    parsedStr.mAirQualityIndex = m.group(groupIndex)
                    parsedStr.type =  AIR_QUALITY_INDEX
                    parsedStr.mRawString = conditionString.substring(m.start(), m.end())
                    if (conditionString.length >= m.end() + 2) {
                        parsedStr.mRawStringRemains = conditionString.substring(m.end() + 2)
                    }
                }
        } else if (exe_type == AIR_QUALITY_INDEX_FAIR) {
            // Only area and zone are stored, so both operators and both values of the pair survive
            // only in mRawString.
            if (m.groupCount() >= 3) {
                groupIndex = 1
                parsedStr.mArea = m.group(groupIndex)
                groupIndex = 2
                parsedStr.mZone = m.group(groupIndex)
                parsedStr.type =  AIR_QUALITY_INDEX_FAIR
                parsedStr.mRawString = conditionString.substring(m.start(), m.end())
                if (conditionString.length >= m.end() + 2) {
                    parsedStr.mRawStringRemains = conditionString.substring(m.end() + 2)
                }

            }
        } else if (exe_type == AIR_QUALITY_CO2) {
            // As with the air-quality index, group 4 holds the value and the operator in group 3
            // is dropped.
            if (m.groupCount() >= 4) {
                groupIndex = 1
                parsedStr.mArea = m.group(groupIndex)
                groupIndex = 2
                parsedStr.mZone = m.group(groupIndex)
                groupIndex = 4
                parsedStr.mAirQualityCO2 = m.group(groupIndex)
                parsedStr.type =  AIR_QUALITY_CO2
                parsedStr.mRawString = conditionString.substring(m.start(), m.end())
                if (conditionString.length >= m.end() + 2) {
                    parsedStr.mRawStringRemains = conditionString.substring(m.end() + 2)
                }
            }
        } else if (exe_type == AIR_QUALITY_CO2_FAIR) {
            // The pair's bounds are not stored, and mRawString carries them.
            if (m.groupCount() >= 3) {
                groupIndex = 1
                parsedStr.mArea = m.group(groupIndex)
                groupIndex = 2
                parsedStr.mZone = m.group(groupIndex)
                parsedStr.type =  AIR_QUALITY_CO2_FAIR
                parsedStr.mRawString = conditionString.substring(m.start(), m.end())
                if (conditionString.length >= m.end() + 2) {
                    parsedStr.mRawStringRemains = conditionString.substring(m.end() + 2)
                }
            }
        } else if (exe_type == POWER_CONSUMPTION_ABOVE) {
            // The threshold goes to mPowerConsumptionRangeMin, and the table has no power form for
            // an upper bound.
            if (m.groupCount() >= 3) {
                groupIndex = 1
                parsedStr.mArea = m.group(groupIndex)
                groupIndex = 2
                parsedStr.mZone = m.group(groupIndex)
                groupIndex = 3
                parsedStr.mPowerConsumptionRangeMin = m.group(groupIndex)
                parsedStr.type =  POWER_CONSUMPTION_ABOVE
                parsedStr.mRawString = conditionString.substring(m.start(), m.end())
                if (conditionString.length >= m.end() + 2) {
                    parsedStr.mRawStringRemains = conditionString.substring(m.end() + 2)
                }
            }
        } else if (exe_type == LUX_RANGE) {
            // Same group layout as TEMPERATURE_RANGE: the minimum comes from group 3, the maximum
            // from group 6, and groups 4 and 5 are ignored.
            if (m.groupCount() >= 6) {
                groupIndex = 1
                parsedStr.mArea = m.group(groupIndex)
                groupIndex = 2
                parsedStr.mZone = m.group(groupIndex)
                groupIndex = 3
                parsedStr.mLuxRangeMin = m.group(groupIndex)
                groupIndex = 6
                parsedStr.mLuxRangeMax = m.group(groupIndex)
                parsedStr.mRawString = conditionString.substring(m.start(), m.end())
                if (conditionString.length >= m.end() + 2) {
                    parsedStr.mRawStringRemains = conditionString.substring(m.end() + 2)
                }
                parsedStr.type =  LUX_RANGE
            }
        } else if (exe_type == LUX_ABOVE) {
            // Only the lower bound is filled, so this result differs from LUX_RANGE by an unset
            // maximum and by its type.
            if (m.groupCount() >= 3) {
                groupIndex = 1
                parsedStr.mArea = m.group(groupIndex)
                groupIndex = 2
                parsedStr.mZone = m.group(groupIndex)
                groupIndex = 3
                parsedStr.mLuxRangeMin = m.group(groupIndex)
                parsedStr.type =  LUX_ABOVE
                parsedStr.mRawString = conditionString.substring(m.start(), m.end())
                if (conditionString.length >= m.end() + 2) {
                    parsedStr.mRawStringRemains = conditionString.substring(m.end() + 2)
                }
            }
        } else if (exe_type == LUX_BELOW) {
            // Only the upper bound is filled, stored in mLuxRangeMax.
            if (m.groupCount() >= 3) {
                groupIndex = 1
                parsedStr.mArea = m.group(groupIndex)
                groupIndex = 2
                parsedStr.mZone = m.group(groupIndex)
                groupIndex = 3
                parsedStr.mLuxRangeMax = m.group(groupIndex)
                parsedStr.type =  LUX_BELOW
                parsedStr.mRawString = conditionString.substring(m.start(), m.end())
                if (conditionString.length >= m.end() + 2) {
                    parsedStr.mRawStringRemains = conditionString.substring(m.end() + 2)
                }
            }
        } else if (exe_type == SCHEDULE_ONCE) {
            // The date is built from groups 1, 2 and 3 joined by "/", and the start time from
            // groups 7 and 8 joined by ":". The end date (groups 4 to 6) and end time (groups 9
            // and 10) are not stored, and mScheduleTimeEnd is never set in this branch.
            if (m.groupCount() >= 10) {
                groupIndex = 1
                parsedStr.mScheduleOnceDate = m.group(groupIndex)
                groupIndex = 2
                parsedStr.mScheduleOnceDate += "/" + m.group(groupIndex)
                groupIndex = 3
                parsedStr.mScheduleOnceDate += "/" + m.group(groupIndex)

                groupIndex = 7
                parsedStr.mScheduleTimeStart = m.group(groupIndex)
                groupIndex = 8
                parsedStr.mScheduleTimeStart += ":" + m.group(groupIndex)
                parsedStr.mRawString = conditionString.substring(m.start(), m.end())
                if (conditionString.length >= m.end() + 2) {
                    parsedStr.mRawStringRemains = conditionString.substring(m.end() + 2)
                }
                parsedStr.type =  SCHEDULE_ONCE
            }
        } else if (exe_type == SCHEDULE_EVERYMONTH) {
            // "day==15&&HHMM_0800_0900" gives mScheduleEveryMonthDate "15" and start "08:00", and
            // the end time in groups 4 and 5 is not stored. The "&&" here lies inside the matched
            // span, so remains starts after the time range.
            if (m.groupCount() >= 5) {
                groupIndex = 1
                parsedStr.mScheduleEveryMonthDate = m.group(groupIndex)
                groupIndex = 2
                parsedStr.mScheduleTimeStart = m.group(groupIndex)
                groupIndex = 3
                parsedStr.mScheduleTimeStart += ":" + m.group(groupIndex)
                parsedStr.mRawString = conditionString.substring(m.start(), m.end())
                if (conditionString.length >= m.end() + 2) {
                    parsedStr.mRawStringRemains = conditionString.substring(m.end() + 2)
                }
                parsedStr.type =  SCHEDULE_EVERYMONTH
            }
        } else if (exe_type == SCHEDULE_EVERYWEEK) {
            // This branch reads the string itself. The first "&&"-separated part is the bracketed
            // list of weekday slots, such as "(WHHMM_10800_11700||WHHMM_30800_31700)", and the
            // remainder follows it.
            val subConditionList = conditionString.split("&&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (subConditionList.isNotEmpty()) {
                val firstScheduleString = subConditionList[0]
                // Strip brackets and OR sub-conditions into array
                val weekdayScheduleStringList = firstScheduleString
                    .replace("(", "")
                    .replace(")", "")
                    .replace("||", ";")
                    .split(";".toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                if (weekdayScheduleStringList.isNotEmpty()) {
                    for ((weekdayCount, weekdayScheduleString) in weekdayScheduleStringList.withIndex()) {
                        // Each slot has the fixed layout "WHHMM_" at indices 0 to 5, the weekday
                        // digit at 6, start HHMM at 7 to 10, "_" at 11, a second digit at 12 and
                        // end HHMM at 13 to 16. So 17 characters are required and shorter slots
                        // are skipped. "WHHMM_10800_11700" gives weekday "1", start "08:00" and
                        // end "17:00".
                        if (weekdayScheduleString.length >= 17){
                            // Only the digit at index 6 names the weekday, and the one at index 12
                            // is never read.
                            val weekday = weekdayScheduleString.substring(6, 7)
                            parsedStr.mScheduleEveryWeekDays.add(weekday)
                            // Only the first weekday's start and end time are used
                            if (weekdayCount == 0) {
                                // Get start time
                                val weekdayScheduleStartTimeString = weekdayScheduleString.substring(7, 11)
                                val weekdayScheduleStartTimeStringHour = weekdayScheduleStartTimeString.substring(0, 2)
                                val weekdayScheduleStartTimeStringMins = weekdayScheduleStartTimeString.substring(2, 4)
                                parsedStr.mScheduleTimeStart = "$weekdayScheduleStartTimeStringHour:$weekdayScheduleStartTimeStringMins"

                                // Get end time
                                val weekdayScheduleEndTimeString = weekdayScheduleString.substring(13, 17)
                                val weekdayScheduleEndTimeStringHour = weekdayScheduleEndTimeString.substring(0, 2)
                                val weekdayScheduleEndTimeStringMins = weekdayScheduleEndTimeString.substring(2, 4)
                                parsedStr.mScheduleTimeEnd =
                                    "$weekdayScheduleEndTimeStringHour:$weekdayScheduleEndTimeStringMins"
                            }

                        }


                    }

                    // firstScheduleString is the unstripped first part, so mRawString keeps its
                    // brackets. The remainder skips that part plus the "&&" after it.
                    parsedStr.mRawString = firstScheduleString
                    if (conditionString.length >= firstScheduleString.length + 2) {
                        parsedStr.mRawStringRemains = conditionString.substring(firstScheduleString.length + 2)
                    }
                    parsedStr.type =  SCHEDULE_EVERYWEEK
                }
            }
        } else if (exe_type == SCHEDULE_EVERYWEEK_NEW) {
        // Uses the same split as the older weekly branch, but each slot carries a hex weekday
        // bitmask instead of one weekday digit.
        val subConditionList = conditionString.split("&&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        if (subConditionList.isNotEmpty()) {
            // Strip brackets and OR sub-conditions into array
            val daySlots = subConditionList[0]
                .replace("(", "")
                .replace(")", "")
                .replace("||", ";")
                .split(";".toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()

            if (daySlots.isNotEmpty()) {
                // Only the first slot is decoded, and any further "||" slots are not read.
                val firstSlot = daySlots[0] // example string: BWHHMM_55_0800_1400

                // The anchored pattern fixed the first slot's shape as BWHHMM, two hex digits, and
                // two four-digit times, so the split yields marker, mask, start and end at indices
                // 0 to 3.
                val schedultStringArray = firstSlot.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                if (schedultStringArray.isNotEmpty()) {
                // Parse the hexadecimal weekday bitmask (example: "55")
                val convertedDigit = schedultStringArray[1].toInt( 16) // 0x55 -> 85

                // Describe the meaning of each bitmask
                val weekdayMap = intArrayOf(
                    1, // Sunday
                    2, // Monday
                    4, // Tuesday
                    8, // Wednesday
                    16, // Thursday
                    32, // Friday
                    64 // Saturday
                )

                val weekdayList = mutableListOf<Int>()

                // Determine each of the 7 bits in the cycle to see if it is set (1) or not set (0)
                for (weekday in 0 until weekdayMap.size) {
                    // 0x55 is binary 1010101, so bits 0, 2, 4 and 6 are set and weekdays "0", "2",
                    // "4" and "6" are added in ascending order.
                    if ( (weekdayMap[weekday] and convertedDigit) != 0) {
                        weekdayList.add(weekday)
                    }
                }
                for (i in weekdayList) {
                    parsedStr.mScheduleEveryWeekDays.add("$i")
                }

                // Get start time
                val weekdayTimeStartString = schedultStringArray.get(2)
                // "0800" gives start "08:00", and "1400" gives end "14:00" below.
                val weekdayScheduleStartTimeStringHour = weekdayTimeStartString.substring(0, 2)
                val weekdayScheduleStartTimeStringMins = weekdayTimeStartString.substring(2, 4)
                parsedStr.mScheduleTimeStart = "$weekdayScheduleStartTimeStringHour:$weekdayScheduleStartTimeStringMins"

                // Get end time
                val weekdayTimeEndString = schedultStringArray.get(3)
                val weekdayScheduleEndTimeStringHour = weekdayTimeEndString.substring(0, 2)
                val weekdayScheduleEndTimeStringMins = weekdayTimeEndString.substring(2, 4)
                parsedStr.mScheduleTimeEnd =
                    "$weekdayScheduleEndTimeStringHour:$weekdayScheduleEndTimeStringMins"

                // The raw string is rebuilt with the brackets that were stripped. The remainder
                // after the "&&" is located from the length of the whole bracketed segment.
                parsedStr.mRawString = "("+firstSlot+")"
                if (conditionString.length >= subConditionList[0].length + 2) {
                    parsedStr.mRawStringRemains = conditionString.substring(subConditionList[0].length + 2)
                }
                // Results from the bitmask format carry the SCHEDULE_EVERYWEEK type, so callers
                // see one weekly type for both formats, with weekdays as digit strings.
                parsedStr.type =  SCHEDULE_EVERYWEEK
                }
            }
        }

    } else if (exe_type == SCHEDULE_EVERYDAY) {
            // "HHMM_0800_1700" gives start "08:00" and end "17:00".
            if (m.groupCount() >= 4) {
                groupIndex = 1
                parsedStr.mScheduleTimeStart = m.group(groupIndex)
                groupIndex = 2
                parsedStr.mScheduleTimeStart += ":" + m.group(groupIndex)
                groupIndex = 3
                parsedStr.mScheduleTimeEnd = m.group(groupIndex)
                groupIndex = 4
                parsedStr.mScheduleTimeEnd += ":" + m.group(groupIndex)
                parsedStr.mRawString = conditionString.substring(m.start(), m.end())
                if (conditionString.length >= m.end() + 2) {
                    parsedStr.mRawStringRemains = conditionString.substring(m.end() + 2)
                }
                parsedStr.type =  SCHEDULE_EVERYDAY
            }
        } else if (exe_type == SCHEDULE_EVERYHOUR) {
            // The pattern is literal text with no groups, so only the raw span, the type and any
            // remainder are recorded.
            parsedStr.mRawString = conditionString.substring(m.start(), m.end())
            parsedStr.type =  SCHEDULE_EVERYHOUR
            if (conditionString.length >= m.end() + 2) {
                parsedStr.mRawStringRemains = conditionString.substring(m.end() + 2)
            }
        } else if (exe_type == SCHEDULE_EVERY30MINS) {
            parsedStr.mRawString = conditionString.substring(m.start(), m.end())
            parsedStr.type =  SCHEDULE_EVERY30MINS
            if (conditionString.length >= m.end() + 2) {
                parsedStr.mRawStringRemains = conditionString.substring(m.end() + 2)
            }
        } else if (exe_type == SCHEDULE_EVERY20MINS) {
            parsedStr.mRawString = conditionString.substring(m.start(), m.end())
            parsedStr.type =  SCHEDULE_EVERY20MINS
            if (conditionString.length >= m.end() + 2) {
                parsedStr.mRawStringRemains = conditionString.substring(m.end() + 2)
            }
        } else if (exe_type == SCHEDULE_EVERY15MINS) {
            parsedStr.mRawString = conditionString.substring(m.start(), m.end())
            parsedStr.type =  SCHEDULE_EVERY15MINS
            if (conditionString.length >= m.end() + 2) {
                parsedStr.mRawStringRemains = conditionString.substring(m.end() + 2)
            }
        } else if (exe_type == SCHEDULE_EVERY10MINS) {
            parsedStr.mRawString = conditionString.substring(m.start(), m.end())
            parsedStr.type =  SCHEDULE_EVERY10MINS
            if (conditionString.length >= m.end() + 2) {
                parsedStr.mRawStringRemains = conditionString.substring(m.end() + 2)
            }
        } else if (exe_type == DC_OPEN_FOR_AWHILE) {
            // The open and close forms share mDCforAwhaleTimePeriod, and only type tells them
            // apart. The period is kept as the text that was written.
            if (m.groupCount() >= 3) {
                groupIndex = 1
                parsedStr.mArea = m.group(groupIndex)
                groupIndex = 2
                parsedStr.mZone = m.group(groupIndex)
                groupIndex = 3
                parsedStr.mDCforAwhaleTimePeriod = m.group(groupIndex)
                parsedStr.type =  DC_OPEN_FOR_AWHILE
                parsedStr.mRawString = conditionString.substring(m.start(), m.end())
                if (conditionString.length >= m.end() + 2) {
                    parsedStr.mRawStringRemains = conditionString.substring(m.end() + 2)
                }
            }
        } else if (exe_type == DC_CLOSE_FOR_AWHILE) {
            if (m.groupCount() >= 3) {
                groupIndex = 1
                parsedStr.mArea = m.group(groupIndex)
                groupIndex = 2
                parsedStr.mZone = m.group(groupIndex)
                groupIndex = 3
                parsedStr.mDCforAwhaleTimePeriod = m.group(groupIndex)
                parsedStr.type =  DC_CLOSE_FOR_AWHILE
                parsedStr.mRawString = conditionString.substring(m.start(), m.end())
                if (conditionString.length >= m.end() + 2) {
                    parsedStr.mRawStringRemains = conditionString.substring(m.end() + 2)
                }
            }
        }
        // Returned whether or not a branch filled it. Unlike the fallback in decodeRuleCondition,
        // parse never sets mUnsupported.
        return parsedStr
    }
}
