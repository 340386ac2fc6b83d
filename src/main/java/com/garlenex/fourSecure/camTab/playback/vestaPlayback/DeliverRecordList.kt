/*
 * Closes the loading dialog, then hands the records to the presenter; null means failure, and an
 * empty list still counts as success.
 */
package com.garlenex.fourSecure.camTab.playback.vestaPlayback

import com.quabemex.netsdk.entity.RecordFile

fun VestaPlaybackFragment.deliverRecordList(result: List<RecordFile>?) {
    dismissLoadingDialog()

    if (result != null) {
        presenter?.onGetRecordListSuccess(result)
    } else {
        presenter?.onGetRecordListFailed()
    }
}
