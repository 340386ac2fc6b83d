package com.garlenex.fourSecure.haTab.device.deviceFaultsDetail

import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.ui.base.BaseRouter

class DeviceFaultsDetailRouter(private var view: DeviceFaultsDetailContract.View?)
    : BaseRouter<DeviceFaultsDetailContract.View>(),
    DeviceFaultsDetailContract.Router {

    override fun getView(): DeviceFaultsDetailContract.View? {
        return view
    }

    override fun setView(view: DeviceFaultsDetailContract.View?) {
        this.view = view
    }

    /**
     * Resolved once, on first access. It is null when the view is not a Fragment.
     */
    private val fragment: Fragment? by lazy {
        getView() as? Fragment
    }


}
