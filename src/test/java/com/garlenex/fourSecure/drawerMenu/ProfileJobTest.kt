/*
 * Drives the profile screens of the default account in Robolectric and reads the stored account
 * back from CloudServer through userField. profile() reaches UserInfoActivity from the drawer, and
 * openBlock taps one of its blocks and builds the activity that tap started. Checks made on the
 * screen alone, such as a malformed e-mail or mismatched passwords, are asserted right after the
 * tap. Results that depend on a server request are awaited with waitFor, since those requests
 * finish asynchronously.
 */
package com.garlenex.fourSecure.drawerMenu

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import cloudserver.CloudServer
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.drawerMenu.DrawerSession.fromDrawer
import com.garlenex.fourSecure.drawerMenu.DrawerSession.main
import com.garlenex.fourSecure.drawerMenu.DrawerSession.next
import com.garlenex.fourSecure.drawerMenu.DrawerSession.open
import com.garlenex.fourSecure.drawerMenu.DrawerSession.shown
import com.garlenex.fourSecure.drawerMenu.DrawerSession.tap
import com.garlenex.fourSecure.drawerMenu.DrawerSession.tapItem
import com.garlenex.fourSecure.drawerMenu.DrawerSession.userField
import com.garlenex.fourSecure.drawerMenu.DrawerSession.waitFor
import com.garlenex.fourSecure.drawerMenu.userinfo.UserInfoActivity
import com.garlenex.fourSecure.drawerMenu.userinfo.UserPhoneActivity
import com.garlenex.fourSecure.drawerMenu.userinfo.userEmail.UserEmailActivity
import com.garlenex.fourSecure.mainfragment.ShellSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream

