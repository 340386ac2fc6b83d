/*
 * Waits up to one minute for a login handle, and shows an error and leaves if it is still zero
 * afterwards.
 */
package com.garlenex.fourSecure.camTab.playback.vestaPlayback

import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.models.cam.DeviceRecord
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun VestaPlaybackFragment.startLoginHandleWatcherBody(
    vestaCamData: DeviceRecord,
    dateChosen: String
) {
    // 最多等 1 分鐘取得 mLoginHandle
    withTimeoutOrNull(60000L) {
        watchLoginHandle(vestaCamData, dateChosen)
    }

    // 跑到這裡有兩種 case
    // 1. timeout
    // 2. watchLoginHandle 執行完畢
    run {
        // 如果還是 0 就要通報使用者了
        if (vestaCamData.mLoginHandle == 0L) {
            LogUtils.d("vesta cam", "checkLoginHandle() 1 min timeout!!!")
            dismissLoadingDialog()
            showErrorMessageAndLeave()
        }
    }
}
