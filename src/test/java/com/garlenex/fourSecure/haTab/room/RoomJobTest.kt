/*
 * Opens MainActivity's Room page and works rooms through the dialogs and screens reached from it,
 * against HaCloudSession's server data: adding, renaming and deleting rooms, refusing names, a
 * room picture, room membership, and rebuilt screens. openRoomPage waits until RoomsCenter holds
 * Living room. next follows each started activity, and roomOf reads a device's room from the
 * server copy. Checks poll RoomsCenter and the server's room and device maps. Screens opened by a
 * test are handed to ShellSession.closeScreens afterwards.
 */
package com.garlenex.fourSecure.haTab.room

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.MainActivity
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.haTab.HaCloudSession
import com.garlenex.fourSecure.haTab.room.roomAddDevices.RoomAddDeviceActivity
import com.garlenex.fourSecure.haTab.room.roomDeleteDevices.RoomDeleteDeviceActivity
import com.garlenex.fourSecure.haTab.room.roomDetail.RoomDetailActivity
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.RoomsCenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/**
 * The Room page of the Automation tab (rooms added, renamed, deleted), a room's detail
 * screen with its devices and picture, and devices added to and removed from a room, against the
 * cloud stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class RoomJobTest {

    @org.junit.After
    fun closeScreens() {
        // Runs after each test, as marked by @After.
        ShellSession.closeScreens()
    }

    private fun openRoomPage(): Pair<MainActivity, RoomFragment> {
        val main = HaCloudSession.openAutomationPage(R.id.room_button)
        // The cast fails the test if the shown tab screen is not the RoomFragment.
        val page = ShellSession.shownTabScreen(main) as RoomFragment
        // Rooms arrive after the page opens, so the test waits for Living room in RoomsCenter.
        HaCloudSession.waitFor("the rooms") { RoomsCenter.getInstace().getRoomsByName("Living room") != null }
        return main to page
    }

    private fun row(list: RecyclerView, text: String): View = HaCloudSession.rowOf(list, text)

    /**
     * Fills the room name field of an already shown dialog and taps its submit button. The caller
     * fetches the dialog after tapping "+" or Rename.
     */
    private fun submitName(dialog: Dialog, name: String) {
        dialog.findViewById<EditText>(R.id.room_name_edit_text)!!.setText(name)
        ShellSession.tap(dialog.findViewById<Button>(R.id.submit_button)!!)
    }

    /**
     * Same as in the group tests. It polls for the next started intent, checks that the component
     * is type, and starts it. nextStartedActivity removes what it returns.
     */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        var intent: Intent? = null
        HaCloudSession.waitFor("${type.simpleName} to be started") {
            intent = shadowOf(from).nextStartedActivity
            intent != null
        }
        assertEquals(type.name, intent!!.component!!.className)
        return ShellSession.start(type, intent!!)
    }

    /**
     * Returns the device's room_id as text, or "" when the field is null. After the removal below,
     * d0102 reads "".
     */
    private fun roomOf(device: String) = HaCloudSession.serverDevice(device)!!["room_id"]?.toString() ?: ""

    @Test
    fun aRoomIsAdded_renamed_andDeleted_fromTheRoomPage() {
        val (main, page) = openRoomPage()
        // The "+" on the main screen's toolbar opens the new room dialog.
        ShellSession.tap(main.findViewById(R.id.trailing_image_view))
        submitName(ShadowDialog.getLatestDialog(), "Office")
        HaCloudSession.waitFor("the new room") { RoomsCenter.getInstace().getRoomsByName("Office") != null }
        assertTrue("Office" in HaCloudSession.serverRoomNames())
        // a new room goes straight on to choosing its devices
        next(main, RoomAddDeviceActivity::class.java)

        val list = page.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // A long press opens the room's options. Item 0 leads to the rename dialog and item 1,
        // further down, to deletion.
        HaCloudSession.longPress(row(list, "Office"))
        HaCloudSession.tapDialogItem(0)
        submitName(ShadowDialog.getLatestDialog(), "Study")
        HaCloudSession.waitFor("the renamed room") { RoomsCenter.getInstace().getRoomsByName("Study") != null }
        assertTrue("Study" in HaCloudSession.serverRoomNames() && "Office" !in HaCloudSession.serverRoomNames())

        HaCloudSession.longPress(row(list, "Study"))
        HaCloudSession.tapDialogItem(1)
        // Deletion asks for confirmation, and its OK button is tapped.
        HaCloudSession.tapInDialog(R.id.ok_button)
        HaCloudSession.waitFor("the room to be deleted") { RoomsCenter.getInstace().getRoomsByName("Study") == null }
        assertFalse("Study" in HaCloudSession.serverRoomNames())
    }

    @Test
    fun anEmptyName_orOneAnotherRoomHasInAnyCase_isRefused() {
        val (main, page) = openRoomPage()
        val before = HaCloudSession.serverRoomNames()

        ShellSession.tap(main.findViewById(R.id.trailing_image_view))
        // An empty name is submitted first, and then "+" is tapped again for a fresh dialog.
        submitName(ShadowDialog.getLatestDialog(), "")
        ShellSession.tap(main.findViewById(R.id.trailing_image_view))
        // KITCHEN differs from the existing Kitchen only in letter case.
        submitName(ShadowDialog.getLatestDialog(), "KITCHEN")
        val refusal = page.getString(R.string.v2_mg_name_exists_try_another)
        HaCloudSession.waitFor("the refusal") { refusal in HaCloudSession.latestDialogText() }
        // The server's room names must be unchanged after both attempts.
        assertEquals(before, HaCloudSession.serverRoomNames())
    }

    @Test
    fun aRoomShowsItsDevices_andTakesAPictureFromTheGallery() {
        val (main, page) = openRoomPage()
        // Devices are read before the room is opened, so its device list can be checked.
        HaCloudSession.loadDevices()
        ShellSession.tap(row(page.requireView().findViewById(R.id.recycler_view), "Living room"))
        val detail = next(main, RoomDetailActivity::class.java)
        val devices = detail.findViewById<RecyclerView>(R.id.recycler_view)
        row(devices, "Living room thermostat")
        row(devices, "Dining dimmer")

        ShellSession.tap(detail.findViewById(R.id.camera_image_view))
        // no camera on the test host: the only choice is the gallery
        val options = ShadowDialog.getLatestDialog() as AlertDialog
        // The options dialog must offer exactly one entry.
        assertEquals(1, options.listView.adapter.count)
        HaCloudSession.tapDialogItem(0)
        // Picking the entry starts a chooser for a result, which Robolectric records instead of
        // showing.
        val chooser = shadowOf(detail).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)

        val picture = File.createTempFile("room", ".png")
        // Writes a 40 by 30 RGB image to a temporary PNG file, which is returned as the chooser's
        // result through a file Uri.
        ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture)
        shadowOf(detail).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        HaCloudSession.waitFor("the picture upload") {
            // The upload counts as done once room 1's room_img on the server starts with "http".
            HaCloudSession.serverList("rooms").first { it["room_id"] == "1" }["room_img"].toString().startsWith("http")
        }
    }

    @Test
    fun devicesAreAddedToARoom_andRemovedFromIt() {
        val (main, page) = openRoomPage()
        HaCloudSession.loadDevices()
        ShellSession.tap(row(page.requireView().findViewById(R.id.recycler_view), "Kitchen"))
        val detail = next(main, RoomDetailActivity::class.java)

        ShellSession.tap(detail.findViewById(R.id.add_image_view))
        val add = next(detail, RoomAddDeviceActivity::class.java)
        val candidates = add.findViewById<RecyclerView>(R.id.recycler_view)
        // devices already in a room are not offered
        HaCloudSession.waitFor("the candidates") { candidates.adapter!!.itemCount > 0 }
        row(candidates, "Garage heater")
        assertTrue(HaCloudSession.allRowTexts(candidates).none { it == "Living room light" || it == "Kitchen smoke" })
        ShellSession.tap(row(candidates, "Garage heater").findViewById<CheckBox>(R.id.checkbox))
        ShellSession.tap(add.findViewById(R.id.btn_add))
        // Room "2" is the server id of the Kitchen opened above.
        HaCloudSession.waitFor("the device in the room") { roomOf("d0102") == "2" }
        HaCloudSession.waitFor("the add screen to close") { add.isFinishing }

        HaCloudSession.loadDevices()
        ShellSession.tap(detail.findViewById(R.id.delete_image_view))
        val remove = next(detail, RoomDeleteDeviceActivity::class.java)
        val members = remove.findViewById<RecyclerView>(R.id.recycler_view)
        ShellSession.tap(row(members, "Garage heater").findViewById<CheckBox>(R.id.checkbox))
        ShellSession.tap(remove.findViewById(R.id.btn_delete))
        // An empty roomOf means the device has no room on the server.
        HaCloudSession.waitFor("the device out of the room") { roomOf("d0102") == "" }
        HaCloudSession.waitFor("the remove screen to close") { remove.isFinishing }
        // The device that was not ticked, d0004, stays in room 2.
        assertEquals("2", roomOf("d0004"))
    }

    /** The room page's row of [room] tapped, once the devices are read: that room's detail screen. */
    private fun openRoom(room: String): RoomDetailActivity {
        val (main, page) = openRoomPage()
        HaCloudSession.loadDevices()
        ShellSession.tap(row(page.requireView().findViewById(R.id.recycler_view), room))
        return next(main, RoomDetailActivity::class.java)
    }

    /** [room]'s detail screen, then its remove button: the screen that takes devices out of it. */
    private fun openRemoval(room: String): RoomDeleteDeviceActivity {
        val detail = openRoom(room)
        ShellSession.tap(detail.findViewById(R.id.delete_image_view))
        return next(detail, RoomDeleteDeviceActivity::class.java)
    }

    @Test
    fun theDeviceChoice_givenAnotherLongerList_startsWithNothingChosen() {
        val remove = openRemoval("Kitchen")
        val members = remove.findViewById<RecyclerView>(R.id.recycler_view)
        // One device is ticked first, so the later empty selection shows that setDevices cleared
        // it.
        ShellSession.tap(row(members, "Kitchen smoke").findViewById<CheckBox>(R.id.checkbox))

        val adapter = members.adapter as MultiDeviceListAdapter
        // The adapter is given room 1's devices in place of the Kitchen's list.
        adapter.setDevices(DevicesCenter.getInstace().getDevicesByRoomID("1"))
        // The new list has 4 entries, while the selection below is empty.
        assertEquals(4, adapter.itemCount)
        assertTrue(adapter.getSelectItems().isEmpty())
    }

    @Test
    fun theRoomScreens_recreatedBySystem_keepTheirRoom() {
        val (main, _) = openRoomPage()
        HaCloudSession.loadDevices()
        val kitchen = RoomsCenter.getInstace().getRoomsByName("Kitchen")!!
        val detail = ShellSession.startRecreated(RoomDetailActivity::class.java, RoomDetailActivity.newIntent(main, kitchen))
        // A rebuilt detail screen must stay open and show its room, not finish.
        assertFalse(detail.isFinishing)
        assertEquals("Kitchen", detail.getToolbarTitle())
        val remove = ShellSession.startRecreated(RoomDeleteDeviceActivity::class.java, RoomDeleteDeviceActivity.newIntent(main, kitchen))
        assertEquals("Kitchen", remove.getToolbarTitle())

        // The rebuilt add screen must still list candidates and add one. The server wait checks
        // that the device landed in room 2.
        val add = ShellSession.startRecreated(RoomAddDeviceActivity::class.java, RoomAddDeviceActivity.newIntent(main, kitchen))
        assertEquals("Kitchen", add.getToolbarTitle())
        val candidates = add.findViewById<RecyclerView>(R.id.recycler_view)
        ShellSession.tap(row(candidates, "Garage heater").findViewById<CheckBox>(R.id.checkbox))
        ShellSession.tap(add.findViewById(R.id.btn_add))
        HaCloudSession.waitFor("the device in the room") { roomOf("d0102") == "2" }
    }
}
