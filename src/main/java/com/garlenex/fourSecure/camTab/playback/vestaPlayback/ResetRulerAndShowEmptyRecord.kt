/*
 * Switches the screen to its empty state: it hides the record list, clears the ruler at the given
 * time and shows that time, in seconds, as text.
 */
package com.garlenex.fourSecure.camTab.playback.vestaPlayback

import android.view.View
import com.garlenex.fourSecure.helpers.DisplayHelper

fun VestaPlaybackFragment.resetRulerAndShowEmptyRecord(time: Int) {
    mRecordRecyclerView.visibility = View.GONE
    mEmptyRecordTextView.visibility = View.VISIBLE
    mVestaTimeRulerView.clearTimePart(time)
    mTimeDisplay.text = DisplayHelper.convertSecondsToTimeString(time)

    // 沒有錄影檔案 show something
    if (mRecordRecyclerView.visibility != View.VISIBLE) {
        showNoRecordMessage()
    }
}
