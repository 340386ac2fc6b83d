/*
 * Parses a provisioning response into a feature plan, a service plan and, when the flavor enables
 * in-app purchase, a billing notification. A missing data object becomes an empty one, so
 * ServicePlan keeps its defaults.
 */
package com.garlenex.fourSecure.models.server

import com.garlenex.fourSecure.billing.BillingData
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.models.FeaturePlan
import org.json.JSONObject

class Provision(responseJSONObject: JSONObject) {

    val featurePlan : FeaturePlan.Features
    val servicePlan : ServicePlan
    var billingNotification : BillingData.Notification? = null

    init {
        val dataObject = responseJSONObject.optJSONObject("data") ?: JSONObject()

        // The whole response, not the data object, is passed here. A null result becomes a default
        // Features.
        featurePlan = FeaturePlan.getFeaturePlan(responseJSONObject) ?: FeaturePlan.Features()
        servicePlan = ServicePlan(dataObject)

        if (FlavorFactory.getFlavorInstance().isEnableInAppPurchase()) {
            val noticeObject = dataObject.optJSONObject("notification")
            if (noticeObject != null) {
                // Missing keys give an empty status and expiry and a checked value of "0".
                billingNotification = BillingData.Notification(
                    noticeObject.optString("status", ""),
                    noticeObject.optString("checked", "0"),
                    noticeObject.optString("expires_date", ""))
            }
        }
    }
}
