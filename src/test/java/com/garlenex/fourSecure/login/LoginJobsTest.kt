/*
 * Drives the login screen end to end under Robolectric. Each test resets CloudServer, builds
 * LoginActivity from the launcher intent, picks the user or installer identity, types into the
 * real fields and taps the real submit button. It then waits for the screen the app starts or for
 * the message it shows. Server replies arrive on other threads, so every check goes through
 * waitFor, which runs the main looper until its condition holds. nextStarted skips intents aimed
 * at other packages, so only the app's own screens are compared. Follow-on screens (two-factor,
 * captcha, forgotten password) are built by hand from the intent the login screen started.
 */
package com.garlenex.fourSecure.login

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import cloudserver.CloudServer
import com.garlenex.fourSecure.MainActivity
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.installer.InstallerMainActivity
import com.garlenex.fourSecure.installer.InstallerSession
import com.garlenex.fourSecure.login.panelselect.PanelSelectionActivity
import com.garlenex.fourSecure.login.twoFactorAuthentication.database.TwoFADatabaseUtil
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * Logging in from the launcher's LoginActivity against the cloud stand-in, typing into the
 * real fields and pressing the real login button (seed accounts: stubs/cloud-server/data).
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class LoginJobsTest {

    /**
     * The login screen under test, rebuilt for every test in setUp; view(), nextStarted and
     * waitForNextActivity all read from it.
     */
    private lateinit var activity: LoginActivity
    /**
     * DefaultServerApiNetworkService.baseUrl as it was before the test, so tearDown can put back
     * whatever value a test left in that global.
     */
    private lateinit var baseUrl: String

    @Before
    fun setUp() {
        CloudServer.start()
        // reset follows start so that seed accounts and the tallies read later (the mails and
        // captchas lists) begin from the seed in every test, not from a previous one.
        CloudServer.reset()
        baseUrl = DefaultServerApiNetworkService.baseUrl
        activity = Robolectric.buildActivity(LoginActivity::class.java, ShellSession.launcherIntent()).setup().get()
        // Drains the work posted while the activity was set up, so each test starts from a settled
        // screen.
        ShadowLooper.idleMainLooper()
    }

    @After
    fun tearDown() {
        DefaultServerApiNetworkService.baseUrl = baseUrl
        ShellSession.closeScreens()
    }

    /**
     * Generic in the view type, so a call site picks it, as in view<EditText>(...); the result is
     * cast to T without a check.
     */
    private fun <T : View> view(id: Int): T = activity.findViewById(id)

    private fun chooseInstaller(installer: Boolean) {
        // The identity label is the only sign of the current mode: it reads as the login_installer
        // string exactly when the screen is in installer mode.
        val identity = view<TextView>(R.id.login_identity_text_view).text.toString()
        val isInstaller = identity == activity.getString(R.string.login_installer)
        // The switch block toggles the mode, so it is tapped only when the mode differs from the
        // wanted one. For example, the label shows the installer text and installer is false:
        // isInstaller is true, true != false, so one tap switches to the user mode.
        if (isInstaller != installer) ShellSession.tap(view(R.id.switch_user_installer_block))
        // Applies the toggle before any typing, so the fields and label belong to the chosen mode.
        ShadowLooper.idleMainLooper()
    }

    /**
     * Unlike EntrySession.logIn, this neither chooses the identity nor touches remember-me;
     * callers run chooseInstaller first when it matters.
     */
    private fun typeAndLogin(account: String, password: String) {
        view<EditText>(R.id.username_text_field).setText(account)
        view<EditText>(R.id.password_text_field).setText(password)
        // Lets the fields' text listeners run, since the submit button is enabled only from them
        // (see emptyFields_keepTheLoginButtonDisabled).
        ShadowLooper.idleMainLooper()
        val login = view<Button>(R.id.submit_button)
        assertTrue("login button enabled once both fields are filled", login.isEnabled)
        ShellSession.tap(login)
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    private fun waitFor(what: String, condition: () -> Boolean) = ShellSession.waitFor(what, condition = condition)

    /**
     * The next screen the app started, passing over the system's permission prompts and settings
     * pages that the login screen asks for at start.
     */
    private fun nextStarted(): Intent? {
        // peekNextStartedActivity looks at the head of the started-activity queue without removing
        // it. Only foreign intents are consumed here, so the app's own intent stays queued for
        // waitForNextActivity to take. An empty queue gives null.
        val shadow = shadowOf(activity)
        while (true) {
            val intent = shadow.peekNextStartedActivity() ?: return null
            if (intent.component?.packageName == activity.packageName) return intent
            shadow.nextStartedActivity
        }
    }

    private fun waitForNextActivity(): Intent {
        // Once the condition holds, nextStarted has already dropped every foreign intent ahead of
        // the app's one, so the nextStartedActivity below consumes exactly the app's intent.
        waitFor("the next activity") { nextStarted() != null }
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun userWithOnePanel_logsIn_andMainActivityIsStarted() {
        chooseInstaller(false)
        typeAndLogin("demo@example.com", "demo1234")

        val next = waitForNextActivity()
        assertEquals(MainActivity::class.java.name, next.component?.className)
        // A user with a single panel leaves the login screen for good: the login activity finishes
        // after starting MainActivity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun userWithTwoPanels_logsIn_andPanelSelectionIsStarted() {
        chooseInstaller(false)
        typeAndLogin("family@example.com", "family1234")

        val next = waitForNextActivity()
        assertEquals(PanelSelectionActivity::class.java.name, next.component?.className)
    }

    @Test
    fun aPanelsPicture_isTakenWithTheCamera_onceTheCameraPermissionIsGranted() {
        // a phone with a camera and a camera app
        val pm = shadowOf(activity.packageManager)
        pm.setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        val camera = ComponentName("com.example.camera", "com.example.camera.Capture")
        pm.addActivityIfNotPresent(camera)
        pm.addIntentFilterForActivity(camera, IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        // launch resets CloudServer again and opens its own login screen; the setUp activity is
        // used below only for string lookups.
        val login = EntrySession.launch()
        EntrySession.logIn(login, "family@example.com", "family1234")
        val selection = ShellSession.start(PanelSelectionActivity::class.java, EntrySession.waitForScreen(login, PanelSelectionActivity::class.java))

        // The options block of the panel's row opens a menu; the two picks go through change
        // image, then take a photo.
        ShellSession.tap(EntrySession.panelRow(selection, "Home").findViewById(R.id.panel_options_block))
        InstallerSession.pickItem(activity.getString(R.string.v2_setting_change_image))
        InstallerSession.pickItem(activity.getString(R.string.v2_ha_room_take_a_photo))
        // the system's permission prompt, answered "allow"
        val asked = shadowOf(selection).lastRequestedPermission
        // The camera is the only permission asked for here.
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        // The grant is recorded on the shadow application before the result is delivered, so any
        // later permission check agrees with the result handed to onRequestPermissionsResult.
        // Robolectric does not answer the prompt by itself.
        shadowOf(selection.application).grantPermissions(Manifest.permission.CAMERA)
        selection.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))

        // the camera app comes up
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(selection).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun installer_logsIn_andInstallerMainIsStarted() {
        chooseInstaller(true)
        typeAndLogin("installer", "inst1234")

        val next = waitForNextActivity()
        assertEquals(InstallerMainActivity::class.java.name, next.component?.className)
    }

    @Test
    fun installerWithTwoStep_isAskedForTheCode() {
        chooseInstaller(true)
        // The same password as the plain installer account, but this account makes the server ask
        // for a second step.
        typeAndLogin("installer2fa", "inst1234")

        val next = waitForNextActivity()
        assertEquals(TwoFactorAuthenticationActivity::class.java.name, next.component?.className)
    }

    @Test
    fun wrongPassword_showsTheMessage_andClearsThePassword() {
        chooseInstaller(false)
        typeAndLogin("demo@example.com", "wrong-password")

        val error = view<TextView>(R.id.wrong_password_reminder_text_view)
        waitFor("the error message") { error.visibility == View.VISIBLE }
        assertTrue(error.text.isNotEmpty())
        // The password field is cleared while the account stays typed, so only the password needs
        // retyping.
        assertEquals("", view<EditText>(R.id.password_text_field).text.toString())
        assertEquals("demo@example.com", view<EditText>(R.id.username_text_field).text.toString())
        // null means no screen of the app was started; intents for system pages were skipped by
        // nextStarted.
        assertNull(nextStarted())
    }

    @Test
    fun emptyFields_keepTheLoginButtonDisabled() {
        val login = view<Button>(R.id.submit_button)
        view<EditText>(R.id.username_text_field).setText("")
        view<EditText>(R.id.password_text_field).setText("")
        ShadowLooper.idleMainLooper()
        assertFalse(login.isEnabled)

        view<EditText>(R.id.username_text_field).setText("demo@example.com")
        ShadowLooper.idleMainLooper()
        assertFalse("a password is needed too", login.isEnabled)

        view<EditText>(R.id.password_text_field).setText("demo1234")
        ShadowLooper.idleMainLooper()
        assertTrue(login.isEnabled)
    }

    @Test
    fun serverUnreachable_showsAnError_andStaysOnLogin() {
        // Set before any typing, so the very first login request already fails to reach the
        // server.
        ShellSession.serverOutOfReach()
        chooseInstaller(false)
        typeAndLogin("demo@example.com", "demo1234")

        // Any showing dialog satisfies this; the test does not check which message it carries.
        waitFor("an error dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertNull(nextStarted())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun installerTwoStepCode_isAccepted_keptInItsDatabase_andTheLoginGoesOn() {
        chooseInstaller(true)
        typeAndLogin("installer2fa", "inst1234")
        // This intent serves twice: it builds the code screen, and later it is the request that
        // receiveResult answers on the login screen.
        val twoFactor = waitForNextActivity()

        // The two-factor screen, as LoginRouter started it (for a result).
        val codeScreen = Robolectric.buildActivity(TwoFactorAuthenticationActivity::class.java, twoFactor).setup().get()
        ShadowLooper.idleMainLooper()
        // "Resend" mails the code again: the stand-in sends it a second time.
        val sent = { synchronized(CloudServer.state()) { (CloudServer.state()["mails"] as List<*>).count { (it as Map<*, *>)["to"] == "tina@example.com" } } }
        // The first mail was sent by the login itself, before any resend.
        assertEquals(1, sent())
        ShellSession.tap(codeScreen.findViewById(R.id.resend_button))
        // Waits for both the second mail and the confirmation dialog, since the mail count can
        // change before the reply reaches the main thread.
        waitFor("the code mailed again") { sent() == 2 && EntrySession.dialogShown(activity.getString(R.string.backend_auth_send_verification_code_mail)) }
        // The code the seed expects for this account; a different one would leave the code screen
        // open.
        codeScreen.findViewById<EditText>(R.id.verify_code_edit_text).setText("246810")
        ShellSession.tap(codeScreen.findViewById(R.id.submit_button))
        waitFor("the code screen to finish") { codeScreen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(codeScreen).resultCode)
        // The two-factor token is stored under the account name; the login reads it on its next
        // attempt.
        assertTrue(TwoFADatabaseUtil.loadData("installer2fa")?.token.orEmpty().isNotEmpty())

        // Its result comes back to the login screen, which logs in again with the kept token.
        shadowOf(activity).receiveResult(twoFactor, Activity.RESULT_OK, Intent())
        // With the kept token, the retried installer login goes straight to InstallerMainActivity
        // without a second code prompt.
        val next = waitForNextActivity()
        assertEquals(InstallerMainActivity::class.java.name, next.component?.className)
    }

    @Test
    fun threeWrongPasswords_openTheCaptcha() {
        chooseInstaller(false)
        repeat(3) {
            typeAndLogin("demo@example.com", "wrong-password")
            waitFor("the login reply") {
                // After a wrong password the field is cleared, and on the third attempt a screen
                // may start instead. Waiting for either keeps the next typeAndLogin from
                // overlapping a reply still in flight.
                view<EditText>(R.id.password_text_field).text.isEmpty() || nextStarted() != null
            }
        }
        val next = waitForNextActivity()
        assertEquals(LoginCaptchaActivity::class.java.name, next.component?.className)

        // The captcha screen loads a picture; its reload, beside the picture, asks for another one.
        val captcha = Robolectric.buildActivity(LoginCaptchaActivity::class.java, next).setup().get()
        // Counts the captcha entries that CloudServer stored for this account; each fetch of a
        // picture adds one.
        val fetched = { synchronized(CloudServer.state()) { (CloudServer.state()["captchas"] as Map<*, *>).values.count { (it as Map<*, *>)["userid"] == "demo@example.com" } } }
        waitFor("the first captcha") { fetched() == 1 }
        val picture = captcha.findViewById<View>(R.id.captcha_image)
        val reload = captcha.findViewById<View>(R.id.reload_button)
        // The reload sits in the same parent as the picture, at the same top and to its right.
        assertEquals(picture.parent, reload.parent)
        assertTrue("reload beside the picture", reload.top == picture.top && reload.left >= picture.right)
        ShellSession.tap(reload)
        waitFor("a second captcha") { fetched() == 2 }
    }

    @Test
    fun suspendedPanel_showsTheSuspendedMessage_andStaysOnLogin() {
        chooseInstaller(false)
        typeAndLogin("suspended@example.com", "susp1234")

        waitFor("the suspended dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertNull(nextStarted())
    }

    @Test
    fun forgottenPassword_opensItsScreen_withTheAccountTyped() {
        // No identity is chosen; the typed account is all the forgotten-password screen needs.
        view<EditText>(R.id.username_text_field).setText("demo@example.com")
        ShadowLooper.idleMainLooper()
        ShellSession.tap(view(R.id.forget_password_text_view))

        val next = waitForNextActivity()
        assertEquals(LoginForgetPasswordActivity::class.java.name, next.component?.className)
        // The account typed on the login screen travels as the user_id extra.
        assertEquals("demo@example.com", next.getStringExtra("user_id"))

        // Sending it asks the server for the reset mail (register/forgot) and says it was sent.
        val forgot = Robolectric.buildActivity(LoginForgetPasswordActivity::class.java, next).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals("demo@example.com", forgot.findViewById<EditText>(R.id.username_text_field).text.toString())
        ShellSession.tap(forgot.findViewById(R.id.submit_button))
        val email = forgot.getString(R.string.v2_mg_email_sent)
        waitFor("the mail-sent dialog") { EntrySession.dialogShown(email) }
        // as? with orEmpty gives an empty list when no mails list exists instead of failing the
        // cast; toList copies it while the lock is held.
        val mails = synchronized(CloudServer.state()) { (CloudServer.state()["mails"] as? List<*>).orEmpty().toList() }
        assertTrue(mails.any { (it as Map<*, *>)["to"] == "demo@example.com" })
    }

    @Test
    fun rememberMe_keepsTheAccount_forTheNextStart() {
        chooseInstaller(false)
        view<EditText>(R.id.username_text_field).setText("demo@example.com")
        view<EditText>(R.id.password_text_field).setText("demo1234")
        // The tap toggles the box, so it assumes remember-me starts unchecked; typeAndLogin below
        // types the same values again.
        ShellSession.tap(view(R.id.remember_me_checkBox))
        typeAndLogin("demo@example.com", "demo1234")
        assertEquals(MainActivity::class.java.name, waitForNextActivity().component?.className)

        // The next start of the login screen shows the remembered account.
        val again = Robolectric.buildActivity(LoginActivity::class.java, LoginActivity.newIntent(activity)).setup().get()
        // A fresh login screen built from newIntent must read back the saved account, password and
        // checkbox state.
        ShadowLooper.idleMainLooper()
        assertEquals("demo@example.com", again.findViewById<EditText>(R.id.username_text_field).text.toString())
        assertEquals("demo1234", again.findViewById<EditText>(R.id.password_text_field).text.toString())
        assertTrue(again.findViewById<android.widget.CheckBox>(R.id.remember_me_checkBox).isChecked)
    }
}
