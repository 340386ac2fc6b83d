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
import com.garlenex.fourSecure.haTab.HaCloudSession
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.garlenex.fourSecure.models.GroupsCenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * Jobs E11 and E12: from the Group page of the Automation tab, the switch groups' list controls a
 * whole group at once, and a group's detail screen adds devices to it and removes them, against the
 * cloud stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class GroupControlJobTest {

    @After
    fun closeScreens() {
        ShellSession.closeScreens()
    }

    private fun row(list: RecyclerView, text: String): View = HaCloudSession.rowOf(list, text)

    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        var intent: Intent? = null
        HaCloudSession.waitFor("${type.simpleName} to be started") {
            intent = shadowOf(from).nextStartedActivity
            intent != null
        }
        assertEquals(type.name, intent!!.component!!.className)
        return ShellSession.start(type, intent!!)
    }

    /** Automation → Group → the row of [kind] ("Switch" by default): the list of those groups. */
    private fun openSwitchGroups(kind: Int = R.string.v2_filter_switch, group: String = "Living room lights"): Activity {
        val main = HaCloudSession.openAutomationPage { it.performGroupClick() }
        val page = ShellSession.shownTabScreen(main) as GroupFragment
        row(page.requireView().findViewById(R.id.recycler_view), main.getString(kind)).performClick()
        val groups = next(main, GroupListActivity::class.java)
        HaCloudSession.waitFor("the groups") { GroupsCenter.getInstace().getGroups().any { it.mName == group } }
        HaCloudSession.loadDevices()
        return groups
    }

    private fun switchOf(device: String) = HaCloudSession.serverDevice(device)!!["status_switch"].toString()

    private fun groupDevices(id: String) =
        (HaCloudSession.serverList("groups").first { it["tagGroup_id"] == id }["devices"] as List<*>).map { it.toString() }

    @Test
    fun e11_aSwitchGroup_isSwitchedOnAndOff_fromItsRow() {
        val groups = openSwitchGroups()
        val list = groups.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals("device_status.off", switchOf("d0005"))

        row(list, "Living room lights").findViewById<Button>(R.id.switch_on).performClick()
        HaCloudSession.waitFor("the group's switches on") { switchOf("d0005") == "device_status.on" }

        row(list, "Living room lights").findViewById<Button>(R.id.switch_off).performClick()
        HaCloudSession.waitFor("the group's switches off") { switchOf("d0005") == "device_status.off" }
    }

    @Test
    fun e11_aDimmerGroupsBrightness_runsInTenPercentSteps_upTo100() {
        val groups = openSwitchGroups(R.string.v2_de_type_dimmer, "Dimmers")
        row(groups.findViewById(R.id.recycler_view), "Dimmers").performClick()
        val detail = next(groups, GroupDetailActivity::class.java)
        val bar = detail.findViewById<SeekBar>(R.id.brightness_seekBar)
        assertEquals(10, bar.max)

        bar.progress = bar.max // dragged to the end
        assertEquals("100%", detail.findViewById<TextView>(R.id.brightness_value).text.toString())
        detail.findViewById<Button>(R.id.apply_button).performClick()
        HaCloudSession.waitFor("the dimmer at 100") { HaCloudSession.serverDevice("d0006")!!["status_dim_level"] == "100" }
    }

    @Test
    fun e12_devicesAreAddedToAGroup_andRemovedFromIt() {
        val groups = openSwitchGroups()
        row(groups.findViewById(R.id.recycler_view), "Living room lights").performClick()
        val detail = next(groups, GroupDetailActivity::class.java)

        detail.findViewById<View>(R.id.add_image_view).performClick()
        val add = next(detail, GroupAddDeviceActivity::class.java)
        val candidates = add.findViewById<RecyclerView>(R.id.recycler_view)
        // only switches, and only those not in the group yet
        row(candidates, "Garage heater")
        assertFalse("Living room light" in HaCloudSession.allRowTexts(candidates))
        assertFalse("Dining dimmer" in HaCloudSession.allRowTexts(candidates))
        row(candidates, "Garage heater").findViewById<CheckBox>(R.id.checkbox).performClick()
        add.findViewById<Button>(R.id.btn_add).performClick()
        HaCloudSession.waitFor("the device in the group") { "d0102" in groupDevices("201") }
        HaCloudSession.waitFor("the add screen to close") { add.isFinishing }

        HaCloudSession.loadDevices()
        detail.findViewById<View>(R.id.delete_image_view).performClick()
        val remove = next(detail, GroupDeleteDeviceActivity::class.java)
        val members = remove.findViewById<RecyclerView>(R.id.recycler_view)
        row(members, "Living room light")
        row(members, "Garage heater").findViewById<CheckBox>(R.id.checkbox).performClick()
        remove.findViewById<Button>(R.id.btn_delete).performClick()
        HaCloudSession.waitFor("the device out of the group") { "d0102" !in groupDevices("201") }
        assertTrue("d0005" in groupDevices("201"))
    }
}
