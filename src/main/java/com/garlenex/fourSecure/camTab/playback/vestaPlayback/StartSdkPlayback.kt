/*
 * Restarts playback for a time range by stopping the session stored on the camera record and
 * starting a new one.
 */
package com.garlenex.fourSecure.camTab.playback.vestaPlayback

internal fun FullScreenDialogFragment.startSdkPlayback(startTime: String, endTime: String) {

    // Stops the previous session using the handle and port stored on the camera record.
    playSDKApi.stopPlaybackWithDeviceName(mFullScreenData.mVestaCamData.deviceName, mFullScreenData.mVestaCamData.mPlayBackHandle, mFullScreenData.mVestaCamData.mPlayBackPort)
    // The new session draws into surfaceView; its handle and port arrive in the callback, which
    // passes them to checkPlaybackHandle.
    playSDKApi.startPlaybackWithDeviceName(mFullScreenData.mVestaCamData.deviceName, mFullScreenData.mVestaCamData.mLoginHandle, 0, 0, startTime, endTime, surfaceView, mIsOpenSound) { playbackHandle, playbackPort ->
        checkPlaybackHandle(playbackHandle, playbackPort)
    }
}
