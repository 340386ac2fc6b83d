/*
 * Stops the loading spinner, then leaves the fragment through showErrorMessageAndLeave with the
 * no-video message.
 */
package com.garlenex.fourSecure.camTab.playback.vestaPlayback

import android.view.View
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.UIHelper

private fun hideLoadingAndShowNoVideo(fragment: FullScreenDialogFragment) {
    // The spinner is hidden and its animation stopped only when it is still visible.
    if (fragment.mLoadingImageView.visibility == View.VISIBLE) {
        fragment.mLoadingImageView.visibility = View.GONE
        UIHelper.stopAnimation(fragment.mLoadingImageView)
    }
    fragment.showErrorMessageAndLeave(fragment.getString(R.string.v2_cm_vestacam_sdplayback_no_video))
}
