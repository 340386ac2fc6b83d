/*
 * Polls every 500 ms until the device has a nonzero login handle, which it copies from the SDK's
 * login headers. It then requests the record timeline for the chosen date. If its coroutine is
 * cancelled it returns without requesting anything, and the one-minute watcher relies on this.
 */
package com.garlenex.fourSecure.camTab.playback.vestaPlayback

import com.garlenex.fourSecure.camTab.vestaSDK.VestaCamSDKManager
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.models.cam.DeviceRecord
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun VestaPlaybackFragment.watchLoginHandle(
    vestaCamData: DeviceRecord,
    dateChosen: String
) {
    if (!currentCoroutineContext().isActive) return
    // 其他都不重要了, 就盯 mLoginHandle 是多少即可
    if (vestaCamData.mLoginHandle == 0L) {
        // 這邊邏輯只需要盯著 loginHandleFromLoginHeaders 是否有值
        // 並把它同步到 mLoginHandle 就可以了

        // 有了值後所有的 api 才能呼叫, 像是 record list
        delay(500)
        // For example, if the headers return a handle on the third check, that happens at about
        // 1.5 s: the 500 ms first delay plus two loop delays.
        while (true) {
            if (vestaCamData.mLoginHandle == 0L) {
                val loginHandleFromLoginHeaders =
                    VestaCamSDKManager.getInstance()
                        .getLoginHandleFromLoginHeaders(vestaCamData.deviceName!!)
                if (loginHandleFromLoginHeaders != 0L) {
                    vestaCamData.mLoginHandle = loginHandleFromLoginHeaders
                    LogUtils.i(
                        "vesta cam",
                        "detected mLoginHandle = 0, replace by Login Headers =  ${vestaCamData.mLoginHandle}"
                    )
                }
            }

            if (!currentCoroutineContext().isActive) return
            if (vestaCamData.mLoginHandle != 0L) break

            delay(500)
        }
    }
    LogUtils.d("vesta cam", "mLoginHandle is not 0, ready to get record list")
    // 如果 while 後取得的值不是 0 就跑出去上 getRecordList 了
    getRecordTimeLineList(vestaCamData, dateChosen)
}
