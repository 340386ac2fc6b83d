package com.garlenex.fourSecure.camTab.settings.videoAdjustment

import androidx.fragment.app.Fragment

import com.garlenex.fourSecure.ui.base.BaseRouter

class VideoAdjustmentRouter(view: VideoAdjustmentContract.View?) :
    BaseRouter<VideoAdjustmentContract.View>(), VideoAdjustmentContract.Router {
    private var view = view
    /**
     * Resolved once on first use, so a later setView does not change which fragment's activity is
     * finished.
     */
    private val fragment by lazy { getView() as? Fragment }

    override fun getView(): VideoAdjustmentContract.View? {
        return view
    }

    override fun setView(view: VideoAdjustmentContract.View?) {
        this.view = view
    }

    override fun finish() {
        // requireActivity throws if the fragment is not attached to an activity.
        fragment?.requireActivity()?.finish()
    }
}
