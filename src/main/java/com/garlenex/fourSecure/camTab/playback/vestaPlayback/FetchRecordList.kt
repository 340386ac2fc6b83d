/*
 * Suspends while retryRecordQuery runs with the value 3, then returns its list or null, which
 * deliverRecordList reports as failure.
 */
package com.garlenex.fourSecure.camTab.playback.vestaPlayback

import com.garlenex.fourSecure.models.cam.DeviceRecord
import com.quabemex.netsdk.entity.RecordFile

internal suspend fun VestaPlaybackFragment.fetchRecordList(
    vestaCamData: DeviceRecord,
    dateChosen: String
): List<RecordFile>? {
    return retryRecordQuery(vestaCamData, dateChosen, 3)
}
