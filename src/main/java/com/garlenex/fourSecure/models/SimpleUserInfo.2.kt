package com.garlenex.fourSecure.models

import android.os.Bundle

/**
 * Bundle keys differ from property names: "id" holds userID and "user_id" holds index. isMaster is
 * stored as the string "1" or "0", and featurePrivilege goes in as a nested Bundle.
 */
fun SimpleUserInfo.toBundle(): Bundle {
    val bundle = Bundle()
    bundle.putString("id", this.userID)
    bundle.putString("mail_address", this.mailAddress)
    bundle.putString("user_id", this.index)
    bundle.putString("mobile_phone", this.phone)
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
    bundle.putStringArray("areaPrivilege", this.areaPrivilege.toTypedArray())
    return bundle
}
