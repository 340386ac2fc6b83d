package com.garlenex.fourSecure.homeTab

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cloudserver.CloudServer
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.drawerMenu.ByPassActivity
import com.garlenex.fourSecure.drawerMenu.DrawerASession
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.garlenex.fourSecure.mainfragment.ShellSession.shownTexts
import com.garlenex.fourSecure.mainfragment.ShellSession.tap
import com.garlenex.fourSecure.mainfragment.ShellSession.waitFor
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Jobs D: the faults the Security tab tells of, as the cloud stand-in reports them for the demo
 * user's "Home" (seed: "Kitchen smoke" has a low battery, "Back door" of area 2 "Garage" is open):
 * the dashboard's fault dialogs, and the list of faults to bypass that arming with a door open offers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class SecurityFaultsJobTest {

    @Before
    fun setUp() {
        CloudServer.start()
        CloudServer.reset()
    }

    @After
    fun tearDown() = DrawerASession.closeAll()

    private fun securityTab(): HomeFragment {
        val main = DrawerASession.main()
        waitFor("the Security tab") { ShellSession.shownTabScreen(main) is HomeFragment }
        return ShellSession.shownTabScreen(main) as HomeFragment
    }

    /** The dialog showing whose view [id] holds [text], once it shows. */
    private fun dialogWith(id: Int, text: String): Dialog {
        var dialog: Dialog? = null
        waitFor("\"$text\"") {
            dialog = ShadowDialog.getShownDialogs().lastOrNull { d -> d.isShowing && d.findViewById<TextView>(id)?.let(::shownTexts) == listOf(text) }
            dialog != null
        }
        return dialog!!
    }

    @Test
    fun d1_theDashboard_namesEachFaultyDevice_andItsFault() {
        val home = securityTab()
        val view = home.requireView()
        for ((tile, line) in listOf(R.id.dashboard_device_status to "Kitchen smoke: ${home.getString(R.string.v2_de_fault_low_battery)}",
                R.id.dashboard_door_contact to "Back door: ${home.getString(R.string.v2_de_status_dc_open)}")) {
            waitFor("fault/dashboard") { view.findViewById<View>(tile).hasOnClickListeners() }
            tap(view.findViewById(tile))
            dialogWith(R.id.text2, "$line\n").dismiss()
        }
    }

    @Test
    fun d4_armingWithTheBackDoorOpen_listsTheDoorAndItsFault() {
        val home = securityTab()
        val modeChange = home.childFragmentManager.findFragmentById(R.id.mode_change_container)!!.requireView()
        waitFor("the areas") { shownTexts(modeChange.findViewById(R.id.area2_text_view)) == listOf("2") }
        tap(modeChange.findViewById(R.id.area2_text_view))
        assertEquals(listOf("Garage"), shownTexts(modeChange.findViewById(R.id.area_title_text_view)))
        var pad: Dialog? = null
        // a tap before the area's status has come does nothing (ModeChangeFragment): the user taps again
        waitFor("the PIN pad") {
            tap(modeChange.findViewById(R.id.include_security_mode_arm))
            pad = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.button0) != null }
            pad != null
        }
        for (digit in listOf(R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.buttonB)) tap(pad!!.findViewById(digit))
        tap(dialogWith(R.id.text2, home.getString(R.string.v2_mg_security_mode_change_fault_one_time_bypass)).findViewById(R.id.ok_button))
        val bypass = DrawerASession.open(ByPassActivity::class.java, shadowOf(home.requireActivity()).nextStartedActivity)
        val list = bypass.findViewById<RecyclerView>(R.id.recycler_view)
        val row = DrawerASession.rowWhere(list) { true }
        assertEquals(listOf("Back door"), shownTexts(row.findViewById(R.id.device_name_text_view)))
        assertEquals(listOf(home.getString(R.string.v2_de_status_dc_open)), shownTexts(row.findViewById(R.id.device_fault_text_view)))
    }
}
