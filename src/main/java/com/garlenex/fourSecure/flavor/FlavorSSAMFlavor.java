/*
 * Flavor that enables R1 IP cameras, QR-code setup, IP-to-domain replacement, one-time bypass,
 * motion detection and rule-triggered alarms.
 */
package com.garlenex.fourSecure.flavor;

public class FlavorSSAMFlavor extends FlavorBase {

    @Override
    public boolean isSupportR1IPCam() {
        return true;
    }

    @Override
    public boolean isShowQRcodeSetup() {
        return true;
    }

    @Override
    public boolean isReplaceIPtoDomain() {
        return true;
    }

    @Override
    public boolean isSupportOneTimeBypass(){
        return true;
    }

    @Override
    public int getSceneMaxCount(){
        return 60;
    }

    @Override
    public boolean isEnableMotionDetected(){
        return true;
    }

    @Override
    public boolean isRuleTriggerAlarm_SSAM(){
        return true;
    }
}
