/*
 * Advances the event seek bar and its time label by an interval from checkCallbackTime.
 */
package com.garlenex.fourSecure.camTab.playback.vestaPlayback

internal fun FullScreenDialogFragment.updateEventSeekbar(playbackPort: Int) {
    var interval = checkCallbackTime(playbackPort)
    // For example, 2 becomes 2*1000+1000 = 3000.
    interval = interval * 1000 + 1 * 1000 // Add 1 second
    // Progress accumulates across calls.
    mEventProgressTime += interval
    mEventSeekBar.progress = mEventProgressTime
    mEventCurrentTimeTextView.text = formatEventTime(mEventProgressTime)
}
