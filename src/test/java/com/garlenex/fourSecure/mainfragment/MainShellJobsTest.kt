/*
 * Opens MainActivity under Robolectric with the intent the login would build, and checks what the
 * shell derives from CloudServer's seed and from GlobalInfo: the tabs, the unread badge, the
 * drawer rows, the offline blocker, the master-code gate, the billing notice, geofencing and
 * logout. Tests change CloudServer.state() only while holding its lock, push panel events, and
 * wait with waitFor because replies come on other threads. The last three tests call
 * TabLayoutMediatorFactory and DrawerUtil directly after overwriting GlobalInfo's plan and role,
 * which is why those two statics are captured per test and restored in tearDown.
 */
package com.garlenex.fourSecure.mainfragment

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import cloudserver.CloudServer
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MainActivity
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.billing.BillingData
import com.garlenex.fourSecure.drawerMenu.AboutActivity
import com.garlenex.fourSecure.drawerMenu.announcement.AnnouncementActivity
import com.garlenex.fourSecure.drawerMenu.code.CodeActivity
import com.garlenex.fourSecure.drawerMenu.devicebypass.DeviceBypassActivity
import com.garlenex.fourSecure.drawerMenu.notification.NotificationActivity
import com.garlenex.fourSecure.drawerMenu.panelManagement.PanelManagementActivity
import com.garlenex.fourSecure.drawerMenu.service.ServicePaymentActivity
import com.garlenex.fourSecure.drawerMenu.smartalert.SmartAlertActivity
import com.garlenex.fourSecure.drawerMenu.startup.StartupActivity
import com.garlenex.fourSecure.drawerMenu.startup.StartupPresenter
import com.garlenex.fourSecure.drawerMenu.userinfo.UserInfoActivity
import com.garlenex.fourSecure.login.EntrySession
import com.garlenex.fourSecure.login.LoginActivity
import com.garlenex.fourSecure.login.panelselect.PanelSelectionActivity
import com.garlenex.fourSecure.mainfragment.ShellSession.HOME_MAC
import com.garlenex.fourSecure.mainfragment.ShellSession.loginIntent
import com.garlenex.fourSecure.mainfragment.ShellSession.openMain
import com.garlenex.fourSecure.mainfragment.ShellSession.waitFor
import com.garlenex.fourSecure.models.FeaturePlan
import com.garlenex.fourSecure.models.user.UserRole
import com.garlenex.fourSecure.services.bluetooth.BackgroundService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * The main screen shell as MainActivity opens it with the intent the login builds, against
 * the cloud stand-in (seed: the demo user's "Home" panel, plan by_demes_plus).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class MainShellJobsTest {

    /**
     * Captured when JUnit constructs the test instance, which happens once per test and before
     * setUp, so tearDown restores the values each test found.
     */
    private val savedPlan = GlobalInfo.sFeaturePlan
    private val savedRole = GlobalInfo.sUserRole

    @Before
    fun setUp() {
        CloudServer.start()
        CloudServer.reset()
    }

    @After
    fun tearDown() {
        // Closes the sessions and screens ShellSession opened before the globals are restored.
        ShellSession.closeAll()
        ShellSession.closeScreens()
        GlobalInfo.sFeaturePlan = savedPlan
        GlobalInfo.sUserRole = savedRole
    }

    /**
     * Looks only under nav_right_view, so the same id elsewhere in the layout is never matched.
     */
    private fun drawerRow(activity: MainActivity, id: Int): View =
        activity.findViewById<View>(R.id.nav_right_view).findViewById(id)

    @Test
    fun afterLogin_thePanelSessionOpens_withTheTabsAndDrawerOfThePlan() {
        val activity = openMain(loginIntent()).get()
        ShellSession.openDrawer(activity)

        // panel/info: name and PIN length of the seed panel
        waitFor("the panel name") { GlobalInfo.sPanelNameLiveData.value == "Home" }
        // The PIN length comes back as a string.
        assertEquals("4", GlobalInfo.sPinCodeMaximum)

        // Security, Automation, Cam, Event and All devices are on in the plan; health care needs a
        // GX app or a ZX panel, and the announcement is a drawer row in this flavor.
        val tabs = ShellSession.tabsOf(activity)!!
        // Each tab's tag is its TabIndex; mapping the tags in position order gives the codes as
        // the tabs are shown.
        val codes = (0 until tabs.tabCount).map { (tabs.getTabAt(it)!!.tag as TabIndex).index }
        assertEquals(
            listOf(StartupPresenter.TAB_SECURITY, StartupPresenter.TAB_AUTOMATION, StartupPresenter.TAB_CAM,
                StartupPresenter.TAB_EVENT, StartupPresenter.TAB_ALL_DEVICE),
            codes
        )
        // the unread badge stands over the Event tab
        val badge = android.graphics.Rect().also { b -> waitFor("the unread badge") { activity.findViewById<View>(R.id.badge).getGlobalVisibleRect(b) && b.width() > 1 } }
        // The Event tab is found by its code's position in codes, not by a fixed index, so the
        // check holds if the tab order changes. The wait above requires a width over 1, which
        // means the badge is laid out before its centre is compared.
        val event = android.graphics.Rect().also { tabs.getTabAt(codes.indexOf(StartupPresenter.TAB_EVENT))!!.view.getGlobalVisibleRect(it) }
        assertTrue("$badge over $event", badge.centerX() in event.left..event.right)
        // the default startup page is the Security tab
        assertEquals(0, tabs.selectedTabPosition)
        // Position 0, the Security tab, shows HomeFragment.
        assertEquals(com.garlenex.fourSecure.homeTab.HomeFragment::class.java, ShellSession.shownTabScreen(activity)!!.javaClass)

        // Drawer rows the seed plan and role turn on; the resource entry name in each assertion
        // names the failing row.
        val shown = listOf(R.id.user_info, R.id.notification_setting, R.id.code, R.id.device_bypass, R.id.smartalert_setting,
            R.id.my_gps_alert, R.id.service, R.id.startup, R.id.announcement, R.id.panel_management, R.id.about, R.id.logout)
        // Rows the seed plan or role turns off; they must be GONE, not just invisible.
        val hidden = listOf(R.id.account_list, R.id.change_pin_code, R.id.reporting, R.id.ar_assistant, R.id.brpd,
            R.id.private_group, R.id.private_setting, R.id.video_setting, R.id.chime_setting, R.id.yale_smart_lock, R.id.cudy_router)
        for (id in shown) assertEquals(activity.resources.getResourceEntryName(id), View.VISIBLE, drawerRow(activity, id).visibility)
        for (id in hidden) assertEquals(activity.resources.getResourceEntryName(id), View.GONE, drawerRow(activity, id).visibility)
        assertEquals(activity.getString(R.string.v2_about), drawerRow(activity, R.id.about).findViewById<TextView>(R.id.text_view).text.toString())
    }

    @Test
    fun aUserOfTwoPanels_picksOneInThePanelList_andItsSessionOpens() {
        // a fresh start: no push token is handed in (Firebase's own request for one fails here)
        val login = EntrySession.launch()
        EntrySession.logIn(login, "family@example.com", "family1234")
        val selection = ShellSession.start(PanelSelectionActivity::class.java, EntrySession.waitForScreen(login, PanelSelectionActivity::class.java))
        ShellSession.tap(EntrySession.panelRow(selection, "Home"))
        openMain(EntrySession.waitForScreen(selection, MainActivity::class.java))
        waitFor("the panel name") { GlobalInfo.sPanelNameLiveData.value == "Home" }
    }

    @Test
    fun everyTabAndDrawerRow_opensItsScreen() {
        val activity = openMain(loginIntent()).get()
        val tabs = ShellSession.tabsOf(activity)!!
        // For each tab: tap it, wait until the screen shown is the very instance held in its
        // TabIndex (===), then check that MainFragment records it as the current tab.
        for (position in 0 until tabs.tabCount) {
            val tabIndex = tabs.getTabAt(position)!!.tag as TabIndex
            ShellSession.tap(tabs.getTabAt(position)!!.view)
            waitFor("the screen of tab $position") { ShellSession.shownTabScreen(activity) === tabIndex.fragment }
            assertEquals(tabIndex, ShellSession.mainFragment(activity).mCurrentTab)
        }

        // Drawer rows mapped to the screen each must start at once. The code row is left out,
        // since it asks for the master code first (see
        // theCodeRow_opensTheCodePagesOnlyWithTheMasterCode).
        val rows = mapOf(
            R.id.user_info to UserInfoActivity::class.java,
            R.id.notification_setting to NotificationActivity::class.java,
            R.id.device_bypass to DeviceBypassActivity::class.java,
            R.id.smartalert_setting to SmartAlertActivity::class.java,
            R.id.service to ServicePaymentActivity::class.java,
            R.id.startup to StartupActivity::class.java,
            R.id.announcement to AnnouncementActivity::class.java,
            R.id.panel_management to PanelManagementActivity::class.java,
            R.id.about to AboutActivity::class.java
        )
        for ((id, screen) in rows) {
            ShellSession.tap(ShellSession.drawerRow(activity, id))
            // nextStartedActivity consumes the intent, so every row is checked against only the
            // screen its own tap started.
            val started = shadowOf(activity).nextStartedActivity
            assertNotNull(activity.resources.getResourceEntryName(id), started)
            assertEquals(screen.name, started.component?.className)
            if (screen == StartupActivity::class.java) {
                // the startup page offers the tabs that are shown
                assertEquals(arrayListOf(0, 1, 2, 3, 4), started.getSerializableExtra(StartupPresenter.EXTRA_KEY_TABS))
            }
        }
    }

    @Test
    fun thePanelGoingOffline_coversTheTabsWithTheOfflineBlocker() {
        val activity = openMain(loginIntent()).get()
        val blocker = ShellSession.mainFragment(activity).requireView().findViewById<View>(R.id.offline_blocker)
        assertEquals(View.GONE, blocker.visibility)

        // The panel record is changed under the state lock, then PANEL_ONLINE is pushed so the app
        // reads panel/online again.
        synchronized(CloudServer.state()) { ShellSession.panel()["online_status"] = "offline" }
        CloudServer.push(HOME_MAC, "PANEL_ONLINE", null)
        // the websocket event, or else the next online poll (every 10 s), reads panel/online
        waitFor("the offline blocker", 25_000) { blocker.visibility == View.VISIBLE }

        synchronized(CloudServer.state()) { ShellSession.panel()["online_status"] = "online" }
        CloudServer.push(HOME_MAC, "PANEL_ONLINE", null)
        waitFor("the blocker to go", 25_000) { blocker.visibility == View.GONE }
    }

    @Test
    fun theCodeRow_opensTheCodePagesOnlyWithTheMasterCode() {
        val activity = openMain(loginIntent()).get()
        // Taps the code row, then types on the keypad of the dialog it shows: each character c
        // picks digits[c - '0'], so '7' gives index 7 and button7. buttonB submits.
        fun enter(code: String) {
            ShellSession.tap(ShellSession.drawerRow(activity, R.id.code))
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)
            val digits = intArrayOf(R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
                R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9)
            for (c in code) ShellSession.tap(dialog.findViewById(digits[c - '0']))
            ShellSession.tap(dialog.findViewById(R.id.buttonB))
        }

        // a user PIN is not the master code: refused, nothing opens (auth/change_role)
        enter("1234")
        val refused = activity.getString(R.string.v2_mg_master_code_wrong)
        // The refusal arrives as a toast, after the server's reply.
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == refused }
        // (the location permission request MainActivity made at start is passed over)
        fun nextScreen() = generateSequence { shadowOf(activity).nextStartedActivity }
            .firstOrNull { it.component?.className != null }
        // generateSequence stops at the first null, so intents with no class name (the start-up
        // permission request) are consumed and skipped; null means the refused code started no
        // screen.
        assertNull(nextScreen())

        // the dialog closed with the refusal: the code row opens it again
        enter("1111")
        // Set inside the waitFor lambda so the intent found by the last poll is kept for the
        // checks below.
        var started: Intent? = null
        waitFor("the code pages") { started = nextScreen(); started != null }
        assertEquals(CodeActivity::class.java.name, started!!.component?.className)
        // The code pages get the change-role data of the accepted code as an extra.
        assertNotNull(started!!.getSerializableExtra("change_role_data"))
    }

    @Test
    fun theBillingNotice_isShown_andAcknowledged() {
        // A copy of the login intent with a billing notice added as an extra; the login intent
        // itself is left unchanged.
        val intent = Intent(loginIntent())
        intent.putExtra(BillingData.EXTRA_KEY_BILLING_NOTIFICATION, BillingData.Notification("PAYMENT_FAILED", "0", "2027-01-31"))
        // Marks the notice as not yet acknowledged on the server, so the app has to send the
        // acknowledgement.
        synchronized(CloudServer.state()) {
            @Suppress("UNCHECKED_CAST")
            (ShellSession.panel()["notification"] as MutableMap<String, Any?>)["checked"] = "0"
        }
        val activity = openMain(intent).get()

        // The newest AlertDialog among those shown is the billing notice.
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last()
        assertTrue(dialog.isShowing)
        val text = ShellSession.shownTexts(dialog.findViewById(R.id.description_text_view)!!).single()
        // The notice text must carry the due date passed in the extra.
        assertTrue(text, text.contains("2027-01-31"))

        ShellSession.tap(dialog.findViewById<android.widget.CheckBox>(R.id.check_box)!!)
        ShellSession.tap(dialog.findViewById<View>(R.id.ok_button)!!)
        // The dialog closes at once on OK, while the acknowledgement to the server is checked
        // below.
        assertFalse(dialog.isShowing)
        // The server records the acknowledgement by setting checked from "0" to "1".
        waitFor("billing/notification_checked") {
            synchronized(CloudServer.state()) {
                @Suppress("UNCHECKED_CAST")
                (ShellSession.panel()["notification"] as Map<String, Any?>)["checked"] == "1"
            }
        }
        // the notice is shown once per login
        assertNull(activity.intent.getSerializableExtra(BillingData.EXTRA_KEY_BILLING_NOTIFICATION))
    }

    @Test
    fun geofencing_withoutLocationPermission_registersNoFence() {
        val activity = openMain(loginIntent()).get()
        // the plan enables geofencing, so MainFragment reads panel/geo_fencing_setting; with no
        // location permission MainActivity.addGeofencesHandler stops before the fences
        assertTrue(com.garlenex.fourSecure.flavor.FlavorFactory.getFlavorInstance().isSupportGeofencing)
        // Robolectric grants no runtime permission unless a test does, so the app starts without
        // location permission.
        assertFalse(activity.checkPermission())
        ShadowLooper.idleMainLooper()
        val app = RuntimeEnvironment.getApplication() // the app context is Restring's wrapper once translations are in
        // Started services are consumed one by one until a BackgroundService is found or the queue
        // is empty; null at the end means none was started.
        var service = shadowOf(app).nextStartedService
        while (service != null && service.component?.className != BackgroundService::class.java.name) {
            service = shadowOf(app).nextStartedService
        }
        assertNull(service)
    }

    @Test
    fun logoutFromTheDrawer_returnsToTheLogin_andSwitchPanelOpensThePanelList() {
        val activity = openMain(loginIntent()).get()

        // Switching panel starts the panel list directly, with no confirmation.
        ShellSession.tap(ShellSession.drawerRow(activity, R.id.switch_panel_image_view))
        assertEquals(PanelSelectionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        ShellSession.tap(ShellSession.drawerRow(activity, R.id.logout))
        // the confirmation (DialogUtils' common dialog), then auth/logout and the login screen
        ShellSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_button))
        val app = RuntimeEnvironment.getApplication() // the app context is Restring's wrapper once translations are in
        waitFor("the login screen") {
            // The login screen is looked for in the application's started-activity queue, not in
            // this activity's.
            shadowOf(app).peekNextStartedActivity()?.component?.className == LoginActivity::class.java.name
        }
    }

    // --- rules under the jobs ---

    @Test
    fun tabs_followThePlanFlags_inStartupPageOrder() {
        // Security, cam and event are on; automation and all devices are off; health care is on in
        // the plan but does not become a tab here.
        GlobalInfo.sFeaturePlan = FeaturePlan.Features(security = "1", ha = "0", cam = "1", event = "1", alldevice = "0", healthcare = "1")
        // health care only for a GX app or a ZX panel; the automation and all-devices flags are off
        assertEquals(arrayListOf(StartupPresenter.TAB_SECURITY, StartupPresenter.TAB_CAM, StartupPresenter.TAB_EVENT),
            TabLayoutMediatorFactory.tabCodes())

        GlobalInfo.sFeaturePlan = FeaturePlan.Features()
        // With the default Features every tab flag is off, so no tab is offered.
        assertTrue(TabLayoutMediatorFactory.tabCodes().isEmpty())
    }

    @Test
    fun startupPage_opensTheAutomationTab_forEveryAutomationPage() {
        assertEquals(StartupPresenter.TAB_AUTOMATION,
            TabLayoutMediatorFactory.tabCodeOfStartupPage(StartupPresenter.StartupPage.AUTO_RULE.index))
        assertEquals(StartupPresenter.TAB_EVENT, TabLayoutMediatorFactory.tabCodeOfStartupPage(StartupPresenter.StartupPage.EVENT.index))
        // A page index the startup page does not know falls back to the Security tab.
        assertEquals(StartupPresenter.TAB_SECURITY, TabLayoutMediatorFactory.tabCodeOfStartupPage(99))
    }

    @Test
    fun drawer_followsThePlanAndTheRole() {
        GlobalInfo.sFeaturePlan = FeaturePlan.Features(code = "0", notification = "1", user_info = "1")
        // SLAVE is the role that shows the change PIN row.
        GlobalInfo.sUserRole = UserRole.SLAVE
        val names = DrawerUtil.shownItemNames()
        // the code pages follow the plan's "code" flag; change PIN is for the SLAVE role only
        assertFalse(names.contains("code"))
        assertTrue(names.contains("change_pin_code"))
        assertTrue(names.containsAll(listOf("user_info", "notification_setting", "about", "logout")))

        GlobalInfo.sUserRole = UserRole.MASTER
        // Under MASTER the change PIN row is hidden, with the same plan.
        assertFalse(DrawerUtil.shownItemNames().contains("change_pin_code"))
    }
}
