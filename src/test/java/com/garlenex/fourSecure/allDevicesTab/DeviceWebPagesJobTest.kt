/*
 * Takes one installer session through the real screens: the installer's panel list, the
 * installer-code login, then MainActivity. There, the All devices tab holds a WebView. Each
 * toolbar button is checked twice: by the URL the WebView last loaded, and by fetching that URL
 * from CloudServer and expecting HTTP 200. A link the server does not serve therefore fails the
 * test. The test ends with a broadcast that hands over to the AR screen.
 */
package com.garlenex.fourSecure.allDevicesTab

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import cloudserver.CloudServer
import com.garlenex.fourSecure.MainActivity
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.installer.InstallerSession
import com.garlenex.fourSecure.installer.login.InstallerCodeLoginActivity
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.garlenex.fourSecure.mainfragment.TabIndex
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * An installer on a panel opens, from the All devices tab's toolbar, the device-learning web
 * page and the repeater connection map at the links the cloud gives; the page can hand over to the
 * AR assistant.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class DeviceWebPagesJobTest {

    @org.junit.After
    fun closeScreens() {
        ShellSession.closeScreens()
    }

    @Test
    fun theInstallersDeviceLearningPage_andRepeaterMap_openOnTheCloudsLinks() {
        CloudServer.start()
        CloudServer.reset()
        // the showcase installer's links, and its panel "Care flat" with a repeater that reports its connection map
        val base = "http://${CloudServer.address()}/Vesta/p/"

        // the installer enters the panel with its installer code
        val panels = InstallerSession.openMain(1, InstallerSession.SHOWCASE_INSTALLER).also { ShellSession.track(it) }.get()
        ShellSession.tap(InstallerSession.row(panels, "Care flat"))
        // Robolectric only records started activities, so the code screen is started by hand from
        // the intent the row tap produced.
        val codeScreen = ShellSession.start(InstallerCodeLoginActivity::class.java, shadowOf(panels).nextStartedActivity)
        codeScreen.findViewById<EditText>(R.id.installer_code_edit_text).setText("7890")
        ShadowLooper.idleMainLooper()
        ShellSession.tap(codeScreen.findViewById(R.id.confirm_button))
        var intent: Intent? = null
        // The login may not finish at once, so the started intents are polled until one targets
        // MainActivity. Any other activity the code screen starts is passed over.
        InstallerSession.waitFor("MainActivity") {
            intent = InstallerSession.startedActivities(codeScreen).firstOrNull { it.component?.className == MainActivity::class.java.name }
            intent != null
        }
        val main = ShellSession.openMain(intent!!).also { ShellSession.track(it) }.get()
        val tabs = ShellSession.tabsOf(main)!!
        // The tab is found by the fragment in its tag, not by position, so the test does not
        // depend on where the layout places All devices.
        ShellSession.tap(tabs.getTabAt((0 until tabs.tabCount).first { (tabs.getTabAt(it)!!.tag as TabIndex).fragment is AllDevicesFragment })!!.view)
        InstallerSession.waitFor("the All devices tab") { ShellSession.shownTabScreen(main) is AllDevicesFragment }
        val tab = ShellSession.shownTabScreen(main) as AllDevicesFragment
        val web = tab.requireView().findViewById<WebView>(R.id.web_view_all_device)

        ShellSession.tap(main.findViewById(R.id.heading_image_view))
        assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl.startsWith(base + "device_learning"))
        // Opening a real HTTP connection means the link must actually be served, not just be well
        // formed.
        assertEquals(200, (java.net.URL(shadowOf(web).lastLoadedUrl).openConnection() as java.net.HttpURLConnection).responseCode)

        // heading_image_view2 becomes visible only some time after the tab opens, so the test
        // waits for it before tapping.
        InstallerSession.waitFor("the repeater map button") { main.findViewById<View>(R.id.heading_image_view2).visibility == View.VISIBLE }
        ShellSession.tap(main.findViewById(R.id.heading_image_view2))
        assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl.startsWith(base + "installer/rp_map"))
        assertEquals(200, (java.net.URL(shadowOf(web).lastLoadedUrl).openConnection() as java.net.HttpURLConnection).responseCode)

        // the page's "AR assistant" button
        main.sendBroadcast(Intent("direct_to_ar_home").putExtra("direct_to_ar_home", "{\"deviceCategory\":\"door_contact\"}"))
        // Idling delivers the broadcast to the receiver, which starts the AR screen.
        ShadowLooper.idleMainLooper()
        // generateSequence pulls started intents until nextStartedActivity returns null, and
        // last() keeps the newest one. It throws NoSuchElementException if nothing was started.
        val ar = generateSequence { shadowOf(main).nextStartedActivity }.last()
        assertEquals("door_contact", ar.getStringExtra("extra_device_category"))
        assertEquals(View.GONE, web.visibility)
    }
}
