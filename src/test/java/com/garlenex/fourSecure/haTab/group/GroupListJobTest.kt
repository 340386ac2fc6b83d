/*
 * Opens the switch group list before each test in setUp and waits until GroupsCenter shows the
 * Living room lights group. Tests then create groups through submitNewGroup, edit the server data
 * directly, or rebuild the screen. They check both GroupsCenter's switch list and HaCloudSession's
 * server group names. The activity set in setUp is shared by the test methods, and the screens are
 * closed after each test.
 */
package com.garlenex.fourSecure.haTab.group

import android.widget.Button
import android.widget.EditText
import android.app.Dialog
import androidx.fragment.app.FragmentActivity
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.haTab.HaCloudSession
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.garlenex.fourSecure.models.GroupsCenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The switch groups of the demo panel in GroupListActivity (Automation → Group → Switch),
 * creating a group through the toolbar's "+" and its dialog, and a name that is already taken being refused.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class GroupListJobTest {

    @org.junit.After
    fun closeScreens() {
        // Runs after each test, since it is marked with @After.
        ShellSession.closeScreens()
    }

    /**
     * Set in setUp before each test and used by every test method.
     */
    private lateinit var activity: FragmentActivity

    @Before
    fun setUp() {
        // The filter chosen here is the Switch row, so switchGroupNames below matches this screen.
        activity = HaCloudSession.openGroups(R.string.v2_filter_switch)
        HaCloudSession.waitFor("the group list") { "Living room lights" in switchGroupNames() }
    }

    /** The toolbar's "+", then the name typed into the dialog it shows, and its submit button. */
    private fun submitNewGroup(name: String) {
        ShellSession.tap(activity.findViewById(R.id.trailing_image_view))
        // getLatestDialog returns the most recently shown dialog, so it must be read after the "+"
        // tap has shown it.
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.group_name_edit_text)!!.setText(name)
        ShellSession.tap(dialog.findViewById<Button>(R.id.submit_button)!!)
    }

    /**
     * Names of the groups GroupsCenter lists as switch groups.
     */
    private fun switchGroupNames(): List<String> = GroupsCenter.getInstace().getSwitchList().map { it.mName }

    @Test
    fun aNewSwitchGroup_isCreatedOnTheServer() {
        submitNewGroup("Porch lights")
        // the screen reads the list again once the server has the group
        HaCloudSession.waitFor("the new group") { "Porch lights" in switchGroupNames() }
        // The new group must appear both in the app's list and in the server's names.
        assertTrue("Porch lights" in HaCloudSession.serverGroupNames())
    }

    @Test
    fun aGroupRenamedOnTheServer_showsInTheOpenList_withoutATouch() {
        // Renames the group in the server data directly, with no tap on the screen.
        HaCloudSession.onPanel { panel ->
            @Suppress("UNCHECKED_CAST")
            (panel["groups"] as List<MutableMap<String, Any?>>).first { it["name"] == "Living room lights" }["name"] = "Hall lights"
        }
        // the open list reads the groups again every ten seconds
        HaCloudSession.waitFor("the renamed group") { "Hall lights" in ShellSession.shownTexts(activity.window.decorView) }
    }

    @Test
    fun aNameAlreadyTaken_isRefused_whateverItsCase() {
        // Both lists are taken before the submit so the asserts below can show that nothing was
        // added.
        val before = switchGroupNames()
        assertTrue("Living room lights" in before)
        val onServer = HaCloudSession.serverGroupNames()
        // The name differs from an existing group only in letter case.
        submitNewGroup("LIVING ROOM LIGHTS")
        val refusal = activity.getString(R.string.v2_mg_name_exists_try_another)
        HaCloudSession.waitFor("the refusal") { refusal in HaCloudSession.latestDialogText() }
        assertEquals(before, switchGroupNames())
        assertEquals(onServer, HaCloudSession.serverGroupNames())
    }

    @Test
    fun theDimmerList_recreatedBySystem_staysTheDimmerList() {
        // Kind 1 gives the dimmer list, as the toolbar title check below confirms.
        val recreated = ShellSession.startRecreated(GroupListActivity::class.java, GroupListActivity.newIntent(activity, 1))
        HaCloudSession.waitFor("the dimmer groups") { "Dimmers" in ShellSession.shownTexts(recreated.window.decorView) }
        // The switch group must not show in the rebuilt dimmer list.
        assertFalse("Living room lights" in ShellSession.shownTexts(recreated.window.decorView))
        assertEquals(activity.getString(R.string.v2_de_type_dimmer), recreated.getToolbarTitle())
    }
}
