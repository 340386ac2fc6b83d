/*
 * Handles a successful user-ID check by storing the typed name as the new user's ID and sliding
 * the registration form from its first page to its second, with its step indicator updated.
 */
package com.garlenex.fourSecure.register

import android.view.View
import android.view.animation.AnimationUtils
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.helpers.LogUtils
import org.json.JSONObject

class CheckUserIdSuccessListener(isCatchInitialLoadingEvent: Boolean, private val owner: RegisterUserFragment2?) : VolleyResponseListener(owner, isCatchInitialLoadingEvent) {
    override fun onResponseExecute(responseJsonObject: JSONObject, referencedFragment: CommandFragment) {
        // Only a response that this shared check accepts moves the form forward. Otherwise this
        // method does nothing more.
        if (CommandFragment.checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
            LogUtils.d("climax.4secure", "[Register] Check User ID succeeded")
            // The ID is read from the text field when the reply arrives, so any edit made while
            // the request was in flight is what gets saved.
            owner!!.mRegisterUser!!.mUserID = owner.mUsernameEditText.text.toString()
            val inFromRightAninmation = AnimationUtils.loadAnimation(owner.context, R.anim.exit_to_left)
            val outToLeftAnimation = AnimationUtils.loadAnimation(owner.context, R.anim.enter_from_right)
            owner.mPageOneBlock.startAnimation(inFromRightAninmation)
            owner.mPageTwoBlock.startAnimation(outToLeftAnimation)
            owner.mPageOneBlock.visibility = View.GONE
            owner.mPageTwoBlock.visibility = View.VISIBLE
            owner.mStepdot3.setImageResource(R.drawable.icon_step_1)
            owner.mPagePosition = owner.TAG_PAGETWO
        }
    }

}
