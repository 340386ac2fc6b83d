package com.garlenex.fourSecure.haTab.rule

import android.app.Activity
import android.widget.Button
import android.widget.TimePicker
import androidx.test.core.app.ApplicationProvider
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.haTab.HaCloudSession
import com.garlenex.fourSecure.mainfragment.ShellSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * Job E6, the native rule editor's condition screen: RuleDetailFragment opens EditConditionActivity
 * with a condition it decoded from the rule; Save hands back the condition string the server stores,
 * and a time window that does not run forward within the day is refused.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class EditConditionJobTest {

    @Before
    fun setUp() {
        HaCloudSession.login()
        HaCloudSession.loadPanel()
        HaCloudSession.loadDevices()
    }

    private fun open(condition: String): Activity {
        val app = ApplicationProvider.getApplicationContext<MyApplication>()
        val intent = EditConditionActivity.newIntent(app, RuleConditionParser.decodeRuleCondition(condition))
        val activity = Robolectric.buildActivity(EditConditionActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    private fun save(activity: Activity) {
        ShellSession.tap(activity.findViewById(R.id.save_button))
    }

    @Test
    fun e6_aDailyTimeWindow_isShownAndSavedBack_withTheNewEnd() {
        val activity = open("HHMM_0800_1730")
        // the end time's line shows its picker
        ShellSession.tap(activity.findViewById(R.id.time_upperbound_spinner))
        val end = activity.findViewById<TimePicker>(R.id.end_timePicker)
        assertTrue(HaCloudSession.inSight(end))
        assertEquals(17, end.hour)
        assertEquals(30, end.minute)
        end.hour = 18
        end.minute = 5
        save(activity)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("HHMM_0800_1805", shadowOf(activity).resultIntent.getStringExtra(RuleDetailFragment.EDIT_CONDITION_RESULT_EXTRA))
    }

    @Test
    fun aWindowThatEndsBeforeItStarts_isRefused() {
        val activity = open("HHMM_2200_2330")
        ShellSession.tap(activity.findViewById(R.id.time_upperbound_spinner))
        activity.findViewById<TimePicker>(R.id.end_timePicker).hour = 6
        save(activity)
        assertFalse(activity.isFinishing)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
