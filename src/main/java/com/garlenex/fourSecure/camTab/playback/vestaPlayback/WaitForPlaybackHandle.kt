package com.garlenex.fourSecure.camTab.playback.vestaPlayback

import androidx.lifecycle.lifecycleScope

import com.garlenex.fourSecure.helpers.LogUtils

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Waits until the playback handle is valid (non-zero)
 */
internal suspend fun FullScreenDialogFragment.waitForPlaybackHandle(
    playbackHandle: Long,
    playbackPort: Int
) {
    while (coroutineContext.isActive) {
        if (playbackHandle != 0L) {
            LogUtils.d("vesta cam", "playbackHandle is not 0, ready to get play video")
            lifecycleScope.launch(Dispatchers.Main) {
                showPlaybackReady(playbackHandle, playbackPort)
            }
            return
        }
        delay(500)
    }
    lifecycleScope.launch(Dispatchers.Main) {
        showNoVideo()
    }
}
