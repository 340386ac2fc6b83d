package com.garlenex.fourSecure.historyTab

import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import cloudserver.CloudServer
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.haTab.HaCloudSession
import com.garlenex.fourSecure.models.server.link.UrlFunction
import com.garlenex.fourSecure.models.server.link.UrlRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * Job J26: the GPS history page (HistoryActivity) loads the panel's GPS-history link with the session
 * token; without such a link it loads nothing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class HistoryJobTest {

    private val app get() = ApplicationProvider.getApplicationContext<MyApplication>()

    @Before
    fun setUp() {
        HaCloudSession.login()
    }

    @After
    fun tearDown() {
        UrlRepository.clearMap()
    }

    private fun openPage(): WebView {
        val activity = Robolectric.buildActivity(HistoryActivity::class.java, HistoryActivity.newIntent(app)).setup().get()
        ShadowLooper.idleMainLooper()
        return activity.findViewById(R.id.web_view_history)
    }

    @Test
    fun thePage_loadsTheGpsHistoryLink_withTheSessionToken() {
        val link = "http://" + CloudServer.address() + "/gps-history"
        UrlRepository.addUrlInfo(UrlFunction.GPS_EVENT_HISTORY, link)
        assertEquals("$link?token=${GlobalInfo.sToken}", shadowOf(openPage()).lastLoadedUrl)
    }

    @Test
    fun withoutALink_thePageLoadsNothing() {
        UrlRepository.clearMap()
        assertNull(shadowOf(openPage()).lastLoadedUrl)
    }
}
