/*
 * Two camera filter singletons, each giving a localized label that is rebuilt from string
 * resources on every access.
 */
package com.garlenex.fourSecure.models.cam

import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R

sealed class CamFilterType {
    object IRCam : CamFilterType()
    object IPCam : CamFilterType()

    val content: String
        get() {
            // The IPCam label joins two resource strings with a spaced slash, so labels A and B
            // give "A / B".
            return when (this) {
                is IRCam -> {
                    MyApplication.getInstance().getString(R.string.v2_hd_ir_cam_camcorder)
                }
                is IPCam -> {
                    "${MyApplication.getInstance().getString(R.string.v2_de_type_ipcam)} / ${MyApplication.getInstance().getString(R.string.v2_de_type_vdp)}"
                }
            }
        }
}
