/*
 * Router for the fault-detail screen that holds the view and exposes it, when it is a Fragment,
 * through a lazily cast handle.
 */
package com.garlenex.fourSecure.haTab.device.deviceFaultsDetail

import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.ui.base.BaseRouter

class DeviceFaultsDetailRouter(override var view: DeviceFaultsDetailContract.View?)
    : BaseRouter<DeviceFaultsDetailContract.View>(),
    DeviceFaultsDetailContract.Router {

    /**
     * Cast once on first access; null when the view is not a Fragment, and later changes to view
     * are not seen.
     */
    private val fragment: Fragment? by lazy {
        view as? Fragment
    }


}
