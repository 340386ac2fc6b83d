/*
 * Shows the premium-plus service page: a list of tip rows built from consecutive string resources
 * and, when the flavor enables in-app purchase, a priced subscribe button. Tapping the button
 * starts the billing flow through BillingManager. The acknowledge listener registered here sends
 * each unacknowledged purchase to the server for receipt verification, and acknowledges it with
 * the billing library only after the server reply passes. When BillingManager reports success, the
 * user is either logged out through a confirm dialog or sent to panel selection with the task
 * cleared.
 */
package com.garlenex.fourSecure.drawerMenu.service.premiumPlus

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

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

class ServicePremiumPlusDefaultFragment : CommandFragment() {

    companion object {
        fun newInstance(): ServicePremiumPlusDefaultFragment {
            return ServicePremiumPlusDefaultFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is filled in before it is returned, so the tips and the purchase button are
        // ready on first display.
        val v = inflater.inflate(R.layout.fragment_service_premium_plus_default, container, false)
        initUi(v)
        return v
    }

    private fun initUi(v: View) {
        val tipContainer = v.findViewById<ViewGroup>(R.id.service_tips_block)
        val tipsInflater = LayoutInflater.from(requireContext())
        // i is the 0-based tip index, which runs from 0 up to premiumPlusTipCount - 1.
        for (i in 0 until FlavorFactory.getFlavorInstance().premiumPlusTipCount) {
            // The skip list holds 1-based tip numbers, hence i + 1, and it is checked only when
            // SXML_Version equals 6. For example, a list containing 3 drops index 2, the string at
            // R.string.v2_tip_1 + 2.
            if (GlobalInfo.SXML_Version == 6 && FlavorFactory.getFlavorInstance().skipPremiumPlusTipList.contains(i + 1))
                continue
            // Tip strings use consecutive resource ids
            val tipText = getString(R.string.v2_tip_1 + i)
            // A tip whose string is empty adds no row.
            if (tipText.isNotEmpty()) {
                val tipView = tipsInflater.inflate(R.layout.service_tip_row, null, false)
                val tipIcon = tipView.findViewById<ImageView>(R.id.tip_check)
                // Only the first row hides its check icon. Every later row shows it.
                tipIcon.visibility = if (i == 0) View.GONE else View.VISIBLE
                val tipCtv = tipView.findViewById<TextView>(R.id.tip_text)
                tipCtv.text = tipText
                tipContainer.addView(tipView)
            }
        }

        // Without in-app purchase, the purchase button keeps its layout defaults and no
        // acknowledge listener is set.
        if (FlavorFactory.getFlavorInstance().isEnableInAppPurchase) {
            initPurchaseButton(v)
            BillingManager.getInstance().setOnAcknowledgeListener(object : BillingManager.OnAcknowledgeListener {
                override fun onAcknowledge(purchase: Purchase) {
                    // Purchases that are already acknowledged are left alone. For the rest,
                    // verification must succeed before acknowledgement.
                    if (!purchase.isAcknowledged) {
                        ApiCommandSender(this@ServicePremiumPlusDefaultFragment).doPostBillingVerifyReceipt(
                            GlobalInfo.sMacID, purchase, true, object :
                                ApiCommandSender.OnSendCommandListener {
                                override fun onPreExecute() {

                                }

                                override fun onResponse(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
                                    // acknowledgePurchase runs only when the server response
                                    // passes this check. On a rejected response, the purchase
                                    // stays unacknowledged.
                                    if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                                        BillingManager.getInstance().acknowledgePurchase(purchase)
                                    }
                                }

                                override fun onErrorResponse(volleyError: VolleyError, referencedFragment: CommandFragment, command: String) {
                                    TODO("not implemented")
                                }

                            })
                    }
                }

                override fun onSuccess() {
                    // In single-panel mode, the logout dialog appears only if the host is a
                    // SingleFragmentActivity that is not finishing. Otherwise nothing happens.
                    if (FlavorFactory.getFlavorInstance().isEnableSinglePanel) {
                        (activity as? SingleFragmentActivity)?.let { activity ->
                            if (!activity.isFinishing) {
                                UIHelper.logoutWithConfirmDialog(activity, false)
                            }
                        }
                    } else {
                        // Cached data is invalidated before leaving. NEW_TASK together with
                        // CLEAR_TASK makes panel selection the root of a fresh task, which
                        // discards the current back stack.
                        UIHelper.invalidateDataForPanelChanging()
                        startNewActivity(
                            true, PanelSelectionActivity.newIntent(
                                requireContext()
                            ).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK }
                        )
                    }
                }
            })
        }
    }

    private fun initPurchaseButton(v: View) {
        val b = v.findViewById<Button>(R.id.purchase_button)

        // The product id comes from the host activity's intent. If the extra is missing,
        // toString() turns the null into the literal text "null", and that text is then looked up
        // and compared.
        val productId = (requireActivity().intent.getStringExtra("billing_product_id")).toString()

        // The label and the click handler are set only when BillingData has details for this id.
        // The visibility below is set either way.
        BillingData.getSkuDetail(productId)?.let { skuDetail ->
            val subscriptionPeriod = skuDetail.subscriptionPeriod.let {
                if (it == BillingManager.SubscriptionPeriod.P1W.toString()) {
                    TODO("[IAP] Need the string key for weekly")
                } else if (it == BillingManager.SubscriptionPeriod.P1M.toString()) {
                    getString(R.string.v2_month)
                } else if (it == BillingManager.SubscriptionPeriod.P1Y.toString()) {
                    TODO("[IAP] Need the string key for yearly")
                } else {
                    ""
                }
            }

            // For example, price "$4.99", currency "USD" and a monthly period give "$4.99 USD / "
            // followed by the month string.
            b.text = String.format("%s %s / %s", skuDetail.price, skuDetail.priceCurrencyCode, subscriptionPeriod)
            b.setOnClickListener {
                // For any platform type other than "1", the button shows a message dialog instead
                // of opening billing.
                if (GlobalInfo.SPlatformType != "1") {
                    showDialog(R.string.v2_mg_iap_subscription_manage_os_mismatch)
                } else {
                    // BillingData.currentSku is passed along with the selected product's details.
                    BillingManager.getInstance().launchBillingFlow(
                        requireActivity(),
                        skuDetail,
                        BillingData.currentSku
                    )
                }
            }
        }

        // The button is hidden when the current SKU already equals this product id, and shown
        // otherwise.
        b.visibility = if (BillingData.currentSku == productId) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * Opens a common dialog with OK and Cancel labels around the given message resource.
     */
    private fun showDialog(msgRes: Int, confirmCallback: (() -> Unit)? = null) {
        DialogUtils.showCommonDialog(
            requireContext(),
            positiveString = getString(R.string.v2_ok),
            negativeString = getString(R.string.v2_cancel),
            message = getString(msgRes)
        )
    }

}
