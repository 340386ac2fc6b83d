package com.garlenex.fourSecure.widgets

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.EditText
import cloudserver.CloudServer
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.login.LoginActivity
import com.garlenex.fourSecure.models.widgets.Scene
import com.garlenex.fourSecure.models.widgets.SceneApplyParams
import com.garlenex.fourSecure.widgets.scene.SceneAppWidgetProvider
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * Job O3: a tap on a scene of the scene widget runs the scene on the panel (widget/scene_apply),
 * with the credentials the phone remembered at login.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class SceneWidgetTest {

    private lateinit var app: MyApplication

    @Before
    fun setUp() {
        CloudServer.start()
        CloudServer.reset()
        app = RuntimeEnvironment.getApplication() as MyApplication
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5a1e0d3c9b7f2e41")
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** Logs in on the login screen with "remember me", as a widget needs. */
    private fun logInRemembered() {
        val login = Robolectric.buildActivity(LoginActivity::class.java, LoginActivity.newIntent(app)).setup().get()
        ShadowLooper.idleMainLooper()
        login.findViewById<EditText>(R.id.username_text_field).setText("demo@example.com")
        login.findViewById<EditText>(R.id.password_text_field).setText("demo1234")
        login.findViewById<View>(R.id.remember_me_checkBox).performClick()
        login.findViewById<View>(R.id.submit_button).performClick()
        waitFor("the login") { login.isFinishing }
    }

    @Test
    fun tappingASceneOfTheWidget_runsItOnThePanel() {
        logInRemembered()
        val widgetId = 42
        val mac = "00:1D:94:0A:00:01"
        // What the widget's setup screen keeps for the scenes the user picked.
        WidgetData.saveSceneConfig(widgetId, mac, "Home", listOf(
            Scene(JSONObject().put("mac", mac).put("name", "Good night").put("no", "1").put("scene_type", "1"))
        ))

        // The platform delivers the grid item's fill-in intent merged into the template.
        val bundle = Bundle().apply {
            putSerializable(
                SceneAppWidgetProvider.EXTRA_KEY_SCENE_ITEM_CONTROL,
                SceneAppWidgetProvider.SceneItemControl.Apply(SceneApplyParams(panelMac = mac, sceneNumber = "1", sceneName = "Good night"))
            )
        }
        val tap = Intent(app, SceneAppWidgetProvider::class.java)
            .setAction(SceneAppWidgetProvider.ACTION_SCENE_ITEM_CONTROL)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
            .putExtra(SceneAppWidgetProvider.EXTRA_KEY_VIEW_INDEX, 0)
            .putExtra(SceneAppWidgetProvider.EXTRA_KEY_SCENE_ITEM_BUNDLE, bundle)
        SceneAppWidgetProvider().onReceive(app, tap)

        val done = app.getString(R.string.v2_mg_scene_apply_successful)
        waitFor("the scene's result") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(done, ShadowToast.getTextOfLatestToast())
    }
}
