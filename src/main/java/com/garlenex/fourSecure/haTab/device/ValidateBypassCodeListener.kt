/*
 * Handles the outcome of the code dialog shown before a device is bypassed. A successful check
 * whose isMasterArea equals the device's area starts a one-time bypass through the delegate. When
 * that bypass succeeds, a devices-update broadcast is sent so listeners can refresh. A mismatch
 * shows the wrong-PIN toast, and a failed check toasts the message it returns.
 */
package com.garlenex.fourSecure.haTab.device

import android.content.Context
import android.content.Intent
import android.util.Log
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.BroadcastHelper
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.server.auth.AuthChangeRolePostResponse
import com.garlenex.fourSecure.models.server.device.DeviceBypassParams
import com.garlenex.fourSecure.ui.builder.CodeDialog

class ValidateBypassCodeListener(private val device: Device,
                                 private val delegate: DeviceListAdapterDelegate,
                                 private val context: Context) : CodeDialog.Builder.OnValidateCodeListener {

    override fun onSuccess(response: AuthChangeRolePostResponse?) {
        // With a null response the left side is null, so the bypass runs only if device.area is
        // null as well.
        if (response?.isMasterArea == device.area) {
            delegate.doDeviceBypass(device, DeviceBypassParams.BypassType.ONE_TIME, { result ->
                when (result) {
                    is Result.Success<*> -> {
                        val intent = Intent(BroadcastHelper.BroadcastAction.REQUEST_DEVICES_UPDATE.action)
                        BroadcastHelper.sendBroadcast(context, intent)
                    }
                    is Result.Failure -> {
                        // A bypass failure is only logged, and the user sees no message.
                        Log.w("climax.4secure", "", result.exception)
                    }
                }
            })
        } else {
            val msg = MyApplication.instance.getString(R.string.v2_mg_pin_wrong)
            UIHelper.showToast(msg)
        }
    }

    override fun onFailure(message: String) {
        UIHelper.showToast(message)
    }
}
