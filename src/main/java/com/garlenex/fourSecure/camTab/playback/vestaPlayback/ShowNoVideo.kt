/*
 * Clears the thumbnail and any running loading indicator, then shows the no-video message through
 * showErrorMessageAndLeave.
 */
package com.garlenex.fourSecure.camTab.playback.vestaPlayback

import android.view.View

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.UIHelper

internal fun FullScreenDialogFragment.showNoVideo() {
    // INVISIBLE hides the thumbnail but keeps its layout space.
    mThumbnailBlock.visibility = View.INVISIBLE

    // The animation is stopped only if the loading block was still showing.
    if (mLoadingBlock.visibility == View.VISIBLE) {
        mLoadingBlock.visibility = View.GONE
        UIHelper.stopAnimation(mLoadingImageView)
    }
    val title = getString(R.string.v2_cm_vestacam_sdplayback_no_video)
    showErrorMessageAndLeave(title)
}
