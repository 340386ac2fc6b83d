/*
 * Moves the playback time label and ruler to a reported time.
 */
package com.garlenex.fourSecure.camTab.playback.vestaPlayback

internal fun FullScreenDialogFragment.showCurrentPosition(time: Long, currentTime: String) {
    // A zero time leaves the label, stored selection and ruler unchanged.
    if (time != 0L) {
        mTimeDisplay.text = currentTime
        mFullScreenData.mSelectTime = time.toInt()
        mVestaTimeRulerView.moveToCurrentTime(time.toInt())
    }
}
