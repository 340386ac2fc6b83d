/*
 * Flavor that validates codes with the PIN_CODE type, uses 6-digit PIN codes on the second PIN
 * layout, replaces IP addresses with domains and registers against the panel before login.
 */
package com.garlenex.fourSecure.flavor;

import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.register.RegisterUserActivity;
import com.garlenex.fourSecure.ui.builder.CodeDialog;

public class FlavorP1Flavor extends FlavorBase {

    @Override
    public CodeDialog.Builder.ValidateType pinCodeCheckType() {
        return CodeDialog.Builder.ValidateType.PIN_CODE;
    }

    @Override
    public boolean isReplaceIPtoDomain() {
        return true;
    }

    @Override
    public RegisterUserActivity.RegisterType registerTypeBeforeLogin() {
        return RegisterUserActivity.RegisterType.PANEL;
    }

    @Override
    public int pincodeDigits() {
        return 6;
    }

    @Override
    public int pinCodeLayoutResourceID(){
        return R.layout.fragment_pin_code_2;
    }
}
