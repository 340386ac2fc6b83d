/*
 * Router that ends the video-adjustment page by finishing the activity that hosts its view
 * fragment.
 */
package com.garlenex.fourSecure.camTab.settings.videoAdjustment

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.ui.base.BaseRouter

class VideoAdjustmentRouter(override var view: VideoAdjustmentContract.View?) :
    BaseRouter<VideoAdjustmentContract.View>(), VideoAdjustmentContract.Router {
    /**
     * This is null when the view is not a Fragment, and then finish does nothing.
     */
    private val fragment by lazy { view as? Fragment }

    override fun finish() {
        fragment?.requireActivity()?.finish()
    }
}
