/*
 * Flavor that shows QR-code setup but hides the R3 QR code, and registers against the panel before
 * login.
 */
package com.garlenex.fourSecure.flavor;

import com.garlenex.fourSecure.register.RegisterUserActivity;

public class FlavorIAlarmFlavor extends FlavorBase {
    @Override
    public boolean isHideR3QRcode(){
        return true;
    }

    @Override
    public boolean isShowQRcodeSetup() {
        return true;
    }

    @Override
    public RegisterUserActivity.RegisterType registerTypeBeforeLogin() {
        return RegisterUserActivity.RegisterType.PANEL;
    }
}
