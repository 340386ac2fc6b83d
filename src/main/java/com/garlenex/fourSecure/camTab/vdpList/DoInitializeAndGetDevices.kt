/*
 * Asks the SDK manager to initialize with the response's data. In its completion callback, it
 * moves on to playback preparation only on a non-null success and shows the lost-connection dialog
 * on failure.
 */
package com.garlenex.fourSecure.camTab.vdpList

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.camTab.vestaSDK.VestaCamSDKManager
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.models.cam.VestaCamResponse

suspend fun DahuaCameraDeivceFragment.doInitializeAndGetDevices(vestaCamResponse: VestaCamResponse) {
    VestaCamSDKManager.instance.initializeAndGetDevices(requireContext(), vestaCamResponse.data) { result ->
        LogUtils.d("Vesta Cam", "initializeAndGetDevices onCompleted: $result")
        if (result.isSuccess) {
            // A success carrying null does nothing: neither preparation nor the dialog runs.
            if (result.getOrNull() != null) {
                prepareToPlayVestaCam()
            }
        } else {
            DialogUtils.showCommonDialog(requireContext(),
                getString(R.string.v2_mg_cm_lost_connection_message)
            )
        }
    }
}
