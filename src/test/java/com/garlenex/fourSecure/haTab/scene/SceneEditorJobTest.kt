/*
 * Exercises the native scene editor against the test server. Each test logs in and loads the panel
 * and devices, then opens SceneDetailActivity directly. Actions are added through
 * EditActionActivity, whose result reaches the editor via saveBack, and after Save the test polls
 * the server's scene list. Further tests cover what must survive the system rebuilding the screen
 * or only its fragment, the refusal of a scene with no action, and a Fahrenheit thermostat's
 * setpoint range.
 */
package com.garlenex.fourSecure.haTab.scene

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.haTab.HaCloudSession
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.garlenex.fourSecure.models.Scene
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * The native scene editor (SceneDetailActivity). Nothing in this flavor starts it (the scene
 * page's "+" and rows open the server's editor page, SceneJobsTest), so after the launcher's login it
 * is started with the intent its newIntent builds: a new scene gets a name and an action built in
 * EditActionActivity, as the editor's add button opens it, and Save stores it on the server (POST
 * ha/scene) with the action string the editor produced.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class SceneEditorJobTest {

    /**
     * Login comes first, then the panel, then the devices. The thermostat test calls loadDevices
     * again after editing the panel so the change reaches the editor.
     */
    @Before
    fun setUp() {
        HaCloudSession.login()
        HaCloudSession.loadPanel()
        HaCloudSession.loadDevices()
    }

    @After
    fun tearDown() = ShellSession.closeScreens()

    /**
     * The demo panel starts with the scenes "Good night" and "Welcome home", which the empty-scene
     * test relies on.
     */
    private fun serverScenes(): List<Map<String, Any?>> = HaCloudSession.serverList("scenes")

    /**
     * A null scene opens the editor on a new one. The result is typed as a plain Activity and cast
     * to FragmentActivity where the fragment manager is needed.
     */
    private fun openNewScene(): Activity =
        ShellSession.start(SceneDetailActivity::class.java, SceneDetailActivity.newIntent(org.robolectric.RuntimeEnvironment.getApplication(), null))

    @Test
    fun aNewSceneWithADeviceAction_isSavedWithTheEditorsActionString() {
        val detail = openNewScene()
        detail.findViewById<EditText>(R.id.scene_name_editText).setText("Evening")
        ShellSession.tap(detail.findViewById(R.id.add_action_button))
        val (request, editor) = HaCloudSession.nextForResult(detail, EditActionActivity::class.java)

        // a device action: area 1's first switchable device (the living room light), switched on
        val device = editor.findViewById<Spinner>(R.id.device_spinner)
        // The action block must already be visible with the first device selected, so no device
        // has to be picked before choosing the action.
        assertTrue(HaCloudSession.inSight(editor.findViewById(R.id.action_spinner_block)))
        assertEquals(0, device.selectedItemPosition)
        ShellSession.pickFromList(editor.findViewById(R.id.action_spinner), "Switch on")
        // saveBack hands the action editor's result back to the scene editor; the string it
        // carries is what Save later stores unchanged.
        val result = HaCloudSession.saveBack(detail, request, editor)
        assertEquals("a=1&z=5&sw=on", result.getStringExtra(SceneDetailFragment.EDIT_ACTION_RESULT_EXTRA))

        ShellSession.tap(detail.findViewById(R.id.save_button))
        // The server answers asynchronously, so the test polls until a scene with this name
        // appears.
        HaCloudSession.waitFor("the scene on the server") { serverScenes().any { it["name"] == "Evening" } }
        val saved = serverScenes().first { it["name"] == "Evening" }
        assertEquals("a=1&z=5&sw=on", saved["action"])
    }

    @Test
    fun onAnSxml2Panel_aSecondAction_isSavedAsItsOwnSpaceSeparatedEntry() {
        // With sXML_Version set to 2, the two actions below are stored in one action string,
        // joined by a single space.
        GlobalInfo.sXML_Version = 2
        val detail = openNewScene()
        detail.findViewById<EditText>(R.id.scene_name_editText).setText("Late")
        // Both actions use the default first device, so the two entries differ only in their sw
        // value.
        for (action in listOf("Switch on", "Switch off")) {
            ShellSession.tap(detail.findViewById(R.id.add_action_button))
            val (request, editor) = HaCloudSession.nextForResult(detail, EditActionActivity::class.java)
            ShellSession.pickFromList(editor.findViewById(R.id.action_spinner), action)
            HaCloudSession.saveBack(detail, request, editor)
        }
        ShellSession.tap(detail.findViewById(R.id.save_button))
        HaCloudSession.waitFor("the scene on the server") { serverScenes().any { it["name"] == "Late" } }
        assertEquals("a=1&z=5&sw=on a=1&z=5&sw=off", serverScenes().first { it["name"] == "Late" }["action"])
    }

    @Test
    fun aSceneWithoutAnyAction_isNotSaved() {
        val detail = openNewScene()
        detail.findViewById<EditText>(R.id.scene_name_editText).setText("Empty")
        ShellSession.tap(detail.findViewById(R.id.save_button))
        // Idling the main looper lets the toast appear. The server still holds only its two demo
        // scenes, in their original order.
        ShadowLooper.idleMainLooper()
        assertEquals(detail.getString(R.string.v2_mg_at_least_one_action_required), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Good night", "Welcome home"), serverScenes().map { it["name"] })
    }

    /** Whether [detail] shows [name] as a stored scene: the read-only block with its name, no Save. */
    private fun showsStoredScene(detail: Activity, name: String): Boolean =
        detail.findViewById<View>(R.id.nonedit_mode_block).visibility == View.VISIBLE &&
            detail.findViewById<TextView>(R.id.name_text_view).text.toString() == name &&
            detail.findViewById<View>(R.id.bottom_buttons).visibility == View.GONE

    /**
     * Puts in place of [detail]'s editor a new one made as the system makes it again: through the
     * no-argument constructor, given the old one's arguments (its action list is built afresh).
     */
    private fun recreateEditor(detail: FragmentActivity) {
        val manager = detail.supportFragmentManager
        // The editor fragment lives in R.id.fragment_container; the !! fails the test if it is
        // missing.
        val old = manager.findFragmentById(R.id.fragment_container)!!
        // fragmentFactory.instantiate uses the no-argument constructor, so only what the arguments
        // carry reaches the copy.
        val copy = manager.fragmentFactory.instantiate(detail.classLoader, old.javaClass.name)
        copy.arguments = old.arguments
        // commitNow replaces the fragment synchronously. Idling the looper then runs whatever the
        // new fragment posts before the checks.
        manager.beginTransaction().replace(R.id.fragment_container, copy).commitNow()
        ShadowLooper.idleMainLooper()
    }

    /** The editor opened for [scene], then re-created by the system as after a rotation: the new screen. */
    private fun recreatedScreen(scene: Scene?): SceneDetailActivity =
        ShellSession.startRecreated(SceneDetailActivity::class.java, SceneDetailActivity.newIntent(org.robolectric.RuntimeEnvironment.getApplication(), scene))

    @Test
    fun aStoredScene_keepsItsTitleAndActions_whenTheScreenIsRecreated() {
        // The action string holds two actions separated by ";", so a second action row,
        // action_item_1, must be visible.
        val detail = recreatedScreen(Scene("7002", "Welcome home", "2", "2", "a=1&z=5&sw=on;a=1&z=6&pd=80&sw=on", ""))
        assertEquals(detail.getString(R.string.v2_details), detail.getToolbarTitle())
        assertTrue(showsStoredScene(detail, "Welcome home"))
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.action_item_1).visibility)
    }

    @Test
    fun aNewScenesActions_stillOfferNoApplyScene_whenTheScreenIsRecreated() {
        // The request's default is true, so a missing extra also fails the check. A recreated new
        // scene must still ask EditActionActivity not to offer applying a scene.
        val detail = recreatedScreen(null)
        ShellSession.tap(detail.findViewById(R.id.add_action_button))
        val (request, _) = HaCloudSession.nextForResult(detail, EditActionActivity::class.java)
        assertFalse(request.getBooleanExtra(EditActionActivity.SHOW_APPLY_SCENE, true))
    }

    @Test
    fun aNewSceneOnceSaved_isStillShownAsStored_whenTheEditorIsRecreated() {
        val detail = openNewScene() as FragmentActivity
        detail.findViewById<EditText>(R.id.scene_name_editText).setText("Evening")
        ShellSession.tap(detail.findViewById(R.id.add_action_button))
        val (request, editor) = HaCloudSession.nextForResult(detail, EditActionActivity::class.java)
        ShellSession.pickFromList(editor.findViewById(R.id.action_spinner), "Switch on")
        HaCloudSession.saveBack(detail, request, editor)
        ShellSession.tap(detail.findViewById(R.id.save_button))
        // The switch to the stored view follows the server's reply, so it is waited for.
        HaCloudSession.waitFor("the saved scene shown") { showsStoredScene(detail, "Evening") }

        // After the fragment is rebuilt, it must still show the scene as stored. The server must
        // hold exactly one "Evening", so no second save happened.
        recreateEditor(detail)
        assertTrue(showsStoredScene(detail, "Evening"))
        assertEquals(1, serverScenes().count { it["name"] == "Evening" })
    }

    @Test
    fun aNewCoolActionOfAType100Thermostat_inFahrenheit_staysInTheFahrenheitRange() {
        // the living room thermostat as a type 100 one reporting in Fahrenheit
        HaCloudSession.onPanel { p ->
            @Suppress("UNCHECKED_CAST")
            (p["devices"] as List<MutableMap<String, Any?>>).first { it["device_id"] == "d0009" }
                .putAll(mapOf("type_no" to "100", "status_temp_format" to "F"))
        }
        // Reloads the devices so the app sees the thermostat as type 100 reporting in Fahrenheit.
        HaCloudSession.loadDevices()
        val format = GlobalInfo.sTempertureFormat
        // The global format is switched as well, and the finally block restores the previous value
        // even if an assertion fails.
        GlobalInfo.sTempertureFormat = "F"
        try {
            val detail = openNewScene()
            ShellSession.tap(detail.findViewById(R.id.add_action_button))
            val (_, editor) = HaCloudSession.nextForResult(detail, EditActionActivity::class.java)
            ShellSession.pickFromList(editor.findViewById(R.id.device_spinner), "Living room thermostat")
            ShellSession.pickFromList(editor.findViewById(R.id.action_spinner), editor.getString(R.string.v2_ha_thermostat_cool))
            // Setting progress to 100 pushes the seekbar to its top; the label then shows the
            // matching setpoint.
            editor.findViewById<SeekBar>(R.id.thermo_15_cool_setpoint_seekBar).progress = 100
            // its top, 53 + 36 degrees
            assertEquals("89°F", editor.findViewById<TextView>(R.id.thermo_15_cool_setpoint_value).text.toString())
        } finally {
            GlobalInfo.sTempertureFormat = format
        }
    }
}
