/*
 * Logs in through the app's own screens, opens the Security tab and drives it like a user,
 * checking both what the tab shows and what the CloudServer's panel data holds afterwards. setUp
 * starts and resets the server before each test so every test begins from the seeded data, and
 * tearDown closes the screens and sessions. Changes made at the panel are written into its data
 * under synchronized(CloudServer.state()) and announced with CloudServer.push. openSecurityTab and
 * changeMode are the shared steps: the first waits until area 1's mode is shown, the second types
 * a PIN on the pad a mode button opens.
 */
package com.garlenex.fourSecure.homeTab

import android.app.Dialog
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cloudserver.CloudServer
import com.garlenex.fourSecure.MainActivity
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.drawerMenu.ByPassActivity
import com.garlenex.fourSecure.drawerMenu.reporting.ReportingType
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper
import com.garlenex.fourSecure.homeTab.multiAreaProcess.MultiAreaProcessActivity
import com.garlenex.fourSecure.login.EntrySession
import com.garlenex.fourSecure.login.panelselect.PanelSelectionActivity
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.garlenex.fourSecure.mainfragment.ShellSession.HOME_MAC
import com.garlenex.fourSecure.mainfragment.ShellSession.areaMode
import com.garlenex.fourSecure.mainfragment.ShellSession.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The Security tab (HomeFragment with its ModeChangeFragment) as the main screen opens it
 * after the demo user's login ("All": the shop user's) against the cloud stand-in. Seed: areas
 * 1 "Ground floor" and 2 "Garage", both disarmed; user PINs 1234 and 5678; master code 1111. Also the
 * mode push after a switch to another panel.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class SecurityJobsTest {

    @Before
    fun setUp() {
        CloudServer.start()
        // reset after start puts the seeded panels back, undoing whatever an earlier test changed.
        CloudServer.reset()
    }

    @After
    fun tearDown() {
        ShellSession.closeScreens()
        ShellSession.closeAll()
    }

    /**
     * Both waits matter: the tab is shown before the area's status arrives, and mode taps made
     * before then do nothing, so the test goes on only once area 1 shows disarmed.
     */
    private fun openSecurityTab(account: String = "demo@example.com", password: String = "demo1234"): MainActivity {
        val activity = ShellSession.openMain(ShellSession.loginIntent(account, password)).get()
        waitFor("the Security tab") { ShellSession.shownTabScreen(activity) is HomeFragment }
        waitFor("the mode of area 1") { modeText(activity) == activity.getString(R.string.v2_security_mode_disarm) }
        return activity
    }

    /**
     * The cast throws if another tab is on screen.
     */
    private fun homeFragment(activity: MainActivity) = ShellSession.shownTabScreen(activity) as HomeFragment

    private fun modeChange(activity: MainActivity): ModeChangeFragment =
        homeFragment(activity).childFragmentManager.findFragmentById(R.id.mode_change_container) as ModeChangeFragment

    /**
     * Returns null at each step that is not ready yet instead of throwing, so waitFor can poll it
     * while the tab is still being built.
     */
    private fun modeText(activity: MainActivity): String? {
        val home = ShellSession.shownTabScreen(activity) as? HomeFragment ?: return null
        val modeChange = home.childFragmentManager.findFragmentById(R.id.mode_change_container) ?: return null
        val mode = modeChange.view?.findViewById<TextView>(R.id.current_mode_textview) ?: return null
        return ShellSession.shownTexts(mode).firstOrNull()
    }

    /** Taps a mode button (home, disarm, arm from left to right) and types [pin] on the PIN pad the app shows (fragment_pin_code_3). */
    private fun changeMode(activity: MainActivity, modeViewId: Int, pin: String, beforeOk: (Dialog) -> Unit = {}) {
        ShellSession.tap(modeChange(activity).requireView().findViewById(modeViewId))
        var shown: Dialog? = null
        // a tap before the area's status has arrived does nothing (ModeChangeFragment): tap again
        waitFor("the PIN pad") {
            // The PIN pad is told apart from other dialogs by its button0, and the newest such
            // showing dialog is taken.
            shown = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.button0) != null }
            // No pad yet means the tap came too early, so the button is tapped again on each round
            // of the wait.
            if (shown == null) ShellSession.tap(modeChange(activity).requireView().findViewById(modeViewId))
            shown != null
        }
        val pad = shown!!
        // Indexed by digit value, so digits[c - '0'] maps '5' to button5. A non-digit in pin would
        // fall outside 0..9 and throw.
        val digits = intArrayOf(R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9)
        for (c in pin) ShellSession.tap(pad.findViewById(digits[c - '0']))
        // Lets a test change options on the pad, such as ticking a check box, after the PIN is
        // typed and before it is sent.
        beforeOk(pad)
        // buttonB is tapped last to send the PIN.
        ShellSession.tap(pad.findViewById(R.id.buttonB))
    }

    @Test
    fun theAreaState_isShown_andFollowsTheServer() {
        val activity = openSecurityTab()
        // two areas: their numbers as tabs, the shown area's name as the title
        val view = modeChange(activity).requireView()
        fun text(id: Int) = ShellSession.shownTexts(view.findViewById(id)).joinToString()
        waitFor("the areas") { text(R.id.area1_text_view) == "1" && text(R.id.area2_text_view) == "2" }
        assertEquals("Ground floor", text(R.id.area_title_text_view))

        // a mode change made elsewhere (the server pushes MODE_CHANGE, or the next status poll)
        synchronized(CloudServer.state()) {
            // The server's data is changed first so that a later status poll agrees with the push
            // sent next.
            @Suppress("UNCHECKED_CAST")
            (ShellSession.panel()["areas"] as List<MutableMap<String, Any?>>).first { it["area"] == "1" }["mode"] = "arm"
        }
        CloudServer.push(HOME_MAC, "MODE_CHANGE", mapOf("area" to "1", "mode" to "arm"))
        // A longer timeout leaves room for the change to arrive by the next status poll if the
        // push is not acted on.
        waitFor("the armed state", 25_000) { modeText(activity) == activity.getString(R.string.v2_security_mode_away) }
    }

    /** Picks the panel named [name] on the panel list [intent] opens; returns the main screen's intent. */
    private fun choosePanel(intent: Intent, name: String): Intent {
        // The panel list screen is started by hand from the intent. Tapping a row leads to the
        // main screen, whose intent is returned for openMain.
        val selection = ShellSession.start(PanelSelectionActivity::class.java, intent)
        ShellSession.tap(EntrySession.panelRow(selection, name))
        return EntrySession.waitForScreen(selection, MainActivity::class.java)
    }

    @Test
    fun afterASwitchToAnotherPanel_aModeChangePush_stillShowsOnTheScreen() {
        val flat = "00:1D:94:0A:00:02"
        val login = EntrySession.launch()
        // the flat's panel back online, its service no longer suspended
        synchronized(CloudServer.state()) { ShellSession.panel(flat).putAll(mapOf("online_status" to "online", "suspend" to "0")) }
        // The flat's panel was made online and unsuspended before login, so it can be chosen from
        // the panel list.
        EntrySession.logIn(login, "family@example.com", "family1234")
        val home = ShellSession.openMain(choosePanel(EntrySession.waitForScreen(login, PanelSelectionActivity::class.java), "Home")).get()

        // The switch goes through the drawer's switch-panel row back to the panel list, now
        // choosing the flat, whose area 1 is seeded armed.
        ShellSession.tap(ShellSession.drawerRow(home, R.id.switch_panel_image_view))
        val activity = ShellSession.openMain(choosePanel(EntrySession.waitForScreen(home, PanelSelectionActivity::class.java), "Holiday flat")).get()
        waitFor("the flat's armed area") { modeText(activity) == activity.getString(R.string.v2_security_mode_away) }

        synchronized(CloudServer.state()) {
            @Suppress("UNCHECKED_CAST")
            (ShellSession.panel(flat)["areas"] as List<MutableMap<String, Any?>>).first { it["area"] == "1" }["mode"] = "disarm"
        }
        // The push carries the flat's MAC, so the screen must react to pushes for the panel it
        // switched to, not the one chosen first.
        CloudServer.push(flat, "MODE_CHANGE", mapOf("area" to "1", "mode" to "disarm"))
        waitFor("the disarmed state") { modeText(activity) == activity.getString(R.string.v2_security_mode_disarm) }
    }

    @Test
    fun armingWithTheUserPin_armsTheArea_andAWrongPinIsRefused() {
        val activity = openSecurityTab()

        // 0000 matches no seeded PIN, so the pad's error text appears and the server's area stays
        // disarmed.
        changeMode(activity, R.id.right_button, "0000")
        val wrong = activity.getString(R.string.v2_mg_pin_wrong)
        waitFor("the wrong-PIN message") {
            ShadowDialog.getShownDialogs().any { d -> d.isShowing && d.findViewById<TextView>(R.id.text2)?.let { ShellSession.shownTexts(it) } == listOf(wrong) }
        }
        assertEquals("disarm", areaMode("1"))

        changeMode(activity, R.id.right_button, "1234")
        // The server changes first, and the screen follows, which may take until the next poll.
        waitFor("area 1 armed on the server") { areaMode("1") == "arm" }
        waitFor("the armed state shown", 25_000) { modeText(activity) == activity.getString(R.string.v2_security_mode_away) }
        // the countdown's Abort opens the PIN pad, here closed again unused
        ShellSession.tap(homeFragment(activity).requireView().findViewById(R.id.countdown_abort_button))
        // trailing_image_view closes the PIN pad that Abort opened without sending anything.
        ShellSession.tap(ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(R.id.button0) != null }.findViewById(R.id.trailing_image_view))
        // the exit delay's countdown covers the buttons: closed with its cross
        ShellSession.tap(homeFragment(activity).requireView().findViewById(R.id.countdown_exit))

        // The center button disarms, following changeMode's left-to-right order.
        changeMode(activity, R.id.center_button, "1234")
        waitFor("area 1 disarmed on the server") { areaMode("1") == "disarm" }
        // a later arming still arms (the dropped abort does not turn it into a disarm)
        changeMode(activity, R.id.right_button, "1234")
        waitFor("area 1 armed again on the server") { areaMode("1") == "arm" }
    }

    @Test
    fun severalAreas_areChangedTogether() {
        // the seed's shop account: its panel "Shop" has two areas, "Shop" and "Stockroom", changed together (kp_multi_area)
        val shop = "00:1D:94:0A:00:42"
        val activity = openSecurityTab("shop@example.com", "shop1234")
        // Ticking whole_area_check_box on the pad makes the arming cover every area of the panel.
        changeMode(activity, R.id.right_button, "1234") { pad ->
            ShellSession.tap(pad.findViewById<CheckBox>(R.id.whole_area_check_box))
        }
        // With the box ticked, the tab starts MultiAreaProcessActivity. Robolectric only records
        // the intent, so the test starts that screen itself.
        waitFor("the multi-area screen") { shadowOf(activity).peekNextStartedActivity() != null }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MultiAreaProcessActivity::class.java.name, next.component?.className)
        // each area is sent with its two-digit number in front of the PIN ("01" + "1234")
        ShellSession.start(MultiAreaProcessActivity::class.java, next)
        waitFor("both areas armed on the server") {
            // The clock is moved a second on each round, letting the screen go on to its next
            // area.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // the screen waits a second between areas
            areaMode("1", shop) == "arm" && areaMode("2", shop) == "arm"
        }
    }

    @Test
    fun armingWithAnOpenDoor_offersToBypassIt() {
        synchronized(CloudServer.state()) {
            @Suppress("UNCHECKED_CAST")
            val devices = ShellSession.panel()["devices"] as List<MutableMap<String, Any?>>
            // Marks the front door open on the server before login, so the tab's arming meets a
            // fault.
            devices.first { it["device_id"] == "d0001" }["status_open"] = mutableListOf("device_status.dc_open")
        }
        val activity = openSecurityTab()
        changeMode(activity, R.id.right_button, "1234")
        val offer = activity.getString(R.string.v2_mg_security_mode_change_fault_one_time_bypass)
        waitFor("the bypass offer") {
            ShadowDialog.getShownDialogs().any { d -> d.isShowing && d.findViewById<TextView>(R.id.text2)?.let { ShellSession.shownTexts(it) } == listOf(offer) }
        }
        // The offer comes before any change: area 1 is still disarmed on the server.
        assertEquals("disarm", areaMode("1"))
        val dialog = ShadowDialog.getShownDialogs().last { d -> d.isShowing && d.findViewById<TextView>(R.id.text2)?.let { ShellSession.shownTexts(it) } == listOf(offer) }
        ShellSession.tap(dialog.findViewById(R.id.ok_button))
        // Running the main looper lets the OK's click start the bypass screen before its intent is
        // read.
        ShadowLooper.idleMainLooper()
        val bypass = shadowOf(activity).nextStartedActivity
        assertEquals(ByPassActivity::class.java.name, bypass.component?.className)
        // The faults reach ByPassActivity in the faults_list extra, which names the faulty device.
        assertTrue(bypass.getStringExtra("faults_list")!!.contains("d0001"))
        // the list names the door and its fault
        val screen = ShellSession.start(ByPassActivity::class.java, bypass)
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        // The predicate accepts any row, so this is the first row, the door's.
        val row = com.garlenex.fourSecure.drawerMenu.DrawerSession.rowWhere(list) { true }
        assertEquals(listOf("Front door"), ShellSession.shownTexts(row.findViewById(R.id.device_name_text_view)))
        assertEquals(listOf(activity.getString(R.string.v2_de_status_dc_open)), ShellSession.shownTexts(row.findViewById(R.id.device_fault_text_view)))
        // Bypass does nothing until the fault is ticked, then confirms it
        ShellSession.tap(screen.findViewById(R.id.bypass_button))
        // Still open after the first Bypass, because no fault was ticked.
        assertFalse(screen.isFinishing)
        ShellSession.tap(row.findViewById<CheckBox>(R.id.check_bypass))
        ShellSession.tap(screen.findViewById(R.id.bypass_button))
        assertTrue(screen.isFinishing)
        // Confirming finishes the screen with RESULT_OK for the caller.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    @Test
    fun theDashboard_namesEachFaultyDevice_andItsFault() {
        val view = homeFragment(openSecurityTab()).requireView()
        for ((tile, line) in listOf(R.id.dashboard_device_status to "Kitchen smoke: ${view.context.getString(R.string.v2_de_fault_low_battery)}",
                R.id.dashboard_door_contact to "Back door: ${view.context.getString(R.string.v2_de_status_dc_open)}")) {
            // The tile is tapped only after it has a click listener, since an earlier tap would
            // not open the dialog.
            waitFor("fault/dashboard") { view.findViewById<View>(tile).hasOnClickListeners() }
            ShellSession.tap(view.findViewById(tile))
            waitFor("\"$line\"") {
                // The dialog's text ends with a newline. dismiss returns Unit, so the expression
                // is non-null only when a matching dialog was found and closed, and closing it
                // keeps the next tile's lookup from finding it.
                ShadowDialog.getShownDialogs().lastOrNull { d -> d.isShowing && d.findViewById<TextView>(R.id.text2)?.let { ShellSession.shownTexts(it) } == listOf("$line\n") }?.dismiss() != null
            }
        }
    }

    @Test
    fun holdingSosFor3s_raisesTheAlarm_sendsThePosition_andCalls() {
        val activity = openSecurityTab()
        // the reporting page's choice: a phone call to the emergency number
        SharedPreferencesHelper(activity).putReportingType(ReportingType.Phone)
        val sos = modeChange(activity).requireView().findViewById<View>(R.id.sos_image_view)
        assertTrue(ShellSession.hasArea(sos))
        // touch sends a single motion event, so a down and an up with the clock moved between them
        // make a timed hold.
        fun touch(action: Int) = ShellSession.touch(sos, action)
        fun events() = synchronized(CloudServer.state()) {
            @Suppress("UNCHECKED_CAST")
            (ShellSession.panel()["events"] as List<Map<String, Any?>>).map { it["cid_code"] }
        }

        // released before 3 s: nothing is sent
        touch(MotionEvent.ACTION_DOWN)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        touch(MotionEvent.ACTION_UP)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        // Held two seconds and then released, so code 1120 must not be among the panel's events.
        assertFalse(events().contains("1120"))

        touch(MotionEvent.ACTION_DOWN)
        // Held for the full 3 s: both event codes must reach the panel, then a call with a tel:
        // address must be started.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        waitFor("panel/trigger, then the GPS event (event/event)") { events().containsAll(listOf("1120", "1772")) }
        waitFor("the emergency call") { shadowOf(activity.application).peekNextStartedActivity()?.data?.scheme == "tel" }
    }

    @Test
    fun thePanicButton_soundsTheSiren() {
        val activity = openSecurityTab()
        // The panic button is taken from the mode-change view when it has a size on screen,
        // otherwise from the Security tab's own layout.
        val panic = modeChange(activity).view?.findViewById<View>(R.id.panic_image_view)
            ?.takeIf { ShellSession.hasArea(it) }
            ?: homeFragment(activity).requireView().findViewById(R.id.imageview_panic)
        ShellSession.tap(panic)
        // The panic tap opens a confirmation dialog, and its OK sends the request whose event is
        // awaited below.
        val confirm = ShadowDialog.getLatestDialog()
        ShellSession.tap(confirm.findViewById(R.id.ok_button))
        waitFor("panel/test_siren") {
            synchronized(CloudServer.state()) {
                @Suppress("UNCHECKED_CAST")
                (ShellSession.panel()["events"] as List<Map<String, Any?>>).any { it["cid_code"] == "1607" }
            }
        }
    }

    @Test
    fun theCameraDashboard_isPartOfTheSecurityTab() {
        val activity = openSecurityTab()
        // the plan's "cam" flag puts the latest-captures dashboard under the mode change
        val dashboard = homeFragment(activity).childFragmentManager.findFragmentById(R.id.dashboard_cam_container)
        assertNotNull(dashboard)
        assertTrue(dashboard is CamDashboardFragment)
        // the IP camera group asks for the latest capture of each camera of that kind
        val groups = dashboard!!.requireView().findViewById<ExpandableListView>(R.id.expandable_list_view)
        // Tapping the first group expands it, and its rows appear only as the list lays out
        // further frames.
        ShellSession.tap(groups.getChildAt(0))
        waitFor("the garden camera's latest capture") {
            // a frame further each round, so the list lays out the rows of the opened group
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            val row = (0 until groups.childCount).map { groups.getChildAt(it) }
                .firstOrNull { it.findViewById<View>(R.id.cam_list_recycler_view) != null }
            // The row must be laid out with a size, and its camera list must hold exactly one
            // capture.
            row != null && ShellSession.hasArea(row) && row.findViewById<RecyclerView>(R.id.cam_list_recycler_view).adapter?.itemCount == 1
        }
    }
}
