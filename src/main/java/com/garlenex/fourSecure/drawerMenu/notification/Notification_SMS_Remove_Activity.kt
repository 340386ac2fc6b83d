/*
 * Hosts the SMS removal fragment in a single-fragment activity, and newIntent gives callers an
 * explicit intent that opens this screen.
 */
package com.garlenex.fourSecure.drawerMenu.notification

import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.SingleFragmentActivity

class Notification_SMS_Remove_Activity : SingleFragmentActivity() {
    override fun createFragment(): Fragment = Notification_SMS_Remove_Fragment.newInstance()

    companion object {
        fun newIntent(packageContext: Context): Intent {
            return Intent(packageContext, Notification_SMS_Remove_Activity::class.java)
        }
    }
}
