/*
 * Binds the startup view to BaseRouter and declares no routing of its own.
 */
package com.garlenex.fourSecure.drawerMenu.startup

import com.garlenex.fourSecure.ui.base.BaseRouter

class StartupRouter(override var view: StartupContract.View?) : BaseRouter<StartupContract.View>(), StartupContract.Router {

}
