package com.garlenex.fourSecure.allDevicesTab

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.RadioButton
import android.widget.TextView
import cloudserver.CloudServer
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.haTab.HaCloudSession
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.garlenex.fourSecure.models.DevicesCenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * On the All devices tab: its "+" puts the panel in learning mode and enrols the
 * device that answers, its "−" runs a Z-Wave exclusion that takes a device off the panel; and the
 * rule under both screens, that polling gives up with a timeout; and the device list with All,
 * Fault and DC-open tabs (AllDevicesFragmentBak, which no screen shows), opening on its All tab.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class DeviceLearningJobTest {

    @org.junit.After
    fun closeScreens() {
        ShellSession.closeScreens()
    }

    private fun openDeviceList(menuItem: Int, onThePanel: () -> Unit = {}): Activity {
        val (main, tab) = HaCloudSession.openTab(AllDevicesFragment::class.java)
        onThePanel()
        // this flavor's own toolbar (hasCustomToolbar) draws no options menu, so the tab's "+" and "−" items
        // have no view a user could tap: they are chosen as the menu would choose them
        tab.onOptionsItemSelected(RoboMenuItem(menuItem))
        var intent: Intent? = null
        HaCloudSession.waitFor("DeviceListActivity to be started") {
            intent = shadowOf(main).nextStartedActivity
            intent != null
        }
        assertEquals(DeviceListActivity::class.java.name, intent!!.component!!.className)
        return ShellSession.start(DeviceListActivity::class.java, intent!!)
    }

    /** The first row the list shows, laid out by its window. */
    private fun shownRow(list: ExpandableListView): View {
        HaCloudSession.waitFor("the list's first row") { ShadowLooper.idleMainLooper(); list.childCount > 0 }
        return list.getChildAt(0)
    }

    @Suppress("UNCHECKED_CAST")
    private fun panelList(panel: MutableMap<String, Any?>, key: String): MutableList<Any?> =
        panel.getOrPut(key) { ArrayList<Any?>() } as MutableList<Any?>

    @Test
    fun aDeviceThatAnswersLearning_isEnrolled_andThenNamed() {
        // the new door contact answers as soon as the panel listens
        val screen = openDeviceList(R.id.add_button) {
            HaCloudSession.onPanel { p ->
                panelList(p, "learning_found").add(mutableMapOf("id" to "1", "sid" to "ZB0A1B2C3D", "rssi" to "8",
                    "type" to "device_type.door_contact", "mac" to ""))
            }
        }
        val list = screen.findViewById<ExpandableListView>(R.id.device_list)
        HaCloudSession.waitFor("the answering device") { list.expandableListAdapter.groupCount == 1 }

        ShellSession.tap(shownRow(list).findViewById<RadioButton>(R.id.device_radio_button))
        ShellSession.tap(screen.findViewById(R.id.confirm_button))
        HaCloudSession.waitFor("the device on the panel") { HaCloudSession.serverDevice("ZB0A1B2C3D") != null }
        assertEquals("device_type.door_contact", HaCloudSession.serverDevice("ZB0A1B2C3D")!!["type"])

        // "learned: now name it" leads on to naming the new device
        HaCloudSession.waitFor("the naming offer") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.ok_button) != null }
        assertTrue(ShadowDialog.getShownDialogs().none { it is android.app.ProgressDialog && it.isShowing })
        HaCloudSession.tapInDialog(R.id.ok_button)
        val naming = shadowOf(screen).nextStartedActivity
        assertEquals(EditDeviceActivity::class.java.name, naming.component!!.className)
    }

    @Test
    fun aZWaveDeviceExcluded_leavesThePanel() {
        val screen = openDeviceList(R.id.remove_button) {
            // a Z-Wave plug on the panel, known to the app
            HaCloudSession.onPanel { p ->
                @Suppress("UNCHECKED_CAST")
                val plug = HashMap(CloudServer.state()["device_template"] as Map<String, Any?>)
                plug.putAll(mapOf("device_id" to "ZW00112233", "type" to "device_type.power_switch_sensor", "name" to "Porch plug",
                    "area" to "1", "no" to "20"))
                panelList(p, "devices").add(plug)
            }
            HaCloudSession.loadDevices()
        }
        // its exclude button is pressed while the panel excludes
        HaCloudSession.onPanel { p -> panelList(p, "exclusion_pressed").add("ZW00112233") }
        val list = screen.findViewById<ExpandableListView>(R.id.device_list)
        HaCloudSession.waitFor("the excluded device") { list.expandableListAdapter.groupCount == 1 }
        assertNull(HaCloudSession.serverDevice("ZW00112233"))
        assertEquals(listOf("Porch plug"), ShellSession.shownTexts(shownRow(list).findViewById(R.id.device_zone_text_view)))
        // once something is excluded the single button reads OK
        assertEquals(listOf(screen.getString(R.string.v2_ok)), ShellSession.shownTexts(screen.findViewById(R.id.confirm_button)))
    }

    @Test
    fun learningPolls_stopAndReportATimeout_afterTheirTime() {
        var polls = 0
        var timedOut = false
        val timer = DeviceListFragment.TimerManager(150)
        timer.setOnTimerManagerListener(object : DeviceListFragment.TimerManager.OnTimerManagerListener {
            override fun onSchedule() { polls++ }
            override fun onTimeout() { timedOut = true }
        })
        timer.start(50)
        HaCloudSession.waitFor("the timeout") { timedOut }
        timer.stop()
        // ticks at 0, 50 and 100 ms poll; the one at 150 ms (4 × 50 > 150) times out instead
        assertEquals(3, polls)
        assertTrue(timedOut)
    }

    @Test
    fun theDeviceListWithFaultAndDcTabs_opensOnItsAllTab_withTheDeviceCount() {
        val main = HaCloudSession.login()
        HaCloudSession.loadDevices()
        val list = AllDevicesFragmentBak.newInstance()
        main.supportFragmentManager.beginTransaction().add(list, "device_list").commitNow()
        val all = list.requireView().findViewById<TextView>(R.id.all_text_view)
        assertTrue(all.isSelected)
        val count = DevicesCenter.getInstace().getDevices(DevicesCenter.AllDevicesPredicate).size
        HaCloudSession.waitFor("the All tab's count") { all.text.toString() == main.getString(R.string.v2_all) + " : " + count }
    }
}
