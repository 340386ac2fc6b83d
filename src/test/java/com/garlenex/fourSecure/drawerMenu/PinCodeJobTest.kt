/*
 * Drives the user PIN screens in Robolectric against CloudServer's in-memory panel and checks the
 * results in the panel's pin_codes list. Each test opens the main screen and reaches the PIN list
 * through the drawer's code row and the master-code keypad. It then acts on the add, remove or
 * change screens through DrawerSession helpers. Saves finish asynchronously, so stored values are
 * checked with waitFor polling rather than right after a tap. The last test first adds a
 * non-master user to the state and logs in as that user.
 */
package com.garlenex.fourSecure.drawerMenu

import android.view.View
import android.widget.EditText
import android.widget.TextView
import cloudserver.CloudServer
import com.garlenex.fourSecure.MainActivity
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.drawerMenu.DrawerSession.eachRow
import com.garlenex.fourSecure.drawerMenu.DrawerSession.edit
import com.garlenex.fourSecure.drawerMenu.DrawerSession.fromDrawer
import com.garlenex.fourSecure.drawerMenu.DrawerSession.latestDialog
import com.garlenex.fourSecure.drawerMenu.DrawerSession.main
import com.garlenex.fourSecure.drawerMenu.DrawerSession.next
import com.garlenex.fourSecure.drawerMenu.DrawerSession.open
import com.garlenex.fourSecure.drawerMenu.DrawerSession.panel
import com.garlenex.fourSecure.drawerMenu.DrawerSession.row
import com.garlenex.fourSecure.drawerMenu.DrawerSession.rowWhere
import com.garlenex.fourSecure.drawerMenu.DrawerSession.shown
import com.garlenex.fourSecure.drawerMenu.DrawerSession.tap
import com.garlenex.fourSecure.drawerMenu.DrawerSession.waitFor
import com.garlenex.fourSecure.drawerMenu.code.CodeActivity
import com.garlenex.fourSecure.drawerMenu.code.PinCodeAddActivity
import com.garlenex.fourSecure.drawerMenu.code.PinCodeRemoveActivity
import com.garlenex.fourSecure.drawerMenu.code.PinCodeSettingActivity
import com.garlenex.fourSecure.drawerMenu.code.changePinCode.ChangePinCodeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The panel's user PIN codes, behind the master code, and a SLAVE user changing their
 * own PIN, from the drawer of the by_demes main screen against the cloud stand-in. The seed panel
 * takes 4-digit PINs (panel/info user_code_length), slots 1 "Demo" 1234 and 2 "Cleaner" 5678.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class PinCodeJobTest {

    @Before
    fun setUp() {
        CloudServer.start()
        // Runs before every test, so slots added, edited or removed by an earlier test do not
        // carry over into this one.
        CloudServer.reset()
    }

    @After
    fun tearDown() = DrawerSession.closeAll()

    /**
     * Looks up the text through the Robolectric application, so assertions compare against the
     * same resource text the screens show.
     */
    private fun string(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    /**
     * Copies each slot map while holding the CloudServer.state() lock, so the test works on a
     * snapshot and not on maps the server side may still be changing.
     */
    @Suppress("UNCHECKED_CAST")
    private fun pinCodes(): List<Map<String, Any?>> =
        synchronized(CloudServer.state()) { (panel()["pin_codes"] as List<Map<String, Any?>>).map { HashMap(it) } }

    /** The drawer's "code" row, the master code on the keypad, then the user PIN list. */
    private fun pinCodeList(main: MainActivity): PinCodeSettingActivity {
        // The order matters: the code row shows the keypad, and only an accepted code starts
        // CodeActivity, which in turn leads to the PIN list.
        DrawerSession.openDrawer(main)
        tap(row(main, R.id.code))
        // The tap on the code row shows the keypad, so the latest dialog is taken as that keypad.
        val keypad = ShadowDialog.getLatestDialog()
        val digits = intArrayOf(R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9)
        // Each character picks its button by subtracting '0', e.g. '1' - '0' = 1 selects
        // R.id.button1; buttonB then submits the four digits.
        for (c in "1111") tap(keypad.findViewById(digits[c - '0']))
        tap(keypad.findViewById(R.id.buttonB))
        // next(main) is the intent main started once the code was accepted, and open builds
        // CodeActivity from it.
        val codes = open(CodeActivity::class.java, next(main))
        tap(codes.findViewById(R.id.pin_code_button))
        val list = open(PinCodeSettingActivity::class.java, next(codes))
        // The list fills in only after the server answers, so the method waits for more than three
        // rows before returning; slot() can then find rows by their index text.
        waitFor("the PIN list (panel/pin_code)") { eachRow(list.findViewById(R.id.recycler_view)) { it }.size > 3 }
        return list
    }

    /** The row of slot [no] (the list shows every slot of the area, after its header). */
    private fun slot(list: PinCodeSettingActivity, no: Int): View =
        rowWhere(list.findViewById(R.id.recycler_view)) { it.findViewById<TextView>(R.id.index_text_view)?.let(::shown) == no.toString() }

    /**
     * A null name leaves the username field as the screen filled it, which the edit case uses to
     * change only the PIN.
     */
    private fun save(add: PinCodeAddActivity, name: String?, pin: String) {
        name?.let { add.findViewById<EditText>(R.id.username_editText).setText(it) }
        add.findViewById<EditText>(R.id.pin_code_editText).setText(pin)
        tap(add.findViewById(R.id.pin_code_save_button))
    }

    @Test
    fun userPins_areAddedAndEdited_behindTheMasterCode() {
        val list = pinCodeList(main())
        // Slot 2 holds the seed user "Cleaner" before any change.
        assertEquals("Cleaner", shown(slot(list, 2).findViewById(R.id.value_text_view)))

        // an empty slot opens the add screen for that slot
        tap(slot(list, 3))
        val add = open(PinCodeAddActivity::class.java, next(list))
        save(add, "Gardener", "2468")
        // POST then PUT panel/pin_code, and the add screen closes
        waitFor("the add screen to close") { add.isFinishing }
        // Slot numbers are compared as strings, e.g. "3", matching how pin_codes stores them.
        val added = pinCodes().first { it["no"] == "3" }
        assertEquals("Gardener", added["user_name"])
        assertEquals("2468", added["user_code"])

        // a used slot opens the same screen to edit it
        tap(slot(list, 2))
        val edit = open(PinCodeAddActivity::class.java, next(list))
        // Editing a used slot opens the screen with that slot's name already filled in.
        assertEquals("Cleaner", shown(edit.findViewById(R.id.username_editText)))
        save(edit, null, "8642")
        // The PIN is awaited because the update reaches CloudServer only after the request
        // completes.
        waitFor("the edited PIN") { pinCodes().first { it["no"] == "2" }["user_code"] == "8642" }
    }

    @Test
    fun aUserPin_isRemoved() {
        val list = pinCodeList(main())
        // the toolbar's delete button opens the remove screen for the shown area
        tap(list.findViewById(R.id.trailing_image_view))
        val remove = open(PinCodeRemoveActivity::class.java, next(list))
        // Picks the remove-list row whose value text is "Cleaner" and ticks its delete_select
        // control.
        tap(rowWhere(remove.findViewById(R.id.recycler_view)) { it.findViewById<TextView>(R.id.value_text_view)?.let(::shown) == "Cleaner" }
            .findViewById(R.id.delete_select))
        tap(remove.findViewById(R.id.delete_button))
        // The delete button only asks for confirmation, and nothing is sent until the dialog is
        // confirmed.
        DrawerSession.confirmDialog()
        waitFor("DELETE panel/pin_code") { pinCodes().none { it["no"] == "2" } }
        // With slot 2 gone, only seed slot 1 is left.
        assertEquals(listOf("1"), pinCodes().map { it["no"] })
    }

    @Test
    fun pinsOfTheWrongLength_andTakenPins_areRefused() {
        val list = pinCodeList(main())
        tap(slot(list, 3))
        val add = open(PinCodeAddActivity::class.java, next(list))
        val reminder = add.findViewById<TextView>(R.id.wrong_pincode_reminder_text_view)

        // the panel takes 4 digits: shorter and non-numeric PINs are refused on the screen ...
        for (pin in listOf("123", "12a4")) {
            // Hiding the reminder before each attempt makes the next assertion prove that this
            // save showed it, and not the previous one.
            reminder.visibility = View.GONE
            save(add, "Gardener", pin)
            // The PIN serves as the assertion message, so a failure names the input that was not
            // refused.
            assertEquals(pin, View.VISIBLE, reminder.visibility)
            assertEquals(string(R.string.v2_mg_pin_format), shown(reminder))
        }
        // ... and the field takes no more than 4
        val field = add.findViewById<EditText>(R.id.pin_code_editText)
        field.setText("12345")
        // The field's length limit cuts "12345" to its first four characters.
        assertEquals("1234", shown(field))
        // a PIN another user has: the panel refuses it and the screen says so
        save(add, "Gardener", "5678")
        waitFor("the refusal") { latestDialog()?.isShowing == true && latestDialog()?.findViewById<TextView>(R.id.text2) != null }
        assertEquals(string(R.string.v2_mg_pin_has_been_used), shown(latestDialog()!!.findViewById(R.id.text2)))
        // The refused save leaves the add screen open and the slot count at the seed's two.
        assertFalse(add.isFinishing)
        assertEquals(2, pinCodes().size)
    }

    @Test
    fun aSlaveUser_changesTheirOwnPin() {
        // The added account's only panel entry has master "0" and pin_no "2", which ties this user
        // to slot 2, whose PIN is 5678.
        edit { state ->
            @Suppress("UNCHECKED_CAST")
            (state["users"] as MutableList<Any?>).add(mutableMapOf<String, Any?>(
                "account" to "guest@example.com", "password" to "guest1234", "user_id" to "1201", "first_name" to "Guest",
                "last_name" to "", "mail_address" to "guest@example.com", "mobile_phone" to "", "dealer_id" to "1", "date_format" to "0",
                "avatar" to "", "language" to "en", "timezone" to "Europe/Berlin", "max_panels_allowed" to "6",
                "temperature_format" to "C", "weight_format" to "kg", "level" to "",
                "panels" to mutableListOf(mutableMapOf<String, Any?>("mac" to DrawerSession.HOME_MAC, "master" to "0", "favorite" to "0", "privilege" to mutableMapOf<String, Any?>(), "pin_no" to "2")),
                "report" to mutableMapOf<String, Any?>("send_email_report" to "0", "send_sms_report" to "0", "send_pn_report" to "1", "send_voip_report" to "0")))
        }
        val main = main("guest@example.com", "guest1234")
        // For this non-master user, the drawer shows the change-PIN row and hides panel
        // management.
        assertEquals(View.VISIBLE, row(main, R.id.change_pin_code).visibility)
        assertEquals(View.GONE, row(main, R.id.panel_management).visibility)
        val screen = fromDrawer(main, R.id.change_pin_code, ChangePinCodeActivity::class.java)
        val current = screen.findViewById<EditText>(R.id.current_pin_edit_text)
        val new = screen.findViewById<EditText>(R.id.new_pin_edit_text)

        // a wrong current PIN, or another user's (1234): the panel refuses (panel/change_pin_code) and nothing changes
        for (wrong in listOf("9999", "1234")) {
            // "1234" is slot 1's PIN: valid on the panel but not this user's, so it must be
            // refused like an unknown PIN.
            current.setText(wrong); new.setText("4321")
            tap(screen.findViewById(R.id.save_button))
            waitFor("the refusal") { latestDialog()?.isShowing == true && latestDialog()?.findViewById<TextView>(R.id.text2) != null }
            assertEquals(string(R.string.v2_mg_pin_wrong), shown(latestDialog()!!.findViewById(R.id.text2)))
            // Dismissing the dialog keeps the next iteration's waitFor from matching this refusal.
            latestDialog()!!.dismiss()
        }
        assertEquals(listOf("1234", "5678"), pinCodes().map { it["user_code"] })

        // The user's own current PIN is slot 2's 5678, so this change is accepted.
        current.setText("5678"); new.setText("4321")
        tap(screen.findViewById(R.id.save_button))
        waitFor("the new PIN") { pinCodes().first { it["no"] == "2" }["user_code"] == "4321" }
    }
}
