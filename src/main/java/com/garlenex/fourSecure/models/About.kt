/*
 * Reads support and contact details from a JSON object. Fields read with optString become an empty
 * string when missing. emailFeedback and serviceTime stay null unless the value is a string; a
 * number there, for example, also gives null.
 */
package com.garlenex.fourSecure.models

import org.json.JSONObject

class About(jsonObject: JSONObject) {

    var reportAccount: String
    var dealerName: String
    var callNumber: String
    var emailSupport: String
    var website: String
    var emailFeedback: String? = null
    var serviceTime: String? = null

    init {
        reportAccount = jsonObject.optString("report_account")
        dealerName = jsonObject.optString("dealer_name")
        callNumber = jsonObject.optString("call_number")
        emailSupport = jsonObject.optString("email_support")
        emailFeedback = jsonObject.opt("email_feedback") as? String
        website = jsonObject.optString("website")
        serviceTime = jsonObject.opt("service_time") as? String
    }
}
