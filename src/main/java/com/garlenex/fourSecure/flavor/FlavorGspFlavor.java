/*
 * Flavor that hides QR-code setup, turns off SD recording for both R3 and Z-series devices, and
 * registers against the panel before login.
 */
package com.garlenex.fourSecure.flavor;

import com.garlenex.fourSecure.register.RegisterUserActivity;

public class FlavorGspFlavor extends FlavorBase {

    @Override
    public boolean isShowQRcodeSetup() {
        return false;
    }

    @Override
    public boolean isEnableR3SDRecord(){
        return false;
    }

    @Override
    public boolean isEnableZSeriesSDRecord(){
        return false;
    }

    @Override
    public RegisterUserActivity.RegisterType registerTypeBeforeLogin() {
        return RegisterUserActivity.RegisterType.PANEL;
    }

}
