/*
 * Runs the playback-handle wait under a time limit.
 */
package com.garlenex.fourSecure.camTab.playback.vestaPlayback

import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun FullScreenDialogFragment.playbackHandleWithTimeout(   playbackHandle: Long,
                                                       playbackPort: Int) {
   // After 60000 ms the wait is cancelled and null is returned, so no timeout exception reaches
   // the caller.
   withTimeoutOrNull<Unit>(60000L) {
        waitForPlaybackHandle(playbackHandle, playbackPort)

    }
}
