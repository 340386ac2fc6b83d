/*
 * Turns the presenter's navigation requests into activity starts from the fragment behind the
 * view. Each target intent is built with the target's own newIntent factory and started from that
 * fragment.
 */
package com.garlenex.fourSecure.drawerMenu.notification

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.drawerMenu.notification.pushSetting.PushSettingActivity
import com.garlenex.fourSecure.ui.base.BaseRouter

class NotificationRouter(override var view: NotificationContract.View?)
    : BaseRouter<NotificationContract.View>(), NotificationContract.Router {

    /**
     * Resolved once, on first use. If the view is not a Fragment it stays null and every
     * navigation call does nothing.
     */
    private val fragment by lazy { view as? Fragment }

    override fun navigateToPushSettingActivity() {
        fragment?.let { it.startActivity(PushSettingActivity.newIntent(it.requireContext())) }
    }

    override fun navigateToEmailReportActivity(mail: String, reportLevel: String) {
        fragment?.let { fragment ->
            val intent = Notification_Email_Report_Activity.newIntent(fragment.requireContext()).apply {
                // The extras use plain string keys, so they must match the keys the email report
                // screen reads.
                putExtra("extra_email_address", mail)
                putExtra("extra_email_report_status", reportLevel)
            }
            fragment.startActivity(intent)
        }
    }

    override fun navigateToSMSReportActivity() {
        fragment?.let { fragment ->
            fragment.startActivity(Notification_SMS_Report_Activity.newIntent(fragment.requireContext()))
        }
    }
}
