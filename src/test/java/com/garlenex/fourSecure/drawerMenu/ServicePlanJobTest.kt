/*
 * Drives the service plan screens under Robolectric against the CloudServer state: the payment
 * screen that lists plans, the premium screen its row opens, and the voucher page hosted on its
 * own. Each test starts from a reset CloudServer and a logged-in session. BillingData's live data
 * and current SKU are static, so setUp clears them before each test. A purchase enters through
 * BillingManager's purchase listener as if the store had answered, and the outcome is read back
 * from the panel's maps in CloudServer, always under a lock on CloudServer.state(). The voucher
 * test compares copies of the panel's voucher entry taken before and after a refused code.
 */
package com.garlenex.fourSecure.drawerMenu

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cloudserver.CloudServer
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.billing.BillingData
import com.garlenex.fourSecure.billing.BillingManager
import com.garlenex.fourSecure.drawerMenu.service.ServicePaymentActivity
import com.garlenex.fourSecure.drawerMenu.service.premium.ServicePremiumActivity
import com.garlenex.fourSecure.drawerMenu.service.premium.ServicePremiumFragment
import com.garlenex.fourSecure.mainfragment.ShellSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * The service plan, as the drawer's service row opens ServicePaymentActivity for the demo panel
 * (by_demes: in-app purchase). Play's store is absent: it answers nothing, so no plan is bought; a
 * purchase only counts once the cloud accepts its receipt (a token the test itself lets through).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class, instrumentedPackages = ["com.garlenex.fourSecure.MyApplication", "org.webrtc."])
class ServicePlanJobTest {

    /**
     * A property with a getter rather than a stored value, so each access reads the application
     * Robolectric set up for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The product id used in the purchase JSON, in the first SKU detail, and in the extra the
     * premium row must pass on. The second SKU builds its id by adding a suffix to it.
     */
    private val premium = "com.example.alarm.plan.premium"

    @Before
    fun setUp() {
        // Start, then reset, so each test begins from the same server state no matter what an
        // earlier test wrote to the panel.
        CloudServer.start()
        CloudServer.reset()
        // BillingData outlives a test. Clearing it keeps a previous test's summaries or current
        // SKU from satisfying the size and null checks below.
        BillingData.summaryListLiveData.value = null
        BillingData.skuDetailsLiveData.value = null
        BillingData.currentSku = null
        ShellSession.loginIntent()
        GlobalInfo.sIdleExpiredTime = 24 * 60 * 60
    }

    @After
    fun tearDown() = ShellSession.closeScreens()

    /**
     * Builds a Purchase from the billing library's JSON form with an empty signature. The token
     * goes into both orderId and purchaseToken, so each call makes a distinct purchase. For
     * example, "token-accepted" gives the orderId GPA.0000-token-accepted.
     */
    private fun purchase(token: String) = Purchase(
        """{"orderId":"GPA.0000-$token","packageName":"${app.packageName}","productId":"$premium","purchaseTime":1765843200000,
           "purchaseState":0,"purchaseToken":"$token","autoRenewing":true,"acknowledged":false}""", "")

    /**
     * Hands the purchase to the BillingManager singleton through the store's update callback with
     * response code OK. This is the only way a purchase reaches the app in this test.
     */
    private fun storeAnswers(purchase: Purchase) {
        val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        BillingManager.getInstance().onPurchasesUpdated(ok, mutableListOf(purchase))
    }

    /**
     * Copies the panel's billing_receipts list while holding the state lock, so the caller checks
     * a snapshot instead of a list the server may still be appending to. A missing or non-list
     * entry gives an empty list.
     */
    @Suppress("UNCHECKED_CAST")
    private fun receipts(): List<Any?> =
        synchronized(CloudServer.state()) { ArrayList((ShellSession.panel()["billing_receipts"] as? List<Any?>) ?: emptyList()) }

    /**
     * Same snapshot-under-lock approach for the panel's billing map. The test expects that map to
     * gain the product id as a key once the cloud grants a purchase. A missing entry gives an
     * empty map.
     */
    @Suppress("UNCHECKED_CAST")
    private fun boughtOnTheCloud(): Map<String, Any?> =
        synchronized(CloudServer.state()) { HashMap((ShellSession.panel()["billing"] as? Map<String, Any?>) ?: emptyMap()) }

