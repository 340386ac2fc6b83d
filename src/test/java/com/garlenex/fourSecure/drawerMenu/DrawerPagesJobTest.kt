/*
 * Drives drawer screens end to end under Robolectric against the CloudServer. Each test opens
 * MainActivity through DrawerSession, either as the demo user or as an installer through
 * installerMainIntent. It then taps a drawer row with fromDrawer and starts the screen from the
 * intent that row fired. Checks read what views show on screen, and for saves they poll the
 * server's shared state map under its lock until the record changes. setUp resets the server
 * before every test, and tearDown closes every screen opened, so screens and timers from one test
 * cannot answer the next test's session.
 */
package com.garlenex.fourSecure.drawerMenu

import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cloudserver.CloudServer
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MainActivity
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.drawerMenu.DrawerSession.confirmDialog
import com.garlenex.fourSecure.drawerMenu.DrawerSession.eachRow
import com.garlenex.fourSecure.drawerMenu.DrawerSession.edit
import com.garlenex.fourSecure.drawerMenu.DrawerSession.fromDrawer
import com.garlenex.fourSecure.drawerMenu.DrawerSession.main
import com.garlenex.fourSecure.drawerMenu.DrawerSession.next
import com.garlenex.fourSecure.drawerMenu.DrawerSession.open
import com.garlenex.fourSecure.drawerMenu.DrawerSession.panel
import com.garlenex.fourSecure.drawerMenu.DrawerSession.row
import com.garlenex.fourSecure.drawerMenu.DrawerSession.rowWhere
import com.garlenex.fourSecure.drawerMenu.DrawerSession.shown
import com.garlenex.fourSecure.drawerMenu.DrawerSession.tap
import com.garlenex.fourSecure.drawerMenu.DrawerSession.user
import com.garlenex.fourSecure.drawerMenu.DrawerSession.waitFor
import com.garlenex.fourSecure.drawerMenu.announcement.AnnouncementActivity
import com.garlenex.fourSecure.drawerMenu.cudyRouter.CudyRouterRWDActivity
import com.garlenex.fourSecure.drawerMenu.panelManagement.PanelManagementActivity
import com.garlenex.fourSecure.drawerMenu.panelManagement.SetPanelNameActivity
import com.garlenex.fourSecure.drawerMenu.panelManagement.areaName.SetAreaNameActivity
import com.garlenex.fourSecure.drawerMenu.startup.StartupActivity
import com.garlenex.fourSecure.drawerMenu.startup.StartupPresenter
import com.garlenex.fourSecure.drawerMenu.yaleSmartLock.YaleSmartLockActivity
import com.garlenex.fourSecure.login.LoginActivity
import com.garlenex.fourSecure.installer.InstallerSession
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.garlenex.fourSecure.mainfragment.TabIndex
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * The start page, panel and area names, announcements, about (delete
 * account), the Yale lock page and the Cudy router page, each opened from the drawer of the
 * by_demes main screen against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class DrawerPagesJobTest {

    @Before
    fun setUp() {
        // Starting and then resetting gives every test the same seed data, which the assertions
        // rely on: the panel named "Home", two areas, the demo user and the dealer details.
        CloudServer.start()
        CloudServer.reset()
    }

    /**
     * Runs after every test, even a failed one. closeAll idles the main looper for a while,
     * destroys the opened controllers newest first and empties its list.
     */
    @After
    fun tearDown() = DrawerSession.closeAll()

    /**
     * Resolves resources through the Robolectric application, so expected texts match what the
     * screens load.
     */
    private fun string(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    /**
     * The selected tab's tag must be a TabIndex. The !! calls fail the test if ShellSession finds
     * no tab layout or no tab is selected.
     */
    private fun selectedTabCode(main: MainActivity): Int {
        val tabs = ShellSession.tabsOf(main)!!
        return (tabs.getTabAt(tabs.selectedTabPosition)!!.tag as TabIndex).index
    }

    @Test
    fun startPage_isKeptLocally_andOpensAfterTheNextLogin() {
        val first = DrawerSession.openMain(ShellSession.loginIntent())
        // On the first login the seed start page applies, which must be the security tab.
        assertEquals(StartupPresenter.TAB_SECURITY, selectedTabCode(first))
        val screen = fromDrawer(first, R.id.startup, StartupActivity::class.java)
        val current = screen.findViewById<TextView>(R.id.startup_current)
        // The startup screen shows the chosen page as the StartupPage enum's toString text, so the
        // enum name is compared directly.
        assertEquals(StartupPresenter.StartupPage.SECURITY.toString(), shown(current))

        tap(screen.findViewById(R.id.startup_button))
        // Read right after the tap, so the latest dialog is the page picker that the tap just
        // opened.
        val dialog = ShadowDialog.getLatestDialog()
        val list = dialog.findViewById<RecyclerView>(R.id.startup_recycler_view)
        // by_demes offers every page of its service plan, the automation pages among them
        assertTrue(eachRow(list) { it }.size > 5)
        // rowWhere scrolls through the list until a row's label reads EVENT, so the row need not
        // be in sight; it throws AssertionError if no shown row matches.
        tap(rowWhere(list) { shown(it.findViewById(R.id.startup_textview)) == StartupPresenter.StartupPage.EVENT.toString() })
        // The choice only takes effect on submit, after which the current-page label must read
        // EVENT.
        tap(dialog.findViewById(R.id.submit_button))
        assertEquals(StartupPresenter.StartupPage.EVENT.toString(), shown(current))

        // log out from the drawer, log in again on the login screen the app opens: the events tab opens first
        tap(ShellSession.drawerRow(first, R.id.logout))
        // confirmDialog waits for a showing dialog with an ok_button and taps it; logout happens
        // only after that confirmation.
        confirmDialog()
        // waitForScreen yields the login screen that the logout started, and the second login
        // begins from it, so the choice must outlive the logout.
        val again = DrawerSession.openMain(ShellSession.loginIntent(start = com.garlenex.fourSecure.login.EntrySession.waitForScreen(first, LoginActivity::class.java)))
        assertEquals(StartupPresenter.TAB_EVENT, selectedTabCode(again))
    }

    @Test
    fun areaNames_areRenamed_andTheUserCannotRenameThePanel() {
        // main() logs in the default demo account, which is not an installer.
        val screen = fromDrawer(main(), R.id.panel_management, PanelManagementActivity::class.java)
        // The panel name comes back from the server asynchronously, so the test polls (waitFor
        // gives up after 15 000 ms by default) until the seeded name shows.
        waitFor("the panel name") { shown(screen.findViewById(R.id.panel_name_text_view)) == "Home" }

        // by_demes lets only the installer rename the panel: a user's tap opens nothing
        assertEquals(View.INVISIBLE, screen.findViewById<View>(R.id.panel_name_extend_image_view).visibility)
        tap(screen.findViewById(R.id.panel_name_layout))
        // started lists the screens launched since the last look, less permission requests; an
        // empty list proves the tap opened nothing.
        assertEquals(emptyList<android.content.Intent>(), DrawerSession.started(screen))

        // two areas: their names are set together (panel/area_name)
        val areaBlock = screen.findViewById<View>(R.id.area_name_block)
        assertEquals(View.VISIBLE, areaBlock.visibility)
        tap(areaBlock)
        // next waits for the intent the area block fired, and open asserts that the intent names
        // SetAreaNameActivity before building it.
        val areas = open(SetAreaNameActivity::class.java, next(screen))
        val list = areas.findViewById<RecyclerView>(R.id.set_area_name_recycler_view)
        // Counts only rows that have an on-screen area; the seed panel has exactly two areas.
        waitFor("the area names") { eachRow(list) { it }.size == 2 }
        // The row is chosen by adapter position 1, the second area, rather than by its place among
        // the list's children.
        val second = rowWhere(list) { list.getChildAdapterPosition(it) == 1 }.findViewById<EditText>(R.id.area_name_edit_text)
        assertEquals("Garage", shown(second))
        second.setText("Workshop")
        tap(areas.findViewById(R.id.submit_button))
        // The save is checked on the server: both names are sent together, the first unchanged and
        // the second replaced.
        waitFor("panel/area_name") {
            // Held under the state's lock because the server thread writes the same map.
            synchronized(CloudServer.state()) {
                @Suppress("UNCHECKED_CAST")
                (panel()["areas"] as List<Map<String, Any?>>).map { it["area_name"] }
            } == listOf("Ground floor", "Workshop")
        }
    }

    @Test
    fun theInstaller_renamesThePanel() {
        // Default arguments: the "installer" account, the panel "Home", two panels in the list;
        // MainActivity then opens the panel as INSTALLER.
        val main = DrawerSession.openMain(DrawerSession.installerMainIntent())
        val screen = fromDrawer(main, R.id.panel_management, PanelManagementActivity::class.java)
        waitFor("the panel name") { shown(screen.findViewById(R.id.panel_name_text_view)) == "Home" }
        // Unlike the user test above, the installer's tap on the name row starts the rename
        // screen.
        tap(screen.findViewById(R.id.panel_name_layout))
        val rename = open(SetPanelNameActivity::class.java, next(screen))
        val name = rename.findViewById<EditText>(R.id.equipment_name_edit_text)
        assertEquals("Home", shown(name))
        // the same name again is refused on the screen
        tap(rename.findViewById(R.id.save_button))
        assertEquals(string(R.string.v2_mg_name_exists_try_another), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        name.setText("Main house")
        tap(rename.findViewById(R.id.save_button))
        // Only the second save, with a new name, must reach panel/info and change the stored name.
        waitFor("panel/info") { synchronized(CloudServer.state()) { panel()["name"] } == "Main house" }
    }

    @Test
    fun announcements_listAndDetail() {
        // edit runs the block under the state's lock; the announcement is added before the screen
        // opens, so its first list request returns it.
        edit { state ->
            @Suppress("UNCHECKED_CAST")
            (state["announcements"] as MutableList<Any?>).add(mutableMapOf<String, Any?>(
                "id" to "7", "subject" to "Maintenance", "content" to "The service is paused on Sunday.", "create_time" to "2026-12-01 08:00:00"))
        }
        val screen = fromDrawer(main(), R.id.announcement, AnnouncementActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.announcement_list)
        waitFor("the announcement") { eachRow(list) { it }.isNotEmpty() }
        // The empty-list placeholder is gone once a row arrives.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.list_empty).visibility)
        assertEquals(listOf("Maintenance"), eachRow(list) { shown(it.findViewById(R.id.announcement_subject_text_view)) })

        // A predicate that always holds taps the first shown row, the only announcement here.
        tap(rowWhere(list) { true })
        // The detail view is a fragment: committing pending transactions and idling the looper
        // lets its views bind before they are read.
        screen.supportFragmentManager.executePendingTransactions()
        ShadowLooper.idleMainLooper()
        assertEquals("The service is paused on Sunday.", shown(screen.findViewById(R.id.content_text_view)))
        assertEquals("Maintenance", shown(screen.findViewById(R.id.subject_text_view)))
    }

    @Test
    fun about_showsTheDealer_andDeletesTheAccount() {
        val main = main()
        val screen = fromDrawer(main, R.id.about, AboutActivity::class.java)
        // The dealer name and phone come from static/about in the seed data.
        waitFor("static/about") { shown(screen.findViewById(R.id.dealer_text_view)) == "Demo Security" }
        assertEquals("+49 30 0000000", shown(screen.findViewById(R.id.call_text_view)))

        tap(screen.findViewById(R.id.delete_user_button))
        // Deleting asks for confirmation first; nothing is sent until ok is tapped.
        confirmDialog()
        // DELETE register/user, then the app logs out to the login screen
        waitFor("the account to be deleted") { synchronized(CloudServer.state()) { user() } == null }
        // The login screen may be started either through the application or through the about
        // screen, so both queues are peeked; peeking leaves the intent in place.
        waitFor("the login screen") {
            shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()?.component?.className == LoginActivity::class.java.name ||
                shadowOf(screen).peekNextStartedActivity()?.component?.className == LoginActivity::class.java.name
        }
    }

    /** The page at [url] answers (a plain page). */
    private fun assertAnswers(url: String) =
        assertEquals(200, (java.net.URL(url).openConnection() as java.net.HttpURLConnection).responseCode)

    @Test
    fun yaleLockPage_isShownWhereTheServerGivesItsLink() {
        // The SHOWCASE account is one whose drawer shows the Yale row, as the first assertion
        // requires.
        val main = main(ShellSession.SHOWCASE, ShellSession.SHOWCASE_PASSWORD)
        assertEquals(View.VISIBLE, row(main, R.id.yale_smart_lock).visibility)
        val page = fromDrawer(main, R.id.yale_smart_lock, YaleSmartLockActivity::class.java)
        val web = page.findViewById<WebView>(R.id.web_view_yale_smart_lock)
        // The expected URL joins the server address, a fixed path and the session token held in
        // GlobalInfo after login; lastLoadedUrl is the last URL the WebView was told to load.
        assertEquals("http://${CloudServer.address()}/Vesta/p/yale_linus_lock?token=${GlobalInfo.sToken}", shadowOf(web).lastLoadedUrl)
        // assertAnswers opens a real HTTP connection to that URL and expects status 200.
        assertAnswers(shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun cudyRouterPage_isShownToTheInstaller_whereTheServerGivesItsLink() {
        // Logs in as the showcase installer with a one-panel list and opens the panel "Care flat",
        // for which the Cudy row is visible.
        val activity = DrawerSession.openMain(DrawerSession.installerMainIntent(InstallerSession.SHOWCASE_INSTALLER, "Care flat", 1))
        assertEquals(View.VISIBLE, row(activity, R.id.cudy_router).visibility)
        val page = fromDrawer(activity, R.id.cudy_router, CudyRouterRWDActivity::class.java)
        val web = page.findViewById<WebView>(R.id.cudy_router_rwd_web_view)
        assertEquals("http://${CloudServer.address()}/Vesta/p/cudy_router?token=${GlobalInfo.sToken}", shadowOf(web).lastLoadedUrl)
        assertAnswers(shadowOf(web).lastLoadedUrl)
    }
}
