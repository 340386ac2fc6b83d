/*
 * Handles the SDK playback handle: zero means there is no recording to play, and any other value
 * starts playback.
 */
package com.garlenex.fourSecure.camTab.playback.vestaPlayback

import android.view.View
import com.garlenex.fourSecure.helpers.LogUtils

fun VestaPlaybackFragment.onPlaybackHandleChecked(playbackHandle: Long, playbackPort: Int) {
    // Both branches close the loading dialog.
    if (playbackHandle == 0L) {
        // 沒有錄影檔案 show something
        dismissLoadingDialog()
        showNoRecordMessage()
    } else {
        // 可以播放
        dismissLoadingDialog()

        LogUtils.d("vesta cam", "playbackHandle is not 0, ready to get play video")
        presenter?.onStartPlayback(playbackHandle, playbackPort)

        // 能夠播放影片時才把 block 隱藏起來
        mThumbnailBlock.visibility = View.INVISIBLE
    }
}
