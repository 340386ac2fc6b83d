package com.garlenex.fourSecure.haTab.rule

import android.app.Activity
import android.content.Intent
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import androidx.test.core.app.ApplicationProvider
import cloudserver.CloudServer
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.haTab.HaCloudSession
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.garlenex.fourSecure.haTab.scene.EditActionActivity
import com.garlenex.fourSecure.haTab.scene.SceneDetailFragment
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.Rule
import com.garlenex.fourSecure.models.RulesCenter
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * Job E6, the native rule editor (RuleDetailActivity, a legacy screen nothing in the present path
 * starts): a new rule gets a trigger from EditTriggerActivity's spinners and an action from
 * EditActionActivity's, and Save stores both strings on the server (POST ha/rule).
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class RuleEditorJobTest {

    @Before
    fun setUp() {
        HaCloudSession.login()
        HaCloudSession.loadPanel()
        HaCloudSession.loadDevices()
    }

    @Suppress("UNCHECKED_CAST")
    private fun serverRules(): List<Map<String, Any?>> = synchronized(CloudServer.state()) {
        val panels = CloudServer.state()["panels"] as List<Map<String, Any?>>
        (panels.first { it["mac"] == "00:1D:94:0A:00:01" }["rules"] as List<Map<String, Any?>>).map { HashMap(it) }
    }

    private fun openNewRule(): Activity {
        val app = ApplicationProvider.getApplicationContext<MyApplication>()
        val activity = Robolectric.buildActivity(RuleDetailActivity::class.java, RuleDetailActivity.newIntent(app, Rule(mEmptyRule = true))).setup().get()
        ShadowLooper.idleMainLooper()
        // the rule numbers in use, read as the rule list has read them before the editor opens
        val fragment = (activity as RuleDetailActivity).supportFragmentManager.fragments.filterIsInstance<RuleDetailFragment>().first()
        var done = false
        RulesCenter.getInstace().requestDataUpdate(null, fragment, object : DataCenter.OnDataCenterUpdatedListener {
            override fun onDataUpdatedSuccessful() { done = true }
            override fun onDataUpdatedFailed() { done = true }
            override fun onDataUpdatedSuccessfulForControl() { done = true }
        }, false)
        HaCloudSession.waitFor("the rule list") { done }
        return activity
    }

    /** Runs the screen [request] starts, lets [choose] pick in it, presses Save and hands the result back. */
    private fun <T : Activity> editIn(detail: Activity, type: Class<T>, choose: (T) -> Unit): Intent {
        val request = shadowOf(detail).nextStartedActivityForResult.intent
        assertEquals(type.name, request.component?.className)
        val editor = Robolectric.buildActivity(type, request).setup().get()
        ShadowLooper.idleMainLooper()
        choose(editor)
        ShadowLooper.idleMainLooper()
        ShellSession.tap(editor.findViewById(R.id.save_button))
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        val result = shadowOf(editor).resultIntent
        shadowOf(detail).receiveResult(request, Activity.RESULT_OK, result)
        ShadowLooper.idleMainLooper()
        return result
    }

    @Test
    fun e6_aNewRule_withATriggerAndAnActionFromTheEditors_isSavedOnTheServer() {
        val detail = openNewRule()
        detail.findViewById<EditText>(R.id.rule_name_edittext).setText("Hall light on door")

        ShellSession.tap(detail.findViewById(R.id.add_trigger_button))
        val trigger = editIn(detail, EditTriggerActivity::class.java) { editor ->
            // "door opened", on area 1's first door contact (the front door)
            val types = editor.findViewById<Spinner>(R.id.trigger_type_spinner)
            @Suppress("UNCHECKED_CAST")
            types.setSelection((types.adapter as ArrayAdapter<String>).getPosition(Triggers.DC_OPEN))
        }
        assertEquals("a1z1.open", trigger.getStringExtra(RuleDetailFragment.EDIT_CONDITION_RESULT_EXTRA))

        ShellSession.tap(detail.findViewById(R.id.add_action_button))
        val action = editIn(detail, EditActionActivity::class.java) { editor ->
            // area 1's first switchable device (the living room light), switched on
            editor.findViewById<Spinner>(R.id.action_spinner).setSelection(1)
        }
        assertEquals("a=1&z=5&sw=on", action.getStringExtra(SceneDetailFragment.EDIT_ACTION_RESULT_EXTRA))

        ShellSession.tap(detail.findViewById(R.id.save_button))
        HaCloudSession.waitFor("the rule on the server") { serverRules().any { it["name"] == "Hall light on door" } }
        val saved = serverRules().first { it["name"] == "Hall light on door" }
        assertEquals("1&&a1z1.open", saved["cond"])
        assertEquals("a=1&z=5&sw=on", saved["action"])
    }

    @Test
    fun aRuleWithAnActionButNoTrigger_isNotSaved() {
        val detail = openNewRule()
        detail.findViewById<EditText>(R.id.rule_name_edittext).setText("No trigger")
        ShellSession.tap(detail.findViewById(R.id.add_action_button))
        editIn(detail, EditActionActivity::class.java) { editor ->
            editor.findViewById<Spinner>(R.id.action_spinner).setSelection(1)
        }
        ShellSession.tap(detail.findViewById(R.id.save_button))
        ShadowLooper.idleMainLooper()
        assertEquals(detail.getString(R.string.v2_mg_trigger_required), ShadowToast.getTextOfLatestToast())
        assertEquals(2, serverRules().size)
    }
}
