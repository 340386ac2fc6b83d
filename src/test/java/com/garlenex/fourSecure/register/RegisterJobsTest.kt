/*
 * Drives the user and installer registration wizards end to end under Robolectric, and reads
 * CloudServer's records to check what was stored or refused. Each test starts at the login screen
 * or at panel selection, taps through to RegisterUserActivity or RegisterInstallerActivity, fills
 * fields with type() and submits. Robolectric only records started activities, so each new screen
 * is taken from waitForScreen's Intent and built by hand. The main looper is idled after setup and
 * after taps, and waitFor polls until the next fragment is attached. newPanelOnTheCloud must run
 * before a submit that needs an unregistered panel. DrawerSession.closeAll runs after every test.
 */
package com.garlenex.fourSecure.register

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cloudserver.CloudServer
import com.garlenex.fourSecure.MainActivity
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.drawerMenu.DrawerSession
import com.garlenex.fourSecure.drawerMenu.userinfo.UserInfoActivity
import com.garlenex.fourSecure.drawerMenu.userinfo.UserPhoneActivity
import com.garlenex.fourSecure.installer.register.RegisterInstallerActivity
import com.garlenex.fourSecure.installer.register.RegisterInstallerDealerSelectionFragment
import com.garlenex.fourSecure.installer.register.RegisterInstallerSuccessFragment
import com.garlenex.fourSecure.installer.register.RegisterInstallerVerifyFragment
import com.garlenex.fourSecure.login.EntrySession
import com.garlenex.fourSecure.login.EntrySession.launch
import com.garlenex.fourSecure.login.EntrySession.logIn
import com.garlenex.fourSecure.login.EntrySession.records
import com.garlenex.fourSecure.login.EntrySession.dialogShown
import com.garlenex.fourSecure.login.EntrySession.shownDialogMessage
import com.garlenex.fourSecure.login.EntrySession.waitFor
import com.garlenex.fourSecure.login.EntrySession.waitForScreen
import com.garlenex.fourSecure.login.LoginActivity
import com.garlenex.fourSecure.login.panelselect.PanelSelectionActivity
import com.garlenex.fourSecure.mainfragment.ShellSession.pickFromList
import com.garlenex.fourSecure.mainfragment.ShellSession.shownTexts
import com.garlenex.fourSecure.mainfragment.ShellSession.tap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Registration from the login screen and from panel selection, against the cloud
 * stand-in: a new user with a panel, another panel linked to an account, an installer's
 * sign-up with the e-mailed verification code and the dealer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class RegisterJobsTest {
    private companion object {
        /**
         * Only its last three octets are typed into mac_address_4 to 6: 0A, 00 and 03.
         */
        const val NEW_PANEL = "00:1D:94:0A:00:03"
    }

    /**
     * Runs after each test, whether it passed or failed.
     */
    @After
    fun tearDown() = DrawerSession.closeAll()

    /**
     * Deep-copies nested maps and lists so the cloned panel shares no mutable child with the panel
     * it came from. Map keys are cast to String, so any other key type throws ClassCastException.
     * Leaves such as strings, numbers and null are returned as they are.
     */
    @Suppress("UNCHECKED_CAST")
    private fun copy(value: Any?): Any? = when (value) {
        is Map<*, *> -> LinkedHashMap<String, Any?>().apply { for ((k, v) in value) put(k as String, copy(v)) }
        is List<*> -> ArrayList<Any?>().apply { for (v in value) add(copy(v)) }
        else -> value
    }

    /** A panel fresh from the factory, online on the cloud, that no account has registered yet. */
    @Suppress("UNCHECKED_CAST")
    private fun newPanelOnTheCloud() {
        val state = CloudServer.state()
        // Synchronized on the state map itself, so other code that locks the same map sees the
        // panel list either before or after the add.
        synchronized(state) {
            val panels = state["panels"] as MutableList<Any?>
            // Starts from the first panel so it has every field that panel has; only the four
            // below are overwritten. An empty list makes first() throw NoSuchElementException.
            val panel = copy(panels.first()) as MutableMap<String, Any?>
            panel["mac"] = NEW_PANEL
            panel["name"] = "Panel"
            panel["online_status"] = "online"
            panel["suspend"] = "0"
            // Appended after the existing panels, whose entries are not touched.
            panels.add(panel)
        }
    }

    /**
     * Returns null until a fragment of the type is added and has a view, which lets waitFor loop
     * on it until the page is actually on screen. If several instances are listed, the last one
     * wins.
     */
    private fun <T : Fragment> shown(activity: FragmentActivity, type: Class<T>): T? =
        activity.supportFragmentManager.fragments.filterIsInstance(type).lastOrNull { it.isAdded && it.view != null }

    /**
     * Returns what findViewById finds, typed by the caller's type argument, e.g.
     * view<Button>(R.id.next_button).
     */
    private fun <T : View> FragmentActivity.view(id: Int): T = findViewById(id)

    private fun type(activity: FragmentActivity, id: Int, text: String) {
        // setText runs any TextWatcher on the field but sends no key or IME events.
        activity.view<EditText>(id).setText(text)
    }

    // ---- a new user with a panel ----

    /** From the login screen's "new user" to the wizard's page with the account and panel fields. */
    private fun openUserWizard(): Pair<LoginActivity, RegisterUserActivity> {
        val login = launch()
        // false picks the user side, so new_user_button leads to RegisterUserActivity and not to
        // the installer sign-up.
        EntrySession.chooseInstaller(login, false)
        tap(login.findViewById<View>(R.id.new_user_button))
        // waitForScreen gives the Intent that login started; the wizard is built from it because
        // Robolectric does not launch it.
        val intent = waitForScreen(login, RegisterUserActivity::class.java)
        val wizard = Robolectric.buildActivity(RegisterUserActivity::class.java, intent).setup().get()
        // Lets work posted during setup run before the first tap.
        ShadowLooper.idleMainLooper()
        // The first page only moves on; the account and panel fields are on RegisterUserFragment2.
        tap(wizard.view<Button>(R.id.next_button))
        ShadowLooper.idleMainLooper()
        waitFor("the account page") { shown(wizard, RegisterUserFragment2::class.java) != null }
        return login to wizard
    }

    /**
     * Fills every field of the account page and taps submit. Both password boxes get the same
     * value. The MAC is split on colons and only its last three parts are typed:
     * "00:1D:94:0A:00:03" gives 0A, 00 and 03.
     */
    private fun fillAccount(wizard: RegisterUserActivity, id: String, mac: String) {
        type(wizard, R.id.username_text_field, id)
        type(wizard, R.id.password_text_field, "new12345")
        type(wizard, R.id.confirm_password_text_field, "new12345")
        type(wizard, R.id.email_text_field, "new@example.com")
        val octets = mac.split(":").takeLast(3)
        type(wizard, R.id.mac_address_4, octets[0])
        type(wizard, R.id.mac_address_5, octets[1])
        type(wizard, R.id.mac_address_6, octets[2])
        type(wizard, R.id.device_name_text_field, "Cottage")
        val terms = wizard.view<CheckBox>(R.id.agree_terms_checkBox)
        // A tap toggles the box, so it is tapped only when unticked; tapping unconditionally would
        // untick a box that was already ticked.
        if (!terms.isChecked) tap(terms)
        val submit = wizard.view<Button>(R.id.submit_button)
        // Asserted before tapping, so a disabled submit is reported by this message and not by a
        // later waitFor timing out.
        assertTrue("submit is enabled once the terms are agreed", submit.isEnabled)
        tap(submit)
    }

    @Test
    fun newUser_registersWithThePanel_andThenLogsIn() {
        val (login, wizard) = openUserWizard()
        // The panel only has to exist on the server by the time fillAccount submits.
        newPanelOnTheCloud()
        val countries = wizard.view<Spinner>(R.id.countrycode_spinner)
        // The spinner's adapter can be null or empty right after the page appears, so this waits
        // for at least one item before picking.
        waitFor("the countries") { (countries.adapter?.count ?: 0) > 0 }
        pickFromList(countries, "Spain")
        type(wizard, R.id.phone_text_field, "600000030")
        // The e-mail address doubles as the account id here.
        fillAccount(wizard, "new@example.com", NEW_PANEL)

        waitFor("the finished page") { shown(wizard, RegisterUserFragmentFinished::class.java) != null }
        // first() throws NoSuchElementException if no user with that account was stored.
        val user = records("users").first { it["account"] == "new@example.com" }
        @Suppress("UNCHECKED_CAST")
        val link = (user["panels"] as List<Map<String, Any?>>).single()
        assertEquals(NEW_PANEL, link["mac"])
        assertEquals("the first account of a panel is its master", "1", link["master"])
        assertEquals("Cottage", EntrySession.record("panels", "mac", NEW_PANEL)["name"])
        // The picked country is stored as its dial code before the typed number: Spain and
        // 600000030 give "34-600000030".
        assertEquals("the phone is kept as code-number", "34-600000030", user["mobile_phone"])
        tap(wizard.view<Button>(R.id.next_button))
        // Next on the finished page closes the wizard.
        assertTrue(wizard.isFinishing)

        // the new account logs in and reaches its panel; its phone screen shows the country and number
        logIn(login, "new@example.com", "new12345")
        val main = DrawerSession.openMain(waitForScreen(login, MainActivity::class.java))
        val info = DrawerSession.fromDrawer(main, R.id.user_info, UserInfoActivity::class.java)
        tap(info.findViewById(R.id.phone_block))
        val phone = DrawerSession.open(UserPhoneActivity::class.java, DrawerSession.next(info))
        // The server holds "34-600000030", but the phone screen shows the country name, which
        // appears only after the screen has loaded.
        waitFor("the country") { shownTexts(phone.findViewById(R.id.country_code)) == listOf("Spain") }
        assertEquals(listOf("600000030"), shownTexts(phone.findViewById(R.id.account_no_editText)))
    }

    @Test
    fun aUserIdAlreadyTaken_isRefused() {
        val (_, wizard) = openUserWizard()
        newPanelOnTheCloud()
        // Counted before submitting, so the final check shows that no user was added.
        val users = records("users").size
        fillAccount(wizard, "demo@example.com", NEW_PANEL)
        waitFor("the refusal") { dialogShown(wizard.getString(R.string.v2_mg_name_exists_try_another)) }
        assertEquals(users, records("users").size)
    }

    @Test
    fun newUser_withAMacNoPanelHas_isRefused() {
        val (_, wizard) = openUserWizard()
        // No panel is added, so the typed octets 0A, 0F and 0F match no panel on the server.
        fillAccount(wizard, "new@example.com", "00:1D:94:0A:0F:0F")
        waitFor("the refusal") { dialogShown(wizard.getString(R.string.v2_mg_registration_wrong_mac)) }
    }

    @Test
    fun aPanelWithAMasterAlready_isRefused() {
        val (_, wizard) = openUserWizard()
        fillAccount(wizard, "new@example.com", "00:1D:94:0A:00:01")
        waitFor("the refusal") { dialogShown(wizard.getString(R.string.v2_mg_registration_has_been_registered_master)) }
        // The refusal must come before any user record is written.
        assertFalse(records("users").any { it["account"] == "new@example.com" })
    }

    @Test
    fun macFieldsTakeTwoHexDigitsEach() {
        val (_, wizard) = openUserWizard()
        newPanelOnTheCloud()
        // The fifth field gets "0G", which is not hexadecimal. The panel is present and the id is
        // new, so only the format check can stop the account from being created.
        fillAccount(wizard, "new@example.com", "00:1D:94:0A:0G:03")
        // Any dialog message is enough here; its text is not checked.
        waitFor("the format message") { shownDialogMessage() != null }
        // The sleep and the idle give any request that was sent anyway time to reach the server
        // before the records are read.
        Thread.sleep(500)
        ShadowLooper.idleMainLooper()
        assertFalse("nothing was sent", records("users").any { it["account"] == "new@example.com" })
    }

    // ---- another panel from panel selection ----

    private fun addTile(selection: PanelSelectionActivity): View? {
        val list = selection.findViewById<RecyclerView>(R.id.panel_list) ?: return null
        val adapter = list.adapter ?: return null
        if (adapter.itemCount < 3) return null
        // scrolled into sight, as a user scrolls the list to it
        list.scrollToPosition(adapter.itemCount - 1)
        ShadowLooper.idleMainLooper()
        // The tile is the last adapter position. This is null while its holder is not laid out,
        // which also makes waitFor retry.
        return list.findViewHolderForAdapterPosition(adapter.itemCount - 1)?.itemView
    }

    private fun openLinkPage(mac: String, withNewPanel: Boolean = false): RegisterUserActivity {
        val login = launch()
        if (withNewPanel) newPanelOnTheCloud()
        logIn(login, "family@example.com", "family1234", rememberMe = true)
        val intent = waitForScreen(login, PanelSelectionActivity::class.java)
        val selection = Robolectric.buildActivity(PanelSelectionActivity::class.java, intent).setup().get()
        var tile: View? = null
        // tile is assigned inside the condition, so the view found on the passing check is the one
        // tapped.
        waitFor("the panels and the add tile") { tile = addTile(selection); tile != null }
        tap(tile!!)
        val wizardIntent = waitForScreen(selection, RegisterUserActivity::class.java)
        // The same wizard activity serves the new-user path, so this extra is checked. Here Next
        // leads to RegisterLinkPanelInfoFragment instead of the account page.
        assertEquals(RegisterUserActivity.RegisterUserEntry.PANEL_SELECTION, wizardIntent.getSerializableExtra("register_user_entry"))
        val wizard = Robolectric.buildActivity(RegisterUserActivity::class.java, wizardIntent).setup().get()
        ShadowLooper.idleMainLooper()
        tap(wizard.view<Button>(R.id.next_button))
        waitFor("the panel page") { shown(wizard, RegisterLinkPanelInfoFragment::class.java) != null }
        // The panel page takes only the MAC's last three octets and a device name.
        val octets = mac.split(":").takeLast(3)
        type(wizard, R.id.mac_address_4, octets[0])
        type(wizard, R.id.mac_address_5, octets[1])
        type(wizard, R.id.mac_address_6, octets[2])
        type(wizard, R.id.device_name_text_field, "Cottage")
        tap(wizard.view<Button>(R.id.submit_button))
        return wizard
    }

    @Test
    fun fromPanelSelection_anotherPanelIsLinkedToTheAccount() {
        val wizard = openLinkPage(NEW_PANEL, withNewPanel = true)
        waitFor("the finished page") { shown(wizard, RegisterUserFragmentFinished::class.java) != null }
        @Suppress("UNCHECKED_CAST")
        val links = EntrySession.record("users", "account", "family@example.com")["panels"] as List<Map<String, Any?>>
        // The order also checks that the new panel is appended after the account's two existing
        // links.
        assertEquals(listOf("00:1D:94:0A:00:01", "00:1D:94:0A:00:02", NEW_PANEL), links.map { it["mac"] })
        tap(wizard.view<Button>(R.id.next_button))
        assertTrue(wizard.isFinishing)
    }

    @Test
    fun linkingAPanel_withAMacNoPanelHas_isRefused() {
        // No panel is added, so the typed MAC matches nothing on the server.
        val wizard = openLinkPage("00:1D:94:0A:0F:0F")
        waitFor("the refusal") { dialogShown(wizard.getString(R.string.v2_mg_registration_wrong_mac)) }
    }

    // ---- installer sign-up ----

    private fun openInstallerSignUp(): Pair<LoginActivity, RegisterInstallerActivity> {
        val login = launch()
        // true picks the installer side, so new_user_button leads to RegisterInstallerActivity.
        EntrySession.chooseInstaller(login, true)
        tap(login.findViewById<View>(R.id.new_user_button))
        val intent = waitForScreen(login, RegisterInstallerActivity::class.java)
        val signUp = Robolectric.buildActivity(RegisterInstallerActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        type(signUp, R.id.user_id_text_field, "newinstaller")
        type(signUp, R.id.password_text_field, "inst5678")
        type(signUp, R.id.confirm_password_text_field, "inst5678")
        type(signUp, R.id.username_text_field, "Nina Newinstaller")
        type(signUp, R.id.email_text_field, "nina@example.com")
        type(signUp, R.id.phone_text_field, "1700000030")
        // A tap toggles the box, so this relies on it starting unticked.
        tap(signUp.view<CheckBox>(R.id.agree_terms_checkBox))
        // Idles so that work posted by the checkbox runs before confirm is tapped.
        ShadowLooper.idleMainLooper()
        tap(signUp.view<Button>(R.id.confirm_button))
        // Returns only once the code page is attached; the success test then reads the mailed code
        // from the server's records.
        waitFor("the verification page") { shown(signUp, RegisterInstallerVerifyFragment::class.java) != null }
        return login to signUp
    }

    private fun enterCode(signUp: RegisterInstallerActivity, code: String) {
        // The field and the button are looked up inside the verify fragment's view, because the
        // activity's own form also has a confirm_button id. The !! fails if the page is not shown.
        val page = shown(signUp, RegisterInstallerVerifyFragment::class.java)!!.requireView()
        page.findViewById<EditText>(R.id.verify_code_edit_text).setText(code)
        ShadowLooper.idleMainLooper()
        tap(page.findViewById<Button>(R.id.confirm_button))
    }

    /** Like waitFor, with the clock moving on so that layout passes (and spinner selections) run. */
    private fun waitWithFrames(what: String, condition: () -> Boolean) =
        waitFor(what) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); condition() }

    @Test
    fun installerSignsUp_withTheMailedCode_andADealer_thenLogsIn() {
        val (login, signUp) = openInstallerSignUp()
        // last() picks the most recent mail to this address and throws if there is none.
        val mail = records("mails").last { it["to"] == "nina@example.com" }
        enterCode(signUp, mail["code"] as String)

        // The dealer page counts as ready only once its dealer spinner has items.
        waitWithFrames("the dealer page") { shown(signUp, RegisterInstallerDealerSelectionFragment::class.java)?.view?.let {
            (it.findViewById<Spinner>(R.id.dealer_spinner).adapter?.count ?: 0) > 0 } == true }
        val page = shown(signUp, RegisterInstallerDealerSelectionFragment::class.java)!!.requireView()
        val countries = page.findViewById<Spinner>(R.id.country_spinner)
        pickFromList(countries, "Spain")
        val dealers = page.findViewById<Spinner>(R.id.dealer_spinner)
        // After Spain is picked, the dealer list is expected to hold exactly one entry.
        waitWithFrames("Spain's dealers") { dealers.adapter.count == 1 }
        val confirm = page.findViewById<Button>(R.id.confirm_button)
        // Confirm is enabled only after the spinner's selection is delivered, which needs the
        // clock to move, hence waitWithFrames.
        waitWithFrames("the dealer chosen") { confirm.isEnabled }
        tap(confirm)

        waitFor("the success page") { shown(signUp, RegisterInstallerSuccessFragment::class.java) != null }
        // The chosen dealer's id must be saved on the new installer's record.
        assertEquals("101", EntrySession.record("installers", "id", "newinstaller")["dealer_id"])
        tap(shown(signUp, RegisterInstallerSuccessFragment::class.java)!!.requireView().findViewById<Button>(R.id.confirm_button))
        assertTrue(signUp.isFinishing)

        // the new installer logs in (its dealer's icon question comes first)
        logIn(login, "newinstaller", "inst5678", installer = true)
        waitFor("the icon question") { dialogShown(login.getString(R.string.login_change_app_icon)) }
    }

    @Test
    fun aWrongVerificationCode_isRefused_andTheDealerPageStaysClosed() {
        val (_, signUp) = openInstallerSignUp()
        // A fixed code that the test expects to be refused.
        enterCode(signUp, "000000")
        waitFor("the refusal") { dialogShown(signUp.getString(R.string.v2_mg_wrong_verification_code)) }
        assertTrue(shown(signUp, RegisterInstallerDealerSelectionFragment::class.java) == null)
        // The installer record already exists from the first step; only its dealer_id is checked.
        assertEquals("", EntrySession.record("installers", "id", "newinstaller")["dealer_id"])
    }

    @Test
    fun anInstallerIdAlreadyTaken_isRefused() {
        // Builds the sign-up by hand instead of using openInstallerSignUp, so that it can use the
        // existing id "installer" and leave the phone empty.
        val login = launch()
        EntrySession.chooseInstaller(login, true)
        tap(login.findViewById<View>(R.id.new_user_button))
        val signUp = Robolectric.buildActivity(RegisterInstallerActivity::class.java,
            waitForScreen(login, RegisterInstallerActivity::class.java)).setup().get()
        type(signUp, R.id.user_id_text_field, "installer")
        type(signUp, R.id.password_text_field, "inst5678")
        type(signUp, R.id.confirm_password_text_field, "inst5678")
        type(signUp, R.id.username_text_field, "Someone Else")
        type(signUp, R.id.email_text_field, "else@example.com")
        tap(signUp.view<CheckBox>(R.id.agree_terms_checkBox))
        tap(signUp.view<Button>(R.id.confirm_button))
        // Either the app's own refusal text or the raw server text is accepted.
        val refusals = setOf(signUp.getString(R.string.v2_mg_name_exists_try_another), "account exists")
        waitFor("the refusal") { refusals.any { dialogShown(it) } }
        // A refused sign-up must not move on to the verification page.
        assertTrue(shown(signUp, RegisterInstallerVerifyFragment::class.java) == null)
    }
}
