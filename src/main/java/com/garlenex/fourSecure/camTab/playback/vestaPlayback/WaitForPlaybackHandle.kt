package com.garlenex.fourSecure.camTab.playback.vestaPlayback

import androidx.lifecycle.lifecycleScope

import com.garlenex.fourSecure.helpers.LogUtils

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Waits until the playback handle is valid (non-zero). A zero handle given here is followed on the
 * camera record, where the handle and port are stored once the SDK callback reports playback.
 */
internal suspend fun FullScreenDialogFragment.waitForPlaybackHandle(
    playbackHandle: Long,
    playbackPort: Int
) {
    val vestaCamData = mFullScreenData.mVestaCamData
    while (coroutineContext.isActive) {
        val handle = if (playbackHandle != 0L) playbackHandle else vestaCamData.mPlayBackHandle
        val port = if (playbackHandle != 0L) playbackPort else vestaCamData.mPlayBackPort
        if (handle != 0L) {
            LogUtils.d("vesta cam", "playbackHandle is not 0, ready to get play video")
            lifecycleScope.launch(Dispatchers.Main) {
                showPlaybackReady(handle, port)
            }
            return
        }
        delay(500)
    }
    lifecycleScope.launch(Dispatchers.Main) {
        showNoVideo()
    }
}
