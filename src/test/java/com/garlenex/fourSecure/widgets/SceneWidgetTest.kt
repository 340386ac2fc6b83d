/*
 * Tests the scene widget from both ends, with a real login through LoginActivity first so that
 * "remember me" keeps the credentials. One test saves a scene config by hand and sends the
 * provider the intent a tapped grid cell produces. It then waits for the toast that reports the
 * result. The other opens the config activity for a new widget, ticks a scene and saves it. It
 * then checks the saved config, the widget's header and the cells of the grid that
 * SceneWidgetService builds.
 */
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
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.garlenex.fourSecure.login.LoginActivity
import com.garlenex.fourSecure.models.widgets.Scene
import com.garlenex.fourSecure.models.widgets.SceneApplyParams
import com.garlenex.fourSecure.widgets.scene.SceneAppWidgetProvider
import org.json.JSONObject
import android.app.Activity
import android.widget.FrameLayout
import android.widget.Spinner
import android.widget.TextView
import com.garlenex.fourSecure.widgets.scene.SceneWidgetService
import com.garlenex.fourSecure.widgets.scene.configs.SceneWidgetConfigActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
 * The scene widget's set-up screen, opened by the launcher for a new widget, logs in with the
 * remembered user, lists the panel's scenes and keeps the ones ticked; the widget's grid then shows them.
 * A tap on a scene of the scene widget runs the scene on the panel (widget/scene_apply),
 * with the credentials the phone remembered at login.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class SceneWidgetTest {

    /**
     * Robolectric's application, cast to MyApplication; used for the widget manager, strings and
     * intents.
     */
    private lateinit var app: MyApplication

    @Before
    fun setUp() {
        CloudServer.start()
        // reset restores the demo panel and its scenes before each test.
        CloudServer.reset()
        app = RuntimeEnvironment.getApplication() as MyApplication
        // Fixes the device's ANDROID_ID to one value for every test.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5a1e0d3c9b7f2e41")
    }

    /**
     * Each round moves the main looper's clock 16 ms, checks the condition and sleeps 20 ms so
     * network threads can answer. It gives up after 15 s.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS)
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
        // A tap toggles the checkbox. Without "remember me", the widget has no credentials to use.
        ShellSession.tap(login.findViewById(R.id.remember_me_checkBox))
        ShellSession.tap(login.findViewById(R.id.submit_button))
        // The login screen finishes only after a successful login.
        waitFor("the login") { login.isFinishing }
    }

    @Test
    fun tappingASceneOfTheWidget_runsItOnThePanel() {
        logInRemembered()
        // The id is never bound through AppWidgetManager; the provider works from the config
        // WidgetData holds under it.
        val widgetId = 42
        // This local mac has the same value as the class field used by the other test.
        val mac = "00:1D:94:0A:00:01"
        // What the widget's setup screen keeps for the scenes the user picked.
        WidgetData.saveSceneConfig(widgetId, mac, "Home", listOf(
            Scene(JSONObject().put("mac", mac).put("name", "Good night").put("no", "1").put("scene_type", "1"))
        ))

        // The platform delivers the grid item's fill-in intent merged into the template.
        val bundle = Bundle().apply {
            // Apply names the panel and the scene by number and name, as the widget's cell for
            // "Good night" would.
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
        // Delivered straight to onReceive, as the platform would on a tap, with the scene's bundle
        // under EXTRA_KEY_SCENE_ITEM_BUNDLE.
        SceneAppWidgetProvider().onReceive(app, tap)

        val done = app.getString(R.string.v2_mg_scene_apply_successful)
        waitFor("the scene's result") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(done, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun configuringTheSceneWidget_keepsTheTickedScenes_forItsGrid() {
        logInRemembered()
        val widgets = AppWidgetManager.getInstance(app)
        // A widget bound to SceneAppWidgetProvider with the widget_scene layout; its saved scenes
        // are cleared before configuring.
        val id = shadowOf(widgets).createWidget(SceneAppWidgetProvider::class.java, R.layout.widget_scene)
        WidgetData.deleteSceneConfig(id)
        val configure = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
            .setClass(app, SceneWidgetConfigActivity::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
        val screen = Robolectric.buildActivity(SceneWidgetConfigActivity::class.java, configure).setup().get()
        val scenes = screen.findViewById<Spinner>(R.id.scene_spinner)
        // The panel has two scenes; the drop-down fills only after they are fetched.
        waitFor("the panel's scenes") { scenes.adapter.count == 2 }

        // the user ticks "Welcome home" in the scene list's drop-down
        ShellSession.pickFromList(scenes, "Welcome home")
        ShellSession.tap(screen.findViewById(R.id.save_button))

        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(id, shadowOf(screen).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1))
        // The saved scenes are looked up by widget id and panel mac together.
        val kept = WidgetData.getSceneConfig(id, mac)
        assertEquals(listOf("Welcome home"), kept.map { it.sceneName })
        // Saving also redraws the widget's header with the panel's name.
        assertEquals("Home", shadowOf(widgets).getViewFor(id).findViewById<TextView>(R.id.panel_name_text_view).text.toString())

        // the launcher fills the grid from the widget's RemoteViewsService: the scene, then the "add" cell
        val grid = Robolectric.buildService(SceneWidgetService::class.java).create().get()
            .onGetViewFactory(Intent(app, SceneWidgetService::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))
        // One ticked scene plus the extra cell makes a count of 2.
        assertEquals(2, grid.count)
        // RemoteViews.apply inflates the cell into a real view under the FrameLayout so its text
        // can be read.
        val cell = grid.getViewAt(0).apply(app, FrameLayout(app))
        assertEquals("Welcome home", cell.findViewById<TextView>(R.id.item_scene_name_text_view).text.toString())
    }

    /**
     * The panel mac for the configuring test. It is declared after the methods, but only those
     * methods read it, after the instance is built.
     */
    private val mac = "00:1D:94:0A:00:01"
}
