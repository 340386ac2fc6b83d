/*
 * Exercises the mode widget through Robolectric's shadow AppWidgetManager, which holds the widget
 * id and the view built from the provider's RemoteViews. Tests place a widget, save its panel and
 * area in WidgetData and send APPWIDGET_UPDATE straight to the provider. They read the result from
 * the shadow view once it is attached to a window. Taps on its buttons are read back as the
 * intents they start, and the keypad activity is then built from those intents. The cloud's state
 * is changed or checked through PushSession, always under a lock on CloudServer.state().
 */
package com.garlenex.fourSecure.widgets

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.fcm.PushSession
import com.garlenex.fourSecure.login.EntrySession
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.garlenex.fourSecure.models.widgets.PanelMode
import com.garlenex.fourSecure.fcm.PushSession.HOME_MAC
import com.garlenex.fourSecure.fcm.PushSession.waitFor
import com.garlenex.fourSecure.widgets.mode.ModeAppWidgetProvider
import com.garlenex.fourSecure.widgets.mode.WidgetKeypadActivity
import com.garlenex.fourSecure.widgets.mode.configs.ModeWidgetConfigActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/**
 * The mode widget on the home screen, as the launcher drives it (Robolectric's
 * AppWidgetManager holds and shows the widget), against the cloud stand-in. Every test logs in
 * with "remember me" first: WidgetData keeps the application context of the first test that uses
 * it (one process per app start on a device, one JVM for all tests here), and reads the remembered
 * user through it.
 */
@RunWith(RobolectricTestRunner::class)
class ModeWidgetTest {

    /**
     * The application PushSession.start hands back in setUp; widget data and started activities
     * are read through it.
     */
    private lateinit var app: MyApplication
    /**
     * Obtained from app in setUp; under Robolectric it is the shadow manager that creates widgets
     * and returns their views.
     */
    private lateinit var widgets: AppWidgetManager

    @Before
    fun setUp() {
        app = PushSession.start()
        widgets = AppWidgetManager.getInstance(app)
    }

    /** The launcher places the widget: an id bound to the provider, which draws it (still empty). */
    private fun placeWidget(): Int {
        // Binds a new widget id to ModeAppWidgetProvider with the widget_mode layout, as a
        // launcher does when the user drops the widget.
        val id = shadowOf(widgets).createWidget(ModeAppWidgetProvider::class.java, R.layout.widget_mode)
        // Gives the new id no saved panel or area, so the widget stays empty until a test saves
        // one.
        WidgetData.deleteModeConfig(id)
        return id
    }

