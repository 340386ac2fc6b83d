/*
 * Feeds stored rule trigger strings straight to RuleConditionParser.decodeRuleCondition, with no
 * screens involved. Each test then checks the decoded object's fields: the trigger type constant,
 * the area and zone, the value the trigger carries, and how the input is split between the first
 * condition (mRawString) and what follows it (mRawStringRemains). Input matching no known pattern
 * must still decode, flagged mUnsupported.
 */
package com.garlenex.fourSecure.haTab.rule

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The rule trigger strings the server stores ("a1z1.open", "a1.mode==2", ...) as the rule editors read
 * them back: which kind of trigger, which area and zone, and what is left for the
 * conditions that follow.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class RuleConditionParserTest {

    @Test
    fun doorOpenTrigger_keepsItsDeviceAndTheRemainingConditions() {
        // The number after "a" becomes the area and the number after "z" the zone, both kept as
        // strings. Here only the part before "&&" is mRawString.
        val c = RuleConditionParser.decodeRuleCondition("a1z1.open&&a1.mode==2")
        assertEquals(RuleConditionParser.DC_OPEN, c.type)
        assertEquals("1", c.mArea)
        assertEquals("1", c.mZone)
        assertEquals("a1z1.open", c.mRawString)
        assertEquals("a1.mode==2", c.mRawStringRemains)
    }

    @Test
    fun modeChangeExitAndEntry_areToldApartFromAPlainModeChange() {
        // The parser looks past the first "&&": a mode condition followed by an exit or entry
        // condition on the same area gets its own type, unlike the bare "a2.mode==0".
        assertEquals(RuleConditionParser.MODE_CHANGE, RuleConditionParser.decodeRuleCondition("a2.mode==0").type)
        val exit = RuleConditionParser.decodeRuleCondition("a1.mode==1&&a1.exit==1")
        assertEquals(RuleConditionParser.MODE_CHANGE_EXIT, exit.type)
        assertEquals("1", exit.mMode)
        assertEquals(RuleConditionParser.MODE_START_ENTRY, RuleConditionParser.decodeRuleCondition("a1.mode==2&&a1.entry==2").type)
    }

    @Test
    fun temperatureAndSceneButtonTriggers_carryTheirValues() {
        // A ">=" comparison on temp gives TEMPERATURE_ABOVE, and the number after it is kept
        // verbatim as the range's lower bound.
        val temp = RuleConditionParser.decodeRuleCondition("a1z9.temp>=2500")
        assertEquals(RuleConditionParser.TEMPERATURE_ABOVE, temp.type)
        assertEquals("9", temp.mZone)
        assertEquals("2500", temp.mTemperatureRangeMin)

        // Zone "z12" shows that two-digit zone numbers are read whole.
        val button = RuleConditionParser.decodeRuleCondition("a1z12.button==3")
        assertEquals(RuleConditionParser.SCENE_PRESSED, button.type)
        assertEquals("3", button.mSceneButtonPressed)
    }

    @Test
    fun hourlySchedule_isRecognised_andAnUnknownStringIsFlaggedUnsupported() {
        // The hourly schedule is recognised from "min==0" joined to an all-day time window.
        val hourly = RuleConditionParser.decodeRuleCondition("min==0&&HHMM_0000_2359")
        assertEquals(RuleConditionParser.SCHEDULE_EVERYHOUR, hourly.type)
        assertFalse(hourly.mUnsupported)

        val unknown = RuleConditionParser.decodeRuleCondition("something.else")
        assertTrue(unknown.mUnsupported)
    }

    @Test
    fun weeklySchedule_withTwoSlots_keepsTheConditionAfterIt() {
        // Two weekly slots joined by "||" inside parentheses count as one trigger. What follows
        // the closing parenthesis and "&&" is left as the remainder.
        val weekly = RuleConditionParser.decodeRuleCondition("(BWHHMM_55_0800_1400||BWHHMM_02_0900_1000)&&a1.mode==2")
        assertEquals(RuleConditionParser.SCHEDULE_EVERYWEEK, weekly.type)
        assertEquals("a1.mode==2", weekly.mRawStringRemains)
    }
}
