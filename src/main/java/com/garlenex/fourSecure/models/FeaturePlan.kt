/*
 * Turns a server JSON response into a typed feature plan and into a bitmask of enabled features.
 * The private parse reads the feature_plan object under data, and its nested sub-objects, into the
 * Features data class tree. Every value is kept as a string, and a feature counts as on only when
 * its string is "1". getFeaturePlan returns that tree as it is. getFeatureCombination packs five
 * of its flags into an Int using the FEATURE_ constants. No state is kept between calls, so the
 * methods can be called in any order.
 */
package com.garlenex.fourSecure.models

import org.json.JSONException
import org.json.JSONObject

object FeaturePlan {

    /**
     * Each constant is a distinct power of two, so they can be combined with or and tested with
     * and without overlapping.
     */
    const val FEATURE_NONE = 0
    const val FEATURE_HA = 1
    const val FEATURE_IP_CAM = 2
    const val FEATURE_NOTIFICATION = 4
    const val FEATURE_SERVICE_PAYMENT = 8
    const val FEATURE_CAM_TAB = 16

    /**
     * Returns 0 when parse yields null, because every safe-call comparison is then false. For
     * example, ha "1", cam "1" and all else "0" gives 1 or 16 = 17.
     */
    fun getFeatureCombination(responseJsonObject: JSONObject) : Int {
        var ha = 0
        var ipca = 0
        var noti = 0
        var sp = 0
        var cam = 0


        val features = parse(responseJsonObject)

        // Only the exact string "1" sets a bit, so values such as "2" or "true" count as off.
        ha = if (features?.ha == "1") FEATURE_HA else 0
        // The IP camera bit comes from the nested camSub.ipcam, not from a top-level key.
        ipca = if (features?.camSub?.ipcam == "1") FEATURE_IP_CAM else 0
        noti = if (features?.notification == "1") FEATURE_NOTIFICATION else 0
        // servicePayment holds the value of the service_plan key, not a key named service_payment.
        sp = if (features?.servicePayment == "1") FEATURE_SERVICE_PAYMENT else 0
        cam = if (features?.cam == "1") FEATURE_CAM_TAB else 0

        return (ha or ipca or noti or sp or cam)
    }

    /**
     * Gives null when the response lacks data or data lacks feature_plan, or when building the
     * tree throws.
     */
    fun getFeaturePlan(responseJsonObject: JSONObject) : FeaturePlan.Features? {
        return parse(responseJsonObject)
    }

    /**
     * The return inside apply is a non-local return from parse, because apply is inline. When data
     * is absent the block is skipped and execution reaches the final return null.
     */
    private fun parse(responseJsonObject: JSONObject)  : Features? {
        responseJsonObject.optJSONObject("data")?.apply {

            val feature_plan = optJSONObject("feature_plan")
            // An absent sub-object is replaced by an empty JSONObject, so each optString on it
            // falls back to its default and no null check is needed per field.
            val cam_sub = feature_plan?.optJSONObject("cam_sub") ?: JSONObject()
            val ipcam_sub = cam_sub.optJSONObject("ipcam_sub") ?: JSONObject()
            val ipcam_setting = cam_sub.optJSONObject("ipcam_setting") ?: JSONObject()
            val notification_sub = feature_plan?.optJSONObject("notification_sub") ?: JSONObject()
            val smart_alert_sub = feature_plan?.optJSONObject("smart_alert_sub") ?: JSONObject()
            val reporting_sub = feature_plan?.optJSONObject("reporting_sub") ?: JSONObject()

            // When feature_plan is absent, let is skipped and parse returns null, even though the
            // empty sub-objects were already built.
            return feature_plan?.let {

                try {
                    // optString returns the fallback only for a missing key. Numbers and booleans
                    // are turned into their string form, so a JSON 1 still reads as "1". Several
                    // JSON keys differ from the property names: all_device, vdp-a1,
                    // sdcard_playback into sdcard_recording, and ar_assistant.
                    Features(
                        featurePlanName = it.optString("feature_plan_name", ""),
                        security = it.optString("security", "0"),
                        sos_button = it.optString("sos_button", "0"),
                        alldevice = it.optString("all_device", "0"),
                        healthcare = it.optString("healthcare", "0"),
                        ha = it.optString("ha", "0"),
                        cam = it.optString("cam", "0"),
                        camSub = CamSub(
                            ipcam = cam_sub.optString("ipcam", "0"),
                            ircam = cam_sub.optString("ircam", "0"),
                            ipcamSub = IPCamSub(
                                dahua = ipcam_sub.optString("dahua", "0"),
                                imou = ipcam_sub.optString("imou", "0"),
                                hikvision = ipcam_sub.optString("hikvision", "0"),
                                r1 = ipcam_sub.optString("r1", "0"),
                                r3 = ipcam_sub.optString("r3", "0"),
                                vdp_a1 = ipcam_sub.optString("vdp-a1", "0"),
                                vdp3 = ipcam_sub.optString("vdp3", "0"),
                                ezviz = ipcam_sub.optString("ezviz", "0"),
                                vdp5 = ipcam_sub.optString("vdp5", "0"),
                                optex = ipcam_sub.optString("optex", "0"),
                                vesta = ipcam_sub.optString("vesta", "0")
                            ),
                            sdcard_recording = cam_sub.optString("sdcard_playback", "0")
                        ),
                        mediaEvent = it.optString("media_event", "0"),
                        alarmEvent = it.optString("alarm_event", "0"),
                        installer_setting = it.optString("installer_setting", "0"),
                        notification = it.optString("notification", "0"),
                        notificationSub = NotificationSub(
                            push = notification_sub.optString("push", "0"),
                            incomingCall = notification_sub.optString("incoming_call", "0"),
                            email = notification_sub.optString("email", "0"),
                            sms = notification_sub.optString("sms", "0")
                        ),
                        smartAlert = it.optString("smart_alert", "0"),
                        smartAlertSub = SmartAlertSub(
                            geofencing = smart_alert_sub.optString("geofencing", "0"),
                            autoReminder = smart_alert_sub.optString("auto_reminder", "0")
                        ),
                        servicePayment = it.optString("service_plan", "0"),
                        code = it.optString("code", "0"),
                        deviceBypass = it.optString("device_bypass", "0"),
                        startupPage = it.optString("startup_page", "0"),
                        brpd = it.optString("brpd", "0"),
                        reporting = it.optString("reporting", "0"),
                        reportingSub = ReportingSub(
                            voip = reporting_sub.optString("voip", "0"),
                            scaip = reporting_sub.optString("scaip", "0"),
                            emergencyContact = reporting_sub.optString("emergency_contact", "0"),
                            none = reporting_sub.optString("none", "0")
                        ),
                        announcement = it.optString("announcement", "0"),
                        my_gps_alert = it.optString("my_gps_alert", "0"),
                        user_info = it.optString("user_info", "0"),
                        account_list = it.optString("account_list", "0"),
                        bios = it.optString("bios", "0"),
                        arAssitant = it.optString("ar_assistant", "0"),
                        siren_button = it.optString("siren_button", "0"),
                        dealer_info = it.optString("dealer_info", "0"),
                        event = it.optString("event", "0")
                    )
                } catch (e: Exception) {
                    // Only NullPointerException and JSONException print a stack trace; any other
                    // Exception is dropped without output. In every case parse returns null.
                    when (e) {
                        is NullPointerException -> e.printStackTrace()
                        is JSONException -> e.printStackTrace()
                    }
                    null
                }
            }
        }
        return null
    }

