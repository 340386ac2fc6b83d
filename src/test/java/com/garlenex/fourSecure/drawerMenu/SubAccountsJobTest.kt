/*
 * Covers the sub-accounts on the profile screen: listing, creating, refusing a short password or a
 * taken id, linking an existing account, and deleting. It also checks that the account info
 * screens keep their mode and settings when recreated. Screens are opened through DrawerSession
 * helpers imported by name. Each step that reaches the cloud is followed by waitFor, either on the
 * rows shown or on the user records in CloudServer. Those records are read with user(...) under a
 * lock on CloudServer.state(), and their panels lists show whether a link or deletion took effect.
 * Two tests build AccountInfoActivity directly from intents, one of them with a SimpleUserInfo
 * parsed from JSON.
 */
package com.garlenex.fourSecure.drawerMenu

import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import cloudserver.CloudServer
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.drawerMenu.DrawerSession.confirmDialog
import com.garlenex.fourSecure.drawerMenu.DrawerSession.eachRow
import com.garlenex.fourSecure.drawerMenu.DrawerSession.fromDrawer
import com.garlenex.fourSecure.drawerMenu.DrawerSession.main
import com.garlenex.fourSecure.drawerMenu.DrawerSession.next
import com.garlenex.fourSecure.drawerMenu.DrawerSession.open
import com.garlenex.fourSecure.drawerMenu.DrawerSession.recreate
import com.garlenex.fourSecure.drawerMenu.DrawerSession.rowWhere
import com.garlenex.fourSecure.drawerMenu.DrawerSession.scrolledTo
import com.garlenex.fourSecure.drawerMenu.DrawerSession.shown
import com.garlenex.fourSecure.drawerMenu.DrawerSession.tap
import com.garlenex.fourSecure.drawerMenu.DrawerSession.tapItem
import com.garlenex.fourSecure.drawerMenu.DrawerSession.user
import com.garlenex.fourSecure.drawerMenu.DrawerSession.waitFor
import com.garlenex.fourSecure.drawerMenu.accountList.accountInfo.AccountInfoActivity
import com.garlenex.fourSecure.drawerMenu.userinfo.DeleteAccountActivity
import com.garlenex.fourSecure.drawerMenu.userinfo.UserInfoActivity
import com.garlenex.fourSecure.mainfragment.ShellSession
import com.garlenex.fourSecure.models.SimpleUserInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The panel's sub-accounts as the by_demes profile shows them (UserInfoActivity from the
 * drawer; the account-list row is hidden in this flavor): list, create, refuse a taken id, delete.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class SubAccountsJobTest {

    @Before
    fun setUp() {
        // A reset before each test gives the panel the same sub-accounts and user records every
        // time.
        CloudServer.start()
        CloudServer.reset()
    }

    @After
    fun tearDown() = DrawerSession.closeAll()

    /**
     * Resolves a string resource against the current test's application.
     */
    private fun string(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    /**
     * Gives one entry per child row, in child order, from each row's id text. An empty block gives
     * an empty list, which the isNotEmpty waits rely on.
     */
    private fun listed(info: UserInfoActivity): List<String> {
        val block = info.findViewById<LinearLayout>(R.id.slave_accounts)
        return (0 until block.childCount).map { scrolledTo(block.getChildAt(it).findViewById(R.id.id_text_view)) }
    }

    /** The add button, "create a new user", and the new user's id, password and e-mail. */
    private fun addUser(info: UserInfoActivity, id: String, password: String, mail: String) {
        tap(info.findViewById(R.id.add_slave_user_button))
        val options = ShadowAlertDialog.getLatestDialog() as AlertDialog
        // The first option's label is checked before it is tapped by position, so a reordered menu
        // fails here instead of opening the wrong form.
        assertEquals(string(R.string.v2_newuser_wizard_create_new), options.listView.adapter.getItem(0).toString())
        tapItem(options.listView, 0)
        // Once an option is tapped, the latest dialog is the form, not the options menu.
        val form = ShadowDialog.getLatestDialog()
        form.findViewById<EditText>(R.id.userid_editText).setText(id)
        form.findViewById<EditText>(R.id.password_editText).setText(password)
        form.findViewById<EditText>(R.id.email_editText).setText(mail)
        tap(form.findViewById(R.id.submit_button))
    }

    /** The add button, "link to an existing account" (its labels named), and that account's id and password. */
    private fun linkUser(info: UserInfoActivity, id: String, password: String) {
        tap(info.findViewById(R.id.add_slave_user_button))
        // Item 1 is picked by position, so the form's title and field labels are checked to
        // confirm it is the link form.
        tapItem((ShadowAlertDialog.getLatestDialog() as AlertDialog).listView, 1)
        val form = ShadowDialog.getLatestDialog()
        assertEquals(listOf(R.string.v2_newuser_wizard_link_to_existing, R.string.v2_userid, R.string.v2_pw).map { string(it) },
            listOf(R.id.title, R.id.text0, R.id.text1).map { shown(form.findViewById(it)) })
        form.findViewById<EditText>(R.id.userid_editText).setText(id)
        form.findViewById<EditText>(R.id.password_editText).setText(password)
        tap(form.findViewById(R.id.submit_button))
    }

    @Test
    fun subAccounts_areListedCreatedAndDeleted() {
        val info = fromDrawer(main(), R.id.user_info, UserInfoActivity::class.java)
        // The list must contain exactly the panel's one seeded sub-account, not merely include it.
        waitFor("the accounts of the panel (panel/account_list)") { listed(info) == listOf("family@example.com") }
        // the address shows whole in its row, beside the row's arrow
        val family = info.findViewById<LinearLayout>(R.id.slave_accounts).getChildAt(0)
        val address = family.findViewById<android.view.View>(R.id.id_text_view)
        // The visible rectangle is as tall as the view only when none of it is clipped; that is
        // how "shows whole" is checked.
        assertEquals(address.height, android.graphics.Rect().also { address.getGlobalVisibleRect(it) }.height())
        // its dialog reads top to bottom: id, e-mail, the password as dots, Submit, Cancel (no blank lists)
        tap(family)
        val account = ShadowDialog.getLatestDialog()
        val password = account.findViewById<TextView>(R.id.password_text_view)
        // The texts of the password field's parent are listed in order. The password appears here
        // as its plain value, while the transformation method checked next is what displays it as
        // dots.
        assertEquals(listOf("family@example.com", "family@example.com", "1234567890", string(R.string.v2_submit), string(R.string.v2_cancel)),
            ShellSession.shownTexts(password.parent as View))
        assertTrue(password.transformationMethod is PasswordTransformationMethod)
        // Neither list may take up area, so empty lists leave no blank space.
        assertFalse(ShellSession.hasArea(account.findViewById(R.id.area_recycler_view)) || ShellSession.hasArea(account.findViewById(R.id.feature_privilege_recycler_view)))
        tap(account.findViewById(R.id.cancel_button))
        assertFalse(account.isShowing)

        addUser(info, "nanny@example.com", "nanny123", "nanny@example.com")
        // The record is awaited on the cloud first. confirmDialog then closes the success message,
        // and only after that is the list expected to show the new id.
        waitFor("register/user") { synchronized(CloudServer.state()) { user("nanny@example.com") } != null }
        confirmDialog()
        waitFor("the new account in the list") { listed(info).contains("nanny@example.com") }

        // delete: the accounts to delete are chosen on their own screen
        tap(info.findViewById(R.id.delete_slave_user_button))
        // The delete button starts a separate screen, found through the intent the tap started.
        val delete = open(DeleteAccountActivity::class.java, next(info))
        val list = delete.findViewById<RecyclerView>(R.id.account_recycler_view)
        // Two rows: the seeded sub-account and the one just created.
        waitFor("the sub-accounts") { eachRow(list) { it }.size == 2 }
        tap(rowWhere(list) { shown(it.findViewById(R.id.account_id_text_view)).contains("nanny") }
            .findViewById(R.id.delete_select_check_box))
        tap(delete.findViewById(R.id.delete_button))
        confirmDialog()
        // Deletion counts as done once the user has no panels left. The ?: true also covers a
        // record that no longer exists.
        waitFor("DELETE register/user") {
            @Suppress("UNCHECKED_CAST")
            synchronized(CloudServer.state()) { (user("nanny@example.com")?.get("panels") as List<Any?>?)?.isEmpty() ?: true }
        }
        // the other sub-account stays on the panel
        @Suppress("UNCHECKED_CAST")
        assertEquals(2, synchronized(CloudServer.state()) { (user("family@example.com")!!["panels"] as List<Any?>).size })
    }

    @Test
    fun aTakenAccountId_orAShortPassword_isRefused() {
        val info = fromDrawer(main(), R.id.user_info, UserInfoActivity::class.java)
        waitFor("the accounts of the panel") { listed(info).isNotEmpty() }

        // shorter than the flavor's 4 characters: refused on the form, nothing sent
        val toasts = ShadowToast.shownToastCount()
        addUser(info, "nanny@example.com", "abc", "nanny@example.com")
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        assertEquals(null, synchronized(CloudServer.state()) { user("nanny@example.com") })

        // an id that exists: the server's conflict (409 "023") is named
        addUser(info, "family@example.com", "family99", "family@example.com")
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == string(R.string.v2_mg_name_exists_try_another) }
        // The stored password is still the original, so the refused create changed nothing.
        assertEquals("family1234", synchronized(CloudServer.state()) { user("family@example.com")!!["password"] })
    }

    @Test
    fun anExistingAccount_isLinkedWithItsOwnPasswordOnly() {
        val info = fromDrawer(main(), R.id.user_info, UserInfoActivity::class.java)
        waitFor("the accounts of the panel") { listed(info).isNotEmpty() }
        @Suppress("UNCHECKED_CAST")
        val shopPanels = { synchronized(CloudServer.state()) { (user("shop@example.com")!!["panels"] as List<Map<String, Any?>>).map { it["mac"] } } }

        // a password that isn't the account's: refused (011), nothing linked
        linkUser(info, "shop@example.com", "shop9999")
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == string(R.string.v2_mg_pw_wrong) }
        // After the wrong password the account still lists only its original panel.
        assertEquals(listOf("00:1D:94:0A:00:42"), shopPanels())

        linkUser(info, "shop@example.com", "shop1234")
        confirmDialog()
        // With the right password the home panel is added after the existing one, and the order is
        // checked.
        assertEquals(listOf("00:1D:94:0A:00:42", DrawerSession.HOME_MAC), shopPanels())
        waitFor("the linked account in the list") { listed(info).contains("shop@example.com") }
    }

    /** The panel's sub-account family@example.com as the account list hands it to its info screen. */
    private fun family() = SimpleUserInfo(JSONObject("""{"id": "family@example.com", "user_id": "1002", "mail_address": "family@example.com",
        "master": "0", "send_pn_report": "1", "area_privilege": ["1"],
        "user_privilege": {"media_request": "1", "notification": "1", "ha": "1", "cam": "1", "event": "1"}}"""))


    @Test
    fun thePrivilegeScreens_keepTheirModeWhenRecreated() {
        val main = main()
        // create shows the e-mail and hides the grant text, link the other way round
        for ((intent, create) in listOf(AccountInfoActivity.newIntentFromCreateAccount(main, null) to true,
                AccountInfoActivity.newIntentFromLinkAccount(main, null) to false)) {
            // Each screen is recreated before checking. Create shows the e-mail block and hides
            // the grant block, link does the reverse, and both show the register block.
            val screen = recreate(open(AccountInfoActivity::class.java, intent))
            assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.register_account_block).visibility)
            assertEquals(create, screen.findViewById<View>(R.id.account_email_block).visibility == View.VISIBLE)
            assertEquals(!create, screen.findViewById<View>(R.id.confirm_grant_access_block).visibility == View.VISIBLE)
        }

        // an existing sub-account's privileges, from its info screen: its toggles, no id and password block
        val info = open(AccountInfoActivity::class.java, AccountInfoActivity.newIntent(main, family(), null))
        // Tapping the access block switches to the privileges view, which must survive recreation:
        // no register block, and a list with rows.
        tap(info.findViewById(R.id.account_info_access_block))
        val privileges = recreate(info)
        assertEquals(View.GONE, privileges.findViewById<View>(R.id.register_account_block).visibility)
        assertTrue(privileges.findViewById<RecyclerView>(R.id.feature_privilege_recycler_view).adapter!!.itemCount > 0)
    }

    @Test
    fun anInstallersPushSetting_forASubAccount_staysWhenRecreated() {
        // Opened as an installer, which is what gives the sub-account a push setting to choose.
        val main = DrawerSession.openMain(DrawerSession.installerMainIntent())
        val info = open(AccountInfoActivity::class.java, AccountInfoActivity.newIntent(main, family(), null))
        tap(info.findViewById(R.id.account_info_notification_block))
        // the option ticked for the sub-account's level, the same once the screen is recreated
        val ticked = { screen: AccountInfoActivity ->
            eachRow(screen.findViewById(R.id.notification_options_list)) { it.findViewById<CheckedTextView>(R.id.single_checked_textview) }
                .filter { it.isChecked }.map { shown(it) }
        }
        val before = ticked(info)
        // Exactly one option is ticked, and the same option is still ticked after recreation.
        assertEquals(1, before.size)
        assertEquals(before, ticked(recreate(info)))
    }
}
