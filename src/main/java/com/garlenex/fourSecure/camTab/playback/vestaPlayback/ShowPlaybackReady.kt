/*
 * Clears the thumbnail and loading indicator once playback is ready, then passes the handle and
 * port to updateTimeRulerView.
 */
package com.garlenex.fourSecure.camTab.playback.vestaPlayback

import android.view.View

import com.garlenex.fourSecure.helpers.UIHelper

internal fun FullScreenDialogFragment.showPlaybackReady(playbackHandle: Long,
                                         playbackPort: Int) {

    mThumbnailBlock.visibility = View.INVISIBLE

    // When the loading block is already hidden, this step is skipped.
    if (mLoadingBlock.visibility == View.VISIBLE) {
        mLoadingBlock.visibility = View.GONE
        UIHelper.stopAnimation(mLoadingImageView)
    }
    updateTimeRulerView(playbackHandle, playbackPort)
}
