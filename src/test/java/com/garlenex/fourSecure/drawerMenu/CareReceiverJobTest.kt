/*
 * Runs the care receiver screen end to end under Robolectric: it edits the profile, edits the seed
 * emergency contact, adds a contact and deletes it again, checking each change both on
 * CloudServer's panel and in the screen's list. setUp logs in through HaCloudSession, and the
 * activity is started directly from CareReceiverActivity.newIntent. Dialogs are found by their TAG
 * in the child fragment manager of the activity's first fragment. Server data is read under the
 * lock on CloudServer.state() and copied, and rows are read as the texts they show.
 * ShellSession.waitFor bridges the asynchronous round trips between the taps and the checks.
 */
package com.garlenex.fourSecure.drawerMenu

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cloudserver.CloudServer
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.drawerMenu.care_receiver.CareReceiverActivity
import com.garlenex.fourSecure.drawerMenu.care_receiver.contact.CareReceiverContactDialogFragment
import com.garlenex.fourSecure.drawerMenu.care_receiver.delete_care_receiver_contact.DeleteCareReceiverContactActivity
import com.garlenex.fourSecure.drawerMenu.care_receiver.profile.CareReceiverProfileDialogFragment
import com.garlenex.fourSecure.haTab.HaCloudSession
import com.garlenex.fourSecure.mainfragment.ShellSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The care receiver: profile and emergency contacts of the demo panel's care receiver, against
 * the cloud stand-in, after the launcher's login. The drawer's row that opens CareReceiverActivity is
 * hidden in this flavor (shown only for the GX app type; app_type is 4Secure), so it is started with
 * the intent the row builds.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class CareReceiverJobTest {

    /**
     * A getter, so each use reads the current Robolectric application instead of one captured when
     * the test object was created.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        HaCloudSession.login()
    }

    @After
    fun tearDown() = ShellSession.closeScreens()

    @Suppress("UNCHECKED_CAST")
    private fun contacts(): List<Map<String, Any?>> =
        synchronized(CloudServer.state()) { (ShellSession.panel()["care_contacts"] as List<Map<String, Any?>>).map { HashMap(it) } }

    /** The texts the rows of [list] show on screen. */
    private fun texts(list: RecyclerView): List<String> = DrawerSession.eachRow(list) { ShellSession.shownTexts(it) }.flatten()

    /** The header row of the emergency contact section. */
    private fun emergencyHeader(list: RecyclerView): View {
        val title = app.getString(R.string.v2_setting_reporting_emergency_contact)
        // Matches only a row that has both the emergency-contact title and an add button; that
        // row's add and delete buttons are the ones the test taps.
        return DrawerSession.rowWhere(list) { it.findViewById<TextView>(R.id.textview_title)?.let(DrawerSession::shown) == title && it.findViewById<View>(R.id.imagebutton_add) != null }
    }

    @Test
    fun careReceiver_showsProfileAndContacts_theProfileIsEdited_andAContactIsEditedAddedAndDeleted() {
        // The birth-date pattern comes from the logged-in user's date format type, which is why
        // login must run before the activity starts.
        val screen = ShellSession.start(CareReceiverActivity::class.java, CareReceiverActivity.newIntent(app, GlobalInfo.sUserInfo.dateFormatType.careReceiverBirthdatePattern))
        val list = screen.findViewById<RecyclerView>(R.id.recyclerview_care_receiver_info)
        // Waits until both the profile and the seed contact are listed, since both load
        // asynchronously after the activity is created.
        ShellSession.waitFor("the care receiver and the seed contact") {
            val all = texts(list)
            all.any { it.contains("Demo") } && all.any { it.contains("Nina") }
        }
        // The dialog fragments are added to this fragment's child manager, so they are looked up
        // there by TAG.
        val fragment = screen.supportFragmentManager.fragments.first()

        // edit the profile through its dialog
        DrawerSession.tap(DrawerSession.rowWhere(list) { it.findViewById<View>(R.id.imagebutton_edit) != null }.findViewById(R.id.imagebutton_edit))
        // The cast throws if the tap did not show the profile dialog, so a missing dialog fails
        // here.
        val profile = (fragment.childFragmentManager.findFragmentByTag(CareReceiverProfileDialogFragment.TAG) as CareReceiverProfileDialogFragment).requireView()
        // each field is named by its label
        val labels = mapOf(R.id.textview_title to R.string.v2_hd_care_receiver, R.id.textview_firstname_title to R.string.v2_account_firstname,
            R.id.textview_lastname_title to R.string.v2_account_lastname, R.id.textview_birthdate_title to R.string.v2_care_receiver_birth_date,
            R.id.textview_height_title to R.string.v2_care_receiver_height, R.id.textview_weight_title to R.string.v2_care_receiver_weight,
            R.id.textview_blood_type_title to R.string.v2_care_receiver_blood_type, R.id.textview_known_allergies_title to R.string.v2_care_receiver_known_allergies,
            R.id.textview_prescriptions_title to R.string.v2_care_receiver_prescriptions)
        // Checks that each label shows its own string, for the title and all eight field labels.
        labels.forEach { (label, text) -> assertEquals(app.getString(text), profile.findViewById<TextView>(label).text.toString()) }
        profile.findViewById<EditText>(R.id.edittext_known_allergies).setText("Pollen")
        DrawerSession.tap(profile.findViewById<Button>(R.id.button_submit))
        // Waits for the cloud first and then for the list, because the list shows the allergy only
        // after it has reloaded.
        ShellSession.waitFor("the allergy on the cloud") { synchronized(CloudServer.state()) { (ShellSession.panel()["care_receiver"] as Map<*, *>)["allergies"] == "Pollen" } }
        ShellSession.waitFor("the allergy listed") { texts(list).any { it.contains("Pollen") } }
        // The birth date must still be shown after the save, in the pattern passed to newIntent.
        assertTrue("the birth date kept", texts(list).any { it.contains("1945/03/01") })

        // edit the seed contact's phone through its dialog (a tap on its row)
        fun openNina(): View {
            DrawerSession.tap(DrawerSession.rowWhere(list) { ShellSession.shownTexts(it).any { t -> t.contains("Nina") } })
            return (fragment.childFragmentManager.findFragmentByTag(CareReceiverContactDialogFragment.TAG) as CareReceiverContactDialogFragment).requireView()
        }
        val nina = openNina()
        nina.findViewById<EditText>(R.id.edittext_phone_number).setText("1700000009")
        DrawerSession.tap(nina.findViewById<Button>(R.id.button_submit))
        ShellSession.waitFor("the new phone on the cloud") { contacts().any { it["mobile_phone"] == "1700000009" } }
        // Exactly one contact with the seed first name exists, and it holds the new phone; the
        // edit changed the existing contact and did not add one.
        assertEquals(listOf("1700000009"), contacts().filter { it["first_name"] == "Nina" }.map { it["mobile_phone"] })

        // add an emergency contact through its dialog
        DrawerSession.tap(emergencyHeader(list).findViewById(R.id.imagebutton_add))
        // The add button opens the same contact dialog fragment and TAG as the edit, but with an
        // empty form.
        val dialog = fragment.childFragmentManager.findFragmentByTag(CareReceiverContactDialogFragment.TAG) as CareReceiverContactDialogFragment
        val form = dialog.requireView()
        form.findViewById<EditText>(R.id.edittext_firstname).setText("Otto")
        form.findViewById<EditText>(R.id.edittext_lastname).setText("Brother")
        form.findViewById<EditText>(R.id.edittext_phone_number).setText("1700000003")
        form.findViewById<EditText>(R.id.edittext_relationship_or_clinic).setText("Brother")
        DrawerSession.tap(form.findViewById<Button>(R.id.button_submit))
        ShellSession.waitFor("the new contact on the cloud") { contacts().any { it["first_name"] == "Otto" } }
        val added = contacts().first { it["first_name"] == "Otto" }
        // A contact added from this header is stored with type "E".
        assertEquals("E", added["type"])
        assertEquals("1700000003", added["mobile_phone"])
        ShellSession.waitFor("the new contact listed") { texts(list).any { it.contains("Otto") } }
        // The seed contact still appears in exactly one row text, so the add did not duplicate it
        // in the list.
        assertEquals(1, texts(list).count { it.contains("Nina") })

        // delete it on the delete page
        DrawerSession.tap(emergencyHeader(list).findViewById(R.id.imagebutton_delete))
        val delete = HaCloudSession.next(screen, DeleteCareReceiverContactActivity::class.java)
        val deleteList = delete.findViewById<RecyclerView>(R.id.recyclerview_contact_list)
        // Exactly two rows are expected: the seed contact and the one just added.
        ShellSession.waitFor("the contacts to delete") { DrawerSession.eachRow(deleteList) { it }.size == 2 }
        // a tap on the contact's box (the list takes only pressed changes, as a touch makes them)
        DrawerSession.tap(DrawerSession.rowWhere(deleteList) { ShellSession.shownTexts(it).any { t -> t.contains("Otto") } }
            .findViewById<CheckBox>(R.id.checkbox_contact))
        DrawerSession.tap(delete.findViewById<Button>(R.id.button_delete))
        // confirm
        DrawerSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_button))
        ShellSession.waitFor("the contact gone from the cloud") { contacts().none { it["first_name"] == "Otto" } }
        // Only the added contact goes away; the seed contact remains.
        assertTrue(contacts().any { it["first_name"] == "Nina" })
        // the page's contact has the new phone
        assertEquals("1700000009", openNina().findViewById<EditText>(R.id.edittext_phone_number).text.toString())
    }
}
