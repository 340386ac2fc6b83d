package com.garlenex.fourSecure.haTab.rule

import android.app.Activity
import android.widget.Button
import android.widget.EditText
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
import org.robolectric.shadows.ShadowLooper

/**
 * Job E6, the native rule editor's trigger screen: RuleDetailFragment opens EditTriggerActivity with
 * the trigger it decoded from the rule; Save hands back the trigger string the server stores
 * (EDIT_CONDITION_RESULT_EXTRA). The devices and areas come from the cloud stand-in's demo panel.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class EditTriggerJobTest {

    @Before
    fun setUp() {
        HaCloudSession.login()
        HaCloudSession.loadPanel()
        HaCloudSession.loadDevices()
    }

    private fun open(trigger: String): Activity {
        val app = ApplicationProvider.getApplicationContext<MyApplication>()
        val intent = EditTriggerActivity.newIntent(app, RuleConditionParser.decodeRuleCondition(trigger))
        val activity = Robolectric.buildActivity(EditTriggerActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    private fun save(activity: Activity) {
        ShellSession.tap(activity.findViewById(R.id.save_button))
    }

    private fun savedTrigger(activity: Activity): String? =
        shadowOf(activity).resultIntent?.getStringExtra(RuleDetailFragment.EDIT_CONDITION_RESULT_EXTRA)

    @Test
    fun doorOpenTrigger_isShownAndSavedBackUnchanged() {
        val activity = open("a1z1.open")
        // the trigger type's selection was reported: its device picker is shown
        assertTrue(HaCloudSession.inSight(activity.findViewById(R.id.device_spinner_block)))
        save(activity)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("a1z1.open", savedTrigger(activity))
    }

    @Test
    fun powerTrigger_isShownInWatts_andStoredInTenthsAgain() {
        val activity = open("a1z10.power>=5000")
        val power = activity.findViewById<EditText>(R.id.power_edit_text)
        assertTrue(HaCloudSession.inSight(power))
        assertEquals(listOf("500"), ShellSession.shownTexts(power))
        power.setText("120")
        save(activity)
        assertEquals("a1z10.power>=1200", savedTrigger(activity))
    }

    @Test
    fun powerTrigger_blankOrAbove6900_isRefused() {
        val activity = open("a1z10.power>=5000")
        val power = activity.findViewById<EditText>(R.id.power_edit_text)
        power.setText("")
        save(activity)
        assertFalse(activity.isFinishing)
        power.setText("7000")
        save(activity)
        assertFalse(activity.isFinishing)
    }
}
