/*
 * Flavor with 6-digit PIN codes, panel registration before login and IP-to-domain replacement;
 * other settings fall back to FlavorBase.
 */
package com.garlenex.fourSecure.flavor;

import com.garlenex.fourSecure.register.RegisterUserActivity;

public class FlavorDeFlavor extends FlavorBase {

    @Override
    public int pincodeDigits(){
        return 6;
    }

    @Override
    public RegisterUserActivity.RegisterType registerTypeBeforeLogin() {
        return RegisterUserActivity.RegisterType.PANEL;
    }

    @Override
    public boolean isReplaceIPtoDomain() {
        return true;
    }

}
