/*
 * Waits within the given scope for mVestaCamData to hold a nonzero login handle. While the field
 * is zero, it fills it from the SDK manager's login headers, then calls playVestaCam once. A null
 * mVestaCamData also counts as ready and goes straight to playVestaCam. The loop ends only by
 * returning after playback starts or when the scope is no longer active.
 */
package com.garlenex.fourSecure.camTab.vdpList

import com.garlenex.fourSecure.camTab.vestaSDK.VestaCamSDKManager
import com.garlenex.fourSecure.helpers.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Polls every 500 ms until a login handle is known, then starts playback.
suspend fun DahuaCameraDeivceFragment.watchLoginHandle(scope: CoroutineScope) {
    if (!scope.isActive) return

    // Example: a handle already set to any nonzero value starts playback with no delay at all.
    if (mVestaCamData == null || mVestaCamData!!.mLoginHandle != 0L) {
        LogUtils.d("vesta cam", "mLoginHandle is not 0, ready to play")
        playVestaCam()
        return
    }

    delay(500)

    while (true) {
        if (mVestaCamData != null && mVestaCamData!!.mLoginHandle == 0L) {
            val loginHandleInLoginHeaders = VestaCamSDKManager.instance.getLoginHandleFromLoginHeaders(mVestaCamData?.deviceName!!)

            if (loginHandleInLoginHeaders != 0L) {
                mVestaCamData?.mLoginHandle = loginHandleInLoginHeaders
                LogUtils.i("vesta cam", "detected mLoginHandle = 0, replace by Login Headers =  ${mVestaCamData?.mLoginHandle}")
            }
        }

        // Checked after the lookup, so an inactive scope returns before playback even if a handle
        // was just found.
        if (!scope.isActive) return

        if (mVestaCamData == null || mVestaCamData!!.mLoginHandle != 0L) {
            LogUtils.d("vesta cam", "mLoginHandle is not 0, ready to play")
            playVestaCam()
            return
        }

        delay(500)
    }
}