    @Test
    fun servicePlan_showsNoPlanBought_andAPurchaseCountsOnlyWithAnAcceptedReceipt() {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // summary request is already under way when the wait below begins.
        val paymentScreen = Robolectric.buildActivity(ServicePaymentActivity::class.java, ServicePaymentActivity.newIntent(app)).setup()
        ShellSession.track(paymentScreen)
        val payment = paymentScreen.get()
        // Three summaries are expected. The main looper is then idled so pending main-thread work,
        // including LiveData observers, runs before the checks.
        ShellSession.waitFor("billing/summary") { BillingData.summaryListLiveData.value?.size == 3 }
        ShadowLooper.idleMainLooper()
        // none bought; the store gives no prices, so no plan row is offered yet
        assertNull(BillingData.currentSku)
        // Here "nothing bought" means every summary has an empty expiredDate.
        assertTrue(BillingData.summaryListLiveData.value!!.all { it.expiredDate.isEmpty() })
        val list = payment.findViewById<RecyclerView>(R.id.voucher_level_recycler_view)
        // With skuDetailsLiveData still null the list has zero rows, even though three summaries
        // have already arrived.
        assertEquals(0, list.adapter!!.itemCount)
        assertTrue(DrawerSession.shown(payment.findViewById(R.id.subscription_group_text_text)).endsWith("#1"))

        // a store that answers: the plans with their prices
        BillingData.skuDetailsLiveData.value = listOf(
            SkuDetails("""{"productId":"$premium","type":"subs","price":"€4.99","price_amount_micros":4990000,"price_currency_code":"EUR","subscriptionPeriod":"P1M","title":"Premium","description":""}"""),
            SkuDetails("""{"productId":"$premium.plus","type":"subs","price":"€9.99","price_amount_micros":9990000,"price_currency_code":"EUR","subscriptionPeriod":"P1M","title":"Premium plus","description":""}"""))
        ShadowLooper.idleMainLooper()
        // Three rows appear for two SKU details, so the row count does not follow the number of
        // details one to one.
        assertEquals(3, list.adapter!!.itemCount)
        // The row is found by its level label, not by position, so a change in row order does not
        // break the test.
        val premiumRow = DrawerSession.rowWhere(list) {
            DrawerSession.shown(it.findViewById(R.id.service_plan_level_text_view)) == app.getString(R.string.v2_service_level_premium)
        }
        // The charge text joins the detail's price string, its currency code and the month string.
        // Price €4.99 and code EUR give "€4.99 EUR / " followed by v2_month.
        assertEquals("€4.99 EUR / " + app.getString(R.string.v2_month), DrawerSession.shown(premiumRow.findViewById(R.id.charge_text_view)))
        DrawerSession.tap(premiumRow)
        // The shadow captures the tap's intent instead of launching it. The test checks the
        // intent's target and product extra, then starts the screen itself.
        val intent = shadowOf(payment).nextStartedActivity
        assertEquals(ServicePremiumActivity::class.java.name, intent.component?.className)
        assertEquals(premium, intent.getStringExtra(BillingData.EXTRA_KEY_BILLING_PRODUCT_ID))

        // Started with the captured intent, so the premium screen receives the product id the row
        // put in it.
        val plan = ShellSession.start(ServicePremiumActivity::class.java, intent)
        val buy = plan.findViewById<Button>(R.id.purchase_button)
        assertEquals(View.VISIBLE, buy.visibility)
        assertEquals("€4.99 EUR / " + app.getString(R.string.v2_month), DrawerSession.shown(buy))

        // a purchase whose receipt the cloud cannot check is refused: nothing is bought
        storeAnswers(purchase("token-unchecked"))
        // The cloud has no accepted tokens yet, so it records the receipt but grants nothing. The
        // test waits for the receipt to arrive because checking billing straight after
        // storeAnswers could pass before the request was even sent.
        ShellSession.waitFor("the receipt sent to the cloud") { receipts().contains("token-unchecked") }
        ShadowLooper.idleMainLooper()
        assertTrue(boughtOnTheCloud().isEmpty())

        // a receipt the cloud accepts: the plan shows as bought on the next summary
        synchronized(CloudServer.state()) {
            @Suppress("UNCHECKED_CAST")
            val billing = CloudServer.state().getOrPut("billing") { LinkedHashMap<String, Any?>() } as MutableMap<String, Any?>
            billing["accepted_tokens"] = mutableListOf<Any?>("token-accepted")
        }
        storeAnswers(purchase("token-accepted"))
        // The cloud's grant shows up first on the server side. The app only sees it in a new
        // summary, so pause().resume() runs the payment screen's onResume again before the wait on
        // currentSku.
        ShellSession.waitFor("the accepted receipt") { boughtOnTheCloud().containsKey(premium) }
        paymentScreen.pause().resume()
        ShellSession.waitFor("the plan bought") { BillingData.currentSku == premium }
    }

    @Test
    fun voucherCodeRefused_leavesThePlanAsItIs() {
        // A HashMap copy taken under the lock, so before and after compare by content.
        @Suppress("UNCHECKED_CAST")
        fun voucher() = synchronized(CloudServer.state()) { HashMap(ShellSession.panel()["voucher"] as Map<String, Any?>) }
        val before = voucher()
        // VoucherHostActivity shows the voucher fragment directly, without going through the
        // payment list.
        val host = ShellSession.start(VoucherHostActivity::class.java, Intent(app, VoucherHostActivity::class.java))
        val apply = host.findViewById<Button>(R.id.apply_button)
        // The apply button is checked as enabled only after the terms box is ticked.
        DrawerSession.tap(host.findViewById<CheckBox>(R.id.agree_terms_checkBox))
        assertTrue(apply.isEnabled)
        host.findViewById<EditText>(R.id.promotion_editText).setText("NOT-A-VOUCHER")
        DrawerSession.tap(apply)
        // Waits for a dialog that has a text2 view, not just any dialog, so a dialog without
        // message text does not end the wait.
        ShellSession.waitFor("voucher/code refused") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.text2) != null }
        assertEquals(app.getString(R.string.v2_service_voucher_code_error),
            DrawerSession.shown(ShadowDialog.getLatestDialog().findViewById(R.id.text2)))
        // A refused code must leave the panel's voucher entry exactly as it was.
        assertEquals(before, voucher())
        // closing the message leaves the voucher page
        DrawerSession.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_button))
        // Dismissing the error with OK finishes the voucher page's host.
        assertTrue(host.isFinishing)
    }
}

/** Hosts the voucher page as flavors with vouchers show it in ServicePremiumActivity. */
class VoucherHostActivity : SingleFragmentActivity() {
    /**
     * Returns a new ServicePremiumFragment whenever the host builds its fragment.
     */
    override fun createFragment(): Fragment = ServicePremiumFragment.newInstance()
}
