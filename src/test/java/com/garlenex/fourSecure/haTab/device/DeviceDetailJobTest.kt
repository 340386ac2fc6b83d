/*
 * Drives device screens end to end under Robolectric: each test opens a screen through the
 * HaCloudSession and ShellSession helpers, acts on its views, then checks either the texts shown
 * or the device record read back from CloudServer's state. Some tests first change the seeded
 * panel through a lambda given to openDetail or openAutomationPage. The private helpers
 * detailScreen and thermostatBindingScreen open a screen and hand it to screenAskedFor, which
 * finds the Intent the previous activity started and builds the target from it. That gives the
 * test an ActivityController it can pause, resume or recreate. One test takes the showcase panel
 * offline under the state lock and puts it back online in a finally block.
 */
package com.garlenex.fourSecure.haTab.device

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import cloudserver.CloudServer
import com.garlenex.fourSecure.MainActivity
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.allDevicesTab.AllDevicesFragment
import com.garlenex.fourSecure.haTab.HaCloudSession
import com.garlenex.fourSecure.haTab.HaCloudSession.next
import com.garlenex.fourSecure.haTab.HaCloudSession.openDetail
import com.garlenex.fourSecure.haTab.device.deviceDetail.DeviceDetailActivity
import com.garlenex.fourSecure.haTab.device.deviceDetail.ThermostatBindingActivity
import com.garlenex.fourSecure.haTab.device.deviceDetail.radiator.RadiatorOffsetActivity
import com.garlenex.fourSecure.haTab.device.deviceFaultsDetail.DeviceFaultsDetailActivity
import com.garlenex.fourSecure.haTab.device.deviceDetail.TRVDetailFragment
import com.garlenex.fourSecure.haTab.device.deviceDetail.TRVDetailFragment2
import com.garlenex.fourSecure.haTab.device.deviceDetail.VerticalSeekbar
import com.garlenex.fourSecure.haTab.device.deviceDetail.VerticalSeekbar_2Thumbs
import com.garlenex.fourSecure.haTab.scene.SceneSelectActivity
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.RoomsCenter
import com.garlenex.fourSecure.models.WssSelect
import com.garlenex.fourSecure.models.devices.thermostat.ThermostatMode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * Device detail by type (a thermostat and a power meter), the thermostat's room,
 * a device's faults and its bypass, and the scenes a wall switch's buttons run, reached
 * from the Automation tab's device page and the All devices tab, against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class DeviceDetailJobTest {

    @After
    fun closeScreens() {
        ShellSession.closeScreens()
    }

    /**
     * Finds a list row by the text it shows; every row lookup in this class goes through here.
     */
    private fun row(list: RecyclerView, text: String): View = HaCloudSession.rowOf(list, text)

    /**
     * Reads one field of a device's server record as a string. A missing field gives "", so the
     * check room_id == "" passes whether the field is absent or empty. The !! makes an unknown
     * device id throw instead of comparing against null.
     */
    private fun device(id: String, key: String) = HaCloudSession.serverDevice(id)!![key]?.toString() ?: ""

    @Test
    fun theDimmersSliderInTheList_setsTheNewLevel() {
        val main = HaCloudSession.openAutomationPage(R.id.device_button)
        val page = ShellSession.shownTabScreen(main)!!
        val slider = row(page.requireView().findViewById(R.id.recycler_view), "Dining dimmer").findViewById<SeekBar>(R.id.seekBar)
        // The slider has to be in sight before it is driven, so the test only moves a control a
        // user could reach.
        assertTrue(HaCloudSession.inSight(slider))
        slider.progress = 7
        // Setting progress in code does not end a drag, so the test calls the listener's
        // onStopTrackingTouch itself, as lifting a finger would.
        shadowOf(slider).onSeekBarChangeListener.onStopTrackingTouch(slider)
        // Progress 7 is expected to reach the server as level "70", ten times the slider step.
        HaCloudSession.waitFor("the dimmer at 70") { device("d0006", "status_dim_level") == "70" }
    }

    @Test
    fun aThermostatsRowInTheList_showsItsSetPointInDegrees() {
        val main = HaCloudSession.openAutomationPage(R.id.device_button)
        val row = row(ShellSession.shownTabScreen(main)!!.requireView().findViewById(R.id.recycler_view), "Living room thermostat")
        // heating (thermo_mode 4) to the seed's 2200 hundredths of a degree
        assertEquals(listOf("Heat:22.0°C"), ShellSession.shownTexts(row.findViewById(R.id.heat_setpoint_text_view)))
    }

    @Test
    fun aThermostatsDetail_changesItsMode() {
        val detail = openDetail("Living room thermostat")
        // The mode is picked by the enum's name, which is the text the spinner is searched for.
        ShellSession.pickFromList(detail.findViewById(R.id.mode_spinner), ThermostatMode.Cool.name)
        // Comparing with ThermostatMode.Cool.cmd follows whatever command value the enum holds,
        // rather than a literal.
        HaCloudSession.waitFor("the thermostat in cool mode") { device("d0009", "thermo_mode") == ThermostatMode.Cool.cmd }
    }

    @Test
    fun aRadiatorWithoutAnOffsetOfItsOwn_opensItsDetail() {
        // the showcase panel's radiator: its record has no offset of its own, the stand-in serves the default "0"
        val detail = openDetail("Bedroom radiator", ShellSession.SHOWCASE, ShellSession.SHOWCASE_PASSWORD)
        // The checks below look up the spinners only after a TRVDetailFragment2 exists with a
        // created view.
        HaCloudSession.waitFor("the radiator's page") {
            detail.supportFragmentManager.fragments.any { it is TRVDetailFragment2 && it.view != null }
        }
        // its mode (thermo_mode 4), as the closed list shows it
        HaCloudSession.waitFor("its mode shown") {
            // Compares against the localized string resource, so the test checks the shown label
            // rather than the raw mode number.
            ShellSession.shownTexts(detail.findViewById(R.id.mode_spinner)) == listOf(detail.getString(R.string.v2_ha_trv_heating))
        }
        // and its set-point, the seed's 2100 hundredths of a degree
        HaCloudSession.waitFor("its set-point shown") {
            ShellSession.shownTexts(detail.findViewById(R.id.thermo_heat_setpoint_spinner)) == listOf("21.0")
        }
    }

    @Test
    fun aRadiatorValvesCommandTheServerRefuses_closesTheSendingDialog_andShowsTheDeviceAgain() {
        val detail = openDetail("Bedroom radiator", ShellSession.SHOWCASE, ShellSession.SHOWCASE_PASSWORD)
        // The valve fragment is built for the same device, d0303, using the radiator type held by
        // DevicesCenter.
        val valve = TRVDetailFragment.newInstance("d0303", DevicesCenter.getInstace().getDeviceBySID("d0303").radiatorType)
        // commitNow attaches the fragment synchronously, so requireView below already has a view;
        // idleMainLooper then runs any work the fragment posted.
        detail.supportFragmentManager.beginTransaction().replace(R.id.fragment_container, valve).commitNow()
        ShadowLooper.idleMainLooper()
        val boost = valve.requireView().findViewById<View>(R.id.btn_boost_block)
        // The panel is marked offline while the lock on the state map is held, and the finally
        // block restores it under the same lock.
        synchronized(CloudServer.state()) { ShellSession.panel(ShellSession.SHOWCASE_MAC)["online_status"] = "offline" }
        try {
            ShellSession.tap(boost)
            // the stand-in answers "panel offline" (004) in a normal response
            HaCloudSession.waitFor("the sending dialog closed") {
                ShadowDialog.getLatestDialog().let { it is android.app.ProgressDialog && !it.isShowing }
            }
            // A refused command must leave the boost button unselected.
            assertFalse(boost.isSelected)
        } finally {
            // Runs even when an assertion fails, so the showcase panel is online again for
            // anything that runs after this test.
            synchronized(CloudServer.state()) { ShellSession.panel(ShellSession.SHOWCASE_MAC)["online_status"] = "online" }
        }
    }

    @Test
    fun aPowerMetersDetail_showsItsReadings() {
        val detail = openDetail("Living room light")
        HaCloudSession.waitFor("the readings") {
            // The expected text is read from the server record, so the seed's energy figure is not
            // hard-coded. This wait also ensures the detail has loaded before the unwaited check
            // below.
            ShellSession.shownTexts(detail.findViewById(R.id.total_usage_text_view)) == listOf(device("d0005", "status_total_energy"))
        }
        assertEquals(listOf(device("d0005", "status_power")), ShellSession.shownTexts(detail.findViewById(R.id.current_usage_text_view)))
        // a power meter has no dimming slider
        assertEquals(View.GONE, detail.findViewById<View>(R.id.seekBar_block).visibility)
    }

    @Test
    fun aShuttersDetail_showsTheLevelOfItsOwnCommand_asThePanelReportsIt() {
        val detail = openDetail("Living room shutter")
        // Kept as a lambda so each call reads the text as it is at that moment.
        val level = { ShellSession.shownTexts(detail.findViewById(R.id.seekBar_value)) }
        HaCloudSession.waitFor("the shutter's level") { level() == listOf("100%") }
        val bar = detail.findViewById<SeekBar>(R.id.seekBar)
        // At "100%" the bar's progress must sit at its max.
        assertEquals(bar.max, bar.progress)

        ShellSession.tap(detail.findViewById(R.id.down_image_view))
        // Waits first for the server record to change and then for the screen, because the level
        // shown follows what the panel reports rather than the tap itself.
        HaCloudSession.waitFor("the shutter down") { device("d0007", "status_dim_level") == "0" }
        HaCloudSession.waitFor("its new level shown") { level() == listOf("0%") }
        // After the shutter goes down, both the text ("0%") and the bar (progress 0) must show
        // level 0.
        assertEquals(0, bar.progress)
    }

    /** The thermostat's detail → its bind button: the screen with its room, which the test can send away and bring back. */
    private fun thermostatBindingScreen(): ActivityController<ThermostatBindingActivity> {
        // a TMST15_ZB (type 100, a sid not starting with "ZW") under remote control shows its bind button
        val detail = openDetail("Living room thermostat") { p ->
            @Suppress("UNCHECKED_CAST")
            (p["devices"] as List<MutableMap<String, Any?>>).first { it["device_id"] == "d0009" }.putAll(mapOf("type_no" to "100", "thermo_remote" to "1"))
        }
        // The bind button only shows after the detail has loaded the record changed in the lambda
        // above (type_no "100", thermo_remote "1").
        HaCloudSession.waitFor("the bind button") { detail.findViewById<View>(R.id.remote_binding)?.isShown == true }
        ShellSession.tap(detail.findViewById(R.id.remote_binding))
        // The screen is returned as a controller so that callers can recreate it.
        return screenAskedFor(detail, ThermostatBindingActivity::class.java)
    }

    @Test
    fun aThermostatIsMovedToAnotherRoom_andTakenOutOfRooms() {
        val binding = thermostatBindingScreen().get()
        // The room dialog used below must be able to list Kitchen, and getRoomsByName returns null
        // until the rooms are known.
        HaCloudSession.waitFor("the rooms") { RoomsCenter.getInstace().getRoomsByName("Kitchen") != null }
        assertEquals(listOf("Living room"), ShellSession.shownTexts(binding.findViewById(R.id.room_name_text_view)))

        ShellSession.tap(binding.findViewById(R.id.room_added_view))
        // Item 1 of the first dialog opens the room list; item 0 (used further down) takes the
        // device out of its room.
        HaCloudSession.tapDialogItem(1)
        val rooms = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recycler_view)!!
        ShellSession.tap(row(rooms, "Kitchen"))
        HaCloudSession.tapInDialog(R.id.submit_button)
        // In the seeded server data, Kitchen's room id is "2".
        HaCloudSession.waitFor("the thermostat in the kitchen") { device("d0009", "room_id") == "2" }

        HaCloudSession.waitFor("the new room shown") {
            ShellSession.shownTexts(binding.findViewById(R.id.room_name_text_view)) == listOf("Kitchen")
        }
        ShellSession.tap(binding.findViewById(R.id.room_added_view))
        HaCloudSession.tapDialogItem(0)
        HaCloudSession.tapInDialog(R.id.ok_button)
        // Out of rooms means an empty room_id, which device() also reports when the field is
        // missing.
        HaCloudSession.waitFor("the thermostat out of rooms") { device("d0009", "room_id") == "" }
    }

    @Test
    fun aThermostatsBindingScreen_showsItsRoomAgain_whenRecreated() {
        val screen = thermostatBindingScreen()
        val room = { ShellSession.shownTexts(screen.get().findViewById(R.id.room_name_text_view)) }
        HaCloudSession.waitFor("its room") { room() == listOf("Living room") }
        // recreate destroys the activity and builds it again from its saved state, and the same
        // room must be shown afterwards.
        screen.recreate()
        HaCloudSession.waitFor("its room again") { room() == listOf("Living room") }
    }

    @Test
    fun aRadiatorsTemperatureOffset_isSet() {
        val detail = openDetail("Bedroom radiator", ShellSession.SHOWCASE, ShellSession.SHOWCASE_PASSWORD)
        HaCloudSession.waitFor("the offset button") { detail.findViewById<View>(R.id.offset_image_view)?.isShown == true }
        ShellSession.tap(detail.findViewById(R.id.offset_image_view))
        // next returns the offset screen that the detail started.
        val offset = next(detail, RadiatorOffsetActivity::class.java)
        // the label of the api value 15
        ShellSession.pickFromList(offset.findViewById(R.id.trv_offset_spinner), "+1.5")
        ShellSession.tap(offset.findViewById(R.id.submit_button))
        HaCloudSession.waitFor("the offset kept") {
            // The radiator belongs to the SHOWCASE panel, so its record is read from that panel's
            // device list by MAC rather than through device(). The server stores 15, not the label
            // "+1.5".
            HaCloudSession.serverList("devices", ShellSession.SHOWCASE_MAC).first { it["device_id"] == "d0303" }["thermo_offset"] == "15"
        }
    }

    @Test
    fun theVerticalSliders_drawTheirCircles_withoutABackground() {
        // as a layout gives it: its thumb label and no background
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.vsThumbLabel, "21.0").build()
        val slider = VerticalSeekbar(RuntimeEnvironment.getApplication(), attrs)
        // Android skips onDraw for a view flagged willNotDraw, which is a ViewGroup's default when
        // it has no background, so false here means the circles still get drawn.
        assertFalse(slider.willNotDraw())
        // the thermostat's two-thumb slider, as fragment_thermostat_detail gives it
        assertFalse(VerticalSeekbar_2Thumbs(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build()).willNotDraw())
    }

    @Test
    fun aVerticalSliderWithoutALabel_showsAValueSetBeforeItsFirstLayout() {
        // track registers the bare activity so closeScreens closes it after the test.
        val screen = Robolectric.buildActivity(Activity::class.java).setup().also { ShellSession.track(it) }
        val slider = VerticalSeekbar(screen.get(), Robolectric.buildAttributeSet().build())
        // The value is set before the slider is attached or measured; the view is then laid out at
        // 200×1000 and the looper idled so the layout pass runs.
        slider.thumbValue = 40f
        screen.get().setContentView(slider, android.view.ViewGroup.LayoutParams(200, 1000))
        ShadowLooper.idleMainLooper()
        // The 0.5 tolerance allows for rounding when the value is turned into a thumb position and
        // read back.
        assertEquals(40f, slider.thumbValue, 0.5f)
        val thumb = slider.findViewById<View>(R.id.thumb)
        // The thumb's top must equal its FrameLayout top margin, so the value set before layout
        // actually placed the thumb.
        assertEquals((thumb.layoutParams as android.widget.FrameLayout.LayoutParams).topMargin, thumb.top)
    }

    /** All devices → the smoke detector's icon (by_demes' fault icons sit under it): its faults. */
    private fun smokeDetectorFaults(): Activity {
        val (main, tab) = HaCloudSession.openTab(AllDevicesFragment::class.java)
        val list = tab.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // a status text row shows no On/Off; the smoke detector's fault and low-battery icons draw
        val onOff = listOf(main.getString(R.string.v2_de_status_on), main.getString(R.string.v2_de_status_off))
        // Neither door row may show the On or Off text in the All devices list.
        assertTrue(listOf("Front door", "Front door lock").none { d -> HaCloudSession.texts(row(list, d)).any { it in onOff } })
        val smoke = row(list, "Kitchen smoke")
        for (id in listOf(R.id.emboss_status_supervision_fault_image_view, R.id.emboss_status_low_battery_image_view))
            // Each icon must both take up space and draw something; a view that is sized but draws
            // nothing would fail.
            assertTrue(smoke.findViewById<View>(id).let { ShellSession.hasArea(it) && !ShellSession.drawsNothing(it) })
        ShellSession.tap(smoke.findViewById(R.id.icon_image_view))
        // Tapping the smoke detector's icon, not the row itself, is what opens its faults screen.
        val faults = next(main, DeviceFaultsDetailActivity::class.java)
        assertTrue(HaCloudSession.inSight(faults.findViewById(R.id.lb_fault)))
        return faults
    }

    /** The smoke detector's faults, and the bypass button's code dialog. */
    private fun openSmokeDetectorFaults(): Activity {
        val faults = smokeDetectorFaults()
        // The bypass tap opens the code dialog that enterCode later finds as the latest dialog.
        ShellSession.tap(faults.findViewById(R.id.bypass_button))
        return faults
    }

    @Test
    fun aDevicesFaults_nameOnlyTheFaultItReports() {
        // the seed's smoke detector reports only a low battery
        val faults = smokeDetectorFaults()
        // The whole list must equal one string, so any extra fault line makes this fail.
        assertEquals(listOf(faults.getString(R.string.v2_de_fault_low_battery)),
            ShellSession.shownTexts(faults.findViewById(R.id.faults_list_block)))
    }

    /** Types [code] on the PIN dialog's keypad and presses OK. */
    private fun enterCode(code: String) {
        val dialog = ShadowDialog.getLatestDialog()
        // Maps each digit character to its keypad button id; getValue throws for any character not
        // in the map.
        val keys = mapOf('0' to R.id.button0, '1' to R.id.button1, '2' to R.id.button2, '3' to R.id.button3, '4' to R.id.button4,
            '5' to R.id.button5, '6' to R.id.button6, '7' to R.id.button7, '8' to R.id.button8, '9' to R.id.button9)
        // Digits are tapped in order, so "1234" presses button1, button2, button3 and button4,
        // then buttonB acts as OK.
        for (digit in code) ShellSession.tap(dialog.findViewById(keys.getValue(digit))!!)
        ShellSession.tap(dialog.findViewById(R.id.buttonB)!!)
    }

    @Test
    fun aFaultyDevice_isBypassed_withAUserPinOfItsArea() {
        openSmokeDetectorFaults()
        enterCode("1234")
        // The bypass counts as done if either the bypass field or the temp_bypass field becomes
        // "1".
        HaCloudSession.waitFor("the bypass") { device("d0004", "bypass") == "1" || device("d0004", "temp_bypass") == "1" }
    }

    @Test
    fun aWrongCode_isRefused_andNothingIsBypassed() {
        openSmokeDetectorFaults()
        enterCode("0000")
        // With no change to wait for, the test idles the looper, sleeps 500 ms so any reply can
        // arrive, and idles again so its callbacks run, before checking that both fields are still
        // "0".
        ShadowLooper.idleMainLooper()
        Thread.sleep(500)
        ShadowLooper.idleMainLooper()
        assertEquals("0", device("d0004", "bypass"))
        assertEquals("0", device("d0004", "temp_bypass"))
    }

    @Test
    fun aWallSwitchsDetail_showsTheSceneEachButtonRuns() {
        // a wall scene switch whose first button runs scene 9901 (9900 + its number, XML v3)
        val main = HaCloudSession.openAutomationPage(R.id.device_button) {
            HaCloudSession.onPanel { p ->
                @Suppress("UNCHECKED_CAST")
                val wss = HashMap(CloudServer.state()["device_template"] as Map<String, Any?>)
                // Button 1 is given "1" and button 2 is left empty, which the test expects to show
                // as "not assigned".
                wss.putAll(mapOf("device_id" to "d0030", "type" to "device_type.wss", "name" to "Hall switch", "area" to "1",
                    "no" to "30", "sresp_button_1" to "1", "sresp_button_2" to ""))
                @Suppress("UNCHECKED_CAST")
                (p["devices"] as MutableList<Any?>).add(wss)
                @Suppress("UNCHECKED_CAST")
                (p["scenes"] as MutableList<Any?>).add(mutableMapOf("id" to "7099", "no" to "9901", "name" to "Movie night",
                    "scene_type" to "3", "action" to "a=1&z=6&pd=20&sw=on", "cond" to ""))
            }
        }
        ShellSession.tap(row(ShellSession.shownTabScreen(main)!!.requireView().findViewById(R.id.recycler_view), "Hall switch"))
        val detail = next(main, DeviceDetailActivity::class.java)
        // Reads the scene name inside one button block, given by its id.
        val sceneOf = { block: Int -> ShellSession.shownTexts(detail.findViewById<View>(block).findViewById(R.id.item_scene_name_text_view)) }
        HaCloudSession.waitFor("the first button's scene") { sceneOf(R.id.sceneBlock1) == listOf("Movie night") }
        assertEquals(listOf(detail.getString(R.string.v2_de_wss_not_assigned)), sceneOf(R.id.sceneBlock2))
        // Opening the detail must leave the main screen running rather than finishing it.
        assertFalse(main.isFinishing)
    }

    @Test
    fun aWallSwitchButtonsSceneChoice_keepsItsButton_whenRecreated() {
        // The scene choice is opened for button 1 of d0030 through startRecreated.
        val choice = ShellSession.startRecreated(SceneSelectActivity::class.java,
            SceneSelectActivity.newIntent(RuntimeEnvironment.getApplication(), WssSelect("d0030", 1, "")))
        assertEquals(listOf(choice.getString(R.string.v2_de_wss_leisure)), ShellSession.shownTexts(choice.findViewById(R.id.name_text_view)))
        choice.onBackPressed()
        // The "index" extra defaults to 0, so a result that lacks the extra fails the check for 1.
        assertEquals(1, shadowOf(choice).resultIntent.getIntExtra("index", 0))
    }

    /** A device of [type] named [name], added to the demo panel [p] from the stand-in's template. */
    private fun addDevice(p: MutableMap<String, Any?>, id: String, type: String, name: String, more: Map<String, Any?> = emptyMap()) {
        @Suppress("UNCHECKED_CAST")
        val device = HashMap(CloudServer.state()["device_template"] as Map<String, Any?>)
        // The no field takes the id's last two characters ("d0031" gives "31"). Entries in more
        // override the defaults, because with map + the right-hand side wins.
        device.putAll(mapOf("device_id" to id, "type" to type, "name" to name, "area" to "1", "no" to id.takeLast(2)) + more)
        @Suppress("UNCHECKED_CAST")
        (p["devices"] as MutableList<Any?>).add(device)
    }

    /** Automation → Device (after [change] of the demo panel) → [name]: its detail screen, which the test can send away and bring back. */
    private fun detailScreen(name: String, change: (MutableMap<String, Any?>) -> Unit): ActivityController<DeviceDetailActivity> {
        // The panel change is applied through onPanel before the Automation device page opens.
        val main = HaCloudSession.openAutomationPage(R.id.device_button) { HaCloudSession.onPanel(change) }
        ShellSession.tap(row(ShellSession.shownTabScreen(main)!!.requireView().findViewById(R.id.recycler_view), name))
        return screenAskedFor(main, DeviceDetailActivity::class.java)
    }

    /** The [type] screen that [from] asked for, started as the system would, which the test can send away and bring back. */
    private fun <T : Activity> screenAskedFor(from: Activity, type: Class<T>): ActivityController<T> {
        var intent: Intent? = null
        HaCloudSession.waitFor("${type.simpleName} asked for") {
            // Takes intents started by from one at a time, discarding any that are for another
            // class. If none matches yet, the condition is false and the wait tries again.
            intent = shadowOf(from).nextStartedActivity
            while (intent != null && intent!!.component?.className != type.name) intent = shadowOf(from).nextStartedActivity
            intent != null
        }
        // setup runs the activity's lifecycle through to resumed, starting it from the intent that
        // from built, so its extras reach the new screen.
        return Robolectric.buildActivity(type, intent).setup().also {
            ShellSession.track(it)
            ShadowLooper.idleMainLooper()
        }
    }

    @Test
    fun aRemoteSwitchsDetail_listsEachDeviceItCanBindOnce_whenTheScreenComesBack() {
        val screen = detailScreen("Hall remote") { p -> addDevice(p, "d0031", "device_type.switch", "Hall remote") }
        val spinner = { screen.get().findViewById<Spinner>(R.id.scs_spinner) }
        HaCloudSession.waitFor("the devices it can bind") { spinner().adapter != null }
        val first = spinner().adapter
        // A pause followed by resume stands in for the screen coming back.
        screen.pause().resume()
        // The identity check (!==) requires a new adapter, and the equal count below means the
        // rebuild did not add the same devices twice.
        HaCloudSession.waitFor("the list built again") { spinner().adapter !== first }
        assertEquals(first.count, spinner().adapter.count)
    }

    @Test
    fun anAirConditionersFanSpeed_isPicked_whenTheScreenComesBack() {
        val screen = detailScreen("Bedroom air conditioner") { p ->
            addDevice(p, "d0032", "device_type.taiseia_hvac", "Bedroom air conditioner", mapOf("saanet_status" to mapOf(
                "power" to "1", "mode" to "0", "fan_speed" to "1", "temperature" to "25", "room_temperature" to "26", "energy_used" to "1.5")))
        }
        // Looked up again on each call, so the view is found after the screen comes back as well.
        val fanTwo = { screen.get().findViewById<RadioButton>(R.id.fan_two_btn) }
        HaCloudSession.waitFor("the fan speeds") { fanTwo() != null && HaCloudSession.inSight(fanTwo()) }
        screen.pause().resume()
        // After the pause and resume, tapping fan speed two must still leave it checked.
        ShellSession.tap(fanTwo())
        assertTrue(fanTwo().isChecked)
    }
}
