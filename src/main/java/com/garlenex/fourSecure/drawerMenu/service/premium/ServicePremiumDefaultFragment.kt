/*
 * Builds the premium service level screen and, when the flavor enables in-app purchase, drives the
 * subscription flow. initUi lists tip rows from consecutive string resources, then wires the
 * purchase button and registers an acknowledge listener on the BillingManager singleton. Tapping
 * the button launches the billing flow. When a purchase is reported, the server verifies the
 * receipt before the purchase is acknowledged, and on success the user is either offered logout or
 * sent back to panel selection.
 */
package com.garlenex.fourSecure.drawerMenu.service.premium

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.android.billingclient.api.Purchase
import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.billing.BillingData
import com.garlenex.fourSecure.billing.BillingManager
import com.garlenex.fourSecure.command.ApiCommandSender
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.login.panelselect.PanelSelectionActivity
import org.json.JSONObject

class ServicePremiumDefaultFragment : CommandFragment() {
    companion object {
        fun newInstance(): ServicePremiumDefaultFragment {
            return ServicePremiumDefaultFragment()
        }
    }

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_service_premium_default, container, false)
        initUi(view)
        return view
    }

    private fun initUi(view: View) {
        val serviceTipsBlock = view.findViewById<ViewGroup>(R.id.service_tips_block)
        val inflater = LayoutInflater.from(requireContext())
        val flavor = FlavorFactory.getFlavorInstance()
        val tipCount = flavor.premiumTipCount
        for (i in 0 until tipCount) {
            // Skip-list entries are 1-based tip numbers and are honoured only when SXML_Version is
            // 6.
            if (!(GlobalInfo.SXML_Version == 6 && FlavorFactory.getFlavorInstance().skipPremiumTipList.contains(i + 1))) {
                // Tip strings are consecutive resources; empty ones are skipped
                val tipText = getString(R.string.v2_service_tip_msg_premium_platform_0 + i)

                if (tipText.isNotEmpty()) {
                    val tipView = inflater.inflate(R.layout.service_tip_row, null, false)
                    (tipView.findViewById<View>(R.id.tip_check) as ImageView).visibility = if (i == 0) View.GONE else View.VISIBLE
                    (tipView.findViewById<View>(R.id.tip_text) as TextView).text = tipText
                    serviceTipsBlock.addView(tipView)
                }
            }
        }
        // Without in-app purchase, the purchase button stays as the layout defines it and no
        // billing listener is registered.
        if (FlavorFactory.getFlavorInstance().isEnableInAppPurchase) {
            initPurchaseButton(view)
            BillingManager.getInstance().setOnAcknowledgeListener(object:
                BillingManager.OnAcknowledgeListener {
                override fun onAcknowledge(purchase: Purchase) {
                    // Already acknowledged purchases need no server round trip; the others are
                    // first sent for receipt verification together with GlobalInfo.SMacID.
                    if (!purchase.isAcknowledged) {
                        ApiCommandSender(this@ServicePremiumDefaultFragment).doPostBillingVerifyReceipt(GlobalInfo.SMacID, purchase, true, object : ApiCommandSender.OnSendCommandListener {
                            override fun onPreExecute() {
                            }

                            override fun onResponse(
                                responseJsonObject: JSONObject,
                                referencedFragment: CommandFragment
                            ) {
                                // The purchase is acknowledged only when this response check
                                // passes; otherwise it stays unacknowledged.
                                if (CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                                    BillingManager.getInstance().acknowledgePurchase(purchase)
                                }
                            }

                            override fun onErrorResponse(
                                volleyError: VolleyError,
                                referencedFragment: CommandFragment,
                                command: String
                            ) {
                                TODO("not implemented")
                            }
                        })
                    }
                }

                override fun onSuccess() {
                    // In single-panel flavors the user gets the logout confirmation, which is
                    // skipped if the hosting activity is not a SingleFragmentActivity or is
                    // already finishing.
                    if (FlavorFactory.getFlavorInstance().isEnableSinglePanel) {
                        (activity as? SingleFragmentActivity)?.let {
                            if (!it.isFinishing) {
                                UIHelper.logoutWithConfirmDialog(it, false)
                            }
                        }
                    } else {
                        // Otherwise cached panel data is invalidated before panel selection opens
                        // in a cleared task, so no earlier screen remains on the back stack.
                        UIHelper.invalidateDataForPanelChanging()
                        val intent = PanelSelectionActivity.newIntent(requireContext())
                        intent.flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startNewActivity(true, intent)
                    }
                }
            })
        }
    }

    private fun initPurchaseButton(v: View) {
        val purchaseButton = v.findViewById<Button>(R.id.purchase_button)
        // The product id comes from the hosting activity's intent extra, so whoever builds that
        // intent must add it.
        val productId = requireActivity().intent.getStringExtra("billing_product_id").toString()
        val skuDetail = BillingData.getSkuDetail(productId)
        // If no SKU detail is stored for this product, the button keeps its layout text and gets
        // no click listener, while its visibility is still set below.
        if (skuDetail != null) {
            val period = skuDetail.subscriptionPeriod
            // The subscription period string is matched against the enum names; an unmatched
            // period gives an empty duration.
            val durationText = when {
                period == BillingManager.SubscriptionPeriod.P1W.toString() -> TODO("[IAP] Need the string key for weekly")

                period == BillingManager.SubscriptionPeriod.P1M.toString() ->
                    getString(R.string.v2_month)

                period == BillingManager.SubscriptionPeriod.P1Y.toString() -> TODO("[IAP] Need the string key for yearly")
                else -> ""
            }
            // For example, a price of "4.99", the code "EUR" and a monthly period give "4.99 EUR /
            // " followed by the month string.
            val buttonText = String.format(
                "%s %s / %s",
                skuDetail.price,
                skuDetail.priceCurrencyCode,
                durationText
            )
            purchaseButton.text = buttonText
            purchaseButton.setOnClickListener {

                // Purchases are only possible when the account's platform type is "1"
                if (GlobalInfo.SPlatformType != "1") {
                    DialogUtils.showCommonDialog(context,
                        getString(R.string.v2_mg_iap_subscription_manage_os_mismatch))
                } else {
                    BillingManager.getInstance()
                        .launchBillingFlow(requireActivity(), skuDetail, BillingData.currentSku)
                }
            }
        }
        // The button is hidden when the requested product equals BillingData.currentSku and shown
        // otherwise.
        purchaseButton.visibility =
            if (BillingData.currentSku == productId) View.GONE else View.VISIBLE
    }

    /**
     * Shows a message dialog whose OK button only dismisses it; the dialog is also added to
     * mDialogs.
     */
    private fun showDialog(msgRes: Int, okCallback: (() -> Unit)? = null) {
        val adb = AlertDialog.Builder(requireContext())
        adb.setMessage(msgRes)
        adb.setPositiveButton(R.string.v2_ok) { dialog, _ ->
            dialog.dismiss()
        }

        val dialog = adb.create()
        mDialogs.add(dialog)
        dialog.show()
    }

}
