/*
 * Drives the Automation tab's scene page through its UI under Robolectric and checks each outcome
 * both on screen and in the CloudServer's panel data. Every test starts in openScenes, which opens
 * the hub, presses the Scene button and waits until the two seeded scenes are listed. tearDown
 * closes the tab after each test. The panel maps are read and changed only inside
 * synchronized(CloudServer.state()), so the test's access is serialised with any other code that
 * locks the same object.
 */
package com.garlenex.fourSecure.haTab.scene

import android.view.View
import android.webkit.WebView
import cloudserver.CloudServer
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.haTab.HaCloudSession
import com.garlenex.fourSecure.login.EntrySession
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.garlenex.fourSecure.mainfragment.ShellSession.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * The Automation tab's scene page (SceneFragment) as the hub's Scene button opens it,
 * against the cloud stand-in's demo panel (scenes "Good night" and "Welcome home").
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class SceneJobsTest {

    @After
    fun tearDown() = AutomationTab.close()

    /**
     * serverBefore runs after the hub is open but before Scene is pressed, so the page's first
     * read of the server already sees the change. The final wait needs exactly two rows, so a
     * serverBefore that added or removed scenes would make it time out.
     */
    private fun openScenes(serverBefore: () -> Unit = {}): Pair<com.garlenex.fourSecure.MainActivity, SceneFragment> {
        val activity = AutomationTab.openHub()
        serverBefore()
        AutomationTab.press(activity, R.id.scene_button)
        val page = AutomationTab.page<SceneFragment>(activity)
        waitFor("the scene list") { AutomationTab.rowNames(page).size == 2 }
        return activity to page
    }

    /**
     * Finds the device by device_id in the panel's devices list and returns its status_switch
     * value. first throws NoSuchElementException when no device has that id.
     */
    @Suppress("UNCHECKED_CAST")
    private fun deviceSwitch(id: String): String? = synchronized(CloudServer.state()) {
        (ShellSession.panel()["devices"] as List<Map<String, Any?>>).first { it["device_id"] == id }["status_switch"] as String?
    }

    @Suppress("UNCHECKED_CAST")
    private fun sceneNames(): List<String> = synchronized(CloudServer.state()) {
        (ShellSession.panel()["scenes"] as List<Map<String, Any?>>).map { it["name"] as String }
    }

    @Test
    fun theScenesAreListed_andTheApplyButtonRunsOne() {
        val (_, page) = openScenes()
        assertEquals(listOf("Good night", "Welcome home"), AutomationTab.rowNames(page))
        assertEquals("device_status.off", deviceSwitch("d0005"))

        ShellSession.tap(AutomationTab.rowNamed(page, "Welcome home")!!.findViewById(R.id.toggle))
        waitFor("the living room light to be switched on by the scene") { deviceSwitch("d0005") == "device_status.on" }
    }

    @Test
    fun addAndEdit_openTheServersEditorPage_withTheSessionToken() {
        val (activity, page) = openScenes()
        val web = page.requireView().findViewById<WebView>(R.id.web_view_scene)
        // The editor address the page is expected to load. The asserts below show that &id=new is
        // added for a new scene and &id= with the scene number for an existing one.
        val link = "http://" + CloudServer.address() + "/Vesta/p/automation/scene?token=" + GlobalInfo.sToken

        AutomationTab.pressAdd(activity)
        assertEquals("$link&id=new", AutomationTab.lastLoadedUrl(web))
        // The same address fetched straight from the server must answer 200 with a page that calls
        // JSInterface.DoneLoading(), the hook the test then calls by hand.
        val (status, html) = AutomationTab.fetch("$link&id=new")
        assertEquals(200, status)
        assertTrue(html.contains("JSInterface.DoneLoading()"))

        // the page tells the app it is loaded: the editor is shown over the list
        AutomationTab.page(web).DoneLoading()
        waitFor("the editor to be shown") { web.visibility == View.VISIBLE }

        // the page's Save, then its return to the list: the list is read again from the server
        AutomationTab.saveAsThePage("POST", "ha/scene", """{"sn":"3","name":"Movie night","type":"3","action":"a=1&z=6&pd=20&sw=on"}""")
        // Once the scene is stored as the editor's Save would store it, BackToSceneRuleList makes
        // the app read the list again. With sn 3, the new scene comes after the two seeded ones.
        AutomationTab.page(web).BackToSceneRuleList()
        waitFor("the list with the new scene") { AutomationTab.rowNames(page) == listOf("Good night", "Welcome home", "Movie night") }
        assertEquals(View.GONE, web.visibility)

        // a tap on a row opens that scene in the editor
        ShellSession.tap(AutomationTab.rowNamed(page, "Welcome home")!!)
        // Welcome home is scene number 2, so tapping its row loads &id=2, and the server's page
        // for it holds its name.
        assertEquals("$link&id=2", AutomationTab.lastLoadedUrl(web))
        assertTrue(AutomationTab.fetch("$link&id=2").second.contains("value=\"Welcome home\""))
    }

    @Test
    fun longPress_delete_removesTheSceneOnTheServer() {
        val (_, page) = openScenes()
        HaCloudSession.longPress(AutomationTab.rowNamed(page, "Good night")!!)
        // Item 0 of the long-press menu is taken as delete, and the OK of the following dialog
        // confirms it. The server's data is checked first, then the page's list.
        HaCloudSession.tapDialogItem(0)
        HaCloudSession.tapInDialog(R.id.ok_button)
        waitFor("the scene to be deleted") { sceneNames() == listOf("Welcome home") }
        waitFor("the list without it") { AutomationTab.rowNames(page) == listOf("Welcome home") }
    }

    @Test
    fun add_isRefused_whenTheServerSaysTheSceneListIsFull() {
        // The limit is set to 2 before the page loads while the panel already holds two scenes, so
        // the list counts as full and Add must change no URL.
        val (activity, page) = openScenes {
            @Suppress("UNCHECKED_CAST")
            synchronized(CloudServer.state()) { (ShellSession.panel()["limits"] as MutableMap<String, Any?>)["scenes"] = 2 }
        }
        val web = page.requireView().findViewById<WebView>(R.id.web_view_scene)
        val before = AutomationTab.lastLoadedUrl(web)
        AutomationTab.pressAdd(activity)
        assertEquals(before, AutomationTab.lastLoadedUrl(web))
        assertEquals(activity.getString(R.string.v2_mg_rule_setup_exceed_length_limit),
            EntrySession.shownDialogMessage())
    }

    @Test
    fun apply_ofASceneRemovedElsewhere_showsTheServersRefusal_andSwitchesNothing() {
        val (activity, page) = openScenes()
        // the row is taken while the list still shows it: the app's polling may read the list again once it is gone
        val apply = AutomationTab.rowNamed(page, "Welcome home")!!.findViewById<View>(R.id.toggle)
        // Scene number 2 is removed on the server only, so the page still lists it and its toggle
        // can still be tapped.
        @Suppress("UNCHECKED_CAST")
        synchronized(CloudServer.state()) { (ShellSession.panel()["scenes"] as MutableList<Map<String, Any?>>).removeIf { it["no"] == "2" } }
        ShellSession.tap(apply)
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.v2_mg_user_not_exist) }
        // The refusal is shown as a toast, and the light the scene would switch on stays off.
        assertEquals("device_status.off", deviceSwitch("d0005"))
    }
}
