/*
 * Closes the screen by finishing the activity that hosts the view. If the view is not an attached
 * Fragment, finish does nothing.
 */
package com.garlenex.fourSecure.drawerMenu.googlewalletpincodesettings

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.ui.base.BaseRouter

class GoogleWalletPinCodeSettingsRouter(
    override var view: GoogleWalletPinCodeSettingsContract.View?
) : BaseRouter<GoogleWalletPinCodeSettingsContract.View>(),
    GoogleWalletPinCodeSettingsContract.Router {

    override fun finish() {
        (view as? Fragment)?.activity?.finish()
    }

}
