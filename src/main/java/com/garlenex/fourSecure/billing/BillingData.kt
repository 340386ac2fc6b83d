/*
 * Process-wide billing state held in one singleton. Product details and subscription summaries are
 * published through LiveData, and getSkuDetail looks a product up in the most recently set
 * details. The constants tag billing platforms and name intent extras.
 */
package com.garlenex.fourSecure.billing

import androidx.lifecycle.MutableLiveData

import com.android.billingclient.api.SkuDetails

import java.io.Serializable

object BillingData {
    const val BILLING_PLATFORM_IOS = "0"
    const val BILLING_PLATFORM_ANDROID = "1"

    const val EXTRA_KEY_BILLING_NOTIFICATION = "billing_notification"
    const val EXTRA_KEY_BILLING_PRODUCT_ID = "billing_product_id"

    data class Summary(val productId: String, val price: String, val xid: String, val expiredDate: String, val gracePeriod: String, val level: String)
    data class Notification(val status: String, val checked: String, val expiresDate: String) : Serializable

    enum class BillingStatus {
        PAYMENT_FAILED,
        GRACE_PERIOD_END,
        SUBS_CANCELED,
        SUBS_CHANGED
    }

    var currentSku: String? = null
    val skuDetailsLiveData = MutableLiveData<List<SkuDetails>>()
    val summaryListLiveData = MutableLiveData<ArrayList<Summary>>()

    fun getSkuDetail(productId: String): SkuDetails? {
        // Returns null until a details list has been set; if SKUs repeat, the first match in list
        // order wins.
        val skuDetails = skuDetailsLiveData.value ?: return null

        return skuDetails.firstOrNull {
            it.sku == productId
        }
    }
}
