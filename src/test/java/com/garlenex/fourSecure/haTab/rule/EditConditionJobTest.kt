package com.garlenex.fourSecure.haTab.rule

import android.widget.TimePicker
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.haTab.HaCloudSession
import com.garlenex.fourSecure.mainfragment.ShellSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The native rule editor's condition screen: the editor's add-condition button (once the rule
 * has a trigger) and then its condition row open EditConditionActivity, the row with the condition
 * decoded from the rule; Save hands back the condition string the server stores, and a time window
 * that does not run forward within the day is refused.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class EditConditionJobTest {

    @After
    fun tearDown() = ShellSession.closeScreens()

    /** A new rule with a door trigger; its add-condition button opens the condition editor, on a time period of every day. */
    private fun newTimePeriod(): Triple<RuleDetailActivity, android.content.Intent, EditConditionActivity> {
        val detail = RuleEditing.openNewRule()
        RuleEditing.addTrigger(detail, Triggers.DC_OPEN)
        val (request, editor) = RuleEditing.tapTo(detail, R.id.add_condition_button, EditConditionActivity::class.java)
        RuleEditing.pick(editor.findViewById(R.id.condition_spinner), Conditions.TIME_PERIOD)
        ShellSession.tap(editor.findViewById(R.id.everyday))
        return Triple(detail, request, editor)
    }

    /** Shows the picker of [line] (the start or end time's line) and sets it to [hour]:[minute]. */
    private fun setTime(editor: EditConditionActivity, line: Int, picker: Int, hour: Int, minute: Int): TimePicker {
        ShellSession.tap(editor.findViewById(line))
        val time = editor.findViewById<TimePicker>(picker)
        assertTrue(HaCloudSession.inSight(time))
        time.hour = hour
        time.minute = minute
        return time
    }

    @Test
    fun aDailyTimeWindow_isShownAndSavedBack_withTheNewEnd() {
        val (detail, request, editor) = newTimePeriod()
        setTime(editor, R.id.time_lowerbound_spinner, R.id.start_timePicker, 8, 0)
        setTime(editor, R.id.time_upperbound_spinner, R.id.end_timePicker, 17, 30)
        assertEquals("HHMM_0800_1730", HaCloudSession.saveBack(detail, request, editor).getStringExtra(RuleDetailFragment.EDIT_CONDITION_RESULT_EXTRA))

        // the condition's row opens it again, decoded
        val (again, shown) = RuleEditing.tapTo(detail, R.id.condition1, EditConditionActivity::class.java)
        ShellSession.tap(shown.findViewById(R.id.time_upperbound_spinner))
        val end = shown.findViewById<TimePicker>(R.id.end_timePicker)
        assertTrue(HaCloudSession.inSight(end))
        assertEquals(17, end.hour)
        assertEquals(30, end.minute)
        setTime(shown, R.id.time_upperbound_spinner, R.id.end_timePicker, 18, 5)
        assertEquals("HHMM_0800_1805", HaCloudSession.saveBack(detail, again, shown).getStringExtra(RuleDetailFragment.EDIT_CONDITION_RESULT_EXTRA))
    }

    @Test
    fun aWindowThatEndsBeforeItStarts_isRefused() {
        val (_, _, editor) = newTimePeriod()
        setTime(editor, R.id.time_lowerbound_spinner, R.id.start_timePicker, 22, 0)
        setTime(editor, R.id.time_upperbound_spinner, R.id.end_timePicker, 6, 0)
        ShellSession.tap(editor.findViewById(R.id.save_button))
        assertFalse(editor.isFinishing)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
