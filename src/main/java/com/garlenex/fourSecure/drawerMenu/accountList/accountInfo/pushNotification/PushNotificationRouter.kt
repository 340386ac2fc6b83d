/*
 * Goes back by passing a back press to the host activity's dispatcher; if the view is not a
 * Fragment, the lazy value is null and nothing happens.
 */
package com.garlenex.fourSecure.drawerMenu.accountList.accountInfo.pushNotification

import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.ui.base.BaseRouter

class PushNotificationRouter(
    override var view: PushNotificationContract.View?
): BaseRouter<PushNotificationContract.View>(), PushNotificationContract.Router {
    private val fragment by lazy {
        view as? Fragment
    }

    override fun backToAccountInfo() {
        fragment?.requireActivity()?.onBackPressedDispatcher?.onBackPressed()

    }
}
