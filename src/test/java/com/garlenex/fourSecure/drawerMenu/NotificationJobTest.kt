/*
 * Drives the notification settings screens end to end against the CloudServer. Each test opens
 * NotificationActivity from the drawer and moves into the push, e-mail or SMS sub-screens through
 * the intents they fire. It then checks the change in the demo user's record in the server's
 * state. Helpers cover the recurring routes: reportScreen waits for a status before opening a
 * report screen, addRecipient hands an add screen's result back to the list, and removeFirst ticks
 * the first recipient on a delete screen. State reads hold the state's lock and copy the maps, and
 * tearDown closes every screen opened.
 */
package com.garlenex.fourSecure.drawerMenu

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import cloudserver.CloudServer
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.drawerMenu.DrawerSession.fromDrawer
import com.garlenex.fourSecure.drawerMenu.DrawerSession.main
import com.garlenex.fourSecure.drawerMenu.DrawerSession.next
import com.garlenex.fourSecure.drawerMenu.DrawerSession.open
import com.garlenex.fourSecure.drawerMenu.DrawerSession.recreate
import com.garlenex.fourSecure.drawerMenu.DrawerSession.rowWhere
import com.garlenex.fourSecure.drawerMenu.DrawerSession.shown
import com.garlenex.fourSecure.drawerMenu.DrawerSession.tap
import com.garlenex.fourSecure.drawerMenu.DrawerSession.tapItem
import com.garlenex.fourSecure.drawerMenu.DrawerSession.waitFor
import com.garlenex.fourSecure.drawerMenu.notification.NewReportSettings
import com.garlenex.fourSecure.drawerMenu.notification.NotificationActivity
import com.garlenex.fourSecure.drawerMenu.notification.Notification_Email_Add_Activity
import com.garlenex.fourSecure.drawerMenu.notification.Notification_Email_Remove_Activity
import com.garlenex.fourSecure.drawerMenu.notification.Notification_Email_Report_Activity
import com.garlenex.fourSecure.drawerMenu.notification.Notification_SMS_Add_Activity
import com.garlenex.fourSecure.drawerMenu.notification.Notification_SMS_Remove_Activity
import com.garlenex.fourSecure.drawerMenu.notification.Notification_SMS_Report_Activity
import com.garlenex.fourSecure.drawerMenu.notification.getPushNotificationOptions
import com.garlenex.fourSecure.drawerMenu.notification.pushSetting.PushSettingActivity
import com.garlenex.fourSecure.drawerMenu.notification.toReportSettingLevel
import com.garlenex.fourSecure.drawerMenu.notification.toReportSettingTitle
import com.garlenex.fourSecure.mainfragment.ShellSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The notification settings (NotificationActivity, the drawer's "notification setting"
 * row) against the cloud stand-in: the user's push level is read and changed; an extra e-mail
 * recipient and an extra SMS recipient are added and removed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class NotificationJobTest {

    /**
     * Resets the server before each test, so the user's report levels and extra recipients start
     * from the seed data.
     */
    @Before
    fun setUp() {
        CloudServer.start()
        CloudServer.reset()
    }

    /**
     * Closes every screen a test opened, so no timer or request from one test reaches the next
     * test's session.
     */
    @After
    fun tearDown() = DrawerSession.closeAll()

    private fun string(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    /**
     * Reads one level from the demo user's report map; push is the default key, and sms is passed
     * as send_sms_report.
     */
    private fun reportLevel(key: String = "send_pn_report"): Any? = synchronized(CloudServer.state()) {
        @Suppress("UNCHECKED_CAST")
        (DrawerSession.user()!!["report"] as Map<String, Any?>)[key]
    }

    @Test
    fun pushLevel_isShownAndChanged() {
        val screen = fromDrawer(main(), R.id.notification_setting, NotificationActivity::class.java)
        // The expected title is derived from the seed level, so the test holds whatever level the
        // seed stores.
        val seedTitle = (reportLevel() as String).toReportSettingTitle()
        waitFor("user/report") { shown(screen.findViewById(R.id.push_status)) == seedTitle }

        tap(screen.findViewById(R.id.push_setting_button))
        val push = open(PushSettingActivity::class.java, next(screen))
        val status = push.findViewById<TextView>(R.id.push_status_text_view)
        waitFor("user/report_settings") { shown(status) == seedTitle }

        tap(push.findViewById(R.id.push_status_block))
        // The push choices appear in a framework AlertDialog, while the SMS level dialog below is
        // an androidx one, so each is cast to its own type.
        val choices = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        // The position of "None" is looked up in the same options list that the dialog shows.
        val none = getPushNotificationOptions().indexOf(string(R.string.v2_none))
        tapItem(choices.listView, none)

        // user/pushed, then the level is read back from the server
        waitFor("user/pushed") { reportLevel() == string(R.string.v2_none).toReportSettingLevel() }
        waitFor("the new level on the screen") { shown(status) == string(R.string.v2_none) }
    }

    /**
     * Each map is copied while the lock is held, so callers compare a snapshot; a user without the
     * list reads as empty.
     */
    @Suppress("UNCHECKED_CAST")
    private fun extras(key: String): List<Map<String, Any?>> = synchronized(CloudServer.state()) {
        ((DrawerSession.user()!![key] as List<Map<String, Any?>>?) ?: emptyList()).map { HashMap(it) }
    }

    /** Opens the report screen behind [button] of the notification settings, once [status] reads a level. */
    private fun <T : Activity> reportScreen(button: Int, status: Int, cls: Class<T>): T {
        val screen = fromDrawer(main(), R.id.notification_setting, NotificationActivity::class.java)
        // The status text stays empty until user/report answers, and the report button is tapped
        // only after that.
        waitFor("user/report") { shown(screen.findViewById(status)).isNotEmpty() }
        tap(screen.findViewById(button))
        return open(cls, next(screen))
    }

    /** Opens [report]'s add screen, where [save] fills it in and saves; back on [report], the list is read again. */
    private fun <T : Activity> addRecipient(report: Activity, cls: Class<T>, save: (T) -> Unit) {
        tap(report.findViewById(R.id.add_group))
        // The intent is kept, because receiveResult needs it to match the request when the result
        // is handed back.
        val intent = next(report)
        val add = open(cls, intent)
        save(add)
        // the add screen returns to the list, which reads the recipients again
        shadowOf(report).receiveResult(intent, shadowOf(add).resultCode, Intent())
    }

    /** Removes the first extra recipient of [report]: its delete screen, the row ticked, Delete. */
    private fun <T : Activity> removeFirst(report: Activity, cls: Class<T>) {
        tap(report.findViewById(R.id.delete_group))
        val remove = open(cls, next(report))
        val list = remove.findViewById<RecyclerView>(R.id.recycler_view)
        // row 0 is the section title
        tap(rowWhere(list) { list.getChildAdapterPosition(it) == 1 }.findViewById(R.id.delete_select))
        tap(remove.findViewById(R.id.delete_button))
    }

    @Test
    fun anExtraEmailRecipient_isAddedAndRemoved() {
        val report = reportScreen(R.id.email_report_button, R.id.email_status, Notification_Email_Report_Activity::class.java)

        addRecipient(report, Notification_Email_Add_Activity::class.java) { add ->
            // a malformed address is refused on the screen
            add.findViewById<EditText>(R.id.extral_email_editText).setText("office-at-example")
            tap(add.findViewById(R.id.btn_save))
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
            ShadowDialog.getLatestDialog().dismiss()
            assertTrue(extras("extra_mails").isEmpty())

            add.findViewById<EditText>(R.id.name_editText).setText("Office")
            add.findViewById<EditText>(R.id.extral_email_editText).setText("office@example.com")
            tap(add.findViewById(R.id.btn_save))
            waitFor("user/mail_report") { extras("extra_mails").map { it["mail_address"] } == listOf("office@example.com") }
            assertEquals("Office", extras("extra_mails").single()["name"])
            // After a successful save the add screen finishes itself.
            assertTrue(add.isFinishing)
        }
        waitFor("the recipient in the list") {
            // One child in the e-mail list, and it must have an on-screen area to count as shown.
            report.findViewById<android.view.ViewGroup>(R.id.extra_mails).let { it.childCount == 1 && ShellSession.hasArea(it.getChildAt(0)) }
        }
        removeFirst(report, Notification_Email_Remove_Activity::class.java)
        // E-mail removal asks for confirmation; the SMS test below removes without one.
        DrawerSession.confirmDialog()
        waitFor("the recipient to be removed") { extras("extra_mails").isEmpty() }
    }

    @Test
    fun anEditedRecipient_isUpdatedInPlace_afterTheScreenIsRecreated() {
        val main = main()
        // Seeds the user with one stored recipient, opens the add screen in edit mode with its
        // intent, recreates it as after a rotation, types a new value and saves.
        fun editAfterRecreation(list: String, stored: Map<String, Any?>, screen: Class<out Activity>, intent: Intent, input: Int, typed: String) {
            DrawerSession.edit { DrawerSession.user()!![list] = arrayListOf(stored.toMutableMap()) }
            val edit = recreate(open(screen, intent))
            edit.findViewById<EditText>(input).setText(typed)
            tap(edit.findViewById(R.id.btn_save))
        }
        editAfterRecreation("extra_mails", mapOf("id" to "9", "name" to "Office", "mail_address" to "office@example.com",
            "send_email_report" to "3", "is_auth" to "0"), Notification_Email_Add_Activity::class.java,
            Notification_Email_Add_Activity.newIntent(main, NewReportSettings("9", "Office", "office@example.com", "3")),
            R.id.extral_email_editText, "desk@example.com")
        // Id 9 remains the only entry with the new address, so the edit replaced the recipient
        // rather than adding a second one.
        waitFor("user/mail_report") { extras("extra_mails").map { it["id"] to it["mail_address"] } == listOf("9" to "desk@example.com") }
        editAfterRecreation("extra_sms", mapOf("id" to "7", "name" to "Neighbour", "mobile_phone" to "44-7700900123",
            "send_sms_report" to "3"), Notification_SMS_Add_Activity::class.java,
            Notification_SMS_Add_Activity.newIntent(main, NewReportSettings("7", "Neighbour", "44-7700900123", "3")),
            R.id.extral_sms_editText, "7700900456")
        // Only the local number was typed; the stored prefix stays, so "7700900456" is saved as
        // "44-7700900456" under the same id 7.
        waitFor("user/sms_report") { extras("extra_sms").map { it["id"] to it["mobile_phone"] } == listOf("7" to "44-7700900456") }
    }

    @Test
    fun anExtraSmsRecipient_isAddedAndRemoved() {
        val report = reportScreen(R.id.sms_report_button, R.id.sms_status, Notification_SMS_Report_Activity::class.java)

        addRecipient(report, Notification_SMS_Add_Activity::class.java) { add ->
            add.findViewById<EditText>(R.id.name_editText).setText("Neighbour")
            // Picks the country by the text shown in its list.
            ShellSession.pickFromList(add.findViewById(R.id.country_code), "United Kingdom")
            add.findViewById<EditText>(R.id.extral_sms_editText).setText("7700900123")
            tap(add.findViewById(R.id.btn_save))
            // The number is stored as the country prefix and the typed digits joined by a dash:
            // "44-7700900123".
            waitFor("user/sms_report") { extras("extra_sms").map { it["mobile_phone"] } == listOf("44-7700900123") }
            assertEquals("Neighbour", extras("extra_sms").single()["name"])
        }
        // The recipient counts as listed once its number is among the texts the list shows.
        waitFor("the recipient in the list") { "44-7700900123" in ShellSession.shownTexts(report.findViewById(R.id.extra_sms)) }
        removeFirst(report, Notification_SMS_Remove_Activity::class.java)
        // This removal completes without a confirmation dialog.
        waitFor("the recipient to be removed") { extras("extra_sms").isEmpty() }
    }

    @Test
    fun ownSmsLevel_readsItsTitle() {
        val report = reportScreen(R.id.sms_report_button, R.id.sms_status, Notification_SMS_Report_Activity::class.java)
        val status = report.findViewById<TextView>(R.id.sms_push_text)
        // The user's own SMS level reads empty until user/panel_account answers.
        waitFor("user/panel_account") { shown(status).isNotEmpty() }

        tap(report.findViewById(R.id.sms_setting))
        val choices = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        val both = string(R.string.v2_notification_setting_burglar_and_mode_change)
        // Selecting the item alone sends nothing; the positive button commits the choice.
        tapItem(choices.listView, getPushNotificationOptions().indexOf(both))
        tap(choices.getButton(DialogInterface.BUTTON_POSITIVE))

        // The "burglar and mode change" title maps to level "6", which must reach the stored
        // send_sms_report.
        waitFor("user/sms_report") { reportLevel("send_sms_report") == "6" }
        waitFor("the level's title in the row") { shown(status) == both }
    }
}
