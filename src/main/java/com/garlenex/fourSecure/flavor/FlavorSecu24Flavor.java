/*
 * Configures a build variant that keeps FlavorBase defaults except for four settings: panel
 * registration before login, IP-to-domain replacement, six-digit PIN codes and hidden device
 * status on the security tab.
 */
package com.garlenex.fourSecure.flavor;

import androidx.annotation.NonNull;

import com.garlenex.fourSecure.register.RegisterUserActivity;

public class FlavorSecu24Flavor extends FlavorBase {

    @NonNull
    @Override
    public RegisterUserActivity.RegisterType registerTypeBeforeLogin() {
        return RegisterUserActivity.RegisterType.PANEL;
    }

    @Override
    public boolean isReplaceIPtoDomain() {
        return true;
    }

    @Override
    public int pincodeDigits() {
        return 6;
    }

    @Override
    public boolean isShowDeviceStatusInSecurityTab() {
        return false;
    }
}
