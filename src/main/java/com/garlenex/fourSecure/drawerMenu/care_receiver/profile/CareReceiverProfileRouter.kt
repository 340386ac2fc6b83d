/*
 * Closes the profile screen by dismissing its view, which only works when the view is a
 * DialogFragment; otherwise, or when null, nothing happens.
 */
package com.garlenex.fourSecure.drawerMenu.care_receiver.profile

import androidx.fragment.app.DialogFragment

import com.garlenex.fourSecure.ui.base.BaseRouter

class CareReceiverProfileRouter(
    override var view: CareReceiverProfileContract.View?
) : BaseRouter<CareReceiverProfileContract.View>(), CareReceiverProfileContract.Router {

    //region Router
    override fun dismiss() {
        (view as? DialogFragment)?.dismiss()
    }

    //endregion
}
