package com.garlenex.fourSecure.haTab.scene

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import androidx.test.core.app.ApplicationProvider
import cloudserver.CloudServer
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.haTab.HaCloudSession
import com.garlenex.fourSecure.mainfragment.ShellSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * Job E6, the native scene editor (SceneDetailActivity, a legacy screen nothing in the present
 * path starts): a new scene gets a name and an action built in EditActionActivity from its spinners,
 * and Save stores it on the server (POST ha/scene) with the action string the editor produced.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class SceneEditorJobTest {

    @Before
    fun setUp() {
        HaCloudSession.login()
        HaCloudSession.loadPanel()
        HaCloudSession.loadDevices()
    }

    @Suppress("UNCHECKED_CAST")
    private fun serverScenes(): List<Map<String, Any?>> = synchronized(CloudServer.state()) {
        val panels = CloudServer.state()["panels"] as List<Map<String, Any?>>
        (panels.first { it["mac"] == "00:1D:94:0A:00:01" }["scenes"] as List<Map<String, Any?>>).map { HashMap(it) }
    }

    private fun openNewScene(): Activity {
        val app = ApplicationProvider.getApplicationContext<MyApplication>()
        val activity = Robolectric.buildActivity(SceneDetailActivity::class.java, SceneDetailActivity.newIntent(app, null)).setup().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    @Test
    fun e6_aNewSceneWithADeviceAction_isSavedWithTheEditorsActionString() {
        val detail = openNewScene()
        detail.findViewById<EditText>(R.id.scene_name_editText).setText("Evening")
        ShellSession.tap(detail.findViewById(R.id.add_action_button))
        val request = shadowOf(detail).nextStartedActivityForResult.intent
        assertEquals(EditActionActivity::class.java.name, request.component?.className)

        // a device action: area 1's first switchable device (the living room light), switched on
        val editor = Robolectric.buildActivity(EditActionActivity::class.java, request).setup().get()
        ShadowLooper.idleMainLooper()
        val device = editor.findViewById<Spinner>(R.id.device_spinner)
        assertTrue(HaCloudSession.inSight(editor.findViewById(R.id.action_spinner_block)))
        assertEquals(0, device.selectedItemPosition)
        editor.findViewById<Spinner>(R.id.action_spinner).setSelection(1)
        ShadowLooper.idleMainLooper()
        ShellSession.tap(editor.findViewById(R.id.save_button))
        val result = shadowOf(editor).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        assertEquals("a=1&z=5&sw=on", result.getStringExtra(SceneDetailFragment.EDIT_ACTION_RESULT_EXTRA))

        shadowOf(detail).receiveResult(request, Activity.RESULT_OK, result)
        ShadowLooper.idleMainLooper()
        ShellSession.tap(detail.findViewById(R.id.save_button))
        HaCloudSession.waitFor("the scene on the server") { serverScenes().any { it["name"] == "Evening" } }
        val saved = serverScenes().first { it["name"] == "Evening" }
        assertEquals("a=1&z=5&sw=on", saved["action"])
    }

    @Test
    fun aSceneWithoutAnyAction_isNotSaved() {
        val detail = openNewScene()
        detail.findViewById<EditText>(R.id.scene_name_editText).setText("Empty")
        ShellSession.tap(detail.findViewById(R.id.save_button))
        ShadowLooper.idleMainLooper()
        assertEquals(detail.getString(R.string.v2_mg_at_least_one_action_required), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Good night", "Welcome home"), serverScenes().map { it["name"] })
    }
}
