/*
 * Maps a user's report settings from JSON by the snake_case keys named in @SerializedName: the
 * mail address and mobile phone, plus report levels for email, SMS, push and VoIP.
 */
package com.garlenex.fourSecure.models.server.user

import com.google.gson.annotations.SerializedName

class UserReportResponse {
    @SerializedName("mail_address")
    val mail: String = ""

    @SerializedName("mobile_phone")
    val mobilePhone: String = ""

    @SerializedName("send_email_report")
    val mailReportLevel: String = ""

    @SerializedName("send_sms_report")
    val smsReportLevel: String = ""

    @SerializedName("send_pn_report")
    val pushReportLevel: String = ""

    @SerializedName("send_voip_report")
    val voipReportLevel: String = ""
}
