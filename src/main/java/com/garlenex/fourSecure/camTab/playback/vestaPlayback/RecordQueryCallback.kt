/*
 * Connects the SDK record-query callback to a suspended coroutine. Success resumes the waiting
 * caller with the file list, and failure resumes it with null, so callers only need to check for
 * null.
 */
package com.garlenex.fourSecure.camTab.playback.vestaPlayback

import com.garlenex.fourSecure.helpers.LogUtils
import com.quabemex.netsdk.Interface.OnQueryRecordFilesCallback
import com.quabemex.netsdk.entity.RecordFile
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class RecordQueryCallback(
    private val attempt: Int,
    private val continuation: Continuation<List<RecordFile>?>
) : OnQueryRecordFilesCallback {
    override fun onSuccess(recordFiles: List<RecordFile>) {
        LogUtils.i("vesta cam", "Success on attempt=$attempt")
        continuation.resume(recordFiles)
    }

    override fun onFail(message: String?) {
        LogUtils.w("vesta cam", "Fail on attempt=$attempt, message=$message")
        continuation.resume(null)
    }
}
