/*
 * Wraps the Play Billing client in a process-wide singleton that connects to the store, loads
 * purchases and product details, and launches purchase flows. startPlayStoreConnections must run
 * before any other call, because it builds the lateinit client. A successful setup triggers a
 * purchase query, and both that query and later purchase updates funnel into processPurchases.
 * Purchased items are split on a product list: consumables are consumed here, and the rest go to a
 * registered listener, which may call acknowledgePurchase back and then hears of success through
 * onSuccess.
 */
package com.garlenex.fourSecure.billing

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.garlenex.fourSecure.MyApplication

class BillingManager : PurchasesUpdatedListener, BillingClientStateListener {

    companion object {
        const val TAG = "Billing"
        const val DEBUG = false

        /**
         * Volatile so that a thread reading outside the lock sees an instance fully published by
         * another thread.
         */
        @Volatile
        private var INSTANCE: BillingManager? = null

        fun getInstance(): BillingManager {
            // Double-checked locking: the second null check inside synchronized stops two threads
            // that both saw null from building two managers.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: BillingManager().also { INSTANCE = it }
            }
        }
    }

    //#1.0 - Start Play Store connections
    fun startPlayStoreConnections() {
        instantiateAndConnectToPlayBillingService()
    }

    //#1.9 - Stop Play Store connections
    fun endPlayStoreConnections() {
        // Calling this before startPlayStoreConnections throws, because the lateinit client is not
        // yet set.
        playStoreBillingClient.endConnection()
    }


    //#1.1 - Instantiate & Initiate Play Store Connection (BillingClient)
    // Called By: #1.0
    private lateinit var playStoreBillingClient: BillingClient
    private fun instantiateAndConnectToPlayBillingService() {
        // This manager is registered as the listener, so results of purchase flows come back
        // through onPurchasesUpdated.
        playStoreBillingClient =
            BillingClient.newBuilder(MyApplication.getInstance().applicationContext)
                .enablePendingPurchases()
                .setListener(this)
                .build()

        connectToPlayBillingService()
    }

    /**
     * Returns true when a connection attempt was started and false when the client was already
     * ready; setup results arrive later in onBillingSetupFinished.
     */
    private fun connectToPlayBillingService(): Boolean {
        if (!playStoreBillingClient.isReady) {
            playStoreBillingClient.startConnection(this)
            return true
        }
        return false
    }

    //#1.3 - Setup Billing Done
    // Called By: BillingClientStateListener
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val responseCode = billingResult.responseCode
        // Any non-OK setup result is ignored, so no purchases are loaded until a later setup
        // succeeds.
        if (responseCode == BillingClient.BillingResponseCode.OK) queryPurchasesAsync()
    }


    //#1.4 - Play Store Disconnected.
    // Called By: BillingClientStateListener
    override fun onBillingServiceDisconnected() {
        // A successful reconnect again triggers queryPurchasesAsync through
        // onBillingSetupFinished.
        connectToPlayBillingService()
    }


    // #1.5 - Query Purchase Async
    fun queryPurchasesAsync() {
        // The subscription query starts only inside the in-app callback, so processPurchases runs
        // once with both lists merged into this one set.
        val purchaseAll = HashSet<Purchase>()

        // query inapp products (consumables and non-consumables)
        playStoreBillingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType("inapp").build()
        ) { purchasesResult: BillingResult, purchases: MutableList<Purchase> ->
            purchaseAll.addAll(purchases)

            // query subscriptions (if supported)
            if (isSubscriptionSupported()) {
                playStoreBillingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType("subs").build()
                ) { subsPurchasesResult: BillingResult, subsPurchases: MutableList<Purchase> ->
                    purchaseAll.addAll(subsPurchases)
                    processPurchases(purchaseAll)
                }
            } else {
                processPurchases(purchaseAll)
            }
        }
    }

    enum class SubscriptionPeriod { P1W, P1M, P1Y }
    /**
     * A disconnected result starts a reconnect but still returns false, so that query pass skips
     * subscriptions; any code other than OK also gives false.
     */
    private fun isSubscriptionSupported(): Boolean {
        // Query subscriptions (Recurring) if supported
        var returnValue = false
        val billingResult =
            playStoreBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                connectToPlayBillingService()
            }
            BillingClient.BillingResponseCode.OK -> {
                returnValue = true
            }
        }
        return returnValue
    }

    fun querySkuDetailsAsync(skuType: String, skuList: List<String>) {
        val params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(skuType).build()
        playStoreBillingClient.querySkuDetailsAsync(
            params
        ) { billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>? ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // postValue lets the result be published from the callback thread; a null list can
                // be posted.
                BillingData.skuDetailsLiveData.postValue(skuDetailsList)
            }
        }
    }

    /**
     * The outcome is not returned here; it arrives in onPurchasesUpdated.
     */
    fun launchBillingFlow(activity: Activity, skuDetails: SkuDetails, oldSku: String? = null) {
        val builder = BillingFlowParams.newBuilder()
        builder.setSkuDetails(skuDetails)

        val billingFlowParams = builder.build()
        playStoreBillingClient.launchBillingFlow(activity, billingFlowParams)
    }


    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        val responseCode = billingResult.responseCode
        // Only OK and disconnect are handled; cancellations and other error codes lead to no
        // action, and a null list on OK does nothing.
        when (responseCode) {
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                connectToPlayBillingService()
            }
            BillingClient.BillingResponseCode.OK -> {
                purchases?.run { processPurchases(this.toSet()) }
            }
        }
    }


    // #Process Purchase
    /**
     * Only purchases in state Purchase.PurchaseState.PURCHASED are processed:
     * consumables are consumed, the rest are handed to the acknowledge listener.
     */

    // Called By: onPurchasesUpdated or QueryPurchasesAsync
    private fun processPurchases(purchasesResult: Set<Purchase>) = Thread {
        // This body runs on a new background thread started per call, so onAcknowledge is invoked
        // off the main thread. Pending purchases are skipped and only reappear on a later query or
        // update.
        val validPurchases = HashSet<Purchase>(purchasesResult.size)
        purchasesResult.forEach { purchase ->
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                validPurchases.add(purchase)
            }
        }
        // Purchases are classified by their first product id only. Example: purchases [A
        // purchased, B pending] with an empty CONSUMABLE_SKUS give consumables [] and
        // nonConsumables [A].
        val (consumables, nonConsumables) = validPurchases.partition { purchase ->
            GameSku.CONSUMABLE_SKUS.contains(purchase.products[0])
        }

        handleConsumablePurchasesAsync(consumables)
        acknowledgeNonConsumablePurchasesAsync(nonConsumables)
    }.start()


    /**
     * Product ids listed here are consumed instead of sent to the acknowledge listener; the list
     * is empty, so nothing is consumed.
     */
    object GameSku {
        // #1. No Consumables as yet
        val CONSUMABLE_SKUS: List<String> = listOf()
    }

    // #Handle consumable products.
    // 1- Called By: processPurchases
    private fun handleConsumablePurchasesAsync(consumables: List<Purchase>) {
        consumables.forEach { purchase ->
            val params = ConsumeParams
                .newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()

            // Consuming lets the same product be bought again; the callback result is not acted
            // on.
            playStoreBillingClient.consumeAsync(
                params
            ) { billingResult: BillingResult, _: String ->
                billingResult.responseCode
            }
        }
    }

    // #Handle non-consumable products (like subscriptions and unlockables)
    // 1- Called By: processPurchases
    private var onAcknowledgeListener: OnAcknowledgeListener? = null
    /**
     * onAcknowledge receives each purchased non-consumable; onSuccess fires after
     * acknowledgePurchase gets an OK result.
     */
    interface OnAcknowledgeListener {
        fun onSuccess()
        fun onAcknowledge(purchase: Purchase)
    }

    fun setOnAcknowledgeListener(listener: OnAcknowledgeListener) {
        // Only one listener is kept, and a later call replaces the earlier one; purchases
        // processed before a listener is set are not delivered.
        onAcknowledgeListener = listener
    }

    private fun acknowledgeNonConsumablePurchasesAsync(nonConsumables: List<Purchase>) {
        // Nothing is acknowledged here; with no listener set, these purchases are passed over.
        nonConsumables.forEach { purchase ->
            onAcknowledgeListener?.onAcknowledge(purchase)
        }
    }

    fun acknowledgePurchase(purchase: Purchase){
        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()

        // Non-OK results produce no callback, so the listener hears nothing when acknowledgement
        // fails.
        playStoreBillingClient.acknowledgePurchase(
            params
        ) { billingResult: BillingResult ->
            val responseCode = billingResult.responseCode
            when (responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    // Handle the success of the non-consume operation.
                    onAcknowledgeListener?.onSuccess()
                }
            }
        }
    }


}
