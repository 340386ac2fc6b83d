package com.garlenex.fourSecure.haTab.rule

import android.content.Intent
import android.widget.Spinner
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.haTab.HaCloudSession
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.Rule
import com.garlenex.fourSecure.models.RulesCenter

/**
 * The native rule editor (RuleDetailActivity) after the launcher's login. Nothing in this flavor
 * starts it (the rule page's "+" and rows open the server's editor page, RuleJobsTest), so a new
 * rule is started with the intent its newIntent builds; its trigger and condition editors are
 * opened by its own buttons and rows.
 */
object RuleEditing {

    /** Logs the demo user in and opens the editor on a new rule. */
    fun openNewRule(): RuleDetailActivity {
        HaCloudSession.login()
        HaCloudSession.loadPanel()
        HaCloudSession.loadDevices()
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val activity = ShellSession.start(RuleDetailActivity::class.java, RuleDetailActivity.newIntent(app, Rule(mEmptyRule = true)))
        // the rule numbers in use, read as the rule list has read them before the editor opens
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<RuleDetailFragment>().first()
        var done = false
        RulesCenter.getInstace().requestDataUpdate(null, fragment, object : DataCenter.OnDataCenterUpdatedListener {
            override fun onDataUpdatedSuccessful() { done = true }
            override fun onDataUpdatedFailed() { done = true }
            override fun onDataUpdatedSuccessfulForControl() { done = true }
        }, false)
        HaCloudSession.waitFor("the rule list") { done }
        return activity
    }

    /** Taps [view] of the editor [detail]: the request and the [T] editor it opens. */
    fun <T : android.app.Activity> tapTo(detail: RuleDetailActivity, view: Int, type: Class<T>): Pair<Intent, T> {
        ShellSession.tap(detail.findViewById(view))
        return HaCloudSession.nextForResult(detail, type)
    }

    /** Picks [item] in [spinner], as a user picks it from its list. */
    fun pick(spinner: Spinner, item: String) = ShellSession.pickFromList(spinner, item)

    /** Adds the trigger of [type] (one of Triggers) through the editor's add button, [fill] filling in the rest. Returns the trigger string. */
    fun addTrigger(detail: RuleDetailActivity, type: String, fill: (EditTriggerActivity) -> Unit = {}): String {
        val (request, editor) = tapTo(detail, R.id.add_trigger_button, EditTriggerActivity::class.java)
        pick(editor.findViewById(R.id.trigger_type_spinner), type)
        fill(editor)
        return HaCloudSession.saveBack(detail, request, editor).getStringExtra(RuleDetailFragment.EDIT_CONDITION_RESULT_EXTRA)!!
    }
}
