/*
 * Opens an SMS app filled in with a number and text for the history screen. It starts that app for
 * a result from the fragment, so HistoryFragment.onActivityResult can report back to the page.
 */
package com.garlenex.fourSecure.historyTab

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.ui.base.BaseRouter

class HistoryRouter(
    override var view: HistoryContract.View?
) : BaseRouter<HistoryContract.View>(), HistoryContract.Router {

    /**
     * This is lazy and nullable: if view is not a Fragment, it is null and navigateToSendSMS
     * returns at once; its value is fixed on first use.
     */
    private val fragment by lazy { view as? Fragment }

    override fun navigateToSendSMS(phone: String, sms: String) {
        val fragment = this.fragment?: return

        val intent = Intent(Intent.ACTION_SENDTO)
        // For example, phone 0912 gives the URI smsto:0912; the number is appended without
        // encoding.
        intent.data = Uri.parse("smsto:" + phone)
        intent.putExtra("sms_body", sms)
        // These extras fill in the message text and ask the SMS app to close after sending.
        intent.putExtra("exit_on_sent", true)
        // If no installed app handles smsto, nothing is launched and nothing is reported. The
        // SEND_SMS_MANUALLY code is matched in HistoryFragment.onActivityResult.
        if (intent.resolveActivity(fragment.requireActivity().packageManager) != null) {
            try {
                fragment.startActivityForResult(intent, Constants.SEND_SMS_MANUALLY)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }
}
