/*
 * Drives the group screens of the Automation tab in Robolectric against HaCloudSession's server
 * data: a group's row buttons, the detail screen's dimmer and thermostat controls, and the add and
 * remove device screens. Each test first calls openSwitchGroups, which waits until GroupsCenter
 * holds the named group and reads the devices. It then taps views through ShellSession and follows
 * each newly started activity with next. Results are checked by polling the server's device and
 * group maps through switchOf and groupDevices, not the screens. Test state lives in the
 * GroupsCenter singleton and the server data, and the screens a test opens are handed to
 * ShellSession.closeScreens after it.
 */
package com.garlenex.fourSecure.haTab.group

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.haTab.HaCloudSession
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.garlenex.fourSecure.models.GroupsCenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * From the Group page of the Automation tab, the switch groups' list controls a
 * whole group at once, and a group's detail screen adds devices to it and removes them, against the
 * cloud stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class GroupControlJobTest {

    @After
    fun closeScreens() {
        // Runs after each test, since @After marks it.
        ShellSession.closeScreens()
    }

    /**
     * Finds the row of list whose text is text, through HaCloudSession.rowOf.
     */
    private fun row(list: RecyclerView, text: String): View = HaCloudSession.rowOf(list, text)

    /**
     * Polls until the activity from has started something, checks that it is the expected screen,
     * and starts that screen through ShellSession.start. Robolectric's nextStartedActivity removes
     * the intent it returns, so each call takes the next started intent in order.
     */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        // It is a var because the polling lambda assigns it, and it is read once the wait ends.
        var intent: Intent? = null
        HaCloudSession.waitFor("${type.simpleName} to be started") {
            intent = shadowOf(from).nextStartedActivity
            intent != null
        }
        // The intent cannot be null here because waitFor returned after the lambda saw it set. A
        // different screen fails here rather than later on a missing view.
        assertEquals(type.name, intent!!.component!!.className)
        return ShellSession.start(type, intent!!)
    }

    /** Automation → Group → the row of [kind] ("Switch" by default): the list of those groups. */
    private fun openSwitchGroups(kind: Int = R.string.v2_filter_switch, group: String = "Living room lights"): Activity {
        val groups = HaCloudSession.openGroups(kind)
        // The group list fills after the screen opens, so the name is polled for in GroupsCenter
        // before any row is looked up.
        HaCloudSession.waitFor("the groups") { GroupsCenter.getInstace().getGroups().any { it.mName == group } }
        // The devices are read after the groups and before any row is tapped.
        HaCloudSession.loadDevices()
        return groups
    }

    /**
     * Reads the device's status_switch from the server copy, for example "device_status.on". The
     * !! fails the test when the server has no such device.
     */
    private fun switchOf(device: String) = HaCloudSession.serverDevice(device)!!["status_switch"].toString()

    /**
     * Takes the server group whose tagGroup_id equals id and returns its device ids as strings.
     * first throws if no group has that id.
     */
    private fun groupDevices(id: String) =
        (HaCloudSession.serverList("groups").first { it["tagGroup_id"] == id }["devices"] as List<*>).map { it.toString() }

    @Test
    fun aSwitchGroup_isSwitchedOnAndOff_fromItsRow() {
        val groups = openSwitchGroups()
        val list = groups.findViewById<RecyclerView>(R.id.recycler_view)
        // The off state is checked first, so the later waits show a change that the taps caused.
        assertEquals("device_status.off", switchOf("d0005"))

        ShellSession.tap(row(list, "Living room lights").findViewById<Button>(R.id.switch_on))
        HaCloudSession.waitFor("the group's switches on") { switchOf("d0005") == "device_status.on" }

        ShellSession.tap(row(list, "Living room lights").findViewById<Button>(R.id.switch_off))
        HaCloudSession.waitFor("the group's switches off") { switchOf("d0005") == "device_status.off" }
    }

    @Test
    fun aDimmerGroupsBrightness_runsInTenPercentSteps_upTo100() {
        val groups = openSwitchGroups(R.string.v2_de_type_dimmer, "Dimmers")
        ShellSession.tap(row(groups.findViewById(R.id.recycler_view), "Dimmers"))
        val detail = next(groups, GroupDetailActivity::class.java)
        val bar = detail.findViewById<SeekBar>(R.id.brightness_seekBar)
        // A maximum of 10 means each step is 10%: progress 10 is shown as 100%, and progress 3
        // would be 30%.
        assertEquals(10, bar.max)
        assertTrue(HaCloudSession.inSight(bar))

        bar.progress = bar.max // dragged to the end
        assertEquals(listOf("100%"), ShellSession.shownTexts(detail.findViewById(R.id.brightness_value)))
        ShellSession.tap(detail.findViewById(R.id.apply_button))
        // The dimmer's level reaches the server as the string "100" once Apply is tapped.
        HaCloudSession.waitFor("the dimmer at 100") { HaCloudSession.serverDevice("d0006")!!["status_dim_level"] == "100" }
    }

    @Test
    fun aThermostatGroupsModeAndSetPoint_reachItsThermostats() {
        val groups = openSwitchGroups(R.string.v2_de_type_thermostat, "Thermostats")
        ShellSession.tap(row(groups.findViewById(R.id.recycler_view), "Thermostats"))
        val detail = next(groups, GroupDetailActivity::class.java)
        // Cool on the mode spinner reaches the server as thermo_mode "3".
        ShellSession.pickFromList(detail.findViewById(R.id.mode_spinner), detail.getString(R.string.v2_ha_thermostat_cool))
        // 12 °C as its row reads it (the list holds whole degrees); the stand-in keeps hundredths
        ShellSession.pickFromList(detail.findViewById(R.id.thermo_cool_setpoint_spinner), "12°C")
        ShellSession.tap(detail.findViewById(R.id.apply_button))
        HaCloudSession.waitFor("the thermostat cooling to 12 °C") {
            // 12 °C picked from whole degrees is stored as 12 × 100 = 1200 hundredths.
            HaCloudSession.serverDevice("d0009")!!.let { it["thermo_mode"] == "3" && it["thermo_c_setpoint"] == "1200" }
        }
    }

    @Test
    fun devicesAreAddedToAGroup_andRemovedFromIt() {
        val groups = openSwitchGroups()
        ShellSession.tap(row(groups.findViewById(R.id.recycler_view), "Living room lights"))
        val detail = next(groups, GroupDetailActivity::class.java)

        // The add button opens GroupAddDeviceActivity, which next then picks up.
        ShellSession.tap(detail.findViewById(R.id.add_image_view))
        val add = next(detail, GroupAddDeviceActivity::class.java)
        val candidates = add.findViewById<RecyclerView>(R.id.recycler_view)
        // only switches, and only those not in the group yet
        row(candidates, "Garage heater")
        // Group members and non-switch devices must be missing from the candidates.
        assertFalse("Living room light" in HaCloudSession.allRowTexts(candidates))
        assertFalse("Dining dimmer" in HaCloudSession.allRowTexts(candidates))
        ShellSession.tap(row(candidates, "Garage heater").findViewById<CheckBox>(R.id.checkbox))
        ShellSession.tap(add.findViewById(R.id.btn_add))
        // d0102 is the device tapped as Garage heater, and group 201 is the one the detail screen
        // opened.
        HaCloudSession.waitFor("the device in the group") { "d0102" in groupDevices("201") }
        // Waits for the add screen to finish once the server has the device.
        HaCloudSession.waitFor("the add screen to close") { add.isFinishing }

        // Devices are read again after the add, before the removal screen lists the group's
        // members.
        HaCloudSession.loadDevices()
        ShellSession.tap(detail.findViewById(R.id.delete_image_view))
        val remove = next(detail, GroupDeleteDeviceActivity::class.java)
        val members = remove.findViewById<RecyclerView>(R.id.recycler_view)
        row(members, "Living room light")
        ShellSession.tap(row(members, "Garage heater").findViewById<CheckBox>(R.id.checkbox))
        ShellSession.tap(remove.findViewById(R.id.btn_delete))
        HaCloudSession.waitFor("the device out of the group") { "d0102" !in groupDevices("201") }
        // Only the ticked device leaves; d0005 stays in group 201.
        assertTrue("d0005" in groupDevices("201"))
    }

    @Test
    fun theGroupScreens_recreatedBySystem_keepTheirGroup() {
        val groups = openSwitchGroups()
        val group = GroupsCenter.getInstace().getGroupByID("201")!!
        // Each intent is built by its screen's newIntent from group 201.
        val intents = listOf(GroupDetailActivity.newIntent(groups, group), GroupAddDeviceActivity.newIntent(groups, group),
            GroupDeleteDeviceActivity.newIntent(groups, group))
        val screens = intents.map { intent ->
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<SingleFragmentActivity>
            ShellSession.startRecreated(type, intent) // as after a rotation
        }
        for (screen in screens) {
            assertEquals("Living room lights", screen.getToolbarTitle())
        }
        // the re-created add screen still offers the switches not in the group
        row(screens[1].findViewById(R.id.recycler_view), "Garage heater")
    }
}
