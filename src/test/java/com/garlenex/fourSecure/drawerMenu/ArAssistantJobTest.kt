/*
 * Drives the AR installation assistant end to end. It starts the local CloudServer, logs in as the
 * showcase account and opens ARAssistantActivity from its drawer row. It then walks from the
 * device list to the method fragment, the instruction fragment and the installation fragment.
 * After each tap it takes the new fragment from the activity's fragment manager.
 * HaCloudSession.waitFor covers the steps that load asynchronously, and find searches the last
 * fragment's views for the ArSceneView.
 */
package com.garlenex.fourSecure.drawerMenu

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.drawerMenu.arAssistant.ARAssistantActivity
import com.garlenex.fourSecure.drawerMenu.arAssistant.arDeviceInstallation.ARDeviceInstallationFragment
import com.garlenex.fourSecure.drawerMenu.arAssistant.arInstruction.ARInstructionFragment
import com.garlenex.fourSecure.drawerMenu.arAssistant.arSelectInstallationMethod.ARSelectInstallationMethodFragment
import com.garlenex.fourSecure.haTab.HaCloudSession
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.garlenex.fourSecure.models.ar.ARInstallationMethod
import com.google.ar.sceneform.ArSceneView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The AR installation assistant, as its drawer row opens ARAssistantActivity for the showcase
 * account (its panel's plan has ar_assistant), from the launcher: the cloud's device
 * catalogue (ar/configs), the installation method, the instructions, and the AR step, which reports
 * that AR is unavailable here (no ARCore camera).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class ArAssistantJobTest {

    /**
     * A depth-first, pre-order search that returns the first view of the given type, counting the
     * start view itself, or null if no view matches.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        // Returns as soon as a child's subtree yields a match, so earlier children win over later
        // ones.
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        return null
    }

    @Test
    fun arAssistant_choosesDeviceAndMethod_andTheArStepReportsArUnavailable() {
        // The server is started and reset before the login, so the login and catalogue requests
        // below are answered.
        cloudserver.CloudServer.start()
        cloudserver.CloudServer.reset()
        // the showcase account's panel plan has the AR assistant (ar_assistant)
        val main = DrawerSession.main(ShellSession.SHOWCASE, ShellSession.SHOWCASE_PASSWORD)
        // Opens the assistant through the drawer row with id ar_assistant and returns the started
        // activity.
        val activity = DrawerSession.fromDrawer(main, R.id.ar_assistant, ARAssistantActivity::class.java)
        val devices = activity.findViewById<RecyclerView>(R.id.ar_device_data_recycler_view)
        // The catalogue arrives asynchronously, so this waits until the list shows exactly two
        // rows.
        HaCloudSession.waitFor("the AR device catalogue") { DrawerSession.eachRow(devices) { it }.size == 2 }
        // Chooses the row by adapter position 0, not by child order, since the two need not match.
        val first = DrawerSession.rowWhere(devices) { devices.getChildAdapterPosition(it) == 0 }
        assertEquals("PIR motion sensor", DrawerSession.shown(first.findViewById(R.id.name_text_view)))

        DrawerSession.tap(first.findViewById(R.id.device_image_view))
        // single() fails if the tap opened no method fragment or opened more than one.
        val methods = activity.supportFragmentManager.fragments.filterIsInstance<ARSelectInstallationMethodFragment>().single()
        val methodList = methods.requireView().findViewById<RecyclerView>(R.id.ar_installation_method_recycler_view)
        // There is one row for each ARInstallationMethod value.
        assertEquals(ARInstallationMethod.values().size, DrawerSession.eachRow(methodList) { it }.size)
        // Corner's index is used as its adapter position in the list.
        DrawerSession.tap(DrawerSession.rowWhere(methodList) { methodList.getChildAdapterPosition(it) == ARInstallationMethod.Corner.index }
            .findViewById(R.id.ar_installation_method_image_view))

        val instruction = activity.supportFragmentManager.fragments.filterIsInstance<ARInstructionFragment>().single()
        // The hint shown must be the instruction string of the chosen method.
        assertEquals(ARInstallationMethod.Corner.instructionString,
            DrawerSession.shown(instruction.requireView().findViewById(R.id.hint_text_view)))
        DrawerSession.tap(instruction.requireView().findViewById(R.id.start_button))

        // the AR step: its AR view has no camera frame and says AR is unavailable
        HaCloudSession.waitFor("the AR step") {
            // singleOrNull together with the view check waits until the fragment exists and has
            // created its view; single() would throw while the fragment is still absent.
            activity.supportFragmentManager.fragments.filterIsInstance<ARDeviceInstallationFragment>().singleOrNull()?.view != null
        }
        val installation = activity.supportFragmentManager.fragments.filterIsInstance<ARDeviceInstallationFragment>().single()
        val scene = find(installation.requireView(), ArSceneView::class.java)!!
        // With no ARCore camera the scene has no frame.
        assertNull(scene.arFrame)
        assertTrue(ShellSession.shownTexts(scene).contains(ArSceneView.AR_UNAVAILABLE_MESSAGE))
        // Closes the screens the drawer session opened.
        DrawerSession.closeAll()
    }
}
