/*
 * Fills in the fragment's device login handle from the SDK's login headers and starts event
 * playback only once that handle is nonzero.
 */
package com.garlenex.fourSecure.camTab.playback.vestaPlayback

import com.garlenex.fourSecure.camTab.vestaSDK.VestaCamSDKManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Polls every 500 ms until a login handle is known, then starts the event playback.
private suspend fun CoroutineScope.watchLoginHandle(fragment: FullScreenDialogFragment) {
    if (!isActive) {
        return
    }

    // A handle that is already set skips both the SDK lookup and the first wait.
    if (fragment.mFullScreenData.mVestaCamData.mLoginHandle != 0L) {
        fragment.initEventPlayback()
        return
    }

    delay(500)
    while (true) {
        if (fragment.mFullScreenData.mVestaCamData.mLoginHandle == 0L) {
            VestaCamSDKManager.getInstance()
                .getLoginHandleFromLoginHeaders(fragment.mFullScreenData.mVestaCamData.deviceName!!)
                .let {
                    // A zero result is not stored, so the loop asks the SDK again after the next
                    // delay.
                    if (it != 0L) {
                        fragment.mFullScreenData.mVestaCamData.mLoginHandle = it
                    }
                }
        }

        // Once the scope is cancelled, the function returns without ever starting playback.
        if (!isActive) {
            return
        }
        if (fragment.mFullScreenData.mVestaCamData.mLoginHandle != 0L) {
            break
        }
        delay(500)
    }

    fragment.initEventPlayback()
}
