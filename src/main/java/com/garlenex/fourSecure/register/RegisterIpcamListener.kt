/*
 * Processes the registration reply by moving to the finished screen when the response check
 * passes, or by showing the server's error text in a dialog when it fails.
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

class RegisterIpcamListener(isCatchInitialLoadingEvent: Boolean, private val owner: RegisterUserFragment2?) : VolleyResponseListener(owner, isCatchInitialLoadingEvent) {
    override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
        if (CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
            LogUtils.d("climax.4secure", "[Register]new user register succeeded")
            // This cast requires a SingleFragmentActivity host. Any other activity type throws
            // ClassCastException.
            UIHelper.replaceFragmentWithAnimationNext(owner!!.activity as SingleFragmentActivity, RegisterUserFragmentFinished.newInstance())
        } else {
            val responseObject = ErrorHandler.getErrorResponse(responseJsonObject)
            val message = responseObject?.message
            // When no message can be taken from the error response, the failure shows nothing
            // here.
            if (message != null) {
                DialogUtils.showCommonDialog(owner!!.requireContext(), message)
            }
        }
    }
}
