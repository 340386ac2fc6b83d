package com.garlenex.fourSecure.haTab.device

import com.garlenex.fourSecure.ui.base.BaseRouter

/**
 * Holds only the view; no navigation is defined here.
 */
class HADeviceRouter(view: HADeviceContract.View?) : BaseRouter<HADeviceContract.View>(), HADeviceContract.Router {

    private var view = view

    override fun getView(): HADeviceContract.View? {
        return view
    }

    override fun setView(view: HADeviceContract.View?) {
        this.view = view
    }
}