    /**
     * A parsed plan whose flags are strings, normally "0" or "1". The constructor defaults match
     * the fallbacks used in parse, so Features() equals the result of parsing an empty
     * feature_plan object.
     */
    data class Features(
        val featurePlanName: String = "",
        val security: String = "0",
        val sos_button: String = "0",
        val alldevice: String = "0",
        val healthcare: String = "0",
        val ha: String = "0",
        val cam: String = "0",
        val camSub: CamSub = CamSub(),
        val mediaEvent: String = "0",
        val alarmEvent: String = "0",
        val installer_setting: String = "0",
        val notification: String = "0",
        val notificationSub: NotificationSub = NotificationSub(),
        val smartAlert: String = "0",
        val smartAlertSub: SmartAlertSub = SmartAlertSub(),
        val servicePayment: String = "0",
        val code: String = "0",
        val deviceBypass: String = "0",
        val startupPage: String = "0",
        val brpd: String = "0",
        val reporting: String = "0",
        val reportingSub: ReportingSub = ReportingSub(),
        val announcement: String = "0",
        val my_gps_alert: String = "0",
        val user_info: String = "0",
        val account_list: String = "0",
        val bios: String = "0",
        val arAssitant: String = "0",
        val siren_button: String = "0",
        val dealer_info: String = "0",
        val event: String = "0"
    )

    /**
     * Sub Data Classes
     */
    data class CamSub(
        val ipcam: String = "0",
        val ircam: String = "0",
        val ipcamSub: IPCamSub = IPCamSub(),
        val sdcard_recording: String = "0"
    )

    /**
     * Carries only the sdcard_recording flag, with a default of "0".
     */
    data class IPCamSetting(
        val sdcard_recording: String = "0"
    )

    /**
     * Per-brand camera flags read from ipcam_sub. vdp5 defaults to "" here, while parse supplies
     * "0" when the key is missing, so a default instance and a parsed empty one differ in that
     * field.
     */
    data class IPCamSub(
        val dahua: String = "0",
        val imou: String = "0",
        val hikvision: String = "0",
        val r1: String = "0",
        val r3: String = "0",
        val vdp_a1: String = "0",
        val vdp3: String = "0",
        val ezviz: String = "0",
        val vdp5: String = "",
        val optex: String = "0",
        val vesta: String = "0",
    )

    /**
     * Notification channel flags read from notification_sub; incomingCall maps the incoming_call
     * key.
     */
    data class NotificationSub(
        val push: String = "0",
        val incomingCall: String = "0",
        val email: String = "0",
        val sms: String = "0"
    )

    /**
     * Flags read from smart_alert_sub; autoReminder maps the auto_reminder key.
     */
    data class SmartAlertSub(
        val geofencing: String = "0",
        val autoReminder: String = "0"
    )

    /**
     * Reporting route flags read from reporting_sub; emergencyContact maps the emergency_contact
     * key.
     */
    data class ReportingSub(
        val voip: String = "0",
        val scaip: String = "0",
        val emergencyContact: String = "0",
        val none: String = "0"
    )

}
