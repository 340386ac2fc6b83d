package com.garlenex.fourSecure.haTab.rule

import android.widget.EditText
import com.garlenex.fourSecure.GlobalInfo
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

/**
 * The native rule editor's trigger screen: the editor's trigger row opens EditTriggerActivity
 * with the trigger it decoded from the rule; Save hands back the trigger string the server stores
 * (EDIT_CONDITION_RESULT_EXTRA). The devices and areas come from the cloud stand-in's demo panel.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class EditTriggerJobTest {

    @After
    fun tearDown() = ShellSession.closeScreens()

    /** The trigger row of [detail] tapped: its editor, Save tapped after [change]; the trigger handed back. */
    private fun editTrigger(detail: RuleDetailActivity, change: (EditTriggerActivity) -> Unit): String? {
        val (request, editor) = RuleEditing.tapTo(detail, R.id.trigger_content_block, EditTriggerActivity::class.java)
        change(editor)
        return HaCloudSession.saveBack(detail, request, editor).getStringExtra(RuleDetailFragment.EDIT_CONDITION_RESULT_EXTRA)
    }

    private fun power(editor: EditTriggerActivity) = editor.findViewById<EditText>(R.id.power_edit_text)

    @Test
    fun doorOpenTrigger_isShownAndSavedBackUnchanged() {
        val detail = RuleEditing.openNewRule()
        RuleEditing.addTrigger(detail, Triggers.DC_OPEN)
        assertEquals("a1z1.open", editTrigger(detail) { editor ->
            // the trigger type's selection was reported: its device picker is shown
            assertTrue(HaCloudSession.inSight(editor.findViewById(R.id.device_spinner_block)))
        })
    }

    @Test
    fun powerTrigger_isShownInWatts_andStoredInTenthsAgain() {
        val detail = RuleEditing.openNewRule()
        // on area 1's first metering device (the living room light's switch)
        assertEquals("a1z5.power>=5000", RuleEditing.addTrigger(detail, Triggers.POWER_CONSUMPTION) { power(it).setText("500") })
        assertEquals("a1z5.power>=1200", editTrigger(detail) { editor ->
            assertTrue(HaCloudSession.inSight(power(editor)))
            assertEquals(listOf("500"), ShellSession.shownTexts(power(editor)))
            power(editor).setText("120")
        })
    }

    @Test
    fun powerTrigger_blankOrAbove6900_isRefused() {
        val detail = RuleEditing.openNewRule()
        val (_, editor) = RuleEditing.tapTo(detail, R.id.add_trigger_button, EditTriggerActivity::class.java)
        RuleEditing.pick(editor.findViewById(R.id.trigger_type_spinner), Triggers.POWER_CONSUMPTION)
        power(editor).setText("")
        ShellSession.tap(editor.findViewById(R.id.save_button))
        assertFalse(editor.isFinishing)
        power(editor).setText("7000")
        ShellSession.tap(editor.findViewById(R.id.save_button))
        assertFalse(editor.isFinishing)
    }

    @Test
    fun weeklyScheduleTrigger_ofADayFirstUser_isSavedBackUnchanged() {
        val detail = RuleEditing.openNewRule()
        val format = GlobalInfo.sUserInfo.mDateFormat
        // the user reads dates as dd/MM/yyyy
        GlobalInfo.sUserInfo.mDateFormat = 1
        try {
            val weekly = RuleEditing.addTrigger(detail, Triggers.SCHEDULE) { editor ->
                RuleEditing.pick(editor.findViewById(R.id.schedule_spinner), editor.getString(R.string.v2_schedule_weekly))
                ShellSession.tap(editor.findViewById(R.id.week_1))
            }
            // reopened on the weekly trigger, whose editor never shows a date
            assertEquals(weekly, editTrigger(detail) {})
        } finally {
            GlobalInfo.sUserInfo.mDateFormat = format
        }
    }
}
