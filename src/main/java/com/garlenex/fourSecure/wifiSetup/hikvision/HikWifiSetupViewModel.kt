/*
 * Holds one nullable device-info value, shared process-wide through a singleton object.
 */
package com.garlenex.fourSecure.wifiSetup.hikvision

import com.garlenex.fourSecure.models.OnvifDeviceInfo

object HikWifiSetupViewModel {
    var onvifDeviceInfo: OnvifDeviceInfo? = null
}
