/*
 * Drives the "My GPS alert" drawer row after a login against the CloudServer. The tap makes the
 * app ask the cloud for mobile-lite access and start GPSAlertActivity with a URL and a token as
 * extras. The test then builds that activity from the captured intent and checks that its WebView
 * loaded the URL. It also checks that location listeners are registered while the page lives and
 * are gone after it is destroyed. The test manages its own controllers and destroys them at the
 * end, rather than through DrawerSession.closeAll.
 */
package com.garlenex.fourSecure.drawerMenu

import android.location.LocationManager
import android.view.View
import android.webkit.WebView
import cloudserver.CloudServer
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.mainfragment.ShellSession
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
 * "My GPS alert": the drawer row asks the cloud for the mobile-lite access (mobilelite/access)
 * and opens GPSAlertActivity on the page it redirects to, with the access token.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class GpsAlertJobTest {

    @Test
    fun myGpsAlert_opensTheRedirectPageWithTheAccessToken() {
        CloudServer.start()
        CloudServer.reset()
        val main = ShellSession.openMain(ShellSession.loginIntent())
        val activity = main.get()
        // Sets the idle expiry to one day: 24 × 60 × 60 = 86 400 seconds.
        GlobalInfo.sIdleExpiredTime = 24 * 60 * 60
        val row = DrawerSession.row(activity, R.id.my_gps_alert)
        assertEquals(View.VISIBLE, row.visibility)
        DrawerSession.openDrawer(activity)
        DrawerSession.tap(row)

        var intent: android.content.Intent? = null
        // nextStartedActivity consumes the intent it returns, so the loop keeps polling until the
        // tap's request comes back and the page is started.
        ShellSession.waitFor("the GPS alert page to be opened") { intent = shadowOf(activity).nextStartedActivity; intent != null }
        val url = intent!!.getStringExtra(GPSAlertActivity.MY_GPS_ALERT_URL)!!
        // The URL is passed as the failure message, so a wrong host shows in the report.
        assertTrue(url, url.startsWith("http://" + CloudServer.address() + "/"))
        assertTrue(intent!!.getStringExtra(GPSAlertActivity.MY_GPS_ALERT_TOKEN)!!.isNotEmpty())

        val page = Robolectric.buildActivity(GPSAlertActivity::class.java, intent).setup()
        ShadowLooper.idleMainLooper()
        val web = page.get().findViewById<WebView>(R.id.gps_web_view)
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        val locations = shadowOf(page.get().getSystemService(LocationManager::class.java))
        // Listeners on the shadow LocationManager show whether the page is asking for position
        // updates.
        assertTrue("the page asks for the position", locations.locationUpdateListeners.isNotEmpty())
        page.pause().stop().destroy()
        assertTrue("no position is asked for once the page is closed", locations.locationUpdateListeners.isEmpty())
        main.pause().stop().destroy()
    }
}
