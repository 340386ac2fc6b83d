/*
 * Base class for ONVIF Wi-Fi setup screens that must handle back and cancel.
 */
package com.garlenex.fourSecure.wifiSetup.onvif

import com.garlenex.fourSecure.command.CommandFragment

abstract class OnvifWifiSetupFragment : CommandFragment() {

    abstract fun onBack()

    abstract fun onCancel()

}
