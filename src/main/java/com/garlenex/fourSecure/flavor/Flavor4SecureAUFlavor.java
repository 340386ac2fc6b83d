/*
 * Changes only three FlavorBase answers: registration before login uses the PANEL type, QR-code
 * setup is hidden and the latch option starts ticked, and every other answer keeps the base class
 * default.
 */
package com.garlenex.fourSecure.flavor;

import com.garlenex.fourSecure.register.RegisterUserActivity;

public class Flavor4SecureAUFlavor extends FlavorBase {
    @Override public RegisterUserActivity.RegisterType registerTypeBeforeLogin() { return RegisterUserActivity.RegisterType.PANEL; }
    @Override public boolean isShowQRcodeSetup(){
        return false;
    }
    @Override public boolean isLatchDefaultTicked() {return true;}
}
