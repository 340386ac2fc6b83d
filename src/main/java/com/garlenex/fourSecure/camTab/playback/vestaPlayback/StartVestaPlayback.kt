/*
 * Restarts playback of a recorded time span from a Vesta camera on the fragment's surface view. It
 * first stops the device's earlier playback using the stored handle and port, then opens a new
 * one, and passes the returned handle and port to checkPlaybackHandle.
 */
package com.garlenex.fourSecure.camTab.playback.vestaPlayback

import com.garlenex.fourSecure.helpers.DisplayHelper
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.models.cam.DeviceRecord

/**
 * The start and end strings go to the SDK unchanged, with channel 0 and the record's own stream
 * type and sound setting.
 */
fun VestaPlaybackFragment.startVestaPlayback(vestaCamData: DeviceRecord, start: String, end: String) {
    // Stop previous playback
    mZNPlaySDKAPI.stopPlaybackWithDeviceName(vestaCamData.deviceName, vestaCamData.mPlayBackHandle, vestaCamData.mPlayBackPort)

    // Open Playback
    mZNPlaySDKAPI.startPlaybackWithDeviceName(vestaCamData.deviceName, vestaCamData.mLoginHandle, 0, vestaCamData.mStreamType, start, end,
            mSurfaceView, vestaCamData.mIsOpenSound) { playbackHandle, playbackPort ->
        LogUtils.i("vesta cam", "startPlaybackWithDeviceName playbackHandle: $playbackHandle, playbackPort: $playbackPort")
        LogUtils.i("vesta cam", "End time: ${DisplayHelper.getTodayEndStr(System.currentTimeMillis())}")
        // Only inside this callback are the new handle and port available to be checked.
        checkPlaybackHandle(playbackHandle, playbackPort)
    }
}
