/*
 * Exercises the smart alert screens under Robolectric: the geofence enter setting and its scene
 * list, the location update interval, and the auto reminder toggle, all reached from the drawer's
 * smart alert row. Each test resets CloudServer, opens the main screen and then the smart alert
 * screen through DrawerSession. Taps that start screens are followed by reading the intent off the
 * activity's shadow and starting it explicitly. Changes made on screen are checked in the panel's
 * setting maps inside CloudServer, under a lock on its state. Geofence tests first prepare the
 * phone: remembered login, battery optimisation ignored, and location permissions granted.
 */
package com.garlenex.fourSecure.drawerMenu

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.PowerManager
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import cloudserver.CloudServer
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.drawerMenu.smartalert.AutoReminderActivity
import com.garlenex.fourSecure.drawerMenu.smartalert.GeoFencingDB.GeofencingDatabaseUtil
import com.garlenex.fourSecure.drawerMenu.smartalert.GeoFencingFragment
import com.garlenex.fourSecure.drawerMenu.smartalert.GeofenceSelectActivity
import com.garlenex.fourSecure.drawerMenu.smartalert.SmartAlertActivity
import com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert.CountdownAlertActivity
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.garlenex.fourSecure.models.geofencing.GeofencingIntervalOptions
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Geofencing and auto reminder, from the drawer's smart alert screen (SmartAlertActivity) over
 * the main screen, against the cloud stand-in (seed: the demo panel's geofence enter and exit on).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class SmartAlertJobTest {

    /**
     * A getter, so every use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        CloudServer.start()
        CloudServer.reset()
    }

    @After
    fun tearDown() {
        // Screens are opened through both helpers, so both are asked to close them.
        ShellSession.closeScreens()
        DrawerSession.closeAll()
    }

    /** Logs in, opens the main screen, then the smart alert screen the drawer row opens. */
    private fun openSmartAlert(): SmartAlertActivity {
        val main = DrawerSession.main()
        GlobalInfo.sIdleExpiredTime = 24 * 60 * 60
        return DrawerSession.fromDrawer(main, R.id.smartalert_setting, SmartAlertActivity::class.java)
    }

    /**
     * The non-null assertion makes a test fail right here if the tap started no activity.
     */
    private fun next(activity: Activity): Intent = shadowOf(activity).nextStartedActivity!!

    /**
     * Returns the live mutable map, not a copy, so callers read and write the panel directly. The
     * lock taken here ends on return, which is why callers wrap their reads in synchronized again.
     * The cast fails if the key is missing.
     */
    @Suppress("UNCHECKED_CAST")
    private fun panelSetting(key: String): MutableMap<String, Any?> =
        synchronized(CloudServer.state()) { ShellSession.panel()[key] as MutableMap<String, Any?> }

    /** What the geofence needs on the phone: remembered login, no battery optimisation, location always. */
    private fun phoneReadyForGeofencing() {
        // These three settings are applied through Robolectric shadows and shared preferences. The
        // remember-me test skips this step and sets remember-me to false, which takes the screen
        // down a different path.
        SharedPreferencesHelper(app).putIsUserRemembered(true)
        val power = app.getSystemService(Context.POWER_SERVICE) as PowerManager
        shadowOf(power).setIgnoringBatteryOptimizations(app.packageName, true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    }

    /**
     * A shared path for tests that begin on the enter tab. The geofence button's intent must name
     * GeofenceSelectActivity; the test starts that screen and taps its enter tab.
     */
    private fun openEnterGeofence(): GeofenceSelectActivity {
        val smartAlert = openSmartAlert()
        DrawerSession.tap(smartAlert.findViewById(R.id.geo_fence_button))
        val intent = next(smartAlert)
        assertEquals(GeofenceSelectActivity::class.java.name, intent.component?.className)
        val select = ShellSession.start(GeofenceSelectActivity::class.java, intent)
        DrawerSession.tap(select.findViewById(R.id.geo_fence_enter))
        return select
    }

    /**
     * The enter tab's fragment is found by its tag. The cast fails if that tab has not been
     * opened.
     */
    private fun enterFragment(activity: GeofenceSelectActivity) =
        activity.supportFragmentManager.findFragmentByTag("geo_fence_fragment_enter") as GeoFencingFragment

    @Test
    fun geofenceEnter_showsThePanelsSetting_andTurningItOffIsSaved() {
        phoneReadyForGeofencing()
        val select = openEnterGeofence()
        val toggle = enterFragment(select).requireView().findViewById<SwitchCompat>(R.id.geo_toggle)
        // The toggle only turns on once the panel's setting, with enter on, has reached the
        // screen.
        ShellSession.waitFor("the panel's geofence setting") { toggle.isChecked }
        assertTrue(ShellSession.hasArea(enterFragment(select).requireView().findViewById(R.id.geo_apply_scene_block)))

        DrawerSession.tap(toggle)
        // The ProgressDialog is captured right after the tap, before the panel answers, so the
        // last wait watches this very dialog close.
        @Suppress("DEPRECATION") val loading = ShadowDialog.getLatestDialog() as android.app.ProgressDialog
        // Panel values are strings. Enter becomes "0" while exit stays "1", which shows the toggle
        // writes only its own direction.
        ShellSession.waitFor("entering_enable 0 on the panel") { synchronized(CloudServer.state()) { panelSetting("geo_fencing_setting")["entering_enable"] == "0" } }
        assertEquals("1", synchronized(CloudServer.state()) { panelSetting("geo_fencing_setting")["exiting_enable"] })
        // the panel's answer reaches the screen (it closes the loading dialog) before the screen is closed
        ShellSession.waitFor("the panel's answer") { !loading.isShowing }
    }

    @Test
    fun geofenceScenes_stopAtFive_afterReturningToTheScreen() {
        phoneReadyForGeofencing()
        // six scenes on the panel, five of them already run on entering
        @Suppress("UNCHECKED_CAST")
        synchronized(CloudServer.state()) {
            // Adds scenes 3 to 6 to the panel's existing two, for six in all. Ids are 7000 plus
            // the number, so scene 3 gets "7003". entering_scenes then selects five of them.
            val scenes = ShellSession.panel()["scenes"] as MutableList<Any?>
            for (no in 3..6) scenes.add(mutableMapOf<String, Any?>("id" to "${7000 + no}", "no" to "$no", "name" to "Scene $no",
                "scene_type" to "1", "action" to "a=1&z=5&sw=on", "cond" to ""))
            panelSetting("geo_fencing_setting")["entering_scenes"] = arrayListOf("1", "2", "3", "4", "5")
        }
        val smartAlert = openSmartAlert()
        DrawerSession.tap(smartAlert.findViewById(R.id.geo_fence_button))
        val select = DrawerSession.open(GeofenceSelectActivity::class.java, next(smartAlert))
        DrawerSession.tap(select.findViewById(R.id.geo_fence_enter))
        // A lambda rather than a value, so each call finds the view the fragment holds at that
        // moment, which matters after leaveAndReturn.
        val list = { enterFragment(select).requireView().findViewById<RecyclerView>(R.id.geo_scene_recyclerview) }
        ShellSession.waitFor("the panel's six scenes") { DrawerSession.eachRow(list()) { it }.size == 6 }

        // After leaving and returning, the six rows must be listed again before the sixth scene is
        // tried against the restored selection.
        DrawerSession.leaveAndReturn(select)
        ShellSession.waitFor("the scenes again") { DrawerSession.eachRow(list()) { it }.size == 6 }
        val sixth = DrawerSession.rowWhere(list()) { DrawerSession.shown(it.findViewById(R.id.geo_scene_textview)) == "Scene 6" }
            .findViewById<CheckBox>(R.id.geo_scene_checkbox)
        // Ticking a sixth scene is refused: the box stays clear, the max-limit message shows, and
        // the panel still lists exactly the five.
        DrawerSession.tap(sixth)
        assertFalse(sixth.isChecked)
        assertEquals(app.getString(R.string.v2_mg_max_limit_reached), DrawerSession.shown(ShadowDialog.getLatestDialog().findViewById(R.id.text2)))
        assertEquals(listOf("1", "2", "3", "4", "5"), synchronized(CloudServer.state()) { panelSetting("geo_fencing_setting")["entering_scenes"] })
    }

    @Test
    fun geofenceEnter_whoseSettingCannotBeLoaded_canStillBeTurnedOn_andListsTheScenes() {
        phoneReadyForGeofencing()
        val smartAlert = openSmartAlert()
        DrawerSession.tap(smartAlert.findViewById(R.id.geo_fence_button))
        val select = DrawerSession.open(GeofenceSelectActivity::class.java, next(smartAlert))
        // Saved so the finally block can restore it. The base URL is a static field, so a later
        // test would otherwise keep whatever serverOutOfReach set.
        val baseUrl = DefaultServerApiNetworkService.baseUrl
        // A loopback port nothing listens on: the panel's geofence setting does not come.
        ShellSession.serverOutOfReach()
        try {
            DrawerSession.tap(select.findViewById(R.id.geo_fence_enter))
            val view = enterFragment(select).requireView()
            // Tapped without waiting for the panel's setting, since it never comes; turning the
            // toggle on must still work.
            DrawerSession.tap(view.findViewById<SwitchCompat>(R.id.geo_toggle))
            val list = view.findViewById<RecyclerView>(R.id.geo_scene_recyclerview)
            // Two scene rows are listed, and both are unticked because no setting arrived to tick
            // any of them.
            ShellSession.waitFor("the panel's scenes") { DrawerSession.eachRow(list) { it }.size == 2 }
            assertEquals(listOf(false, false), DrawerSession.eachRow(list) { it.findViewById<CheckBox>(R.id.geo_scene_checkbox).isChecked })
        } finally {
            DefaultServerApiNetworkService.baseUrl = baseUrl
        }
    }

    @Test
    fun geofenceWithoutRememberMe_turnsBothDirectionsOff_andAsksForRememberMe() {
        // Remember-me is off and the phone preparation is skipped here.
        SharedPreferencesHelper(app).putIsUserRemembered(false)
        openEnterGeofence()
        // The panel starts with both directions on, so this wait passes only once the screen has
        // written "0" to both.
        ShellSession.waitFor("both directions off on the panel") {
            synchronized(CloudServer.state()) {
                val g = panelSetting("geo_fencing_setting")
                g["entering_enable"] == "0" && g["exiting_enable"] == "0"
            }
        }
        // Waits for a dialog that has message text, then checks that it asks for remember-me.
        ShellSession.waitFor("the remember-me prompt") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.text2) != null }
        val text = DrawerSession.shown(ShadowDialog.getLatestDialog().findViewById(R.id.text2))
        assertEquals(app.getString(R.string.v2_mg_geo_enable_remember_me_automatically), text)
    }

    @Test
    fun locationUpdateInterval_isChosenAndKeptForTheUser() {
        val smartAlert = openSmartAlert()
        DrawerSession.tap(smartAlert.findViewById(R.id.geo_fence_button))
        val select = ShellSession.start(GeofenceSelectActivity::class.java, next(smartAlert))
        val label = select.findViewById<TextView>(R.id.interval_text_view)
        // no choice yet: one minute, kept for the user
        assertEquals(GeofencingIntervalOptions.OneMinute.content, DrawerSession.shown(label))

        DrawerSession.tap(select.findViewById(R.id.geo_fence_interval_block))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Item 1 of the dialog list corresponds to TenSeconds here. The choice is stored in the
        // geofencing database under GlobalInfo.sUserID, and the label follows it.
        DrawerSession.tapItem(dialog.listView, 1)

        assertEquals(GeofencingIntervalOptions.TenSeconds.interval, GeofencingDatabaseUtil.loadData(GlobalInfo.sUserID)?.interval)
        assertEquals(GeofencingIntervalOptions.TenSeconds.content, DrawerSession.shown(label))
    }

    @Test
    fun autoReminder_showsThePanelsSetting_andTurningItOffIsSaved() {
        val smartAlert = openSmartAlert()
        // by_demes: auto reminder (plan), countdown alert and geofencing (flavor) are all offered
        for (id in listOf(R.id.auto_reminder_button, R.id.coutdown_alert_button, R.id.geo_fence_button)) {
            assertTrue(ShellSession.hasArea(smartAlert.findViewById(id)))
        }
        DrawerSession.tap(smartAlert.findViewById(R.id.coutdown_alert_button))
        // Only the countdown intent's target is checked; that screen is not started.
        assertEquals(CountdownAlertActivity::class.java.name, next(smartAlert).component?.className)

        DrawerSession.tap(smartAlert.findViewById(R.id.auto_reminder_button))
        val intent = next(smartAlert)
        assertEquals(AutoReminderActivity::class.java.name, intent.component?.className)
        val reminder = ShellSession.start(AutoReminderActivity::class.java, intent)
        val toggle = reminder.findViewById<SwitchCompat>(R.id.auto_reminder_toggle)
        // The toggle only turns on once the panel's auto reminder setting has reached the screen.
        ShellSession.waitFor("the panel's auto reminder") { toggle.isChecked }

        DrawerSession.tap(toggle)
        // Turning the toggle off must write "0" to the panel, and the toggle must stay off
        // afterwards.
        ShellSession.waitFor("smart_alert_enable 0 on the panel") {
            synchronized(CloudServer.state()) { panelSetting("smart_alert_setting")["smart_alert_enable"] == "0" }
        }
        assertFalse(toggle.isChecked)
    }
}
