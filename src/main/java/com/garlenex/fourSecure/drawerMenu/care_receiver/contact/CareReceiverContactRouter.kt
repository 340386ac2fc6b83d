/*
 * Closes the contact dialog when its view is a DialogFragment and does nothing for any other view
 * type.
 */
package com.garlenex.fourSecure.drawerMenu.care_receiver.contact

import androidx.fragment.app.DialogFragment
import com.garlenex.fourSecure.ui.base.BaseRouter

class CareReceiverContactRouter(override var view: CareReceiverContactContract.View?) :
    BaseRouter<CareReceiverContactContract.View>(), CareReceiverContactContract.Router {

    override fun dismiss() {
        (view as? DialogFragment)?.dismiss()
    }

}
