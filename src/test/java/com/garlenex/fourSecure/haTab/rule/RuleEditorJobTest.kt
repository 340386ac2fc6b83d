package com.garlenex.fourSecure.haTab.rule

import android.widget.EditText
import android.widget.TextView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.haTab.HaCloudSession
import com.garlenex.fourSecure.haTab.scene.ActionDisplayFragment
import com.garlenex.fourSecure.haTab.scene.EditActionActivity
import com.garlenex.fourSecure.haTab.scene.SceneDetailFragment
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.garlenex.fourSecure.models.RulesCenter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * The native rule editor (RuleEditing: started by its intent, as nothing in this flavor
 * starts it): a new rule gets a trigger from EditTriggerActivity's spinners and an action from
 * EditActionActivity's, each opened by the editor's add buttons, and Save stores both strings on the
 * server (POST ha/rule).
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class RuleEditorJobTest {

    @After
    fun tearDown() = ShellSession.closeScreens()

    private fun serverRules(): List<Map<String, Any?>> = HaCloudSession.serverList("rules")

    /** Adds, through the editor's add button, area 1's first switchable device (the living room light) switched on. */
    private fun addLightOn(detail: RuleDetailActivity): String? {
        val (request, editor) = RuleEditing.tapTo(detail, R.id.add_action_button, EditActionActivity::class.java)
        RuleEditing.pick(editor.findViewById(R.id.action_spinner), "Switch on")
        return HaCloudSession.saveBack(detail, request, editor).getStringExtra(SceneDetailFragment.EDIT_ACTION_RESULT_EXTRA)
    }

    @Test
    fun aNewRule_withATriggerAndAnActionFromTheEditors_isSavedOnTheServer() {
        val detail = RuleEditing.openNewRule()
        detail.findViewById<EditText>(R.id.rule_name_edittext).setText("Hall light on door")
        // "door opened", on area 1's first door contact (the front door)
        assertEquals("a1z1.open", RuleEditing.addTrigger(detail, Triggers.DC_OPEN))
        assertEquals("a=1&z=5&sw=on", addLightOn(detail))

        ShellSession.tap(detail.findViewById(R.id.save_button))
        HaCloudSession.waitFor("the rule on the server") { serverRules().any { it["name"] == "Hall light on door" } }
        val saved = serverRules().first { it["name"] == "Hall light on door" }
        assertEquals("1&&a1z1.open", saved["cond"])
        assertEquals("a=1&z=5&sw=on", saved["action"])
    }

    @Test
    fun aRuleWithAnActionButNoTrigger_isNotSaved() {
        val detail = RuleEditing.openNewRule()
        detail.findViewById<EditText>(R.id.rule_name_edittext).setText("No trigger")
        addLightOn(detail)
        ShellSession.tap(detail.findViewById(R.id.save_button))
        ShadowLooper.idleMainLooper()
        assertEquals(detail.getString(R.string.v2_mg_trigger_required), ShadowToast.getTextOfLatestToast())
        assertEquals(2, serverRules().size)
    }

    @Test
    fun aStoredRule_isStillShown_whenItsScreenIsRecreated() {
        RuleEditing.openNewRule()
        val rule = RulesCenter.getInstace().rules.first { it.mName == "Light when the front door opens" }
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val detail = ShellSession.startRecreated(RuleDetailActivity::class.java, RuleDetailActivity.newIntent(app, rule))
        assertEquals(detail.getString(R.string.v2_details), detail.getToolbarTitle())
        assertEquals("Light when the front door opens", detail.findViewById<TextView>(R.id.rule_name_textview).text.toString())
        // one action list, the one it had, not a second one over it
        val fragment = detail.supportFragmentManager.fragments.filterIsInstance<RuleDetailFragment>().single()
        assertEquals(1, fragment.childFragmentManager.fragments.filterIsInstance<ActionDisplayFragment>().size)
    }
}
