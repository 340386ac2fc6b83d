/*
 * Closes the screen by finishing the view's host activity, when that view is a Fragment.
 */
package com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.settings.notification.delete

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.ui.base.BaseRouter

class PedometerNotificationSettingDeleteRouter(
    override var view: PedometerNotificationSettingDeleteContract.View?
) : BaseRouter<PedometerNotificationSettingDeleteContract.View>(),
    PedometerNotificationSettingDeleteContract.Router {

    /**
     * The cast happens once, on first use. A non-Fragment view makes finish do nothing.
     */
    private val fragment: Fragment? by lazy { view as? Fragment }

    override fun finish() {
        fragment?.activity?.finish()
    }
}
