/*
 * Reads a user record from server JSON into plain fields, filling defaults for missing keys, and
 * turns it into a Bundle with toBundle.
 */
package com.garlenex.fourSecure.models

import org.json.JSONArray
import org.json.JSONObject
import android.os.Bundle

class SimpleUserInfo(jsonObject: JSONObject) {

    /**
     * {
     * "user_id":"1",
     * "id":"",
     * "mail_address":"",
     * "mobile_phone":"",
     *
     * "master": "",            //1 for master, else not.
     * "has_master": "",
     * "send_pn_report": "",
     * "user_privilege": {
     * "ha": "",
     * "cam": "",
     * "media_request": "",
     * "event": "",
     * "notification": ""
     * },
     * "area_privilege":[]
     * }
     */

    var userID = ""
    var mailAddress = ""
    /**
     * Filled from user_id, while userID comes from id.
     */
    var index = ""
    /**
     * Never read from the JSON: it starts empty, and toBundle leaves it out.
     */
    var password = ""
    var phone = ""
    var hasMaster = ""
    var pushNotification = ""
    var featurePrivilege: FeaturePrivilege
    val areaPrivilege: ArrayList<String>
    var isMaster = false


    /**
     * Each privilege is kept as the raw string from user_privilege; the no-argument constructor
     * leaves all of them empty.
     */
    class FeaturePrivilege {
        var mediaRequest = ""
        var notification = ""
        var automation = ""
        var cam = ""
        var event = ""

        constructor()

        constructor(privilegeJSONObject: JSONObject?) {
            mediaRequest = privilegeJSONObject?.optString("media_request") ?: ""
            notification = privilegeJSONObject?.optString("notification") ?: ""
            // The ha key maps to automation; optString without a fallback gives an empty string
            // for a missing key.
            automation = privilegeJSONObject?.optString("ha") ?: ""
            cam = privilegeJSONObject?.optString("cam") ?: ""
            event = privilegeJSONObject?.optString("event") ?: ""
        }
    }

    init {
        userID = jsonObject.optString("id", "")
        mailAddress = jsonObject.optString("mail_address", "")
        index = jsonObject.optString("user_id", "0")
        password = ""
        phone = jsonObject.optString("mobile_phone", "")
        // Only the exact string 1 makes the user master; a missing key or any other value gives
        // false.
        isMaster = jsonObject.optString("master", "").equals("1")
        hasMaster = jsonObject.optString("has_master", "1")  //default assume to have master when donot get correct data.
        // A missing send_pn_report defaults to 0.
        pushNotification = jsonObject.optString("send_pn_report", "0")

        var privilegeJSONObject = jsonObject.optJSONObject("user_privilege")
        if (privilegeJSONObject != null) {
            featurePrivilege = FeaturePrivilege(privilegeJSONObject)
        } else {
            featurePrivilege = FeaturePrivilege()
        }

        // A missing area_privilege leaves the list empty; otherwise each element is added as a
        // string, in array order.
        val jsonArray: JSONArray? = jsonObject.optJSONArray("area_privilege")
        areaPrivilege = ArrayList()
        jsonArray?.let {
            areaPrivilege.clear()
            for (ix in 0 until it.length()) areaPrivilege.add(it.getString(ix))
        }
    }
}

/**
 * Top-level keys match the JSON names read in init, but the privilege bundle uses the property
 * names, such as automation instead of ha, and the password is not written.
 */
fun SimpleUserInfo.toBundle(): Bundle {
    val bundle = Bundle()
    bundle.putString("id", this.userID)
    bundle.putString("mail_address", this.mailAddress)
    bundle.putString("user_id", this.index)
    bundle.putString("mobile_phone", this.phone)
    // isMaster is written back as 1 or 0, the form init reads.
    bundle.putString("master", if (this.isMaster) "1" else "0")
    bundle.putString("has_master", this.hasMaster)
    bundle.putString("send_pn_report", this.pushNotification)
    val featurePrivilegeBundle = Bundle()
    featurePrivilegeBundle.putString("mediaRequest", this.featurePrivilege.mediaRequest)
    featurePrivilegeBundle.putString("notification", this.featurePrivilege.notification)
    featurePrivilegeBundle.putString("automation", this.featurePrivilege.automation)
    featurePrivilegeBundle.putString("cam", this.featurePrivilege.cam)
    featurePrivilegeBundle.putString("event", this.featurePrivilege.event)
    bundle.putBundle("featurePrivilege", featurePrivilegeBundle)
    // Area privileges go in as a string array in list order.
    bundle.putStringArray("areaPrivilege", this.areaPrivilege.toTypedArray())
    return bundle
}
