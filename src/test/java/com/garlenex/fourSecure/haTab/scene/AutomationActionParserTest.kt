/*
 * Checks AutomationActionParser.decodeSceneAction on action strings made of "&"-separated
 * key=value pairs. Each call passes a device type string that can change how the same keys are
 * read. The result's actionType tells device, group, mode, scene and video-request actions apart.
 * Area, zone and the other values stay strings, except action, compared with EditActionFragment's
 * index constants, and mode, compared with an Int.
 */
package com.garlenex.fourSecure.haTab.scene

import androidx.test.core.app.ApplicationProvider
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Scene and rule action strings as the server stores them: how the scene editors read
 * a device action, a group action, a mode change and a scene call back into the editor's choices.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class AutomationActionParserTest {

    /**
     * A getter, so every use fetches the application of the test currently running.
     */
    private val app get() = ApplicationProvider.getApplicationContext<MyApplication>()

    @Test
    fun switchOnAndOff_areDeviceActionsOnTheirAreaAndZone() {
        // Keys a, z and sw make a device action. "sw=on" becomes the switch-on index of
        // EditActionFragment's action list, and "sw=off" the switch-off index.
        val on = AutomationActionParser.decodeSceneAction(app, "a=1&z=5&sw=on", "device_type.power_switch_meter", null)
        assertEquals(EditActionFragment.DEVICE_ACTION, on.actionType)
        assertEquals("1", on.area)
        assertEquals("5", on.zone)
        assertEquals(EditActionFragment.ACTION_SWITCH_ON_INDEX, on.action)

        val off = AutomationActionParser.decodeSceneAction(app, "a=1&z=5&sw=off", "device_type.power_switch_meter", null)
        assertEquals(EditActionFragment.ACTION_SWITCH_OFF_INDEX, off.action)
    }

    @Test
    fun aShutter_readsOnAndOffAsOpenAndClose() {
        // These are the same sw keys as a switch, but with "device_type.shutter" the readable
        // actionString uses the open and close wording.
        val close = AutomationActionParser.decodeSceneAction(app, "a=1&z=7&sw=off", "device_type.shutter", null)
        assertEquals(app.getString(R.string.v2_ha_action_close), close.actionString)
        val open = AutomationActionParser.decodeSceneAction(app, "a=1&z=7&sw=on", "device_type.shutter", null)
        assertEquals(app.getString(R.string.v2_ha_action_open), open.actionString)
    }

    @Test
    fun groupModeAndSceneActions_areToldApart() {
        // With no device type, "tag" marks a group (its id kept in mGroupID), "m" a mode for area
        // "a", "trigger=USR3" a scene numbered by what follows "USR", and "req=vid_all" a request
        // for all video.
        val group = AutomationActionParser.decodeSceneAction(app, "tag=201&sw=on", "", null)
        assertEquals(EditActionFragment.GROUP_ACTION, group.actionType)
        assertEquals("201", group.mGroupID)

        val mode = AutomationActionParser.decodeSceneAction(app, "a=2&m=1", "", null)
        assertEquals(EditActionFragment.MODE_CHANGE, mode.actionType)
        assertEquals("2", mode.area)
        assertEquals(1, mode.mode)

        val scene = AutomationActionParser.decodeSceneAction(app, "a=1&trigger=USR3", "", null)
        assertEquals(EditActionFragment.APPLY_SCENE, scene.actionType)
        assertEquals("3", scene.sceneNo)

        val videoAll = AutomationActionParser.decodeSceneAction(app, "a=1&req=vid_all", "", null)
        assertEquals(EditActionFragment.REQUEST_VIDEO_ALL, videoAll.actionType)
    }

    @Test
    fun aPeriodStoredBeforeTheLevel_keepsBothForTheEditor_andABlinkPeriodMayCarryTheColon() {
        // pd and sw coexist in one string. pd goes to switchOnTime exactly as written, leading
        // colon included, and the sw level goes to hueBrightnessLevel.
        val device = AutomationActionParser.decodeSceneAction(app, "a=1&z=5&pd=:30&sw=50", "device_type.dimmer", null)
        assertEquals(":30", device.switchOnTime)
        assertEquals("50", device.hueBrightnessLevel)
        val group = AutomationActionParser.decodeSceneAction(app, "tag=201&pd=5&sw=50", "", null)
        assertEquals("5", group.switchOnTime)
        assertEquals("50", group.hueBrightnessLevel)

        // identify is read into blinkForTime unchanged, colon and all.
        val blink = AutomationActionParser.decodeSceneAction(app, "a=1&z=5&identify=:5", "device_type.hue", null)
        assertEquals(":5", blink.blinkForTime)
    }
}
