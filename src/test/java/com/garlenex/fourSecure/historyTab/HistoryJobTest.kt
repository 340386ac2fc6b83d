package com.garlenex.fourSecure.historyTab

import android.webkit.WebView
import cloudserver.CloudServer
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.haTab.HaCloudSession
import com.garlenex.fourSecure.mainfragment.ShellSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The GPS history page (HistoryActivity) loads the GPS-history link the login handed out
 * with the session token; without such a link it loads nothing. Nothing in the app starts
 * HistoryActivity, so after the launcher's login it is started with the intent its newIntent builds.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class HistoryJobTest {

    @After
    fun tearDown() = ShellSession.closeScreens()

    private fun openPage(): WebView {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        return ShellSession.start(HistoryActivity::class.java, HistoryActivity.newIntent(app)).findViewById(R.id.web_view_history)
    }

    @Test
    fun thePage_loadsTheGpsHistoryLink_withTheSessionToken() {
        // the showcase panel's links include the GPS history page
        HaCloudSession.login(ShellSession.SHOWCASE, ShellSession.SHOWCASE_PASSWORD)
        val link = "http://" + CloudServer.address() + "/Vesta/p/gps-history"
        assertEquals("$link?token=${GlobalInfo.sToken}", shadowOf(openPage()).lastLoadedUrl)
    }

    @Test
    fun withoutALink_thePageLoadsNothing() {
        HaCloudSession.login()
        assertNull(shadowOf(openPage()).lastLoadedUrl)
    }
}
