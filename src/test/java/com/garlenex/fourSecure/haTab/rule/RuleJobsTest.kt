/*
 * Drives the rule page end to end against the demo panel that CloudServer holds. The hub's Rule
 * button asks for a code, and the right code opens RuleFragment, whose switches and long-press
 * delete change the server's stored rules. Its add button and row taps instead load the server's
 * own editor page into a WebView. Checks run both ways: after a tap the tests poll the server
 * state until it changes, and after a server change they poll the list. Every wait goes through
 * waitFor, because replies arrive asynchronously.
 */
package com.garlenex.fourSecure.haTab.rule

import android.app.Dialog
import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.SwitchCompat
import cloudserver.CloudServer
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MainActivity
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.haTab.HaCloudSession
import com.garlenex.fourSecure.haTab.scene.AutomationTab
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.garlenex.fourSecure.mainfragment.ShellSession.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The Automation tab's rule page (RuleFragment), which this flavor opens only after the
 * master or installer code, against the cloud stand-in's demo panel (rules "Light when the front
 * door opens", enabled, and "Shutter down at night", disabled).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class RuleJobsTest {

    /**
     * The names as the demo panel stores them, in list order; tests compare against these
     * literally.
     */
    private val first = "Light when the front door opens"
    private val second = "Shutter down at night"

    @After
    fun tearDown() = AutomationTab.close()

    /** Presses the hub's Rule button and keys [code] into the code pad it shows. */
    private fun pressRuleWithCode(code: String): MainActivity {
        val activity = AutomationTab.openHub()
        AutomationTab.press(activity, R.id.rule_button)
        // The pad is a dialog shown after the tap, so the loop waits until the latest dialog is
        // showing before keying any digit.
        var pad: Dialog? = null
        waitFor("the code pad") { pad = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }; pad != null }
        // Only the digits the tests key are mapped. A code containing any other digit fails in
        // getValue with NoSuchElementException.
        val digits = mapOf('0' to R.id.button0, '1' to R.id.button1, '2' to R.id.button2, '9' to R.id.button9)
        for (c in code) ShellSession.tap(pad!!.findViewById(digits.getValue(c)))
        // buttonB confirms the entry. The page or the refusal appears later, so callers wait for
        // whichever they expect.
        ShellSession.tap(pad!!.findViewById(R.id.buttonB))
        return activity
    }

    private fun openRules(): Pair<MainActivity, RuleFragment> {
        val activity = pressRuleWithCode("1111")
        val page = AutomationTab.page<RuleFragment>(activity)
        // The page can be resumed before its rows arrive; waiting for both rows makes the later
        // lookups by name reliable.
        waitFor("the rule list") { AutomationTab.rowNames(page).size == 2 }
        return activity to page
    }

    /**
     * Reads the panel under the lock on CloudServer.state() and copies each rule map, so
     * assertions work on copies taken while the state was locked.
     */
    @Suppress("UNCHECKED_CAST")
    private fun serverRules(): List<Map<String, Any?>> = synchronized(CloudServer.state()) {
        (ShellSession.panel()["rules"] as List<Map<String, Any?>>).map { HashMap(it) }
    }

    /**
     * first throws NoSuchElementException when no rule has that name, for example after a delete.
     */
    private fun serverRule(name: String) = serverRules().first { it["name"] == name }

    /** A tap on a row's switch. */
    private fun tapToggle(page: RuleFragment, name: String) = ShellSession.tap(AutomationTab.rowNamed(page, name)!!.findViewById(R.id.toggle))

    @Test
    fun theRulesAreListed_enabledAndDisabled_andOneIsDeleted() {
        val (_, page) = openRules()
        assertEquals(listOf(first, second), AutomationTab.rowNames(page))
        // A lambda, so each call looks the row up again instead of holding on to a view.
        val checked = { name: String -> AutomationTab.rowNamed(page, name)!!.findViewById<SwitchCompat>(R.id.toggle).isChecked }
        assertTrue(checked(first))
        assertFalse(checked(second))

        tapToggle(page, second)
        waitFor("the second rule to be enabled") { serverRule(second)["enable"] == true }
        // Enabling changes only the enable flag; the stored condition string stays as it was.
        assertEquals("1&&HHMM_2200_2200", serverRule(second)["cond"])
        tapToggle(page, first)
        waitFor("the first rule to be disabled") { serverRule(first)["enable"] == false }

        // Delete is a long press, then the menu dialog's first item, then the confirmation's OK.
        // The server is checked first, then the list, which is refreshed afterwards.
        HaCloudSession.longPress(AutomationTab.rowNamed(page, first)!!)
        HaCloudSession.tapDialogItem(0)
        HaCloudSession.tapInDialog(R.id.ok_button)
        waitFor("the rule to be deleted") { serverRules().map { it["name"] } == listOf(second) }
        waitFor("the list without it") { AutomationTab.rowNames(page) == listOf(second) }
    }

    @Test
    fun addAndEdit_openTheServersRuleEditor_withTheSessionToken() {
        val (activity, page) = openRules()
        val web = page.requireView().findViewById<WebView>(R.id.web_view_rule)
        // The editor URL is built from the server address and the current session token. Add
        // appends id=new, and a row appends that rule's number.
        val link = "http://" + CloudServer.address() + "/Vesta/p/automation/rule?token=" + GlobalInfo.sToken

        AutomationTab.pressAdd(activity)
        assertEquals("$link&id=new", AutomationTab.lastLoadedUrl(web))
        // fetch checks that the server itself answers the URL with status 200, independently of
        // the WebView.
        assertEquals(200, AutomationTab.fetch("$link&id=new").first)
        // DoneLoading is the JSInterface callback for a finished page; the WebView becomes visible
        // only after it.
        AutomationTab.page(web).DoneLoading()
        waitFor("the editor to be shown") { web.visibility == View.VISIBLE }

        // the page saves a new rule and returns to the list, which is read again
        AutomationTab.saveAsThePage("POST", "ha/rule", """{"no":"3","name":"Alarm light","cond":"1&&a1z3.motion","action":"a=1&z=5&sw=on"}""")
        AutomationTab.page(web).BackToSceneRuleList()
        waitFor("the list with the new rule") { AutomationTab.rowNames(page) == listOf(first, second, "Alarm light") }
        assertEquals(View.GONE, web.visibility)

        ShellSession.tap(AutomationTab.rowNamed(page, second)!!)
        // The second rule's row loads id=2, and the page the server returns for that URL contains
        // its stored condition.
        assertEquals("$link&id=2", AutomationTab.lastLoadedUrl(web))
        assertTrue(AutomationTab.fetch("$link&id=2").second.contains("HHMM_2200_2200"))
    }

    @Test
    fun aWrongCode_keepsTheRulePageClosed() {
        // A code the pad refuses leads to the wrong-code toast, and no RuleFragment is ever added.
        val activity = pressRuleWithCode("9290")
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.v2_mg_master_code_wrong) }
        assertTrue(activity.supportFragmentManager.fragments.none { it is RuleFragment })
    }
}