    /** The launcher asks the provider to draw the widget (APPWIDGET_UPDATE). */
    private fun update(id: Int) {
        // Calls onReceive directly with the provider as the target class. AppWidgetProvider
        // dispatches APPWIDGET_UPDATE to onUpdate with the ids in EXTRA_APPWIDGET_IDS, here only
        // this one.
        ModeAppWidgetProvider().onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            .setClass(app, ModeAppWidgetProvider::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
    }

    /**
     * The view the shadow manager built and keeps for the id.
     */
    private fun widgetView(id: Int): View = shadowOf(widgets).getViewFor(id)

    /** The launcher's home screen (a window of its own) showing the widget [id]. */
    private fun onHomeScreen(id: Int): View {
        val view = widgetView(id)
        // A view takes one parent only, so it is attached the first time. Later calls reuse the
        // window it already has.
        if (view.parent == null) {
            Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(view)
            // Lets the new window measure and lay out the view before anything reads or taps it.
            ShadowLooper.idleMainLooper()
        }
        return view
    }

    /**
     * Joins the texts with ", ", so one text comes back as is and none gives "".
     */
    private fun shownText(id: Int, viewId: Int) = ShellSession.shownTexts(onHomeScreen(id).findViewById(viewId)).joinToString()

    /**
     * createdFromResId is the drawable resource the ImageView was last set from. It needs no
     * window, so this reads the view without attaching it.
     */
    private fun iconOf(id: Int, viewId: Int) =
        shadowOf(widgetView(id).findViewById<ImageView>(viewId).drawable).createdFromResId

    /** Taps a widget button and returns the activity its pending intent starts. */
    private fun tap(id: Int, viewId: Int): Intent {
        ShellSession.tap(onHomeScreen(id).findViewById(viewId))
        // nextStartedActivity takes the intent off the app's queue of started activities, so each
        // tap is checked on its own intent.
        return shadowOf(app).nextStartedActivity ?: throw AssertionError("the tap started nothing")
    }

    /**
     * setup runs the keypad through create, start and resume with the intent the widget button
     * carried.
     */
    private fun keypad(intent: Intent) = Robolectric.buildActivity(WidgetKeypadActivity::class.java, intent).setup().get()

    private fun type(keypad: Activity, digits: String) {
        // Maps each digit to its key. getValue throws for any other character, so only digits can
        // be typed.
        val keys = mapOf('0' to R.id.button0, '1' to R.id.button1, '2' to R.id.button2, '3' to R.id.button3,
            '4' to R.id.button4, '5' to R.id.button5, '6' to R.id.button6, '7' to R.id.button7,
            '8' to R.id.button8, '9' to R.id.button9)
        digits.forEach { ShellSession.tap(keypad.findViewById(keys.getValue(it))) }
    }

    @Test
    fun modeWidget_showsTheAreaMode_andChangesItWithTheKeypadPin() {
        PushSession.logInRemembered()
        // Area 1 starts armed here, so the widget should light the arm icon and dim the disarm
        // one.
        synchronized(cloudserver.CloudServer.state()) { PushSession.panelArea("1")["mode"] = "arm" }
        val id = placeWidget()
        // Saves the panel, its name, area number "1" and area name for this widget id, as the
        // config screen does.
        WidgetData.saveModeConfig(id, HOME_MAC, "Home", "1", "Ground floor")
        update(id)
        // The widget fills in after a cloud round trip, so the test polls until the area name
        // shows.
        waitFor("the area's mode on the widget") { shownText(id, R.id.area_text_view) == "Ground floor" }
        assertEquals("Home", shownText(id, R.id.panel_name_text_view))
        assertEquals(R.drawable.w_mode_arm_on, iconOf(id, R.id.arm_image_view))
        assertEquals(R.drawable.w_mode_disar_off, iconOf(id, R.id.disarm_image_view))

        // each button starts the keypad with its own mode
        assertEquals(PanelMode.Home, tap(id, R.id.home_image_view).getSerializableExtra(ModeAppWidgetProvider.EXTRA_KEY_MODE_CONTROL))
        // Each tap takes its own intent off the queue, so the extras checked belong to that
        // button.
        assertEquals(PanelMode.Arm, tap(id, R.id.arm_image_view).getSerializableExtra(ModeAppWidgetProvider.EXTRA_KEY_MODE_CONTROL))
        val disarm = tap(id, R.id.disarm_image_view)
        assertEquals(PanelMode.Disarm, disarm.getSerializableExtra(ModeAppWidgetProvider.EXTRA_KEY_MODE_CONTROL))
        // The keypad is built from the disarm button's intent, so it carries PanelMode.Disarm.
        val keypad = keypad(disarm)
        type(keypad, "1234")
        // buttonB submits the PIN typed so far.
        ShellSession.tap(keypad.findViewById(R.id.buttonB))
        // The result is checked in the cloud's state, not on screen.
        waitFor("the area to be disarmed") { PushSession.areaMode("1") == "disarm" }
        waitFor("the keypad to close") { keypad.isFinishing }

        // a second later the keypad asks the widget to refresh itself
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS)
        waitFor("the widget to show the new mode") { iconOf(id, R.id.disarm_image_view) == R.drawable.w_mode_disar_on }
        // The icons switch together, so arm now shows off.
        assertEquals(R.drawable.w_mode_arm_off, iconOf(id, R.id.arm_image_view))
    }

