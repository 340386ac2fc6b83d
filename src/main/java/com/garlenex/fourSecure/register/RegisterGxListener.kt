/*
 * Handles the server reply to a new-user registration. On success it swaps in the
 * registration-finished screen. On failure it shows the server's error message in a dialog.
 */
package com.garlenex.fourSecure.register

import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.ErrorHandler
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import org.json.JSONObject

class RegisterGxListener(isCatchInitialLoadingEvent: Boolean, private val owner: RegisterUserFragment2?) : VolleyResponseListener(owner, isCatchInitialLoadingEvent) {
    override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
        if (CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
            LogUtils.d("climax.4secure", "[Register]new user register succeeded")
            // The host activity is cast to SingleFragmentActivity, so a host of another type
            // throws ClassCastException.
            UIHelper.replaceFragmentWithAnimationNext(owner!!.activity as SingleFragmentActivity, RegisterUserFragmentFinished.newInstance())
        } else {
            val responseObject = ErrorHandler.getErrorResponse(responseJsonObject)
            val message = responseObject?.message
            // If the error response or its message is missing, no dialog appears and the current
            // screen stays as it is.
            if (message != null) {
                DialogUtils.showCommonDialog(owner!!.requireContext(), message)
            }
        }
    }
}
