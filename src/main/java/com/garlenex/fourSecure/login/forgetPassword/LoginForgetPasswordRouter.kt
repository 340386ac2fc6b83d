/*
 * Returns from the forgot-password screen to the login activity, and does nothing when the view is
 * not a Fragment attached to an activity.
 */
package com.garlenex.fourSecure.login.forgetPassword

import android.content.Intent

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.login.LoginActivity
import com.garlenex.fourSecure.ui.base.BaseRouter

class LoginForgetPasswordRouter(override var view: LoginForgetPasswordContract.View?) :  BaseRouter<LoginForgetPasswordContract.View>() ,LoginForgetPasswordContract.Router {

	override fun navigateToLoginActivity() {
		val fragment = view as? Fragment ?: return
		val fromContext = fragment.activity ?: return
		val intent = Intent()
		intent.setClass(fromContext, LoginActivity::class.java)
		fragment.startActivity(intent)
		// Finishing the hosting activity after starting login removes this screen, so back
		// navigation does not return to it.
		fromContext.finish()
	}

}
