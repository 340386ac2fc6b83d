/*
 * Flavor that shows QR-code setup, does not open the IP camera tab by default, and registers
 * against the panel before login.
 */
package com.garlenex.fourSecure.flavor;

import com.garlenex.fourSecure.register.RegisterUserActivity;

public class FlavorGenioFlavor extends FlavorBase {

    @Override
    public boolean isShowQRcodeSetup() {
        return true;
    }

    @Override
    public boolean isDefaultIPCamTab() {
        return false;
    }

    @Override
    public RegisterUserActivity.RegisterType registerTypeBeforeLogin() {
        return RegisterUserActivity.RegisterType.PANEL;
    }

}
