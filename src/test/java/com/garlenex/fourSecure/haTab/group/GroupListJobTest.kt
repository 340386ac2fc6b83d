package com.garlenex.fourSecure.haTab.group

import android.widget.Button
import android.widget.EditText
import android.app.Dialog
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.haTab.HaCloudSession
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.garlenex.fourSecure.models.GroupsCenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * Job E10: the switch groups of the demo panel in GroupListActivity (as the Group page opens it for
 * type 0), creating a group through the add dialog, and a name that is already taken being refused.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class GroupListJobTest {

    @org.junit.After
    fun closeScreens() {
        ShellSession.closeScreens()
    }

    private lateinit var activity: FragmentActivity

    @Before
    fun setUp() {
        HaCloudSession.login()
        HaCloudSession.loadDevices()
        val app = ApplicationProvider.getApplicationContext<MyApplication>()
        activity = ShellSession.start(GroupListActivity::class.java, GroupListActivity.newIntent(app, 0))
        // GroupsCenter reads the groups only through a screen (its request without a fragment does
        // nothing): the list opens and asks for them in onResume
        HaCloudSession.waitFor("the group list") { "Living room lights" in switchGroupNames() }
    }

    private fun fragment(): GroupListFragment =
        activity.supportFragmentManager.fragments.filterIsInstance<GroupListFragment>().first()

    private fun submitNewGroup(name: String) {
        fragment().showEnterGroupNameDialog()
        ShadowLooper.idleMainLooper()
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.group_name_edit_text)!!.setText(name)
        dialog.findViewById<Button>(R.id.submit_button)!!.performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun switchGroupNames(): List<String> = GroupsCenter.getInstace().getSwitchList().map { it.mName }

    @Test
    fun aNewSwitchGroup_isCreatedOnTheServer() {
        submitNewGroup("Porch lights")
        // the screen reads the list again once the server has the group
        HaCloudSession.waitFor("the new group") { "Porch lights" in switchGroupNames() }
        assertTrue("Porch lights" in HaCloudSession.serverGroupNames())
    }

    @Test
    fun aNameAlreadyTaken_isRefused_whateverItsCase() {
        val before = switchGroupNames()
        assertTrue("Living room lights" in before)
        val onServer = HaCloudSession.serverGroupNames()
        submitNewGroup("LIVING ROOM LIGHTS")
        val refusal = activity.getString(R.string.v2_mg_name_exists_try_another)
        HaCloudSession.waitFor("the refusal") { refusal in HaCloudSession.latestDialogText() }
        assertEquals(before, switchGroupNames())
        assertEquals(onServer, HaCloudSession.serverGroupNames())
    }
}
