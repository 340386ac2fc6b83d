/*
 * Moves the ruler and the presenter to a nonzero playback time, converted to Int.
 */
package com.garlenex.fourSecure.camTab.playback.vestaPlayback

fun VestaPlaybackFragment.updateCurrentPosition(time: Long) {
    if (time != 0L) {
        mVestaTimeRulerView.moveToCurrentTime(time.toInt())
        presenter?.setCurrentTime(time.toInt())
    }
}
