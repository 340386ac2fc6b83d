package com.garlenex.fourSecure.haTab.device

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.widget.Button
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
import com.garlenex.fourSecure.haTab.device.deviceDetail.TRVDetailFragment2
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.garlenex.fourSecure.models.RoomsCenter
import com.garlenex.fourSecure.models.devices.thermostat.ThermostatMode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * Jobs E14 (device detail by type: a thermostat and a power meter), E16 (the thermostat's room),
 * E17 (a device's faults and its bypass) and E18 (the scenes a wall switch's buttons run), reached
 * from the Automation tab's device page and the All devices tab, against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class DeviceDetailJobTest {

    @After
    fun closeScreens() {
        ShellSession.closeScreens()
    }

    private fun row(list: RecyclerView, text: String): View = HaCloudSession.rowOf(list, text)

    private fun device(id: String, key: String) = HaCloudSession.serverDevice(id)!![key]?.toString() ?: ""

    @Test
    fun e13_theDimmersSliderInTheList_setsTheNewLevel() {
        val main = HaCloudSession.openAutomationPage { it.performDeviceClick() }
        val page = ShellSession.shownTabScreen(main)!!
        val slider = row(page.requireView().findViewById(R.id.recycler_view), "Dining dimmer").findViewById<SeekBar>(R.id.seekBar)
        slider.progress = 7
        shadowOf(slider).onSeekBarChangeListener.onStopTrackingTouch(slider)
        HaCloudSession.waitFor("the dimmer at 70") { device("d0006", "status_dim_level") == "70" }
    }

    @Test
    fun e14_aThermostatsDetail_changesItsMode() {
        val detail = openDetail("Living room thermostat")
        val modes = detail.findViewById<Spinner>(R.id.mode_spinner)
        val cool = (0 until modes.adapter.count).first { modes.adapter.getItem(it) == ThermostatMode.Cool.name }
        modes.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        modes.setSelection(cool)
        HaCloudSession.waitFor("the thermostat in cool mode") { device("d0009", "thermo_mode") == ThermostatMode.Cool.cmd }
    }

    @Test
    fun e14_aRadiatorWithoutAnOffsetOfItsOwn_opensItsDetail() {
        // the showcase panel's radiator: its record has no offset of its own, the stand-in serves the default "0"
        val detail = openDetail("Bedroom radiator", ShellSession.SHOWCASE, ShellSession.SHOWCASE_PASSWORD)
        HaCloudSession.waitFor("the radiator's page") {
            detail.supportFragmentManager.fragments.any { it is TRVDetailFragment2 && it.view != null }
        }
    }

    @Test
    fun e14_aPowerMetersDetail_showsItsReadings() {
        val detail = openDetail("Living room light")
        HaCloudSession.waitFor("the readings") {
            detail.findViewById<TextView>(R.id.total_usage_text_view).text.toString() == device("d0005", "status_total_energy")
        }
        assertEquals(device("d0005", "status_power"), detail.findViewById<TextView>(R.id.current_usage_text_view).text.toString())
        // a power meter has no dimming slider
        assertEquals(View.GONE, detail.findViewById<View>(R.id.seekBar_block).visibility)
    }

    @Test
    fun e16_aThermostatIsMovedToAnotherRoom_andTakenOutOfRooms() {
        // a TMST15_ZB (type 100, a sid not starting with "ZW") under remote control shows its bind button
        val detail = openDetail("Living room thermostat") { p ->
            @Suppress("UNCHECKED_CAST")
            (p["devices"] as List<MutableMap<String, Any?>>).first { it["device_id"] == "d0009" }.putAll(mapOf("type_no" to "100", "thermo_remote" to "1"))
        }
        HaCloudSession.waitFor("the bind button") { detail.findViewById<View>(R.id.remote_binding)?.isShown == true }
        detail.findViewById<View>(R.id.remote_binding).performClick()
        val binding = next(detail, ThermostatBindingActivity::class.java)
        HaCloudSession.waitFor("the rooms") { RoomsCenter.getInstace().getRoomsByName("Kitchen") != null }
        assertEquals("Living room", binding.findViewById<TextView>(R.id.room_name_text_view).text.toString())

        binding.findViewById<View>(R.id.room_added_view).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        ShadowLooper.idleMainLooper()
        val rooms = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recycler_view)!!
        row(rooms, "Kitchen").performClick()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.submit_button)!!.performClick()
        HaCloudSession.waitFor("the thermostat in the kitchen") { device("d0009", "room_id") == "2" }

        HaCloudSession.waitFor("the new room shown") {
            binding.findViewById<TextView>(R.id.room_name_text_view).text.toString() == "Kitchen"
        }
        binding.findViewById<View>(R.id.room_added_view).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        ShadowLooper.idleMainLooper()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ok_button)!!.performClick()
        HaCloudSession.waitFor("the thermostat out of rooms") { device("d0009", "room_id") == "" }
    }

    @Test
    fun e16_aRadiatorsTemperatureOffset_isSet() {
        val detail = openDetail("Bedroom radiator", ShellSession.SHOWCASE, ShellSession.SHOWCASE_PASSWORD)
        HaCloudSession.waitFor("the offset button") { detail.findViewById<View>(R.id.offset_image_view)?.isShown == true }
        detail.findViewById<View>(R.id.offset_image_view).performClick()
        val offset = next(detail, RadiatorOffsetActivity::class.java)
        val values = offset.resources.getStringArray(R.array.trv_offset_api_value)
        val spinner = offset.findViewById<Spinner>(R.id.trv_offset_spinner)
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        spinner.setSelection(values.indexOf("15"))
        ShadowLooper.idleMainLooper()
        offset.findViewById<View>(R.id.submit_button).performClick()
        HaCloudSession.waitFor("the offset kept") {
            HaCloudSession.serverList("devices", ShellSession.SHOWCASE_MAC).first { it["device_id"] == "d0303" }["thermo_offset"] == "15"
        }
    }

    /** All devices → the smoke detector's icon: its faults, and the bypass button's code dialog. */
    private fun openSmokeDetectorFaults(): Activity {
        val (main, tab) = HaCloudSession.openTab(AllDevicesFragment::class.java)
        val list = tab.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        row(list, "Kitchen smoke").findViewById<View>(R.id.icon_image_view).performClick()
        val faults = next(main, DeviceFaultsDetailActivity::class.java)
        assertEquals(View.VISIBLE, faults.findViewById<View>(R.id.lb_fault).visibility)
        faults.findViewById<View>(R.id.bypass_button).performClick()
        ShadowLooper.idleMainLooper()
        return faults
    }

    /** Types [code] on the PIN dialog's keypad and presses OK. */
    private fun enterCode(code: String) {
        val dialog = ShadowDialog.getLatestDialog()
        val keys = mapOf('0' to R.id.button0, '1' to R.id.button1, '2' to R.id.button2, '3' to R.id.button3, '4' to R.id.button4,
            '5' to R.id.button5, '6' to R.id.button6, '7' to R.id.button7, '8' to R.id.button8, '9' to R.id.button9)
        for (digit in code) dialog.findViewById<View>(keys.getValue(digit))!!.performClick()
        dialog.findViewById<View>(R.id.buttonB)!!.performClick()
    }

    @Test
    fun e17_aFaultyDevice_isBypassed_withAUserPinOfItsArea() {
        openSmokeDetectorFaults()
        enterCode("1234")
        HaCloudSession.waitFor("the bypass") { device("d0004", "bypass") == "1" || device("d0004", "temp_bypass") == "1" }
    }

    @Test
    fun e17_aWrongCode_isRefused_andNothingIsBypassed() {
        openSmokeDetectorFaults()
        enterCode("0000")
        ShadowLooper.idleMainLooper()
        Thread.sleep(500)
        ShadowLooper.idleMainLooper()
        assertEquals("0", device("d0004", "bypass"))
        assertEquals("0", device("d0004", "temp_bypass"))
    }

    @Test
    fun e18_aWallSwitchsDetail_showsTheSceneEachButtonRuns() {
        val main = HaCloudSession.openAutomationPage { it.performDeviceClick() }
        // a wall scene switch whose first button runs scene 9901 (9900 + its number, XML v3)
        HaCloudSession.onPanel { p ->
            @Suppress("UNCHECKED_CAST")
            val wss = HashMap(CloudServer.state()["device_template"] as Map<String, Any?>)
            wss.putAll(mapOf("device_id" to "d0030", "type" to "device_type.wss", "name" to "Hall switch", "area" to "1",
                "no" to "30", "sresp_button_1" to "1", "sresp_button_2" to ""))
            @Suppress("UNCHECKED_CAST")
            (p["devices"] as MutableList<Any?>).add(wss)
            @Suppress("UNCHECKED_CAST")
            (p["scenes"] as MutableList<Any?>).add(mutableMapOf("id" to "7099", "no" to "9901", "name" to "Movie night",
                "scene_type" to "3", "action" to "a=1&z=6&pd=20&sw=on", "cond" to ""))
        }
        HaCloudSession.loadDevices()
        val detail = ShellSession.start(DeviceDetailActivity::class.java, DeviceDetailActivity.newIntent(main, "d0030", "device_type.wss"))
        val button1 = detail.findViewById<View>(R.id.sceneBlock1)
        val button2 = detail.findViewById<View>(R.id.sceneBlock2)
        HaCloudSession.waitFor("the first button's scene") {
            button1.findViewById<TextView>(R.id.item_scene_name_text_view).text.toString() == "Movie night"
        }
        assertEquals(detail.getString(R.string.v2_de_wss_not_assigned),
            button2.findViewById<TextView>(R.id.item_scene_name_text_view).text.toString())
        assertFalse(main.isFinishing)
    }
}
