/*
 * Drives the installer screens under Robolectric against the in-process CloudServer, whose shared
 * state map the tests both seed and read back while holding its lock. Each test opens
 * InstallerMainActivity through InstallerSession helpers and walks to the next screen by building
 * that activity from the intent the previous one started. It then idles the main looper, or polls
 * with waitFor, until the server's reply appears as a dialog, a list or a loaded URL. Assertions
 * compare what the screen shows with the records in CloudServer.state(), so each test checks both
 * the UI and what the app wrote to the server.
 */
package com.garlenex.fourSecure.installer

import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cloudserver.CloudServer
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MainActivity
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.installer.InstallerSession.FLAT_MAC
import com.garlenex.fourSecure.installer.InstallerSession.HOME_MAC
import com.garlenex.fourSecure.installer.InstallerSession.SHOWCASE_INSTALLER
import com.garlenex.fourSecure.installer.InstallerSession.chooseOption
import com.garlenex.fourSecure.installer.InstallerSession.confirmShownDialog
import com.garlenex.fourSecure.installer.InstallerSession.installerRecord
import com.garlenex.fourSecure.installer.InstallerSession.listDialogItems
import com.garlenex.fourSecure.installer.InstallerSession.longPress
import com.garlenex.fourSecure.installer.InstallerSession.openMain
import com.garlenex.fourSecure.installer.InstallerSession.panelRecord
import com.garlenex.fourSecure.installer.InstallerSession.row
import com.garlenex.fourSecure.installer.InstallerSession.rows
import com.garlenex.fourSecure.installer.InstallerSession.shownDialogMessage
import com.garlenex.fourSecure.installer.InstallerSession.startedActivities
import com.garlenex.fourSecure.installer.InstallerSession.waitFor
import com.garlenex.fourSecure.installer.backup.PanelBackupActivity
import com.garlenex.fourSecure.installer.backup.PanelBackupRestoreFragment
import com.garlenex.fourSecure.installer.backup.PanelRestoreFragment
import com.garlenex.fourSecure.installer.equipment.mobileLiteSetting.MobileLiteSettingActivity
import com.garlenex.fourSecure.installer.equipment.wizard.EquipmentWizardActivity
import com.garlenex.fourSecure.installer.login.InstallerAddPanelActivity
import com.garlenex.fourSecure.installer.login.InstallerCodeLoginActivity
import com.garlenex.fourSecure.installer.login.InstallerFaultsFragment
import com.garlenex.fourSecure.installer.panelSettings.internetConnection.InternetConnectionActivity
import com.garlenex.fourSecure.installer.power_calculator.PowerCalculatorActivity
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.garlenex.fourSecure.mainfragment.ShellSession.shownTexts
import com.garlenex.fourSecure.mainfragment.ShellSession.tap
import com.garlenex.fourSecure.models.user.UserRole
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.ui.webView.WebViewActivity
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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
 * The installer's tools, from InstallerMainActivity as the app opens it after an installer
 * login (installer/inst1234) against the cloud stand-in; the panels "Home" (online, installer code
 * 7890) and "Holiday flat" (offline).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class InstallerJobsTest {
    /**
     * The tracker record uses this one value as both its mac and its imei, so the panel list's MAC
     * column shows it for the tracker row.
     */
    private companion object {
        const val TRACKER_IMEI = "860000000000011"
    }

    /**
     * The API base URL as it stood before the test; lateinit because only setUp assigns it.
     */
    private lateinit var baseUrl: String

    @Before
    fun setUp() {
        // Resetting after start gives every test the server's state afresh, because tests change
        // the records in place.
        CloudServer.start()
        CloudServer.reset()
        // Kept so tearDown can put it back, whatever a test sets the app's server address to.
        baseUrl = DefaultServerApiNetworkService.baseUrl
    }

    @After
    fun tearDown() {
        // Runs after failing tests as well, so a test that cut the app off from the server does
        // not carry that into the next one.
        DefaultServerApiNetworkService.baseUrl = baseUrl
    }

    /**
     * Resolves a string resource in the Robolectric application, so assertions compare against
     * whatever text the resources define rather than a hard-coded copy.
     */
    private fun string(id: Int) = org.robolectric.RuntimeEnvironment.getApplication().getString(id)

    /**
     * Reads the name text of each row the panel list shows, in display order; single() fails the
     * test if a row shows no text there, or more than one.
     */
    private fun panelNames(main: InstallerMainActivity) =
        rows(main).map { shownTexts(it.findViewById(R.id.panel_name_text_view)).single() }

    /** Taps the panel, enters [code] on the installer-code screen it opens; returns that screen. */
    private fun enterPanel(main: InstallerMainActivity, code: String): InstallerCodeLoginActivity {
        // Always the Home row; only the code differs between callers.
        tap(row(main, "Home"))
        // nextStartedActivity takes the intent this tap started off the queue; Robolectric does
        // not launch it, so the screen is built by hand from it.
        val next = shadowOf(main).nextStartedActivity
        assertEquals(InstallerCodeLoginActivity::class.java.name, next.component?.className)
        val screen = Robolectric.buildActivity(InstallerCodeLoginActivity::class.java, next).setup().get()
        // Lets the screen's posted work run before its views are read.
        ShadowLooper.idleMainLooper()
        // The code screen shows the tapped panel's MAC in lower case, which ties the screen to the
        // Home row.
        assertEquals(listOf(HOME_MAC.lowercase()), shownTexts(screen.findViewById(R.id.panel_mac_text_view)))
        screen.findViewById<EditText>(R.id.installer_code_edit_text).setText(code)
        // The confirm button must be enabled once a code is typed; idling first lets any update
        // the text change posted take effect.
        ShadowLooper.idleMainLooper()
        val confirm = screen.findViewById<Button>(R.id.confirm_button)
        assertTrue(confirm.isEnabled)
        tap(confirm)
        // The screen is returned while still open, so the caller can wait for either outcome: a
        // started MainActivity or a refusal dialog.
        return screen
    }

    @Suppress("UNCHECKED_CAST")
    private fun sessionOf(token: String): Map<String, Any?> {
        val state = CloudServer.state()
        synchronized(state) { return (state["sessions"] as Map<String, Map<String, Any?>>).getValue(token) }
    }

    // ---- panel list, installer-code access, the main screen as INSTALLER ----

    @Test
    fun panelList_thenInstallerCode_opensThePanelAsInstaller() {
        val main = openMain().get()
        // The default installer sees the two seeded panels in this order.
        assertEquals(listOf("Home", "Holiday flat"), panelNames(main))

        // 7890 is Home's installer code, so the server accepts it.
        val screen = enterPanel(main, "7890")
        val started = ArrayList<android.content.Intent>()
        // The login reply arrives asynchronously, so waitFor polls until the code screen has
        // started something.
        waitFor("MainActivity") { started.addAll(startedActivities(screen)); started.isNotEmpty() }
        assertEquals(MainActivity::class.java.name, started.single().component?.className)
        assertTrue("the code screen is left behind", screen.isFinishing)
        // A successful code login switches the global role to installer and the MAC to the
        // panel's, lower-cased.
        assertEquals(UserRole.INSTALLER, GlobalInfo.sUserRole)
        assertEquals(HOME_MAC.lowercase(), GlobalInfo.sMacID)
        // The server keeps the session's MAC in its upper-case form, while the app holds it
        // lower-cased.
        assertEquals("the new token is the installer's session on the panel", HOME_MAC, sessionOf(GlobalInfo.sToken)["mac"])
    }

    @Test
    fun installerWithoutAPicture_seesThePlaceholderOverThePanelList() {
        // The login intent is built first, and only then is the avatar cleared, so the main screen
        // loads with an empty picture.
        val intent = InstallerSession.loginIntent()
        synchronized(CloudServer.state()) { installerRecord()["avatar"] = "" }
        val main = Robolectric.buildActivity(InstallerMainActivity::class.java, intent).setup().get()
        waitFor("the installer's panel list") { rows(main).size == 2 }
        val avatar = main.findViewById<android.widget.ImageView>(R.id.avatar_imageView)
        // With an empty avatar the image view must still get a drawable; the wait fails if it
        // stays null.
        waitFor("the installer's picture") { avatar.drawable != null }
    }

    @Test
    fun wrongInstallerCode_isRefused_andStaysOnTheCodeScreen() {
        val main = openMain().get()
        // 1234 is not Home's code, so the server refuses it.
        val screen = enterPanel(main, "1234")
        waitFor("the refusal") { shownDialogMessage() != null }
        assertEquals(string(R.string.v2_mg_installer_code_wrong), shownDialogMessage())
        // Nothing is started and the screen stays open, so the installer can try another code.
        assertEquals(emptyList<android.content.Intent>(), startedActivities(screen))
        assertFalse(screen.isFinishing)
    }

    @Test
    fun accessTimeExceeded_033_and_035_areRefused() {
        val main = openMain().get()
        // Each error code is set on Home in turn, and each must give the same message as a wrong
        // code, even though the right code is entered.
        for (code in listOf("033", "035")) {
            // The server answers Home's installer code with this error while the field is set.
            synchronized(CloudServer.state()) { panelRecord(HOME_MAC)["installer_access_error"] = code }
            val screen = enterPanel(main, "7890")
            waitFor("the refusal for $code") { shownDialogMessage() != null }
            assertEquals(string(R.string.v2_mg_installer_code_wrong), shownDialogMessage())
            assertEquals(emptyList<android.content.Intent>(), startedActivities(screen))
            // Dismissing the dialog keeps the next round's waitFor from seeing the previous
            // round's message.
            confirmShownDialog()
        }
    }

    @Test
    fun searchFiltersThePanels_byNameAndByMacWithoutColons() {
        val main = openMain().get()
        val search = main.findViewById<EditText>(R.id.search_view)
        // The name match ignores case: "holiday" finds "Holiday flat".
        search.setText("holiday")
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("Holiday flat"), panelNames(main))
        // Home's MAC in lower case and without colons still matches the Home row.
        search.setText("001d940a0001")
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("Home"), panelNames(main))
    }

    // ---- edit a panel record; the MAC field rules ----

    @Test
    fun editPanel_savesTheNewName() {
        val main = openMain().get()
        // Picks the Edit entry from the Home row's options.
        chooseOption(main, "Home", string(R.string.v2_edit))
        val next = shadowOf(main).nextStartedActivity
        assertEquals(InstallerAddPanelActivity::class.java.name, next.component?.className)

        val edit = Robolectric.buildActivity(InstallerAddPanelActivity::class.java, next).setup().get()
        ShadowLooper.idleMainLooper()
        val mac = listOf(R.id.mac_address_4, R.id.mac_address_5, R.id.mac_address_6)
            .flatMap { shownTexts(edit.findViewById<EditText>(it)) }
        // Only the last three bytes are fields on this screen; for Home they read 0a, 00 and 01.
        assertEquals("the MAC's own three bytes are shown", listOf("0a", "00", "01"), mac)
        // A null keyListener means the EditText takes no typed input, so an existing record's MAC
        // cannot be changed here.
        assertNull("and cannot be edited", edit.findViewById<EditText>(R.id.mac_address_4).keyListener)
        val name = edit.findViewById<EditText>(R.id.device_name_text_field)
        assertEquals(listOf("Home"), shownTexts(name))
        // Read before the save, so the check after it proves that saving leaves the time zone as
        // it was.
        val timeZone = synchronized(CloudServer.state()) { panelRecord(HOME_MAC)["timezone"] }
        assertEquals("Europe/Berlin", timeZone)
        name.setText("Corner shop")
        tap(edit.findViewById<Button>(R.id.confirm_button))

        // The screen finishes once the server has accepted the record.
        waitFor("the record to be saved") { edit.isFinishing }
        assertEquals("Corner shop", synchronized(CloudServer.state()) { panelRecord(HOME_MAC)["name"] })
        assertEquals("the time zone, which the screen does not edit, stays", timeZone,
            synchronized(CloudServer.state()) { panelRecord(HOME_MAC)["timezone"] })
    }

    @Test
    fun addPanel_macFields_requiredAndAutoAdvance() {
        val main = openMain().get()
        tap(main.findViewById<View>(R.id.add_panel_button))
        val next = shadowOf(main).nextStartedActivity
        assertEquals(InstallerAddPanelActivity::class.java.name, next.component?.className)
        val add = Robolectric.buildActivity(InstallerAddPanelActivity::class.java, next).setup().get()
        ShadowLooper.idleMainLooper()

        // With the MAC fields empty, saving is refused with a toast.
        tap(add.findViewById<Button>(R.id.confirm_button))
        assertEquals(string(R.string.v2_mg_required_mac), ShadowToast.getTextOfLatestToast())

        val mac4 = add.findViewById<EditText>(R.id.mac_address_4)
        val mac5 = add.findViewById<EditText>(R.id.mac_address_5)
        val mac6 = add.findViewById<EditText>(R.id.mac_address_6)
        // Focus has to start in the first byte field for the move to the next field to show.
        mac4.requestFocus()
        mac4.setText("0")
        assertTrue("one character stays in the field", mac4.hasFocus())
        // A second hex character completes the byte, so focus moves on to the next field.
        mac4.setText("0a")
        assertTrue("two characters move on to the next byte", mac5.hasFocus())
        mac5.setText("00")
        assertTrue(mac6.hasFocus())
    }

    // ---- a MobileLite tracker's settings and its SMS step ----

    private fun addTracker(smsOnly: Boolean) {
        // Adds the tracker to the server's panel list and to the installer's panel ids in one
        // locked block, so the server never sees one without the other.
        synchronized(CloudServer.state()) {
            @Suppress("UNCHECKED_CAST")
            val panels = CloudServer.state()["panels"] as MutableList<MutableMap<String, Any?>>
            // country_code and mobile_phone make up the SMS address checked later: a plus sign,
            // 49, then the number, giving smsto:+491700000030.
            panels.add(mutableMapOf("mac" to TRACKER_IMEI, "imei" to TRACKER_IMEI, "name" to "Tracker", "xml_version" to "11",
                "type" to "MOBILELITE", "online_status" to "online", "installer_panel_id" to "304", "country_code" to "49",
                "mobile_phone" to "1700000030", "sms_only" to if (smsOnly) "1" else "0"))
            @Suppress("UNCHECKED_CAST")
            (installerRecord()["panels"] as MutableList<Any?>).add(TRACKER_IMEI)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun trackerActions(): List<Any?> = synchronized(CloudServer.state()) {
        // Copies the list under the lock, so callers compare a snapshot the server cannot change
        // underneath them; a record with no actions gives an empty list.
        ArrayList(panelRecord(TRACKER_IMEI)["actions"] as? List<Any?> ?: emptyList())
    }

    private fun openTrackerSettings(): MobileLiteSettingActivity {
        val main = openMain(3).get()
        // A tracker row shows its IMEI where a panel row shows its MAC.
        assertEquals("a tracker is listed by its IMEI", listOf(TRACKER_IMEI),
            shownTexts(row(main, "Tracker").findViewById(R.id.panel_mac_text_view)))
        chooseOption(main, "Tracker", string(R.string.v2_edit))
        val next = shadowOf(main).nextStartedActivity
        assertEquals(MobileLiteSettingActivity::class.java.name, next.component?.className)
        val settings = Robolectric.buildActivity(MobileLiteSettingActivity::class.java, next).setup().get()
        ShadowLooper.idleMainLooper()
        // After setup and idling, the settings screen shows the tracker's name from its record.
        assertEquals(listOf("Tracker"), shownTexts(settings.findViewById(R.id.device_name_text_view)))
        return settings
    }

    @Test
    fun trackerSettings_reboot_isSentByTheServer() {
        addTracker(smsOnly = false)
        val settings = openTrackerSettings()
        // The tracker is reachable, so the reboot goes out as a server request.
        tap(settings.findViewById<View>(R.id.reboot_device_button))
        waitFor("the reboot reply") { shownDialogMessage() != null }
        assertEquals(string(R.string.onboard_mobilelite_reboot_sent), shownDialogMessage())
        // The server records the command in the tracker's actions; that is how the test knows the
        // reboot went through the server and not by SMS.
        assertEquals(listOf<Any?>("REBOOT"), trackerActions())
    }

    /**
     * Opens the settings of a tracker the server cannot reach, with an SMS app on the phone, taps
     * [button] and accepts sending the SMS by hand; returns the screen and the SMS app's intent.
     */
    private fun sendTheSmsFromThePhone(button: Int): Pair<MobileLiteSettingActivity, android.content.Intent> {
        addTracker(smsOnly = true)
        val settings = openTrackerSettings()
        // Registers an activity for ACTION_SENDTO with the smsto scheme, so the phone has an app
        // that can take the message; without it the intent would resolve to nothing.
        val sms = android.content.ComponentName("com.example.sms", "com.example.sms.Compose")
        shadowOf(settings.packageManager).apply {
            addActivityIfNotPresent(sms)
            addIntentFilterForActivity(sms, android.content.IntentFilter(android.content.Intent.ACTION_SENDTO).apply {
                addCategory(android.content.Intent.CATEGORY_DEFAULT)
                addDataScheme("smsto")
            })
        }
        tap(settings.findViewById<View>(button))
        // For an sms_only tracker the screen offers to send the command by hand instead of asking
        // the server.
        waitFor("the offer to send the SMS") { shownDialogMessage() != null }
        assertEquals(string(R.string.v2_mg_send_sms_manually_by_mobile), shownDialogMessage())
        confirmShownDialog()
        // Accepting the offer starts exactly one activity, the SMS compose intent, which is
        // returned with the screen.
        return settings to startedActivities(settings).single()
    }

    @Test
    fun trackerTheServerCannotReach_theSmsIsSentFromThePhone() {
        val (settings, compose) = sendTheSmsFromThePhone(R.id.reboot_device_button)
        assertEquals(android.content.Intent.ACTION_SENDTO, compose.action)
        // The address is the plus sign and country code followed by the record's mobile number;
        // the body is the command text itself.
        assertEquals("smsto:+491700000030", compose.dataString)
        assertEquals("REBOOT", compose.getStringExtra("sms_body"))

        // A RESULT_OK from the SMS app makes the screen report to the server, which stores SMS as
        // the action instead of the command.
        shadowOf(settings).receiveResult(compose, android.app.Activity.RESULT_OK, null)
        waitFor("the server to be told") { trackerActions() == listOf<Any?>("SMS") }
    }

    @Test
    fun findDeviceOnATrackerTheServerCannotReach_theSmsIsSentFromThePhone() {
        val (settings, compose) = sendTheSmsFromThePhone(R.id.find_device_button)
        shadowOf(settings).receiveResult(compose, android.app.Activity.RESULT_OK, null)
        waitFor("the server to be told") { trackerActions() == listOf<Any?>("SMS") }
        // Find device sends SCREAM,10 as the body and is reported to the server the same way as a
        // reboot.
        assertEquals("SCREAM,10", compose.getStringExtra("sms_body"))
    }

    @Test
    fun theServerNotReachedAfterTheSmsSentByHand_showsTheError_withoutTheSpinner() {
        val (settings, compose) = sendTheSmsFromThePhone(R.id.reboot_device_button)
        // The server is cut off only after the SMS was composed, so only the report made
        // afterwards fails.
        ShellSession.serverOutOfReach()
        shadowOf(settings).receiveResult(compose, android.app.Activity.RESULT_OK, null)
        waitFor("the error") { shownDialogMessage() == string(R.string.v2_mg_no_connection_error) }
        // No ProgressDialog is left showing: the spinner has been closed when the error appears.
        @Suppress("DEPRECATION")
        assertFalse(org.robolectric.shadows.ShadowDialog.getShownDialogs().any { it is android.app.ProgressDialog && it.isShowing })
    }

    @Test
    fun trackerSettings_whoseTimeZonesCannotBeLoaded_showTheError() {
        addTracker(smsOnly = false)
        val main = openMain(3).get()
        chooseOption(main, "Tracker", string(R.string.v2_edit))
        // The server is cut off before the settings screen is built, so its first load, the time
        // zones, fails.
        ShellSession.serverOutOfReach()
        Robolectric.buildActivity(MobileLiteSettingActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        waitFor("the error") { shownDialogMessage() == string(R.string.v2_mg_no_connection_error) }
    }

    // ---- backup ----

    @Test
    fun backupOnly_keepsTheOnlinePanelsBackup_andAnOfflinePanelShowsTheOfflineError() {
        val main = openMain().get()
        // Home is online, so the backup request succeeds and the server keeps a backup entry in
        // Home's record.
        chooseOption(main, "Home", string(R.string.v2_panel_backup_only))
        waitFor("the backup reply") { shownDialogMessage() != null }
        assertEquals(string(R.string.v2_mg_action_command_ok), shownDialogMessage())
        assertTrue(synchronized(CloudServer.state()) { panelRecord(HOME_MAC).containsKey("backup") })
        // Dismissed so the next wait sees only the offline reply.
        confirmShownDialog()

        chooseOption(main, "Holiday flat", string(R.string.v2_panel_backup_only))
        // The flat is offline as seeded, so the backup is refused with the offline error.
        waitFor("the offline reply") { shownDialogMessage() == string(R.string.v2_mg_backup_offline_error) }
    }

    @Test
    fun restore_writesTheKeptBackupIntoTheOtherPanel() {
        // The restore target must be online, so the flat is switched online first.
        synchronized(CloudServer.state()) { panelRecord(FLAT_MAC)["online_status"] = "online" }
        val main = openMain().get()
        chooseOption(main, "Home", string(R.string.v2_panel_backup_only))
        waitFor("the backup kept") { shownDialogMessage() == string(R.string.v2_mg_action_command_ok) }
        confirmShownDialog()

        chooseOption(main, "Home", string(R.string.v2_panel_backup_restore))
        val screen = Robolectric.buildActivity(PanelBackupActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        // The backup screen holds its pages as child fragments of a fragment; single finds the one
        // page of the given type and throws while that page is absent, which the waitFor below
        // turns into a poll.
        fun page(type: Class<out Fragment>) = screen.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.single { type.isInstance(it) }.requireView()
        val target = page(PanelBackupRestoreFragment::class.java)
        // The target panel's last three bytes are typed by hand; they differ from Home's only in
        // the last byte.
        listOf(R.id.editable_mac_address_4 to "0a", R.id.editable_mac_address_5 to "00", R.id.editable_mac_address_6 to "02")
            .forEach { (id, text) -> target.findViewById<EditText>(id).setText(text) }
        tap(target.findViewById<View>(R.id.submit_button))
        // told the kept backup's time, the installer restores from it (the first option)
        waitFor("the restore options") { runCatching { page(PanelRestoreFragment::class.java) }.isSuccess }
        tap(page(PanelRestoreFragment::class.java).findViewById<View>(R.id.submit_button))
        // The restore counts as done once the flat's devices equal Home's.
        waitFor("the flat restored") {
            synchronized(CloudServer.state()) { panelRecord(FLAT_MAC)["devices"] == panelRecord(HOME_MAC)["devices"] }
        }
    }

    // ---- the calculators, pages the server links ----

    /** The showcase installer's link to its web tool [page] (seed), and that the page at [url] answers. */
    private fun toolLink(page: String) = "http://${CloudServer.address()}/Vesta/p/installer/$page"
    /**
     * Opens a real HTTP connection and expects 200, proving the link the app loaded points at a
     * page the server serves.
     */
    private fun assertAnswers(url: String) =
        assertEquals(200, (java.net.URL(url).openConnection() as java.net.HttpURLConnection).responseCode)

    @Test
    fun hybridCalculator_opensTheServersLink_withPanelIdAndToken() {
        val link = toolLink("hybrid_calculator")
        // The showcase installer has the single panel Care flat, whose panel id the link carries
        // as 330.
        val main = openMain(1, SHOWCASE_INSTALLER).get()
        chooseOption(main, "Care flat", string(R.string.v2_hd_hybrid_calculator))
        val next = shadowOf(main).nextStartedActivity
        assertEquals(PowerCalculatorActivity::class.java.name, next.component?.className)
        val calculator = Robolectric.buildActivity(PowerCalculatorActivity::class.java, next).setup().get()
        ShadowLooper.idleMainLooper()
        val web = calculator.findViewById<WebView>(R.id.web_view_power_calculator)
        // The app adds the panel id and the session token to the server's link as query
        // parameters.
        assertEquals("$link?id=330&token=${GlobalInfo.sToken}", shadowOf(web).lastLoadedUrl)
        assertAnswers(shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun calculators_areOfferedOnlyForPanelsThatSupportThem() {
        val main = openMain().get()
        // Home's options must leave out both calculators and still begin with Edit and end with
        // Delete.
        longPress(row(main, "Home"))
        val items = listDialogItems()
        assertFalse(items.contains(string(R.string.v2_hd_hybrid_calculator)))
        assertFalse(items.contains(string(R.string.v2_hd_hybrid_termination)))
        assertEquals(string(R.string.v2_edit), items.first())
        assertEquals(string(R.string.v2_delete), items.last())
    }

    @Test
    fun busTerminationCalculator_opensTheWebTool() {
        val link = toolLink("bus_termination_calculator")
        val main = openMain(1, SHOWCASE_INSTALLER).get()
        chooseOption(main, "Care flat", string(R.string.v2_hd_hybrid_termination))
        val next = shadowOf(main).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, next.component?.className)
        val screen = Robolectric.buildActivity(WebViewActivity::class.java, next).setup()
        ShadowLooper.idleMainLooper()
        // The WebView sits inside the screen's fragment, so it is found by walking the view tree
        // rather than by id.
        val web = findWebView(screen.get().window.decorView)
        assertEquals("$link?id=330&token=${GlobalInfo.sToken}", shadowOf(web).lastLoadedUrl)
        assertAnswers(shadowOf(web).lastLoadedUrl)
        // a rotation re-creates the screen, its fragment restored by the system: the tool loads again
        screen.recreate()
        ShadowLooper.idleMainLooper()
        assertEquals("$link?id=330&token=${GlobalInfo.sToken}", shadowOf(findWebView(screen.get().window.decorView)).lastLoadedUrl)
    }

    /**
     * Depth-first search from view: it returns the first WebView found, runCatching swallows a
     * child branch's failure so the next child is tried, and it throws when no WebView is below
     * view.
     */
    private fun findWebView(view: View): WebView {
        if (view is WebView) return view
        if (view is android.view.ViewGroup) {
            for (i in 0 until view.childCount) {
                runCatching { return findWebView(view.getChildAt(i)) }
            }
        }
        throw NoSuchElementException("no WebView")
    }

    // ---- internet connection ----

    @Test
    fun internetConnection_showsCurrentAndAvailableConnections() {
        val main = openMain().get()
        chooseOption(main, "Home", string(R.string.v2_setting_internet_connection))
        val next = shadowOf(main).nextStartedActivity
        assertEquals(InternetConnectionActivity::class.java.name, next.component?.className)
        val screen = Robolectric.buildActivity(InternetConnectionActivity::class.java, next).setup().get()
        val current = screen.findViewById<TextView>(R.id.current_connection_text_view)
        waitFor("the connection status") { current.text.isNotEmpty() }
        assertEquals(listOf(string(R.string.v2_setting_ethernet)), shownTexts(current))
        // Each available connection is on its own line, prefixed with a bullet and no space, in
        // the order the server lists them.
        assertEquals(
            listOf("\u2022${string(R.string.v2_setting_ethernet)}\n\u2022${string(R.string.v2_panel_gsm)}"),
            shownTexts(screen.findViewById<TextView>(R.id.available_connections_text_view))
        )

        // With every connection of the panel turned off, a refresh lists none.
        synchronized(CloudServer.state()) {
            // Empties only the available list inside the panel's connection map; the current
            // connection stays as it is.
            @Suppress("UNCHECKED_CAST")
            (panelRecord(HOME_MAC)["connection"] as MutableMap<String, Any?>)["available_connections"] = mutableListOf<Any?>()
        }
        // This icon refreshes the connections from the server.
        tap(screen.findViewById<View>(R.id.trailing_image_view))
        // The refresh shows a dialog while it loads, so its closing marks the end of the reload.
        waitFor("the refreshed connections") { !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing }
        // With no connections the text is empty, not a bare bullet.
        assertEquals("", screen.findViewById<TextView>(R.id.available_connections_text_view).text.toString())
    }

    // ---- delete a panel ----

    @Test
    fun deletePanel_afterConfirming_removesItFromTheList() {
        val main = openMain().get()
        chooseOption(main, "Holiday flat", string(R.string.v2_delete))
        // Deleting first asks for confirmation; nothing is removed before the dialog is confirmed.
        assertEquals(string(R.string.v2_mg_confirm_delete), shownDialogMessage())
        confirmShownDialog()
        waitFor("the list without the deleted panel") { panelNames(main) == listOf("Home") }
        @Suppress("UNCHECKED_CAST")
        val left = synchronized(CloudServer.state()) { ArrayList(installerRecord()["panels"] as List<Any?>) }
        assertEquals(listOf<Any?>(HOME_MAC), left)
    }

    // ---- the other two tabs ----

    private fun selectTab(main: InstallerMainActivity, title: Int) {
        val tabs = main.findViewById<TabLayout>(R.id.tabs)
        // The index follows the fixed tab order: panel list 0, batch config 1, dashboard 2. A
        // title not in the list gives -1, getTabAt returns null, and the !! fails the test.
        val index = listOf(R.string.v2_panel_list, R.string.v2_hd_batch_config, R.string.v2_hd_dashboard).indexOf(title)
        tap(tabs.getTabAt(index)!!.view)
    }

    @Test
    fun batchConfigTab_loadsTheServersLink_withTheToken() {
        val link = toolLink("batch_config")
        val main = openMain(1, SHOWCASE_INSTALLER).get()
        selectTab(main, R.string.v2_hd_batch_config)
        val web = main.findViewById<WebView>(R.id.web_view_installer_batch)
        // The batch link carries only the token, with no panel id.
        assertEquals("$link?token=${GlobalInfo.sToken}", shadowOf(web).lastLoadedUrl)
        assertAnswers(shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun dashboard_countsPanelsAndFaults_andListsTheFaultyDevices() {
        val main = openMain().get()
        selectTab(main, R.string.v2_hd_dashboard)
        val list = main.findViewById<ExpandableListView>(R.id.expandable_list_view)
        // The dashboard has loaded once its adapter reports three groups.
        waitFor("the dashboard") { (list.expandableListAdapter?.groupCount ?: 0) == 3 }
        // The rows the list shows, by group and child (a group's own row has child -1).
        fun shown(): Map<Pair<Int, Int>, View> {
            // Idling first lets the list lay out any rows that the expanding or tapping has
            // posted.
            ShadowLooper.idleMainLooper()
            return (0 until list.childCount).associate { i ->
                val packed = list.getExpandableListPosition(list.firstVisiblePosition + i)
                val child = if (ExpandableListView.getPackedPositionType(packed) == ExpandableListView.PACKED_POSITION_TYPE_CHILD)
                    ExpandableListView.getPackedPositionChild(packed) else -1
                (ExpandableListView.getPackedPositionGroup(packed) to child) to list.getChildAt(i)
            }.filterValues { ShellSession.hasArea(it) }
        }
        fun title(v: View) = shownTexts(v.findViewById(R.id.title_text_view)).single()
        fun amount(v: View) = shownTexts(v.findViewById(R.id.amount_text_view)).single()
        val rows = shown()

        // Group 0 is the panel status group; its children count Home as online and the flat as
        // offline, one each.
        assertEquals(string(R.string.v2_status_panel), title(rows.getValue(0 to -1)))
        assertEquals(listOf(string(R.string.v2_status_panel_online) to "1", string(R.string.v2_status_panel_offline) to "1"),
            rows.filterKeys { it.first == 0 && it.second >= 0 }.values.map { v -> title(v) to amount(v) })

        // The device-fault group's index is found by its title rather than assumed.
        val deviceGroup = (0 until 3).first { title(rows.getValue(it to -1)) == string(R.string.v2_fault_device) }
        // The device child with an amount of 1 is the one tapped; it opens the faults fragment,
        // tagged with its class name.
        val lowBattery = rows.filterKeys { it.first == deviceGroup && it.second >= 0 }.values.first { amount(it) == "1" }
        tap(lowBattery)
        val faults = main.supportFragmentManager.findFragmentByTag(InstallerFaultsFragment::class.java.name) as InstallerFaultsFragment
        val faultList = faults.requireView().findViewById<RecyclerView>(R.id.fault_list)
        // The fault list ends up with a single faulty device.
        waitFor("the faulty devices") { faultList.adapter!!.itemCount == 1 }
    }

    // ---- the equipment wizard ----

    @Test
    fun equipmentWizard_opensAfterAPanelIsAdded_withTheWizardLinkForThatPanel() {
        val link = toolLink("wizard")
        val main = openMain(1, SHOWCASE_INSTALLER).get()
        tap(main.findViewById<View>(R.id.add_panel_button))
        val add = Robolectric.buildActivity(InstallerAddPanelActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        // The bytes are typed in upper case, and the wizard link later carries the whole MAC in
        // upper case, 001D940A0001.
        listOf(R.id.mac_address_4 to "0A", R.id.mac_address_5 to "00", R.id.mac_address_6 to "01")
            .forEach { (id, text) -> add.findViewById<EditText>(id).setText(text) }
        add.findViewById<EditText>(R.id.device_name_text_field).setText("Home")
        tap(add.findViewById<Button>(R.id.confirm_button))
        // Set inside the waitFor lambda, because the success page only appears after the server
        // replies.
        var confirm: View? = null
        waitFor("the success page") {
            confirm = add.supportFragmentManager.fragments.filterIsInstance<com.garlenex.fourSecure.installer.register.RegisterInstallerSuccessFragment>()
                .singleOrNull()?.view?.findViewById(R.id.confirm_button)
            confirm != null
        }
        tap(confirm!!)
        val next = startedActivities(add).single()
        assertEquals(EquipmentWizardActivity::class.java.name, next.component?.className)
        val wizard = Robolectric.buildActivity(EquipmentWizardActivity::class.java, next).setup().get()
        ShadowLooper.idleMainLooper()
        val web = wizard.findViewById<WebView>(R.id.wizard_web_view)
        // The wizard link carries the token and the full MAC, without colons.
        assertEquals("$link?token=${GlobalInfo.sToken}&mac=001D940A0001", shadowOf(web).lastLoadedUrl)
        assertAnswers(shadowOf(web).lastLoadedUrl)

        // Back asks before the wizard is left.
        wizard.onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertEquals(string(R.string.v2_wifi_wizard_exit_alert), shownDialogMessage())
        // The wizard stays open until the exit alert is answered.
        assertFalse(wizard.isFinishing)
    }
}