/**
 * The profile (UserInfoActivity, the drawer's "user info" row) of the demo user, against
 * the cloud stand-in: phone, password, e-mail and avatar.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class ProfileJobTest {

    @Before
    fun setUp() {
        CloudServer.start()
        // Each test starts from the seed account, so earlier phone, e-mail, password or avatar
        // changes do not carry over.
        CloudServer.reset()
    }

    @After
    fun tearDown() = DrawerSession.closeAll()

    private fun string(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    private fun profile(): UserInfoActivity = fromDrawer(main(), R.id.user_info, UserInfoActivity::class.java)

    /**
     * next(info) is the intent the block's tap started, and open builds the activity of class cls
     * from it.
     */
    private fun <T : Activity> openBlock(info: UserInfoActivity, block: Int, cls: Class<T>): T {
        tap(info.findViewById(block))
        return open(cls, next(info))
    }

    @Test
    fun profile_phoneAndEmail_areSavedToTheAccount() {
        val info = profile()
        assertEquals("demo@example.com", shown(info.findViewById(R.id.email_textview)))

        // phone: the account's "49-1700000010" shows as its country (49) and number; the new number
        // is posted with the chosen country code (user/info)
        val phone = openBlock(info, R.id.phone_block, UserPhoneActivity::class.java)
        val number = phone.findViewById<EditText>(R.id.account_no_editText)
        // Waits until the country selector shows just "Germany", the country of the stored prefix
        // 49, so the screen has loaded the account before the number is read.
        waitFor("the country list") { ShellSession.shownTexts(phone.findViewById(R.id.country_code)) == listOf("Germany") }
        // The number field shows only the part after the "49-" prefix.
        assertEquals("1700000010", shown(number))
        number.setText("1709876543")
        tap(phone.findViewById(R.id.btn_save))
        // The account stores the country code, a hyphen and the number.
        waitFor("the new phone number") { userField("mobile_phone") == "49-1709876543" }

        // e-mail: a malformed address is refused on the screen, a good one is saved (user/info "mail")
        val mail = openBlock(info, R.id.email_block, UserEmailActivity::class.java)
        assertEquals("demo@example.com", shown(mail.findViewById(R.id.email_edit_text)))
        mail.findViewById<EditText>(R.id.email_edit_text).setText("not-an-address")
        tap(mail.findViewById(R.id.confirm_button))
        // The format check runs on the screen, so the refusal dialog is already showing without
        // waiting.
        val refusal = ShadowDialog.getLatestDialog()
        assertTrue(refusal.isShowing)
        assertEquals(string(R.string.v2_mg_invalid_format_email), shown(refusal.findViewById(R.id.text2)))
        refusal.dismiss()
        // The refused address never reached the account.
        assertEquals("demo@example.com", userField("mail_address"))

        mail.findViewById<EditText>(R.id.email_edit_text).setText("demo.new@example.com")
        tap(mail.findViewById(R.id.confirm_button))
        // a user confirms the change first (an installer does not)
        val confirm = ShadowDialog.getLatestDialog()
        // If the latest dialog is still the refusal or is not showing, no confirmation was asked
        // for; otherwise its OK button is tapped before waiting.
        if (confirm != refusal && confirm.isShowing) tap(confirm.findViewById(R.id.ok_button))
        waitFor("the new e-mail") { userField("mail_address") == "demo.new@example.com" }
    }

    @Test
    fun passwordChange_refusesAWrongCurrentPassword_andSavesTheNewOne() {
        val info = profile()
        val screen = openBlock(info, R.id.password_block, ChangePasswordActivity::class.java)
        val current = screen.findViewById<EditText>(R.id.account_current_password_editText)
        val new = screen.findViewById<EditText>(R.id.account_new_password_editText)
        val again = screen.findViewById<EditText>(R.id.account_confirm_password_editText)
        val reminder = screen.findViewById<TextView>(R.id.wrong_password_reminder_text_view)
        val save = screen.findViewById<View>(R.id.account_password_save_button)

        // the confirmation must match (checked on the screen, nothing sent)
        current.setText("demo1234"); new.setText("secret99"); again.setText("secret98")
        tap(save)
        assertEquals(View.VISIBLE, reminder.visibility)
        // The mismatch is caught on the screen, so the reminder is set right after the tap.
        assertEquals(string(R.string.v2_mg_confirm_password_failed), shown(reminder))

        // a wrong current password: the server refuses (011) and the screen says so
        current.setText("wrong-one"); new.setText("secret99"); again.setText("secret99")
        tap(save)
        // Any non-empty reminder text other than the mismatch message counts as the server's
        // refusal; the exact wording is not checked.
        waitFor("the server's refusal") { shown(reminder).let { it.isNotEmpty() && it != string(R.string.v2_mg_confirm_password_failed) } }
        // The account still has the original password after the refused change.
        assertEquals("demo1234", userField("password"))

        current.setText("demo1234"); new.setText("secret99"); again.setText("secret99")
        tap(save)
        waitFor("the new password") { userField("password") == "secret99" }
    }

    @Test
    fun avatar_pickedFromTheGallery_isUploaded() {
        val info = profile()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // The avatar is read first so the upload can be detected as a change from it.
        val before = userField("avatar")

        tap(info.findViewById(R.id.change_avatar_image_view))
        val menu = ShadowAlertDialog.getLatestDialog() as AlertDialog
        // "choose from gallery"
        tapItem(menu.listView, 1)
        // The chooser intent is taken from the activities info started for a result.
        val chooser = shadowOf(info).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)

        // the gallery hands back a picture
        val picture = Uri.parse("content://media/external/images/media/42")
        // Builds a real 64 by 48 PNG, so the picked content can be read as an image.
        val bytes = ByteArrayOutputStream().also {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        // Reading the picture's URI through the content resolver will now return these bytes.
        shadowOf(info.contentResolver).registerInputStream(picture, bytes.inputStream())
        // Delivers RESULT_OK with the URI as data, as a gallery pick would.
        shadowOf(info).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(picture))

        waitFor("user/avatar") { userField("avatar") != before }
        // The uploaded avatar must be a non-empty value as well as a different one.
        assertNotEquals("", userField("avatar"))
    }
}
