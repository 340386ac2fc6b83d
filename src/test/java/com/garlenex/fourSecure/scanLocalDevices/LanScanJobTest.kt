package com.garlenex.fourSecure.scanLocalDevices

import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import cloudserver.CloudServer
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.garlenex.fourSecure.wifiSetup.OnboardSession
import com.garlenex.fourSecure.wifiSetup.OnboardSession.waitFor
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.Config

/**
 * The LAN scan sends the panel finder's search to the host of the build's setting, where the
 * cloud stand-in answers for each panel (and for a doorbell, which the list leaves out); a panel's
 * row opens its local page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication"])
class LanScanJobTest {
    private val app get() = ApplicationProvider.getApplicationContext<MyApplication>()

    @Before
    fun setUp() = OnboardSession.startCloud()

    @Test
    fun panelsFoundOnTheLan_andAPanelsLocalPageOpens() {
        val activity = Robolectric.buildActivity(LanScanActivity::class.java, LanScanActivity.newIntent(app)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // the finder asks five times and tells the list of each answer from its thread; its loading dialog closes when it is done
        waitFor("the finder's end") { ShadowDialog.getLatestDialog()?.isShowing == false }
        assertEquals(listOf("01", "02", "30", "40", "41", "42").map { "00:1D:94:0A:00:$it HPGW-G" },
            OnboardSession.rowTexts(list, R.id.description_text_view).sorted())
        val rows = OnboardSession.rows(list)

        ShellSession.tap(rows[0])
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(WebviewActivity::class.java.name, intent.component?.className)
        val page = Robolectric.buildActivity(WebviewActivity::class.java, intent).setup().get()
        val fragment = page.supportFragmentManager.fragments.filterIsInstance<WebviewFragment>().single()
        // The panel reported the stand-in's address as its own.
        assertEquals("http://" + CloudServer.address() + "/", fragment.url)
        assertEquals(fragment.url, shadowOf(fragment.requireView() as WebView).lastLoadedUrl)
    }
}
