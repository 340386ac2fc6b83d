/*
 * Handles leaving the email screen by asking the view to finish its host activity.
 */
package com.garlenex.fourSecure.drawerMenu.userinfo.userEmail

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.ui.base.BaseRouter

class UserEmailRouter(override var view: UserEmailContract.View?) :
    UserEmailContract.Router,
    BaseRouter<UserEmailContract.View>() {
    private val fragment by lazy { view as? Fragment }

    override fun backToUserInfo() {
        view?.finishCurrentActivity()
    }
}
