/*
 * Configures a flavor with its own mode-change fragment, the second PIN layout, e-mail
 * confirmation, account limits, a multi-account drop-down, QR setup and alarm-or-fail notification
 * support. Most switches return constants. Device bypass and multi-home read GlobalInfo on every
 * call, so their answers follow the logged-in user and the panel XML version.
 */
package com.garlenex.fourSecure.flavor;

import android.content.Context;

import com.garlenex.fourSecure.GlobalInfo;
import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.homeTab.ElkronModeChangeFragment;
import com.garlenex.fourSecure.homeTab.ModeChangeFragment;

public class FlavorELFlavor extends FlavorBase {

    @Override
    public boolean isShowByPassColor(){
        return true;
    }

    @Override
    public int pinCodeLayoutResourceID(){
        return R.layout.fragment_pin_code_2;
    }

    @Override
    public boolean isShowConfirmEmail(){
        return true;
    }

    @Override
    public boolean isShowDeviceBypass() {
        return GlobalInfo.INSTANCE.getSIsMasterUser();
    }

    @Override
    public boolean isShowAreaType() {
        return false;
    }

    @Override
    public boolean isShowInstallerPasscode(){
        return true;
    }

    @Override
    public ModeChangeFragment getModeChangeFragment() {
        return ElkronModeChangeFragment.newInstance();
    }

    @Override
    public boolean isShowTMST15ZBSOffMode(){
        return true;
    }

    @Override
    public boolean isEnableUserAccountLimit(){
        return true;
    }

    @Override
    public boolean isShowMultipleAccountDropDown() {
        return true;
    }

    @Override
    public boolean isReplaceIPtoDomain() {
        return true;
    }

    @Override
    public boolean isSupportMultiHome() {
        // Multi-home is off only for XML version 3; for example, version 9 gives true.
        return GlobalInfo.INSTANCE.getSXML_Version() != 3;
    }

    @Override
    public boolean isHideR3QRcode(){
        return true;
    }

    @Override
    public boolean isHideIPCamAddButton_el(){
        return true;
    }

    @Override
    public boolean isShowQRcodeSetup(){
        return true;
    }

    @Override
    public boolean isHideModeChangeText() {
        return true;
    }

    @Override
    public boolean isSupportAlarmsOrFailsForNotifications(){
        return true;
    }

    @Override
    public int disconnetTimeOut(){
        return 600000;
    }

    @Override
    public String toModeString(Context context, String mode){
        switch(mode){
            case "0":return context.getString(R.string.v2_security_mode_disarm);
            case "1":return context.getString(R.string.v2_security_mode_away);
            case "21":return context.getString(R.string.v2_security_mode_home_a);
            case "22":return context.getString(R.string.v2_security_mode_home_b);
            case "23":return context.getString(R.string.v2_security_mode_home);
            case "24":return context.getString(R.string.v2_security_mode_home_c);
            case "25":return context.getString(R.string.v2_security_mode_home);
            case "26":return context.getString(R.string.v2_security_mode_home);
        }
        return "";
    }

    @Override
    public boolean isReplacePasscodeToMasterCode(){
        return false;
    }
}