    @Test
    fun configuringTheModeWidget_savesThePanelAndAreaItShows() {
        PushSession.logInRemembered()
        val id = placeWidget()
        // The same intent a launcher sends to the widget's config activity for a new widget.
        val configure = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
            .setClass(app, ModeWidgetConfigActivity::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
        val screen = Robolectric.buildActivity(ModeWidgetConfigActivity::class.java, configure).setup().get()
        val areas = screen.findViewById<Spinner>(R.id.area_spinner)
        // The panel in the cloud has two areas; the spinner fills only after they are fetched.
        waitFor("the panel's areas") { areas.adapter.count == 2 }
        assertEquals("Home", screen.findViewById<Spinner>(R.id.panel_spinner).selectedView
            .findViewById<TextView>(android.R.id.text1).text.toString())

        // "Garage" is area "2", which the saved config checked below stores.
        ShellSession.pickFromList(areas, "Garage")
        ShellSession.tap(screen.findViewById(R.id.save_button))

        assertTrue(screen.isFinishing)
        // A config activity hands back RESULT_OK with EXTRA_APPWIDGET_ID for the launcher to keep
        // the widget; the -1 default would show a missing id.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(id, shadowOf(screen).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1))
        val saved = WidgetData.getModeConfig(id)!!
        assertEquals(HOME_MAC, saved.panelMac)
        assertEquals("2", saved.area)
        // The widget picks up the saved area without an update() from the test.
        waitFor("the widget to show the chosen area") { shownText(id, R.id.area_text_view) == "Garage" }
        assertEquals("Home", shownText(id, R.id.panel_name_text_view))
    }

    @Test
    fun widgetKeypad_takesFourToEightDigits() {
        PushSession.logInRemembered()
        val id = placeWidget()
        WidgetData.saveModeConfig(id, HOME_MAC, "Home", "1", "Ground floor")
        // The intent carries a widget id but no mode.
        val keypad = keypad(WidgetKeypadActivity.newIntent(app).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))
        val ok = keypad.findViewById<View>(R.id.buttonB)
        // Three digits leave OK disabled, and the fourth enables it.
        type(keypad, "123")
        assertFalse(ok.isEnabled)
        type(keypad, "4")
        assertTrue(ok.isEnabled)
        // After "1234", six more digits are typed, ten in all. Only "12345678" is kept, because
        // the field stops at eight.
        type(keypad, "567890")
        assertEquals("12345678", keypad.findViewById<EditText>(R.id.pin_code_edit_text).text.toString())
    }

    @Test
    fun widgetKeypad_wrongPin_isRefused_andTheModeStays() {
        PushSession.logInRemembered()
        val id = placeWidget()
        WidgetData.saveModeConfig(id, HOME_MAC, "Home", "1", "Ground floor")
        val keypad = keypad(WidgetKeypadActivity.newIntent(app)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
            .putExtra(ModeAppWidgetProvider.EXTRA_KEY_MODE_CONTROL, PanelMode.Arm))
        type(keypad, "9999")
        ShellSession.tap(keypad.findViewById(R.id.buttonB))
        val wrong = app.getString(R.string.v2_mg_pin_wrong)
        waitFor("the refusal") {
            EntrySession.dialogShown(wrong)
        }
        assertEquals("", keypad.findViewById<EditText>(R.id.pin_code_edit_text).text.toString())
        // with the code cleared, OK waits for digits again
        assertFalse(keypad.findViewById<View>(R.id.buttonB).isEnabled)
        assertFalse(keypad.isFinishing)
        // Area 1 keeps the disarm mode it had, so the arm request did not go through.
        assertEquals("disarm", PushSession.areaMode("1"))
    }

    @Test
    fun modeWidget_withAPasswordChangedSince_saysThePasswordIsWrong_andShowsNoMode() {
        PushSession.logInRemembered()
        val id = placeWidget()
        WidgetData.saveModeConfig(id, HOME_MAC, "Home", "1", "Ground floor")
        // Changes the password in the cloud after the remembered login. The widget's next update
        // then uses a password the cloud no longer accepts.
        synchronized(cloudserver.CloudServer.state()) { PushSession.user()["password"] = "changed99" }
        update(id)
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.v2_mg_pw_wrong), ShadowToast.getTextOfLatestToast())
        // The icons stay off and the area text stays empty, so no mode is shown.
        assertEquals(R.drawable.w_mode_disar_off, iconOf(id, R.id.disarm_image_view))
        assertEquals("", shownText(id, R.id.area_text_view))
    }

    @Test
    fun removingTheModeWidget_forgetsItsPanelAndArea() {
        PushSession.logInRemembered()
        val id = placeWidget()
        WidgetData.saveModeConfig(id, HOME_MAC, "Home", "1", "Ground floor")
        // AppWidgetProvider passes ACTION_APPWIDGET_DELETED with its single EXTRA_APPWIDGET_ID on
        // to onDeleted.
        ModeAppWidgetProvider().onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
            .setClass(app, ModeAppWidgetProvider::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))
        assertEquals(null, WidgetData.getModeConfig(id))
    }
}
