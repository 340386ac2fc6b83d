/*
 * Configures one build flavor by overriding FlavorBase switches. Blaupunkt motion-device
 * filtering, Blaupunkt first-time registration and master code, QR setup, installer passcode, R1
 * IP cameras, service and payment, and GSM info on the home tab are on. Device bypass and the
 * overlay and notification permission screen are off. Each method returns a fixed value or a
 * factory result, so the flavor holds no state and call order does not matter.
 */
package com.garlenex.fourSecure.flavor;

import androidx.fragment.app.Fragment;

import com.garlenex.fourSecure.drawerMenu.service.basic.ServiceBasicFragment;
import com.garlenex.fourSecure.drawerMenu.service.premium.ServicePremiumFragment;

public class FlavorBPFlavor extends FlavorBase {

    @Override
    public boolean isFilterBlaupunktMotionDevice(){
        return true;
    }

    @Override
    public boolean isHideLockinAutomation() {
        return true;
    }

    @Override
    public Fragment getServiceBasicFragment(){
        return ServiceBasicFragment.Companion.newInstance();
    }

    @Override
    public Fragment getServicePremiumFragment(){
        return ServicePremiumFragment.Companion.newInstance();
    }

    @Override
    public int newUserDigits(){
        return 8;
    }

    @Override
    public boolean isReplaceIPtoDomain() {
        return true;
    }

    @Override
    public boolean isSupportR1IPCam() {
        return true;
    }

    @Override
    public boolean isShowQRcodeSetup() {
        return true;
    }

    @Override
    public boolean isShowDeviceBypass() {
        return false;
    }

    @Override
    public boolean isShowInstallerPasscode() {
        return true;
    }

    @Override
    public boolean isShowOverlaysAndNotificationPermission(){
        return false;
    }

    public boolean isShowServiceAndPayment() {
        return true;
    }

    @Override
    public boolean isShowBlaupunktFirstTimeRegistration() {
        return true;
    }

    @Override
    public boolean isShowBlaupunktMasterCode(){
        return true;
    }

    @Override
    public boolean isShowGSMInfoInHomeTab(){
        return true;
    }

}
