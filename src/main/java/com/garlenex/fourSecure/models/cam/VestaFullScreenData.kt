package com.garlenex.fourSecure.models.cam

import com.garlenex.fourSecure.camTab.playback.vestaPlayback.VestaTimeRulerView

/**
 * What the full-screen Vesta player needs: the camera record, the recorded time parts of the
 * chosen day, the selected time (seconds into the day, changed while the user drags the ruler),
 * the chosen date, the device shown as title, and where the player was opened from.
 */
data class VestaFullScreenData(
    val mVestaCamData: DeviceRecord,
    val mTimePartList: ArrayList<VestaTimeRulerView.TimePart>,
    var mSelectTime: Int,
    val chosenDate: String,
    val deviceID: String,
    val vestaFullScreenType: VestaFullScreenType
)
