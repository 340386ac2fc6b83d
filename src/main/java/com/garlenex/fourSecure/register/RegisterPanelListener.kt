/*
 * Completes a new-user registration. On success it opens the finished screen and passes it the
 * typed username and password. On failure it shows the server's error message in a dialog.
 */
package com.garlenex.fourSecure.register

import android.os.Bundle
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.ErrorHandler
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import org.json.JSONObject

class RegisterPanelListener(isCatchInitialLoadingEvent: Boolean, private val owner: RegisterUserFragment2?) : VolleyResponseListener(owner, isCatchInitialLoadingEvent) {
    override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
        if (CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
            LogUtils.d("climax.4secure", "[Register]new user register succeeded")
            val fragment = RegisterUserFragmentFinished.newInstance()
            // The finished fragment gets the credentials as the string arguments "username" and
            // "password". They are read from the form fields when the reply arrives, so they match
            // what is on screen then.
            val bundle = Bundle()
            bundle.putString("username", owner!!.mUsernameEditText.text.toString())
            bundle.putString("password", owner.mPasswordEditText.text.toString())
            fragment.arguments = bundle
            // The host activity must be a SingleFragmentActivity, or this cast throws
            // ClassCastException.
            UIHelper.replaceFragmentWithAnimationNext(owner.activity as SingleFragmentActivity, fragment)
        } else {
            val responseObject = ErrorHandler.getErrorResponse(responseJsonObject)
            val message = responseObject?.message
            // A failure with no error message shows no dialog and leaves the user on the current
            // screen.
            if (message != null) {
                DialogUtils.showCommonDialog(owner!!.requireContext(), message)
            }
        }
    }
}
