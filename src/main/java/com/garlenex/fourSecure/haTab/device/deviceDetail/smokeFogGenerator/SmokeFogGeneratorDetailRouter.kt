/*
 * Routing for the smoke fog generator detail screen, with no members beyond the view that
 * BaseRouter holds.
 */
package com.garlenex.fourSecure.haTab.device.deviceDetail.smokeFogGenerator

import com.garlenex.fourSecure.ui.base.BaseRouter

class SmokeFogGeneratorDetailRouter(
    override var view: SmokeFogGeneratorDetailContract.View?
) : BaseRouter<SmokeFogGeneratorDetailContract.View>(),
    SmokeFogGeneratorDetailContract.Router {

}
