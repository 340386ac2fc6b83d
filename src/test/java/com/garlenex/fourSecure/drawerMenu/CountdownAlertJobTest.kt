package com.garlenex.fourSecure.drawerMenu

import androidx.test.core.app.ApplicationProvider
import cloudserver.CloudServer
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert.CountdownAlertActivity
import com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert.CountdownAlertFragment
import com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert.countdownAlertSetting.CountdownAlertSettingFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * J10: the countdown alert opens on its description page (CountdownAlertFragment); its start button
 * leads to the countdown setting.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class CountdownAlertJobTest {

    @Test
    fun startButtonOpensTheCountdownSetting() {
        CloudServer.start()
        CloudServer.reset()
        val app = ApplicationProvider.getApplicationContext<MyApplication>()
        val activity = Robolectric.buildActivity(CountdownAlertActivity::class.java, CountdownAlertActivity.newIntent(app)).setup().get()
        ShadowLooper.idleMainLooper()

        val fragments = activity.supportFragmentManager.fragments
        assertTrue(fragments.any { it is CountdownAlertFragment })

        activity.findViewById<android.view.View>(R.id.countdown_alert_start_button).performClick()
        ShadowLooper.idleMainLooper()

        assertTrue(activity.supportFragmentManager.fragments.any { it is CountdownAlertSettingFragment })
    }
}
