package com.garlenex.fourSecure.haTab.device

import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.models.Device
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Which controls a device row gets (on the Automation device list and on the All devices tab):
 * DeviceListAdapterDelegate.getItemViewType picks the row layout from the device type, differently
 * for the two lists. Values are the delegate's DISPLAY_TYPE_* ids: 0 basic, 1 toggle, 2 toggle and
 * extra control, 3 extra control, 5 text, 8 toggle with status text and extra control, 10 DBT/GDC.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class DeviceRowControlsTest {

    private fun device(type: String): Device {
        val json = JSONObject()
        for (key in listOf("name", "area", "no", "mac", "device_id", "type_no", "status_power", "status_switch",
                "status_total_energy", "status_dim_level", "sresp_button_1", "sresp_button_2", "sresp_button_3",
                "sresp_button_4", "status1")) {
            json.put(key, "1")
        }
        json.put("type", type)
        return Device(json)
    }

    private fun delegate(allDevices: Boolean): DeviceListAdapterDelegate {
        val adapter = DeviceListAdapter(ArrayList(), false, true, allDevices, Fragment())
        return DeviceListAdapterDelegate(Fragment(), adapter).apply { setIsAllDevicesRow(allDevices) }
    }

    @Test
    fun automationList_givesSwitchesAToggle_andShuttersTheirButtons() {
        val d = delegate(allDevices = false)
        assertEquals(2, d.getItemViewType(device("device_type.power_switch_meter")))
        assertEquals(2, d.getItemViewType(device("device_type.dimmer")))
        assertEquals(1, d.getItemViewType(device("device_type.power_switch_sensor")))
        assertEquals(3, d.getItemViewType(device("device_type.shutter")))
        assertEquals(3, d.getItemViewType(device("device_type.wss")))
        assertEquals(10, d.getItemViewType(device("device_type.gdc")))
        assertEquals(5, d.getItemViewType(device("device_type.switch")))
        assertEquals(0, d.getItemViewType(device("device_type.door_contact")))
    }

    @Test
    fun allDevicesList_showsStatusText_whereTheAutomationListShowsToggles() {
        val d = delegate(allDevices = true)
        assertEquals(8, d.getItemViewType(device("device_type.power_switch_meter")))
        assertEquals(5, d.getItemViewType(device("device_type.power_switch_sensor")))
        assertEquals(5, d.getItemViewType(device("device_type.door_contact")))
        assertEquals(3, d.getItemViewType(device("device_type.power_meter")))
        // a shutter has no control row in the all-devices list
        assertEquals(0, d.getItemViewType(device("device_type.shutter")))
    }
}
