/*
 * Stops the fragment's playback by passing the device name, playback handle and port to the
 * playback SDK API; a null deviceName throws.
 */
package com.garlenex.fourSecure.camTab.playback.vestaPlayback

internal fun stopPlayVideo(fragment: FullScreenDialogFragment) {
    val vestaCamData = fragment.mFullScreenData.mVestaCamData
    fragment.playSDKApi.stopPlaybackWithDeviceName(
        vestaCamData.deviceName!!, vestaCamData.mPlayBackHandle, vestaCamData.mPlayBackPort
    )
}
