/*
 * Routes for the device tab, holding only the view it was built with.
 */
package com.garlenex.fourSecure.haTab.device

import com.garlenex.fourSecure.ui.base.BaseRouter

class HADeviceRouter(view: HADeviceContract.View?) : BaseRouter<HADeviceContract.View>(), HADeviceContract.Router {

    override var view = view

}
