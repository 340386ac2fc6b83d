/*
 * Router for the About screen that only holds its view.
 */
package com.garlenex.fourSecure.drawerMenu.about

import com.garlenex.fourSecure.ui.base.BaseRouter

class AboutRouter(
    override var view: AboutContract.View?
): BaseRouter<AboutContract.View>(), AboutContract.Router
